/*
 * Robolectric tests of the first-run agreement dialog and of a launch after agreeing. Each test
 * starts the app through Screens.launch, acts on the latest dialog's views or its link span, then
 * checks the flags saved through SharedPreferencesUtil and which screen the splash started, using
 * Screens.follow.
 */
package com.velviro.zidongxunzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.velviro.zidongxunzhen.ui.PrivacyActivity;
import com.velviro.zidongxunzhen.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The agreement dialog's link and buttons, and a later launch. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void agreementLinkOpensPrivacy() throws Exception {
        Activity splash = Screens.launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // Without LinkMovementMethod the text view would not route taps to the ClickableSpan, and
        // the link would do nothing.
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) content.getText();
        // Takes the first clickable span; the next assertion pins it to exactly the bracketed link
        // text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策和用户协议》",
                text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        // Calls the span's handler directly, as a tap on the link would; the splash must then have
        // started PrivacyActivity.
        link.onClick(content);
        Screens.follow(splash, PrivacyActivity.class);
    }

    @Test
    public void agreeSavesChoiceAndOpensMain() throws Exception {
        Activity splash = Screens.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();

        assertFalse(dialog.isShowing());
        // The defaults are the opposite of the expected values, so a pass shows both keys were
        // written: agreement false and isFlag true.
        assertEquals(false, SharedPreferencesUtil.getData(splash, "agreement", true));
        assertEquals(true, SharedPreferencesUtil.getData(splash, "isFlag", false));
        assertTrue(splash.isFinishing());
        Screens.follow(splash, MainActivity.class);
    }

    @Test
    public void closeSavesNothingSoDialogShowsAgain() throws Exception {
        Activity splash = Screens.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_close).performClick();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Both reads return their defaults and no screen was started, so the next launch below
        // must build and show a new dialog.
        assertEquals(true, SharedPreferencesUtil.getData(splash, "agreement", true));
        assertEquals(false, SharedPreferencesUtil.getData(splash, "isFlag", false));

        Screens.launch();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchOpensMainAfterDelayAndKeepsBack() throws Exception {
        Screens.agree();
        // Screens.agree already showed one dialog, so the count is taken after it; the next launch
        // must show none.
        int dialogs = ShadowDialog.getShownDialogs().size();

        Activity splash = Screens.launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // MainActivity must not be started within the first 1900 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A full back press during the wait must be ignored, so the splash is not finishing.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());

        // Another 100 ms brings the clock to 2000 ms. By then the delayed start of MainActivity
        // has run and the splash has finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screens.follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
