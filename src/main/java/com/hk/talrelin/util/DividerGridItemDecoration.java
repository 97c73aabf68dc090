package com.hk.talrelin.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the cells of a grid: every column gets the same width whatever the gaps.
 * Built with a divider drawable (the Context form) it also draws that divider in the gaps.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /** 0: taken from the grid layout manager. */
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    /** Gap at the outer edges of the grid. */
    private final int edgeSpacing;
    private Drawable divider;

    /** spacing px between cells, and around the grid too when includeEdge. */
    public DividerGridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge ? spacing : 0);
    }

    /** Gaps in px between columns, between rows and at the edges; columns from the layout manager. */
    public DividerGridItemDecoration(int horizontalSpacing, int verticalSpacing, int edgeSpacing) {
        this(0, horizontalSpacing, verticalSpacing, edgeSpacing);
    }

    /** The theme's list divider between the cells. */
    public DividerGridItemDecoration(Context context) {
        this(0, 0, 0, 0);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    private DividerGridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, int edgeSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    private int hGap() {
        return divider == null ? horizontalSpacing : Math.max(1, divider.getIntrinsicWidth());
    }

    private int vGap() {
        return divider == null ? verticalSpacing : Math.max(1, divider.getIntrinsicHeight());
    }

    private int spanCount(RecyclerView parent) {
        if (spanCount > 0) {
            return spanCount;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return Math.max(1, ((GridLayoutManager) manager).getSpanCount());
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return Math.max(1, ((StaggeredGridLayoutManager) manager).getSpanCount());
        }
        return 1;
    }

    private static int itemCount(RecyclerView parent) {
        return parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int span = spanCount(parent);
        int column = position % span;
        int row = position / span;
        int lastRow = (Math.max(1, itemCount(parent)) - 1) / span;
        int h = hGap();
        // Each cell gives up the same width: the two edges plus the gaps between columns, shared.
        int share = (2 * edgeSpacing + (span - 1) * h) / span;
        int left = edgeSpacing + column * (h - share);
        outRect.left = left;
        outRect.right = share - left;
        outRect.top = row == 0 ? edgeSpacing : vGap();
        outRect.bottom = row == lastRow ? edgeSpacing : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int span = spanCount(parent);
        int count = itemCount(parent);
        int lastRow = (Math.max(1, count) - 1) / span;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);
            if (position < 0) {
                continue;
            }
            if (position / span < lastRow) {
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + hGap(), child.getBottom() + vGap());
                divider.draw(c);
            }
            if (position % span < span - 1 && position < count - 1) {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + hGap(), child.getBottom());
                divider.draw(c);
            }
        }
    }
}
