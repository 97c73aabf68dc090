/*
 * Image view that darkens everything outside a centered 345×180 dp crop window by drawing four
 * translucent rectangles over the image after the normal draw.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import com.hk.talrelin.util.SizeUtils

/**
 * 遮罩
 */
class CropView : androidx.appcompat.widget.AppCompatImageView {
    private val shadowPaint: Paint = Paint()
    private val mMatrix: Matrix = Matrix()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        init()
    }

    /**
     * Chains through the two-argument and three-argument constructors, so init runs twice on this
     * path and sets the same paint values again.
     */
    constructor(context: Context) : this(context,null){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val cropWidth = SizeUtils.dp2px(345f)
        val cropHeight = SizeUtils.dp2px(180f)

        // Half the leftover space above and below, e.g. a 600 px tall view with a 540 px window
        // leaves a 30 px top strip.
        val topShadowHeight = (height - cropHeight) / 2
        val leftShadowWidth = (width - cropWidth) / 2

        val topShadow = Rect(0, 0, width, topShadowHeight)
        canvas?.drawRect(topShadow,shadowPaint)

        // Side strips span only the window's rows, so they do not overlap the full-width top and
        // bottom strips.
        val rightShadow = Rect(leftShadowWidth + cropWidth, topShadowHeight, width, cropHeight + topShadowHeight)
        canvas?.drawRect(rightShadow,shadowPaint)

        val bottomShadow = Rect(0, cropHeight + topShadowHeight, width, height)
        canvas?.drawRect(bottomShadow,shadowPaint)

        val leftShadow = Rect(0, topShadowHeight, leftShadowWidth, cropHeight + topShadowHeight)
        canvas?.drawRect(leftShadow,shadowPaint)
    }


    fun init(){
        // Translucent black, so the image stays visible under the mask.
        shadowPaint.color = Color.parseColor("#70000000")
        shadowPaint.style = Paint.Style.FILL
    }
}
