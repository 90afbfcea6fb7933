/*
 * Starts the transfer flow by reading the launch Bundle, mainly its "actionType" key, and opening
 * one target activity each time the app is created or restarted. The account and mobile routes
 * build a serialized TransferReq, while the receipt and card routes pass the raw bundle on.
 * Routing resets and sets shared static fields on Constant (homeEntry, goBack, returnInfo).
 * onDestroy clears Constant's session fields and commits a main-link record. A launch from the
 * chat page with no network shows a toast instead of starting anything.
 */
package com.alipay.mobile.transferapp;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.Mobile;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.ui.TFQueryReceiveInfoActivity_;
import com.alipay.mobile.transferapp.ui.TFToAccountConfirmActivity_;
import com.alipay.mobile.transferapp.ui.TFToAccountInputActivity_;
import com.alipay.mobile.transferapp.ui.TFToAccountSendReceiptActivity_;
import com.alipay.mobile.transferapp.ui.TFToCardQueryInfoByTFNumActivity_;
import com.alipay.mobile.transferapp.ui.TransferHomeActivity_;
import com.alipay.mobile.transferapp.ui.TransferNewHomeActivity;
import com.alipay.mobile.transferapp.ui.TransferToCardFormActivity_;
import com.alipay.transfer.Constant;
import com.alipay.transfer.utils.TransferLog;

import java.net.URLDecoder;

/**
 * 转账
 */
public class TransferApp extends ActivityApplication {
    public static final String TAG = "TransferApp";

    /**
     * Set per dispatch by getIntentToAccount. dispatch resets it to false first, so a true value
     * from an earlier launch cannot trigger the offline check on a later non-chat route.
     */
    private boolean isFromChatPage;
    /**
     * 初始化通用的公共参数
     */
    private void fillCommonParams(Bundle bundle, boolean isPartner, TransferReq transferReq) {
        // Copies the fields shared by the account and mobile routes. The caller has already set
        // the receiver. sourceId is read twice: once raw, and once as bizSource, which gets a
        // prefix below.
        transferReq.sourceId = bundle.getString("sourceId");
        transferReq.amount = bundle.getString("money");

        // "money" wins over "amount". "amount" is used only when "money" is missing or empty.
        if (TextUtils.isEmpty(transferReq.amount)) {
            transferReq.amount = bundle.getString("amount");
        }

        transferReq.accountType = bundle.getString("accountType");
        transferReq.accountName = bundle.getString("accountName");
        transferReq.profileFrom = bundle.getString("profileFrom");
        transferReq.bizSource = bundle.getString("sourceId");
        transferReq.emotionId = bundle.getString("emotionId");
        transferReq.emotionSource = bundle.getString("emotionSource");

        // The prefix marks the caller kind. sourceId "abc" becomes "partner#abc" on the direct
        // mobile-number route and "alipay#abc" on every other route. An empty or missing sourceId
        // gets no prefix.
        if (!TextUtils.isEmpty(transferReq.bizSource)) {
            if (isPartner) {
                transferReq.bizSource = "partner#" + transferReq.bizSource;
            } else {
                transferReq.bizSource = "alipay#" + transferReq.bizSource;
            }
        }

        transferReq.memo = bundle.getString("memo");
        transferReq.voicePath = bundle.getString("voicePath");
        if (TextUtils.isEmpty(transferReq.voicePath)) {
            transferReq.hasVoice = false;
        } else {
            transferReq.hasVoice = true;
        }

        // Read as a raw Object so both Boolean and String values work. toString followed by
        // Boolean.valueOf gives true only for "true" in any letter case, e.g. "yes" gives false.
        Object hideExpressionObject = bundle.get("hideExpression"); 
    	if (hideExpressionObject == null) {
    		transferReq.hideExpression = false;
    	} else {
    		transferReq.hideExpression = Boolean.valueOf(hideExpressionObject.toString());
    	}

        transferReq.assignedChannel = bundle.getString("assignedChannel");
        transferReq.usageFlag = bundle.getString("usageFlag");

        // Reads the scheme tag for the fixed app id and then clears the stored tag, so each launch
        // uses the tag once. Clearing before reading would lose it.
        SchemeService service = (SchemeService) getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        transferReq.schemeTag = service.getTagByAppId("09999988");
        service.cleanTagId();

        transferReq.publicId = bundle.getString("publicId");
        transferReq.transferJsonProp = bundle.getString("transferJsonProp");
        transferReq.linkSourceId = bundle.getString("linkSourceId");
    }

