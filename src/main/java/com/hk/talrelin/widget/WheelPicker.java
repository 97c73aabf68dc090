package com.hk.talrelin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical column of items, the selected one in the middle of the view, bold and
 * dark. An item is selected by a tap, by scrolling it to the middle (the wheel settles on the
 * nearest item when the scrolling stops) or by {@link #setCurrentPosition}; each selection calls
 * {@link OnWheelChangeListener#onWheelSelected} with the item and its position.
 * <p>
 * setDataList keeps the current position, even when the new list is shorter; callers clamp it.
 */
public class WheelPicker<T> extends ScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#AAAAAA");
    /** How long the wheel must stay still before it settles on an item. */
    private static final long SETTLE_DELAY = 100;

    private final LinearLayout column;
    private final int itemHeight;
    private final List<T> dataList = new ArrayList<>();
    private int currentPosition;
    private OnWheelChangeListener<T> onWheelChangeListener;
    /** Set when the selected item must be scrolled to the middle at the next layout. */
    private boolean scrollPending;
    /** Set by a drag, until the wheel has settled. */
    private boolean userScrolling;

    private final Runnable settle = this::settle;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDataList(List<T> dataList) {
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        column.removeAllViews();
        for (int i = 0; i < this.dataList.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(String.valueOf(this.dataList.get(i)));
            tv.setOnClickListener(v -> setCurrentPosition(position, true));
            column.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        highlight();
        scrollPending = true;
        requestLayout();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        setCurrentPosition(currentPosition, true);
    }

    /**
     * Selects the item at this position and tells the listener. A position outside the list is
     * ignored.
     *
     * @param smoothScroll whether the wheel rolls to the item or jumps there
     */
    public void setCurrentPosition(int currentPosition, boolean smoothScroll) {
        if (currentPosition < 0 || currentPosition >= dataList.size()) {
            return;
        }
        select(currentPosition);
        if (smoothScroll && isLaidOut()) {
            smoothScrollTo(0, currentPosition * itemHeight);
        } else {
            scrollPending = true;
            requestLayout();
            scrollTo(0, currentPosition * itemHeight);
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    private void select(int position) {
        currentPosition = position;
        highlight();
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(dataList.get(position), position);
        }
    }

    private void highlight() {
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView tv = (TextView) column.getChildAt(i);
            boolean selected = i == currentPosition;
            tv.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 15);
            tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room above the first and below the last item, so that each can reach the middle.
        int pad = Math.max(0, (MeasureSpec.getSize(heightMeasureSpec) - itemHeight) / 2);
        if (column.getPaddingTop() != pad) {
            column.setPadding(0, pad, 0, pad);
            scrollPending = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollTo(0, currentPosition * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            userScrolling = true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only a drag or fling settles on an item; scrolling done here has selected already.
        if (userScrolling) {
            removeCallbacks(settle);
            postDelayed(settle, SETTLE_DELAY);
        }
    }

    /**
     * Snaps to the item nearest the middle; a different item from the selected one is selected.
     */
    private void settle() {
        userScrolling = false;
        if (dataList.isEmpty()) {
            return;
        }
        int nearest = Math.round((float) getScrollY() / itemHeight);
        nearest = Math.max(0, Math.min(dataList.size() - 1, nearest));
        if (getScrollY() != nearest * itemHeight) {
            smoothScrollTo(0, nearest * itemHeight);
        }
        if (nearest != currentPosition) {
            select(nearest);
        }
    }

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
