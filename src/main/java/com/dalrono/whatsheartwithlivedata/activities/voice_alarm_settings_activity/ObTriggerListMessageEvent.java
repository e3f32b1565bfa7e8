/*
 * Carries a list of ObTrigger objects: the setter stores the given list reference and the getter
 * returns that same reference.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity;

import java.util.List;

public class ObTriggerListMessageEvent
{
    private List<ObTrigger> mObTriggerList;

    public List<ObTrigger> getObTriggerList()
    {
        return mObTriggerList;
    }

    public void setObTriggerList(List<ObTrigger> obTriggerList)
    {
        mObTriggerList = obTriggerList;
    }
}
