/*
 * Handles the showAgreementView bridge event sent from a web page by showing a bottom popup that
 * asks the user to accept a contract agreement. handleEvent reads the event parameters, fills the
 * popup's title, logo, name, description, tip and agreement text (with a coloured, clickable
 * agreement name), records an exposure event and wires the agree button. Clicking the button
 * records a click event and starts an RPC through CreateContractRunnable carrying the scene type
 * and instId. On success it opens a sign-URL schema. A failure with showType 1 shows a notice
 * dialog, and when the call finishes the popup is dismissed if still showing. onPrepare registers
 * the event name, and the fields context and popupWindow are shared between handleEvent and the
 * RPC callbacks.
 */
package com.belrovia.wealth.stock.common.jsapi;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.wealthbffweb.stock.openContract.ContractQueryResponse;
import com.alipay.wealthbffweb.stock.openContract.ContractResquest;
import com.alipay.wealthbffweb.stock.openContract.StockOpenContract;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.base.view.StockContractPopupWindow;
import com.belrovia.wealth.stock.common.Utils.ImageUtil;
import com.belrovia.wealth.stock.common.Utils.MyContextWrapper;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.constant.TradeConstant;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradePWUtils extends H5SimplePlugin {
    /**
     * RPC动作
     */
    public static class CreateContractRunnable implements RpcRunnable {

        @Override
        public Object execute(Object[] params) {
            // The request given to runner.start in the click handler arrives here as params[0];
            // this method returns whatever createContract returns.
            ContractResquest contractResquest = (ContractResquest) params[0];
            // The proxy is looked up on every execution rather than cached.
            StockOpenContract openContract = RpcUtil.getRpcProxy(StockOpenContract.class);
            return openContract.createContract(contractResquest);
        }
    }

    /**
     * Filled in onPrepare and handed to the event filter; onPrepare appends to it on each call.
     */
    public List<String> eventNames = new ArrayList<>();

    /**
     * Replaced on every showAgreementView event; the RPC callbacks read this field when they run,
     * so they act on the most recently created popup.
     */
    StockContractPopupWindow popupWindow;
    /**
     * Activity of the latest event, used by onFail as the parent of the notice dialog.
     */
    Context context;

    /**
     * 接收jsAPI事件
     */
    @Override
    public boolean handleEvent(final H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Only this action does any work, but the method returns true whatever the action is.
        if ("showAgreementView".equals(h5Event.getAction())) {
            context = h5Event.getActivity();
            JSONObject param = h5Event.getParam();
            LoggerFactory.getTraceLogger().info("H5PopupWindowPlugin","param:"+param);

            // sceneType and instId are final because the click listener and the RPC subscriber
            // capture them. They go into both tracking maps, the request and the jump schema.
            final String sceneType = H5Utils.getString(param, "sceneType");
            final String instId = H5Utils.getString(param, "instId");
            String logo = H5Utils.getString(param, "logo");
            String name = H5Utils.getString(param, "name");
            String describe = H5Utils.getString(param, "describe");
            // Defaults to null when the parameters have no agreement object.
            JSONObject agreement = H5Utils.getJSONObject(param, "agreement", null);
            String agreementTitle = H5Utils.getString(agreement, "agreementTitle");
            String agreementTip = H5Utils.getString(agreement, "agreementTip");
            String agreementContent = H5Utils.getString(agreement, "agreementContent");
            String agreementName = H5Utils.getString(agreement, "agreementName");
            String agreementUrl = H5Utils.getString(agreement, "agreementURL");
            String agreementBtnText = H5Utils.getString(agreement, "agreementBtnTxt");
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", sceneType);
            map.put("instId", instId);
            SpmTracker.expose(this, "SJS64.b1827", Constants.MONITOR_BIZ_CODE, map);

            // A new popup is built per event, and each text and image below only overrides its
            // default when the parameter is non-empty.
            popupWindow = new StockContractPopupWindow(h5Event.getActivity());

            XmlResourceParser xmlResourceParser = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-stock").getLayout(R.layout.stock_account_list_activity);
            MyContextWrapper wrapper = new MyContextWrapper(h5Event.getActivity());
            LayoutInflater layoutInflater = LayoutInflater.from(wrapper);
            // This inflated layout is never attached; it only serves as the anchor view passed to
            // showAtLocation.
            View view = layoutInflater.inflate(xmlResourceParser, null);

            StockContractPopupWindow pop = popupWindow;
            if (!TextUtils.isEmpty(agreementTitle)) {
                pop.titleText.setText(agreementTitle);
            }
            if (!TextUtils.isEmpty(logo)) {
                ImageUtil.showImage(pop.stockLogo, logo);
            }
            if (!TextUtils.isEmpty(name)) {
                pop.stockNameText.setText(name);
            }
            if (!TextUtils.isEmpty(describe)) {
                pop.stockDesText.setText(describe);
            }
            if (!TextUtils.isEmpty(agreementTip)) {
                pop.desText.setText(agreementTip);
            }
            if (!TextUtils.isEmpty(agreementContent) && !TextUtils.isEmpty(agreementName)) {
                // replace swaps every placeholder, while the span below covers only the first. For
                // content "Read {AGREEMENT_NAME} now" and name "Terms", the text becomes "Read
                // Terms now", spanStart is 5 and spanEnd is 10, which covers "Terms".
                String text = agreementContent.replace("{AGREEMENT_NAME}", agreementName);
                SpannableString spannableString = new SpannableString(text);
                // The span starts where the first placeholder was in the content.
                int spanStart = agreementContent.indexOf("{AGREEMENT_NAME}");
                // The start found in the original content is still valid in the replaced text,
                // because nothing before the first placeholder changes.
                int spanEnd = spanStart + agreementName.length();
                // Skips the spans when the content has no placeholder; the text is still shown,
                // just without colour or link.
                if (spanStart >= 0 && spanEnd <= spannableString.length()) {
                    //设置文字的前景色
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2772FF")), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置点击事件
                    spannableString.setSpan(pop.new LinkSpan(agreementUrl), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Set even when the spans were skipped, so the plain replaced text still appears;
                // when content or name is empty, agreeText keeps its default.
                pop.agreeText.setText(spannableString);
                //开始响应点击事件
                pop.agreeText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Each tap builds a fresh config, runnable, subscriber and request, so repeated taps
            // start separate RPCs.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //向wealthBff发起创建签署链接rpc
                    RpcRunConfig config = new RpcRunConfig();
                    config.showNetError = true; //开启网络弹框
                    config.showWarn = true; //开启业务弹框（onFail)
                    CreateContractRunnable runnable = new CreateContractRunnable();
                    RpcSubscriber subscriber = new RpcSubscriber(TradePWUtils.this) {
                        @Override
                        protected void onFail(Object o) {
                            // The failure object is cast to ContractQueryResponse; a dialog
                            // appears only when showType is 1, with resultView as its message.
                            ContractQueryResponse contractQueryResponse = (ContractQueryResponse) o;
                            //业务弹框
                            if (contractQueryResponse.showType == 1) {
                                AUNoticeDialog auNoticeDialog = new AUNoticeDialog(context, null, contractQueryResponse.resultView, "确定", null, true);
                                auNoticeDialog.show();
                            }
                        }

                        @Override
                        protected void onFinishEnd() {
                            super.onFinishEnd();
                            // The popup is dismissed only once the call finishes, and only if it
                            // is still on screen.
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }

                        @Override
                        protected void onException(Exception e, RpcTask rpcTask) {
                            // Only a fixed message is logged; the exception itself is not
                            // recorded.
                            LoggerFactory.getTraceLogger().error("onException", "onException");
                        }

                        @Override
                        protected void onSuccess(Object o) {
                            // The scene and instId are appended as raw query text, for example
                            // sceneType "A" and instId "B" add "&type=A&instId=B" to the schema.
                            JumpHelper.processSchema(TradeConstant.CREATE_SIGN_URL_SCHEMA + "&type=" + sceneType + "&instId=" + instId);
                        }
                    };

                    RpcRunner runner = new RpcRunner(config, runnable, subscriber);
                    ContractResquest contractResquest = new ContractResquest();
                    contractResquest.scene = sceneType;
                    contractResquest.instId = instId;
                    // The click is tracked right after the RPC starts, not after it returns, so
                    // every tap is counted whatever the outcome.
                    runner.start(contractResquest);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", sceneType);
                    map.put("instId", instId);
                    SpmTracker.click(this, "SJS64.b1827.c3673.d5578", Constants.MONITOR_BIZ_CODE, map);
                }
            };
            // The listener is always attached; without button text the button keeps its default
            // text.
            if (!TextUtils.isEmpty(agreementBtnText)) {
                pop.agreeButton.setText(agreementBtnText);
            }
            pop.agreeButton.setOnClickListener(clickListener);
            // The popup is shown along the bottom of the window with no offset.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // The plugin only receives events whose names are in this list.
        eventNames.add("showAgreementView");
        filter.setEventsList(eventNames);
    }
}
