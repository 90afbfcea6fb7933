/*
 * Drives the phone side of SoftAP provisioning as a lazily created singleton. startProvision
 * stores the user's network credentials and SSID prefix, resets the flags and starts a
 * TemplateBackgroundDisplayer thread with this instance. connectToAp2 picks an open access point
 * from the latest scan and connects to it, and connectAgain2 reconnects to that same network.
 * stopProvision cancels the timer and calls restoreWifi2, which switches back to the user's
 * network unless the phone is already on it.
 */
package com.aliyun.alink.business.devicecenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.tools.ALog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

 /** Alink SoftAP的配网服务 **/
public class SoftApProvision  {

    private static SoftApProvision instance = null;
    public static SoftApProvision getInstance()
    {
        if (instance == null)
        {
            instance = new SoftApProvision();
        }
        return instance;
    }

    /** wifiController 控制WiFi **/
    WifiHelper wifiController;
    /** 是否处于running状态 */
    boolean running = false;
    boolean pending = false;
    /** 是否发现了AP */
    boolean apFound = false;
    /** 连上的待配网AP的SSID */
    String connectedSsid;
    private Timer scanTimer;
    /** 用户的Wifi信息 **/
    String ssid;
    String password;
    /** Wifi前缀名 */
    private String ssidPrefix;
    public final String emptyPassword = "";
    /** AP的IP地址 **/
    public final String apIp = "172.31.254.250";
    private Context context;

    /** 记录上次的扫描时间,每次连上wifi,都要判断该wifi是否之前扫描到的,如果当前配网扫描到wifi list中才连,避免误连其他wifi **/
    long lastScanTime = -1;
    /** 记录连接次数,5次以下才比较lastScanTime **/
    int connectAttempts = 0;

    /**
     * When non-null, restoreWifi2 reconnects with this configuration instead of looking one up by
     * ssid.
     */
    WifiConfiguration savedConfig = null;

    private SoftApProvision()
    {
    }



    /** 启动一个后台线程,开始尝试和扫描待配网AP; 如果已经开始Provision,不再重复 */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void startProvision(final Context context, String ssid, String password, String ssidPrefix)
    {
        // Repeated calls while running return without touching the stored credentials; the
        // WifiHelper is created once, from the application context, and kept across runs.
        if (running)
        {
            return;
        }

        if (wifiController == null)
        {
            wifiController = new WifiHelper(context.getApplicationContext());
        }
        this.context = context;
        /** 标记位,表示已经在后台运行 */
        running = true;
        apFound = false;
        pending = false;

        this.ssid = ssid;
        this.password = password;
        this.ssidPrefix = ssidPrefix;
        scanTimer = new Timer();
        // The value -1 disables the staleness check in connectToAp2.
        lastScanTime = -1;
        /** 开启一个新的后台线程 */
        Thread displayerThread = new Thread(new TemplateBackgroundDisplayer(SoftApProvision.this, context));
        displayerThread.start();
    }

    /** 停止配网 */
    public void stopProvision() {
        // running is cleared before restoring, so a connectToAp2 loop that is still running stops
        // picking networks.
        running = false;
        if (scanTimer != null)
        {
            scanTimer.cancel();
            scanTimer = null;
        }
        restoreWifi2();
    }

