/*
 * FrameLayout that paints a filled, anti-aliased rounded rectangle behind its children. The radius
 * and colour are read from the FilletLayout styleable, and the colour can be changed at runtime.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hk.talrelin.R;

/**
 * 修改圆角布局
 */
public class FilletLayout extends FrameLayout {
    private Paint paint;
    private float conners;
    private int bgColor;

    public FilletLayout(Context context) {
        this(context,null);
    }

    public FilletLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilletLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: index 1 is the corner radius (default 5, in pixels) and
        // index 0 is the fill colour (default white).
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FilletLayout);
        conners = attributes.getDimension(1,5f);
        bgColor = attributes.getColor(0, Color.parseColor("#FFFFFF"));
        attributes.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting here rather than in onDraw works even when the ViewGroup skips onDraw. Drawing
        // before super.dispatchDraw keeps the children on top of the rounded fill.
        paint.setColor(bgColor);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getWidth();
        rectF.bottom = getHeight();
        canvas.drawRoundRect(rectF,conners,conners,paint);//四个边圆角
        super.dispatchDraw(canvas);
    }

    /**
     * invalidate() schedules a redraw, so the new colour shows straight away.
     */
    public void setBgColor(int bgColor){
        this.bgColor = bgColor;
        invalidate();
    }
}
