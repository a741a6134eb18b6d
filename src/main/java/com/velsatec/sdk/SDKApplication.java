/*
 * Application subclass whose onCreate logs a marker and hands itself to GATUtils.initGDTSDK, while
 * attachBaseContext only defers to the superclass.
 */
package com.velsatec.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import zty.sdk.utils.GATUtils;

public class SDKApplication extends Application {

    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("1", "onCreate ");
        GATUtils.initGDTSDK(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
