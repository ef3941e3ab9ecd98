/*
 * Writes a bitmap to a file as lossless PNG and will not replace an existing file unless overwrite
 * is set.
 */
package base.utils.io.file

import android.graphics.Bitmap
import java.io.File
import java.io.IOException

/**
 * 图片存文件。
 */
object ImageFileUtil {

    /**
     * 把图片以 PNG 存到 path（目录不存在时创建），返回存好的文件路径；文件已存在且 overwrite 为 false 时抛出 IOException。
     */
    fun saveToFile(path: String, overwrite: Boolean, bitmap: Bitmap): String {
        val file = File(path)
        if (file.exists() && !overwrite) {
            throw IOException("file exists: $path")
        }
        // Creates any missing parent directories; a path with no parent skips this step.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
