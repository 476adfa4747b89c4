/*
 * Holds three activation results: urls and customerFloatConfigs as raw strings, plus the parsed
 * update config. toString lists all three.
 */
package com.cyrelia.official.function.init.bean;

/**
 * s层激活返回：接口地址、悬浮窗配置、更新配置
 */
public class SqPlatformActivationBean {
    public String urls;
    public String customerFloatConfigs;
    public SqUpdateConfigBean updateConfigBean;

    @Override
    public String toString() {
        return "SqPlatformActivationBean{urls=" + urls + ", customerFloatConfigs=" + customerFloatConfigs
                + ", updateConfigBean=" + updateConfigBean + "}";
    }
}
