package com.qd.base.http.entity

/**
 * What every service call returns: the data of a successful envelope, or the message of a failed
 * one; transport errors (refused connection, timeout, unreadable body) are Failures too.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Failure(val errorMsg: String, val code: Int = -1) : ApiResult<Nothing>()
}
