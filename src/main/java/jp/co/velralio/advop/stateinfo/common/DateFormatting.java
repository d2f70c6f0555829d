/*
 * Formats a year, month, day, hour and minute as one display string whose field order and clock
 * style depend on the machine destination code from StateManager. getDateStringFromGmtTime takes a
 * GMT time and shifts it by the offset and optional daylight-saving rule in a TimeZoneSettingsGet,
 * using a Calendar with a fixed instant. It then passes the shifted fields to
 * getDateStringFromLocalTime, so both methods end in the same formatter. Any parse or rule failure
 * in the conversion returns an empty string instead of throwing.
 */
package jp.co.velralio.advop.stateinfo.common;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import jp.co.velralio.advop.cats.resources.TimeZoneSettingsGet;
import jp.co.velralio.advop.stateinfo.app.appstate.StateManager;

public class DateFormatting {
    private final static String TAG = Tag.PREFIX + DateFormatting.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object and
     * needs no locking.
     */
    private static DateFormatting mDateFormatting = new DateFormatting();

    private DateFormatting() {/* private */}

    /**
     * @return インスタンス
     */
    public static DateFormatting getInstance() {
        return mDateFormatting;
    }

    /**
     * Builds "date time" from already-local fields: month, day and minute are zero-padded to two
     * digits. The destination code picks both the date order and the 12- or 24-hour clock. No
     * range checks are made, so out-of-range values are printed as given.
     */
    public String getDateStringFromLocalTime(int year_i, int month_i, int day_i, int hour_i, int minute_i) {
        String year_s;
        String month_s;
        String day_s;
        String minute_s;
        String time_string;
        String date_string;
        String hour_s;
        String ampm;

        year_s = Integer.toString(year_i);

        if (month_i < 10) {
            month_s = "0" + Integer.toString(month_i);
        } else {
            month_s = Integer.toString(month_i);
        }
        if (day_i < 10) {
            day_s = "0" + Integer.toString(day_i);
        } else {
            day_s = Integer.toString(day_i);
        }

        if (minute_i < 10) {
            minute_s = "0" + Integer.toString(minute_i);
        } else {
            minute_s = Integer.toString(minute_i);
        }

        // The destination is read on every call, so a change in StateManager shows up on the next
        // formatted string without rebuilding anything.
        int machine_dest = StateManager.getInstance().getMachineDestination();

        // Codes 0, 3 and 4 give year/month/day, 1 gives month/day/year and 2 and 5 give
        // day/month/year; for example 2, 5, 7 with code 2 becomes "07/05/2".
        switch (machine_dest) {
            case 0:
            case 3:
            case 4:
                date_string = year_s + "/" + month_s + "/" + day_s;
                break;
            case 1:
                date_string = month_s + "/" + day_s + "/" + year_s;
                break;
            case 2:
            case 5:
                date_string = day_s + "/" + month_s + "/" + year_s;
                break;
            // An unknown code is logged and falls back to the year/month/day order so a string is
            // still returned.
            default:
                Log.e(TAG, "Illegal destination value:" + machine_dest);
                date_string = year_s + "/" + month_s + "/" + day_s;
                break;
        }

        try {
            // Only destination 1 uses the 12-hour clock; every other code, including unknown ones,
            // uses 24-hour time.
            if (machine_dest == 1) {
                // 12-hour clock with AM/PM
                if (hour_i % 12 == 0) {
                    hour_s = "12";
                } else if ((hour_i % 12) < 10) {
                    hour_s = "0"
                            + Integer.toString(hour_i % 12);
                } else {
                    hour_s = Integer.toString(hour_i % 12);
                }
                // Hour 0 gives "12:mm AM", 12 gives "12:mm PM", 13 gives "01:mm PM" and 24 is
                // treated as midnight, "12:mm AM".
                if (hour_i == 24 ||
                        hour_i < 12) {
                    ampm = "AM";
                } else {
                    ampm = "PM";
                }
                time_string = hour_s + ":" + minute_s + " " + ampm;
            } else {
                // Taking the hour modulo 24 turns an input of 24 into "00", matching the midnight
                // handling of the 12-hour branch.
                int i = (hour_i % 24);
                if (i < 10) {
                    hour_s = "0"
                            + Integer.toString(i);
                } else {
                    hour_s = Integer.toString(i);
                }
                time_string = hour_s + ":" + minute_s;
            }

            return date_string + " " + time_string;
        } catch (NumberFormatException e) {
            Log.d(TAG, "Format error : " + e);
            return "";
        }
    }

