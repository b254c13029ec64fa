/*
 * Draws a ring-shaped progress indicator inside its bounds. One Paint is reused for all three
 * shapes, with its style and colour switched between them. Ring width and colours are fixed
 * through the Builder. Progress, circle scale and the indeterminate flag change later, and each of
 * their setters calls invalidateSelf so the next draw uses the new value.
 */
package com.mellarel.mellarel.webservice.firebase.util.circularprogressdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * An outline ring, a progress arc drawn over it in the ring colour and a centre circle scaled by
 * circleScale. Determinate progress runs from 0 to 1; while indeterminate, progress is the arc's
 * turn in degrees.
 */
public class CircularProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final int ringWidth;
    private final int outlineColor;
    private final int ringColor;
    private final int centerColor;
    private float progress;
    /**
     * Starts at 0, so the centre circle has no size until setCircleScale is called.
     */
    private float circleScale;
    private boolean indeterminate;

    private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
        this.ringWidth = ringWidth;
        this.outlineColor = outlineColor;
        this.ringColor = ringColor;
        this.centerColor = centerColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the oval's edge, so half the ring width is taken off each side
        // and the ring stays inside the shorter side. For example, 100x80 bounds with a ring width
        // of 10 give a radius of (80 - 10) / 2 = 35.
        float radius = (Math.min(bounds.width(), bounds.height()) - ringWidth) / 2f;
        ringBounds.set(bounds.centerX() - radius, bounds.centerY() - radius,
                bounds.centerX() + radius, bounds.centerY() + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(outlineColor);
        canvas.drawOval(ringBounds, paint);

        paint.setColor(ringColor);
        if (indeterminate) {
            // Draws a fixed 90-degree arc that starts at the top and moves round with progress.
            // For example, progress 450 gives 450 % 360 - 90 = 0, which starts at three o'clock.
            canvas.drawArc(ringBounds, progress % 360 - 90, 90, false, paint);
        } else {
            // Progress is capped at 1 so the sweep never goes past a full turn. For example, 0.25
            // sweeps 90 degrees clockwise from the top.
            canvas.drawArc(ringBounds, -90, 360 * Math.min(progress, 1f), false, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        // At scale 1 the fill reaches the ring's inner edge. For example, radius 35 with ring
        // width 10 gives (35 - 5) * circleScale.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), (radius - ringWidth / 2f) * circleScale, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public float getCircleScale() {
        return circleScale;
    }

    public void setCircleScale(float circleScale) {
        this.circleScale = circleScale;
        invalidateSelf();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter sit on the shared paint, so they apply to the outline, the arc
        // and the centre alike.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the anti-aliased round shapes never cover the whole
        // rectangular bounds.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Any field left unset stays 0. A colour of 0 draws fully transparent, and a stroke width of 0
     * draws a hairline.
     */
    public static class Builder {
        private int ringWidth;
        private int outlineColor;
        private int ringColor;
        private int centerColor;

        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public CircularProgressDrawable create() {
            return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
        }
    }
}
