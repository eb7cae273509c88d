/*
 * Static helpers that convert between epoch times, Calendar objects and formatted strings in the
 * device's default time zone and locale. String overloads take epoch seconds and scale them to
 * milliseconds, while long overloads take milliseconds directly. The current-time helpers read the
 * clock through Calendar.getInstance and format the result through those same methods. Each method
 * builds its own SimpleDateFormat, so no formatter is shared between calls. It also maps Calendar
 * day-of-week numbers to Chinese weekday names and to Monday-first numbers.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

    public static String timesAsYMD(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        // The seconds string must parse as an int, so values above 2147483647 throw
        // NumberFormatException; multiplying by 1000L widens to long before the product, e.g.
        // "86400" becomes 86,400,000 ms, one day after the epoch.
        int i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }
    public static String timesAsYMD(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        String times = sdr.format(new Date(time));
        return times;
    }
    public static String timesAsYMDH(long time) {
        // No separators, giving a ten-digit key with year, month, day and hour run together.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyyMMddHH");
        String times = sdr.format(new Date(time));
        return times;
    }
    public static String timesAsYMDHms(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }
    public static String timesAsYMDHms(long time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = sdr.format(new Date(time));
        return times;
    }

    public static String timesAsHm(String time){
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
        // Parsed as an int even though it is stored in a long, so the same int range limit applies
        // to the seconds value.
        long i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }
    public static String timesAsHm(long time){
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm");
        String times = sdr.format(new Date(time));
        return times;
    }

    public static int timesAsCustomBackInt(long time,String sdrForm){
        SimpleDateFormat sdr = new SimpleDateFormat(sdrForm);
        String times = sdr.format(new Date(time));
        // The pattern must format to digits only and fit in an int: "yyyyMMdd" yields eight digits
        // and works, while "yyyyMMddHHmm" yields twelve and throws NumberFormatException.
        return Integer.parseInt(times);
    }

    /**
     *
     * @param time 秒 int
     * @param sdrForm 字符串  "yyyyMMddHHmmss"
     */
    public static String timesAsCustom(String time,String sdrForm){
        SimpleDateFormat sdr = new SimpleDateFormat(sdrForm);
        long i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }

    /**
     *
     * @param time 毫秒 long
     * @param sdrForm 字符串 "yyyyMMddHHmmss"
     */
    public static String timesAsCustom(long time,String sdrForm){
        SimpleDateFormat sdr = new SimpleDateFormat(sdrForm);
        String times = sdr.format(new Date(time));
        return times;
    }

    /**
     * @param sdrForm  "yyyyMMddHHmmss"
     */
    public static String timesAsCustom(String sdrForm){
        SimpleDateFormat sdr = new SimpleDateFormat(sdrForm);
        //获取当前时间
        Calendar calendar=Calendar.getInstance();
        String nowTime=sdr.format(new Date(calendar.getTimeInMillis()));
        return nowTime;
    }

    public static Calendar getCalendar(String time)throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        // parse throws ParseException for text that does not match yyyyMMddHHmmss; on success the
        // parsed instant replaces the calendar's current time.
        calendar.setTime(sdf.parse(time));
        return calendar;
    }

    public static Calendar getCalendarWithoutSS(String time)throws ParseException {
        // Seconds are absent from the pattern, so the parsed instant falls on the start of the
        // given minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(time));
        return calendar;
    }

    /**
     * 日期变量转成对应的星期字符串
     *
     * @param pTime 输入日期
     */
    public static String getWeekDay(int pTime) {
        String Week = "星期";
        String format = "四";
        // Input follows Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday.
        switch (pTime) {
            case 1:
                format = "日";
                break;
            case 2:
                format = "一";
                break;
            case 3:
                format = "二";
                break;
            case 4:
                format = "三";
                break;
            case 5:
                format = "四";
                break;
            case 6:
                format = "五";
                break;
            case 7:
                format = "六";
                break;
            default:
                break;
        }
        return Week + format;
    }

    public static String getWeekDayForCourse(int pTime) {
        String Week = "星期";
        String format = "四";
        // Here 1 is Monday and 7 is Sunday, unlike getWeekDay's Sunday-first order.
        switch (pTime) {
            case 1:
                format = "一";
                break;
            case 2:
                format = "二";
                break;
            case 3:
                format = "三";
                break;
            case 4:
                format = "四";
                break;
            case 5:
                format = "五";
                break;
            case 6:
                format = "六";
                break;
            case 7:
                format = "日";
                break;
            default:
                break;
        }
        return Week + format;
    }

    /**
     * 日期变量转成对应的星期数字
     *
     * @param pTime 输入日期
     */
    public static int getWeekDayNum(int pTime) {
        int week ;
        //Java的星期比正常星期所以要转换一下
        switch (pTime) {
            case 1:
                week = 7;
                break;
            case 2:
                week = 1;
                break;
            case 3:
                week = 2;
                break;
            case 4:
                week = 3;
                break;
            case 5:
                week = 4;
                break;
            case 6:
                week = 5;
                break;
            case 7:
                week = 6;
                break;
            default:
                week = 1;
                break;
        }
        return week;
    }

    /**
     * 获取手机将来的时间
     * @param day  几天以后
     * @return 2016-12-06 形式的年月日
     */
    public static String getAnyDate(int day){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cc = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, and a negative count moves backwards,
        // which getPreDate relies on.
        cc.add(Calendar.DATE,day); //你要加减的日期
        String dd = sdr.format(cc.getTime());
        return dd;
    }

    /**
     * 获取手机将来的时间
     * @param min  几分钟以后
     * @return yyyy-MM-dd HH:mm:ss 形式的时间
     */
    public static String getAnyDateWithMinute(int min){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.MINUTE,min); //你要加减的日期
        String dd = sdr.format(cc.getTime());
        return dd;
    }
    public static String getAnyDateWithHour(int hour){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.HOUR_OF_DAY,hour); //你要加减的日期
        String dd = sdr.format(cc.getTime());
        return dd;
    }

    /**
     * 获取明天的日期  2016-12-06 形式的年月日
     */
    public static String getNextDate(){
        return getAnyDate(1);
    }

    /**
     * 获取昨天的日期
     * @return 2016-12-06 形式的年月日
     */
    public static String getPreDate(){
        return getAnyDate(-1);
    }

    /**
     * 当前时间是否在两个时间之间（yyyy-MM-dd HH:mm）
     */
    public static boolean belongCalendar(String startTime,String secondTime)throws ParseException{
        boolean is = false;
        // 当前系统时间
        Calendar date = Calendar.getInstance();
        Calendar calendarStart = getCalendarWithoutSS(startTime);
        Calendar calendarSecond = getCalendarWithoutSS(secondTime);
        // Both bounds are exclusive, so a current time exactly equal to either bound returns
        // false; because the bounds carry no seconds, a clock reading of 08:00:30 counts as after
        // a start of 08:00.
        if (date.after(calendarStart)&&date.before(calendarSecond)){
            is=true;
        }
        return is;
    }

    /**
     * 明天
     */
    public static String tomorrow(){
        // 当前系统时间
        Calendar date = Calendar.getInstance();
        // Adds a fixed 86,400,000 ms rather than a calendar day, so across a daylight-saving
        // change the result can differ from getNextDate; the int product fits below
        // Integer.MAX_VALUE.
        long time=date.getTimeInMillis()+1000*60*60*24;
        return timesAsYMD(time);
    }

    /** 系统当前时间 */
    public static String getNowTime() {
        // 当前系统时间
        Calendar date = Calendar.getInstance();
        return timesAsYMDHms(date.getTimeInMillis());
    }

    /** 日期 */
    public static String getNowDate() {
        // 当前系统时间
        Calendar date = Calendar.getInstance();
        return timesAsYMD(date.getTimeInMillis());
    }

    public static String getNowHour(){
        Calendar date = Calendar.getInstance();
        return timesAsYMDH(date.getTimeInMillis());
    }

    public static long stringToLong(String strTime, String formatType){

        long currentTime = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        try {
            Date date = formatter.parse(strTime);
            if (date != null) {
                currentTime = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns 0 when parsing fails, which callers cannot tell apart from input that parses to
        // the epoch itself.
        return currentTime;
    }
}
