/*
 * Each test starts the demo, drives the login dialog through its buttons by id name, and judges
 * the result by toasts, by the page class in the dialog's content container, by the float view's
 * visibility and by the loginType that MainActivity logs under the "login" tag. restart destroys
 * the activity and clears the toasts before a fresh initialized start, while the stored login
 * state stays. Facebook and Google sign-in screens are answered by deliver, which checks the
 * action of the next started intent and returns a result to it.
 */
package com.sq.seasdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.official.function.login.event.SqEvent;
import com.cyrelia.official.function.floatview.base.SqBaseFloatView;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.sq.sdk.tool.util.SqResUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

/**
 * The login jobs from the demo screen: the dialog's pages, guest, account, Facebook, Google,
 * binding, auto login on a new app start, and the in-game change of account.
 */
public class LoginTest extends SdkTestBase {

    @Test
    public void loginBeforeInitTipsAndAfterInitOpensPage0() {
        start(false);
        pressButton("登录");
        // Before init, login only shows the tip toast and opens no dialog; after restart, the
        // dialog's first page must be OtherLoginFragment.
        assertEquals(activity.getString(R.string.str_sy37_login_tip), latestToast());
        assertNull(loginDialog());

        restart();
        pressButton("切换账号");
        assertNull("change account before any login", loginDialog());
        pressButton("登录");
        assertEquals("OtherLoginFragment", page());
    }

