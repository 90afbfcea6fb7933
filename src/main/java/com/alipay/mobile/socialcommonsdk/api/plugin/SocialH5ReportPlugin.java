/*
 * Handles the reportChatMessages H5 action and relays its answer back to the page. handleEvent
 * decrypts the page's customeValue, parses it as JSON, copies fixed fields into a Bundle and
 * launches another app with it. The answer takes a separate path: after onInitialize registers the
 * plugin on the event bus, a reportMsg event lands in getReportMsg. getReportMsg keeps its
 * checked_item_list for the next launch and sends the message through the context saved by the
 * latest handleEvent call. onRelease unregisters to end that delivery.
 */
package com.alipay.mobile.socialcommonsdk.api.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.io.Serializable;

/**
 * 社交相关的H5Plugin实现
 */
public class SocialH5ReportPlugin implements H5Plugin {
    /**
     * Static hook checked by PatchProxy.proxy at the head of each method; when the returned result
     * reports isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reply target for getReportMsg, overwritten by every handleEvent call, so a reportMsg event
     * answers whichever page called last; null until the first call.
     */
    private H5BridgeContext bridgeContext;
    /**
     * Last checked_item_list taken from a reportMsg event; it stays null until one arrives, and a
     * null value goes into the launch Bundle as is.
     */
    private Object checkedItemList;

    /**
     * Called by the event bus for events named reportMsg, but only while onInitialize's
     * registration is in force; the list is stored before replying so a later launch can carry it.
     */
    @Subscribe(name = "reportMsg")
    public void getReportMsg(JSONObject msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                "getReportMsg(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        checkedItemList=msg.get("checked_item_list");
        // With no earlier handleEvent there is no page to answer, so the message is only stored.
        if (bridgeContext!=null) {
            bridgeContext.sendBridgeResult(msg);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, bridgeContext},
                this, changeQuickRedirect, false,
                "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}
                , Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Saved before the deprecation check and before decrypting, so even a call that returns
        // false or fails becomes the target of the next reportMsg reply.
        this.bridgeContext=bridgeContext;
        String action = event.getAction();
        if (JsPluginInterceptor.getInstance().isActionDeprecated(event)) {
            return false;
        }


        JSONObject param = event.getParam();
        try {
            // A missing param or value, or any failure to decrypt or parse, ends in the catch, which
            // replies to the page with an error.
            String customeValue=param.getString("customeValue");
            // Decryption and parsing run for every action that gets this far, before the action
            // name is compared.
            String decryptedStr= TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(),
                    customeValue);
            org.json.JSONObject decryptedJsonObject=new org.json.JSONObject(decryptedStr);

            if (TextUtils.equals("APSocialNebulaPlugin" + "." + "reportChatMessages", action)) {
                Bundle bundel = new Bundle();
                bundel.putString("kPrivateMessageEditModel", decryptedJsonObject.optString("kPrivateMessageEditModel"));
                bundel.putString("tUserId", decryptedJsonObject.optString("tUserId"));
                bundel.putString("tLoginId", decryptedJsonObject.optString("tLoginId"));
                bundel.putString("actionType", decryptedJsonObject.optString("actionType"));
                bundel.putString("tUserType", decryptedJsonObject.optString("tUserType"));
                bundel.putString("targetAppId", decryptedJsonObject.optString("targetAppId"));
                bundel.putString("act", decryptedJsonObject.optString("act"));
                // Fixed values rather than page input: the launched app always sees fromType
                // report and appClearTop false.
                bundel.putString("fromType","report");
                bundel.putString("appClearTop","false");
                // A list that is not Serializable throws ClassCastException here, which the catch
                // turns into an error reply.
                bundel.putSerializable("checked_item_list", (Serializable) checkedItemList);
                // Launches the app with the literal id, passing the Bundle; no bridge result is
                // sent here, and the page's answer arrives later through getReportMsg.
                AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000167", bundel);
            }
            // Any action whose parameter decrypts and parses returns true, even one that launched
            // nothing.
            return true;
        } catch (Exception e){
            LogCatLog.d("SocialH5ReportPlugin","解密字符串异常");
            // With no context to report through, control falls through to return false.
            if (bridgeContext != null) {
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        if (PatchProxy.proxy(new Object[]{node}, this, changeQuickRedirect, false,
                "onInitialize(com.alipay.mobile.h5container.api.H5CoreNode)",
                new Class[]{H5CoreNode.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registration is what makes getReportMsg reachable; it must be matched by the unregister
        // in onRelease.
        EventBusManager.getInstance().register(this);
        LogCatLog.d("SocialH5ReportPlugin","Register eventBus");

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)",
                new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same concatenated name handleEvent compares against; it is the only action this
        // plugin asks for.
        filter.addAction("APSocialNebulaPlugin" + "." + "reportChatMessages");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventBusManager.getInstance().unregister(this);
        LogCatLog.d("SocialH5ReportPlugin", "Unregister eventBus");
    }
}
