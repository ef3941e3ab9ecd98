/*
 * Animated spinner that draws twelve rounded spokes around the centre of its bounds and rotates
 * them in 30-degree steps. An endlessly repeating ValueAnimator drives onAnimationUpdate, which
 * snaps the angle and invalidates. Draw rebuilds the spoke path only when the bounds size changes.
 * Start and stop attach and detach the update listener, so the animation must be started through
 * start.
 */
package ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotationAngle = 0;
    public ValueAnimator animator;
    public Path path;

    public SpinnerDrawable() {
        super();
        path = new Path();
        // Values run linearly from 30 to 3600 over 10 s, which is ten full turns, or one turn per
        // second; a null interpolator makes the animator linear.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int widgetWidth = bounds.width();
        int widgetHeight = bounds.height();
        // Spoke thickness scales with width but never drops below 1: width 220 gives radius 10,
        // and the spoke spans x 160 to 220.
        float radius = Math.max(1, widgetWidth / 22f);

        if (lastWidth != widgetWidth || lastHeight != widgetHeight) {
            path.reset();
            path.addCircle(widgetWidth - radius, widgetHeight / 2f, radius, Path.Direction.CW);
            path.addRect(widgetWidth - 5 * radius, widgetHeight / 2f - radius, widgetWidth - radius, widgetHeight / 2f + radius, Path.Direction.CW);
            path.addCircle(widgetWidth - 5 * radius, widgetHeight / 2f, radius, Path.Direction.CW);
            lastWidth = widgetWidth;
            lastHeight = widgetHeight;
        }
        // Save and restore undo all thirteen rotations, so the caller's canvas is left unchanged.
        canvas.save();
        canvas.rotate(rotationAngle, widgetWidth / 2f, widgetHeight / 2f);
        for (int i = 0; i < 12; i++) {
            // Twelve copies 30 degrees apart cover the full circle; alpha starts at 85 and rises
            // by 17 per spoke, kept within 255, so the spokes brighten clockwise.
            paint.setAlpha(Math.min(255, (i + 5) * 17));
            canvas.rotate(30, widgetWidth / 2f, widgetHeight / 2f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int angle = (int) animation.getAnimatedValue();
        // Truncating to multiples of 30 makes the spinner tick: 47 becomes 30, and 65 becomes 60.
        this.rotationAngle = (angle / 30) * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            // The listener is added here because stop removes it.
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
