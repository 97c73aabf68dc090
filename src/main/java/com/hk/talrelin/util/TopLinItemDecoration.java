package com.hk.talrelin.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers for a list: the first item of each group (items whose getGroupName differ from
 * the item before) gets a header of titleHeight above it, drawn from getGroupView. The header of
 * the group at the top stays pinned there while its items scroll, pushed up by the next one.
 * Items whose group name is null get no header.
 */
public class TopLinItemDecoration extends RecyclerView.ItemDecoration {

    public interface PowerGroupListener {
        String getGroupName(int position);

        View getGroupView(int position);
    }

    private final PowerGroupListener listener;
    private final int titleHeight;

    private TopLinItemDecoration(Builder builder) {
        this.listener = builder.listener;
        this.titleHeight = builder.titleHeight;
    }

    private boolean isFirstInGroup(int position) {
        String name = listener.getGroupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !name.equals(listener.getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        outRect.set(0, position >= 0 && isFirstInGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The visible top in the children's coordinates (a scrolled parent keeps its scroll here).
        int visibleTop = parent.getScrollY() + parent.getPaddingTop();
        int pinned = -1;
        boolean pinnedHeaderShown = false;
        int nextHeaderTop = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);
            if (position < 0 || listener.getGroupName(position) == null) {
                continue;
            }
            if (pinned < 0 && child.getBottom() > visibleTop) {
                pinned = position;
            }
            if (isFirstInGroup(position)) {
                int top = child.getTop() - titleHeight;
                if (top >= visibleTop) {
                    drawHeader(c, position, left, right, top);
                    if (position == pinned) {
                        pinnedHeaderShown = true;
                    } else if (pinned >= 0 && position > pinned && top < nextHeaderTop) {
                        nextHeaderTop = top;
                    }
                }
            }
        }
        if (pinned >= 0 && !pinnedHeaderShown) {
            drawHeader(c, pinned, left, right, Math.min(visibleTop, nextHeaderTop - titleHeight));
        }
    }

    private void drawHeader(Canvas c, int position, int left, int right, int top) {
        View header = listener.getGroupView(position);
        if (header == null || right <= left) {
            return;
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(titleHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, right - left, titleHeight);
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    public static class Builder {
        private final PowerGroupListener listener;
        private int titleHeight;

        private Builder(PowerGroupListener listener) {
            this.listener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        /** Header height in px. */
        public Builder setTitleHeight(int titleHeight) {
            this.titleHeight = titleHeight;
            return this;
        }

        public TopLinItemDecoration build() {
            return new TopLinItemDecoration(this);
        }
    }
}
