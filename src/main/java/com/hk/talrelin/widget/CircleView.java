/*
 * One anti-aliased fill paint is set up in the constructor and reused, so onDraw allocates
 * nothing. The colour is fixed in code, and no layout attribute changes it.
 */
package com.hk.talrelin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点: a filled circle as large as the view allows, centred (the refund progress marker).
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Passing null attrs gives the same paint as a view inflated from a layout.
     */
    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#2C88F3"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the shorter side: a 40 by 24 px view gets radius 12, touching only the top and
        // bottom edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
