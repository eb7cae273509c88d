/*
 * Static helpers that format Dates as minute or second timestamps and bring server and picker
 * strings to the yyyy-MM-dd HH:mm shape. They also measure the gap between two such strings in
 * hours or days to one decimal place.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String getTime(Date date) {//可根据需要自行截取数据显示
        //format的格式可以任意
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String getTimeWithSS(Date date) {//可根据需要自行截取数据显示
        //format的格式可以任意
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String formatNetTime(String time){
        if (time.contains("T")) {
            // Every T is replaced, turning an ISO-style yyyy-MM-ddTHH:mm:ss into the
            // space-separated form.
            time = time.replace("T"," ");
        }
        return time;
    }

    public static String formatSelectTime(String time){
        // Strings longer than 16 characters lose their last three, so a 19-character yyyy-MM-dd
        // HH:mm:ss drops its ":ss".
        if (time.length() > 16){
            time = time.substring(0,time.length() - 3);
        }
        return time;
    }

    public static String getTimeCha(String start, String end) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long timeStart = sdf.parse(start).getTime();
        long timeEnd = sdf.parse(end).getTime();

        // Hours as a fraction: 90 minutes is 5,400,000 / 3,600,000 = 1.5, formatted as "1.5"; 20
        // minutes gives 0.333 and "0.3"; an end before the start gives a negative value.
        double cha = (double) (timeEnd - timeStart) / (1000 * 60 * 60);

        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(cha);
    }

    public static String getDayCha(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long timeStart = sdf.parse(start).getTime();
            long timeEnd = sdf.parse(end).getTime();

            // Same calculation in days, so a 36-hour gap gives "1.5".
            double cha = (double) (timeEnd - timeStart) / (1000 * 60 * 60 * 24);

            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(cha);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null is returned when either string fails to parse.
        return null;
    }
}
