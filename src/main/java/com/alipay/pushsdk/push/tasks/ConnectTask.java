/*
 * Builds a new push connection, stores it as pushManager.connection and starts it with the task's
 * listener. The run method picks one of two paths from the PushConnectConfig singleton's useAmnet
 * flag. The legacy path first returns if the manager is already connected. Otherwise it takes a
 * wake lock, records the close time and reloads host, port, protocol, security and retry settings
 * into pushManager. It then detects a mobile proxy before building the configuration.
 * prepareConfig reads only pushManager fields, so the amnet path uses whatever values those fields
 * already hold.
 */
package com.alipay.pushsdk.push.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.PowerManager;

import com.alipay.pushsdk.data.ConfigData;
import com.alipay.pushsdk.push.PushConnectConfig;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.PushServerInfo;
import com.alipay.pushsdk.push.amnet.AmnetConnection;
import com.alipay.pushsdk.push.connection.ConnectionConfiguration;
import com.alipay.pushsdk.push.connection.PushConnection;
import com.alipay.pushsdk.push.connection.proxy.ProxyInfo;
import com.alipay.pushsdk.push.connectionListener.ConnectListener;
import com.alipay.pushsdk.push.connectionListener.ConnectListenerImpl;
import com.alipay.pushsdk.replays.performance.ConnectRecorder;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.util.log.TraceLoggerUtil;

public class ConnectTask implements Runnable {

    // State

    public static final String CST_AMNET_2_PUSH = "cst_a2p";

    public static final String CST_AMNET_NS_STATE = "cst_ans";

    public static final String CST_PUSH_2_AMNET = "cst_p2a";

    public static final String CST_RECONNECT_AMNET_DELAY = "cst_rad";

    public static final String CST_RECONNECT_AMNET_IMMEDIATELY = "cst_rai";

    public static final String CST_RECONNECT_TIMER = "cst_rt";

    public static final String CST_SELF_CHECK = "cst_sc";

    /**
     * Trigger label from the constructor; both paths pass it to the new connection through
     * setTrackTrigger.
     */
    private String conStartTrigger = "";

    /**
     * 86,400,000 milliseconds is 24 hours.
     */
    public static final long ippReportDurationLimit = 86400000;

    // data

    final PushManager pushManager;

    /**
     * Passed to connect() on whichever connection gets built, so connection callbacks reach it.
     */
    private ConnectListener taskListener;

    public ConnectTask(ConnectListenerImpl listener, PushManager pushManager, String triger) {
        this.pushManager = pushManager;

        taskListener = listener;
        this.conStartTrigger = triger;
    }

    public static void log(String msg) {
        LogUtil.d("ConnectTask->" + msg);
    }

    // Function

    private void connectUseAmnet() {

        // Nothing is reloaded on this path, so host, port, proxy and security come from the
        // manager's current fields.
        ConnectionConfiguration conf = prepareConfig();

        AmnetConnection amnetConnection = new AmnetConnection(conf,
            pushManager.context);
        // Replaces the manager's connection before connect() is called, so later users of
        // pushManager.connection, such as RegisterTask, act on this new connection.
        pushManager.connection = amnetConnection;

        amnetConnection.setTrackTrigger(conStartTrigger);

        // Connect to the pushManager service
        amnetConnection.connect(taskListener);
    }

