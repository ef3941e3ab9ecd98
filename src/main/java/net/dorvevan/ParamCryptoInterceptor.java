/*
 * OkHttp interceptor that, when given a cipher, encrypts each GET query value or POST form value
 * before sending and decrypts successful response bodies afterwards. Only values are changed;
 * parameter names, other request bodies and failed responses are left as they are. Without a
 * cipher, a successful body is still read, logged and rebuilt.
 */
package net.dorvevan;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Set;

import net.lorrivel.ParamCipher;
import lib.net.http.client.log.HttpLog;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ParamCryptoInterceptor implements Interceptor {

    private static final String TAG = "RequestParamJsonInterceptor";
    private final ParamCipher cipher;

    public ParamCryptoInterceptor() {
        this(null);
    }

    public ParamCryptoInterceptor(ParamCipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean needCipher = this.cipher != null;

        if ("GET".equals(request.method())) {
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();
            Set<String> paramKeys = url.queryParameterNames();

            if (needCipher && paramKeys.size() > 0) {
                for (String key : paramKeys) {
                    String value = url.queryParameter(key);
                    // Empty or null values are sent as empty strings and never passed to the
                    // cipher.
                    String newValue = !TextUtils.isEmpty(value) ? this.cipher.encrypt(value) : "";
                    builder.setQueryParameter(key, newValue);
                }
            }
            request = request.newBuilder().url(builder.build()).build();
        } else if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();

            if (needCipher && formBody.size() > 0) {
                FormBody.Builder builder = new FormBody.Builder();

                for (int i = 0, size = formBody.size(); i < size; i++) {
                    String value = formBody.value(i);
                    String newValue = !TextUtils.isEmpty(value) ? this.cipher.encrypt(value) : "";
                    builder.add(formBody.name(i), newValue);
                }

                formBody = builder.build();
                request = request.newBuilder().post(formBody).build();
            }
        }

        Response response = chain.proceed(request);
        ResponseBody body = response.body();

        if (!response.isSuccessful() || body == null) {
            return response;
        }
        // 读取响应数据
        String responseBody = body.string();
        // 判断是否需要解密
        if (needCipher) {
            responseBody = this.cipher.decrypt(responseBody);
            // An empty or null decryption result becomes a fixed JSON error with code -1, so
            // callers still get a parsable body.
            if (TextUtils.isEmpty(responseBody)) {
                responseBody = "{\"code\":-1, \"msg\":\"解密失败\"}";
            }
        }
        // Logs the whole decrypted body whenever HttpLog is enabled.
        HttpLog.debug(TAG,"response_content = " + responseBody);
        // A new body is required because body.string() consumed the original stream, which cannot
        // be read again.
        body = ResponseBody.create(body.contentType(), responseBody.getBytes());
        return response.newBuilder().body(body).build();
    }
}
