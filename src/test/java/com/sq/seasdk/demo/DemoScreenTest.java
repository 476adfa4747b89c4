package com.sq.seasdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class DemoScreenTest extends SdkTestBase {

    @Test
    public void startOpensTheDemoScreenAndInitializes() {
        startInitialized();
        for (String word : new String[]{"登录", "支付", "角色升级上报", "创建角色上报", "选择区服上报", "切换账号", "客服", "崩溃测试", "活动页面"}) {
            assertNotNull(word, find(activity.getWindow().getDecorView(), word));
        }
        assertNotNull(activity.findViewById(R.id.search_voice_btn));
        assertEquals(1, server.getTrackEvents().stream().filter(e -> "active".equals(e.get("event"))).count());
    }

    @Test
    public void guestLogin() {
        startInitialized();
        loginAsGuest();
    }
}
