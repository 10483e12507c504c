/*
 * Draws a progress ring. Each setter stores its value and calls invalidate so onDraw repaints with
 * the new state; onDraw paints the unfinished part first, then the finished part clockwise from
 * the top.
 */
package com.calrorel.sdk.domain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring whose finished part (0 to 100) is drawn in one colour and the rest in another.
 */
public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;

    public ArcProgress(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 120 px wide view gets a 10 px stroke (never under 2), inset 5 px so the stroke stays
        // inside the view; progress 25 gives a 90 degree arc from -90 and 270 degrees for the
        // rest.
        float stroke = Math.max(2f, getWidth() / 12f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        float finished = 360f * progress / 100f;
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(bounds, -90 + finished, 360 - finished, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(bounds, -90, finished, false, paint);
    }
}
