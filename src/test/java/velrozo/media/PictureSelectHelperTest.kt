/*
 * Opens the gallery through PictureSelectHelper with an empty list of selected media. It then
 * feeds two file paths to PictureSelector.pick and checks that the callback receives media with
 * those paths in the same order.
 */
package velrozo.media

import android.app.Activity
import android.app.Application
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PictureSelectHelperTest {

    @Test
    fun galleryPickOfTwoImagesReachesTheCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked: List<LocalMedia>? = null
        PictureSelectHelper.openGallery(activity, 9, mutableListOf()) { picked = it }

        assertTrue(PictureSelector.pick("/sdcard/DCIM/a.png", "/sdcard/DCIM/b.jpg"))
        assertEquals(listOf("/sdcard/DCIM/a.png", "/sdcard/DCIM/b.jpg"), picked!!.map { it.path })
    }
}
