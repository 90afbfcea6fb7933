/*
 * Runs the prepare-bind RPC that opens identity verification. A network bind sends only the
 * scanned token. A Bluetooth bind instead sends a DeviceInfoPB filled with fixed app identifiers,
 * a virtual IMEI and IMSI from the PayHelperServcie extension service, a timestamp-derived client
 * key, and the watch's MAC, model, version and ECDH factor. A loading dialog is shown in onWaiting
 * and dismissed in onFinished. A successful response goes to verifyForBinding with the matching
 * mode string and with risk verification off.
 */
package com.alipay.android.phone.watch;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.common.task.AbsTask;
import com.alipay.android.phone.widget.CustomDialog;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobilesecurity.biz.gw.service.alipayinside.WatchBindingProcessFacade;
import com.alipay.mobilesecurity.core.model.alipayinside.DeviceInfoPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PrepareBindReqPB;
import com.alipay.mobilesecurity.core.model.alipayinside.PrepareBindResultPB;

class PrepareBindTask extends AbsTask<PrepareBindResultPB> {
	final WatchManagerActivity activity; 
	final boolean isNetworkBinding;
	/**
	 * Holds the watch token when isNetworkBinding is true and the Bluetooth MAC otherwise.
	 */
	final String macAddressOrToken;
	final String model;
	final String watchVersion;
	final String ecdhFactor;
	
	PrepareBindTask(WatchManagerActivity activity, boolean isNetworkBinding, String macAddressOrToken, String model, String watchVersion, String ecdhFactor){
		this.activity = activity;
		this.isNetworkBinding = isNetworkBinding;
		this.macAddressOrToken = macAddressOrToken;
		this.model = model;
		this.watchVersion = watchVersion;
		this.ecdhFactor = ecdhFactor;
	}
	
	/**
	 * Hex of the current time in milliseconds. Present-day values exceed 2^40 and give 11 hex
	 * digits, so the leading digit is dropped; for example "18f2a3b4c5d" becomes "8f2a3b4c5d".
	 * Shorter strings are returned whole.
	 */
	private String genClientKey(){
        String timestamp = Long.toHexString(System.currentTimeMillis());//取当前时间戳
        
        // 取最后10位
        if(timestamp.length() > 10){
        	timestamp = timestamp.substring(timestamp.length()-10);
        }
        
        return timestamp;
    }
	
	@Override
	protected void onWaiting() {
		CustomDialog.showDialogLoading(activity);
	}

	@Override
	protected PrepareBindResultPB doBackground() {
		PrepareBindReqPB preBindReq = new PrepareBindReqPB();
		WatchBindingProcessFacade watchBindProxy = new RpcServiceImpl().getRpcProxy(WatchBindingProcessFacade.class);
		if(isNetworkBinding){
			preBindReq.operationMode = "NETWORK";
			preBindReq.token = macAddressOrToken;
		}
		else{
			preBindReq.operationMode = "BLUETOOTH";
			// The virtual IMEI and IMSI come from an extension service looked up by interface name
			// through the activity's micro-application context.
			PayHelperServcie payHelper = (PayHelperServcie)activity.mMicroApplicationContext.getExtServiceByInterface(PayHelperServcie.class.getName());
			DeviceInfoPB deviceInfo = new DeviceInfoPB();
			deviceInfo.appPackageName = "com.eg.android.AlipayGphone";
			deviceInfo.appProductId = "ALIPAY_INSIDE_WATCH";
			deviceInfo.tidSource = "ins_watch";
			deviceInfo.appSource = "INSIDE_WATCH";
			deviceInfo.insideModel = "INS_WATCH";
			deviceInfo.imei = payHelper.getVirtualImei();
			deviceInfo.imsi = payHelper.getVirtualImsi();
			deviceInfo.clientKey = genClientKey();
			deviceInfo.bluetoothMac = macAddressOrToken;
			deviceInfo.deviceModel = model;
			deviceInfo.watchVersion = watchVersion;
			deviceInfo.ecdhFactor = ecdhFactor;
			preBindReq.deviceInfo = deviceInfo;
		}
		return watchBindProxy.prepareBind(preBindReq);
	}

	@Override
	protected void onError(Throwable e, boolean isClientException) {
		activity.toast(activity.getResources().getString(R.string.system_error), 0);
	}

	@Override
	protected void onFinished() {
		CustomDialog.dismissDialog(activity);
	}

	@Override
	protected void onSuccess(PrepareBindResultPB preBindResp) {
		if(preBindResp.success){
			// The mode string matches the one doBackground sent. Passing false and null starts
			// verification without the risk step, unlike BindTask's recheck path.
			activity.verifyForBinding(preBindResp, isNetworkBinding?"NETWORK":"BLUETOOTH", false, null);
		}
		else{
			activity.toast(activity.getResources().getString(R.string.system_error), 0);
		}
	}
}
