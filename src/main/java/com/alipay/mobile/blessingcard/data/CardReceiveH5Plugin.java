/*
 * H5 container plugin that lets a web page open the blessing-card receive dialog through the
 * bridge action 'AlipayNewYearNebulaPlugin.showFuCard'. onPrepare subscribes to that action, and
 * handleEvent routes it to showReceiveDialog. That method reads the card token and source from the
 * event parameters, picks an Activity and asks BlessingCardService to show the dialog. The service
 * answers through a listener whose four callbacks each become a JSON reply on the same
 * H5BridgeContext. When params or the context are null, only a log line is written.
 */
package com.alipay.mobile.blessingcard.data;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.BlessingCardService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;

public class CardReceiveH5Plugin extends H5SimplePlugin {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, context}, this, patchRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true for any event that reaches here, but only the showFuCard action opens the
        // dialog.
        if ("AlipayNewYearNebulaPlugin.showFuCard".equals(event.getAction())) {
            LogCatUtil.debug("BlessingCard_RCD_h5", "handleEvent:");
            showReceiveDialog(event, context);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, patchRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        // This registration is what makes the container deliver the action to handleEvent.
        filter.addAction("AlipayNewYearNebulaPlugin.showFuCard");
    }

    private void showReceiveDialog(H5Event event, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{event, context}, this, patchRedirect, false, "showReceiveDialog(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.info("BlessingCard_RCD_h5", "showReceiveDialog:");
        JSONObject params = event.getParam();
        // With no params nothing is sent back, so the page's callback stays unanswered.
        if (params == null) {
            H5Log.e("BlessingCard_RCD_h5", "none params");
        } else if (context == null) {
            LogCatUtil.info("BlessingCard_RCD_h5", "H5BridgeContext:null");
        } else {
            // The service is obtained before the try. A null service then fails inside the try and
            // is logged, and the page gets a failed reply.
            BlessingCardService blessingCardService = (BlessingCardService) MicroServiceUtil.getExtServiceByInterface(BlessingCardService.class);
            try {
                // 'showFuCard' carries the card token and 'sourceType' the source. Either is null
                // if the page omitted it, and both are passed on as they are.
                String cardToken = params.getString("showFuCard");
                String source = params.getString("sourceType");
                Activity activity = null;
                // The context's Activity is used only when CommonUtil.isH5ProcessTransActivity
                // accepts it; otherwise the event's Activity is used.
                if (CommonUtil.isH5ProcessTransActivity(context.getActivity())) {
                    activity = context.getActivity();
                    LogCatUtil.info("BlessingCard_RCD_h5", "跨进程调用jsapi activity：" + activity);
                }
                if (activity == null) {
                    activity = event.getActivity();
                    LogCatUtil.info("BlessingCard_RCD_h5", "使用event getActivity：" + activity);
                }
                // The listener captures context, so every callback replies to the page that raised
                // this event.
                blessingCardService.showReceiveCardDialog(activity, source, cardToken, new BlessingCardService.OnblessingCardReceivedListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onClose() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onClose()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Closing the dialog reports success false and ends the bridge call.
                        JSONObject resultData = new JSONObject();
                        resultData.put("success", false);
                        context.sendBridgeResult(resultData);
                    }

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onSuccess()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        JSONObject resultData = new JSONObject();
                        resultData.put("success", true);
                        // Success is sent with the callback kept, so a later toastViewDimiss reply
                        // from either tips callback can still reach the page. The other replies
                        // use sendBridgeResult.
                        context.sendBridgeResultWithCallbackKept(resultData);
                    }

                    @Override
                    public void onBottomTipsDialogClose() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onBottomTipsDialogClose()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        JSONObject resultData = new JSONObject();
                        // Both tips callbacks use the key 'toastViewDimiss', here with
                        // 'timeDismiss' and below with 'jumpDismiss', so the page tells the two
                        // apart by the value.
                        resultData.put("toastViewDimiss", (Object) "timeDismiss");
                        context.sendBridgeResult(resultData);
                    }

                    @Override
                    public void onJumpToFuPage() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onJumpToFuPage()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        JSONObject resultData = new JSONObject();
                        resultData.put("toastViewDimiss", (Object) "jumpDismiss");
                        context.sendBridgeResult(resultData);
                    }
                });
            } catch (Exception e) {
                // Any exception while reading params or opening the dialog is logged here, and
                // the page gets a failed reply.
                LogCatUtil.error("BlessingCard_RCD_h5", "get h5 params error: " + e);
                JSONObject resultData = new JSONObject();
                resultData.put("success", false);
                context.sendBridgeResult(resultData);
            }
        }
    }
}
