/*
 * Contract for shared SDK data: storing the app key and reading the multi-config bean.
 */
package com.cyrelia.common.data.external;

import com.cyrelia.common.data.bean.MultiConfigBean;

/**
 * sdk公共数据
 */
public interface ISqSdkCommonData {

    void saveAppKey(String appKey);

    MultiConfigBean getMultiConfig();
}
