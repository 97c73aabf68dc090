/*
 * Reports whether a call comes within 500 ms of the previous one, using a single timestamp shared
 * by all callers; the first call returns false.
 */
package com.hk.talrelin.util;

public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick = false;
        } else {
            isClick = true;
        }
        // The timestamp is updated even on a rejected click, so taps repeated faster than 500 ms
        // keep returning true.
        lastClickTime = currentTime;
        return isClick;
    }

}