    private void connectUseLegacyPush() {

        // 判断是否能连接，如果当前时刻是连接状态，不会重复连接
        boolean isConnected = pushManager.isConnected();
        log("connectUseLegacyPush  isConnected:" + isConnected);
        // When already connected, nothing is rebuilt and the existing connection is kept.
        if (!isConnected) {

            // 设置或者刷新唤醒锁
            if (pushManager.wakeLock == null
                || (pushManager.wakeLock != null && !pushManager.wakeLock
                    .isHeld())) {
                // A new lock is created only when none exists or the previous one is no longer
                // held, so a live lock is never replaced.
                PowerManager pm = (PowerManager) pushManager.context
                    .getSystemService(Context.POWER_SERVICE);
                pushManager.wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, PushManager.logTag);
                if (pushManager.wakeLock != null) {
                    // Not reference counted, so a single release() frees it however many times
                    // acquire was called; acquire(20000) also lets it lapse on its own after 20
                    // seconds.
                    pushManager.wakeLock.setReferenceCounted(false);
                    pushManager.wakeLock.acquire(20000); // 该函数需要权限，<uses-permission
                    // android:name="android.permission.WAKE_LOCK" />
                }
            }

            // 记录断开时间
            pushManager.setPreClose(System.currentTimeMillis());

            // 加载配置信息
            ConfigData configData = new DataHelper(pushManager.context).getConfigData();
            // These config values are defaults; a valid server info string read next can replace
            // host and port.
            pushManager.pushHost = configData.pushHost;
            pushManager.pushPort = configData.pushPort;
            PushManager.protocolVersion = configData.protocolVersion;
            pushManager.securityFlag = configData.securityFlag;
            pushManager.retryTimes = configData.retryTimes;
            // 服务器信息格式为 host:port，有效时覆盖配置中的地址
            String serverInfo = new PushServerInfo(pushManager.context).getServerInfo();
            LogUtil.d("loadPushConfig() serverInfo=" + serverInfo);
            if (serverInfo != null && serverInfo.length() > 0) {
                // Only an exact host:port pair is accepted; for example "h:5222" gives host "h"
                // and port 5222, while "a:b:c" splits into three parts and is rejected.
                String[] serverParts = serverInfo.split(":");
                if (serverParts.length == 2) {
                    if (serverParts[1] != null && serverParts[1].length() > 0) {
                        try {
                            // The port is parsed before the host is assigned, so a non-numeric
                            // port such as "h:x" throws before either field changes and both
                            // config values stay.
                            pushManager.pushPort = Integer.valueOf(serverParts[1]);
                            pushManager.pushHost = serverParts[0];
                        } catch (Exception e) {
                            LogUtil.d("loadPushConfig() invalid configPort=" + serverParts[1]);
                        }
                    } else {
                        LogUtil.d("loadPushConfig() configPort is null.");
                    }
                } else {
                    LogUtil.d("loadPushConfig() invalid serverList=" + serverInfo);
                }
            }
            LogUtil.d("loadPushConfig() pushHost:" + pushManager.pushHost + ", pushPort:" + pushManager.pushPort
                + ", protocolVersion:" + PushManager.protocolVersion);

            // 检测是否wifi/cmnet以及proxy是什么
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) pushManager.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                // If the connectivity service is unavailable, proxyHost and proxyPort keep their
                // previous values.
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        // Only a MOBILE network picks up the system default proxy; any other type,
                        // no active network, or an exception clears the proxy.
                        if (activeNetworkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                            String extraInfo = activeNetworkInfo.getExtraInfo();
                            TraceLoggerUtil.LogOut(4, PushManager.logTag, "ActiveNetworkInfo() typeName:" + extraInfo);
                            pushManager.proxyHost = Proxy.getDefaultHost();
                            pushManager.proxyPort = Proxy.getDefaultPort();
                        } else {
                            pushManager.proxyHost = null;
                            pushManager.proxyPort = 0;
                        }
                    } else {
                        pushManager.proxyHost = null;
                        pushManager.proxyPort = 0;
                    }
                }
            } catch (Exception e) {
                pushManager.proxyHost = null;
                pushManager.proxyPort = 0;
            }
            TraceLoggerUtil.LogOut(4, PushManager.logTag,
                "checkConnectType() proxyHost:" + pushManager.proxyHost + ", proxyPort=" + pushManager.proxyPort);

            // 准备推送的配置信息
            ConnectionConfiguration conf = prepareConfig();

            // 通过默认的配置信息构建推送连接对象，该连接对象被维护在pushManager中
            PushConnection connection = new PushConnection(conf,
                this.pushManager.context);
            connection.setTrackTrigger(conStartTrigger);
            pushManager.connection = connection;

            ConnectRecorder.recordConnection(connection);

            // Retry count and message version are set after construction and before connect(), so
            // the connect attempt uses them.
            pushManager.connection.setRetryTimes(pushManager.retryTimes);

            // 默认的消息版本
            pushManager.connection.setMsgVersion(PushManager.protocolVersion);

            // 设置建立连接的时间
            PushManager.lastConnectTime = System.currentTimeMillis();

            // Connect to the pushManager service
            pushManager.connection.connect(taskListener);

        } else {
            log("ConnectTask.run: pushManager.isConnected = true now!");
        }
    }

    /**
     * Turns the manager's host, port, proxy and security flag into a ConnectionConfiguration. A
     * SOCKS proxy is used only when proxyHost is non-empty and proxyPort is non-zero; otherwise
     * there is no proxy. Security is required only when securityFlag equals "1"; null or any other
     * value disables it. Keep-alive and auto-reconnect are always off.
     */
    private ConnectionConfiguration prepareConfig() {
        ConnectionConfiguration conf = null;
        ProxyInfo proxyInfo;
        // ====== 有代理
        if (pushManager.proxyHost != null && pushManager.proxyHost.length() > 0
            && pushManager.proxyPort != 0) {
            proxyInfo = new ProxyInfo(ProxyInfo.ProxyType.SOCKS, pushManager.proxyHost,
                pushManager.proxyPort);
        } else {// ====== 无代理
            proxyInfo = ProxyInfo.getNoProxy();
        }
        conf = new ConnectionConfiguration(pushManager.pushHost,
            pushManager.pushPort, proxyInfo);

        // 是否启用TLS加密，取决于配置信息中的SecurityFlag标志
        if (pushManager.securityFlag != null
            && pushManager.securityFlag.equals("1")) {
            // 必须使用TLS加密
            conf.securityMode = ConnectionConfiguration.SecurityMode.required;

        } else {
            // 关闭TLS加密
            conf.securityMode = ConnectionConfiguration.SecurityMode.disabled;

        }
        // 关闭心跳检测和自动重连
        conf.keepAlive = false; // 默认关闭
        conf.autoReconnect = false;
        return conf;
    }

    @Override
    public void run() {

        // The flag is read on every run, so each task follows whichever mode is configured at that
        // moment.
        boolean bUseAmnet = PushConnectConfig.getInstance().useAmnet;

        log(" run:is use Amnet:" + bUseAmnet);
        if (bUseAmnet) {
            connectUseAmnet();
        } else {
            connectUseLegacyPush();
        }
    }

}
