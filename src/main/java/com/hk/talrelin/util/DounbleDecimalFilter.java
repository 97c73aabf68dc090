package com.hk.talrelin.util;

/**
 * Amount input with at most two decimals and no upper limit.
 */
public class DounbleDecimalFilter extends CashierInputFilter {

    public DounbleDecimalFilter() {
        super(Double.MAX_VALUE);
    }
}
