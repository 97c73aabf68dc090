/*
 * A LinearLayout that takes every touch away from its children while intercep is true. While it is
 * false, it intercepts as a plain LinearLayout.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class HkLinearLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) :
    LinearLayout(context, attributeSet, style) {
    var intercep = false
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (intercep) true else super.onInterceptTouchEvent(ev)
    }
}
