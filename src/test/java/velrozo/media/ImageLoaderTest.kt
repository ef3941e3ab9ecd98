/*
 * Serves solid-colour bitmaps locally and loads them through Glide on a 360x640 dp xhdpi screen.
 * One image goes directly into an ImageView through ImageLoader and one goes through
 * GoodsItemAdapter in a two-column grid, and the test checks the pixels that reach each view.
 * Glide is torn down after each test so its singleton and caches start empty in the next one.
 */
package velrozo.media

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.taldabex.main.R
import com.taldabex.main.adapter.GoodsItemAdapter
import com.taldabex.main.entity.HomeGoodsItemBean
import com.taldabex.minio.awaitMain
import com.taldabex.servedImage
import com.taldabex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoaderTest {

    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun loadImagePutsTheServedBitmapInTheView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = servedImage("business/red", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        // Laid out at the bitmap's 20x10, so the view has a size and (10, 5) is the image's
        // centre.
        val view = ImageView(activity).apply { layout(0, 0, 20, 10) }

        ImageLoader.loadImage(activity, url, view)

        val bitmap = awaitMain { (view.drawable as? BitmapDrawable)?.bitmap }
        assertEquals(Color.RED, bitmap.getPixel(10, 5))
    }

    @Test
    fun goodsImageFillsItsSquareWithOnlyTheTopCornersRounded() {
        val url = servedImage("goods/green", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 2) }
        activity.setContentView(list)
        list.adapter = GoodsItemAdapter().apply { setList(listOf(HomeGoodsItemBean("苹果1号", "9.90", url, null))) }
        list.measure(0, 0)
        list.layout(0, 0, 720, 1280)
        val image = list.getChildAt(0).findViewById<ImageView>(R.id.iv_good)
        // Waits for a green centre pixel rather than for any BitmapDrawable, so only the served
        // image ends the wait.
        waitFor("the goods image") { (image.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) == Color.GREEN } == true }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // (720px - 36dp) / 2 at density 2
        assertEquals(324, image.layoutParams.height)
        // Transparent top corners with a green bottom-left corner show that only the top is
        // rounded.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(bitmap.width - 1, 0))
        assertEquals(Color.GREEN, bitmap.getPixel(0, bitmap.height - 1))
    }
}
