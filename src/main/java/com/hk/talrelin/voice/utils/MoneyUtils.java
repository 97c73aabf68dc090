/*
 * Turns a non-negative int amount into a string of Arabic digits mixed with Chinese place units,
 * with runs of zeros collapsed and the trailing yuan unit dropped.
 */
package com.hk.talrelin.voice.utils;

/**
 * 金额大写转换
 */
public class MoneyUtils {

    private static final char[] CHINESE_UNIT = {'元', '拾', '佰', '仟', '万',     //0 - 4
            '拾', '佰', '仟', '亿', '拾',    //5 - 9
            '佰', '仟'};                     //10, 11
    private static final char[] NUM = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    public static String readInt(int moneyNum) {
        if (moneyNum == 0) {
            return "0";
        }
        if (moneyNum == 10) {
            return "拾";
        }
        if (moneyNum > 10 && moneyNum < 20) {
            return "拾" + moneyNum % 10;
        }

        // Each pass puts the next unit and then the lowest digit in front, so 1005 builds
        // "1仟0佰0拾5元", which the replacements below turn into "1仟05". A negative amount skips the
        // loop and yields "".
        int i = 0;
        String res = "";
        while (moneyNum > 0) {
            res = CHINESE_UNIT[i++] + res;
            res = NUM[moneyNum % 10] + res;
            moneyNum = moneyNum / 10;
        }

        return res.replaceAll("0[拾佰仟]", "0")
                .replaceAll("0+亿", "亿")
                .replaceAll("0+万", "万")
                .replaceAll("0+元", "元")
                .replaceAll("0+", "0")
                .replace("元", "");
    }
}
