package com.taldabex.minio

import com.taldabex.commonlib.api.Common
import io.minio.MinioClient

class MyMinioClient {

    @Volatile
    private var client: MinioClient? = null

    companion object {
        val instance: MyMinioClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MyMinioClient()
        }
    }

    // Creates the bucket when it does not exist yet
    private  fun makeBucketIfMissing() {
        if (client != null && !client!!.bucketExists(MinIoConfig.QD_BUCKET)) {
            client!!.makeBucket(MinIoConfig.QD_BUCKET)
        }
    }


    private fun init(): MinioClient {
        return MinioClient(Common.mHost.minIoEndpoint, MinIoConfig.ACCESS_KEY, MinIoConfig.SECRET_KEY)
    }

    /**
     * Synchronized, so concurrent first callers create only one client.
     */
    @Synchronized
    fun getMinioClient(): MinioClient {
        if (client == null) {
            client = init()
            // If this throws, client is cleared again, so the next call checks the bucket anew.
            try { makeBucketIfMissing() } catch (e: Exception) { client = null; throw e }
        }
        return client!!
    }



}
