/*
 * Loads the main data for a merchant detail page from two sources at once and hands whichever
 * result is usable to the presenter proxy and the listener. startReadData fires the main RPC
 * first, then reads a disk copy stored under a key built from the shopId on an urgent background
 * executor. The cached copy is delivered only if live data has not already succeeded, a check made
 * under loadDataLock. Both routes go through deliverMainResponse. RpcExecutor callbacks (onFailed,
 * onGwException, onSuccess) drive the error UI, monitoring logs and the isRefreshing guard, and
 * onDestroy detaches the running RPC.
 */
package com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.MonitorHelper;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.presenter.IMerchantPresenterProxy;
import com.alipay.android.phone.o2o.common.applydiscount.KbProtocolHelper;
import com.alipay.android.phone.o2o.o2ocommon.block.BlockSystemUtils;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.rpc.request.MerchantHomeRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDynamicMainResponse;
import com.alipay.mobilecsa.model.MerchantHomeRpcModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the RPC listener for the executor and the data listener of the request model, so it
 * receives the background data callback and the final success or failure callbacks for the same
 * request.
 */
public class MerchantMainPresenterDeal implements RpcExecutor.OnRpcRunnerListener, MerchantHomeRpcModel.DataListener {
	protected BaseFragmentActivity mActivity;

	/**
	 * Guards against overlapping requests: startReadData and retryRequest set it, each terminal
	 * RPC callback clears it, and retryRequest does nothing while it is true.
	 */
	protected boolean isRefreshing = false;

	private MerchantHomeRequest homeRequest;

	private MerchantHomeRpcModel requestModel;

	private RpcExecutor rpcExecutor;

	protected OnMainResponseDealListener	mListener;

	private IMerchantPresenterProxy presenterProxy;

	MerchantIntentParams intentParams;
	/**
	 * Becomes true once live data arrives; it is read and written only under loadDataLock, so a
	 * cache delivery already in progress finishes before live data is marked, and no cache
	 * delivery starts afterwards.
	 */
	Boolean loadDataSuccess = false;
	private final Object loadDataLock = new Object();

	/** 服务端返回的 systemTime（精确到秒） **/
	public long lastUpdateSystemTime = 0;

	/**
	 * The request model wraps homeRequest once here; startRpc later fills in fields of this same
	 * request object, so the model sees them without being rebuilt.
	 */
	public MerchantMainPresenterDeal(BaseFragmentActivity activity, MerchantIntentParams bundle, OnMainResponseDealListener listener, IMerchantPresenterProxy presenterProxy){
		this.mListener = listener;
		this.mActivity = activity;
		this.intentParams = bundle;

        this.presenterProxy = presenterProxy;

		homeRequest = new MerchantHomeRequest();
		requestModel = new MerchantHomeRpcModel(homeRequest, this);
	}

	/**
	 * Handles live data: it marks success, takes the server time, converts the response, delivers
	 * it, then stores it as the cache for this shop.
	 */
	@Override
	public void onDataSuccessAtBg(MerchantDynamicMainResponse response) {
		LinkRecorder.getInstance().endLinkPhase(mActivity, "QRCODE", "SHOP_RPC");
		LinkRecorder.getInstance().startLinkPhase(mActivity, "QRCODE", "SHOP_RENDER");
		synchronized (loadDataLock) {
			loadDataSuccess = true;
		}
		// A missing data map or missing systemTime gives 0; otherwise the value is cut down to a
		// whole multiple of 1000, e.g. 1234567 becomes 1234000.
		lastUpdateSystemTime = response.data != null && response.data.containsKey("systemTime")
				? (Long) (response.data.get("systemTime")) : 0;
		if (lastUpdateSystemTime > 0)
			lastUpdateSystemTime = lastUpdateSystemTime - (lastUpdateSystemTime % 1000);
		// 转换成非动态数据
		MerchantMainResponse mainResponse = MerchantMainResponse.convert(response);
		deliverMainResponse(mainResponse);

		// 存到文件系统，用于预读缓存
		if(null != intentParams && !TextUtils.isEmpty(intentParams.shopId)) {
			// This key must match the one read in startReadData and removed in onFailed, or the
			// cache is never found or never cleared.
			DiskCacheHelper.asyncWriteToDisk(mainResponse, "o2o_shop_detail_pre_key_v10152_" + intentParams.shopId);
		}
	}

	/**
	 * 主接口数据处理回调
	 *
	 */
	public interface OnMainResponseDealListener{
		/**
		 * 后台线程处理,子线程
		 *
		 * @param dealResponse
		 */
		void onDataSuccessAtBg(MerchantMainResponse dealResponse);

