/*
 * Draws a filled downward arrow scaled to its bounds, using the shared paint from
 * BasePaintDrawable, and caches the outline path, rebuilding it only when the bounds size changes.
 */
package ui.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import ui.spinner.BasePaintDrawable;

public class ArrowDrawable extends BasePaintDrawable {
    /**
     * Because these start at 0, bounds of 0x0 never trigger a build, and the path stays empty.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    private Path path;

    public ArrowDrawable() {
        super();
        path = new Path();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int widgetWidth = bounds.width();
        int widgetHeight = bounds.height();
        if (lastWidth != widgetWidth || lastHeight != widgetHeight) {
            // Uses integer math: width 225 gives a shaft 30 wide, and width 100 gives 3000/225 =
            // 13.
            int arrowLineWidth = 30 * widgetWidth / 225;
            path.reset();
            // For a 30-wide shaft, offset is about 21.2 and slant about 42.4. The points trace the
            // tip, the left wing, up the shaft, across the top, down, and the right wing.
            float offset = arrowLineWidth * 0.70710677f;
            float slant = arrowLineWidth / 0.70710677f;
            path.moveTo(widgetWidth / 2f, widgetHeight);
            path.lineTo(0, widgetHeight / 2f);
            path.lineTo(offset, widgetHeight / 2f - offset);
            path.lineTo(widgetWidth / 2f - arrowLineWidth / 2f, widgetHeight - slant - arrowLineWidth / 2f);
            path.lineTo(widgetWidth / 2f - arrowLineWidth / 2f, 0);
            path.lineTo(widgetWidth / 2f + arrowLineWidth / 2f, 0);
            path.lineTo(widgetWidth / 2f + arrowLineWidth / 2f, widgetHeight - slant - arrowLineWidth / 2f);
            path.lineTo(widgetWidth - offset, widgetHeight / 2f - offset);
            path.lineTo(widgetWidth, widgetHeight / 2f);
            path.close();

            lastWidth = widgetWidth;
            lastHeight = widgetHeight;
        }
        canvas.drawPath(path, this.paint);
    }
}
