package velrozo.media

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import backend.BackendStub
import com.bumptech.glide.Glide
import com.taldabex.minio.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoaderTest {

    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun loadImagePutsTheServedBitmapInTheView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // stored in the stand-in's object store (the MinIO client's path), which serves it back by GET
        val url = "${BackendStub.startForAllHosts()}/taldabex2-saas-public/image/business/red.png"
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            outputStream.use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            assertEquals(200, responseCode)
        }
        val view = ImageView(activity).apply { layout(0, 0, 20, 10) }

        ImageLoader.loadImage(activity, url, view)

        val bitmap = awaitMain { (view.drawable as? BitmapDrawable)?.bitmap }
        assertEquals(Color.RED, bitmap.getPixel(10, 5))
    }
}