    /**
     * 获取转到账户页面Intent
     */
    private Intent getIntentToAccount(Bundle bundle, TransferReq transferReq) {
        Account account = new Account();

        transferReq.sourceId = bundle.getString("sourceId");
        // Only the two source ids "contactStage" and "contactAmount" count as coming from the chat
        // page. This also arms the network check in dispatch.
        isFromChatPage = StringUtils.equals(transferReq.sourceId, "contactStage") ||
                StringUtils.equals(transferReq.sourceId, "contactAmount");
        if (isFromChatPage) {
            account.loginId = bundle.getString("chatLoginId");
            account.userId = bundle.getString("chatUserId");
        } else {
            account.loginId = bundle.getString("account");
            account.userId = bundle.getString("userId");
        }
        Intent go2Intent = null;
        // A userId from the chat page goes straight to the confirm screen. A userId from elsewhere
        // goes to the receiver-info query. With no userId, the input form opens.
        if (!TextUtils.isEmpty(account.userId)) {
            if(isFromChatPage) {
                go2Intent = new Intent(getMicroApplicationContext().getApplicationContext(), TFToAccountConfirmActivity_.class);
            } else {
                go2Intent = new Intent(getMicroApplicationContext().getApplicationContext(), TFQueryReceiveInfoActivity_.class);
            }
        } else {
            go2Intent = new Intent(getMicroApplicationContext().getApplicationContext(), TFToAccountInputActivity_.class);
        }

        // The receiver is attached only when at least one identifier is present. Otherwise it is
        // not set here.
        if (!TextUtils.isEmpty(account.loginId) || !TextUtils.isEmpty(account.userId)) {
            transferReq.receiver = account;
        }

        // Runs after the receiver is chosen. It writes sourceId again from the same bundle key, so
        // the value does not change.
        fillCommonParams(bundle, false, transferReq);

        // The Bundle uses TransferReq's class loader so the serialized request can be read back
        // when the target activity unpacks its extras.
        Bundle extras = new Bundle(TransferReq.class.getClassLoader());
        extras.putSerializable("transferReq", transferReq);
        go2Intent.putExtras(extras);
        // "delay" is copied whenever the key exists, even if its value is null.
        if (bundle.containsKey("delay")) {
            // 延迟到帐
            go2Intent.putExtra("delay", bundle.getString("delay"));
        }
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the target, so
        // relaunching does not stack duplicates.
        go2Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return go2Intent;
    }

    /**
     * 获取转到账户页面Intent
     */
    private Intent getIntentToMobile(Bundle bundle, boolean isPartner, TransferReq transferReq) {
        // A receiver is set only when a mobile number is given; userName alone is not enough. This
        // route always opens the input form.
        Mobile mobile = new Mobile();
        mobile.mobileNo = bundle.getString("mobileNo");
        mobile.userName = bundle.getString("userName");
        if (!TextUtils.isEmpty(mobile.mobileNo)) {
            transferReq.receiver = mobile;
        }

        //填充公共参数
        fillCommonParams(bundle, isPartner, transferReq);
        Intent go2Intent = new Intent(getMicroApplicationContext().getApplicationContext(), TFToAccountInputActivity_.class);
        Bundle extras = new Bundle(TransferReq.class.getClassLoader());
        extras.putSerializable("transferReq", transferReq);
        go2Intent.putExtras(extras);
        go2Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return go2Intent;
    }

