/*
 * Builds a compact digit string of the current local time into the static timestamp field each
 * time refreshTimestamp runs. The fields are weekday, year, month, day, 24-hour hour, 12-hour
 * hour, minute, second and the AM/PM flag, with the two-digit fields zero-padded.
 */
package cn.zg.graph.particle;

import java.util.Calendar;
import java.util.Locale;

public final class TimeStamp {
   public static String timestamp = "";
   static Calendar calendar = Calendar.getInstance();
   private static int month;
   private static int dayOfMonth;
   private static int hourOfDay;
   private static int hour12;
   private static int minute;
   private static int second;
   private static int year;
   private static int dayOfWeek;
   private static int amPm;

   public static void refreshTimestamp() {
      String hourOfDayPad = "";
      String hour12Pad = "";
      String minutePad = "";
      String secondPad = "";
      String monthPad = "";
      String dayPad = "";
      // Changes the process-wide default locale before a new Calendar is created, so the Calendar
      // picks up that locale's defaults.
      Locale.setDefault(Locale.JAPAN);
      calendar = Calendar.getInstance();
      year = calendar.get(Calendar.YEAR);
      month = 1 + calendar.get(Calendar.MONTH);
      dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
      hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
      hour12 = calendar.get(Calendar.HOUR);
      minute = calendar.get(Calendar.MINUTE);
      second = calendar.get(Calendar.SECOND);
      // Calendar weekdays start at 1 for Sunday, so this yields 0 to 6.
      dayOfWeek = -1 + calendar.get(Calendar.DAY_OF_WEEK);
      amPm = calendar.get(Calendar.AM_PM);
      if(hourOfDay < 10) {
         hourOfDayPad = "0";
      }

      // HOUR gives 0 at noon and midnight, which is shown as 12, and 12 needs no pad.
      if(hour12 == 0) {
         hour12 = 12;
      } else if(hour12 < 10) {
         hour12Pad = "0";
      }

      if(minute < 10) {
         minutePad = "0";
      }

      if(second < 10) {
         secondPad = "0";
      }

      if(dayOfMonth < 10) {
         dayPad = "0";
      }

      if(month < 10) {
         monthPad = "0";
      }

      // For example, hour 15, minute 7 and second 9 in the afternoon add 15030709 followed by the
      // AM/PM flag 1.
      timestamp = String.valueOf(dayOfWeek) + year + monthPad + month + dayPad + dayOfMonth + hourOfDayPad
            + hourOfDay + hour12Pad + hour12 + minutePad + minute + secondPad + second + amPm;
   }
}
