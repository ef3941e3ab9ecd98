/*
 * Base drawable holding one public Paint, set up as an anti-aliased opaque grey fill, that
 * subclasses draw with; the alpha, colour filter and colour setters all write straight into it.
 */
package ui.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class BasePaintDrawable extends Drawable {
    public Paint paint;

    public BasePaintDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xffAAAAAA);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * The colour's own alpha replaces any alpha set earlier through setAlpha.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * 透明度为半透明
     *
     * @return the opacity
     * @see PixelFormat#TRANSLUCENT
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
