/*
 * Stand-in for com.fondesa.recyclerviewdivider.RecyclerViewDivider: the library is an AAR built
 * on androidx. An ItemDecoration that leaves `size` pixels below each row (and right of each
 * column but the last in a grid), not below the last item when hideLastDivider() was asked for;
 * the gap is painted with `color` unless asSpace() was asked for.
 */
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builder settings are copied once into final fields. getItemOffsets reserves a bottom gap under
 * each row, plus a right gap for grid cells that do not reach the last span. onDraw paints only
 * the bottom strip of each visible child, and paints nothing when asSpace was set.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int size;
    private final boolean space;
    private final boolean hideLast;
    private final Paint paint = new Paint();

    private RecyclerViewDivider(Builder b) {
        size = b.size;
        space = b.space;
        hideLast = b.hideLast;
        paint.setColor(b.color);
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(this);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && parent.getChildLayoutPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hideLast && isLast(view, parent) ? 0 : size);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            if (lp.getSpanIndex() + lp.getSpanSize() < spanCount) outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (space) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hideLast && isLast(child, parent)) continue;
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }

    public static class Builder {
        private int size = 1;
        private int color = Color.LTGRAY;
        private boolean space;
        private boolean hideLast;

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder asSpace() {
            space = true;
            return this;
        }

        public Builder hideLastDivider() {
            hideLast = true;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
