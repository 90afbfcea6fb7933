/*
 * Bridges the push SDK to the shared Amnet manager. One lazily created instance registers its
 * event listener and the general proxy listener, and routes push data to its own listener while
 * RPC, sync and sync-direct data go to the master proxy listener. startAmnetConnect asks Amnet for
 * its state and activates it only when it is not connected and no start was attempted in the last
 * 12 seconds. On successful activation, the current main-process, screen and foreground states and
 * the strategy switches are replayed to Amnet. stopAmnetConnect shuts Amnet down and resets those
 * event states, and sendPacket converts packets into Amnet posts.
 */
package com.alipay.pushsdk.push.amnet;

import com.alipay.mobile.common.amnet.api.AcceptDataListener;
import com.alipay.mobile.common.amnet.api.AmnetEnvHelper;
import com.alipay.mobile.common.amnet.api.AmnetManager;
import com.alipay.mobile.common.amnet.api.AmnetResult;
import com.alipay.mobile.common.amnet.api.model.AmnetPost;
import com.alipay.mobile.common.amnet.api.model.AskConnStateCallback;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.pushsdk.amnetproxy.AlipayVisibleHelper;
import com.alipay.pushsdk.amnetproxy.AmnetLinkStrategy;
import com.alipay.pushsdk.amnetproxy.AmnetNotifServiceStateListener;
import com.alipay.pushsdk.amnetproxy.MasterProxyDataListener;
import com.alipay.pushsdk.amnetproxy.MasterProxyGeneralListener;
import com.alipay.pushsdk.amnetproxy.foreign.OutEventNotifyServiceImpl;
import com.alipay.pushsdk.push.NotificationService;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.connectionListener.ConnectListener;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.replays.performance.ConnectRecorder;
import com.alipay.pushsdk.util.AmnetManagerFactory;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * Amnet to PushSdk Adapter
 */
public class AmnetAdapter {
    public PushManager pushManager;
    private ConnectListener pushConnectListener;
    private AcceptDataListener amnetPushDataLis;
    private AmnetEventListener amnetEventListener;
    private AmnetConnection amnetConnection;//这里好像只考虑在amnet单连接
    /**
     * Double-checked singleton: volatile makes a fully constructed instance visible to other
     * threads once it is assigned.
     */
    public static volatile AmnetAdapter sf;
    /**
     * Cleared after the first activation request is issued, whether or not that activation
     * succeeds.
     */
    public static boolean isFirstActivite = true;
    /**
     * Wall-clock time of the last start attempt. Its initial 0 lets the first attempt pass the
     * 12-second wait check.
     */
    public static long lastTryStartAmnetTime = 0;
    /**
     * Minimum milliseconds between two activation attempts while Amnet reports that it is not
     * connected.
     */
    private static final long CONNECT_WAIT_INTERVAL = 12000;
    private static final byte STATE_NO_INVOKE_CONN = 1;
    private static final byte STATE_INVOKED_CONN = 2;
    private static int stateInvokeConnect = STATE_NO_INVOKE_CONN;
    private static AmnetManager AMNET_MANAGER;

    public static void setStateInvokeConnect(int state) {
        stateInvokeConnect = state;
    }

    /**
     * The first call has side effects, because the constructor registers listeners on the shared
     * Amnet manager.
     */
    public static AmnetAdapter getInstance() {
        if (sf == null) {
            synchronized (AmnetAdapter.class) {
                if (sf == null) {
                    sf = new AmnetAdapter();
                }
            }
        }
        return sf;
    }

    private void removeChannel(){
        getAmnetManager().removePushAcceptDataListener();
        getAmnetManager().removeRpcAcceptDataListener();
        getAmnetManager().removeSyncAcceptDataListener();
        getAmnetManager().removeSyncDirectAcceptDataListener();
    }

    public void registerChannel(){
        // All four data listeners are removed first, so repeated calls never leave a listener
        // added twice.
        removeChannel();
        getAmnetManager().addRpcAcceptDataListener(MasterProxyDataListener.getInstance());
        getAmnetManager().addSyncAcceptDataListener(MasterProxyDataListener.getInstance());
        getAmnetManager().addSyncDirectAcceptDataListener(MasterProxyDataListener.getInstance());
        getAmnetManager().addPushAcceptDataListener(getAmnetDataListener());
    }

