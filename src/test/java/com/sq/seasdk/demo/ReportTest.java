package com.sq.seasdk.demo;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.cyrelia.common.data.disk.DeviceInfo;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class ReportTest extends SdkTestBase {

    /** The first record whose key has this value, waited for. */
    private Map<String, String> awaitRecord(List<Map<String, String>> list, String key, String value) {
        await(key + "=" + value, () -> list.stream().anyMatch(m -> value.equals(m.get(key))));
        return list.stream().filter(m -> value.equals(m.get(key))).findFirst().get();
    }

    private void assertUser(Map<String, String> event, String uid, String uname) {
        assertEquals(uid, event.get("uid"));
        assertEquals(uname, event.get("uname"));
    }

    @Test
    public void roleReportsReachEnterWithTokenAndTheirEvents() {
        startInitialized();
        loginAsGuest();
        SpUserInfo user = SqSdkCommonDataRam.getInstance().getUserInfo();
        pressButton("角色升级上报");
        pressButton("创建角色上报");
        pressButton("选择区服上报");
        await("three role reports", () -> server.getRoleReports().size() == 3);
        for (Map<String, String> r : server.getRoleReports()) {
            assertEquals("001", r.get("drid"));
            assertEquals("59", r.get("drlevel"));
            assertEquals(user.getToken(), r.get("token"));
        }
        assertUser(awaitRecord(server.getTrackEvents(), "event", "create_role"), user.getUserId(), user.getUserName());
        assertUser(awaitRecord(server.getTrackEvents(), "event", "entergame"), user.getUserId(), user.getUserName());
        awaitRecord(server.getMediaEvents(), "event_code", "create_role");
        assertEquals("59", awaitRecord(server.getMediaEvents(), "event_code", "level_up").get("event_value"));
    }

    @Test
    public void eventsCarryTheUserOnlyAfterLoginAndAppsFlyerGetsTheDevice() {
        AppsFlyerLib.getInstance().setCustomerUserId(null);
        startInitialized();
        assertEquals(DeviceInfo.getDev(), AppsFlyerLib.getInstance().getCustomerUserId());
        loginAsGuest();
        SpUserInfo user = SqSdkCommonDataRam.getInstance().getUserInfo();
        assertUser(awaitRecord(server.getTrackEvents(), "event", "invoke_login"), "", "");
        assertUser(awaitRecord(server.getTrackEvents(), "event", "login_success"), user.getUserId(), user.getUserName());
        awaitRecord(server.getMediaEvents(), "event_code", "login");
    }
}
