/*
 * Application subclass whose startup only runs the base class initialization.
 */
package com.dalmevan.magneticflyer;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
