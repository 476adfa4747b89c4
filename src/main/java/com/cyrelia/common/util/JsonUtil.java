/*
 * Turns a sorted map into a JSONObject, giving an empty object when the map is null.
 */
package com.cyrelia.common.util;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * json工具
 */
public class JsonUtil {

    public static JSONObject mapToJson(TreeMap<String, Object> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
