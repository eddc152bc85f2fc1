/*
 * Robolectric checks of what the first launch shows, and of the setup that every screen shares
 * through BaseActivity. The first test launches through the manifest's launcher intent, inspects
 * the agreement dialog's window and styled text, and prints a summary. The second test builds each
 * screen directly and checks the status bar, the content view, mContext and the order of lifecycle
 * log lines.
 */
package com.velviro.zidongxunzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviro.zidongxunzhen.base.BaseActivity;
import com.velviro.zidongxunzhen.ui.FinishActivity;
import com.velviro.zidongxunzhen.ui.PrivacyActivity;
import com.velviro.zidongxunzhen.ui.SideActivity;
import com.velviro.zidongxunzhen.ui.SplashActivity;
import com.velviro.zidongxunzhen.ui.StartActivity;
import com.velviro.zidongxunzhen.ui.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** First launch. The README's start command runs this test: it prints what the first screen shows. */
    @Test
    public void firstLaunchShowsAgreementDialog() throws Exception {
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.getApplication() instanceof App);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable: back and outside touches do not dismiss the dialog, so the user has to
        // pick one of its two buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The first foreground span must be blue and cover exactly the bracketed link text, the
        // same range where AgreementTest finds its ClickableSpan.
        ForegroundColorSpan blue = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.BLUE, blue.getForegroundColor());
        assertEquals("《隐私政策和用户协议》",
                text.subSequence(text.getSpanStart(blue), text.getSpanEnd(blue)).toString());

        TextView close = dialog.findViewById(R.id.tv_close);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        // The output reads "SplashActivity, started under App, shows the agreement dialog:", then
        // the text, then the two button labels in brackets.
        System.out.println(splash.getClass().getSimpleName() + ", started under "
                + splash.getApplication().getClass().getSimpleName() + ", shows the agreement dialog:\n  "
                + text + "\n  [" + close.getText() + "]  [" + ok.getText() + "]");
    }

    /** Status bar, layout, initData and doBusiness, and the lifecycle log, on every screen. */
    @Test
    public void everyScreenGoesThroughBaseActivity() {
        List<Class<? extends BaseActivity>> screens = Arrays.asList(SplashActivity.class, MainActivity.class,
                StartActivity.class, FinishActivity.class, SideActivity.class, SubscriptionActivity.class,
                PrivacyActivity.class);
        for (Class<? extends BaseActivity> screen : screens) {
            // Clearing the log for each screen keeps the previous screen's lines out of the checks
            // below.
            ShadowLog.clear();
            BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
            // Exactly one child under android.R.id.content shows that one layout was set as the
            // content view.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
            assertSame(activity, activity.mContext);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BASEACTIVITY");
            // The screen name is the failure message. Because setup runs create, start and resume,
            // the first BASEACTIVITY entry must be the onCreate line and the last one the onResume
            // line.
            assertEquals(screen.getSimpleName(), "BaseActivity()+onCreate", logs.get(0).msg);
            assertEquals("onResume()", logs.get(logs.size() - 1).msg);
        }
    }
}
