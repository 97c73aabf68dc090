package com.hk.talrelin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon shade. A status bar that is not fully opaque lets the content lay
 * out behind it ("immersive"); setMargin then moves a view below it.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Fully transparent status bar over the content. */
    public static void immersive(Activity activity) {
        immersive(activity.getWindow(), Color.TRANSPARENT, 1f);
    }

    public static void immersive(Activity activity, int color) {
        immersive(activity.getWindow(), color, 1f);
    }

    /** Status bar in color, its opacity scaled by alpha (0 to 1). */
    public static void immersive(Activity activity, int color, float alpha) {
        immersive(activity.getWindow(), color, alpha);
    }

    /** Dark status bar icons (for light bars) when dark is true, light icons otherwise. */
    public static void darkMode(Activity activity, boolean dark) {
        setDarkIcons(activity.getWindow(), dark);
    }

    /** Status bar in color (opacity scaled by alpha) with dark icons. */
    public static void darkMode(Activity activity, int color, float alpha) {
        darkMode(activity.getWindow(), color, alpha);
    }

    public static void darkMode(Window window, int color, float alpha) {
        immersive(window, color, alpha);
        setDarkIcons(window, true);
    }

    /** Adds the status bar height to the view's top margin. */
    public static void setMargin(Context context, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(context);
            view.setLayoutParams(lp);
        }
    }

    private static void immersive(Window window, int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor((color & 0x00FFFFFF) | (a << 24));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (a < 255) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    private static void setDarkIcons(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
