/*
 * Stand-in for androidx.appcompat.widget.PopupMenu: androidx is not served here.
 * The framework android.widget.PopupMenu (menu, inflater, show, OnMenuItemClickListener).
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
