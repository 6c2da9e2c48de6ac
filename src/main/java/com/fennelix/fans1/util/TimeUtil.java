/*
 * Formats millisecond timestamps as text in the default time zone; getChatTime picks among
 * minutes-ago, same-day, yesterday and full-date forms, building them from getMin, getHourAndMin
 * and getTime.
 */
package com.fennelix.fans1.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间操作的帮助类
 */
public class TimeUtil {

    /**
     * @param time
     * @return 返回文字描述的日期
     */
    public static String getTime(long time) {
        // Full date with 24-hour time and two spaces between them; getChatTime uses it for
        // anything older than yesterday.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }

    /**
     * @param time
     * @return 返回时间为非字母
     */
    public static String getTimeWithNoSimble(long time) {
        // Fourteen digits with no separators, so for four-digit years the strings sort in time
        // order.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }

    /**
     * @param time
     * @return 返回时间为，小时：分钟
     */
    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }

    /*
     * 根据时间戳获取距今的分钟数
     */
    @SuppressWarnings("deprecation")
	public static String getMin(long time)
    {
        // Only the minute-of-hour fields are compared, so the result is meaningful only when both
        // times fall in the same hour, which is how getChatTime calls it; e.g. now xx:25 and time
        // xx:17 give "8", while a zero or negative difference gives "1".
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = sdf.format(curDate);
        int cDate = Integer.parseInt(str);
        String strDate = sdf.format(new Date(time));
        int tDate = Integer.parseInt(strDate);
        int temp = cDate - tDate;
        return temp == 0 || temp < 0 ? "1" : String.valueOf(temp);
    }
    /**
     * 根据时间戳处理 聊天时间格式
     * 
     * @param time
     * @return
     */
    @SuppressWarnings("deprecation")
	public static String getChatTime(long time) {
    	LogMgr.e(time+"----time--");
        String result = "";
        // Values below 2,000,000,000 are taken as seconds and scaled to milliseconds, e.g.
        // 1,500,000,000 becomes 1,500,000,000,000; larger values are used as milliseconds already.
        if(time<2000000000l){
            time = time*1000;
        }
        // The full calendar dates are compared: 0 means today, 1 means yesterday, and
        // anything else gets the full date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        Date timeDate = new Date(time);//转换这个时间戳

        String str = sdf.format(curDate);
        // yyyyMMdd parsed as an int keeps calendar order, so equal ints mean the same day.
        int cDate = Integer.parseInt(str);
        String strDate = sdf.format(timeDate);
        int tDate = Integer.parseInt(strDate);
        // Yesterday comes from stepping the calendar back one day and formatting it the same way,
        // which handles month and year boundaries that subtracting 1 from the int would not.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        int temp = cDate == tDate ? 0 : strDate.equals(sdf.format(yesterday.getTime())) ? 1 : 2;

        SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
        // HH yields 0 to 23, so the three hour ranges below cover every value and result is always
        // set in the first two cases.
        int hour = Integer.parseInt(sdfHour.format(timeDate));
        switch (temp) {
            case 0: // 当天聊天信息，时间格式为：上(下)午 10:28
                // Only the hour fields are compared, so a time in the current hour of today goes
                // to getMin; e.g. 10:17 seen at 10:25 gives "8 分钟前".
                int temp1 = Integer.parseInt(sdfHour.format(curDate)) - Integer.parseInt(sdfHour.format(timeDate));
                if (temp1 == 0) { // 如果是同一小时的，时间格式为：10 分钟前
                    result = getMin(time) + " 分钟前";
                } else {
                    // Hour 12 passes this test and gets the 下午 label.
                    if (12 <= hour && hour < 18) { // 12点到18点之间的聊天记录时间，时间格式为：下午 13:56
                        result = "下午 " + getHourAndMin(time);
                    } else if (hour >= 0 && hour < 12) { // 12点以前的聊天记录时间，时间格式为：上午 08:07
                        result = "上午 " + getHourAndMin(time);
                    } else if (18 <= hour && hour <= 24) { // 18点之后的聊天记录时间，时间格式为：晚上 18:56
                        result = "晚上 " + getHourAndMin(time);
                    }
                }
                break;
            case 1:// 昨天
                if (12 <= hour && hour < 18) { // 12点到18点之间的聊天记录时间，时间格式为：昨天下午 13:56
                    result = "昨天下午 " + getHourAndMin(time);
                } else if (hour >= 0 && hour < 12) { // 12点以前的聊天记录时间，时间格式为：昨天上午 08:07
                    result = "昨天上午 " + getHourAndMin(time);
                } else if (18 <= hour && hour <= 24) { // 18点之后的聊天记录时间，时间格式为：昨天晚上 18:56
                    result = "昨天晚上 " + getHourAndMin(time);
                }
                break;
            default:
                result = getTime(time);
                break;
        }
        return result;
    }
}
