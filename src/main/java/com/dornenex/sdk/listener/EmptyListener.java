/*
 * Callback with no data and no error path: a single notice call.
 */
package com.dornenex.sdk.listener;

public interface EmptyListener {
    void notice();
}
