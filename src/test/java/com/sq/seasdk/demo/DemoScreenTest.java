/*
 * Checks the demo screen: its buttons and the text field exist after start, and the customer
 * service and action buttons open FullWebActivity with the right link. It also checks that the
 * page's script object and file chooser reach the web view and activity, and that the crash button
 * throws. Robolectric only records started intents, so startedPage takes the next one and builds
 * that activity itself.
 */
package com.sq.seasdk.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.official.function.web.FullWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class DemoScreenTest extends SdkTestBase {

    @Test
    public void startOpensTheDemoScreenAndInitializes() {
        startInitialized();
        for (String word : new String[]{"登录", "支付", "角色升级上报", "创建角色上报", "选择区服上报", "切换账号", "客服", "崩溃测试", "活动页面"}) {
            assertNotNull(word, find(activity.getWindow().getDecorView(), word));
        }
        assertNotNull(activity.findViewById(R.id.search_voice_btn));
        // Exactly one "active" tracking event must reach the server, so initializing sends the
        // activation once.
        assertEquals(1, server.getTrackEvents().stream().filter(e -> "active".equals(e.get("event"))).count());
    }

    @Test
    public void customerServiceLoadsTheLinkOfTheOrientationAndTheScriptReachesThePage() {
        start(false);
        pressButton("客服");
        FullWebActivity page = startedPage();
        ShadowWebView web = web(page);
        assertEquals(UrlSqPlatform.CUSTOMER_SERVICE_V, web.getLastLoadedUrl());
        BaseJsObj tools = (BaseJsObj) web.getJavascriptInterface("Tools");
        // Calls refresh and close directly, as the page's script would through the "Tools"
        // interface; refresh must reload the web view once and close must finish the page.
        tools.refresh();
        assertEquals(1, web.getReloadInvocations());
        tools.close();
        assertTrue(page.isFinishing());

        // Adding the land qualifier changes orientation, which must pick CUSTOMER_SERVICE instead
        // of the CUSTOMER_SERVICE_V link loaded before.
        RuntimeEnvironment.setQualifiers("+land");
        pressButton("客服");
        assertEquals(UrlSqPlatform.CUSTOMER_SERVICE, web(startedPage()).getLastLoadedUrl());
    }

    @Test
    public void actionPageLoadsTheTypedLinkAndNothingForAnEmptyField() {
        start(false);
        EditText field = activity.findViewById(R.id.search_voice_btn);
        field.setText("http://help-portal.example/huodong/action.html");
        pressButton("活动页面");
        assertEquals("http://help-portal.example/huodong/action.html", web(startedPage()).getLastLoadedUrl());

        field.setText("");
        pressButton("活动页面");
        // With an empty field the page still opens, but it loads no URL, so getLastLoadedUrl stays
        // null.
        assertNull(web(startedPage()).getLastLoadedUrl());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        start(false);
        pressButton("客服");
        FullWebActivity page = startedPage();
        Uri[][] picked = new Uri[1][];
        // The lambda keeps whatever Uri array the chrome client hands back, so the assertion below
        // sees what the page would get.
        web(page).getWebChromeClient().onShowFileChooser(page.findViewById(R.id.full_web), uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/images/1");
        // An OK result carrying one content Uri must reach the callback as a one-element array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }

    @Test
    public void crashTestThrowsNullPointerException() {
        start(false);
        try {
            pressButton("崩溃测试");
            fail("no crash");
        } catch (RuntimeException e) {
            Throwable t = e;
            // The NullPointerException may arrive wrapped by the click handling, so the cause
            // chain is walked until one is found; its top frame must be crashTest.
            while (t != null && !(t instanceof NullPointerException)) {
                t = t.getCause();
            }
            assertNotNull("no NullPointerException in " + e, t);
            assertEquals("crashTest", t.getStackTrace()[0].getMethodName());
        }
    }

    /** Opens the page that the demo screen asked for, as the system would. */
    private FullWebActivity startedPage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FullWebActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(FullWebActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.full_web));
    }
}
