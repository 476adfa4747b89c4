/*
 * Holds one instance, created when the class loads. It remembers the Application given to init and
 * later starts AppsFlyer tracking with the device id as customer user id.
 */
package com.cyrelia.official.function.statistics.appsflyer;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.disk.DeviceInfo;

/**
 * AppsFlyer 归因：以设备 id 作为 customer user id 开始统计
 */
public class AppsFlyerHelper {

    private static final String DEV_KEY = "YOUR_AF_DEV_KEY";
    private static final AppsFlyerHelper sInstance = new AppsFlyerHelper();
    /**
     * Null until init runs. setCustomerIdAndTrack passes it straight to start.
     */
    private Application mApplication;

    public static AppsFlyerHelper getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    /**
     * 设置 customer user id（设备 id）并开始统计，需先 init
     */
    public void setCustomerIdAndTrack() {
        String dev = DeviceInfo.getDev();
        SqLogUtil.i("AppsFlyer customer id: " + dev);
        // The customer id is set before start is called, so the tracking that start begins already
        // has it.
        AppsFlyerLib.getInstance().setCustomerUserId(dev);
        AppsFlyerLib.getInstance().start(mApplication, DEV_KEY);
    }
}