    @Test
    public void guestRegistersAfterTheAgreementThenLogsInAgainThroughChangeAccount() {
        startInitialized();
        pressButton("登录");
        clickInLoginDialog("btn_custom");
        // A new guest must first accept the agreement alert, and login succeeds only after it is
        // confirmed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ShadowToast.showedToast("登陆成功"));
        confirmAlert();
        awaitToast("登陆成功");
        assertEquals("login_type_register", loginType());
        String name = SqSdkCommonDataRam.getInstance().getUserInfo().getDisName();
        // The welcome toast carries the display name, which must not be empty for a new guest.
        await("welcome", () -> ShadowToast.showedToast(activity.getString(R.string.str_sy37_login_welcome_fb, name)));
        assertFalse(name.isEmpty());
        assertNull(loginDialog());
        assertTrue(floatViewShown(activity.getWindow().getDecorView()));

        pressButton("切换账号");
        // Changing account opens AccountLoginFragment and hides the float view until the next
        // login succeeds.
        assertEquals("AccountLoginFragment", page());
        assertFalse(floatViewShown(activity.getWindow().getDecorView()));
        clickInLoginDialog("btn_back");
        clickInLoginDialog("btn_custom");
        assertFalse("no agreement for a stored guest", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        awaitToast("游戏内切换账号成功");
        assertEquals("login_type_custom", loginType());
        assertTrue(floatViewShown(activity.getWindow().getDecorView()));
    }

    @Test
    public void guestLoginSendsNothingOverPlainHttp() throws Exception {
        // Binding and closing a socket on port 0 yields a free port that nothing listens on.
        // Pointing http.proxyPort there makes plain HTTP requests fail, yet the guest login and
        // its track events must still reach the server.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            startInitialized();
            loginAsGuest();
            await("track events", () -> !server.getTrackEvents().isEmpty());
        } finally {
            // Sets the proxy port back to the server's port for the tests that follow.
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    @Test
    public void closedScreenLeavesTheBusAndAFailedGuestAutoLoginReportsFailure() {
        startInitialized();
        loginAsGuest();
        controller.pause().stop().destroy();
        // Destroying the demo activity must unregister it from EventBus for SqEvent.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(SqEvent.class));

        ShadowToast.reset();
        startInitialized();
        String login = UrlSqPlatform.LOGIN;
        // LOGIN points at a missing path, so the auto login of the stored guest fails; the static
        // is restored in finally.
        UrlSqPlatform.LOGIN = "https://s-api.sdk-platform.example/sdk/missing";
        try {
            pressButton("登录");
            awaitToast("登录失败");
        } finally {
            UrlSqPlatform.LOGIN = login;
        }
    }

    @Test
    public void accountRegisterAndLoginCatchEmptyFieldsAndWrongPasswordsThenAutoLogin() {
        // nanoTime gives a fresh account name on each run, so the register step never meets a name
        // already used.
        String name = "acc" + System.nanoTime();
        startInitialized();
        pressButton("登录");
        clickInLoginDialog("btn_to_register");
        TextView agreement = loginDialog().getDialog().findViewById(SqResUtil.getId("tv_agreement", activity));
        Spanned text = (Spanned) agreement.getText();
        // The first clickable span in the agreement text must cover exactly "用户协议"; clicking it
        // opens an alert that is confirmed before registering.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("用户协议", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(agreement);
        confirmAlert();
        clickInLoginDialog("btn_register");
        // Pressing register with both fields empty must show the input-empty toast.
        assertEquals(activity.getString(R.string.str_sy37_input_empty), latestToast());
        type(name, "pw123456");
        clickInLoginDialog("btn_register");
        awaitToast("登陆成功");
        assertEquals("login_type_register", loginType());

        pressButton("切换账号");
        assertEquals("AccountLoginFragment", page());
        type(name, "wrong");
        clickInLoginDialog("btn_login");
        // A wrong password shows the server's message and then the demo's change-account failure
        // toast. Toasts are reset so the next "登陆成功" wait cannot match the earlier success.
        awaitToast("wrong password");
        awaitToast("游戏内切换账号失败");
        ShadowToast.reset();
        type(name, "pw123456");
        clickInLoginDialog("btn_login");
        awaitToast("登陆成功");
        assertEquals("login_type_account", loginType());

        // After restart, pressing login must auto log in the stored account without opening the
        // dialog.
        restart();
        pressButton("登录");
        awaitToast("登陆成功");
        assertEquals("login_type_account", loginType());
        assertNull(loginDialog());
        assertTrue("the closed screen released its float view", floatViewShown(activity.getWindow().getDecorView()));
    }

    @Test
    public void facebookAndGoogleLoginFromTheDialogAndTheirAutoLogin() {
        String id = "u" + System.nanoTime();
        startInitialized();
        pressButton("登录");
        clickInLoginDialog("btn_fb");
        // A cancelled Facebook result ends in the failure toast; the button is pressed again
        // because each press starts a new sign-in intent.
        deliver(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        awaitToast("登录失败");
        clickInLoginDialog("btn_fb");
        deliver(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_TOKEN, "fbtoken"));
        awaitToast("登陆成功");
        assertEquals("login_type_fb", loginType());

        // The stored Facebook login is reused on restart with no sign-in screen answered.
        restart();
        pressButton("登录");
        awaitToast("登陆成功");
        assertEquals("login_type_fb", loginType());
        assertNull(loginDialog());

        pressButton("切换账号");
        clickInLoginDialog("btn_back");
        clickInLoginDialog("btn_gp");
        // Google sign-in is reached from the switch page through btn_back, and a cancelled result
        // fails the change of account.
        deliver(GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_CANCELED, new Intent());
        awaitToast("游戏内切换账号失败");
        clickInLoginDialog("btn_gp");
        deliver(GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_OK, google(id));
        awaitToast("登陆成功");
        assertEquals("login_type_gp", loginType());

        restart();
        pressButton("登录");
        // Auto login with a stored Google account opens no dialog, but it still starts the sign-in
        // intent, which is answered here with the same id.
        assertNull(loginDialog());
        deliver(GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_OK, google(id));
        awaitToast("登陆成功");
        assertEquals("login_type_gp", loginType());
    }

    @Test
    public void autoLoginOfAnUnnamedGuestAsksToBindThenTheBoundFacebookAutoLogsIn() {
        startInitialized();
        loginAsGuest();
        restart();
        pressButton("登录");
        // An auto-logged guest gets the bind page instead of a login; binding Facebook logs in as
        // login_type_bind, and the next start logs in as that Facebook account.
        await("bind page", () -> "CustomerBindFragment".equals(page()));
        assertFalse(ShadowToast.showedToast("登陆成功"));
        clickInLoginDialog("btn_bind_fb");
        deliver(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "b" + System.nanoTime()).putExtra(LoginManager.EXTRA_TOKEN, "t"));
        awaitToast("登陆成功");
        assertEquals("login_type_bind", loginType());

        restart();
        pressButton("登录");
        awaitToast("登陆成功");
        assertEquals("login_type_fb", loginType());
        assertNull(loginDialog());
    }

    /** A new app start: the demo screen is closed and opened again, then initialized. */
    private void restart() {
        controller.pause().stop().destroy();
        ShadowToast.reset();
        startInitialized();
    }

    /** The class name of the login dialog's current page, or null without a dialog. */
    private String page() {
        idle();
        if (loginDialog() == null) {
            return null;
        }
        // The current page is the child fragment in the container whose id name is content.
        Object f = loginDialog().getChildFragmentManager().findFragmentById(SqResUtil.getId("content", activity));
        return f == null ? null : f.getClass().getSimpleName();
    }

    /** The login type that MainActivity logged for the latest login result. */
    private static String loginType() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("login");
        // For a line "loginType = login_type_fb, ..." the regex keeps only login_type_fb; a line
        // without that form comes back unchanged.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg.replaceAll("loginType = ([^,]*),.*", "$1");
    }

    private void type(String account, String pwd) {
        ((EditText) loginDialog().getDialog().findViewById(SqResUtil.getId("et_account", activity))).setText(account);
        ((EditText) loginDialog().getDialog().findViewById(SqResUtil.getId("et_pwd", activity))).setText(pwd);
    }

    /** Answers the sign-in screen that the app started for result, as the service would. */
    private void deliver(String action, int resultCode, Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // When nothing was started, this assertion fails on the expected action instead of a
        // NullPointerException in receiveResult.
        assertEquals(action, started == null ? null : started.getAction());
        shadowOf(activity).receiveResult(started, resultCode, data);
        idle();
    }

    private static Intent google(String id) {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, id).putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "gptoken");
    }

    private static boolean floatViewShown(View v) {
        // A float view counts only when isShown is true, which also needs every ancestor to be
        // visible; the search stops at the first match.
        if (v instanceof SqBaseFloatView) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (floatViewShown(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
