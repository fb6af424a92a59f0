/*
 * Converts prices between text and numbers: AddPrice strips a leading ￥ and parses the rest, round
 * and showDoubleStr round half-up to two decimals, and subZeroAndDot trims trailing zeros so round
 * prints 160.0 as 160.
 */
package com.alvetec.ymbs.app.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DealPriceUtil {
    // 把"￥120.00" 变为 120.0
    // 参数priceStr，非null
    public static Double AddPrice(String priceStr){

        Double finalDouble = 0.0;
        // Splitting "￥120.00" gives "" and "120.00", so index 1 holds the number.
        if (priceStr.contains("\uffe5")) {
            String[] strs = priceStr.split("\uffe5");
            String price = strs[1];
            priceStr = price;
        }

        finalDouble = Double.valueOf(priceStr);
        return finalDouble;
    }

    /**
     * 将浮点型变成字符串 160.0-->160
     */

    public static String  round(double d){
        String pri_amount = "";
        BigDecimal big1 = new BigDecimal(Double.toString(d));//经字符串转换为BigDecimal
        BigDecimal big2 = new BigDecimal("1");
        // Dividing by 1 only rescales the value, e.g. 160.456 becomes 160.46.
        BigDecimal big3 = big1.divide(big2, 2, BigDecimal.ROUND_HALF_UP);
        //默认四舍五入
        double double_value = big3.doubleValue();
        pri_amount = double_value+"";
        //去掉字符串 160.0 最后一位的‘0’变成 160
        pri_amount = subZeroAndDot(pri_amount);
        return pri_amount;
    }

    public static String subZeroAndDot(String s){
        // Trimming happens only when a dot follows the first character, so "160" keeps its zero
        // and "160.50" becomes "160.5".
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    // 四舍五入保留小数后两位
    public static String showDoubleStr(double input) {
        String str = "";
        BigDecimal b = new BigDecimal(input);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // The pattern always shows two places, e.g. 3.1 gives "3.10".
        str = new DecimalFormat("0.00").format(f1);
        return str;
    }

    // 四舍五入保留小数后两位，空字符串返回""
    public static String showDoubleStr(String input) {
        String str = "";
        if(StringUtils.isEmpty(input)){
            return str;
        }
        // Non-numeric text makes BigDecimal throw NumberFormatException.
        BigDecimal b = new BigDecimal(input);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        str = new DecimalFormat("0.00").format(f1);
        return str;
    }

}
