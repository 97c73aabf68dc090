/*
 * Pulls the first amount out of free text, and prefers a decimal number anywhere in the string
 * over any earlier plain integer.
 */
package com.hk.talrelin.voice.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    //提取出字符串当中的金额字段
    public static String getMoney(String s) {
        // Stays empty when the text holds no digits; for "3笔共12.50元" the decimal pattern matches
        // and "12.50" is returned.
        String r = "";
        Pattern p = Pattern.compile("(\\d+\\.\\d+)");
        Matcher m = p.matcher(s);

        if (m.find()) { // 如果能找到一个小数
            if (m.group(1) != null) {
                r = m.group(1);
            }
        } else {
            p = Pattern.compile("(\\d+)");
            m = p.matcher(s);
            if (m.find()) { // 如果能找到一个整数
                if (m.group(1) != null) {
                    r = m.group(1);
                }
            }
        }
        return r;
    }
}
