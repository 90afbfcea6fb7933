/*
 * Keeps the sync long link in step with device state: onInitialize starts listening for
 * connectivity broadcasts, screen on/off broadcasts and network tunnel change events, and onFinish
 * removes all three. Screen off stops the link, and screen on restarts it only while the app is in
 * the foreground; both then run a short-link mode check. Tunnel events arrive through update and
 * are queued to SyncExecuteTask. doUpdate then routes the switch callbacks between
 * LongLinkServiceManager and LongLinkManager2. One instance is shared through getInstance, and
 * onFinish clears it so a later call builds a fresh one.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alipay.mobile.common.transport.strategy.NetworkTunnelChangedListener;
import com.alipay.mobile.common.transport.strategy.NetworkTunnelStrategy;
import com.alipay.mobile.common.transport.strategy.TunnelChangeEventModel;
import com.alipay.mobile.rome.syncsdk.adapter.SyncMultiAppAdapter;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.service.LongLinkNetInfoReceiver;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.Observable;

/**
 * SyncSDK 生命周期管理
 */
public final class SyncSDKLifecycle extends ILifecycle implements NetworkTunnelChangedListener {

    /**
     * 日志标记
     */
    private static final String LOGTAG = "SyncSDKLifecycle";

    /**
     * 本类实例
     */
    private static volatile SyncSDKLifecycle sMe;

    /**
     * 是否已初始化
     */
    private boolean mInitialized = false;

    /**
     * 上下文
     */
    private final Context mContext = AppContextHelper.getApplicationContext();

    /**
     * 网络状态组件
     */
    private LongLinkNetInfoReceiver mNetInfoReceiver;

    /**
     * 屏幕状态组件
     */
    private BroadcastReceiver mScreenStatusReceiver;

    /**
     * Private so that instances come only from getInstance.
     */
    private SyncSDKLifecycle() {

    }

    /**
     * Runs on the SyncExecuteTask queue, not inside the observer callback, and decides which side
     * of the link gets the tunnel switch callbacks.
     */
    private final void doUpdate(Object data) {
        try {
            // With the adapters in SyncMultiAppAdapter, only WalletLinkAdapter returns true here,
            // so apps mapped to the HK or default adapter drop every tunnel event at this point.
            if (!SyncMultiAppAdapter.getAppDifference().isTunnelSwitchSupported()) {
                LogUtils.d(LOGTAG, "hk app does not support tunnel switch currently!");
                return;
            }

            // Data of any other type is ignored without a log.
            if(data instanceof TunnelChangeEventModel){
                TunnelChangeEventModel tunnelChangedModel = (TunnelChangeEventModel) data;

                int newType = tunnelChangedModel.newTunnelType;
                LogUtils.i(LOGTAG, "update newTunnelType=" + newType + ", current type:" + tunnelChangedModel.currentTunnelType);
                // If the new type equals the current one, nothing is switched; for example,
                // current 3 and new 3 returns here, while current 3 and new 1 goes on to
                // tunnelChangedToOld.
                if (tunnelChangedModel.currentTunnelType == tunnelChangedModel.newTunnelType) {
                    LogUtils.w(LOGTAG, "update tunnel type is not changed!");
                    return;
                }
                // The event is recorded before the type is checked, so a type other than 1, 2 or 3
                // is still monitored even though no callback runs for it.
                MonitorSyncLink.monitor("TUNNEL_CHANGED", String.valueOf(System.currentTimeMillis()),"current:"+LinkManager.getImpl().getTypeConsiderMMTP() ,"new:"+newType);
                // 类型 1、2 为旧通道，3 为 amnet 通道
                if (newType == 2 || newType == 1){
                    tunnelChangedToOld();
                }else if (newType == 3) {
                    tunnelChangedToAmnet();
                }
            }
        } catch (Throwable t) {
            // Any Throwable from the adapter, the monitor or the callbacks stops here, so one
            // failed switch does not escape into the task queue; it is also reported through
            // LongLinkManager2.
            LogUtils.e(LOGTAG, "update tunnel error: " + t);
            LongLinkManager2.getInstance().reportException(""+t,"3105");
        }
    }