    /**
     * Reads the input fields as GMT and converts them to the zone described by timeZone before
     * formatting. With no zone data it returns the GMT time as formatted.
     */
    public String getDateStringFromGmtTime(int year_i, int month_i, int day_i, int hour_i, int minute_i,
            Context context, TimeZoneSettingsGet timeZone) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so the one-based input month is lowered by one here and
        // raised again whenever fields are read back.
        cal.set(year_i, month_i - 1, day_i, hour_i, minute_i);
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Forcing the time to be computed after the zone is set to GMT fixes the instant from the
        // fields as GMT. Each later setTimeZone then only changes how that same instant is split
        // into fields.
        cal.getTimeInMillis();

        String strGmtDate = Integer.toString(cal.get(Calendar.YEAR)) + " " + Integer.toString(cal.get(Calendar.MONTH) + 1) + " " + Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + " "
                + Integer.toString(cal.get(Calendar.HOUR_OF_DAY)) + " " + Integer.toString(cal.get(Calendar.MINUTE));
        Log.d(TAG, "GMT Date : " + strGmtDate);
        year_i = cal.get(Calendar.YEAR);
        month_i = cal.get(Calendar.MONTH) + 1;
        day_i = cal.get(Calendar.DAY_OF_MONTH);
        hour_i = cal.get(Calendar.HOUR_OF_DAY);
        minute_i = cal.get(Calendar.MINUTE);
        Log.d(TAG, "GMT Date : " + year_i + " " + month_i + " " + day_i + " " + hour_i + " "
                + minute_i);
        String gmtTime = getDateStringFromLocalTime(year_i, month_i, day_i, hour_i, minute_i);

        // A missing zone object leaves the result in GMT.
        if (timeZone == null) {
            Log.d(TAG, "timeZone Null");
            return gmtTime;
        }

        int tz_offset = timeZone.tz_offset;
        int dst_offset = timeZone.dst_offset;
        String dst_start = timeZone.dst_start;
        String dst_end = timeZone.dst_end;
        Log.d(TAG, "tz_offset = " + tz_offset +
                ", dst_offset = " + dst_offset +
                ", dst_start = " + dst_start +
                ", dst_end = " + dst_end);

        // Without both daylight-saving rule strings no local conversion is tried, even if
        // tz_offset is set.
        if (dst_start == null || dst_end == null) {
            return gmtTime;
        }

        // A zero daylight-saving amount means a fixed offset: tz_offset is in minutes and becomes
        // milliseconds, so 540 gives 32,400,000 ms and GMT 20:30 reads as 05:30 on the next day.
        if (dst_offset == 0) {
            int offset = tz_offset * 60 * 1000;
            String name = TimeZone.getDefault().getID();
            TimeZone localTimeZone = new SimpleTimeZone(offset, name);
            cal.setTimeZone(localTimeZone);
            cal.getTimeInMillis();
            year_i = cal.get(Calendar.YEAR);
            month_i = cal.get(Calendar.MONTH) + 1;
            day_i = cal.get(Calendar.DAY_OF_MONTH);
            hour_i = cal.get(Calendar.HOUR_OF_DAY);
            minute_i = cal.get(Calendar.MINUTE);
            Log.d(TAG, "Dst Off. Local Date : " + year_i + " " + month_i + " " + day_i + " "
                    + hour_i + " " + minute_i);
            return getDateStringFromLocalTime(year_i, month_i, day_i, hour_i, minute_i);
        }

