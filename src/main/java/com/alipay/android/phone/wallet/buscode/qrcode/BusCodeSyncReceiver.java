/*
 * Listens on the long-link sync service for the BUSCODE_STATUS business and turns each pushed
 * message into result-page events. Building an instance registers the business and this callback,
 * and unregister removes both. Between the two, onReceiveMessage acknowledges each message, then
 * in the background parses its JSON array. It posts one ResultPageResponse per element to the
 * event bus under RECEIVE_RESULT_PAGE_SYNC_MSG.
 */
package com.alipay.android.phone.wallet.buscode.qrcode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.buscode.dao.response.ResultPageResponse;
import com.alipay.android.phone.wallet.buscode.util.BuscodeLogger;
import com.alipay.android.phone.wallet.buscode.util.CommonUtils2;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * 公交码状态变更
 */
public final class BusCodeSyncReceiver implements ISyncCallback {
    private LongLinkSyncService syncService;
    private BuscodeLogger       logger = BuscodeLogger.create("SyncHelper");

    public BusCodeSyncReceiver() {
        // 注册进行长链接回调
        MicroApplicationContext appCtx = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext();
        syncService = (LongLinkSyncService) appCtx.findServiceByInterface(LongLinkSyncService.class
            .getName());
        // The business is registered before the callback is attached. Because this runs on every
        // construction, each instance needs its own matching unregister call.
        syncService.registerBiz("BUSCODE_STATUS");
        syncService.registerBizCallback("BUSCODE_STATUS", this);
    }

    /**
     * 取消长链接注册
     */
    public final void unregister() {
        // Reverses the constructor's two registration steps for BUSCODE_STATUS, business first and
        // callback second.
        syncService.unregisterBiz("BUSCODE_STATUS");
        syncService.unregisterBizCallback("BUSCODE_STATUS");
    }

    /**
     * 同步command通知
     */
    @Override
    public final void onReceiveCommand(SyncCommand syncCommand) {

    }
    /**
    * 数据同步：处理同步消息
    */
    @Override
    public final void onReceiveMessage(final SyncMessage message) {
        //ACK消息回执
        syncService.reportMsgReceived(message);

        //在子线程处理收到的同步消息
        CommonUtils2.runInBackground(new Runnable() {
            // The acknowledgement above is sent before this task runs, so receipt is reported even
            // when the payload later fails to parse.
            @Override
            public final void run() {
                logger.logInfo("msgdata:" + message.msgData);
                try {
                    JSONArray jsonArray = JSON.parseArray(message.msgData);
                    // msgData must be a JSON array of objects. The double cast through Iterable<?>
                    // lets the loop type each element as JSONObject, and an element that is not an
                    // object throws a ClassCastException that the catch below handles.
                    for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable<?>) jsonArray) {
                        // The pl field carries the payload as a JSON string, which is parsed a
                        // second time below, so [{"pl":"{...}"}] yields exactly one posted
                        // response.
                        String syncDataJson = jsonObject.getString("pl");
                        logger.logInfo("syncDataJson:" + syncDataJson);
                        //将原始数据转换为结果页数据对象
                        ResultPageResponse buscodeSyncDTO = JSON.parseObject(syncDataJson,
                            ResultPageResponse.class);
                        EventBusManager.getInstance().post(buscodeSyncDTO,
                            "RECEIVE_RESULT_PAGE_SYNC_MSG");
                    }
                } catch (Exception e) {
                    // One bad element ends the loop here. Elements before it have already been
                    // posted, those after it are skipped, and the message was acknowledged
                    // regardless.
                    logger.logError("parse sync message exception!" + e);
                }
            }
        });
    }
}
