/*
 * Stand-in for androidx.appcompat.widget.AppCompatCheckedTextView: androidx is not served here.
 * The framework CheckedTextView (text plus a checked state the app toggles itself).
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class AppCompatCheckedTextView extends CheckedTextView {

    public AppCompatCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
