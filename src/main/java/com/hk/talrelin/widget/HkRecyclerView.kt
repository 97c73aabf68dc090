/*
 * While intercep is true, the RecyclerView intercepts every touch, so its children receive none.
 * While it is false, RecyclerView's normal interception applies.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class HkRecyclerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) :
    RecyclerView(context, attributeSet, style) {
    var intercep = false
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return if (intercep) true else super.onInterceptTouchEvent(e)
    }
}
