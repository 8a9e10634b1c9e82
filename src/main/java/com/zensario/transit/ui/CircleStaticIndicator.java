/*
 * Draws a fixed set of page dots from three caller-set values: the dot count, the current page and
 * whether the dots are centered. Each setter stores its value and calls invalidate(), so onDraw
 * recomputes size and spacing from the padded width and height on every draw. The radius shrinks
 * to fit both the short side and the count.
 */
package com.zensario.transit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots that does not scroll: the dot of the current page is filled, the others are
 * outlined. The dots run along the view's longer side, so a tall narrow view shows a column.
 */
public class CircleStaticIndicator extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPage = 0;
    private int circleCount = 0;
    private boolean centered = false;

    public CircleStaticIndicator(Context context) {
        this(context, null);
    }

    public CircleStaticIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleStaticIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
    }

    /**
     * A page outside 0..circleCount-1 leaves every dot outlined.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }

    /**
     * Centered dots sit in the middle of the long side; otherwise they start at its beginning.
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleCount <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A square view counts as horizontal, since height must exceed width for the dots to form
        // a column.
        boolean vertical = height > width;
        float longSide = vertical ? height : width;
        float shortSide = vertical ? width : height;
        // Each dot takes three radii along the long side: its diameter and a gap of one radius.
        float radius = Math.min(shortSide / 2f, longSide / (3f * circleCount));
        // A zero or negative padded size gives a radius of 0 or less, and drawing stops here.
        if (radius <= 0) {
            return;
        }
        // The outline grows with the dot, at a quarter of the radius, but is never thinner than
        // one pixel.
        strokePaint.setStrokeWidth(Math.max(1f, radius / 4f));
        float step = 3f * radius;
        // For example, a 300 by 30 padded area with 5 dots gives radius min(15, 20) = 15, limited
        // by the short side. When centered, start = (300 - 225) / 2 = 37.5, and the first dot sits
        // at 37.5 + 22.5 = 60.
        float start = centered ? (longSide - step * circleCount) / 2f : 0f;
        for (int i = 0; i < circleCount; i++) {
            float along = start + step * i + 1.5f * radius;
            float across = shortSide / 2f;
            float cx = getPaddingLeft() + (vertical ? across : along);
            float cy = getPaddingTop() + (vertical ? along : across);
            if (i == currentPage) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            } else {
                // A stroke is centered on its path, so shrinking the radius by half the stroke
                // width keeps the outline's outer edge where a filled dot's edge would be, e.g. 15
                // - 3.75 / 2 = 13.125.
                canvas.drawCircle(cx, cy, radius - strokePaint.getStrokeWidth() / 2f, strokePaint);
            }
        }
    }
}
