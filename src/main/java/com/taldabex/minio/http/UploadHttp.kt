/*
 * Turns local image files into multipart form parts for upload. uploadSinglePicture builds one
 * form, with the file plus Base64 text of the object key, bucket and endpoint. It then suspends on
 * the lazily created Retrofit service until the server's ApiResult arrives.
 */
package com.taldabex.minio.http

import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.api.Common
import com.taldabex.minio.MinIoConfig
import com.taldabex.minio.http.api.MinIoServiceCreator
import com.blankj.utilcode.util.EncodeUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object UploadHttp {
    fun addParam() {

    }

    /**
     * Wraps each file as a part named multipartFiles, typed image/png whatever the file really is;
     * an empty list gives an empty result.
     */
    private fun filesToMultipartBodyParts(files: List<File>): List<MultipartBody.Part> {
        val parts: MutableList<MultipartBody.Part> = ArrayList(files.size)
        for (file in files) {
            val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
            val part = MultipartBody.Part.createFormData("multipartFiles", file.name, requestBody)
            parts.add(part)
        }
        return parts
    }

    fun uploadImage(path: String) {
        val file = mutableListOf<File>()
        file.add(File(path))
        filesToMultipartBodyParts(file)
    }

    suspend fun uploadSinglePicture(path: String, objectName: String): ApiResult<ResultBean> {
        val file = File(path)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val fileBody = RequestBody.create(MediaType.parse("image/*"), file)
        //文件
        builder.addFormDataPart("file", file.name, fileBody)
        // Key, bucket and endpoint are sent encoded
        val encodeValueBase: String = EncodeUtils.base64Encode2String(objectName.toByteArray(Charsets.UTF_8))
        // Each value is turned into UTF-8 bytes and then Base64 text, so "ab" becomes "YWI=".
        val encodeBucketBase64: String = EncodeUtils.base64Encode2String(MinIoConfig.QD_BUCKET.toByteArray(Charsets.UTF_8))
        val endpoint = Common.mHost.minIoEndpoint
        val encodeEndpointBase64: String = EncodeUtils.base64Encode2String(endpoint.toByteArray(Charsets.UTF_8))
        builder.addFormDataPart("key", encodeValueBase)
        builder.addFormDataPart("bucketName", encodeBucketBase64)
        builder.addFormDataPart("endpoint", encodeEndpointBase64)
        // Unlike the three fields above, forDownload is sent as plain text.
        builder.addFormDataPart("forDownload", "1")
        // Only the built parts are passed on, because the service method takes a Part list and
        // adds its own multipart wrapper.
        return MinIoServiceCreator.minioApiService.uploadSingle(builder.build().parts())
    }


}
