/*
 * Sends messages upstream over the long-link sync service. A single shared callback is registered
 * for five biz keys, so the result of every send under those keys is logged. The manager is a
 * lazily created singleton, and its constructor looks up LongLinkSyncService and performs the
 * registrations. Each report method builds a SyncUpMessage from msgData, biz, sendTime and
 * expireTime, then calls sendSyncMsgNeedCallback. The read and screenshot reports serialize a
 * FireModeCommand to JSON with fastjson, while the two tips methods pass the caller's string
 * through unchanged.
 */
package com.alipay.mobile.socialcommonsdk.api.syncup;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class SyncUpManager {
    public static final String BIZ_SYNC_CLOSE_TIPS = "UP-UCHAT-TIPCLOSE";
    public static final String BIZ_SYNC_TIMELINE = "UP-UCHAT-LC";
    public static final String BIZ_SYNC_SAVE_TIPS = "UP-UCHAT-TIP";
    public static final String BIZ_SYNC_UCHAT_FIRE = "UP-UCHAT-FIRE";
    public static final String BIZ_SYNC_UCHAT_SHOT = "UP-UCHAT-SHOT";
    /**
     * Every method passes this to PatchProxy.proxy first; when the returned result has isSupported
     * set, that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned once in the constructor and used by every send method. The constructor dereferences
     * it right away, so the service must be findable when the singleton is first built.
     */
    private LongLinkSyncService longLinkSyncService;

    /**
     * The JVM initializes this holder on first access to instance. The manager and its callback
     * registrations are therefore created once, under class-initialization locking, on the first
     * getInstance call that PatchProxy does not short-circuit.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final SyncUpManager instance = new SyncUpManager();
    }

    public static final SyncUpManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()",
                new Class[0], SyncUpManager.class);
        return result.isSupported ? (SyncUpManager) result.result : SingletonHolder.instance;
    }


    /**
     * One callback object is shared by all five biz registrations; it holds no per-send state.
     */
    private SyncUpCallback syncUpCallback;

    private SyncUpManager() {
        // The callback is created before the registrations below so each registerSendCallback call
        // receives a non-null object.
        syncUpCallback = new SyncUpCallback();
        longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName());
        longLinkSyncService.registerSendCallback(BIZ_SYNC_UCHAT_FIRE, syncUpCallback);
        longLinkSyncService.registerSendCallback(BIZ_SYNC_UCHAT_SHOT, syncUpCallback);
        longLinkSyncService.registerSendCallback(BIZ_SYNC_TIMELINE, syncUpCallback);
        longLinkSyncService.registerSendCallback(BIZ_SYNC_SAVE_TIPS, syncUpCallback);
        longLinkSyncService.registerSendCallback(BIZ_SYNC_CLOSE_TIPS, syncUpCallback);
    }

    /**
     * Static nested class, so it holds no reference to the manager; each result is only logged,
     * tagged with biz, msgId and state.
     */
    private static class SyncUpCallback implements ISyncUpCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSyncUpResult(String biz,String msgId, SyncUpState state) {
            if (PatchProxy.proxy(new Object[]{biz, msgId, state}, this, changeQuickRedirect, false,
                    "onSyncUpResult(java.lang.String,java.lang.String,com.alipay.mobile.rome.longlinkservice.ISyncUpCallback$SyncUpState)",
                    new Class[]{String.class, String.class, ISyncUpCallback.SyncUpState.class}, void.class).isSupported) {
                return;
            }
            // state is dereferenced through toString(), so whoever invokes this callback must pass
            // a non-null state.
            SocialLogger.info("cm", "onSyncUpResult: biz = " + biz + " msgId= " + msgId + "  state=" + state.toString());
        }
    }

    /**
     * 通过上行通道上报已读
     */
    public void reportHasRead(final String toUid, final String toType, final long msgId, final String clientMsgId) {
        if (PatchProxy.proxy(new Object[]{toUid, toType, new Long(msgId), clientMsgId}, this, changeQuickRedirect, false,
                "reportHasRead(java.lang.String,java.lang.String,long,java.lang.String)",
                new Class[]{String.class, String.class, long.class, String.class}, void.class).isSupported) {
            return;
        }
        // The send runs on BackgroundExecutor, so this method returns before the message is built
        // or sent. The parameters are final so the anonymous Runnable can capture them.
        BackgroundExecutor.execute(new Runnable() {
            // The Runnable has its own patch field, which is checked separately when run()
            // executes.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                SyncUpMessage upMessage = new SyncUpMessage();
                FireModeCommand fireModeCommand = new FireModeCommand();
                fireModeCommand.toUid = toUid;
                fireModeCommand.toType = toType;
                fireModeCommand.msgId = msgId;
                fireModeCommand.clientMsgId = clientMsgId;
                // All four captured values are serialized into one JSON string that becomes the
                // message payload.
                upMessage.msgData = JSON.toJSONString(fireModeCommand);
                upMessage.biz = BIZ_SYNC_UCHAT_FIRE;
                // Both times are 0 here, whereas the screenshot report sets a one-day expiry.
                upMessage.sendTime = 0L;
                upMessage.expireTime = 0L;
                // The returned sync id is used only in the log line.
                String syncMsgId = longLinkSyncService.sendSyncMsgNeedCallback(upMessage);
                SocialLogger.info("cm", "reportHasRead syncMsgId = " + syncMsgId + "upMessage.msgData = " + upMessage.msgData);

            }
        });

    }


    public void reportHasTakenScreenShot(String toUid, String toType) {
        if (PatchProxy.proxy(new Object[]{toUid, toType}, this, changeQuickRedirect, false,
                "reportHasTakenScreenShot(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }
        // Unlike reportHasRead, this builds and sends on the caller's thread, and only toUid and
        // toType are set on the command.
        SyncUpMessage upMessage = new SyncUpMessage();
        FireModeCommand fireModeCommand = new FireModeCommand();
        fireModeCommand.toUid = toUid;
        fireModeCommand.toType = toType;
        upMessage.msgData = JSON.toJSONString(fireModeCommand);
        upMessage.biz = BIZ_SYNC_UCHAT_SHOT;
        upMessage.sendTime = 0L;
        // This is 24 h in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        upMessage.expireTime = 24 * 60 * 60 * 1000L;
        String syncMsgId = longLinkSyncService.sendSyncMsgNeedCallback(upMessage);
        SocialLogger.info("cm", "reportHasTakenScreenShot syncMsgId = " + syncMsgId + "upMessage.msgData = " + upMessage.msgData);
    }

    //往上行通道发送 关闭提示 信息
    public void closePrivateTipsBySync(String msgData) {
        if (PatchProxy.proxy(new Object[]{msgData}, this, changeQuickRedirect, false,
                "closePrivateTipsBySync(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // msgData is sent as given, with no JSON wrapping, so the caller supplies the final
        // payload.
        SyncUpMessage upMessage = new SyncUpMessage();
        upMessage.msgData = msgData;
        upMessage.biz = BIZ_SYNC_CLOSE_TIPS;
        upMessage.sendTime = 0L;
        upMessage.expireTime = 0L;
        // The returned sync id is discarded; the log prints the message object itself.
        longLinkSyncService.sendSyncMsgNeedCallback(upMessage);
        SocialLogger.info("cm", "closePrivateTipsBySync upMessage = " + upMessage);
    }

    //往上行通道发送 保存提示 信息
    public void savePrivateTipsBySync(String msgData) {
        if (PatchProxy.proxy(new Object[]{msgData}, this, changeQuickRedirect, false,
                "savePrivateTipsBySync(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Same construction as closePrivateTipsBySync; only the biz key differs, so the shared
        // callback can tell the two apart.
        SyncUpMessage upMessage = new SyncUpMessage();
        upMessage.msgData = msgData;
        upMessage.biz = BIZ_SYNC_SAVE_TIPS;
        upMessage.sendTime = 0L;
        upMessage.expireTime = 0L;
        longLinkSyncService.sendSyncMsgNeedCallback(upMessage);
        SocialLogger.info("cm", "savePrivateTipsBySync upMessage = " + upMessage);
    }
}
