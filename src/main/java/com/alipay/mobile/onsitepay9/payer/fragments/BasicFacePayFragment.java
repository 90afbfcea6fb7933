/*
 * Runs the payer's pay-code screen. It connects the loop-query and pay-code services to RPC, auth
 * and OTP adapters, listens for pushed order messages on a local broadcast, and passes confirmed
 * orders to a FragmentAdapter for the cashier step. onAttach builds the controller that onCreate
 * and later callbacks use. onCreate gets the services from ServiceLocator and finishes the
 * activity when a service is missing or no user is logged in. onResume registers the push
 * receiver, and onPause unregisters it and stops polling, so pushes are handled only while the
 * screen is resumed. Subclasses supply the broadcast action, the code refresh and reset, and the
 * result callbacks.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.livetradeprod.core.model.PayChannelModel;
import com.alipay.livetradeprod.core.model.rpc.GetDynamicIdReq;
import com.alipay.livetradeprod.core.model.rpc.GetDynamicIdRes;
import com.alipay.livetradeprod.core.model.rpc.QueryBuyerReq;
import com.alipay.livetradeprod.core.model.rpc.QueryBuyerRes;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;
import com.alipay.mobile.onsitepay9.utils.OspDebugLog;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayLoopService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@EFragment
public abstract class BasicFacePayFragment extends Fragment implements
		FacePayHost, OnsitepayLoopService.LoopCallBack, OnsitepayPayCodeService.OspOtpCallBack {
	/**
	 * Mutable static tag used by every log call here, including those in the static nested
	 * classes, so changing it affects all instances.
	 */
	public static String logTag = "BasicFacePayFragment";

	/**
	 * Cast in onAttach, so a host activity that is not a BaseFragmentActivity fails there with a
	 * ClassCastException.
	 */
	protected BaseFragmentActivity activity;

	/**
	 * Created in onAttach. onCreate, onDestroy, exit and the C2B callbacks all dereference it.
	 */
	protected FragmentAdapter controller;

	protected boolean isPaying;

	/**
	 * Built in onResume only if it does not exist yet, so one receiver instance, and its
	 * lastTradeNo, persists across pause/resume cycles.
	 */
	private BroadcastReceiver payCodeReceiver;
	protected OnsitepayLoopService loopService;
	protected OnsitepayPayCodeService payCodeService;
    protected String outTradeNo;

	protected String sourceAppId;

	/**
	 * Passed unchanged to the cashier call in onC2BConfirm.
	 */
	protected String payMode = "normal";

	protected OtpManager otpManager;

	/**
	 * Set in onCreate only when both services were found.
	 */
	protected OtpManagerAdapter otpAdapter;

	protected String userId;

    /**
     * Each call asks ServiceLocator for the AuthService again, so the result reflects the current
     * login state rather than one cached when the helper was installed.
     */
    public static final class AuthHelperImpl implements OnsitepayPayCodeService.AuthHelper {

        @Override
        public boolean auth() {
            return ServiceLocator.getAuthService().auth();
        }

        @Override
        public boolean isLogin() {
            return ServiceLocator.getAuthService().isLogin();
        }
    }

	/**
	 * 长连接广播的Action
	 */
	protected abstract String getReceiverAction();

	protected abstract void resetPayment();

	/**
	 * 刷新屏幕上的动态码
	 */
	protected abstract void refreshPayCode();
	
	/**
	 * Registers only for "seed_init_complete", on the same app-wide LocalBroadcastManager that
	 * getBroadcastManager returns, so the receiver must be unregistered through that manager.
	 */
	protected static void registerSeedReceiver(BroadcastReceiver receiver){
		final IntentFilter filter = new IntentFilter();
		filter.addAction("seed_init_complete");
		BasicFacePayFragment.getBroadcastManager().registerReceiver(receiver, filter);
	}

	/**
	 * Adapts OtpManager to the pay-code service's SDK interface. A null manager makes every OTP
	 * request return null instead of throwing.
	 */
	public static final class OtpManagerAdapter implements OnsitepayPayCodeService.SDKOtpManager{
		private OtpManager otpManager;
		
		public OtpManagerAdapter(OtpManager otpManager){
			this.otpManager = otpManager;
		}

        @Override
        public String getDynamicOtp(String dynamicId, String appId) {
			if(this.otpManager != null){
				return otpManager.getDynamicOtp(dynamicId, appId);
			}
			return null;
		}
		
	}
	
	/**
	 * Resolves the application context through the micro-application framework, so registrations
	 * in onResume and removals in unRegisterFacepaymentService reach the same per-application
	 * LocalBroadcastManager whichever activity hosts the fragment.
	 */
	static LocalBroadcastManager getBroadcastManager(){
		AlipayApplication application = AlipayApplication.getInstance(); 
	    MicroApplicationContext applicationContext = application.getMicroApplicationContext(); 
	    Context context = applicationContext.getApplicationContext();
	    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		return broadcastManager;
	}

	/**
	 * Runs the buyer-query RPC for the loop service. The request carries the pay-code service's
	 * current dynamic id, the user id and the caller's extInfo. The response is returned as JSON
	 * text, or null when the RPC yields nothing.
	 */
	public static final class QueryRpcInvoker implements OnsitepayLoopService.QueryRpcExcuter {
		private OnsitepayPayCodeService payCodeService;

		public QueryRpcInvoker(OnsitepayPayCodeService payCodeService) {
			this.payCodeService = payCodeService;
		}

		@Override
		public String invokeRpc(String extendInfo) {
			QueryBuyerReq queryBuyerReq = new QueryBuyerReq();
			queryBuyerReq.dynamicId = payCodeService.getDynamicId();
			queryBuyerReq.userId = ServiceLocator.getUserId();
			queryBuyerReq.extInfos = extendInfo;

			String ret = null;
			QueryBuyerRes queryBuyerRes = PayRpcClient.getInstance().queryBuySoundWavePayRes(queryBuyerReq);
			if(queryBuyerRes != null) {
				ret = JSON.toJSONString(queryBuyerRes);
			}
			return ret;
		}
	}

	/**
	 * Builds the request for a new dynamic id. Note the mapping: bizType goes into req.type and
	 * channelRequired into req.bizType. Extra info and the payment channel are sent only for
	 * "bar_code"; the channel is copied field by field from OspPayChannelMode, and a payChannel of
	 * any other type is dropped.
	 */
	public static final class DynamicRpcInvoker implements OnsitepayPayCodeService.DynamicRpcExcuter{

		@Override
		public String invokeRpc(String bizType, String channelRequired, Object payChannel,
				String dynamicIdExtInfo) {
			GetDynamicIdReq req = new GetDynamicIdReq();
			req.type = bizType;
			req.bizType = channelRequired;
			if("bar_code".equals(bizType)){
				req.extInfos = dynamicIdExtInfo;
				if(payChannel != null && payChannel instanceof OspPayChannelMode){
					OspPayChannelMode resource = (OspPayChannelMode)payChannel;
					PayChannelModel target = new PayChannelModel();
					target.index = resource.index;
					target.prefixName = resource.prefixName;
					target.suffixName = resource.suffixName;
					target.channelName = resource.channelName;
					target.cardNo = resource.cardNo;
					target.barCodeIndex = resource.barCodeIndex;
					target.signId = resource.signId;
					target.channelType = resource.channelType;
					target.assignedChannel = resource.assignedChannel;
					target.channelIndex = resource.channelIndex;
					// Boolean.TRUE.equals maps both false and null to false without unboxing.
					target.enable = Boolean.TRUE.equals(resource.enable);
					req.payChannelModel = target;
				}
			}

			LoggerFactory.getTraceLogger().info(BasicFacePayFragment.logTag, "----------begin getDynamicId()");
			GetDynamicIdRes info = PayRpcClient.getInstance().getDynamicId(req);

			String ret = null;
			if(info != null) {
				ret = JSON.toJSONString(info);
			}
			return ret;
		}
	}

	/**
	 * Runs off the main thread and looks up the OTP manager again at run time instead of using the
	 * otpManager field. If the lookup returns null, nothing happens.
	 */
	@Override
	public void deleteSeed() {
		BackgroundExecutor.execute(new Runnable(){
			@Override
			public void run() {
				final OtpManager otpManager = ServiceLocator.getOtpManager();
				if(otpManager != null){
					otpManager.deleteSeed("osp_cm_delete_seed");
				}				
			}
		});
	}

	/**
	 * Posted to the main looper after millSeconds. The fragment may have been detached, or the
	 * activity may already be finishing, by the time the runnable runs; in that case neither the
	 * secure flag nor the activity is touched.
	 */
	@Override
	public void exit(long millSeconds) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				LoggerFactory.getTraceLogger().debug(logTag, "exit called");
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}
				LoggerFactory.getTraceLogger().debug(logTag, "exit start finish()");
				controller.clearSecureFlag();
				activity.finish();
			}			
		}, millSeconds);
	}

	/**
	 * True only when the fragment is attached and resumed and its activity is not finishing. The
	 * C2B callbacks use it to drop results that arrive after the screen has gone away.
	 */
	protected final boolean isFragmentEnabled(){
		if (getActivity() == null || getActivity().isFinishing() || !isAdded() || !isResumed()) {
			LoggerFactory.getTraceLogger().debug(logTag, "fragment is not enable");
			return false;
		}
		return true;
	}

	/**
	 * Turns pushed long-link messages into loop-service success callbacks. It is static, so it
	 * holds no reference to the fragment. lastTradeNo belongs to this receiver instance and is
	 * used to drop repeated pushes.
	 */
	public static class PayCodeBroadcastReceiver extends BroadcastReceiver {

		OnsitepayLoopService loopService;
		String action;
		OnsitepayPayCodeService payCodeService;
		String lastTradeNo;

		public PayCodeBroadcastReceiver(OnsitepayLoopService loopService, OnsitepayPayCodeService payCodeService, String action) {
			this.loopService = loopService;
			this.action = action;
			this.payCodeService = payCodeService;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			handleLongLinkMessage(this, intent);
		}

		static final void handleLongLinkMessage(PayCodeBroadcastReceiver receiver, Intent intent) {
			LoggerFactory.getTraceLogger().debug(logTag,
					receiver.toString()
							+ " 接收到了长连接服务" + " action=" + intent.getAction());
			// Intents with any other action are ignored.
			if(intent.getAction().equals(receiver.action)){
				String payload = "";
				try{
					payload = intent.getStringExtra("payload");
				}catch(Exception e){

				}
				LoggerFactory.getTraceLogger().debug(logTag, "payload"+payload);
				try {

					JSONObject payloadObj = new JSONObject(payload);
					// Polling stops for every push that parses, including OPEN_URL messages and
					// duplicates that are skipped below.
					receiver.loopService.stopLoopQuery();
					String action = payloadObj.optString("action");
					if(TextUtils.equals(action,"OPEN_URL")){
						FragmentAdapter.openUrl(payloadObj);
						return;
					}
					else if (!TextUtils.equals(action, "fastpay")) {
						String tradeNo = payloadObj.optString("tradeNo");
						if (TextUtils.equals(tradeNo, receiver.lastTradeNo)) {
							LoggerFactory.getTraceLogger().debug(logTag, "multiply long link received, skip! " + payload);
							return;
						}

						receiver.lastTradeNo = tradeNo;
					}

					// payDesc is copied to memo only when payMoney is present; both original keys
					// stay in the object.
					if(!payloadObj.isNull("payMoney")) {
						payloadObj.put("amount", payloadObj.getString("payMoney"));

						if(!payloadObj.isNull("payDesc")){
							payloadObj.put("memo", payloadObj.getString("payDesc"));
						}
					}

					// The result is tagged "pushorder" and carries the dynamic id that is current
					// when the push is received.
					receiver.loopService.onSuccess(payloadObj, "pushorder", receiver.payCodeService.getDynamicId());
				} catch (JSONException e) {
					LoggerFactory.getTraceLogger().debug(logTag, "longlink Receiver error:payload=" + payload);
					LoggerFactory.getTraceLogger().warn(logTag, e);
				}
			}
		}
	}
	
	@Override
	public abstract void onGetDynamicID(boolean isSuccess, String errorMessage, Map<String,String> extInfo);

	/**
	 * If reading sourceAppId throws, it stays null, and that null is later passed to the cashier
	 * in onC2BConfirm.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LoggerFactory.getTraceLogger().debug(logTag, "onAttach");
		this.activity = (BaseFragmentActivity)activity;
		controller = new FragmentAdapter(this.activity, this);
		try {
			sourceAppId = null;
			if (this.activity != null && this.activity.getIntent() != null) {
				sourceAppId = this.activity.getIntent().getStringExtra("sourceAppId");	
			}	
		} catch (Exception e) {
			sourceAppId = null;
		}
		OspDebugLog.log("get from app id" + sourceAppId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerFactory.getTraceLogger().debug(logTag, "onCreate");

		loopService = ServiceLocator.getLoopService();
		payCodeService = ServiceLocator.getPayCodeService();
		otpManager = ServiceLocator.getOtpManager();

		// The adapters are installed only when both services exist. Otherwise the activity
		// finishes with a toast, and controller.registerResultReceiver is not called.
		if(loopService != null && payCodeService != null){
			loopService.setPayCodeService(payCodeService);
			loopService.setQueryRpcExcuter(new QueryRpcInvoker(payCodeService));
			payCodeService.setDynamicRpcExcuter(new DynamicRpcInvoker());
			payCodeService.setAuthHelper(new AuthHelperImpl());

			otpAdapter = new OtpManagerAdapter(this.otpManager);

			AuthService authService = ServiceLocator.getAuthService();
			// Login requires a non-null AuthService, a user with a non-empty id, and isLogin true.
			// If any check fails the activity is finished, but the result receiver below is still
			// registered.
			if (authService == null || authService.getUserInfo() == null || TextUtils.isEmpty(authService.getUserInfo().getUserId()) || !authService.isLogin()) {
				LoggerFactory.getTraceLogger().warn(logTag, "user not login!");
				if(activity != null) {
					Toast.makeText(activity, "Please login first!", Toast.LENGTH_SHORT).show();
					activity.finish(); // 强制退出界面
				}
			}
			controller.registerResultReceiver();
		}else{
			LoggerFactory.getTraceLogger().warn(logTag, "service==null");
			if(activity != null) {
				Toast.makeText(activity, "service startup failed!", Toast.LENGTH_SHORT).show();
				activity.finish(); // 强制退出界面
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoggerFactory.getTraceLogger().debug(logTag, "onDestroy");
		if (loopService != null) {
			loopService.stopLoopQuery();
		}
		controller.unregisterResultReceiver();
	}

	@Override
	public abstract void onDelSeedAndIndexSuccess();

	@Override
	public abstract void onNetWorkDisconnect();

	/**
	 * The LINK_PAY_CODE trace ends its waiting phase and starts its pay phase before the cashier
	 * is called.
	 */
	@Override
	public void onC2BConfirm(JSONObject realPaymentInfo, String payOrderTag) {
		if (!isFragmentEnabled()){
			LoggerFactory.getTraceLogger().debug(logTag, "onC2BConfirm: fragment already destroyed.");
			return;
		}
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_WAITING_PAY");
		// 记录启动
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_PAY");
		controller.doCashierConfirmAndPay(realPaymentInfo, payOrderTag, sourceAppId, payMode);
	}

	/**
	 * Only "refresh" and "showChannelList" show a dialog; any other action is ignored. For
	 * refresh, confirming regenerates the code. For showChannelList, confirming opens the channel
	 * selector and cancelling regenerates the code.
	 */
	@SuppressLint("NewApi") @Override
	public void onC2BFail(String action, String message) {
		if (!isFragmentEnabled()){
			LoggerFactory.getTraceLogger().debug(logTag, "onC2BFail: fragment already destroyed.");
			return;
		}
		if(StringUtils.equals("refresh", action)){
			AUNoticeDialog dialog = new AUNoticeDialog(activity, "", message, getString(OnsitePayResources.StringRes2.Ensure), "", false);
			dialog.setPositiveListener(new OnClickPositiveListener() {
				@Override
				public void onClick() {
					refreshPayCode();
				}});
			dialog.show();
		}else if(StringUtils.equals("showChannelList", action)){
			AUNoticeDialog dialog = new AUNoticeDialog(activity, "", message, getString(OnsitePayResources.StringRes2.Ensure),
					getString(OnsitePayResources.StringRes2.Cancel), true);
			dialog.setPositiveListener(new OnClickPositiveListener() {
				@Override
				public void onClick() {
					controller.startChannelSelector();
				}});
			dialog.setNegativeListener(new OnClickNegativeListener() {

				@Override
				public void onClick() {
					refreshPayCode();
				}
			});
			dialog.show();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		LoggerFactory.getTraceLogger().debug(logTag, "onPause");
		// Pairs with the registration in onResume.
		unRegisterFacepaymentService();
		if (loopService != null) {
			loopService.stopLoopQuery();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LoggerFactory.getTraceLogger().debug(logTag, "onResume");

        // loopService and payCodeService are captured when the receiver is first built, so they
        // must already have been set in onCreate.
        if (payCodeReceiver == null) {
            payCodeReceiver = new PayCodeBroadcastReceiver(loopService,
                    payCodeService,
                    getReceiverAction());
        }
		IntentFilter filter = new IntentFilter();
		filter.addAction(getReceiverAction());
		getBroadcastManager().registerReceiver(payCodeReceiver, filter);
		LoggerFactory.getTraceLogger().debug(logTag, "regist facepay long link with " + getReceiverAction());
	}

	@Override
	public void onStart() {
		super.onStart();
		LoggerFactory.getTraceLogger().debug(logTag, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		LoggerFactory.getTraceLogger().debug(logTag, "onStop");
		if (loopService != null) {
			loopService.stopLoopQuery();
		}
	}

	/**
	 * Starts the intent through the micro-application context, tied to the hosting activity's
	 * micro-app, rather than through the fragment's own startActivity.
	 */
	@Override
	public void startActivityFromFragment(Intent intent) {
		AlipayApplication application = AlipayApplication.getInstance();
		MicroApplicationContext applicationContext = application.getMicroApplicationContext();
		applicationContext.startActivity(activity.getActivityApplication(), intent);
	}
	/**
	 * payCodeReceiver is not cleared here, so the next onResume registers the same instance again.
	 */
	public void unRegisterFacepaymentService() {
		BasicFacePayFragment.getBroadcastManager().unregisterReceiver(payCodeReceiver);
		LoggerFactory.getTraceLogger().debug(logTag, "UNREGIST facepay long link with " + getReceiverAction());
	}

	/**
	 * Empty default; the pre-auth flows do nothing here unless a subclass overrides them.
	 */
	@Override
	public void onPreAuthAutoPaySuccess(final JSONObject resultObject) {
	}

	@Override
	public void onPreAuthConfirmPay(JSONObject payConfirmInfo, String payOrderTag) {
	}

	@Override
	public abstract void onAutoPaySuccess(JSONObject resultObject);
}
