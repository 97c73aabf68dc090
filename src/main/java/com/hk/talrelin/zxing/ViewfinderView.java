/*
 * Recomputes the frame square from the current size on every draw, then paints four mask bands
 * around it and eight corner bars on its edges, so a resize needs no extra handling. Corner sizes
 * are converted from dp once, in the constructor.
 */
package com.hk.talrelin.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 扫码取景框: laid over the camera preview, it darkens everything but a centred square (the
 * frame the code is held in) and marks the square's corners.
 */
public class ViewfinderView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only onDraw uses it; reusing it saves an allocation per draw.
     */
    private final Rect frame = new Rect();
    private final int cornerLength;
    private final int cornerWidth;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x60 over black leaves the preview visible, only darkened.
        maskPaint.setColor(Color.parseColor("#60000000"));
        cornerPaint.setColor(Color.parseColor("#2C88F3"));
        cornerLength = dp(20);
        cornerWidth = dp(4);
    }

    /**
     * Converts dp to px for this display, dropping any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The square takes 70% of the narrower side and sits a little above the middle.
        int side = Math.min(width, height) * 7 / 10;
        int left = (width - side) / 2;
        // Example: a 1000 by 2000 px view gives side 700, left 150 and top 650 - 140 = 510.
        int top = Math.max(0, (height - side) / 2 - side / 5);
        frame.set(left, top, left + side, top + side);

        // Side bands span only frame.top to frame.bottom, so the four rectangles cover the outside
        // once each and the dark alpha never doubles.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        // Two short bars at each corner.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, cornerPaint);
        // Each corner pairs a horizontal and a vertical bar flush with the square's outer edges,
        // overlapping in a cornerWidth square.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, cornerPaint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, cornerPaint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, cornerPaint);
    }
}
