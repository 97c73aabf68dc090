/*
 * Implements a keypad adding machine for yuan amounts with up to two decimals, plus conversions
 * between yuan and fen. Each key goes through onKeyEvent, which edits the entry being typed, folds
 * it into a running total, shows the sum, clears, or deletes a character, and returns the text to
 * display. The entry and the total are static buffers shared by every caller in the process, so
 * one stream of keys feeds one calculation.
 */
package com.hk.talrelin.util;

import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Calculator {
    private static final String TAG = "Calculator";
    private static final String DOT = ".";
    private static final String ZERO = "0";
    private static final String FORMAT = "0.##";
    /**
     * The whole-number part grows only while its value is below this, checked before appending:
     * "100000" still takes a digit to "1000000", after which digits and the dot are refused.
     */
    private static final double MAX_LIMIT = 1000000;
    public static final double AMOUNT_MAX_VALUE = 999999.99;

    public interface KeyCode {
        public final char _P     = '+';
        public final char _E     = '=';
        public final char _C     = 'c';
        public final char _B     = 'b';
        public final char _D     = '.';
        public final char _0     = '0';
        public final char _1     = '1';
        public final char _2     = '2';
        public final char _3     = '3';
        public final char _4     = '4';
        public final char _5     = '5';
        public final char _6     = '6';
        public final char _7     = '7';
        public final char _8     = '8';
        public final char _9     = '9';
    }
    
    /**
     * Text of the amount being typed; it is empty after plus, clear, or at start.
     */
    private static StringBuilder inpBuf = new StringBuilder();
    /**
     * Running total as "0.##" text; it is empty when no total has been taken yet.
     */
    private static StringBuilder addbuf = new StringBuilder();

    public static String onKeyEvent(char keycode) {
        Log.d(TAG, "onKeyEvent ["+keycode+"]");
        switch(keycode) {
            case KeyCode._P:
                return doAdd();
            case KeyCode._E:
                return doSum();
            case KeyCode._C:
                return reset();
            case KeyCode._B:
                return doBackSpace();
            case KeyCode._D:
            case KeyCode._0:
            case KeyCode._1:
            case KeyCode._2:
            case KeyCode._3:
            case KeyCode._4:
            case KeyCode._5:
            case KeyCode._6:
            case KeyCode._7:
            case KeyCode._8:
            case KeyCode._9:
                return check(keycode);
        }
        
        return "";
    }
    
    /**
     * Applies the input rules to one digit or dot and returns the entry; a refused key returns it
     * unchanged.
     */
    private static String check(char keycode) {
        if(inpBuf.length() == 0) {
            if(keycode == KeyCode._D) {
                inpBuf.append(ZERO);
            }
            inpBuf.append(keycode);
        } else if(inpBuf.toString().contains(DOT)) {
            // Once a dot exists, further dots are dropped and digits are taken only while fewer
            // than two follow it: "1.2" gives 3 - 1 = 2 and becomes "1.23", which gives 3 and
            // refuses more.
            if(keycode != KeyCode._D && inpBuf.length()-inpBuf.indexOf(DOT) <= 2) {
                inpBuf.append(keycode);
            }
        } else {
            // A lone leading zero is dropped before a digit, so "0" then "5" reads "5". Before a
            // dot the zero stays, to form "0.".
            if(inpBuf.charAt(0) == KeyCode._0 && keycode != KeyCode._D) {
                inpBuf.deleteCharAt(0);
            }
            if(inpBuf.length() == 0 || Double.parseDouble(inpBuf.toString()) < MAX_LIMIT) {
                inpBuf.append(keycode);
            }

        }

        return inpBuf.toString();
    }

    /**
     * Starts a fresh entry with amt as the running total; amt must be text BigDecimal can parse,
     * because doAdd and doSum read it back.
     */
    public static String reset(String amt) {
        inpBuf = new StringBuilder();
        addbuf = new StringBuilder(amt);
        return amt;
    }
    
    public static String reset() {
        inpBuf = new StringBuilder();
        addbuf = new StringBuilder();
        
        return ZERO;
    }
    
    /**
     * Adds the entry to the total, clears the total and makes the result the new editable entry,
     * so further keys continue from it. "0.##" drops trailing zeros: 1.50 shows "1.5", 2.00 shows
     * "2".
     */
    public static String doSum() {
        DecimalFormat df2 = new DecimalFormat(FORMAT, new DecimalFormatSymbols(Locale.US));
        BigDecimal bg1 = new BigDecimal(0);
        BigDecimal bg2 = new BigDecimal(0);
        if(inpBuf.length() > 0) {
            bg1 = new BigDecimal(inpBuf.toString());
        }
        if(addbuf.length() > 0) {
            bg2 = new BigDecimal(addbuf.toString());
        }
        bg1 = bg1.add(bg2);
        addbuf = new StringBuilder();
        inpBuf = new StringBuilder(df2.format(bg1.doubleValue()));
        return inpBuf.toString();
    }
    
    /**
     * Folds the entry into the total, clears the entry and returns the total: total "1.5" with
     * entry "2.25" gives "3.75". With no entry the total shows unchanged.
     */
    public static String doAdd() {
        // Locale.US keeps the dot as decimal separator, so the stored total parses again with
        // BigDecimal whatever the device locale.
        DecimalFormat df2 = new DecimalFormat(FORMAT, new DecimalFormatSymbols(Locale.US));
        BigDecimal bg1 = new BigDecimal(0);
        BigDecimal bg2 = new BigDecimal(0);
        if(inpBuf.length() > 0) {
            bg1 = new BigDecimal(inpBuf.toString());
        }
        if(addbuf.length() > 0) {
            bg2 = new BigDecimal(addbuf.toString());
        }
        bg1 = bg1.add(bg2);
        addbuf = new StringBuilder(df2.format(bg1.doubleValue()));
        inpBuf = new StringBuilder();
        return addbuf.toString();
    }

    /**
     * Deletes from the entry first and from the total only when no entry is left, returning what
     * to display.
     */
    private static String doBackSpace() {
        if(inpBuf.length() > 0) {
            inpBuf.deleteCharAt(inpBuf.length() - 1);
            if(inpBuf.length() != 0){
                return inpBuf.toString();
            } 
            if(addbuf.length() != 0){
                return addbuf.toString();
            }
            return ZERO;
	    } 
        // With no entry the total itself is trimmed: "12.5" becomes "12.".
        if(addbuf.length() > 0){
			addbuf.deleteCharAt(addbuf.length() - 1);
            if(addbuf.length() != 0){
                return addbuf.toString();
            } 
            return ZERO;
        }
        return ZERO;
    }
	
    /**
     * Converts a yuan string to whole fen, so "12.34" gives 1234; null or non-numeric text returns
     * 0.
     */
    public static int parserAmount(String amountStr) {
        double mount = 0L;
        try {
            mount = Double.parseDouble(amountStr);
        } catch (Exception e) {
            return 0;
        }
        // round so that amounts like 0.29 are not truncated to 28
        return (int) Math.round(mount * 100);
    }

	 /**
     * 分换成元
     *
     * @param amt
     * @return
     */
    public static String fen2Yuan(long amt) {
        DecimalFormat df2 = new DecimalFormat("0.00");
        BigDecimal bg1 = new BigDecimal(amt);
        BigDecimal bg2 = new BigDecimal(100);
        // Dividing by 100 always terminates, so this unscaled divide cannot throw; 5 fen gives
        // "0.05".
        bg1 = bg1.divide(bg2);
        return df2.format(bg1.doubleValue());
    }

    /**
     * 元换成分
     *
     * @param amt
     * @return
     */
    public static Long yuan2Fen(String amt) {
        // Non-numeric text throws NumberFormatException; "12.345" becomes 1234.5 and rounds half
        // up to 1235.
        BigDecimal bg1 = new BigDecimal(amt);
        BigDecimal bg2 = new BigDecimal(100);
        return bg1.multiply(bg2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }
	 /**
     * 分换成元
     *
     * @param amt
     * @return
     */
    public static String fen2YuanRmb(long amt) {
        DecimalFormat df2 = new DecimalFormat("0.00");
        BigDecimal bg1 = new BigDecimal(amt);
        BigDecimal bg2 = new BigDecimal(100);
        bg1 = bg1.divide(bg2);
        return "¥"+df2.format(bg1.doubleValue());
    }
}