		/**
		 * Called after RPC success and also, posted to the UI thread, after a cached copy is
		 * delivered, so it can run twice for one load.
		 */
		void onSuccess();

		/**
		 * emptyResult is true when the request model reports that the server returned no shop data
		 * rather than an error.
		 */
		void onFail(String code, String message, boolean emptyResult);

		void onGwException(String code, String message);

		/**
		 * Chooses the failure UI in onFailed: without cached data a warning view with a retry
		 * action is shown, otherwise only a toast.
		 */
		boolean hasCacheData();
	}

	/**
	 * The listener is cleared before cancelling so the cancelled RPC does not call back into a
	 * destroyed screen; nulling presenterProxy makes later deliverMainResponse calls return early.
	 */
	public void onDestroy(){
		if(null != rpcExecutor){
			rpcExecutor.clearListener();
			rpcExecutor.cancelRpc();
		}
		presenterProxy = null;
	}

	/**
	 * An empty result shows a "shop not found" view and deletes this shop's cache on the IO
	 * executor, so a stale copy is not shown on a later visit; any other failure shows a warning
	 * or a toast.
	 */
	@Override
	public void onFailed(RpcExecutor executor, final String code, final String message, boolean fromCache) {
		LinkRecorder.getInstance().cancelLinkPhase(mActivity, "QRCODE", "SHOP_RPC");
		if (requestModel.isEmptyResult()) {
			// 数据返回空，非网络错误
			executor.getRpcUiProcessor().showEmptyView(mActivity.getString(R.string.shop_not_found), "", null);

			// 移除缓存
			((TaskScheduleService) AlipayApplication.getInstance()
					.getMicroApplicationContext().findServiceByInterface(
							TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
				@Override
				public void run() {
					if(null != intentParams && !TextUtils.isEmpty(intentParams.shopId)) {
						DiskCacheHelper.removeFromCache("o2o_shop_detail_pre_key_v10152_" + intentParams.shopId);
					}
				}
			});
		} else {
			// A null listener also falls through to the toast branch.
			if (mListener != null && !mListener.hasCacheData()) {
				executor.getRpcUiProcessor().showWarn(message, "", new Runnable() {
					@Override
					public void run() {
						retryRequest();
					}
				});
			} else {
				SimpleToast.makeToast(mActivity, 0, message, Toast.LENGTH_SHORT);
			}
		}

		// 监控
		Map<String, String> params = new HashMap<String, String>();
		// homeRequest.shopId is only set by startRpc, so this is null if the request was never
		// started.
		params.put("SHOPID", homeRequest.shopId);
		params.put("PAGE", "MERCHANT_DETAIL");
		params.put("REASON_CODE", code);
		params.put("REASON_MSG", message);
		MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_MERCHANT_DETAIL_FAILED",
				O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_MERCHANT_DETAIL_FAILED.value, params);

		if (mListener != null) {
			mListener.onFail(code, message, requestModel.isEmptyResult());
		}

