package com.sq.seasdk.demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;



import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.stub.server.PlatformServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Runs the demo app as the manifest starts it, against the platform-server stand-in reached
 * through the JVM's proxy settings. The SDK keeps singletons in static fields, which outlive a
 * test in Robolectric's shared class loader: they are cleared before each test, as a new process
 * would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static PlatformServer server;

    private static final String[] SINGLETONS = {
            "com.cyrelia.platform37.Platform",
            "com.cyrelia.official.OfficialApplication",
            "com.cyrelia.official.function.floatview.SqFloatViewManager",
            "com.cyrelia.google.payway.googlepay.GooglePayHelper",
            "com.cyrelia.google.payway.googlepay.SqPayHelper",
            "com.cyrelia.google.database.PurchaseDbHelper",
            "com.facebook.AccessToken",
            "org.greenrobot.eventbus.EventBus",
    };

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetProcess() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
            }
        }
        server.setAppKey("YOUR_APP_KEY");
        server.setUpdate(1, 0, null, null);
        server.getTrackEvents().clear();
        server.getMediaEvents().clear();
        server.getRoleReports().clear();
        server.getDeliveries().clear();
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field useAccount = Class.forName("com.cyrelia.official.function.login.manager.GpLoginManager")
                .getDeclaredField("isUseAccount");
        useAccount.setAccessible(true);
        useAccount.set(null, true);
        BillingClient.reset();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the demo screen, with the storage permission granted or not. */
    protected MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Starts the demo screen and waits for the init result. */
    protected MainActivity startInitialized() {
        start(true);
        awaitToast("MainActivity初始化成功");
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected void awaitToast(String text) {
        await("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The text of the latest toast, Toast.makeText's or SqToast's. */
    protected String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** Presses the view that shows this text, as a person would. */
    protected void press(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view showing " + text, v);
        v.performClick();
        idle();
    }

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected void pressButton(String text) {
        press(activity.getWindow().getDecorView(), text);
    }

    /** The login dialog on screen, or null. */
    protected DialogFragment loginDialog() {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SqLoginDialog");
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    /** Clicks the view with this id name on the login dialog's current page. */
    protected void clickInLoginDialog(String idName) {
        await("login dialog", () -> loginDialog() != null);
        View v = loginDialog().getDialog().findViewById(SqResUtil.getId(idName, activity));
        assertNotNull("no view " + idName, v);
        v.performClick();
        idle();
    }

    /** Answers the latest alert dialog (agreement, permission, update) with its positive button. */
    protected void confirmAlert() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert dialog", dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A new guest through the one-tap register, after init. */
    protected void loginAsGuest() {
        pressButton("登录");
        clickInLoginDialog("btn_custom");
        confirmAlert();
        awaitToast("登陆成功");
    }
}
