/*
 * Uploads local image files, lists of paths, picked media items and bitmaps to an object-storage
 * bucket, and hands back URLs that point at the image server's presign endpoint for each stored
 * object. Below Android 7.1 (N_MR1) each upload goes straight through the shared MinIO client, via
 * uploadImp or an inline putObject. On newer releases it goes through
 * UploadHttp.uploadSinglePicture. In every case the returned URL comes from getRealUrl, which
 * Base64-encodes the object key, the bucket and the MinIO endpoint into query parameters. The
 * overridden entry points start GlobalScope coroutines on the main dispatcher, so their callbacks
 * run on the main thread while direct client uploads move to the IO dispatcher.
 */
package com.taldabex.minio

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import base.utils.image.ImageUtil
import base.utils.io.file.ImageFileUtil
import com.luck.picture.lib.entity.LocalMedia
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.api.Common
import com.taldabex.commonlib.service.uploadimage.UploadImageService
import com.taldabex.minio.http.UploadHttp
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import io.minio.PutObjectOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.File
import kotlin.system.measureTimeMillis

class MinIoHandle : UploadImageService {
    fun uploadImage(path: String) {
        // Starts a fire-and-forget upload with an empty suffix and no-op callbacks, so the caller
        // gets no URL. The four-argument call picks the callback overload of uploadImp. Failures
        // only reach the log.
        GlobalScope.launch(Dispatchers.Main) {
            measureTimeMillis {
                withContext(Dispatchers.IO) {
                    uploadImp(path, "", {}, {})
                }
            }
        }
    }

    // Encoded query parameters for the presigned URL request
    fun getReqMap(saveFileName: String): Map<String, String> {
        // Builds the same three Base64 values that getRealUrl puts into its query string, returned
        // as a map under the keys key, bucket and endpoint.
        val encode = EncodeUtils.base64Encode2String(saveFileName.toByteArray())
        val bucketName = EncodeUtils.base64Encode2String(MinIoConfig.QD_BUCKET.toByteArray())
        val minIoEndpoint = EncodeUtils.base64Encode2String(Common.mHost.minIoEndpoint.toByteArray())
        return mapOf("key" to encode, "bucket" to bucketName, "endpoint" to minIoEndpoint)
    }

    // Uploads the file straight through the MinIO client and reports its presigned URL
    internal fun uploadImp(
        filePath: String, suffix: String, backResult: (String) -> Unit,
        error: (String) -> Unit
    ) {
        try {
            // The object key is the folder, a random name and the suffix, so same-named files from
            // different folders keep their own objects.
            val objectName = "image/business/${ImageUtil.randomName()}${suffix}"
            // Uses the client's file-path overload with null options, so the file is read from
            // disk. Any exception it throws skips backResult and lands in the catch.
            MyMinioClient.instance.getMinioClient().putObject(
                MinIoConfig.QD_BUCKET,
                objectName,
                filePath,
                null
            )
            // Runs only after putObject returned without throwing.
            backResult(getRealUrl(objectName))
        } catch (e: Exception) {
            LogUtils.dTag("devUser", "上传失败：${e.message}")
            // The message passed on is the exception text prefixed with "error:".
            error("error:${e.message}")
        }
    }

    /**
     * Needs no setup, because the client is taken from MyMinioClient.instance at each upload.
     */
    override fun init(context: Context?) {
    }

