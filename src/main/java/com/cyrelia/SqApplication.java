/*
 * Holds the running Application in a static field along with the current channel; onCreate records
 * the instance and passes it to SqThreadHelper.init.
 */
package com.cyrelia;

import android.app.Application;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.cyrelia.function.channel.IChannel;

/**
 * SDK的Application，保存当前渠道
 */
public class SqApplication extends Application {
    private static SqApplication sInstance;
    private IChannel mChannel;

    /**
     * Returns null until onCreate has run.
     */
    public static SqApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SqThreadHelper.init(this);
    }

    /**
     * Null until setChannel is called.
     */
    public IChannel getChannel() {
        return mChannel;
    }

    public void setChannel(IChannel channel) {
        mChannel = channel;
    }
}
