/*
 * Logout callback with success only; it has no way to report an error.
 */
package com.dornenex.sdk.listener;

public interface LogoutListener {
    void success();
}
