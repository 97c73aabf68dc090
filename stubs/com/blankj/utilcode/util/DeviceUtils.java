/*
 * Stand-in for blankj utilcode's DeviceUtils: utilcode is served only as an AAR.
 * Reads android.os.Build.
 */
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The model with its spaces removed (as utilcode gives it), "" when unknown. */
    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }
}
