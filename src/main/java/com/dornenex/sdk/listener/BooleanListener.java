/*
 * Yes/no callback; ConfigLoader.prepare answers true after app/check succeeds and false after it
 * fails.
 */
package com.dornenex.sdk.listener;

public interface BooleanListener {
    void result(Boolean result);
}
