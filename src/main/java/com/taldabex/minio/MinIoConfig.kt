/*
 * Holds shared constants for the storage bucket, access keys, link expiry, image size limit, file
 * naming and request paths.
 */
package com.taldabex.minio

object MinIoConfig {
    const val ACCESS_KEY = "YOUR_ACCESS_KEY"
    const val SECRET_KEY = "YOUR_SECRET_KEY"
    const val QD_BUCKET = "taldabex2-saas-public"
    /**
     * 7 * 24 * 60 * 60 = 604800, which is one week if counted in seconds.
     */
    const val DEFAULT_EXPIRY_TIME = 7 * 24 * 60 * 60
    const val IMAGE_MAX_SIZE = 10 * 1024L
    const val FILENAME: String = "fileName"
    const val SUFFIX_IMAGE: String = ".png"
    const val MinIoImageFileName: String = "image/business/"

    const val TRANSFORM_URL_METHOD: String = "/v2/api/oss/getPresigned"
}
