/*
 * Initialization callback with success only and no error method.
 */
package com.dornenex.sdk.listener;

public interface InitListener {
    void success();
}
