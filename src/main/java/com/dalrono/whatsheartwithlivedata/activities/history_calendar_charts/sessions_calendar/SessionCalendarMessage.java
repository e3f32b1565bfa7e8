/*
 * Event object posted on the EventBus carrying, as a `Calendar`, the day the user tapped in the
 * session calendar.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_calendar;

import java.util.Calendar;

public class SessionCalendarMessage {
    private Calendar tapedCalendarDay;

    public Calendar getTapedCalendarDay() {
        return tapedCalendarDay;
    }

    public void setTapedCalendarDay(Calendar tapedCalendarDay) {
        this.tapedCalendarDay = tapedCalendarDay;
    }
}
