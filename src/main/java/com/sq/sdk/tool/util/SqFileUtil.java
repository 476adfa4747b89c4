/*
 * Loads a properties file from the app's assets.
 */
package com.sq.sdk.tool.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 文件工具
 */
public class SqFileUtil {

    /** 读取assets下的配置文件，读不到时为null */
    public static Properties readProperties(Context context, String name) {
        // try-with-resources closes the stream on both paths. A missing file also ends up in the
        // catch block.
        try (InputStream in = context.getAssets().open(name)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            SqLogUtil.e("读取配置文件失败: " + name);
            return null;
        }
    }
}
