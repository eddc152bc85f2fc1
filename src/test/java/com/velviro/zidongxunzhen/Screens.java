/*
 * Every helper asserts the class of the screen it brings up, so a wrong navigation fails at the
 * step where it happens. Screens come back fully set up: created, started and resumed.
 */
package com.velviro.zidongxunzhen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: starts the app as the launcher does and follows the intents its screens start.
 */
final class Screens {

    /** The manifest's MAIN/LAUNCHER activity, created, started and resumed. */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the intent through the package manager ties the test to the manifest's
        // launcher entry rather than to a fixed class. The same intent is then handed to the
        // activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The screen that {@code from} started last, which must be {@code expected}, brought up. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the record, so each started intent can be followed only
        // once. If nothing was started, intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building the screen with the intent that was started keeps its extras for the new
        // screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** First launch, agree in the dialog: the main screen. */
    static MainActivity agree() throws ClassNotFoundException {
        Activity splash = launch();
        // tv_ok is the agree button of the dialog that launch has just shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        return follow(splash, MainActivity.class);
    }

    /** Taps the view {@code id} of {@code from} and brings up the screen it starts. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return follow(from, expected);
    }
}