    /**
     * Double-checked locking: sMe is volatile, so a thread that sees it non-null also sees a fully
     * built instance, and the lock is taken only while it is null.
     */
    public static SyncSDKLifecycle getInstance() {
        if (sMe == null) {
            synchronized (SyncSDKLifecycle.class) {
                if (sMe == null) {
                    sMe = new SyncSDKLifecycle();
                }
            }
        }
        return sMe;
    }

    /**
     * 创建网路状态监听器
     */
    private void registerNetInfoReceiver() {
        // A new receiver is created on every call; the listeners added through
        // addNetInfoChangedListener live on this object, so they are lost when it is replaced or
        // unregistered.
        LogUtils.i(LOGTAG, "registerNetInfoReceiver");
        try {
            mNetInfoReceiver = new LongLinkNetInfoReceiver();
            IntentFilter actionFilter = new IntentFilter();
            actionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AppContextHelper.getApplicationContext().registerReceiver(mNetInfoReceiver, actionFilter);
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "registerNetInfoReceiver: [ Exception=" + e + " ]");
        }
    }

    /**
     * 注册屏幕监听
     */
    private void registerScreenListener() {
        try {
            // SCREEN_STATUS is set before the link is stopped or started, so the code that runs
            // after it already sees the new screen state.
            mScreenStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.i(LOGTAG, "ScreenStatusReceiver Action=" + intent.getAction() + " [LinkType: " + LinkManager.getImpl().getTypeConsiderMMTP());
                    // 根据屏幕状态调整链接状态
                    String action = intent.getAction();
                    // Screen off stops the link whether the app is in the foreground or not.
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 熄屏，关闭长连接

                        AppStatusUtils.SCREEN_STATUS = AppStatusUtils.ScreenStatus.SCREEN_OFF;
                        LongLinkServiceManager.getInstance(mContext).stopLink();
                        // 检测是否需要进入短连接模式
                        SyncShortLinkModeManager.getInstance().checkShortLinkMode();

                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {// 亮屏
                        AppStatusUtils.SCREEN_STATUS = AppStatusUtils.ScreenStatus.SCREEN_ON;
                        // With the screen on, the link restarts only for a foreground app; a
                        // background app just updates the status and runs the short-link check.
                        if (AppStatusUtils.getCurrentAppStatus() == AppStatusUtils.AppStatus.FOREGROUND) {
                            // 记录亮屏事件，前台时建立长连接
                            MonitorSyncLink.monitor("EVENT_SCREENON_RESUME", String.valueOf(System.currentTimeMillis()),"","" );
                            LongLinkServiceManager.getInstance(mContext).startLink();
                        }

                        // 检测是否需要进入短连接模式
                        SyncShortLinkModeManager.getInstance().checkShortLinkMode();
                    }
                }
            };
            IntentFilter screenStatusIF = new IntentFilter();
            screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
            screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
            AppContextHelper.getApplicationContext().registerReceiver(mScreenStatusReceiver, screenStatusIF);
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "registerScreenListener: [ Exception=" + e + " ]");
        }
    }

    /**
     * onTunnelSwitch goes to the LongLinkServiceManager callback first and falls back to
     * LongLinkManager2 only if that is null.
     */
    private void tunnelChangedToAmnet(){
        ICommonCallback callback = LongLinkServiceManager.getInstance(mContext).getLongLinkCallback();
        if(callback != null) {
            callback.onTunnelSwitch();
        } else {
            ICommonCallback callback2 = LongLinkManager2.getInstance().getLongLinkCallback();
            if(callback2 != null){
                callback2.onTunnelSwitch();
            }
        }
        // afterTunnelSwitch always goes to LongLinkManager2 here, whichever side received
        // onTunnelSwitch.
        ICommonCallback callback3 = LongLinkManager2.getInstance().getLongLinkCallback();
        if(callback3 != null){
            callback3.afterTunnelSwitch();
        }
    }

    /**
     * The mirror of tunnelChangedToAmnet: LongLinkManager2 gets onTunnelSwitch first, and
     * LongLinkServiceManager gets afterTunnelSwitch.
     */
    private void tunnelChangedToOld(){
        LongLinkServiceManager longLinkServiceManager = LongLinkServiceManager.getInstance(mContext);
        ICommonCallback callback2 = LongLinkManager2.getInstance().getLongLinkCallback();
        if(callback2 != null){
            callback2.onTunnelSwitch();
        }else{
            ICommonCallback callback = longLinkServiceManager.getLongLinkCallback();
            if(callback != null){
                callback.onTunnelSwitch();
            }
        }
        ICommonCallback callback = longLinkServiceManager.getLongLinkCallback();
        if(callback != null){
            callback.afterTunnelSwitch();
        }
    }

    /**
     * 删除网络状态监听器
     */
    private void unregisterNetInfoReceiver() {
        LogUtils.i(LOGTAG, "unregisterActionReceiver");
        try {
            if (mNetInfoReceiver != null) {
                AppContextHelper.getApplicationContext().unregisterReceiver(mNetInfoReceiver);
                mNetInfoReceiver.removeAllNetInfoChangedListeners();
            }
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "unregisterActionReceiver: [ Exception=" + e + " ]");
        }
        // The field is cleared even when unregistering throws, so a later register always starts
        // from a new receiver.
        mNetInfoReceiver = null;
    }

    /**
     * 注销屏幕监听
     */
    private void unregisterScreenListener() {
        if (mScreenStatusReceiver != null) {
            try {
                AppContextHelper.getApplicationContext().unregisterReceiver(mScreenStatusReceiver);
                // Cleared only after a successful unregister, so a failed attempt can be retried.
                mScreenStatusReceiver = null;
            } catch (Exception e) {
                LogUtils.e(LOGTAG, "unregisterScreenListener  [ Exception=" + e + " ]");
            }
        }

    }

    /**
     * 注册网络监听器
     *
     * @param listener 网络状态变化监听器
     */
    public void addNetInfoChangedListener(OnNetInfoChangedListener listener) {
        // Before onInitialize or after onFinish there is no receiver, and the listener is dropped
        // without notice.
        if (mNetInfoReceiver != null) {
            mNetInfoReceiver.addNetInfoChangedListener(listener);
        }
    }

    @Override
    public void onFinish() {
        // The flag makes a repeated onFinish a no-op.
        if (mInitialized) {
            mInitialized = false;
            unregisterNetInfoReceiver();
            unregisterScreenListener();
            NetworkTunnelStrategy.getInstance().removeNetworkTunnelChangedListener(this);
            // Clearing the singleton means the next getInstance returns a new, uninitialized
            // object that needs its own onInitialize.
            sMe = null;
        }
    }

    @Override
    public void onInitialize() {
        // The flag keeps a second onInitialize from registering the receivers and the tunnel
        // listener twice.
        if (!mInitialized) {
            mInitialized = true;
            registerNetInfoReceiver();
            registerScreenListener();
            NetworkTunnelStrategy.getInstance().addNetworkTunnelChangedListener(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(LOGTAG, "[update] Received a network tunnel switch event.");
        // Only queues the work; doUpdate runs later on the SyncExecuteTask path, so the notifying
        // thread does not wait for the switch.
        SyncExecuteTask.submit(new UpdateNetworkTunnelRunnable(data));
    }

    /**
     * Carries the raw event object unchanged to doUpdate, which does the type check.
     */
    class UpdateNetworkTunnelRunnable implements Runnable{
        private final Object mTunnelChangeEventModel;
        UpdateNetworkTunnelRunnable(final Object tunnelChangeEventModel){
            mTunnelChangeEventModel = tunnelChangeEventModel;
        }

        @Override
        public void run() {
            doUpdate(mTunnelChangeEventModel);
        }
    }
}
