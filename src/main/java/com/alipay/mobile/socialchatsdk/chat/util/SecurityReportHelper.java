/*
 * Requests a report token URL from the flow authorization service and, on success, opens that URL
 * in an H5 container app. The public entry points build a map of complaint parameters, either for
 * a chat report with an encrypted custom payload or for a friend-request report, and pass it to
 * sendRequest. sendRequest shows a progress dialog on the host activity and issues the
 * asynchronous request. Its callback stores reportUrl and opens the page, or toasts the error,
 * then dismisses the dialog. The dialog and toast appear only when the activity is a BaseActivity
 * or BaseFragmentActivity.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.securityassistant.common.service.FlowAuthorizationService;
import com.alipay.securityassistant.common.service.facade.flow.OnResultCallback;
import com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthResultPB;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecurityReportHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Host activity passed to the constructor. Its concrete type decides which of the two typed
	 * references below sendRequest fills.
	 */
	private Activity activity;

	/**
	 * sendRequest sets at most one of these. The dialog helpers and the callback check them in the
	 * same order, BaseActivity first.
	 */
	private BaseActivity baseActivity = null;
    private BaseFragmentActivity baseFragmentActivity = null;
    
    /**
     * Looked up once in the constructor. If it is null, sendRequest returns without making a
     * request.
     */
    private FlowAuthorizationService flowAuthService;
    /**
     * Written by the success callback and read by openH5page, which runs right after it, so this
     * field carries the URL between them.
     */
    private String reportUrl;

	public SecurityReportHelper(Activity activity){
		this.activity = activity;
		flowAuthService = (FlowAuthorizationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(FlowAuthorizationService.class.getName());
	}

	private void showProgressDialog() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showProgressDialog()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	// With neither typed reference set, nothing is shown, and the request still proceeds.
    	if(baseActivity != null){
    		baseActivity.showProgressDialog(null);
    	}else if(baseFragmentActivity != null){
    		baseFragmentActivity.showProgressDialog(null);
    	}
    }
    
    private void dismissProgressDialog() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissProgressDialog()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	if(baseActivity != null){
    		baseActivity.dismissProgressDialog();
    	}else if(baseFragmentActivity != null){
    		baseFragmentActivity.dismissProgressDialog();
    	}
    }

    private void sendRequest(String flowId, Map<String, String> queryDataMap) {
		if (PatchProxy.proxy(new Object[]{flowId, queryDataMap}, this, changeQuickRedirect, false, "sendRequest(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
			return;
		}

        // A null flowId or a missing service ends the call before any dialog is shown, so there is
        // nothing to dismiss.
        if (flowId == null || flowAuthService == null) {
            SocialLogger.info("SocialSdk_Sdk", "flowId或map参数为空");
            return;
        }
        // The serialized map is used only for logging; the request receives the map itself.
        String jsonStr = JSON.toJSONString(queryDataMap);
        SocialLogger.info("SocialSdk_Sdk", jsonStr);
        // The typed reference is captured here, before showProgressDialog, because the dialog and
        // toast helpers read only these fields.
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else if (activity instanceof BaseFragmentActivity) {
            baseFragmentActivity = (BaseFragmentActivity) activity;
        }
		showProgressDialog();

        // The arguments are a fixed flow type, two empty strings, the caller's flowId, the number
        // 3600 and the map, passed as given. The callback runs later, after this method has
        // returned.
        flowAuthService.request("COMMON_FLOW", "", flowId, "", 3600, queryDataMap,
                new OnResultCallback() {
                    @Override
                    public void onResult(FlowAuthResultPB flowAuthResultPB) {
						if (PatchProxy.proxy(new Object[]{flowAuthResultPB}, this, changeQuickRedirect, false, "onResult(com.alipay.securityassistant.common.service.facade.flow.domain.FlowAuthResultPB)", new Class[]{FlowAuthResultPB.class}, Void.TYPE).isSupported) {
							return;
						}

						// A true success flag leads to the H5 page; otherwise the server's
						// errorMsg is toasted. The dialog is dismissed in both branches.
						boolean success = flowAuthResultPB.success;
                        if (success) {
                        	reportUrl = flowAuthResultPB.url;
                            SocialLogger.info("SocialSdk_Sdk", "获取举报 token url 成功，跳转到H5举报页面");
                            openH5page();
                        } else {
                        	if (baseActivity != null) {
                        		baseActivity.toast(flowAuthResultPB.errorMsg,Toast.LENGTH_SHORT);
                        	}else if (baseFragmentActivity != null) {
                        		baseFragmentActivity.toast(flowAuthResultPB.errorMsg, Toast.LENGTH_SHORT);
                        	}
                        }
						dismissProgressDialog();
                    }

                    @Override
                    public void onException(RpcException RpcException) {
						if (PatchProxy.proxy(new Object[]{RpcException}, this, changeQuickRedirect, false, "onException(com.alipay.mobile.common.rpc.RpcException)", new Class[]{RpcException.class}, Void.TYPE).isSupported) {
							return;
						}

						// The dialog is dismissed before a non-null exception is rethrown, so the
						// rethrow does not leave it showing.
						dismissProgressDialog();
                    	SocialLogger.info("SocialSdk_Sdk", "获取举报 token 异常");
	    				if(RpcException != null){
	    					throw RpcException;
	    				}
                    }
                });
    }
    private void openH5page() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "openH5page()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
        Bundle bundle = new Bundle();
        // The URL from the latest successful callback goes to the container under "url", together
        // with two flags set to "NO".
        bundle.putString("so", "NO");
        bundle.putString("pd", "NO");
        bundle.putString("url", reportUrl);
        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000067", bundle);
    }
	
	public void getSecurityReportToken(String tId, String tUserType,String tLoginId,String complainTargetId,String oppositeUserId,String act,String flowId){
		if (PatchProxy.proxy(new Object[]{tId, tUserType, tLoginId, complainTargetId, oppositeUserId, act, flowId}, this, changeQuickRedirect, false, "getSecurityReportToken(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}

		// Delegates with an empty complainSource, so both overloads send the same set of keys.
		getSecurityReportToken(tId, tUserType, tLoginId, complainTargetId, oppositeUserId, act, flowId, "");
	}
	
	public void getSecurityReportToken(String tId, String tUserType,String tLoginId,String complainTargetId,String oppositeUserId,String act,String flowId,String complainSource){
		if (PatchProxy.proxy(new Object[]{tId, tUserType, tLoginId, complainTargetId, oppositeUserId, act, flowId, complainSource}, this, changeQuickRedirect, false, "getSecurityReportToken(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}

		Map<String,String> complainParams = new HashMap<String,String>();
		try {
			// The target details are packed into one JSON object. It is encrypted as a single
			// string and sent as customeValue, apart from the plain map entries.
			JSONObject customObj = new JSONObject();
			customObj.put("tUserId",tId);
			customObj.put("tUserType",tUserType);
			customObj.put("tLoginId",tLoginId);
			customObj.put("targetAppId","back");
			// The act key inside the payload is always "choose_msg". The act argument goes only to
			// complainSubScene.
			customObj.put("act","choose_msg");
			//私聊类型附加会话举报参数
			if (TextUtils.equals("5", tUserType)) {
				customObj.put("actionType", "session");
				customObj.put("kPrivateMessageEditModel", "1");
			}
			final String customValue = TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(), customObj.toString());
			complainParams.put("complainScene","complain");
			complainParams.put("complainSubScene",act);
			complainParams.put("complainTargetId",complainTargetId);
			complainParams.put("oppositeUserId",oppositeUserId);
			complainParams.put("customeValue",customValue);
			complainParams.put("complainSource",complainSource);
		} catch (Exception e) {
			SocialLogger.info("SocialSdk_Sdk", "举报参数异常");
		}
		sendRequest(flowId,complainParams);
	}


	public void getSecurityReportToken4AddFriend(String tId,String act,String flowId,String contentList){
		if (PatchProxy.proxy(new Object[]{tId, act, flowId, contentList}, this, changeQuickRedirect, false, "getSecurityReportToken4AddFriend(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}

		// Friend-request reports send plain entries only: no encrypted payload, no
		// complainTargetId and no complainSource.
		Map<String,String> complainParams = new HashMap<String,String>();
		complainParams.put("oppositeUserId",tId);
		complainParams.put("complainSubScene",act);
		complainParams.put("complainScene","complain");
		complainParams.put("complainContentList",contentList);
		sendRequest(flowId,complainParams);
	}


}
