/*
 * Stores the application context in a static field when the process starts, for code that has no
 * context of its own.
 */
package com.dralarex.education;

import android.app.Application;
import android.content.Context;

/**
 * The application. Holds the application context that controllers, the request queue and the
 * settings store read through getContext().
 */
public class MainApp extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
