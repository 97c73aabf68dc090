/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x): the
 * library is an AAR built on androidx. A FrameLayout holding its content (e.g. a RecyclerView) as
 * a normal child. autoRefresh, or a pull down of at least 60dp while the content is at its top,
 * starts a refresh; a pull up of at least 60dp while the content is at its bottom starts a load
 * (when enabled and not marked as having no more data). Either one moves the state, tells the
 * OnMultiPurposeListener of the change and calls the listeners on the next main-looper turn;
 * finishRefresh / finishLoadMore end it. With setDisableContentWhenRefresh/Loading the content
 * gets no touches while refreshing/loading. No header or footer is drawn.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A FrameLayout that turns vertical drags into refresh and load-more states. onInterceptTouchEvent
 * takes over a gesture once it passes the touch slop toward an edge the first child can't scroll
 * past, and onTouchEvent moves the state and starts the action on release. Unlike the library, it
 * draws no header or footer, never moves the content, and never calls the listener's moving,
 * released or start-animator callbacks.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float trigger;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean disableContentWhenRefresh, disableContentWhenLoading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
    }

    public void setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
    }

    public void autoRefresh() {
        if (state == RefreshState.None) startRefresh();
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    public void finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            // The header is passed as null here, where the library passes its RefreshHeader, and
            // the state then drops straight to None with no finish animation.
            if (multiPurposeListener != null) multiPurposeListener.onHeaderFinish(null, success);
            setState(RefreshState.None);
        }
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            // The footer is null here as well, where the library passes its RefreshFooter.
            if (multiPurposeListener != null) multiPurposeListener.onFooterFinish(null, success);
            setState(RefreshState.None);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        handler.post(() -> {
            if (state != RefreshState.Refreshing) return;
            if (refreshListener != null) refreshListener.onRefresh(this);
            if (multiPurposeListener != null) multiPurposeListener.onRefresh(this);
        });
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && (loadMoreListener != null || multiPurposeListener != null);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        handler.post(() -> {
            if (state != RefreshState.Loading) return;
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
            if (multiPurposeListener != null) multiPurposeListener.onLoadMore(this);
        });
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (multiPurposeListener != null) multiPurposeListener.onStateChanged(this, old, newState);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (state == RefreshState.Refreshing && disableContentWhenRefresh
                || state == RefreshState.Loading && disableContentWhenLoading) {
            return true;
        }
        if (state != RefreshState.None) return false;
        View content = content();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    pulling = 1;
                } else if (dy < -touchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) {
                    pulling = -1;
                }
                break;
            default:
                pulling = 0;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0 && state == RefreshState.None) {
                    pulling = dy > touchSlop ? 1 : dy < -touchSlop && canLoadMore() ? -1 : 0;
                }
                if (pulling == 1) {
                    setState(dy >= trigger ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling == 1) {
                    if (state == RefreshState.ReleaseToRefresh) {
                        setState(RefreshState.RefreshReleased);
                        startRefresh();
                    } else {
                        setState(RefreshState.None);
                    }
                } else if (pulling == -1 && -dy >= trigger && state == RefreshState.None) {
                    startLoadMore();
                }
                pulling = 0;
                return true;
            default:
                if (pulling == 1) setState(RefreshState.None);
                pulling = 0;
                return true;
        }
    }
}
