/*
 * Callback that receives either a typed result or an integer code with a message.
 */
package net.melsatia;

public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
