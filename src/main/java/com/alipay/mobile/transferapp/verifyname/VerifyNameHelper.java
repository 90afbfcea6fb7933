/*
 * Holds the activity and callback shared by the complete-name classes, and provides them with the
 * receiver-name validation RPC and memo display. VerifyNameSubscriber and
 * CompleteNameConfirmListener pass their results through showMessage, and the confirm listener
 * sends its request through validateReceiverName2.
 */
package com.alipay.mobile.transferapp.verifyname;

import android.app.Activity;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.contact.ContactService;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameReq;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameResp;

public class VerifyNameHelper {
	
	Activity activity;
	/**
	 * Receives the final result; read by both the cancel and the confirm listeners.
	 */
	VerifyNameCallback callback;
	
	public VerifyNameHelper(Activity activity, VerifyNameCallback callback ) {
		this.activity = activity;
		this.callback = callback;
	}
	
	public final void validateReceiverName2(ValidateReceiveNameReq req, RpcSubscriber<ValidateReceiveNameResp> subscriber) {
		RpcRunConfig config = new RpcRunConfig();

		config.loadingMode = LoadingMode.BLOCK_LOADING;
		// This processor treats only resultStatus 100 as success.
		config.baseRpcResultProcessor = new BaseRpcResultProcessor() {
			@Override
			public boolean isSuccess(Object result) {
				ValidateReceiveNameResp resp = (ValidateReceiveNameResp) result;
				return resp.resultStatus == 100;
			}
		};

		// req is passed as the runnable's only argument and read back as argArray[0]. The RPC
		// service and proxy are looked up on every execution.
		RpcRunner.run(config, new RpcRunnable() {
			@Override
            public Object execute(Object[] argArray) {
				RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
						.findServiceByInterface(RpcService.class.getName());
				ContactService contactService = rpcService.getRpcProxy(ContactService.class);
				return contactService.validateReceiverName((ValidateReceiveNameReq) argArray[0]);
			}
		}, subscriber, req);
	}
	
    protected final void showMessage(boolean toast, String content) {
    	// Shows nothing unless the activity implements ActivityResponsable. toast true gives a
    	// toast; false gives an alert with a single confirm button.
    	if (activity instanceof ActivityResponsable) {
    		if (toast) {
    			AUToast.showToastWithSuper(activity, 0, content, 0);
    		} else {
    			((ActivityResponsable)activity).alert(null, content, activity.getString(R.string.i18n_confirm), null, null, null);
    		}
    	}
    }
	
}
