/*
 * Carries one image address to a loader, which fetches getUrl and then calls back; the url is
 * handed back so one callback can tell its requests apart.
 */
package com.dralarex.education.util;

import android.graphics.Bitmap;

/**
 * One picture to load: its address and the callback that gets the bitmap. The tag is the
 * caller's and is not used here.
 */
public class LoadImageTask {

    private final String url;
    private final AsyncImageLoaderImpl.ImageCallback callback;

    public LoadImageTask(String url, Object tag, AsyncImageLoaderImpl.ImageCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    /** Hands the loaded bitmap to the callback. */
    public void back(Bitmap bitmap) {
        // Without a callback the bitmap is dropped.
        if (callback != null) {
            callback.imageLoaded(bitmap, url);
        }
    }
}
