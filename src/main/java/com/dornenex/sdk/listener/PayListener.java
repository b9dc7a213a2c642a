/*
 * Payment callback with a plain success or an error message, carrying no order data.
 */
package com.dornenex.sdk.listener;

public interface PayListener {
    void success();
    void error(String error);
}
