/*
 * Tests MinIoHandle uploads against BackendStub started for all hosts. The upload callbacks land
 * on the main looper, so awaitMain keeps idling that looper until the callback has stored a
 * result. The tests cover two files with the same name going to separate URLs in order, an empty
 * list being refused, a missing file giving the error text, and a bitmap being saved, uploaded and
 * served.
 */
package com.taldabex.minio

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import backend.BackendStub
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

/** Runs the main looper (where the upload callbacks land) until [value] gives a result. */
fun <T> awaitMain(value: () -> T?): T {
    // Polls for at most 10 seconds. check then throws IllegalStateException rather than hanging
    // the test.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idles before reading, so callbacks already queued on the main looper run first.
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "no result within 10 s" }
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the failed upload runs last: OkHttp 3 pools its connection with the unsent request still buffered (a missing
// file fails inside RequestBody.writeTo), and the next uploads on that client fail with it
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MinIoHandleTest {
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private lateinit var server: String

    @Before
    fun setUp() {
        // Keeps the base URL of the started server, which the presigned URLs must start with.
        // reset restores the stub data.
        server = BackendStub.startForAllHosts()
        BackendStub.reset()
    }

    /**
     * Writes the bytes under the cache dir, creating any subfolders, and returns the path.
     * Subfolders let two files share the name IMG_0001.jpg.
     */
    private fun file(name: String, vararg bytes: Byte) = File(app.cacheDir, name).apply { parentFile!!.mkdirs(); writeBytes(bytes) }.path

    @Test
    fun twoSameNamedPathsGiveTheirOwnPresignedUrlsInOrderAndTheServerServesEachFile() {
        val paths = mutableListOf(file("DCIM/IMG_0001.jpg", 1, 2, 3), file("Download/IMG_0001.jpg", 4, 5, 6, 7))
        var urls: List<String>? = null
        // The error callback throws, so any upload failure fails the test.
        MinIoHandle().uploadImage(paths, { urls = it }, { throw AssertionError(it) })

        awaitMain { urls }.let {
            assertEquals(2, it.size)
            assertTrue(it[0], it[0].startsWith("$server/v2/api/oss/getPresigned?key="))
            // The two files hold different bytes (3 and 4 of them). Matching each URL to its own
            // file proves the order is kept and neither upload overwrote the other.
            assertArrayEquals(File(paths[0]).readBytes(), URL(it[0]).readBytes())
            assertArrayEquals(File(paths[1]).readBytes(), URL(it[1]).readBytes())
        }
    }

    @Test
    fun uploadFailuresAnEmptyListIsRefusedAndAFailedUploadGivesTheErrorText() {
        var error: String? = null
        MinIoHandle().uploadImage(mutableListOf(), { throw AssertionError(it) }, { error = it })
        // Checked at once, with no wait: an empty list is refused before any upload starts.
        assertEquals("list not empty", error)

        error = null
        // The file is never written, so the upload fails while reading it and reports the string
        // resource text.
        MinIoHandle().uploadImage(File(app.cacheDir, "missing.png").path, { throw AssertionError(it) }, { error = it })
        assertEquals(app.getString(com.taldabex.common.R.string.qd_upload_image_error4), awaitMain { error })
    }

    @Test
    fun aBitmapIsSavedUploadedAndServedAtItsUrl() {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        var url: String? = null
        // The URL arrives through the success callback once the saved bitmap has been uploaded.
        MinIoHandle().uploadImage(bitmap, true, { url = it }, { throw AssertionError(it) })

        val served = URL(awaitMain { url }).readBytes()
        val decoded = BitmapFactory.decodeByteArray(served, 0, served.size)
        assertEquals(40, decoded.width)
        val pixel = decoded.getPixel(20, 15) // compressed as JPEG: close to blue
        // The loose thresholds allow for JPEG compression error in the solid blue pixel.
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16)
    }
}