    override fun uploadImage(
        path: String,
        backResult: (String) -> Unit,
        error: (String?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            // Picks the transport by OS version. Older releases talk to MinIO directly, while
            // newer ones use the HTTP upload helper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                val url = withContext(Dispatchers.IO) { uploadImp(path, ".png") }
                // An empty string is how the two-argument uploadImp signals failure.
                if (url.isEmpty()) {
                    error(Utils.getApp().getString(com.taldabex.common.R.string.qd_upload_image_error4))
                } else {
                    backResult(url)
                }
            } else {
                // The key is made locally and passed to the server, and the returned URL is built
                // from this same local key.
                val objectName = "image/business/${ImageUtil.randomName()}.png"
                val result = UploadHttp.uploadSinglePicture(path, objectName)
                // A result that is neither Success nor Failure calls neither callback.
                if (result is ApiResult.Success) {
                    backResult(getRealUrl(objectName))
                } else if (result is ApiResult.Failure) {
                    error(Utils.getApp().getString(com.taldabex.common.R.string.qd_upload_image_error4))
                }
            }
        }
    }


    override fun uploadImage(
        pathList: MutableList<String>,
        backResult: (MutableList<String>) -> Unit,
        error: (String?) -> Unit
    ) {
        // An empty list reports an error and returns before any coroutine starts.
        if (pathList.isEmpty()) {
            error("list not empty")
            return
        }
        // Is shared by every coroutine below. They all run on Main, so the adds happen one at a
        // time on the main thread.
        val list = ArrayList<String>()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            // Starts one concurrent coroutine per path. URLs are appended in completion order,
            // which need not match pathList order.
            pathList.forEach { path ->
                GlobalScope.launch(Dispatchers.Main) {
                    val url = withContext(Dispatchers.IO) { uploadImp(path, ".png") }
                    if (url.isNotEmpty()) {
                        list.add(url)
                    } else {
                        error(Utils.getApp().getString(com.taldabex.common.R.string.qd_upload_image_error4))
                    }
                    LogUtils.dTag("devUser", "backList.size=${list.size}")
                    // backResult fires once every path has produced a URL. A failed path calls
                    // error instead and adds nothing, so the count then stays below pathList.size
                    // and backResult is not called.
                    if (list.size == pathList.size) {
                        backResult(list)
                    }
                }
            }
        } else {
            // Uploads one after another in a single coroutine
            GlobalScope.launch(Dispatchers.Main) {
                // Stays true once any item fails, so one bad item turns the final report into
                // error.
                var isError = false
                pathList.forEach { path ->
                    val one = async {
                        val objectName = "image/business/${ImageUtil.randomName()}.png"
                        UploadHttp.uploadSinglePicture(path, objectName)
                    }
                    val result = one.await()
                    // The URL is built from the key the server returns, not from the local objectName.
                    val key = (result as? ApiResult.Success)?.data?.key
                    if (key != null) {
                        list.add(getRealUrl(key))
                    } else {
                        isError = true
                        // A failure, or a success without a key, still adds a placeholder so the
                        // count reaches pathList.size and the final check runs, reporting error
                        // instead of backResult.
                        list.add("")
                    }
                    LogUtils.dTag("devUser", "backList.size=${list.size}")
                    // Can only be true after the last item, since each pass adds exactly one
                    // entry.
                    if (list.size == pathList.size) {
                        if (!isError) {
                            backResult(list)
                        } else {
                            error(Utils.getApp().getString(com.taldabex.common.R.string.qd_upload_image_error4))
                        }
                    }
                }
            }
        }
    }

    override fun uploadImageByBean(
        pathList: List<LocalMedia>,
        backResult: (List<LocalMedia>) -> Unit,
        error: (String?) -> Unit
    ) {
        // The same empty-list guard as the path-list overload.
        if (pathList.isEmpty()) {
            error("list not empty")
            return
        }
        val list = ArrayList<LocalMedia>()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            pathList.forEach {
                // Inside launch, it is still the LocalMedia from forEach, because the coroutine
                // block takes no parameter of its own.
                GlobalScope.launch(Dispatchers.Main) {
                    val startTime = System.currentTimeMillis()
                    val url = withContext(Dispatchers.IO) { uploadImp(it.path, ".png") }
                    if (url.isNotEmpty()) {
                        // Sets imageUrl on the caller's own LocalMedia objects, and the list hands
                        // back those same instances.
                        it.imageUrl = url
                        list.add(it)
                    } else {
                        error(Utils.getApp().getString(com.taldabex.common.R.string.qd_upload_image_error4))
                    }
                    val endTime = System.currentTimeMillis()
                    // The per-item time is only logged and never reaches the callbacks.
                    val elapsed = endTime - startTime
                    // Runs before the log line. As with paths, a failed item is not added, so the
                    // count stops short of pathList.size.
                    if (list.size == pathList.size) {
                        backResult(list)
                    }
                    LogUtils.dTag("devUser", "listSize=${list.size}---time=${elapsed}")
                }
            }
        } else {
            // Uploads one after another in a single coroutine
            GlobalScope.launch(Dispatchers.Main) {
                var isError = false
                pathList.forEach {
                    val one = async {
                        val objectName =
                            "image/business/${ImageUtil.randomName()}.png"
                        // Each item keeps its own local path and gets a fresh random key.
                        UploadHttp.uploadSinglePicture(it.path, objectName)
                    }
                    val result = one.await()
                    val key = (result as? ApiResult.Success)?.data?.key
                    if (key != null) {
                        // The URL comes from the key the server returned, not from the local
                        // objectName.
                        it.imageUrl = getRealUrl(key)
                        list.add(it)
                    } else {
                        isError = true
                        // A failed item, or one without a key, is added without an imageUrl, only so
                        // the count reaches pathList.size.
                        list.add(it)
                    }
                    LogUtils.dTag("devUser", "backList.size=${list.size}")
                    if (list.size == pathList.size) {
                        if (!isError) {
                            backResult(list)
                        } else {
                            error(Utils.getApp().getString(com.taldabex.common.R.string.qd_upload_image_error4))
                        }
                    }
                }
            }
        }
    }

    /**
     * Locks on this instance. The URL has the form imageServer +
     * "/v2/api/oss/getPresigned?key=..&bucket=..&endpoint=..". The Base64 values go into the query
     * without further URL encoding.
     */
    @Synchronized
    internal fun getRealUrl(saveFileName: String): String {
        LogUtils.dTag("devUser", "")
        val encode = EncodeUtils.base64Encode2String(saveFileName.toByteArray())
        val bucketName = EncodeUtils.base64Encode2String(MinIoConfig.QD_BUCKET.toByteArray())
        val minIoEndpoint = EncodeUtils.base64Encode2String(Common.mHost.minIoEndpoint.toByteArray())
        return "${Common.mHost.imageServer}/v2/api/oss/getPresigned?key=${encode}&bucket=${bucketName}&endpoint=${minIoEndpoint}"
    }

    @Synchronized
    private fun getRealUrl(saveFileName: String, bucketName: String): String {
        LogUtils.dTag("devUser", "")
        val encode = EncodeUtils.base64Encode2String(saveFileName.toByteArray())
        val bucketNameEnCode = EncodeUtils.base64Encode2String(bucketName.toByteArray())
        val minIoEndpoint = EncodeUtils.base64Encode2String(Common.mHost.minIoEndpoint.toByteArray())
        return "${Common.mHost.imageServer}/v2/api/oss/getPresigned?key=${encode}&bucket=${bucketNameEnCode}&endpoint=${minIoEndpoint}"
    }

    // Returns the presigned URL, or an empty string when the upload fails
    internal fun uploadImp(filePath: String, suffix: String): String {
        // Stays empty if putObject or getRealUrl throws. Callers test for emptiness to detect
        // failure.
        var url = ""
        try {
            val objectName = "image/business/${ImageUtil.randomName()}${suffix}"
            MyMinioClient.instance.getMinioClient().putObject(
                MinIoConfig.QD_BUCKET,
                objectName,
                filePath,
                null
            )
            url = getRealUrl(objectName)
            LogUtils.dTag("devUser", "上传成功-url=$url")
        } catch (e: Exception) {
            LogUtils.dTag("devUser", "上传失败：${e.message}")
        }
        return url

    }

    override fun uploadImage(
        bit: Bitmap,
        compress: Boolean,
        backResult: (String) -> Unit,
        error: (String?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                val url = withContext(Dispatchers.IO) {
                    try {
                        val objectName = "image/business/${ImageUtil.randomName()}.png"
                        // Passes the compress flag and MinIoConfig.IMAGE_MAX_SIZE to ImageUtil,
                        // and uploads the resulting bytes from memory without writing a file.
                        val bytes = ImageUtil.compressToBytes(bit, MinIoConfig.IMAGE_MAX_SIZE, compress)
                        MyMinioClient.instance.getMinioClient().putObject(
                            MinIoConfig.QD_BUCKET,
                            objectName,
                            ByteArrayInputStream(bytes),
                            PutObjectOptions(bytes.size.toLong(), 5368709020L)
                        )
                        getRealUrl(objectName)
                    } catch (e: Exception) {
                        LogUtils.dTag("devUser", "上传失败：${e.message}")
                        ""
                    }
                }
                if (url.isEmpty()) {
                    error(Utils.getApp().getString(com.taldabex.common.R.string.qd_upload_image_error4))
                } else {
                    backResult(url)
                }
            } else {
                // The newer path needs a file on disk for uploadSinglePicture. If externalCacheDir
                // is null, the template writes the text "null" in place of the directory.
                val cachePath = "${Utils.getApp().applicationContext.externalCacheDir?.absolutePath}" +
                        "${File.separator}${ImageUtil.randomName()}"
                // The key is derived from cachePath through ImageUtil.nameFromPath, so it is not
                // drawn independently.
                val objectName =
                    "image/business/${ImageUtil.nameFromPath(cachePath)}.png"

                val savedPath =
                    ImageFileUtil.saveToFile(cachePath, true, if (compress) ImageUtil.compressBitmap(bit, 4 * 1024L) else bit)
                // Uploads the path returned by saveToFile, not cachePath itself.
                val result = UploadHttp.uploadSinglePicture(savedPath, objectName)
                if (result is ApiResult.Success) {
                    backResult(getRealUrl(objectName))
                } else if (result is ApiResult.Failure) {
                    error(Utils.getApp().getString(com.taldabex.common.R.string.qd_upload_image_error4))
                }
            }
        }
    }

}
