/*
 * Upload response payload; every field is nullable and needs checking.
 */
package com.taldabex.minio.http

data class ResultBean constructor(
    val bucketName: String?,
    val etag: String?,
    val key: String?,
    val publicRead: Boolean?
)
