/*
 * A Glide transformation that paints the source bitmap, through a clamped shader, into a pooled
 * ARGB_8888 bitmap of the source's own size. It paints a rounded rectangle inset by margin and
 * leaves the outside transparent; for TOP it then squares the lower corners again. Its identity is
 * radius, margin and cornerType: equals compares all three, and both hashCode and the disk cache
 * key come from getKey(), so equal settings share cache entries.
 */
package velrozo.media.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：在四周留出 margin 后，按 cornerType 把对应的角切成半径 radius 的圆角，其余角保持直角。
 */
public class RoundedCornerTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornerTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's width and height; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha, so the cut-off corners stay transparent.
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP shader maps source pixels to the same coordinates, so the inset shape shows the
        // matching part of the bitmap rather than a shrunk copy.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(bitmap);
        float right = width - margin;
        float bottom = height - margin;
        // For example, 200x100 with margin 0 and radius 24 fills the rectangle from 0,0 to 200,100
        // with 24 px corners.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // For example, with radius 24, margin 0 and height 100, the square rect spans y=24 to 100
        // and covers the bottom corners; min keeps its top within bottom when radius is larger
        // than the height.
        if (cornerType == CornerType.TOP) {
            // 下半部分用直角矩形盖住，只留上面两个圆角
            canvas.drawRect(new RectF(margin, Math.min(margin + radius, bottom), right, bottom), paint);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransformation && ((RoundedCornerTransformation) o).radius == radius
                && ((RoundedCornerTransformation) o).margin == margin && ((RoundedCornerTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKey().getBytes(StandardCharsets.UTF_8));
    }

    private String getKey() {
        // The key includes all three fields, so changing any of them gives a new cache key.
        return "RoundedCornerTransformation(" + radius + "," + margin + "," + cornerType + ")";
    }
}
