/*
 * Pairs each Retrofit call that returns ApiResult with ApiResultCall. The factory checks the
 * declared return type and derives the envelope type for the converter. ApiResultCall wraps the
 * real call, passes cancellation and request details through to it, and maps each callback into
 * one ApiResult.
 */
package com.qd.base.http.adapter

import com.google.gson.reflect.TypeToken
import com.qd.base.http.entity.ApiResult
import com.qd.base.http.entity.BaseResponse
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * For `suspend fun x(): ApiResult<T>` Retrofit asks for an adapter of `Call<ApiResult<T>>`: the body
 * is read as the envelope BaseResponse<T> and turned into Success or Failure, never thrown.
 */
class ApiResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try other factories for any return type that is not a
        // parameterized Call.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        // For Call<ApiResult<User>> this builds BaseResponse<User>, the type the converter reads.
        val envelope = TypeToken.getParameterized(BaseResponse::class.java, getParameterUpperBound(0, resultType)).type
        return object : CallAdapter<BaseResponse<Any>, Call<ApiResult<Any?>>> {
            override fun responseType() = envelope
            override fun adapt(call: Call<BaseResponse<Any>>): Call<ApiResult<Any?>> = ApiResultCall(call)
        }
    }
}

private class ApiResultCall(private val delegate: Call<BaseResponse<Any>>) : Call<ApiResult<Any?>> {
    override fun enqueue(callback: Callback<ApiResult<Any?>>) = delegate.enqueue(object : Callback<BaseResponse<Any>> {
        override fun onResponse(call: Call<BaseResponse<Any>>, response: Response<BaseResponse<Any>>) {
            val body = response.body()
            val result = when {
                // An empty HTTP message falls back to text such as "HTTP 500", and the status code
                // is kept.
                !response.isSuccessful || body == null -> ApiResult.Failure(response.message().ifEmpty { "HTTP ${response.code()}" }, response.code())
                // A response with HTTP 200 still fails when the envelope code differs from
                // SUCCESS; the envelope's message and code are kept.
                body.code != BaseResponse.SUCCESS -> ApiResult.Failure(body.msg ?: "error ${body.code}", body.code)
                else -> ApiResult.Success(body.data)
            }
            // Wrapping in Response.success keeps Retrofit's suspend bridge returning the result
            // instead of raising HttpException.
            callback.onResponse(this@ApiResultCall, Response.success(result))
        }

        // Transport errors become a Failure with the default code -1.
        override fun onFailure(call: Call<BaseResponse<Any>>, t: Throwable) =
            callback.onResponse(this@ApiResultCall, Response.success(ApiResult.Failure(t.message ?: t.toString())))
    })

    override fun execute(): Response<ApiResult<Any?>> = throw UnsupportedOperationException("suspend functions only")
    /**
     * The clone wraps a clone of the delegate, so the copy maps its results too.
     */
    override fun clone(): Call<ApiResult<Any?>> = ApiResultCall(delegate.clone())
    override fun isExecuted() = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled() = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
