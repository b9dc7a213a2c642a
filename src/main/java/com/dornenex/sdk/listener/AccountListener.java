/*
 * Callback with a token and uid on success, or an error message.
 */
package com.dornenex.sdk.listener;

public interface AccountListener {
    void success(String token, String uid);
    void error(String error);
}
