/*
 * Creates Retrofit services on top of an OkHttpClient with one optional interceptor, the
 * platform-backed TLS setup from SslUtils, and separate timeouts. The OkHttpClient and the
 * Retrofit instance are built lazily on the first createService call and reused after that, so
 * only the constructor's settings are ever applied.
 */
package net.garrobex;

import java.util.concurrent.TimeUnit;

import net.dorvevan.SslUtils;

import com.qd.base.http.adapter.ApiResultCallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClient {
    private static final String TAG = "HttpClient";
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private String baseUrl;
    private Interceptor interceptor;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;

    /**
     * 30 * 1000 = 30000 milliseconds, used for connect, read and write when no timeouts are given.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30 * 1000;

    public HttpClient(String baseUrl) {
        this(baseUrl, null);
    }

    public HttpClient(String baseUrl, Interceptor interceptor) {
        this(baseUrl, interceptor, DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Timeouts are in milliseconds and are read only when the OkHttpClient is first built.
     */
    public HttpClient(String baseUrl, Interceptor interceptor, int connectTimeout, int readTimeout, int writeTimeout) {
        this.baseUrl = baseUrl;
        this.interceptor = interceptor;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    private OkHttpClient buildOkHttpClient() {
        if (okHttpClient == null) {
            // Each HttpClient builds its own OkHttpClient, so separate instances do not share a
            // connection pool.
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            if (interceptor != null) {
                builder.addInterceptor(interceptor); //添加请求拦截器
            }
            okHttpClient = builder.sslSocketFactory(SslUtils.createSslSocketFactory(), SslUtils.createTrustManager())
                    .hostnameVerifier(SslUtils.createHostnameVerifier())
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttpClient;
    }

    private Retrofit buildRetrofit() {
        if (retrofit == null) {
            // Retrofit rejects a malformed baseUrl here, on the first createService call rather
            // than in the constructor.
            retrofit = new Retrofit.Builder().baseUrl(this.baseUrl)
                    .client(buildOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new ApiResultCallAdapterFactory())
                    .build();
        }
        return retrofit;
    }

    public <T> T createService(final Class<T> cls) {
        // Each call returns a new service proxy backed by the one cached Retrofit instance.
        return buildRetrofit().create(cls);
    }
}