    /** 尝试连上待配网的AP */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    final void connectToAp2() {
        connectAttempts++;
        ALog.d("AlinkDC_AlinkSoftAPProvision","connectToAp()" + connectAttempts);
        List<ScanResult> list = wifiController.getScanResults();

        /** 每次重连,进行重新标识 */
        apFound = false;
        // An empty or null prefix falls back to a default prefix. apFound was cleared just above,
        // so it only tells whether this scan produced a match.
        String ssidPrefixCheck = TextUtils.isEmpty(this.ssidPrefix)?"alink_":this.ssidPrefix;
        // 将收集到的WIFI逐条打印(开始逐个连接收到的AP信息，考虑判断AP的合法性之类的)
        int size = list.size();
        for (int i = 0; i < size && running; i++) {
            String curSsid = list.get(i).SSID;
            String capability = list.get(i).capabilities;
            ALog.d("AlinkDC_AlinkSoftAPProvision", "ssid=" + curSsid + " capabilities = " + capability);
            boolean notTooOld = true;//默认不过期

            // The counter is incremented on entry, so this check covers attempts 1 to 4 only. It
            // runs on API 17 and above, where ScanResult.timestamp exists, and only once
            // lastScanTime is set; it drops results whose timestamp is earlier than lastScanTime.
            if (connectAttempts < 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && lastScanTime != -1)//头尝试需要回头判断过期
            {
                long scanTime = list.get(i).timestamp;
                ALog.d("AlinkDC_AlinkSoftAPProvision", "cur SSID timestamp=" + scanTime);
                if (scanTime - lastScanTime < 0)
                {
                    ALog.d("AlinkDC_AlinkSoftAPProvision", "cur scan is old");
                    notTooOld = false;
                }
            }

            // Only open networks qualify: a capability string containing WPA or WEP in either case
            // is rejected, so "[WPA2-PSK-CCMP][ESS]" is skipped and "[ESS]" is accepted. The first
            // qualifying entry in scan order is used and the loop stops.
            if (curSsid.startsWith(ssidPrefixCheck)
                    && notTooOld//非旧的wifi,之前已经扫描过
                    && !capability.contains("WPA")
                    && !capability.contains("wpa")
                    && !capability.contains("WEP")
                    && !capability.contains("wep")
                    )
            {
                apFound = true;
                connectedSsid = curSsid;
                /** 连上一个AP */
                if (running)
                {
                    WifiConfiguration config = wifiController.createWifiConfig(connectedSsid, emptyPassword, WifiHelper.SECURITY_OPEN);
                    wifiController.connect(config);
                }
                break;
            }
        }
    }

    final void connectAgain2()
     {
        ALog.d("AlinkDC_AlinkSoftAPProvision", "connectAgain()");
        // Relies on connectedSsid from an earlier connectToAp2 match; if no saved configuration
        // exists for it, only a log line is written.
        WifiConfiguration wifiConfig2 = wifiController.findWifiConfig(connectedSsid);
        if (wifiConfig2 != null)
        {
            wifiController.connect(wifiConfig2);
        }
        else
        {
            ALog.d("AlinkDC_AlinkSoftAPProvision", "cannot found config for SSID=" + connectedSsid);
        }
    }

    /** 判断当前是否需要恢复.规则:如果已经连接上了用户配置的wifi,完全不需要恢复,否则需要恢复 */
    public Boolean needRestoreWifi2()
     {
        ALog.d("AlinkDC_AlinkSoftAPProvision", "needRestoreWifi()");
        wifiController.updateConnectionInfo();
        WifiInfo wifiInfo = wifiController.getConnectionInfo();
        //wifiInfo.getSSID()获取的值带有"ssid"的双引号,使用该方法，始终需要判断是否带双引号
        String curSsid = wifiInfo.getSSID();
        // getSSID usually returns the name in double quotes, so both forms count: for ssid Home,
        // either "\"Home\"" or "Home" means no restore is needed. A null current SSID always leads
        // to a restore.
        if (curSsid != null && (curSsid.equals("\"" + ssid + "\"") || curSsid.equals(ssid)))
        {
            ALog.d("AlinkDC_AlinkSoftAPProvision", "dont need");
            return false;
        }
        ALog.d("AlinkDC_AlinkSoftAPProvision", "need");
        return true;
    }

    /** 如果需要,则恢复手机的wifi */
    public void restoreWifi2()
    {
        ALog.d("AlinkDC_AlinkSoftAPProvision", "restoreWifi()");
        if (!needRestoreWifi2())
        {
            return;
        }
        // savedConfig wins over a lookup by the user's ssid; when neither exists, no connection is
        // attempted and only a log line is written.
        WifiConfiguration wifiConfig = savedConfig != null?savedConfig
                : wifiController.findWifiConfig(ssid);
        if(wifiConfig != null)
        {
            wifiController.connect(wifiConfig);
        }
        else
        {
            ALog.d("AlinkDC_AlinkSoftAPProvision", "cannot found config for SSID=" + ssid);
        }
    }

    Map<String, Object> resultMap = new HashMap<String, Object>();
}
