package com.qd.base.http.entity

/**
 * The backend's envelope around every answer; code 200 means success.
 */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?) {
    companion object {
        const val SUCCESS = 200
    }
}
