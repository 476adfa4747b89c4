/*
 * Process-wide singleton holding the app key in memory, the multi-config bean loaded lazily
 * through MultiConfigParser, and the shared user and gaid preference wrappers. The login code is
 * read straight from preferences on every call.
 */
package com.cyrelia.common.data.external;

import com.cyrelia.common.constants.SpConstants;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.disk.SpGaidInfo;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.parser.MultiConfigParser;
import com.sq.sdk.tool.util.SpUtils;

/**
 * sdk公共数据(内存)：appKey、multiconfig配置、用户信息、gaid
 */
public class SqSdkCommonDataRam implements ISqSdkCommonData {

    private static final SqSdkCommonDataRam sInstance = new SqSdkCommonDataRam();

    private final SpUserInfo mUserInfo = new SpUserInfo();
    private final SpGaidInfo mGaidInfo = new SpGaidInfo();
    /**
     * Volatile so that a key saved on one thread is seen by any thread that later signs a request.
     * It starts as "", and saveAppKey turns null into "".
     */
    private volatile String mAppKey = "";
    private MultiConfigBean mMultiConfig;

    public static SqSdkCommonDataRam getInstance() {
        return sInstance;
    }

    /**
     * 读取multiconfig配置
     */
    public void init() {
        mMultiConfig = new MultiConfigParser().parse();
    }

    @Override
    public MultiConfigBean getMultiConfig() {
        // Loads on first access; if the parser returns null, every later call runs the parser
        // again.
        if (mMultiConfig == null) {
            init();
        }
        return mMultiConfig;
    }

    public SpGaidInfo getGaidInfo() {
        return mGaidInfo;
    }

    public SpUserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 登录返回的code，没有时为""
     */
    public String getCodeOfLogin() {
        return SpUtils.getInstance().getString(SpConstants.SQ_PREFS, SpConstants.CODE_OF_LOGIN, "");
    }

    @Override
    public void saveAppKey(String appKey) {
        mAppKey = appKey == null ? "" : appKey;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
