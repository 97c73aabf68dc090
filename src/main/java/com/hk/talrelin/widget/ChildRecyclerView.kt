/*
 * Nested list that, on every intercept check, asks its ancestors not to intercept the touch stream
 * so the inner list keeps the gesture, then falls back to normal RecyclerView interception.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义 RecyclerView 子 列表，防止滑动冲突（内嵌RecyclerView）
 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
 */
class ChildRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.onInterceptTouchEvent(e)
    }

}
