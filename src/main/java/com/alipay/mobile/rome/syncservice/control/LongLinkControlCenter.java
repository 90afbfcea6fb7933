/*
 * Link controller that drives the first long-link helper, LinkServiceManagerHelper: its lifecycle
 * hooks map onto startLink, startLinkOnResume, stopLink and finish on that helper. Login and
 * leaving the app both first mark the connection action active, then start or stop the link. One
 * lazily created instance is shared, and init registers the base callbacks once until finish
 * clears the inited flag. Uplink requests arrive as Intents, and only those on the push channel
 * are forwarded to the helper.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

/**
 * 长连接控制组件
 */

public final class LongLinkControlCenter extends ControlCenter {

    /**
     * Set by init and cleared by finish, so calling init after finish registers the callbacks
     * again.
     */
    private volatile boolean inited = false;

    private LongLinkControlCenter() {
        super();
    }

    /**
     * Created lazily by getInstance; being volatile lets the double-checked lock publish a fully
     * built object to other threads.
     */
    private static volatile LongLinkControlCenter instance;

    /**
     * Only the first caller that finds the field null inside the lock creates the instance; later
     * callers skip the lock entirely.
     */
    public static LongLinkControlCenter getInstance() {
        if (instance == null) {
            synchronized (LongLinkControlCenter.class) {
                if (instance == null) {
                    instance = new LongLinkControlCenter();
                }
            }
        }
        return instance;
    }

    ////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化
     */
    @Override
    public void init() {
        if (!inited) {
            inited = true;

            // 初始化 LongLinkAppInfo 单例
            LongLinkAppInfo.getInstance();

            super.init();
        }
    }

    /**
     * 用户离开应用
     */
    @Override
    public void doUserLeaveHint() {
        // set user connect action active
        LinkServiceManagerHelper.getInstance().setConnActionActive();

        // stop link
        doStopLink();

    }

    /**
     * 回到前台
     */
    @Override
    public boolean doResume() {
        // Nothing is done on resume here, and the result is always true.
        return true;
    }

    /**
     * 发送用户上行数据
     */
    @Override
    public void doUplinkData(Intent intent) {
        LogUtils.i("LongLinkControlCenter", "doUplinkData: ");
        String channelId = intent.getStringExtra("channel");
        // The channel extra must be exactly "push"; a missing extra reads as null and is rejected
        // as well.
        if (!"push".equals(channelId)){
            LogUtils.e("LongLinkControlCenter", "doUplinkData: channel invalid [ channel=" + channelId + " ]");
            return;
        }

        // 获取appId
        String appId = intent.getStringExtra("appId");

        // 获取数据
        String appData = intent.getStringExtra("payload");
        LogUtils.i("LongLinkControlCenter", "doUplinkData: [ appId=" + appId + " ][ appData=" + appData + " ]");

        // appId may be null and is passed on as it is; only a missing payload stops the send.
        if (appData == null) {
            LogUtils.e("LongLinkControlCenter", "doUplinkData: [ appData=null ]");
            return;
        }

        // 上行数据过大
        if (!appData.isEmpty() && appData.length() > 4096) {
            // An oversize payload, for example 5000 characters, is only logged, and the send below
            // still happens.
            LogUtils.w("LongLinkControlCenter", "doUplinkData: uplink data exceeded [ dataLen=" + appData.length() + " ]");
        }


        // 发送上行包
        LinkServiceManagerHelper.getInstance().sendPacketUplink(appId, appData);
    }

    /**
     * 启动长连接
     */
    @Override
    public void doStartLink() {
        LinkServiceManagerHelper.getInstance().startLink();
    }

    /**
     * 回到前台时启动长连接
     */
    @Override
    public void doStartLinkOnResume() {
        LinkServiceManagerHelper.getInstance().startLinkOnResume();
    }

    /**
     * 停止长连接
     */
    @Override
    public void doStopLink() {
        // Shared by doUserLeaveHint, which marks the action active before calling it.
        LinkServiceManagerHelper.getInstance().stopLink();
    }

    /**
     * 完成工作
     */
    @Override
    public void finish() {
        LogUtils.i("LongLinkControlCenter", "finish " + " [ isInited=" + inited + " ]");
        // Cleared before the helper finishes, so a later init registers the callbacks again.
        inited = false;
        LinkServiceManagerHelper.getInstance().finish();

    }

    /**
     * 登录
     */
    @Override
    public void doLogin() {
        // set user connect action active
        LinkServiceManagerHelper.getInstance().setConnActionActive();

        // start link
        doStartLink();
    }

    /**
     * 登出
     */
    @Override
    public void doLogout() {

    }

    // 设置用户信息
    @Override
    public void setUserInfoChanged(String userId, String sessionId) {

        // 切换用户信息
        LinkServiceManagerHelper.getInstance().setUserInfoChanged(userId, sessionId);

        // userId空 || sessionId空 ->
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId)){

            // 发送3002
            LinkSyncManager2.getInstance().sendSync3002();
        }
    }
}
