/*
 * Resolves the scanned NFC type off the main thread and then sends the user to the matching
 * screen. onPreExecute shows a progress dialog and starts timing. doInBackground asks
 * NFCBizProcessorManager for the NfcType and a matching processor from the app's Bundle.
 * onPostExecute dismisses the dialog, logs the elapsed time and dispatches. Results go back
 * through the owning NfcApp's fields rather than being kept here, and the routing reads app.proc,
 * which AsyncTask has set by the time onPostExecute runs.
 */
package com.alipay.mobile.nfc.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessorManager;
import com.alipay.mobile.nfc.info.NfcType;
import com.alipay.mobile.nfc.ui.NFCRouteActivity;

class NfcRouteTask extends AsyncTask<Void, Void, NfcType> {
	final NfcApp app;
	
	/**
	 * Set in onPreExecute; wall-clock milliseconds used to time the identification.
	 */
	long startTime = 0;
	
	@Override
	protected NfcType doInBackground(Void... params) {
		LoggerFactory.getTraceLogger().info("NfcApp", "doInBackground - load nfc type...");

		// Null when parsing throws, for example on a null Bundle; the processor lookup below then
		// also yields null.
		NfcType nfcType = NFCBizProcessorManager.getInstance().loadNfcType(app.param);

		// 保存现场
		app.proc = NFCBizProcessorManager.getInstance().loadBizProcessor(nfcType);
		// With no matching processor there is nothing to attach the type to, and a logged-in user
		// then takes the scheme route.
		if (null != app.proc) {
		    app.proc.setNfcType(nfcType);
		}
		
		return nfcType;
	}

	@Override
	protected void onPostExecute(NfcType result) {
	    app.mMicroApplicationContext.dismissProgressDialog();
	    
		LoggerFactory.getTraceLogger().info("NfcApp", "onPostExecute - nfc type:" + result);
		
		// Example: a start at 1000 ms and an end at 1350 ms give param3 "350".
		long endTime = System.currentTimeMillis();
		app.performance.setParam3("" + (endTime-startTime));
		LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, app.performance);
		
		// 判断登录
    	AuthService authService = (AuthService) app.mMicroApplicationContext.findServiceByInterface(AuthService.class.getName());
    	boolean isLogined = authService.isLogin();
    	// A logged-out user always goes to NFCRouteActivity with the original Bundle under
    	// nfcparam, whatever the card type, and routing stops here.
    	if (!isLogined) {
    	    // 没有登录
            LoggerFactory.getTraceLogger().debug("NfcApp", "NfcApp 没登录，走NFCRouteActivity");
            Intent intent = new Intent();
            String pkgName = AlipayApplication.getInstance().getPackageName();
            LoggerFactory.getTraceLogger().debug("NfcApp", "pkgName: " + pkgName);
            intent.setClassName(pkgName, NFCRouteActivity.class.getName());
            intent.putExtra("nfcparam", app.param);
            app.mMicroApplicationContext.startActivity(app.application, intent);
            return;
    	}
    	
    	// 登录
    	if (result != null && app.proc != null) {
    	    String filterId = result.getFilterId();
    	    // TextUtils.equals is null-safe, so a null filter id is treated as a non-bank card.
    	    if (TextUtils.equals(filterId, "CREDIT_CARD") || 
    	            TextUtils.equals(filterId, "DEBIT_CARD") || 
    	            TextUtils.equals(filterId, "QUASI_CREDIT_CARD")) {
    	        // 是银行卡
                LoggerFactory.getTraceLogger().debug("NfcApp", "NfcApp 已登录，是银行卡，直接NFCRouteActivity");
                Intent intent = new Intent();
                String pkgName = AlipayApplication.getInstance().getPackageName();
                LoggerFactory.getTraceLogger().debug("NfcApp", "pkgName: " + pkgName);
                intent.setClassName(pkgName, NFCRouteActivity.class.getName());
                intent.putExtra("nfcparam", app.param);
                app.mMicroApplicationContext.startActivity(app.application, intent);
    	    } else {
    	        // 不是银行卡
    	        // 判断Activity是否在前台
                if (!ActivityHelper.isBackgroundRunning()) {
                    // 前台
                    LoggerFactory.getTraceLogger().debug("NfcApp", "NfcApp 已登录，不是银行卡，一卡通应用在前台，直接startApp=20000088");
                    app.mMicroApplicationContext.startApp(null, "20000088", app.param);

                } else {
                    // 后台
                    LoggerFactory.getTraceLogger().debug("NfcApp", "NfcApp 已登录，不是银行卡，一卡通应用在后台，先拉前台再startApp=20000088");
                    // In the background, the current top activity becomes the start context and
                    // its task is brought forward with a scheme intent before the same startApp
                    // call.
                    Context topContext = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
                    app.mMicroApplicationContext.setStartActivityContext(topContext);
                                
                    Intent intent = new Intent();
                    intent.setPackage(topContext.getPackageName());
                    intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000088"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    topContext.startActivity(intent);
                   
                    app.mMicroApplicationContext.startApp(null, "20000088", app.param);
                }
    	    }
        } else {
            LoggerFactory.getTraceLogger().debug("NfcApp", "NfcApp 已登录:nfctype==null，走scheme");
            SchemeService schemeService = (SchemeService) app.mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName());
            // Without a resolved type or processor, the target app is opened by URI alone, so the
            // Bundle is not passed on.
            schemeService.process(Uri.parse("alipays://platformapi/startapp?appId=20000088"));
    	}

	}

	@Override
	protected void onPreExecute() {
	    app.mMicroApplicationContext.showProgressDialog("正在识别...");
	    LoggerFactory.getTraceLogger().info("NfcApp", "onPreExecute - load nfc type");
	    
	    startTime = System.currentTimeMillis();
	    // A new Performance is made for each run and tagged with fixed sub type and params;
	    // onPostExecute fills param3 with the duration.
	    app.performance = new Performance();
	    app.performance.setSubType("DQM_SDK");
	    app.performance.setParam1("DQM_SDK_NFC");
	    app.performance.setParam2("TIME");
	}

	NfcRouteTask(NfcApp app) {
		this.app = app;
	}

}
