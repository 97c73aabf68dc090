/*
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager: androidx is not served here.
 * Marks a RecyclerView as a vertical list; the stand-in RecyclerView does the stacking.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public int getOrientation() {
        return VERTICAL;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
