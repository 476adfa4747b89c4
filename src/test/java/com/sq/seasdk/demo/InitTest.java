/*
 * Checks the demo's startup. A granted storage permission must lead to activation, a refreshed
 * ENTER url and an update answer that depends on the server's version data. A refused permission
 * must lead to a rationale dialog or to the app settings screen before init runs. Permission
 * answers are given by calling onRequestPermissionsResult directly with the last requested code,
 * and dialogs are read through ShadowAlertDialog's latest one.
 */
package com.sq.seasdk.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.cyrelia.common.net.UrlSqPlatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InitTest extends SdkTestBase {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedPermissionActivatesUpdatesTheUrlsAndIgnoresUpdateType1() {
        server.setUpdate(1, 2, "新版本", "更新内容");
        String enter = UrlSqPlatform.ENTER;
        // ENTER is a static shared by every test, so it is set to a stale value here and restored
        // in finally; init must overwrite it with the server's url.
        UrlSqPlatform.ENTER = "http://m-api.stale.example/sdk/enter";
        try {
            startInitialized();
            assertEquals("https://m-api.sdk-platform.example/sdk/enter", UrlSqPlatform.ENTER);
            // No alert dialog at all means no update dialog was shown for these update values.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            UrlSqPlatform.ENTER = enter;
        }
    }

    @Test
    public void serverFailureToastsInitFailure() {
        // A different app key makes the server refuse init; both the demo's failure toast and the
        // toast carrying the server's message are expected.
        server.setAppKey("other");
        start(true);
        awaitToast("MainActivity初始化失败");
        assertTrue(ShadowToast.showedToast("初始化失败: sign error"));
    }

    @Test
    public void refusedPermissionAsksAgainAndInitsWhenGranted() {
        ShadowActivity.PermissionsRequest first = requestFromFirstDialog();
        // With the rationale marked as showable, the denial must bring the ask-again dialog, and
        // confirming it must make a new request.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        answer(PackageManager.PERMISSION_DENIED);
        assertMessage("没有存储权限将无法进入游戏，请重新授权。");
        confirmAlert();
        // A different request object proves that a second permission request was made.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        shadowOf(app()).grantPermissions(STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);
        awaitToast("MainActivity初始化成功");
    }

    @Test
    public void forbiddenPermissionLeadsToTheSettingsAndInitsOnReturn() {
        requestFromFirstDialog();
        // Without the rationale flag, the denial must instead lead through the dialog to the app
        // details settings for the demo package, with request code 2121.
        answer(PackageManager.PERMISSION_DENIED);
        assertMessage("存储权限已被禁止，请到设置中打开，否则无法进入游戏。");
        confirmAlert();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.sq.seasdk.demo", settings.intent.getDataString());
        assertEquals(2121, settings.requestCode);
        shadowOf(app()).grantPermissions(STORAGE);
        // Even a cancelled result from settings must lead to init once the permission has been
        // granted.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        awaitToast("MainActivity初始化成功");
    }

    @Test
    public void newerVersionShowsTheForcedUpdateDialog() {
        server.setUpdate(2, 2, "新版本", "更新内容");
        startInitialized();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("更新内容", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void sameVersionShowsNoUpdateDialog() {
        server.setUpdate(0, 1, "新版本", "更新内容");
        startInitialized();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Starts without the permission and presses the first-request dialog's button. */
    private ShadowActivity.PermissionsRequest requestFromFirstDialog() {
        start(false);
        assertMessage("游戏需要存储权限来保存数据，请允许授权。");
        confirmAlert();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        return request;
    }

    private void answer(int result) {
        // Passes the code of the last permission request, so the activity answers its own request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, STORAGE, new int[]{result});
        idle();
    }

    private static void assertMessage(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }
}
