/*
 * Checks the floating icon that shows after login: the icon appears once, tapping it opens its
 * menu, and the menu's customer service and change account items work. floatViews walks the demo
 * window's view tree depth first and collects SqBaseFloatView instances. openMenu relies on the
 * icon's child 1 being the tap target and child 0 being the menu.
 */
package com.sq.seasdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.official.R;
import com.cyrelia.official.function.floatview.FloatMenuLayout;
import com.cyrelia.official.function.floatview.SqFloatViewManager;
import com.cyrelia.official.function.floatview.base.SqBaseFloatView;
import com.cyrelia.official.function.web.FullWebActivity;
import com.sq.sdk.tool.util.SqResUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FloatViewTest extends SdkTestBase {

    private static void collect(View v, List<SqBaseFloatView> out) {
        // A float view's own children are not searched, so a float view nested inside another is
        // not counted.
        if (v instanceof SqBaseFloatView) {
            out.add((SqBaseFloatView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private List<SqBaseFloatView> floatViews() {
        List<SqBaseFloatView> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** Logs in as a guest and taps the icon; returns the menu. */
    private FloatMenuLayout openMenu() {
        startInitialized();
        loginAsGuest();
        // Takes the first float view found; iconShowsOnceAfterLoginAndOpensMenuOnItsSide checks
        // that there is only one.
        SqBaseFloatView icon = floatViews().get(0);
        icon.getChildAt(1).performClick();
        idle();
        return (FloatMenuLayout) icon.getChildAt(0);
    }

    /** Taps the menu item showing this word (the item, not its label, takes the click). */
    private void pressItem(FloatMenuLayout menu, String word) {
        View label = find(menu, word);
        assertNotNull("no menu item " + word, label);
        ((View) label.getParent()).performClick();
        idle();
    }

    @Test
    public void iconShowsOnceAfterLoginAndOpensMenuOnItsSide() {
        FloatMenuLayout menu = openMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(R.drawable.sy37_float_bg, shadowOf(menu.getBackground()).getCreatedFromResId());
        // Asking the manager to show the icon again must not add a second one.
        SqFloatViewManager.getInstance().showNormalFloatView();
        idle();
        assertEquals(1, floatViews().size());
    }

    @Test
    public void customerServiceOpensTheServicePage() {
        pressItem(openMenu(), "客服");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(UrlSqPlatform.CUSTOMER_SERVICE_V2, intent.getStringExtra(FullWebActivity.WEB_URL));
    }

    @Test
    public void changeAccountClosesIconAndNextLoginIsTheFloatSwitch() {
        FloatMenuLayout menu = openMenu();
        SqBaseFloatView icon = floatViews().get(0);
        pressItem(menu, "切换账号");
        // Change account must hide both the icon and the menu before the login dialog appears.
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
        await("login dialog", () -> loginDialog() != null);
        View page = loginDialog().getDialog().getWindow().getDecorView();
        // The switch page has the account fields but no guest button; btn_back leads to the page
        // with btn_custom, where the stored guest logs back in.
        assertNotNull(page.findViewById(SqResUtil.getId("et_account", activity)));
        assertNotNull(page.findViewById(SqResUtil.getId("btn_login", activity)));
        assertNull(page.findViewById(SqResUtil.getId("btn_custom", activity)));
        clickInLoginDialog("btn_back");
        clickInLoginDialog("btn_custom");
        awaitToast("悬浮窗切换账号成功");
        // Counted after the success toast, so the icon of the new login must take the place of the
        // hidden one instead of adding to it.
        assertEquals("the old icon left with its overlay", 1, floatViews().size());
    }
}
