/*
 * Stand-in for androidx.appcompat.app.AppCompatDialog: androidx is not served here.
 * A real android.app.Dialog without the window title, as AppCompat's dialog themes have none.
 */
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context) {
        this(context, 0);
    }

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
