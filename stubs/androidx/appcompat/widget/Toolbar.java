/*
 * Stand-in for androidx.appcompat.widget.Toolbar: androidx is not served here.
 * It is the framework's android.widget.Toolbar (title, navigation icon and click, menu), so a
 * layout sets it up with the framework attributes (android:title, android:navigationIcon, ...).
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
