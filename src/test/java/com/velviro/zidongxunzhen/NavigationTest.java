/*
 * Robolectric tests that walk through the screens by tapping views and following the intents each
 * tap starts, using Screens.tap. Every test begins with a fresh agreement, so it reaches the main
 * screen the same way a first-time user does.
 */
package com.velviro.zidongxunzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.velviro.zidongxunzhen.ui.PrivacyActivity;
import com.velviro.zidongxunzhen.ui.SideActivity;
import com.velviro.zidongxunzhen.ui.StartActivity;
import com.velviro.zidongxunzhen.ui.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the main screen to the detection screen, its side menu and the menu's pages. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Path: agree on first launch, tap bt_main to get StartActivity, then tap iv_side to get
     * SideActivity.
     */
    private static SideActivity sideMenu() throws Exception {
        StartActivity start = Screens.tap(Screens.agree(), R.id.bt_main, StartActivity.class);
        return Screens.tap(start, R.id.iv_side, SideActivity.class);
    }

    private static String title(Activity activity) {
        // Reads the text that the screen set on its title bar's tv_title.
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void mainButtonOpensDetection() throws Exception {
        Screens.tap(Screens.agree(), R.id.bt_main, StartActivity.class);
    }

    @Test
    public void sideMenuOpensItsPagesAndCloses() throws Exception {
        SideActivity side = sideMenu();
        assertEquals("防偷窥", title(side));

        side.findViewById(R.id.side_iv1).performClick();
        // getNextStartedActivity removes the record it returns, so the second check cannot see the
        // first start again.
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(side).getNextStartedActivity().getComponent().getClassName());
        side.findViewById(R.id.side_iv3).performClick();
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(side).getNextStartedActivity().getComponent().getClassName());
        // iv_back must finish the side menu rather than start another screen.
        side.findViewById(R.id.iv_back).performClick();
        assertTrue(side.isFinishing());
    }

    @Test
    public void subscriptionAndPrivacyCloseOnTheirBackIcon() throws Exception {
        SideActivity side = sideMenu();
        SubscriptionActivity subscription = Screens.tap(side, R.id.side_iv1, SubscriptionActivity.class);
        assertEquals("会员详情", title(subscription));
        subscription.findViewById(R.id.iv_back).performClick();
        assertTrue(subscription.isFinishing());

        // The same side menu is reused after the subscription page has closed, to open the privacy
        // page.
        PrivacyActivity privacy = Screens.tap(side, R.id.side_iv3, PrivacyActivity.class);
        assertEquals("隐私政策", title(privacy));
        // Only the privacy page uses a black title, together with the black back icon
        // iv_back_black instead of iv_back.
        assertEquals(Color.BLACK, ((TextView) privacy.findViewById(R.id.tv_title)).getCurrentTextColor());
        privacy.findViewById(R.id.iv_back_black).performClick();
        assertTrue(privacy.isFinishing());
    }
}
