/*
 * Scan screen that checks the active network is Wi-Fi. On a button tap it reads the Wi-Fi details
 * and sends UDP probes from UDPThread to every other address sharing the phone's first three
 * address parts. It then parses the kernel ARP table and runs a GIF and a progress count. A
 * background thread raises the count every 500 ms; at 100 it opens FinishActivity with request
 * 1001, and onActivityResult restores the idle view.
 */
package com.velviro.zidongxunzhen.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bumptech.glide.Glide;
import com.velviro.zidongxunzhen.R;
import com.velviro.zidongxunzhen.base.BaseActivity;
import com.velviro.zidongxunzhen.util.UDPThread;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StartActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton detection;
    private String WIP;
    private ContentLoadingProgressBar progressBar;
    /**
     * This count is written by myThread and reset to 0 both by onResume and by the thread itself
     * once it reaches 100.
     */
    private int progress;
    private AppCompatImageView iv_start1, iv_start, iv_side;
    private AppCompatTextView start_wifi, text_start;

    private String myWifiName, myMac, myIp;
    /**
     * readArp fills this list with one map per ARP entry under the key "arp"; nothing in this
     * class clears it, so each scan appends to the entries of earlier ones.
     */
    private ArrayList<Map<String, Object>> arpList = new ArrayList<>();
    /**
     * Set to true in initData and not changed elsewhere here, so the detection branch in onClick
     * always runs.
     */
    private boolean isMember;

    @Override
    public int getChildView() {
        return R.layout.activity_start;
    }

    @Override
    public void initData(Context context) {
        detection = findViewById(R.id.btn_detection);
        detection.setOnClickListener(this);
        start_wifi = findViewById(R.id.tv_start_wifi);
        progressBar = findViewById(R.id.pb_start);
        iv_start = findViewById(R.id.iv_start);//未检测
        iv_start1 = findViewById(R.id.iv_start1);//滚轮
        iv_side = findViewById(R.id.iv_side);
        iv_side.setVisibility(View.VISIBLE);
        iv_side.setOnClickListener(this);
        text_start = findViewById(R.id.tv_title);
        text_start.setTextColor(Color.BLACK);
        text_start.setText("网络摄像头检测");

        isMember = true;
    }

    @Override
    public void doBusiness(Context context) {

        // Checking Wi-Fi on entry makes the label show the network name before any scan; without
        // Wi-Fi a toast asks the user to connect.
        if (isWifi(this)) {
            start_wifi.setText("当前连接wifi: " + getWIFIName(this));
        } else {
            start_wifi.setText("当前未连接wifi");
            Toast.makeText(context, "请连接wifi检测", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the progress thread is still running, for example after visiting SideActivity
        // mid-scan, the count restarts from 0 on return.
        progress = 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_detection:
                if (isMember){
                    //先判断有无网络
                    if (isWifi(this)) {
                        start_wifi.setText("当前连接wifi: " + getWIFIName(this));
                        //网络连接的话就开始扫描当前网络所有设备
                        getNetworkInfo();//打开Udp
                        // readArp runs right after the probe threads are started, so it records
                        // only the ARP entries the kernel holds at that moment.
                        readArp();
                        progressBar.setVisibility(View.VISIBLE);
                        // doStart disables the button, so no second progress thread can start
                        // until onActivityResult re-enables it.
                        doStart();
                        //开启进度条
                        new myThread().start();
                    } else {
                        start_wifi.setText("当前未连接wifi");
                        Toast.makeText(mContext, "请连接wifi检测", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_side:
                Intent intent = new Intent(this, SideActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Switches the view to its scanning state; onActivityResult undoes it by enabling the button,
     * hiding the GIF view and putting back ic_start.
     */
    private void doStart() {
        //设置按钮不可点击
        detection.setEnabled(false);
        detection.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn));
        //设置图片
        iv_start.setImageDrawable(getResources().getDrawable(R.drawable.ic_start2));
        //设置进度条
        iv_start1.setVisibility(View.VISIBLE);
        //加载GIF动画
        Glide.with(this)
                .asGif()
                .load(R.drawable.start_gif)
                .centerCrop()
                .into(iv_start1);

    }


    /**
     * 进度条线程
     */
    public class myThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each pass sleeps 500 ms, then either raises the count or, at 100, opens
            // FinishActivity. Starting from 0, that is 100 raises plus one final pass, about 50.5
            // seconds.
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The count ends with the screen, so a destroyed screen opens no result screen.
                if (isDestroyed()) {
                    break;
                }
                if (progress == 100) {
                    Intent intent = new Intent(StartActivity.this, FinishActivity.class);
                    // Request code 1001 is the one onActivityResult matches to restore the idle
                    // view.
                    startActivityForResult(intent, 1001);
                    // The count is zeroed here as well as in onResume, so a later scan starts from
                    // 0.
                    progress = 0;
                    break;
                } else {
                    progress++;
                    progressBar.setProgress(progress);
                }
            }

        }

    }

    //回调活动
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so both the button close and the back-key RESULT_OK
        // from FinishActivity restore the view.
        if (requestCode == 1001) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);

            detection.setEnabled(true);
            iv_start1.setVisibility(View.GONE);
            iv_start.setImageDrawable(getResources().getDrawable(R.drawable.ic_start));
        }
    }

    /**
     * 获取当前wifi名称
     *
     * @param context
     * @return
     */
    public static String getWIFIName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.getWifiState();
        WifiInfo info = wifiManager.getConnectionInfo();
        // The SSID comes back wrapped in double quotes, which are stripped, so "Home" becomes
        // Home; with no connection info the result is null.
        return info == null ? null : info.getSSID().replace("\"", "");
    }

    /**
     * Below API 23 the active network's legacy type is compared with TYPE_WIFI; from API 23 its
     * capabilities are asked for the Wi-Fi transport. Any missing piece along the way yields
     * false.
     */
    private boolean isWifi(Context mContext) {

        ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mContext != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();
                if (null != activeNetworkInfo && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            } else {
                Network activeNetwork = conMan.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = conMan.getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        }
                    }

                }
            }
        }

        return false;
    }

    /**
     * 获取手机连接wifi的ip地址 非外网地址
     *
     * @return
     */
    public static String getLocalIPAddress() {
        // Returns the first non-loopback IPv4 address found across the interfaces, in interface
        // order, or "" when there is none or the lookup throws.
        String mIP = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        mIP = inetAddress.getHostAddress().toString();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(mIP)) {
                    break;
                }
            }
        } catch (Exception ex) {
        }

        return mIP;
    }

    /**
     * 获取当前连接wifi信息
     *
     * @param context
     * @return
     */
    public static String getMyWifiInfo(Context context) {
        // Returns the WifiInfo's text form while Wi-Fi is enabled, and "" otherwise.
        String wifiInfo = "";
        WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wManager.isWifiEnabled()) {    //判断WiFi是否开启
            WifiInfo wInfo = wManager.getConnectionInfo();
            wInfo.getSSID();
            wInfo.getBSSID();
            wInfo.getMacAddress();
            wInfo.getIpAddress();
            wInfo.getRssi();
            wInfo.getLinkSpeed();
            wifiInfo = wInfo.toString();
        }
        return wifiInfo;
    }

    /**
     * 解析proc/net/arp
     */
    private void readArp() {
        try {
            BufferedReader br = new BufferedReader(
                    new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                try {
                    line = line.trim();
                    // Lines shorter than 63 characters cannot hold the MAC column and are skipped,
                    // and the header row is dropped by its "IP" text.
                    if (line.length() < 63)
                        continue;
                    if (line.toUpperCase(Locale.US).contains("IP"))
                        continue;
                    // Fixed column offsets of /proc/net/arp: address in 0–17, flags in 29–32 and
                    // hardware address in 41–63, each trimmed of padding.
                    String ip = line.substring(0, 17).trim();
                    String flag = line.substring(29, 32).trim();
                    String mac = line.substring(41, 63).trim();
                    // Entries whose hardware address is all zeros are skipped, so only entries
                    // with a MAC are kept.
                    if (mac.contains("00:00:00:00:00:00"))
                        continue;
                    Log.e("scanner", "readArp: "
                            + "mac= " + mac + " ; ip= " + ip +
                            " ;flag= " + flag);
                    String arp = "ip: " + ip +
                            " | mac: " + mac + " | flag: " + flag;
                    Map<String, Object> map = new HashMap<>();
                    map.put("arp", arp);
                    arpList.add(map);
                } catch (Exception e) {
                    // A malformed line is skipped without ending the read.
                    continue;
                }
            }
            br.close();
        } catch (Exception e) {
        }
    }

    private void getNetworkInfo() {
        WifiManager mWifiManager = null;
        try {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
        }
        try {
            if (mWifiManager != null) {
                if (mWifiManager.isWifiEnabled()) {
                    WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

                    //信号强度为 -200 时不获取 IP
                    if (mWifiInfo.getRssi() != -200) {
                        myIp = getWifiIPAddress(mWifiInfo.getIpAddress());

                    }
                    myWifiName = mWifiInfo.getSSID();
                    myMac = mWifiInfo.getBSSID();
                    final String myInfo = "WIFI: " + myWifiName + "\nWiFiIP: " + myIp
                            + "\nMAC: " + myMac;
                    Log.e("cjy", "1");
                    Log.e("cjy", myInfo);

                    // If myIp is null this call throws, and the catch below ends the method
                    // without sending any probes.
                    discover(myIp);
                }
            }
        } catch (Exception e) {
            Log.e("cjy", "2");
            e.getMessage();
        }
    }


    /**
     * 对同网段的其他地址（2-254）逐个开启 UDP 线程
     * @param ip 本机 IP
     */
    private void discover(String ip) {
        // An empty address, which getWifiIPAddress returns for 0, sends no probes.
        if (!ip.equals("")) {
            String ipHead = ip.substring(0, ip.lastIndexOf(".") + 1);
            String ipTest;
            for (int i = 2; i < 255; i++) {
                ipTest = ipHead + String.valueOf(i);
                if (!ipTest.equals(ip)) {
                    new UDPThread(ipTest).start();
                }
            }
        }
    }

    /**
     * 获取wifi的IP地址
     *
     * @param wifiIp 获取到的wifi ip地址
     * @return 需要使用的wifi ip地址
     */
    private String getWifiIPAddress(int wifiIp) {
        String wifiIPAddress = "";
        // 0 means no address, so the empty string is returned without conversion.
        if (wifiIp == 0) {
            return wifiIPAddress;
        }
        // The int holds the address low byte first. For example, 0x2501A8C0 splits into C0, A8, 01
        // and 25, which is 192.168.1.37.
        byte[] bytesAddress = new byte[]{(byte) (wifiIp & 0xff), (byte) (wifiIp >> 8 & 0xff),
                (byte) (wifiIp >> 16 & 0xff), (byte) (wifiIp >> 24 & 0xff)};
        try {
            InetAddress inetAddress = InetAddress.getByAddress(bytesAddress);
            String inetAddressStr = inetAddress.toString();
            if (inetAddressStr.length() > 1) {
                wifiIPAddress = inetAddressStr.substring(1, inetAddressStr.length());
            }
        } catch (Exception e) {
        }
        return wifiIPAddress;
    }
}