        //check Length
        if (dst_start.length() == 7) {
            // Rule strings are read at fixed positions, so a seven-character rule gets a leading
            // zero to restore the two-digit month.
            dst_start = "0" + dst_start;
        }
        if (dst_end.length() == 7) {
            dst_end = "0" + dst_end;
        }

        try {
            // Layout after padding: characters 0–1 are the month, 2 is the week number, 3 is the
            // weekday and 4–5 are the hour. Anything after position 6 is ignored.
            int inStartMonth = Integer.parseInt(dst_start.substring(0, 2));
            int inStartTimeOfDayOfWeek = Integer.parseInt(dst_start.substring(2, 3));
            int inStartDayOfWeek = Integer.parseInt(dst_start.substring(3, 4));
            int inStartHour = Integer.parseInt(dst_start.substring(4, 6));
            int inEndMonth = Integer.parseInt(dst_end.substring(0, 2));
            int inEndTimeOfDayOfWeek = Integer.parseInt(dst_end.substring(2, 3));
            int inEndDayOfWeek = Integer.parseInt(dst_end.substring(3, 4));
            int inEndHour = Integer.parseInt(dst_end.substring(4, 6));

            int offset = tz_offset * 60 * 1000;
            String name = TimeZone.getDefault().getID();
            int startMonth = inStartMonth - 1;
            // The week number becomes a starting day of month: week 1 gives day 1 and week 2 gives
            // day 8. Used with a negative weekday, SimpleTimeZone takes the first such weekday on
            // or after that day.
            int startDay = inStartTimeOfDayOfWeek * 7 - 6;
            // Weekday 0 becomes -1, which is Calendar.SUNDAY negated. The negative sign selects
            // the "on or after day" mode.
            int startDayOfWeek = -(inStartDayOfWeek + 1);
            int startTime = inStartHour * 3600 * 1000;
            int endMonth = inEndMonth - 1;
            int endDay = inEndTimeOfDayOfWeek * 7 - 6;
            int endDayOfWeek = -(inEndDayOfWeek + 1);
            int endTime = inEndHour * 3600 * 1000;
            int daylightSavings = dst_offset * 60 * 1000;

            Log.d(TAG, "name = " + name + ", daylightSavings="
                    + daylightSavings);
            Log.d(TAG, "startMonth=" + startMonth + ", startDay="
                    + startDay + ", startDayOfWeek=" + startDayOfWeek + ", startTime=" + startTime);
            Log.d(TAG, "endMonth=" + endMonth + ", endDay="
                    + endDay + ", endDayOfWeek=" + endDayOfWeek + ", endTime=" + endTime);
            // For example, "3202000" pads to "03202000" and gives month index 2, day 8, Sunday and
            // 7,200,000 ms. The switch is then the second Sunday of month three at 02:00 wall
            // time.
            TimeZone localTimeZone = new SimpleTimeZone(offset, name, startMonth, startDay,
                    startDayOfWeek,
                    startTime, endMonth, endDay, endDayOfWeek, endTime, daylightSavings);
            cal.setTimeZone(localTimeZone);
            cal.getTimeInMillis();
            year_i = cal.get(Calendar.YEAR);
            month_i = cal.get(Calendar.MONTH) + 1;
            day_i = cal.get(Calendar.DAY_OF_MONTH);
            hour_i = cal.get(Calendar.HOUR_OF_DAY);
            minute_i = cal.get(Calendar.MINUTE);
            Log.d(TAG, "Local Date : " + year_i + " " + month_i + " " + day_i + " "
                    + hour_i + " " + minute_i);
            return getDateStringFromLocalTime(year_i, month_i, day_i, hour_i, minute_i);
        } catch (NumberFormatException e) {
            Log.d(TAG, e.toString());
            return "";
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.toString());
            return "";
        }
    }
}
