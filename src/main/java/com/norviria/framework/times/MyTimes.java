/*
 * Static helpers for dates, times and durations, plus label lists for birth-date pickers and an
 * asset image loader. Most parsing goes through getMillisFromDate, which maps empty or "-1" text
 * to 0 and parse failures to -1. The comparison and age methods treat -1 as "no answer" and return
 * false, 0 or an empty string. Each SimpleDateFormat-based method builds a new formatter per call,
 * in the device's default locale and time zone.
 */
package com.norviria.framework.times;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyTimes {
    private static final String PAGETAG = "MyTimes";

    public static String getZodiac(long millis) {
        // The instant is read in the default time zone before being handed to
        // MyZodiacOrConstellation; unlike getConstellation, 0 gets no special case and is passed
        // on as the epoch instant.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return MyZodiacOrConstellation.date2Zodiac(c);
    }

    public static String getConstellation(long myTimes) {
        // A value of 0 is read as "not set" and gives an empty string instead of the sign for the
        // epoch instant.
        if (myTimes == 0)
            return "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(myTimes);
        return MyZodiacOrConstellation.date2Constellation(c);
    }

    /**
     * Formats the day after the calendar's date as yyyy-MM-dd, rolling past a month's end to the
     * 1st of the next month. February rolls at day 29 only outside leap years, so Feb 28 in a leap
     * year gives "yyyy-02-29". Example: Dec 31, 2020 gives "2021-01-01".
     */
    public static String getFormatTime(Calendar c) {
        // The "00" pattern pads month and day to two digits, so 3 prints as "03".
        DecimalFormat dd_getday = new DecimalFormat("00");
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        // day already holds tomorrow's number; each case checks whether it has passed the month's
        // length and, if so, emits the 1st of the next month.
        int day = c.get(Calendar.DAY_OF_MONTH) + 1;
        switch (month) {
            case 1:
                if (day == 32) {
                    // For months 1 to 8 the next month is a single digit, so the "-0" literal
                    // supplies the padding; cases 9 to 11 produce two-digit months without it.
                    return year + "-0" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 2:
                // getActualMaximum gives February's length in c's year, 28 or 29, so day 29 rolls
                // over only when February has 28 days.
                if (day == 29 && c.getActualMaximum(Calendar.DAY_OF_MONTH) == 28) {
                    return year + "-0" + (month + 1) + "-01";
                } else if (day == 30) {
                    return year + "-0" + (month + 1) + "-01";
                } else if (day == 31) {
                    return year + "-0" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 3:
                if (day == 32) {
                    return year + "-0" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 4:
                if (day == 31) {
                    return year + "-0" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 5:
                if (day == 32) {
                    return year + "-0" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 6:
                if (day == 31) {
                    return year + "-0" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 7:
                if (day == 32) {
                    return year + "-0" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 8:
                if (day == 32) {
                    return year + "-0" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 9:
                if (day == 31) {
                    return year + "-" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 10:
                if (day == 32) {
                    return year + "-" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 11:
                if (day == 31) {
                    return year + "-" + (month + 1) + "-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            case 12:
                if (day == 32) {
                    return (year + 1) + "-01-01";
                } else {

                    return year + "-" + dd_getday.format(month) + "-"
                            + dd_getday.format(day);
                }

            default:
                return year + "-" + dd_getday.format(month) + "-"
                        + dd_getday.format(day);

        }

    }

    /**
     * True once the start is at or before now. A start that fails to parse gives false, while
     * empty or "-1" text becomes 0 ms and so counts as already past.
     */
    public static boolean isTimeOut(String mystartime, String startimeFormat) {
        long startime = getMillisFromDate(mystartime, startimeFormat);
        if (startime == -1)
            return false;
        return startime <= System.currentTimeMillis();
    }

    /**
     * True only when the start is strictly after the end, so equal instants give false. Either
     * side failing to parse gives false, and empty text counts as 0 ms.
     */
    public static boolean isTimeOut(String mystartime, String startimeFormat,
                                    String myendtime, String endtimeFormat) {
        long startime = getMillisFromDate(mystartime, startimeFormat);
        long endtime = getMillisFromDate(myendtime, endtimeFormat);
        if (startime == -1 || endtime == -1)
            return false;
        return startime > endtime;
    }

    /**
     * Same as the four-argument isTimeOut except that equal instants also give true.
     */
    public static boolean isTimeOutAndEqual(String mystartime,
                                            String startimeFormat, String myendtime, String endtimeFormat) {

        long startime = getMillisFromDate(mystartime, startimeFormat);
        long endtime = getMillisFromDate(myendtime, endtimeFormat);
        if (startime == -1 || endtime == -1)
            return false;
        return startime >= endtime;
    }

    /**
     * True when now lies in the closed range from start to end. Now is read once for each bound.
     * If the end precedes the start, no instant fits and the result is false.
     */
    public static boolean isNow(String mystartime, String startimeFormat,
                                String myendtime, String endtimeFormat) {
        long startime = getMillisFromDate(mystartime, startimeFormat);
        long endtime = getMillisFromDate(myendtime, endtimeFormat);
        if (startime == -1 || endtime == -1)
            return false;
        else
            return startime <= System.currentTimeMillis()
                    && endtime >= System.currentTimeMillis();
    }

    // 计算年龄的api

    public static int getAge(String birthday, String timeFormat) {
        if (TextUtils.isEmpty(birthday) || "-1".equals(birthday))
            return 0;
        long birthTime = getMillisFromDate(birthday, timeFormat);
        // Uses 365-day years with no leap correction, so the age can turn over a few days early.
        // An unparsable birthday gives 0, as empty input does.
        if (birthTime == -1)
            return 0;
        // Example: 3650 elapsed days give 3650 / 365 = 10. A birthday in the future gives a
        // negative difference that truncates toward zero, so a birthday less than a year ahead
        // gives 0.
        return (int) ((System.currentTimeMillis() - birthTime) / 86400000l / 365);
    }

    // 根据日期time 获取 时间毫秒

    public static long getMillisFromDate(String strtime, String startimeFormat) {
        // Empty text and "-1" return 0, a value apart from the -1 parse-failure result, so callers
        // that test only for -1 treat these inputs as the epoch instant.
        if (TextUtils.isEmpty(strtime) || "-1".equals(strtime))
            return 0;
        long myEndTime = -1;
        // The pattern must match strtime. An invalid pattern makes the constructor throw
        // IllegalArgumentException, which is not caught here.
        SimpleDateFormat formatter = new SimpleDateFormat(startimeFormat);
        Date curDate = null;
        try {
            // parse reads from the start of the text and need not use all of it, so trailing text
            // after a matching prefix is ignored. The default lenient mode also accepts
            // out-of-range fields such as month 13 and rolls them over.
            curDate = formatter.parse(strtime);

            myEndTime = curDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return myEndTime;
    }

    // 把时间string 转为指定格式的时间string

    public static String getFormatTime(String mstrtime, String objTimeFormat,
                                       String strtimeFormat) {
        // The text is parsed with objTimeFormat and the same instant is formatted with
        // strtimeFormat, so only the layout changes.
        if (TextUtils.isEmpty(mstrtime) || "-1".equals(mstrtime))
            return "";
        // A parse failure yields -1 ms and gives an empty string, as empty input does.
        long myTime = getMillisFromDate(mstrtime, objTimeFormat);
        if (myTime == -1)
            return "";
        return getCalendarFromMillis(myTime, strtimeFormat);
    }

    // Date to String

    public static String dateToString(Date date, String timeFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
        return formatter.format(date);
    }

    // String To Date

    public static Date stringToDate(String time, String timeFormat) {

        // Unlike getMillisFromDate, empty or "-1" text gets no special case and goes straight to
        // the parser; empty text fails to parse.
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);

        Date date = null;

        try {

            // Returns null on a parse failure; dataStringFormat checks for it before formatting.
            date = formatter.parse(time);

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return date;

    }

    // 获取差距天数

    public static int getDaysFromMillis(long endTime) {
        int NianJianDays = 0;
        // The difference is counted in whole days, truncated toward zero by integer division: 36
        // hours ahead gives 1, 2.9 days gives 2, and 30 hours past gives -1.
        long chaZhi = endTime - System.currentTimeMillis();

        // Any end time from now up to just under 24 hours ahead is raised to 1, so a deadline
        // within the next day never reports 0. A time already past by under a day still gives 0
        // through the else branch.
        if (chaZhi < 86400000L && chaZhi >= 0) {
            NianJianDays = 1;
            Log.d(PAGETAG, "chaZhi < everyDay && chaZhi >= 0 ;");
        } else {
            NianJianDays = (int) (chaZhi / 86400000L);
            Log.d(PAGETAG, "NianJianDays = " + NianJianDays + ";");
        }

        return NianJianDays;
    }

    // 这个main主要用与创建DATE 到 系统特定的 时间单位标示符

    public static String getCalendarFromMillis(String milis,
                                               String nianYueRiFormat) throws NumberFormatException {
        // Long.valueOf throws NumberFormatException on text that is not a decimal long, such as
        // "12.5" or an empty string, and the throws clause passes that to callers.
        return getCalendarFromMillis(Long.valueOf(milis), nianYueRiFormat);
    }

    public static String getCalendarFromMillis(long milis, String nianYueRiFormat) {

        SimpleDateFormat sdf = new SimpleDateFormat(nianYueRiFormat);

        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // long is boxed and formatted without building a Date.
        return sdf.format(milis);
    }

    // 获取当前时间 按照特定格式

    public static String getToDay(String nianYueRiFormat) {
        return getCalendarFromMillis(System.currentTimeMillis(), nianYueRiFormat);
    }

    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

    public static void readCarLogo(Context mContext, String carList, ImageView mCarLogo) {
        // A missing context, an empty name or a missing view returns without touching the view.
        if (mContext == null || TextUtils.isEmpty(carList) || mCarLogo == null)
            return;
        // 获取资源图片

        Bitmap image = null;

        try {
            // Opens the file named carList under the assets folder "car/". A missing file or
            // undecodable data leaves image null, and setImageBitmap(null) then clears whatever
            // the view showed.
            InputStream is = mContext.getAssets().open("car/" + carList);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // false makes decodeStream build the full bitmap rather than only measuring its
            // bounds.
            options.inJustDecodeBounds = false;
            image = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCarLogo.setImageBitmap(image);
    }

    /**
     * 获取日期
     *
     * @param tempTime
     * @return
     */
    public static String getRiQiformat(String tempTime) {
        // Splits on every hyphen and every space, so text shaped like yy-M-d H:mm:ss gives four
        // parts. Indexes 0 to 2 are read without a length check, so the text must contain at least
        // three parts.
        String[] myStr = tempTime.split("(-)|( )");
        String timeStr = "";
        Log.d(PAGETAG, "查询结果解析getRiQiformat():tempTime" + "" + ";");
        Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr.length" + myStr.length + ";");
        // A two-digit year gets a "20" prefix, so 21 becomes 2021; one-digit month and day parts
        // gain a leading zero below.
        if (myStr[0].length() == 2) {
            Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr[0].length() == 2:myStr[0] = "
                    + myStr[0] + ";");
            myStr[0] = "20" + myStr[0];
        }
        if (myStr[1].length() == 1) {
            Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr[1].length() == 1:myStr[1] = "
                    + myStr[1] + ";");
            myStr[1] = "0" + myStr[1];
        }
        if (myStr[2].length() == 1) {
            Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr[2].length() == 1:myStr[2] = "
                    + myStr[2] + ";");
            myStr[2] = "0" + myStr[2];
        }
        // 只有带时间部分时才处理 myStr[3]
        if (myStr.length > 3) {
            // The time checks run in sequence on the same string. "09" grows to "09:00:00", length
            // 8, and skips the later checks. "09:30" becomes "09:30:00". "9:30:00" (length 7) gets
            // a leading zero. Anything over 8 characters, such as a trailing ".0", is cut to 8.
            // Other lengths, such as "9:30", pass through unchanged.
            if (myStr[3].length() == 2) {
                Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr[3].length() == 2:myStr[3] = "
                        + myStr[3] + ";");
                myStr[3] = myStr[3] + ":00:00";
            }
            if (myStr[3].length() == 5) {
                Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr[3].length() == 5:myStr[3] = "
                        + myStr[3] + ";");
                myStr[3] = myStr[3] + ":00";
            }
            if (myStr[3].length() == 7) {
                Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr[3].length() == 7:myStr[3] = "
                        + myStr[3] + ";");
                myStr[3] = "0" + myStr[3];
            }
            if (myStr[3].length() > 8) {
                Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr[3].length() >8 2:myStr[3] = "
                        + myStr[3] + ";");
                myStr[3] = myStr[3].substring(0, 8);
                Log.d(PAGETAG, "查询结果解析getRiQiformat():sssssmyStr[3].length() >8 2:myStr[3] = "
                        + myStr[3] + ";");
            }
        }
        // Three parts give a date and four give a date and time; any other count, such as from an
        // extra space or hyphen, returns an empty string.
        switch (myStr.length) {
            case 3:
                timeStr = myStr[0] + "-" + myStr[1] + "-" + myStr[2];
                break;
            case 4:
                timeStr = myStr[0] + "-" + myStr[1] + "-" + myStr[2] + " "
                        + myStr[3];
                break;
            default:
                break;
        }
        Log.d(PAGETAG, "查询结果解析getRiQiformat():myStr = " + timeStr + ";");
        return timeStr;
    }

    public static Date getData(String time, String timeFormat) {
        // Behaves as stringToDate: it returns null when the text does not match timeFormat.
        SimpleDateFormat simpleDate = new SimpleDateFormat(timeFormat);

        Date date = null;

        try {

            date = simpleDate.parse(time);

        } catch (ParseException e) {

            e.printStackTrace();

        }
        return date;
    }

    public static String getWeek(String date, String timeFormat) {
        Date time = getData(date, timeFormat);
        // "EEEE" gives the full weekday name in the default locale, so the language follows the
        // device setting. getData must succeed here, since format needs a non-null date.
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(time);
    }

    public static String getWeek(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(time);
    }

    public static String getHHMMSS(String _ndTime) {
        try {
            double _nTime;
            // Only the letter s is stripped. Any other non-numeric text makes Double.valueOf
            // throw, and the catch then returns the input unchanged.
            if (_ndTime.contains("s")) {
                _nTime = Double.valueOf(_ndTime.replace("s", "").toString()
                        .trim());
            } else {
                _nTime = Double.valueOf(_ndTime);
            }

            // The int casts drop fractional seconds, and the remainder after whole hours feeds
            // minutes and seconds. "3725s" leaves 125, giving "01:02:05", while "75" gives "01:15"
            // with no hour part.
            int _secondsInHour = (int) (_nTime % 3600);
            // 超过一小时才带上小时部分
            String hourStr = "";
            // From 3600 on the hour part is printed, so exactly 3600 gives "01:00:00".
            if (_nTime >= 3600) {
                int hour = (int) (_nTime / 3600);
                hourStr = (hour < 10 ? "0" + hour : hour) + ":";
            }

            int minute = _secondsInHour / 60;
            int second = _secondsInHour % 60;

            _ndTime = hourStr
                    + (minute < 10 ? "0" + minute : minute) + ":"
                    + (second < 10 ? "0" + second : second) + "";

        } catch (Exception e) {
            Log.e("", e.toString());
        }
        return _ndTime;
    }

    public static String getMMSS(String _ndTime) {
        try {
            int _nTime;
            if (_ndTime.contains("s")) {
                _nTime = (int) Double.valueOf(_ndTime.replace("s", "")
                        .toString().trim()).doubleValue();
            } else {
                _nTime = (int) Double.valueOf(_ndTime).doubleValue();
            }

            // Parses like getHHMMSS but never splits off hours, so minutes can go past 59: "3725"
            // gives "62:05".
            int minute = _nTime / 60;
            int second = _nTime % 60;

            _ndTime = "" + (minute < 10 ? "0" + minute : minute) + ":"
                    + (second < 10 ? "0" + second : second) + "";

        } catch (Exception e) {
            // On any parse error the original text is returned unchanged.
            Log.e("", e.toString());
        }
        return _ndTime;
    }

    /**
     * 判断两个时间是否相同
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean sameDate(Date date1, Date date2) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        a.setTime(date1);
        b.setTime(date2);
        // Only year, month and day are compared in the default time zone, so two times on the same
        // local day match whatever their hours. A null date throws from setTime.
        return a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取出生地年份列表
     *
     * @return
     */
    public static List<String> getBirthYearList() {
        List<String> yearList = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        int getCurrentYear = c.get(Calendar.YEAR);// 获取系统的日期
        // 年
        for (int i = 0; i < getCurrentYear; i++) {// 下拉，出生年月
            yearList.add((getCurrentYear - i) + "年");
        }
        List<String> desc_yearList = new ArrayList<>();// 倒序
        desc_yearList.addAll(yearList);
        // If the current year is Y, the first loop fills Y entries from "Y年" down to "1年". This
        // loop overwrites each slot j with yearList entry Y-1-j, which is "(j+1)年", so the
        // returned list runs upward from "1年" to "Y年".
        for (int j = 0; j < getCurrentYear; j++) {
            desc_yearList.remove(j);
            desc_yearList.add(j, yearList.get(getCurrentYear - 1 - j));
        }
        return desc_yearList;
    }

    // 月

    public static List<String> getBirthMonthList() {

        List<String> monthList = new ArrayList<String>();

        for (int i = 1; i <= 12; i++) {
            // Values below 10 get a leading zero so every label is two digits followed by 月; the
            // day lists below pad the same way before 日.
            if (i < 10) {
                monthList.add("0" + i + "月");// 12个月的下拉
            } else {
                monthList.add(i + "月");// 12个月的下拉
            }

        }
        return monthList;
    }

    /**
     * 根据月份等到今天之前的月份列表
     *
     * @param
     * @return
     */
    public static List<String> getBirthMonthList(int month) {

        List<String> monthList = new ArrayList<String>();

        // Builds labels from "01月" up to the given month. A month of 0 or less gives an empty
        // list, and values above 12 are not capped.
        for (int i = 1; i <= month; i++) {
            if (i < 10) {
                monthList.add("0" + i + "月");
            } else {
                monthList.add(i + "月");
            }

        }
        return monthList;
    }

    // 日 2月28天的

    public static List<String> getBirthDay28List() {

        List<String> dayList = new ArrayList<String>();// 出生日期的下拉

        // A fixed 28-entry list; getBirthDayList builds the same labels for any length.
        for (int i = 1; i <= 28; i++) {
            if (i < 10) {
                dayList.add("0" + i + "日");
            } else {
                dayList.add(i + "日");
            }

        }

        return dayList;
    }

    // 日 2月29天的

    public static List<String> getBirthDay29List() {

        List<String> dayList = new ArrayList<String>();// 出生日期的下拉

        for (int i = 1; i <= 29; i++) {
            if (i < 10) {
                dayList.add("0" + i + "日");
            } else {
                dayList.add(i + "日");
            }

        }

        return dayList;
    }

    /**
     * 按照最大值生成对应的天数用于2月底天
     *
     * @param day
     * @return
     */
    public static List<String> getBirthDayList(int day) {

        List<String> dayList = new ArrayList<String>();// 出生日期的下拉

        // A day of 0 or less gives an empty list; 29 yields "01日" through "29日".
        for (int i = 1; i <= day; i++) {
            if (i < 10) {
                dayList.add("0" + i + "日");
            } else {
                dayList.add(i + "日");
            }

        }

        return dayList;
    }

    // 日 小月的30天

    public static List<String> getBirthDay30List() {

        List<String> dayList = new ArrayList<String>();// 出生日期的下拉

        for (int i = 1; i <= 30; i++) {
            if (i < 10) {
                dayList.add("0" + i + "日");
            } else {
                dayList.add(i + "日");
            }

        }

        return dayList;
    }

    // 日 大月的31天

    public static List<String> getBirthDay31List() {

        List<String> dayList = new ArrayList<String>();// 出生日期的下拉

        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                dayList.add("0" + i + "日");
            } else {
                dayList.add(i + "日");
            }

        }

        return dayList;
    }

    /**
     * 判断传入年份是否为闰年
     *
     * @param year
     * @return
     */
    public static boolean isRunYear(String year) {
        try {
            // Gregorian rule: a year divisible by 4 and not by 100, or divisible by 400, is a leap
            // year, so a century not divisible by 400 is not. Non-numeric text, including empty or
            // null, is caught and gives false.
            int y = Integer.parseInt(year);
            if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 字符串时间转换为转换为传入的格式
     *
     * @param dataStr 传入日期字符yyyy-MM-dd
     * @param format  格式化 yyyy/MM/dd
     * @return
     */
    public static String dataStringFormat(String dataStr, String format) {
        if (TextUtils.isEmpty(dataStr))
            return "";
        // The input pattern is fixed at yyyy-MM-dd and only the output pattern varies; format
        // "yyyy/MM/dd" turns the hyphens into slashes.
        Date date = stringToDate(dataStr, "yyyy-MM-dd");
        // 不是年-月-日格式时同空串一样返回空
        return date == null ? "" : dateToString(date, format);

    }

    /**
     * 获取两个日期之间相差的分钟数
     *
     * @param before
     * @param after
     * @return
     */
    public static Integer getBetweenSecond(Date before, Date after) {
        try {
            long i;
            // Takes the absolute gap, so argument order does not matter, then divides by 60000 to
            // get whole minutes with truncation: 90 seconds gives 1. A null date throws inside the
            // try and yields 0.
            if (before.before(after)) {

                i = after.getTime() - before.getTime();

            } else {
                i = before.getTime() - after.getTime();

            }
            i = i / (60 * 1000);
            return (int) i;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 根据秒数得到时间
     *
     * @param second
     * @return
     */
    public static String getDateTimeBySecond(int second) {
        if (second == 0) {
            return "00:00:00";
        } else {
            String hh = "00";
            String mm = "00";
            String ss = "00";
            // Exactly 3600 prints "01:00:00" and exactly 60 prints "00:01:00". Hours of 100 or
            // more print at full width.
            if (second >= 3600) {
                long heng = second / 3600;
                if (heng < 10) {
                    hh = "0" + heng;
                } else {
                    hh = "" + heng;
                }
            }
            if (second >= 60) {
                // Minutes come from the remainder after whole hours: 3725 gives 3725 % 3600 / 60 =
                // 2, and seconds 3725 % 60 = 5, so "01:02:05".
                long fen = second % 3600 / 60;
                if (fen < 10) {
                    mm = "0" + fen;
                } else {
                    mm = "" + fen;
                }
            }
            long miao = second % 3600 % 60;
            if (miao < 10) {
                ss = "0" + miao;
            } else {
                ss = "" + miao;
            }
            return hh + ":" + mm + ":" + ss;

        }

    }

    /**
     * 根据date返回总秒数
     *
     * @param date
     * @return
     */
    public static int secondsByDateTime(Date date) {
        // Formats the time of day in the default time zone and reads the numbers between the 时, 分
        // and 秒 markers. The date part is ignored, so the result is seconds since local midnight:
        // 07时39分35秒 gives 7·3600 + 39·60 + 35 = 27575.
        String timeText = MyTimes.dateToString(date, "HH时mm分ss秒");// 07时39分35秒
        int shi = Integer.parseInt(timeText.substring(0, timeText.indexOf("时")));
        int fen = Integer.parseInt(timeText.substring(timeText.indexOf("时") + 1,
                timeText.indexOf("分")));
        int miao = Integer.parseInt(timeText.substring(timeText.indexOf("分") + 1,
                timeText.indexOf("秒")));
        return shi * 3600 + fen * 60 + miao;

    }


    public static String getMsgPageErJi(long l) {
        return "";
    }

    public static String getSiteDatingPage(long l) {
        return "";
    }

    public static String getMsgPageYiJi(long myPhoneId) {
        return "";
    }

    public static String getChatPage(long myPhoneId) {
        return "";
    }
}
