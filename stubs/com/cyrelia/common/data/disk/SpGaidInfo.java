// Stand-in for the Google advertising-id service (AdvertisingIdClient): refreshGaid() makes a
// random id once and keeps it in the SDK prefs, getGaid() returns it ("" before the first refresh).
package com.cyrelia.common.data.disk;

import com.cyrelia.common.constants.SpConstants;
import com.sq.sdk.tool.util.SpUtils;

import java.util.UUID;

public class SpGaidInfo {

    public synchronized void refreshGaid() {
        if (getGaid().isEmpty()) {
            SpUtils.getInstance().putString(SpConstants.SQ_PREFS, SpConstants.GAID, UUID.randomUUID().toString());
        }
    }

    public String getGaid() {
        return SpUtils.getInstance().getString(SpConstants.SQ_PREFS, SpConstants.GAID, "");
    }
}
