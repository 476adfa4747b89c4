/*
 * After the parent Application setup, starts AppsFlyer tracking, installs a new SqChannel as the
 * channel and keeps the first instance in sInstance.
 */
package com.cyrelia.official;

import android.app.Application;

import com.cyrelia.SqApplication;
import com.cyrelia.official.function.statistics.appsflyer.AppsFlyerHelper;

public class OfficialApplication extends SqApplication {

    public static Application sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerHelper.getInstance().init(this);
        setChannel(new SqChannel());
        if (sInstance == null) {
            sInstance = this;
        }
    }
}
