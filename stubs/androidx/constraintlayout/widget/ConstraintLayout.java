/*
 * Stand-in for androidx.constraintlayout.widget.ConstraintLayout: androidx is not served here.
 * There is no constraint solver: children are placed by RelativeLayout's rules
 * (android:layout_below, layout_toEndOf, layout_alignParentEnd, layout_centerVertical, ...);
 * app:layout_constraint* attributes are not read.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConstraintLayout extends RelativeLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
