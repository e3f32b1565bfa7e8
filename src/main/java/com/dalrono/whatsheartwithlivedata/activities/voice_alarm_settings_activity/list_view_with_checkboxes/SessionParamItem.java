/*
 * Holds one checkbox row: the session data id, its displayed label and whether it is checked. The
 * list adapter changes the selected flag in place when the row is clicked.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.list_view_with_checkboxes;

public class SessionParamItem {
    private int paramId;
    private String paramLabel;
    private boolean isParamSelected;

    public int getParamId() {
        return paramId;
    }

    public String getParamLabel() {
        return paramLabel;
    }

    public boolean isParamSelected() {
        return isParamSelected;
    }

    public void setParamId(int paramId) {
        this.paramId = paramId;
    }

    public void setParamLabel(String paramLabel) {
        this.paramLabel = paramLabel;
    }

    public void setParamSelected(boolean paramSelected) {
        isParamSelected = paramSelected;
    }
}