		// Clearing the guard lets a later retryRequest start the executor again.
		if (isRefreshing) {
			isRefreshing = false;
		}
	}

	/**
	 * Unlike onFailed, no UI is shown here; the gateway error is only logged and passed to the
	 * listener.
	 */
	@Override
	public void onGwException(RpcExecutor executor, int gwCode, String message) {
		LinkRecorder.getInstance().cancelLinkPhase(mActivity, "QRCODE", "SHOP_RPC");
		// 监控
		Map<String, String> params = new HashMap<String, String>();
		params.put("SHOPID", homeRequest.shopId);
		params.put("PAGE", "MERCHANT_DETAIL");
		params.put("REASON_CODE", String.valueOf(gwCode));
		params.put("REASON_MSG", message);
		MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_MERCHANT_DETAIL_FAILED",
				O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_MERCHANT_DETAIL_FAILED.value, params);

		if (null != mListener) {
			mListener.onGwException(String.valueOf(gwCode), message);
		}

		if (isRefreshing) {
			isRefreshing = false;
		}
	}

	/**
	 * The render phase opened in onDataSuccessAtBg is closed only when a listener exists.
	 */
	@Override
	public void onSuccess(RpcExecutor executor, Object result, boolean fromCache) {
		if (null != mListener) {
			mListener.onSuccess();
			LinkRecorder.getInstance().endLinkPhase(mActivity, "QRCODE", "SHOP_RENDER");
		}

		if (isRefreshing) {
			isRefreshing = false;
		}
	}

	/**
	 * 接口返回数据处理
	 *
	 * @param mMainResponse
	 */
	private void deliverMainResponse(MerchantMainResponse mMainResponse){
		//received model data
		mMainResponse.blockShareData.put("_inBundle", intentParams);
		//DtLogMonitor
		mMainResponse.blockShareData.put("_dtLogMonitor", DtLogUtils.getDtLogMonitor(mActivity));

		// The proxy is copied to a local first so an onDestroy that nulls the field between the
		// check and the call cannot cause a null dereference; the share-data entries above are
		// still added even when delivery stops here.
		IMerchantPresenterProxy proxy = presenterProxy;
		if (proxy == null) {
			return;
		}
		proxy.processMainResponseInThread(mMainResponse);
		if(null != mListener) {
			// The listener gets the response only after the proxy has processed it.
			mListener.onDataSuccessAtBg(mMainResponse);
		}
	}

	/**
	 * 重试
	 */
	public void retryRequest(){
		// Does nothing while a request is running or before startRpc has created the executor;
		// otherwise it reruns the same executor with the same request.
		if(!isRefreshing) {
			isRefreshing = true;
			if(rpcExecutor != null){
				rpcExecutor.run();
			}
		}
	}

	/**
	 * The RPC is started before the cache read is queued, so live data and cached data race and
	 * loadDataLock decides whether the cache is used.
	 */
	public void startReadData(final MonitorHelper monitorHelper){
		isRefreshing = true;
		startRpc();
		// 读取缓存数据
		((TaskScheduleService) AlipayApplication.getInstance()
				.getMicroApplicationContext().findServiceByInterface(
						TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                // intentParams is dereferenced here without a null check, so it must be set before
                // this method is called.
                MerchantMainResponse mainResponse = DiskCacheHelper.readFromCache(MerchantMainResponse.class, "o2o_shop_detail_pre_key_v10152_" + intentParams.shopId);
                if(null != mainResponse && mainResponse.checkCacheDataIsOk()) {
					// Marks the model as having cache, which turns off showFlowTipOnEmpty on the
					// request.
					requestModel.hasCacheData = true;
					requestModel.request.showFlowTipOnEmpty = !requestModel.hasCacheData;

					mainResponse.iniCacheState();
					synchronized (loadDataLock) {
						// A cached copy is delivered only while live data has not succeeded and
						// the listener and activity are still present.
						if (mListener != null && mActivity != null && !loadDataSuccess) {
							monitorHelper.commitLink("LINK_O2O_MERCHANT_DETAIL", "PHASE_O2O_MERCHANT_DETAIL");
							deliverMainResponse(mainResponse);
							mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
									if (null != mListener) {
										mListener.onSuccess();
									}
                                }
                            });
						}
					}
                }
            }
        });

	}

	/**
	 * 组装并发起主接口请求
	 */
	protected void startRpc(){
		// Closes the load phase, opens the RPC phase, then copies the intent parameters into the
		// shared request before running it.
		LinkRecorder.getInstance().endLinkPhase(mActivity, "QRCODE", "SHOP_LOAD");
		LinkRecorder.getInstance().startLinkPhase(mActivity, "QRCODE", "SHOP_RPC");
		homeRequest.shopId = intentParams.shopId;
		homeRequest.bizScene = intentParams.bizScene;
		homeRequest.code = intentParams.codeId;
		homeRequest.tableNo = intentParams.tableNo;
		homeRequest.srcFrom = intentParams.source;
		homeRequest.ext = intentParams.ext;
		homeRequest.x = intentParams.localLongitude;
		homeRequest.y = intentParams.localLatitude;
		homeRequest.cityId = intentParams.cityId;
		homeRequest.clientVersion = intentParams.clientVersion;
		homeRequest.extLog = intentParams.extLog;
		homeRequest.lorrezoUserProtocol = KbProtocolHelper.getInstance().getProtocolKey();
		homeRequest.systemType = "android";
		homeRequest.templateParams =  BlockSystemUtils.TEMPLATE_PARAMS;
		homeRequest.tplVersion = BlockSystemUtils.TEMPLATE_VERSION;
		homeRequest.shareVerion = "v2";

		// A new executor is created for each call and replaces the previous one, which is the one
		// retryRequest and onDestroy use.
		rpcExecutor = new RpcExecutor<MerchantDynamicMainResponse>(requestModel, mActivity);
		rpcExecutor.setListener(this);
		rpcExecutor.run();
	}
}
