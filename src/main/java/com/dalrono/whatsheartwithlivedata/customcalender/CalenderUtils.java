/*
 * Navigation contract for a month calendar: jump to today, or step one month back or forward.
 */
package com.dalrono.whatsheartwithlivedata.customcalender;

public interface CalenderUtils {

      void goToToday();

      void previousMonths();

      void nextMonth();
}
