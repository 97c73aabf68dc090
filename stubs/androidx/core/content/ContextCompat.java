/*
 * Stand-in for androidx.core.content.ContextCompat: androidx is not served here.
 * On API 23+ (all this app runs on) it is the Context's own getColor / getDrawable.
 */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
