/*
 * getItemOffsets reserves room after each item that hasDivider allows, and onDraw paints the
 * divider into that room. Both methods go through hasDivider and read the current divider field,
 * so they agree on which items get a divider and how large it is.
 */
package com.hk.talrelin.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the items of a list: below each item (orientation 1, vertical) or to the
 * right of it (0, horizontal). The theme's list divider unless setDrawable gives another. The
 * last item gets one too only when includeLast.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Values for the orientation argument. Any value other than VERTICAL lays the divider out
     * horizontally.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final boolean includeLast;
    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation, boolean includeLast) {
        this.orientation = orientation;
        this.includeLast = includeLast;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildLayoutPosition(view);
        // With no drawable (the theme has no list divider, or setDrawable(null) was called) no
        // item gets offsets or drawing.
        if (divider == null || position < 0) {
            return false;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 pass 'position < count - 1', and position 4 passes only
        // when includeLast. With no adapter, count is 0, so only includeLast lets an item through.
        return includeLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zeroed first so that every early return leaves no offset.
        outRect.set(0, 0, 0, 0);
        if (!hasDivider(view, parent)) {
            return;
        }
        if (orientation == VERTICAL) {
            // Drawables without an intrinsic size, such as plain colours, report -1. They get 0 px
            // here.
            outRect.bottom = Math.max(0, divider.getIntrinsicHeight());
        } else {
            outRect.right = Math.max(0, divider.getIntrinsicWidth());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Items that are GONE take no space, so they get no divider.
            if (child.getVisibility() == View.GONE || !hasDivider(child, parent)) {
                continue;
            }
            if (orientation == VERTICAL) {
                // Adding the translation keeps the divider attached to the item while the item is
                // moved or animated.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                // A vertical-list divider spans the list's width inside its padding, not just the
                // child's width.
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + Math.max(0, divider.getIntrinsicHeight()));
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                // A horizontal-list divider spans the child's own top to bottom.
                divider.setBounds(left, child.getTop(), left + Math.max(0, divider.getIntrinsicWidth()), child.getBottom());
            }
            divider.draw(c);
        }
    }
}
