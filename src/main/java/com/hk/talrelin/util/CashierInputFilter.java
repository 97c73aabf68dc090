/*
 * Rebuilds the text as it would read after the edit, checks it against the pattern and then
 * against maxValue, and either rejects the edit by returning an empty string or accepts it,
 * sometimes with a "0" put in front.
 */
package com.hk.talrelin.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Money input: digits with at most two decimals, not above maxValue. An edit that would break
 * this is dropped; a leading "." becomes "0.".
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    private final BigDecimal maxValue;

    public CashierInputFilter(double maxValue) {
        this.maxValue = BigDecimal.valueOf(maxValue);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String insert = source.subSequence(start, end).toString();
        // The candidate text is the part before the edit, the inserted text, and the part after
        // the edit.
        String result = dest.subSequence(0, dstart) + insert + dest.subSequence(dend, dest.length());
        // Only a typed or pasted leading dot is prefixed. Deleting "1" from "1.5" leaves ".5",
        // which is not prefixed and still matches.
        if (result.startsWith(".") && dstart == 0 && insert.startsWith(".")) {
            insert = "0" + insert;
            result = "0" + result;
        }
        if (!MONEY.matcher(result).matches()) {
            return "";
        }
        // A trailing dot is completed before parsing, so "12." is compared as "12.0". "" and "."
        // are never compared.
        if (!result.isEmpty() && !".".equals(result) && new BigDecimal(result.endsWith(".") ? result + "0" : result).compareTo(maxValue) > 0) {
            return "";
        }
        // null accepts the source as typed. The changed insert replaces it.
        return insert.equals(source.subSequence(start, end).toString()) ? null : insert;
    }
}
