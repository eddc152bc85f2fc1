/*
 * Robolectric tests of the detection screen: its Wi-Fi status line, a scan that sends UDP probes
 * and ends on the result screen, leaving during a scan, and the reset after coming back. Wi-Fi is
 * faked through shadow ConnectivityManager and WifiManager state. The scan runs on real threads,
 * so the tests alternate between idling the main looper and short sleeps until the progress thread
 * starts FinishActivity for a result. A socket bound on the probe port shows that a probe reached
 * another address in the same range.
 */
package com.velviro.zidongxunzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.velviro.zidongxunzhen.ui.FinishActivity;
import com.velviro.zidongxunzhen.ui.StartActivity;
import com.velviro.zidongxunzhen.util.UDPThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Wi-Fi status, detection and the reset after the result screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Wi-Fi "Home" with the address 127.0.0.1, so that the scan probes stay on loopback. */
    private static void connectWifi() throws Exception {
        // Both shadows are needed: connectivity reports the active network as Wi-Fi, and
        // WifiManager supplies the SSID, signal strength and address.
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setRssi(-50);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static StartActivity startScreen() throws Exception {
        StartActivity start = Screens.tap(Screens.agree(), R.id.bt_main, StartActivity.class);
        // the screens before it are on the same record of started activities
        while (shadowOf(start).getNextStartedActivityForResult() != null) {
        }
        return start;
    }

    private static String wifiText(Activity start) {
        return ((TextView) start.findViewById(R.id.tv_start_wifi)).getText().toString();
    }

    private static int imageRes(Activity start, int id) {
        // Returns the drawable resource the ImageView was given, so tests can tell ic_start from
        // ic_start2.
        return shadowOf(((ImageView) start.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Waits, as the app does, for the progress thread to open the result screen. */
    private static ShadowActivity.IntentForResult awaitResultScreen(StartActivity start) throws Exception {
        // Up to 1200 rounds of 100 ms, about 120 s. Each round runs pending main-looper tasks, so
        // work posted by background threads executes, then checks for a started screen.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next = shadowOf(start).getNextStartedActivityForResult();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no result screen within 120 s");
    }

    private static void assertReset(StartActivity start) {
        ProgressBar progress = start.findViewById(R.id.pb_start);
        // Mirrors the state before a scan, the opposite of what
        // detectionProbesSubnetAndOpensResult asserts while scanning.
        assertEquals(0, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(start.findViewById(R.id.btn_detection).isEnabled());
        assertEquals(View.GONE, start.findViewById(R.id.iv_start1).getVisibility());
        assertEquals(R.drawable.ic_start, imageRes(start, R.id.iv_start));
    }

    @Test
    public void statusShowsWifiNameOrAsksForWifi() throws Exception {
        StartActivity offline = startScreen();
        // Without connectWifi the shadows report no Wi-Fi, so setup shows the no-Wi-Fi text and
        // the toast asking for a connection.
        assertEquals("当前未连接wifi", wifiText(offline));
        assertEquals("请连接wifi检测", ShadowToast.getTextOfLatestToast());

        connectWifi();
        // The screen is built after the Wi-Fi state changed, so its setup sees the connected
        // network and its name.
        assertEquals("当前连接wifi: Home", wifiText(Robolectric.buildActivity(StartActivity.class).setup().get()));
    }

    @Test
    public void detectionOffWifiDoesNotScan() throws Exception {
        StartActivity start = startScreen();
        // Clearing toasts first means the toast checked below comes from the click, not from the
        // screen's setup.
        ShadowToast.reset();
        start.findViewById(R.id.btn_detection).performClick();

        assertEquals("当前未连接wifi", wifiText(start));
        assertEquals("请连接wifi检测", ShadowToast.getTextOfLatestToast());
        assertTrue(start.findViewById(R.id.btn_detection).isEnabled());
        assertEquals(View.GONE, start.findViewById(R.id.pb_start).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.iv_start1).getVisibility());
    }

    @Test
    public void detectionProbesSubnetAndOpensResult() throws Exception {
        connectWifi();
        StartActivity start = startScreen();
        try (DatagramSocket probed = new DatagramSocket(UDPThread.PORT, InetAddress.getByName("127.0.0.9"))) {
            // receive throws SocketTimeoutException after 10 s with no datagram, which fails the
            // test instead of letting it hang.
            probed.setSoTimeout(10_000);
            start.findViewById(R.id.btn_detection).performClick();
            probed.receive(new DatagramPacket(new byte[16], 16));
        }
        // While scanning, the progress bar is shown, the button is disabled, the image switches to
        // ic_start2 and the animation view appears.
        assertEquals(View.VISIBLE, start.findViewById(R.id.pb_start).getVisibility());
        assertFalse(start.findViewById(R.id.btn_detection).isEnabled());
        assertEquals(R.drawable.ic_start2, imageRes(start, R.id.iv_start));
        assertEquals(View.VISIBLE, start.findViewById(R.id.iv_start1).getVisibility());
        ImageView gif = start.findViewById(R.id.iv_start1);
        // Glide decodes the GIF off the main thread, so the test allows up to 10 s and idles the
        // looper so the result can reach the view.
        for (int i = 0; i < 100 && !(gif.getDrawable() instanceof GifDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        ShadowActivity.IntentForResult result = awaitResultScreen(start);
        assertEquals(FinishActivity.class.getName(), result.intent.getComponent().getClassName());
        // The result screen is started for a result with request code 1001, and by then the
        // progress bar reads 100.
        assertEquals(1001, result.requestCode);
        assertEquals(100, ((ProgressBar) start.findViewById(R.id.pb_start)).getProgress());
    }

    /** Back during a scan: the progress thread ends with the screen and opens no result screen. */
    @Test
    public void leavingDuringScanStopsProgress() throws Exception {
        connectWifi();
        MainActivity main = Screens.agree();
        main.findViewById(R.id.bt_main).performClick();
        ActivityController<StartActivity> controller =
                Robolectric.buildActivity(StartActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StartActivity start = controller.get();
        while (shadowOf(start).getNextStartedActivityForResult() != null) {
        }
        start.findViewById(R.id.btn_detection).performClick();
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key finishes the detection screen even while a scan is running.
        assertTrue(start.isFinishing());
        controller.pause().stop().destroy();

        // Every StartActivity.myThread still alive must end within 2 s after destroy, and no
        // result screen may be started afterwards.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof StartActivity.myThread) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
        assertNull(shadowOf(start).getNextStartedActivityForResult());
    }

    /** Reset by the result screen's button, then after a second scan by the back key. */
    @Test
    public void leavingResultScreenResetsDetection() throws Exception {
        connectWifi();
        StartActivity start = startScreen();
        // The first pass leaves the result screen by its own btn_detection button. The second pass
        // runs another scan on the same screen and leaves by the back key.
        for (boolean byBackKey : new boolean[]{false, true}) {
            start.findViewById(R.id.btn_detection).performClick();
            ShadowActivity.IntentForResult result = awaitResultScreen(start);
            FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, result.intent).setup().get();
            if (byBackKey) {
                finish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                finish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                finish.findViewById(R.id.btn_detection).performClick();
            }
            assertTrue(finish.isFinishing());
            // Hands FinishActivity's result code and data to StartActivity's onActivityResult, as
            // the system does when a screen started for a result finishes.
            shadowOf(start).receiveResult(result.intent, shadowOf(finish).getResultCode(),
                    shadowOf(finish).getResultIntent());
            // Both ways out must return the screen to its idle state, so that a later scan can
            // start.
            assertReset(start);
        }
    }
}
