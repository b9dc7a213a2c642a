/*
 * An empty Service that refuses binding by returning null from onBind and does nothing else.
 */
package com.dornenex.sdk.utils.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KyzhService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
