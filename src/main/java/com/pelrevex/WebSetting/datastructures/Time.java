/*
 * Static helpers that format millisecond timestamps as strings, plus a holder for a time value and
 * zone string. changeFileTime and getCurDate use the device's default time zone, getGMTString
 * forces GMT+0, and getZoneString builds an offset label. Each call creates its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.pelrevex.WebSetting.datastructures;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Time {
    private static final String TAG = "Time";
    
    // 当前系统时间
    public String value;
    
    // 时区
    public String zone;
    
    public Time() {
        value = null;
        zone = null;
    }
    
    public Time(String time, String zone) {
        value = time;
        this.zone = zone;
    }
    
    // convert the time from file system to canonical time string
    public static String changeFileTime(long mtime) {
        DateFormat tformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date tdate = new Date(mtime);
        String result = tformat.format(tdate);
        
        Log.i(TAG, "result = " + result);
        
        return result;
    }
    
    // get the system time to GMT
    public static String getGMTString(long mtime) {
        DateFormat tformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date tdate = new Date(mtime);
        tformat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        
        return tformat.format(tdate);
    }
    
    // get the System time zone string
    public static String getZoneString(long mtime) {
        String GMT = "GMT";
        Date tdate = new Date(mtime);
        int zone = tdate.getTimezoneOffset();
        
        // getTimezoneOffset gives UTC minus local in minutes, so negating yields local minus UTC;
        // for example -480 becomes 480 for eight hours ahead.
        zone *= (-1);
        
        if (zone >= 0) {
            GMT += "+";
        } else {
            GMT += "-";
            zone *= (-1);
        }
        
        // Whole hours print ":00", so 480 gives "GMT+8:00"; otherwise minutes follow, so -330
        // gives "GMT-5:30".
        if ((zone % 60) == 0) {
            GMT += (zone / 60) + ":00";
        } else {
            GMT += (zone / 60) + ":" + (zone % 60);
        }
        
        Log.i(TAG, "GMT = " + GMT);
        
        return GMT;
    }
    
    /**
     * Returns an eight-digit year, month, day string in the default time zone.
     */
    public static String getCurDate(long mtime) {
        DateFormat myformat = new SimpleDateFormat("yyyyMMdd");
        Date mdate = new Date(mtime);
        String resDate = myformat.format(mdate);
        Log.i(TAG, "result = " + resDate);
        
        return resDate;
    }
}
