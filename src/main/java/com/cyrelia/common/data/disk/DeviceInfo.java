/*
 * Returns a stable device id. The first call creates a random UUID, strips its dashes to leave 32
 * hex characters, and saves it in preferences; later calls read the saved value back.
 */
package com.cyrelia.common.data.disk;

import com.cyrelia.common.constants.SpConstants;
import com.sq.sdk.tool.util.SpUtils;

import java.util.UUID;

/**
 * 设备标识：首次生成后保存在SharedPreferences
 */
public class DeviceInfo {

    /**
     * Synchronized so that two concurrent first calls cannot each generate and save a different
     * id.
     */
    public static synchronized String getDev() {
        String dev = SpUtils.getInstance().getString(SpConstants.SQ_PREFS, SpConstants.DEV_ID);
        if (dev == null || dev.isEmpty()) {
            dev = UUID.randomUUID().toString().replace("-", "");
            SpUtils.getInstance().putString(SpConstants.SQ_PREFS, SpConstants.DEV_ID, dev);
        }
        return dev;
    }
}
