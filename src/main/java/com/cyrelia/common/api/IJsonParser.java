/*
 * Converts between a bean of type T and its JSON text or object form.
 */
package com.cyrelia.common.api;

import org.json.JSONObject;

/**
 * json解析
 */
public interface IJsonParser<T> {
    T parse(String json);

    JSONObject toJson(T bean);
}