    /**
     * 是否显示新版的首页
     */
    private boolean needGotoNewHome() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
        // The AB value must be exactly "true". A missing config falls back to "", which gives
        // false.
        String gotoNewHome = configService.getConfigForAB("TransferGotoNewHome", "");
        return "true".equals(gotoNewHome);
    }

    public void dispatch(Bundle bundle) {
        // Builds one intent from the bundle and starts it. The static Constant flags are reset
        // first because static fields keep their values across launches in the same process.
        TransferLog.logDebug(TAG, "dispatch: " + bundle);

        Application applicationContext = getMicroApplicationContext().getApplicationContext();
        Intent intent = new Intent();
        
        // 默认不是HomePage 入口
        Constant.homeEntry = false;
        isFromChatPage = false;
        
        // 默认返回交易信息为空
        Constant.returnInfo = null;
        if (bundle != null) {    
        	String actionType = null;
        	
            // 返回到h5页面时的交易信息
            String returnUrl = bundle.getString("returnUrl");
            
        	// returnUrl is URL-decoded, then Base64-decoded, and stored as text. Any failure is
        	// logged and leaves returnInfo null.
        	if (!TextUtils.isEmpty(returnUrl)) {  
        		try {
        			String encodeString = URLDecoder.decode(returnUrl, "utf-8");
        			byte[] encodeByte = Base64.decode(encodeString, Base64.DEFAULT);
        			Constant.returnInfo = new String(encodeByte);
        		} catch (Exception e) {
        			TransferLog.logError(TAG, "exception", e);
        		}
            }
            
            
        	actionType = bundle.getString("actionType");
        	TransferLog.logDebug(TAG, "actionType:" + actionType);
            // Parsed the same way as hideExpression: only a Boolean true or a "true" string sets
            // goBack.
            Object goBack = bundle.get("goBack");
        	if (goBack == null) {
        		Constant.goBack = false;
        	} else {
        		Constant.goBack = Boolean.valueOf(goBack.toString());
        	}

            TransferReq transferReq = new TransferReq();

            // Routing by actionType: sendReceipt and toCard pass the whole bundle as "params",
            // toAccount and toMobile pass a TransferReq, and any other value falls through to the
            // mobile-number check.
            if ("sendReceipt".equals(actionType)) {
                intent = new Intent(applicationContext, TFToAccountSendReceiptActivity_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("params", bundle);
            } else if ("toAccount".equals(actionType)) {
                intent = getIntentToAccount(bundle, transferReq);
            } else if ("toCard".equals(actionType)) {
                String bizInNo = bundle.getString("bizInNo");
                // A non-empty bizInNo opens the query of an existing card transfer; without it,
                // the card form opens.
                if (!TextUtils.isEmpty(bizInNo)) {
                    intent.setClass(applicationContext, TFToCardQueryInfoByTFNumActivity_.class);
                } else {
                    intent.setClass(applicationContext, TransferToCardFormActivity_.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("params", bundle);
            } else if ("toMobile".equals(actionType)) {
                intent = getIntentToMobile(bundle, false, transferReq);
            }  else {
                // 处理直接通过手机号转账
                String mobileNo = bundle.getString("mobileNo");
                // The literal "null" in any case counts as absent. With a real number, isPartner
                // is true, so bizSource gets the "partner#" prefix.
                if (!TextUtils.isEmpty(mobileNo) && !"null".equalsIgnoreCase(mobileNo)) {
                    intent = getIntentToMobile(bundle, true, transferReq);
                } else {
                	// 转账到新页面入口
            		Constant.homeEntry = true;
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(applicationContext, TransferHomeActivity_.class);
                    intent.putExtra("source", bundle.getString("sourceId"));
                }
            }
        } else {            
            // 默认是转账到新页面入口
    		Constant.homeEntry = true;
    		// With no bundle, goBack is forced to false because the branch that parses it was
    		// skipped.
    		Constant.goBack = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(applicationContext, TransferHomeActivity_.class);
        }
        
        // Only chat-page account launches are blocked when offline. They show the network-error
        // toast and return before any activity starts.
        if(isFromChatPage && !NetworkUtils.isNetworkAvailable(AlipayApplication.getInstance().getMicroApplicationContext()
                .getApplicationContext())) {
            getMicroApplicationContext().Toast(getMicroApplicationContext().getApplicationContext().getResources().getString(R.string.i18n_network_error_check_network), 0);
            return;
        }

        // Every route above sets a component, so getComponent is non-null here. The AB switch can
        // swap only the old home screen for the new home; no other target is affected.
        if (intent.getComponent().getClassName().equals(TransferHomeActivity_.class.getName()) && needGotoNewHome()) {
            intent.setClass(applicationContext, TransferNewHomeActivity.class);
        }
        getMicroApplicationContext().startActivity(this, intent);
    }

    @Override
    public String getEntryClassName() {
        // Returns null; the screen is chosen by dispatch on each create and restart.
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        TransferLog.logDebug(TAG, "onCreate params: " + bundle);
        // Each launch key is logged in one behavior event, and String.valueOf turns null values
        // into "null". A logging failure is swallowed, and dispatch still runs.
        if (bundle != null && !bundle.keySet().isEmpty()) {
            try {
                Behavor behavor = new Behavor();
                behavor.setSeedID("transfer_launchOptions");
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    behavor.addExtParam(key, String.valueOf(value));
                }
                LoggerFactory.getBehavorLogger().event("event", behavor);
            } catch (Exception e) {
                TransferLog.logDebug("Parse entry params error.");
            }
        }
        dispatch(bundle);
    }

    @Override
    protected void onStart() {
        TransferLog.logDebug(TAG, "onStart");
    }

    @Override
    protected void onRestart(Bundle bundle) {
        TransferLog.logDebug(TAG, "onRestart params: " + bundle);
        // A restart runs routing again with the new bundle, so the shared Constant flags are
        // recomputed.
        dispatch(bundle);
    }

    @Override
    protected void onStop() {
        TransferLog.logDebug(TAG, "onStop");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // Clears the process-wide session fields so a later launch in the same process does not
        // see this session's data.
        Constant.sessionCache = null;

        Constant.sessionState = null;

        Constant.sessionData = null;

        Constant.sessionExtra = null;
        
        /**
         * 提交相关的信息到主链路
         */
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_TRANSFER");

        TransferLog.logDebug(TAG, "onDestroy params: " + bundle);
    }


}
