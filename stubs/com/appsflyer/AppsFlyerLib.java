// Stand-in for the AppsFlyer SDK (attribution, an ad service): only the members AppsFlyerHelper calls.
// Nothing is sent; it keeps the customer user id it was given, for tests.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private String mCustomerUserId;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void setCustomerUserId(String id) {
        mCustomerUserId = id;
    }

    public void start(Context context, String devKey) {
    }

    /** for tests */
    public String getCustomerUserId() {
        return mCustomerUserId;
    }
}
