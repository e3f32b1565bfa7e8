package com.dalrono.whatsheartwithlivedata.customcalender;

import java.util.Date;

/**
 * One marked calendar day: the date to highlight, the text shown in its cell and the colour it
 * was marked with.
 */
public class CalendarCellInfo {

    private String message;
    private Date date;
    private int color;

    public CalendarCellInfo(String message, Date date) {
        this.message = message;
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
