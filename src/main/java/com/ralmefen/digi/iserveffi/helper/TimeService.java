/*
 * Formats dates and elapsed times as text, and checks or sets the device's automatic-time setting.
 * Each elapsed-time method takes the millisecond gap, then derives seconds, minutes, hours and
 * days by truncating integer division, so partial units are dropped. Formatting uses the default
 * locale and time zone.
 */
package com.ralmefen.digi.iserveffi.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.ralmefen.digi.iserveffi.global.GlobalType;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeService {

    public static final String TIME_SERVER = "time-a.nist.gov";

    public TimeService() {
    }



    public static String convertDateToString(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        String dateFormatted = formatter.format(date);
        return dateFormatted;
    }

    /**
     * Builds a relative phrase from the time since created. For 90 minutes, seconds is 5400,
     * minutes 90 and hours 1, giving "1 hour ago". Only gaps of more than seven whole days switch
     * to a short date, so exactly 7 days reads "7 days ago".
     */
    public static String TwitterTimeDifferentitaion(Date created) {
        SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy");
        ParsePosition pos = new ParsePosition(0);

        long then = created.getTime();
        Date date = new Date();
        long now = date.getTime();

        String fuzzy;



        long seconds = (now - then) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (days > 7) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy");
            fuzzy = formatter.format(created);
        } else {
            long highest = seconds;
            fuzzy = seconds + " second";
            if (days > 0) {
                highest = days;
                fuzzy = days + " day";
            } else if (hours > 0) {
                highest = hours;
                fuzzy = hours + " hour";
            } else if (minutes > 0) {
                highest = minutes;
                fuzzy = minutes + " minute";
            }

            // The plural is added only above one, so a gap under a second reads "0 second ago".
            if (highest > 1)
                fuzzy += "s";
            fuzzy += " ago";
        }
        return fuzzy;
    }

    /**
     * Returns the whole hours since created as a Double, truncated. For example, 150 minutes gives
     * 2.0.
     */
    public static Double timeDifferentiation(Date created) {
        SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy");
        ParsePosition pos = new ParsePosition(0);

        long then = created.getTime();
        Date date = new Date();
        long now = date.getTime();

        Double result = 0.0;


        long seconds = (now - then) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (hours > 0) {
            result += hours;
        } else if (minutes > 0) {
            result += minutes / 60;

        }

        return result;
    }

    /**
     * Describes the gap from check-in to check-out in days, hours and minutes, leaving out seconds
     * and zero parts. A gap under one minute, or a negative gap, yields an empty string.
     */
    public static String timeDiffer(Date checkIn, Date checkOut) {

        long then = checkIn.getTime();
        Date date = checkOut;
        long now = date.getTime();

        String fuzzy = "";

        long seconds = (now - then) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (days > 0) {
            fuzzy = fuzzy + days + " day ";
            long bufHour = (hours - (24 * days));
            // Holds the minutes beyond whole days and is used only when the hour remainder is
            // zero. For 1470 minutes, days is 1 and bufHour 0, so the result is "1 day 30 minute".
            long bufMinute = (minutes - (24 * days * 60));
            // For 1500 minutes, bufHour is 1 and the minute remainder 1500-1440-60 is 0. The
            // result is "1 day 1 hour " with a trailing space.
            if (bufHour > 0) {
                bufHour = (hours - (24 * days));
                fuzzy = fuzzy + bufHour + " hour ";
                bufMinute = (minutes - (24 * days * 60) - (60 * bufHour));
                if (bufMinute > 0) {
                    fuzzy = fuzzy + bufMinute + " minute";
                }
            } else if (bufMinute > 0) {
                bufMinute = (minutes - (24 * days * 60));
                fuzzy = fuzzy + bufMinute + " minute";
            }
        } else if (hours > 0) {
            long bufMinute = (minutes - (60 * hours));
            fuzzy = fuzzy + hours + " hour ";
            if (bufMinute > 0) {
                fuzzy = fuzzy + bufMinute + " minute";
            }
        } else if (minutes > 0) {
            fuzzy = fuzzy + minutes + " minute";
        }

        return fuzzy;
    }

    /**
     * Gives the same gap as days:hours:minutes, writing 0 for empty parts and no zero-padding. For
     * example, 90 minutes gives "0:1:30" and 1500 minutes gives "1:1:0". Under a minute the result
     * is empty.
     */
    public static String timeDiffer2(Date checkIn, Date checkOut) {

        long then = checkIn.getTime();
        long now = checkOut.getTime();

        String fuzzy = "";

        long seconds = (now - then) / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;






        if (days > 0) {
            fuzzy = fuzzy + days + ":";
            long bufHour = (hours - (24 * days));
            long bufMinute = (minutes - ((24 * days) * 60));
            if (bufHour > 0) {
                bufHour = (hours - (24 * days));
                fuzzy = fuzzy + bufHour + ":";
                bufMinute = (minutes - (24 * days * 60) - (60 * bufHour));
                if (bufMinute > 0) {
                    fuzzy = fuzzy + bufMinute;
                } else {
                    fuzzy = fuzzy + "0";
                }

            } else if (bufMinute > 0) {
                bufMinute = minutes - (24 * days) * 60;
                fuzzy = fuzzy + "0:" + bufMinute;
            } else {
                fuzzy = fuzzy + "0:0";
            }
        } else if (hours > 0) {
            fuzzy = fuzzy + "0:";
            long bufMinute = (minutes - (60 * hours));
            fuzzy = fuzzy + hours + ":";
            if (bufMinute > 0) {
                fuzzy = fuzzy + bufMinute;
            } else {
                fuzzy = fuzzy + "0";
            }
        } else if (minutes > 0) {
            fuzzy = fuzzy + "0:0:";
            fuzzy = fuzzy + minutes;
        }

        return fuzzy;
    }

    /**
     * Measures time since timerCount on the uptime clock, so timerCount must come from
     * SystemClock.uptimeMillis. Seconds are dropped: 3,900,000 ms is 65 minutes, giving "1 hours 5
     * minutes". Below one hour only minutes are shown.
     */
    public static String counter(long timerCount) {
        long timeSwapBuff = 0L;
        long startTime = 0L;
        long updateTime = 0L;

        long timeInMilliseconds = 0L;
        startTime = timerCount;

        timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

        updateTime = timeSwapBuff + timeInMilliseconds;

        int secs = (int) (updateTime / 1000);
        int mins = secs / 60;
        secs = secs % 60;
        int hours = mins / 60;
        mins = mins % 60;
        int milliseconds = (int) (updateTime % 1000);
        String sVal = "";
        if (hours > 0) {
            sVal = hours + " hours " + mins + " minutes";
        } else {
            sVal = mins + " minutes";
        }

        return sVal;
    }

    /**
     * Returns the current wall-clock milliseconds. Before that, if the system AUTO_TIME setting
     * reads "0", it writes "1".
     */
    public static long getLocalTime(Context con) {
        if (android.provider.Settings.System.getString(con.getContentResolver(),
                android.provider.Settings.System.AUTO_TIME).contentEquals("0")) {
            android.provider.Settings.System.putString(con.getContentResolver(),
                    android.provider.Settings.System.AUTO_TIME, "1");
        }
        Date date = new Date(System.currentTimeMillis());
        Log.d("DEBUG", date.toString());
        return System.currentTimeMillis();
    }

    /**
     * Returns false only when the app preference is on (its default) and the device's automatic
     * time is not 1. API 17 and later read Settings.Global, older versions Settings.System. A
     * missing setting counts as 0, which means off.
     */
    public static boolean checkAutomaticTime( Context con ){
        boolean result = true ;
        SharedPreferences preferences = con.getSharedPreferences(GlobalType.APPS_PREFERENCES, Context.MODE_PRIVATE);
        boolean instance = preferences.getBoolean(GlobalType.AUTOMATIC_TIME_CONFIGURATION , true );

        if (instance == false) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Settings.Global.getInt(con.getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1) {
                    result = false;
                }
            } else {
                if (Settings.System.getInt(con.getContentResolver(), Settings.System.AUTO_TIME, 0) != 1) {
                    result = false;
                }
            }

        }
        return result ;
    }

    /**
     * Returns the default zone's name via pattern "z", evaluated at the current moment so daylight
     * saving is reflected.
     */
    public static String getTimezone() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("z");
        return sdf.format(date);
    }

    public static String getDefaultFormatForDateInString ( Date date ){
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        return targetFormat.format(date);
    }

}
