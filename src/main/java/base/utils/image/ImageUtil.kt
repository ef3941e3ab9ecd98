/*
 * Names image files and encodes bitmaps to bytes under a size cap; it decodes the bytes back when
 * a smaller Bitmap is wanted.
 */
package base.utils.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

/**
 * 图片名称与压缩。大小上限以 KB 计。
 */
object ImageUtil {

    /** 路径中的文件名，不带目录和扩展名："/a/b/c1.jpg" 得到 "c1" */
    fun nameFromPath(path: String): String = File(path).nameWithoutExtension

    /** 随机文件名（不带扩展名） */
    fun randomName(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * 图片编码成字节：不压缩时原样编码为 PNG；压缩时编码为 JPEG，逐步降低质量（仍超出时再缩小尺寸）直到不超过 maxKb。
     */
    fun compressToBytes(bitmap: Bitmap, maxKb: Long, compress: Boolean): ByteArray {
        if (!compress) {
            return encode(bitmap, Bitmap.CompressFormat.PNG, 100)
        }
        var source = bitmap
        while (true) {
            var quality = 90
            var bytes = encode(source, Bitmap.CompressFormat.JPEG, quality)
            // Quality steps down 90, 80 and so on to 10, and stops at 10 even if the bytes are
            // still too large.
            while (bytes.size > maxKb * 1024 && quality > 10) {
                quality -= 10
                bytes = encode(source, Bitmap.CompressFormat.JPEG, quality)
            }
            // The cap is maxKb times 1024 bytes, so maxKb 200 allows 204800 bytes; once a side
            // reaches 1 pixel, the bytes are returned as they are.
            if (bytes.size <= maxKb * 1024 || source.width <= 1 || source.height <= 1) {
                return bytes
            }
            // Halves each side and starts again from quality 90, so 1000x800 becomes 500x400.
            source = Bitmap.createScaledBitmap(source, source.width / 2, source.height / 2, true)
        }
    }

    /** 压缩到不超过 maxKb 后的图片 */
    fun compressBitmap(bitmap: Bitmap, maxKb: Long): Bitmap {
        val bytes = compressToBytes(bitmap, maxKb, true)
        // Decodes the compressed JPEG bytes into a new bitmap.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private fun encode(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(format, quality, it) }.toByteArray()
}
