/*
 * Draws each drawable into a bitmap with Robolectric's native graphics and finds the box of
 * non-transparent pixels. It checks that ArrowDrawable covers its 100x100 bounds and that
 * SpinnerDrawable stays within them. The spinner is then started, the main looper's clock is
 * advanced and its angle is checked.
 */
package ui.spinner

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ui.arrow.ArrowDrawable
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawablesTest {

    /** Painted extent (left, top, right, bottom) in a 200x200 bitmap, bounds 0..100. */
    private fun paintedArea(d: Drawable): IntArray {
        // Twice the bounds, so paint outside 0..100 still lands in the bitmap and widens the box.
        val bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        d.setBounds(0, 0, 100, 100)
        d.draw(Canvas(bmp))
        val px = IntArray(200 * 200).also { bmp.getPixels(it, 0, 200, 0, 0, 200, 200) }
        // Starts inverted, so a drawable that paints nothing returns 200, 200, -1, -1 and fails
        // every range check.
        val box = intArrayOf(200, 200, -1, -1)
        for (x in 0 until 200) for (y in 0 until 200) if (px[y * 200 + x] != 0) {
            box[0] = minOf(box[0], x); box[1] = minOf(box[1], y)
            box[2] = maxOf(box[2], x); box[3] = maxOf(box[3], y)
        }
        return box
    }

    @Test
    fun arrowFillsItsBounds() {
        val box = paintedArea(ArrowDrawable())
        // The edge ranges allow one pixel of antialiasing; 99 is the last pixel inside bounds that
        // end at 100.
        assertTrue(box.joinToString(), box[0] in 0..1 && box[1] in 0..1 && box[2] in 98..99 && box[3] in 98..99)
    }

    @Test
    fun spinnerDrawsInBoundsAndTurnsWhileStarted() {
        val spinner = SpinnerDrawable()
        val box = paintedArea(spinner)
        assertTrue(box.joinToString(), box[0] >= 0 && box[1] >= 0 && box[2] in 90..99 && box[3] in 90..99)

        spinner.start()
        assertTrue(spinner.isRunning)
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS)
        val turned = spinner.rotationAngle
        assertNotEquals(0, turned)
        // Expects whole steps of 30, so after 1.5 s the angle must be a nonzero multiple of 30.
        assertEquals(0, turned % 30)
        spinner.stop()
        assertFalse(spinner.isRunning)
    }
}