    /**
     * amnet对应的状态监听器，主要是为了知晓当下网络通道状态
     */
    private AmnetEventListener getAmnetEventListener() {
        if (amnetEventListener == null) {
            amnetEventListener = new AmnetEventListener();
        }
        return amnetEventListener;
    }

    private AcceptDataListener getAmnetDataListener() {
        if (amnetPushDataLis == null) {
            amnetPushDataLis = new AmnetAdapterDataListener();
        }
        return amnetPushDataLis;
    }

    private AmnetAdapter() {
        initAdapter();
    }

    private void initAdapter() {
        // Each listener is removed before it is added, so it ends up registered exactly once even
        // if it was registered before.
        getAmnetManager().removeGeneraEventListener(getAmnetEventListener());
        getAmnetManager().addGeneraEventListener(getAmnetEventListener());

        getAmnetManager().removeGeneraEventListener(MasterProxyGeneralListener.getInstance());
        getAmnetManager().addGeneraEventListener(MasterProxyGeneralListener.getInstance());

        registerChannel();
    }

    public static long getConnectWaitInterval() {
        return CONNECT_WAIT_INTERVAL;
    }

    public static void startAmnetConnect(final ConnectListener pushConnectListener, final AmnetConnection amnetConnection) {
        // The lock covers only issuing the state query. The timing check and the
        // lastTryStartAmnetTime update happen inside the callback.
        synchronized (AmnetAdapter.class) {
            LogUtil.d("startAmnetConnect called ");
            getAmnetManager().askConnState(new AskConnStateCallback() {
                @Override
                public void callback(int curStatus) {
                    if (isShouldCallStartAmnet(curStatus)) {
                        LogUtil.d("startAmnetConnect before call dostartamnet ");
                        // The time is stamped before activation, so another request within 12
                        // seconds is skipped even while this activation is still pending.
                        lastTryStartAmnetTime = System.currentTimeMillis();
                        doStartAmnet(pushConnectListener, amnetConnection);
                    } else {
                        LogUtil.d("startAmnetConnect do nothing cause ament is connected");
                    }
                }
            });
        }
    }

    private static void doStartAmnet(ConnectListener connectListener, AmnetConnection amnetConnection) {
        LogUtil.d("startAmnetConnect dostartAmnet Called");
        // The connection and listener are stored on both the adapter and its event listener, so
        // event handling reports to the caller of this attempt. A later attempt overwrites them.
        getInstance().setAmnetConnection(amnetConnection);
        getInstance().setPushConnectListener(connectListener);
        getInstance().getAmnetEventListener().setPushConnectListener(connectListener);
        getInstance().getAmnetEventListener().setAmnetConnection(amnetConnection);
        AmnetEnvHelper.setAppContext(amnetConnection.getCtx());
        ConnectRecorder.recordConnection(amnetConnection);
        // notifyFirstEvent2Amnet runs only when activation reports success; a false result does
        // nothing here.
        getAmnetManager().activateAmnet(new AmnetResult() {
            @Override
            public void notifyResult(boolean result) {
                if (result) {
                    notifyFirstEvent2Amnet();
                }
            }
        });
        isFirstActivite = false;
        LogUtil.d("start amnet end ");
    }

    /**
     * 通知Amnet前后台信息
     */
    private static void notifyFirstEvent2Amnet(){
        // Each state event is sent only if it is currently true: main-process bind, then screen
        // on, then app in front. The three strategy switches and a life-change notice always
        // follow. Because stopAmnetConnect resets the event states, every activation replays them.
        LogUtil.d("notifyFirstEvent2Amnet visibleAlipay="+AlipayVisibleHelper.isVisibleAlipay());
        if (AmnetNotifServiceStateListener.getInstance().isBindedMainProc()) {
            ((OutEventNotifyServiceImpl)OutEventNotifyServiceImpl.getInstance()).notifyMainProcExistStateChanged(1);
        }
        if (MiscUtils.isScreenOn(NotificationService.getContext())) {
            OutEventNotifyServiceImpl.getInstance().notifySeceenOnEvent();
        }
        if (MiscUtils.isAtFrontDesk(NotificationService.getContext())) {
            OutEventNotifyServiceImpl.getInstance().notifyAppResumeEvent();
        }
        AmnetLinkStrategy.getInstance().notifySwitchSmartHeartBeat();
        AmnetLinkStrategy.getInstance().notifySwitchOrtt();
        AmnetLinkStrategy.getInstance().notifySwitchDelayHandshake();
        LogCatUtil.info("AmnetAdapter", "=====notifyFirstEvent2Amnet ,Amnet is actived=====");
        MasterProxyGeneralListener.getInstance().notifyAmnetLifeChange((byte) 2);
    }

