/*
 * Carries debug and beta switches; both fields start false.
 */
package com.cyrelia.common.data.bean;

/**
 *
 * 多渠道配置
 *
 */
public class MultiConfigBean {
    public boolean isDebug;
    public boolean isBeta =false;
}
