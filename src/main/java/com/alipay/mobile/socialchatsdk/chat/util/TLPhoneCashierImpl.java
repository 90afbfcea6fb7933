/*
 * Starts the phone cashier service for reward payments, card binding and payment-channel
 * switching. The constructor looks the service up once by interface name and keeps the caller's
 * callback, and every method hands that same callback to boot. Three methods assemble an order
 * string of key="value" pairs joined by "&", adding optional keys only for non-empty arguments,
 * while card binding passes a PhoneCashierOrder object instead. Values are inserted as given,
 * without escaping.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;

import java.net.URLEncoder;
import java.util.Map;

public class TLPhoneCashierImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
	private final PhoneCashierServcie cashierService;
	private final PhoneCashierCallback callback;
	
	public TLPhoneCashierImpl(PhoneCashierCallback callback) {
		// The service is found through the application's micro application context and reused by
		// every later call.
		cashierService = (PhoneCashierServcie) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhoneCashierServcie.class.getName());
		this.callback = callback;
	}

	/**
	 * 发起收银台支付
	 */
    public void callCashierServcie(String userId, String sign, String sessionId, String sysParam, String wapToken, String bizIdentity){
        // When PatchProxy reports isSupported, the method returns at once and builds nothing; the
        // other methods here follow the same pattern.
        if (PatchProxy.proxy(new Object[]{userId, sign, sessionId, sysParam, wapToken, bizIdentity}, this, changeQuickRedirect, false, "callCashierServcie(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, void.class).isSupported)
            return ;
        // Arguments map to keys as follows: sysParam to biz_sub_type, sessionId to biz_type,
        // userId to trade_no, wapToken to extern_token, sign to user_id and bizIdentity to
        // assigned_channel.
        StringBuilder sb = new StringBuilder();
        sb.append("app_name=\"alipay\"");
        if (!TextUtils.isEmpty(sysParam))
        	sb.append("&biz_sub_type=\"" + sysParam + "\"");
        if (!TextUtils.isEmpty(sessionId))
        	sb.append("&biz_type=\"" + sessionId + "\"");
        if (!TextUtils.isEmpty(userId))
        	sb.append("&trade_no=\"" + userId + "\"");
        //reward cashier永远是前置收银台
        sb.append("&display_pay_result=\"false\"");
        sb.append("&partnerID=\"\"");
        //打赏业务场景
        sb.append("&biz_scene=\"reward\"");
        if (!TextUtils.isEmpty(wapToken))
        	sb.append("&extern_token=\"" + wapToken + "\"");
        if (!TextUtils.isEmpty(sign))
        	sb.append("&user_id=\"" + sign + "\"");
        if(!TextUtils.isEmpty(bizIdentity))
            sb.append("&assigned_channel=\"" + bizIdentity + "\"");
        sb.append("&op_type=\"front_pay\"");
        // Example: with only userId "T1" set, the string is
        // app_name="alipay"&trade_no="T1"&display_pay_result="false"&partnerID=""&biz_scene="reward"&op_type="front_pay".
        cashierService.boot(sb.toString(), callback);
	}
	
	/**
	 * 发起绑卡
	 */
    public void callCashierServiceAddCard(String bizIdentity , String sysParam){
        if (PatchProxy.proxy(new Object[]{bizIdentity, sysParam}, this, changeQuickRedirect, false, "callCashierServiceAddCard(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported)
            return ;
        PhoneCashierOrder phoneCashierOrder=new PhoneCashierOrder();
        phoneCashierOrder.setBizType("new_card");
        // sysParam is set as the order's biz identity and bizIdentity as its user id; the credit
        // channel is excluded.
        phoneCashierOrder.setBizIdentity(sysParam);
        phoneCashierOrder.setUserId(bizIdentity);
        phoneCashierOrder.setForbidChannel("credit");
        cashierService.boot(phoneCashierOrder, callback);
	}
	
	
	/**
     * 自由切换渠道
	 */
    public void callCashierServiceSwitch(final String sign, String wapToken, String sessionId, String createFrom, String curChannel, String payTool, String money){
        if (PatchProxy.proxy(new Object[]{sign, wapToken, sessionId, createFrom, curChannel, payTool, money}, this, changeQuickRedirect, false, "callCashierServiceSwitch(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, void.class).isSupported)
            return ;
        // Here sessionId is sent as biz_identity, createFrom as trade_from, curChannel as
        // assigned_channel, payTool as black_channel_list and money as amount, and credit is
        // always forbidden.
        StringBuilder sb = new StringBuilder();
        sb.append("app_name=\"alipay\"");
        sb.append("&biz_type=\"switch_channel\"");
        if (!TextUtils.isEmpty(wapToken))
        	sb.append("&extern_token=\"" + wapToken + "\"");
        if (!TextUtils.isEmpty(sessionId))
        	sb.append("&biz_identity=\"" + sessionId + "\"");
        if (!TextUtils.isEmpty(createFrom))
        	sb.append("&trade_from=\"" + createFrom + "\"");
        if (!TextUtils.isEmpty(sign))
        	sb.append("&user_id=\"" + sign + "\""); 
        if (!TextUtils.isEmpty(curChannel))
        	sb.append("&assigned_channel=\"" + curChannel + "\"");
        if (!TextUtils.isEmpty(payTool))
        	sb.append("&black_channel_list=\"" + payTool + "\"");
        if (!TextUtils.isEmpty(money))
        	sb.append("&amount=\"" + money + "\"");
        sb.append("&forbid_channel=\"credit\"");
        // 日志中隐去 extern_token
        String logParams = TextUtils.isEmpty(wapToken) ? sb.toString() : sb.toString().replace(wapToken, "***");
        LoggerFactory.getTraceLogger().info("callCashierServiceSwitch", "params = " + logParams);
        cashierService.boot(sb.toString(), callback);
	}

    /**
     * 打赏并支付
     */
    public void rewardAndPay(String sign, String sessionId, String wapToken, String sysParam, String money, String userId, String scene, String sceneCode, Map extend) {
        if (PatchProxy.proxy(new Object[]{sign, sessionId, wapToken, sysParam, money, userId, scene, sceneCode, extend}, this, changeQuickRedirect, false, "rewardAndPay(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.util.Map)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Map.class}, void.class).isSupported)
            return;

        // Fixed keys mark this as a biz_account_transfer in the reward scene; only extern_token,
        // user_id (from sign) and assigned_channel (from sessionId) are optional.
        StringBuilder sb = new StringBuilder();
        sb.append("app_name=\"alipay\"");
        sb.append("&biz_sub_type=\"\"");
        sb.append("&biz_type=\"biz_account_transfer\"");
        sb.append("&display_pay_result=\"false\"");

        if (!TextUtils.isEmpty(wapToken)) {
            sb.append("&extern_token=\"" + wapToken + "\"");
        }
        sb.append("&biz_scene=\"reward\"");
        sb.append("&bizidentity=\"ttc10004\"");

        if (!TextUtils.isEmpty(sign)) {
            sb.append("&user_id=\"" + sign + "\"");
        }
        if (!TextUtils.isEmpty(sessionId)) {
            sb.append("&assigned_channel=\"" + sessionId + "\"");
        }

        sb.append("&op_type=\"front_pay\"");

        // The business fields travel in one JSON object: sysParam as activityId, userId as feedId,
        // money as amount, plus scene, sceneCode, the extend map and a new client message id from
        // MessageFactory.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activityId", sysParam);
        jsonObject.put("clientId", MessageFactory.createClientMsgId());
        jsonObject.put("amount", money);
        jsonObject.put("feedId", userId);
        jsonObject.put("scene", scene);
        jsonObject.put("sceneCode", sceneCode);
        jsonObject.put("extend", extend);
        String encodedBizRequstData = "";
        try {
            // The JSON is UTF-8 encoded, then Base64 encoded with DEFAULT flags, which wraps lines
            // with newlines, then URL-encoded so those newlines and any '+', '/' or '=' become
            // percent escapes inside the quoted value.
            byte[] encodedData = Base64.encode(jsonObject.toJSONString().getBytes("UTF-8"), Base64.DEFAULT);
            encodedBizRequstData = URLEncoder.encode(new String(encodedData), "UTF-8");

            LoggerFactory.getTraceLogger().info("PhoneCashierImpl", "encodeString = " + encodedBizRequstData);
        } catch (Exception e1) {
            LoggerFactory.getTraceLogger().warn("PhoneCashierImpl", e1);
        }

        // If encoding threw, the string stays empty, biz_reqdata is left out and the payment is
        // still booted without it.
        if (!TextUtils.isEmpty(encodedBizRequstData)) {
            sb.append("&biz_reqdata=\"" + encodedBizRequstData + "\"");
        }

        cashierService.boot(sb.toString(), callback);
    }
}