    /**
     * 是否应该由app主动调用startAmnet
     */
    private static boolean isShouldCallStartAmnet(int curStatus) {
        // With status 0 and a last try 20000 ms ago, the result is true. With status 0 and a last
        // try 5000 ms ago, it is false. Any status other than -1 or 0 gives false whatever the
        // time.
        boolean isAmnetNotConnect = -1 == curStatus || 0 == curStatus;
        long interval = System.currentTimeMillis() - lastTryStartAmnetTime;
        boolean isConnectWaitTimeOut = CONNECT_WAIT_INTERVAL < interval;
        boolean isShouldStartAmnet = isConnectWaitTimeOut && isAmnetNotConnect;
        if(LogUtil.isCanLog())
            LogUtil.d("startAmnetConnect state callback :"+curStatus+" stateCodeToHumanString:"+AmnetLinkageConstants.stateCodeToHumanString(curStatus)+" interval:"+interval+" maxInterval:"+CONNECT_WAIT_INTERVAL+" isAmnetNotConnect:"+isAmnetNotConnect+" isConnectWaitTimeOut:"+isConnectWaitTimeOut+" isShouldStartAmnet:"+isShouldStartAmnet);
        return isShouldStartAmnet;
    }

    public static void stopAmnetConnect() {
        LogUtil.d("stop amnet");
        // Shutting down, clearing the invoke flag and resetting event states leaves nothing stale,
        // so the next activation starts from defaults.
        getAmnetManager().shutdownAmnet(new DefaultAmnetResult());
        setStateInvokeConnect(STATE_NO_INVOKE_CONN);
        ((OutEventNotifyServiceImpl)OutEventNotifyServiceImpl.getInstance()).resetEventStates();//恢复默认状态
        MasterProxyGeneralListener.getInstance().notifyAmnetLifeChange((byte) 1);
        LogUtil.d("stop amnet end");
    }

    public static boolean isAmnetConnected() {
        // Reads the cached AmnetStatus code rather than asking Amnet; codes 2 and 4 count as
        // connected.
        boolean result = (AmnetStatus.stateCode == 2 || AmnetStatus.stateCode == 4);
        LogUtil.d("isAmnetConnected:"+ result+" curStatus"+AmnetStatus.currentStateStr());
        return result;
    }

    public static final AmnetManager getAmnetManager() {
        // The first manager obtained from AmnetManagerFactory is cached, and every later call
        // reuses it.
        if (AMNET_MANAGER != null) {
            return AMNET_MANAGER;
        } else {
            AMNET_MANAGER = AmnetManagerFactory.getAmnetManager();
            return AMNET_MANAGER;
        }
    }

    public AmnetConnection getAmnetConnection() {
        return amnetConnection;
    }

    public void setAmnetConnection(AmnetConnection amnetConnection) {
        this.amnetConnection = amnetConnection;
    }

    public ConnectListener getPushConnectListener() {
        return pushConnectListener;
    }

    public void setPushConnectListener(ConnectListener pushConnectListener) {
        this.pushConnectListener = pushConnectListener;
    }

    public static void sendPacket(Packet packet) {
        sendPacket(packet, true);
    }
    /**
     * isRealSend is passed to the converter. If conversion throws an encoding exception, it is
     * logged and the packet is not posted.
     */
    public static void sendPacket(Packet packet, boolean isRealSend) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            AmnetPost amnetPost = AmnetPushDataConverter.PacketToAmnet(packet, isRealSend);
            getAmnetManager().post(amnetPost);
        } catch (UnsupportedEncodingException e) {
            LogUtil.printErr(e);
        }
    }

}
