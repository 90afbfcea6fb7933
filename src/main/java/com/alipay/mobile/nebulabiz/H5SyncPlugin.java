/*
 * Connects the web page to the long-link sync service: it registers and unregisters business
 * types, refreshes sync keys, and pushes received messages to the page. handleEvent stores the
 * latest bridge context in a field; success replies and pushed messages in onReceiveMessage both
 * use that field. registerSync keeps the last bizType so that onRelease can remove its callback.
 * onReceiveMessage also records the userId, and refreshSyncSkey sends it with the key update, so a
 * refresh before any message uses an empty user id. The service is looked up once and cached until
 * release.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.process.mock.H5MockBridgeContext;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class H5SyncPlugin extends H5SimplePlugin implements ISyncCallback{

    public static final String TAG = "H5SyncPlugin";
    private static final String REFRESH_SYNC_SKEY = "refreshSyncSkey";//刷新syncKey
    private static final String REGISTER_SYNC = "registerSync";
    private static final String UNREGISTER_SYNC = "unregisterSync";
    private static final String RESPONSE_SYNC_NOTIFY = "responseSyncNotify";//用户回复longlink消息
    /**
     * Prefix of the web event name; a message for biz "abc" is sent as "syncMessage_abc".
     */
    private static final String SYNC_LISTENER = "syncMessage_";
    private H5BridgeContext bridgeContext;
    private String userID = "";
    private LongLinkSyncService longLinkSyncService;
    private String message = "";
    private String bizType = "";

    /**
     * Needs both bizType and sKey, or it answers error 11; a failing update answers error 12; if
     * no service is found, no result is sent.
     */
    private void refreshSyncSkey(H5Event event, H5BridgeContext bridgeContext) {

        JSONObject param = event.getParam();
        String bizType = H5Utils.getString(param, "bizType");
        String sKey = H5Utils.getString(param, "sKey");
        if (!(TextUtils.isEmpty(bizType) || TextUtils.isEmpty(sKey))) {
            LongLinkSyncService service = obtainLongLinkSyncService();
            if (service != null) {
                try {
                    service.updateBizSyncKey(userID, bizType, sKey);
                    this.bridgeContext.sendBridgeResult("success", "true");
                } catch (Exception e) {
                    JSONObject result = new JSONObject();
                    result.put("error", "12");
                    // The error code goes out as the string "12", not as a number.
                    result.put("errorMessage", NebulaBiz.getResources().getString(R.string.syncupfail));
                    bridgeContext.sendBridgeResult(result);
                }
            }

        }else{
            JSONObject result = new JSONObject();
            result.put("error", "11");
            result.put("errorMessage", NebulaBiz.getResources().getString(R.string.lossparam));
            bridgeContext.sendBridgeResult(result);
        }
    }

    /**
     * Keeps bizType in the field, so a later registerSync replaces the type that onRelease
     * unregisters.
     */
    private void registerSync(H5Event event, H5BridgeContext bridgeContext) {

        JSONObject param = event.getParam();
        bizType = H5Utils.getString(param, "bizType");

        if (TextUtils.isEmpty(bizType)) {
            JSONObject result = new JSONObject();
            result.put("error", "11");
            result.put("errorMessage", NebulaBiz.getResources().getString(R.string.lossparam));
            bridgeContext.sendBridgeResult(result);
        }else{
            LongLinkSyncService service = obtainLongLinkSyncService();
            if (service != null) {
                try {
                    service.registerBiz(bizType);
                    // This plugin becomes the callback, so messages for the type arrive in
                    // onReceiveMessage.
                    service.registerBizCallback(bizType, this);
                    // For a mock context the callback is kept open, so later results can still be
                    // delivered through it.
                    if(this.bridgeContext instanceof H5MockBridgeContext){
                        this.bridgeContext.sendBridgeResultWithCallbackKept("success", "true");
                    }else {
                        this.bridgeContext.sendBridgeResult("success", "true");
                    }
                } catch (Exception e) {
                    JSONObject result = new JSONObject();
                    result.put("error", "12");
                    result.put("errorMessage", NebulaBiz.getResources().getString(R.string.registerfail));
                    bridgeContext.sendBridgeResult(result);
                }
            }
        }
    }

    /**
     * Removes both the registration and the callback for the given type, but the bizType field is
     * not changed.
     */
    private void unregisterSync(H5Event event, H5BridgeContext bridgeContext) {
        //判空

        JSONObject param = event.getParam();
        String bizType = H5Utils.getString(param, "bizType");

        if (TextUtils.isEmpty(bizType)) {
            JSONObject result = new JSONObject();
            result.put("error", "11");
            result.put("errorMessage", NebulaBiz.getResources().getString(R.string.lossparam));
            bridgeContext.sendBridgeResult(result);
        }else{
            LongLinkSyncService service = obtainLongLinkSyncService();
            if (service != null) {
                try {
                    service.unregisterBiz(bizType);
                    service.unregisterBizCallback(bizType);
                    this.bridgeContext.sendBridgeResult("success", "true");
                } catch (Exception e) {
                    JSONObject result = new JSONObject();
                    result.put("error", "12");
                    result.put("errorMessage", NebulaBiz.getResources().getString(R.string.logoutfail));
                    bridgeContext.sendBridgeResult(result);
                }
            }
        }

    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Stored before dispatch; onReceiveMessage later uses it to push messages, so the context
        // of the most recent event receives them.
        this.bridgeContext = bridgeContext;
        String action = event.getAction();
        if (REGISTER_SYNC.equals(action)) {
            registerSync(event, bridgeContext);
        } else if(UNREGISTER_SYNC.equals(action)){
            unregisterSync(event, bridgeContext);
        } else if (RESPONSE_SYNC_NOTIFY.equals(action)) {
            JSONObject param = event.getParam();
            String message = H5Utils.getString(param, "message");
            // Only an empty message gets error 11; the message content is otherwise not used.
            if(TextUtils.equals(message, "")){
                JSONObject result = new JSONObject();
                result.put("error", "11");
                result.put("errorMessage", NebulaBiz.getResources().getString(R.string.lossparam));
                bridgeContext.sendBridgeResult(result);
            } else {
                this.bridgeContext.sendBridgeResult("success", "true");
            }
        } else if (REFRESH_SYNC_SKEY.equals(action)) {
            refreshSyncSkey(event, bridgeContext);
        } else {
            // Other actions are not consumed, so other plugins can handle them.
            return false;
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(REFRESH_SYNC_SKEY);
        filter.addAction(REGISTER_SYNC);
        filter.addAction(UNREGISTER_SYNC);
        filter.addAction(RESPONSE_SYNC_NOTIFY);
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {

    }

    @Override
    public void onReceiveMessage(SyncMessage syncMessage) {
        // The userId of the last message is kept and later used by refreshSyncSkey.
        this.userID = syncMessage.userId;
        this.message = syncMessage.msgData;

        final String biz = syncMessage.biz;
        final String id = syncMessage.id;
        // The receipt report runs on the NORMAL executor, so it does not hold up delivery to the
        // page.
        H5Utils.getExecutor("NORMAL").execute(new Runnable() {
            @Override
            public void run() {
                // 告知服务端消息已经收到
                obtainLongLinkSyncService().reportMsgReceived(userID, biz, id);
            }
        });

        JSONObject data = new JSONObject();
        data.put("data", message);
        // Copied to a local so the null check and the send use the same reference, even if
        // onRelease clears the field meanwhile.
        H5BridgeContext context = bridgeContext;
        if (context != null) {
            context.sendToWeb(SYNC_LISTENER + syncMessage.biz, data, null);
        }
    }

    /**
     * Looks up the service on the first call and caches it; it stays null if the lookup fails, so
     * callers must check.
     */
    public LongLinkSyncService obtainLongLinkSyncService() {
        if (longLinkSyncService == null) {
            longLinkSyncService = (LongLinkSyncService) NebulaBiz.getExtServiceByInterface(
                    LongLinkSyncService.class.getName());
        }
        return longLinkSyncService;
    }

    @Override
    public void onRelease() {
        // Removes the callback only for the last registered bizType, then clears the context so no
        // more messages are pushed.
        LongLinkSyncService service = obtainLongLinkSyncService();
        if (service != null && !TextUtils.isEmpty(bizType)) {
            service.unregisterBizCallback(bizType);
        }
        bridgeContext = null;
        longLinkSyncService = null;
    }
}
