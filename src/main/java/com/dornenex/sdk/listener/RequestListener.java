/*
 * Callback contract for asynchronous requests: each request reports typed data on success or an
 * error message on failure.
 */
package com.dornenex.sdk.listener;

public interface RequestListener<T> {
    void onSuccess(T data);

    void error(String message);
}
