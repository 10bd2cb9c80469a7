/*
 * Wraps a single Volley RequestQueue that is made on the first getInstance() call. Every request
 * and every cache clear goes through that one queue, so they share its cache and its worker
 * threads.
 */
package com.dralarex.education.common;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.Volley;
import com.dralarex.education.MainApp;

/**
 * The app's one Volley request queue, made on the application context.
 */
public class EducationRequestQueue {

    private static EducationRequestQueue sInstance;
    private final RequestQueue mQueue;

    private EducationRequestQueue() {
        // MainApp.onCreate must have run first, because the queue is built on the context it
        // stores.
        mQueue = Volley.newRequestQueue(MainApp.getContext());
    }

    public static synchronized EducationRequestQueue getInstance() {
        if (sInstance == null) {
            sInstance = new EducationRequestQueue();
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mQueue.add(req);
    }

    /** Empties the response cache, then runs r on the main thread. */
    public void clearCache(Runnable r) {
        mQueue.add(new ClearCacheRequest(mQueue.getCache(), r));
    }
}
