/*
 * Downloads a picture from a URL and shows it in an ImageView. The network read and decoding run
 * on a new thread named kyzh-image, and only the setImageBitmap call is posted back to the
 * activity's UI thread.
 */
package com.dornenex.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dornenex.sdk.utils.log.LogU;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

    /** 在子线程下载图片，回到主线程显示；地址为空时不做任何事 */
    public static void loadImage(final Activity activity, final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the stream whether decoding works or not. Any failure,
                // including a malformed URL, is only logged under the image tag and leaves the
                // view unchanged.
                try (InputStream in = new URL(url).openStream()) {
                    // If the bytes are not a decodable image, decodeStream returns null, and
                    // setting a null bitmap clears the view.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogU.getInstance("image").e(e.getMessage());
                }
            }
        }, "kyzh-image").start();
    }
}
