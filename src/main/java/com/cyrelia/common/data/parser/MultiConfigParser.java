/*
 * Loads the multiconfig properties file through SqFileUtil with the application context and turns
 * its debug and beta entries into a MultiConfigBean of two flags.
 */
package com.cyrelia.common.data.parser;

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqFileUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.IProParser;
import com.cyrelia.common.data.bean.MultiConfigBean;

import java.util.Properties;

/**
 * @description:multiconfig配置文件解析类
 */
public class MultiConfigParser implements IProParser<MultiConfigBean> {
    /*配置文件名称*/
    private final String FILE_NAME_MULTI_CONFIG = "multiconfig";

    /*配置文件中是否是测试的key值*/
    private final String KEY_MULTI_CONFIG_DEBUG = "debug";

    /*配置文件中是否使用beta的key值*/
    private final String KEY_MULTI_CONFIG_BETA = "beta";

    @Override
    public MultiConfigBean parse() {
        // This relies on SQContextWrapper already holding the application context. If the read
        // yields null, reflectBean logs an error and returns null, so callers of parse must check
        // for null.
        Properties properties = SqFileUtil.readProperties(SQContextWrapper.getApplicationContext(), FILE_NAME_MULTI_CONFIG);
        return reflectBean(properties);
    }

    @Override
    public MultiConfigBean reflectBean(Properties prop) {
        if (prop != null) {
            MultiConfigBean bean = new MultiConfigBean();
            //判断是否是测试包配置项
            bean.isDebug = prop.getProperty(KEY_MULTI_CONFIG_DEBUG) != null && Integer.parseInt(prop.getProperty(KEY_MULTI_CONFIG_DEBUG)) != 0;

            //判断是否是beta包
            bean.isBeta = prop.getProperty(KEY_MULTI_CONFIG_BETA) != null && Integer.parseInt(prop.getProperty(KEY_MULTI_CONFIG_BETA)) != 0;
            return bean;
        }
        SqLogUtil.e("prop配置文件为null");
        return null;
    }
}
