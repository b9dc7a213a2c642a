/*
 * Callback with a plain success or an error message, carrying no account data.
 */
package com.dornenex.sdk.listener;

public interface GuestLoginListener {
    void success();
    void error(String error);
}
