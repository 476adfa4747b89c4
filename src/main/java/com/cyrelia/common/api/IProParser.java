/*
 * Produces a bean of type T from Properties configuration; reflectBean builds one from a given
 * Properties set.
 */
package com.cyrelia.common.api;

import java.util.Properties;

/**
 * Properties配置解析
 */
public interface IProParser<T> {
    T parse();

    T reflectBean(Properties prop);
}
