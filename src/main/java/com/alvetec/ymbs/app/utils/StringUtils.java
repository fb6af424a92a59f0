/*
 * Stateless helpers that parse numbers with defaults, check phone and ID strings, reformat
 * timestamps, and format flow sizes, operator names and account numbers. The date-display methods
 * expect longToDate's "yyyy-MM-dd HH:mm:ss" layout and cut it at fixed character positions. Each
 * formatting call builds a new SimpleDateFormat, using the default time zone and locale.
 */
package com.alvetec.ymbs.app.utils;

import android.content.Context;

import com.alvetec.ymbs.app.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具：判空、数字转换、号码校验、时间显示、流量单位、运营商名称
 */
public class StringUtils {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String input) {
        // A string of spaces is not empty, for example " " returns false.
        return input == null || input.length() == 0;
    }

    /**
     * 字符串转整数，不是整数时返回 0
     */
    public static int toInt(String str) {
        return toInt(str, 0);
    }

    /**
     * 字符串转整数，不是整数时返回 defValue
     */
    public static int toInt(String str, int defValue) {
        try {
            // Catching Exception covers null, decimals and values outside the int range, for
            // example "12.5" and "3000000000" both give defValue.
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 字符串转浮点数，不是数字时返回 0
     */
    public static double toDouble(String str) {
        return toDouble(str, 0);
    }

    /**
     * 字符串转浮点数，不是数字时返回 defValue
     */
    public static double toDouble(String str, double defValue) {
        try {
            // Null makes parseDouble throw a NullPointerException, which is also caught and gives
            // defValue.
            return Double.parseDouble(str);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 金额四舍五入保留两位小数，如 2.345 --> 2.35
     */
    public static double roundValue(double value) {
        // 经字符串转换为BigDecimal，0.1 不会变成它的二进制展开
        BigDecimal big = new BigDecimal(Double.toString(value));
        // HALF_UP rounds ties away from zero, so -2.345 gives -2.35.
        return big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 去掉所有空格，如 "138 0013 8000" --> "13800138000"
     */
    public static String removeAllSpace(String str) {
        // Only the plain space is removed; tabs and full-width spaces remain, and null input
        // throws.
        return str.replace(" ", "");
    }

    /**
     * 手机号码：1开头的11位数字，第二位3-9
     */
    public static boolean checkTelephone(String phone) {
        // matches must cover the whole string, so "+8613800138000" or a number with spaces fails
        // until it is cleaned, for example with removeAllSpace.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 身份证号码：15位数字，或17位数字加一位数字或X
     */
    public static boolean checkIDCard(String idCard) {
        // Checks only length and characters, not the check digit; lowercase x is accepted too.
        return idCard.matches("^(\\d{15}|\\d{17}[0-9Xx])$");
    }

    /**
     * 毫秒时间戳 --> "yyyy-MM-dd HH:mm:ss"
     */
    public static String longToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * longToDate 的结果 --> "yyyy.MM.dd"，如 "2016-05-01 08:30:00" --> "2016.05.01"
     */
    public static String changeTimeNumberShow(String date) {
        // Input shorter than 10 characters throws StringIndexOutOfBoundsException.
        return date.substring(0, 10).replace("-", ".");
    }

    /**
     * longToDate 的结果 --> "yyyy年MM月dd日 HH:mm"，前11个字符是日期
     */
    public static String changeTimeShow(String date) {
        // Characters 11 to 15 are "HH:mm", so "2016-05-01 08:30:00" gives "2016年05月01日 08:30";
        // input needs at least 16 characters.
        return changeYearMonthDayShow(date) + " " + date.substring(11, 16);
    }

    /**
     * longToDate 的结果 --> "yyyy年MM月dd日"
     */
    public static String changeYearMonthDayShow(String date) {
        return date.substring(0, 4) + "年" + date.substring(5, 7) + "月" + date.substring(8, 10) + "日";
    }

    /**
     * 毫秒时间戳字符串 --> "yyyy-MM-dd"
     */
    public static String stringToDateDay(String time) {
        // No default here: non-numeric input throws NumberFormatException from parseLong.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time)));
    }

    /**
     * 毫秒时间戳字符串 --> "yyyy-MM-dd HH:mm"
     */
    public static String stringToDateHour(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
    }

    /**
     * 今天的日期 "yyyy-MM-dd"
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 现在的时间 "yyyy-MM-dd HH:mm"
     */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /**
     * 添加流量单位："3000" --> "3G"，"1500" --> "1G"，"800" --> "800M"
     */
    public static String setFlowUnit(String flow) {
        int fl = toInt(flow);

        // Integer division truncates, so "1999" gives "1G". Text that is not a number becomes 0
        // and keeps its own text, for example "abc" gives "abcM". Negatives stay in M, for example
        // "-2000" gives "-2000M".
        return (fl / 1000 >= 1) ? (fl / 1000 + "G") : (flow + "M");
    }

    /**
     * 运营商代码 --> 运营商名称，其他代码返回 ""
     */
    public static String operaterShow(Context context, String operatorCode) {
        String operatorName = "";
        // A null code throws here, because equals is called on it.
        if (operatorCode.equals("10086")) {
            operatorName = context.getResources().getString(R.string.coupon_operater_move);
        } else if (operatorCode.equals("10000")) {
            operatorName = context.getResources().getString(R.string.coupon_operater_telecom);
        } else if (operatorCode.equals("10010")) {
            operatorName = context.getResources().getString(R.string.coupon_operater_link);
        }
        return operatorName;
    }

    /**
     * 提现账号只显示前4位和后4位，中间用*代替，如 "6222021234567890" --> "6222********7890"
     */
    public static String changeBankcard(String account) {
        // Eight characters or fewer are returned unmasked, since the 4-character head and
        // 4-character tail would cover the whole string.
        if (account.length() <= 8) {
            return account;
        }
        StringBuilder sb = new StringBuilder(account.substring(0, 4));
        // One star per middle character, so the count is length minus 8; 16 digits give 8 stars.
        for (int i = 4; i < account.length() - 4; i++) {
            sb.append("*");
        }
        sb.append(account.substring(account.length() - 4));
        return sb.toString();
    }
}
