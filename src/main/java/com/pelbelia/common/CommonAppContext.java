package com.pelbelia.common;

import android.app.Application;

/**
 * The application: hands its context to the utils that need one.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until onCreate runs; read it only after the application has started.
        sInstance = this;
    }
}
