/*
 * Drives the loading and refreshing of one order's details. The constructor starts a location
 * lookup whose callback calls loadData, so the first request carries the device coordinates and
 * city, or fallback values. Each request runs through an RPC executor. On success,
 * onDataSuccessAtBg hands the response to the adapter's block system before onSuccess binds it
 * into the delegate. On failure, onFailed or onGwException logs the request and clears the
 * progress UI. Reloads come from refresh messages, order refresh callbacks and a pending flag
 * checked in onResume; onDestroy removes the subscriptions, the location task, the adapter and the
 * delegate.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.o2o.common.model.DelegateErrorModel;
import com.alipay.android.phone.o2o.o2ocommon.block.BlockSystemUtils;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.ChangeRefreshMarkMessage;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.OrderResultMessage;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.RefreshOrderDetailMessage;
import com.alipay.android.phone.o2o.purchase.orderdetail.sync.OrderDetailSyncProcessor;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailRequest;
import com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailResponse;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 订单详情Presenter
 * 
 */
public class OrderDetailPresenter implements RpcExecutor.OnRpcRunnerListenerForData, IRouteCallback<BaseRouteMessage>, OrderResultPresenter.IOrderResultCallback {

	private OrderDetailActivity                 activity;
	private OrderDetailDelegate                 delegate;
	/**
	 * Environment handed to the adapter's block system and to the activity's commit log after a
	 * successful bind.
	 */
	private O2OEnv                              env = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase", "O2oPurchaseOrderDetail");
	private String orderNo;
	private double longitude;
	private double latitude;
	private String cityCode;
	/**
	 * Marks a refresh that is deferred to onResume; onResume performs it once and then clears it.
	 */
	private boolean needsRefresh = false;
	private LBSLocationWrap.LocationTask        locationTask;
	private OrderDetailAdapter adapter;
	private OrderResultPresenter                orderResultPresenter;
	private RiskDataReportPresenter             riskReportPresenter;
	
	/**
	 * Text copies of the last request's values, kept only to be logged when a request fails.
	 */
	private String longitudeStr;
	private String latitudeStr;
	private String requestCityId;
	
	public OrderDetailPresenter(OrderDetailActivity activity, OrderDetailDelegate delegate, String orderNo) {
		this.orderNo = orderNo;
		this.activity = activity;
		final String districtCode = CityHelper.getHomeDistrictCode();
        locationTask = new LBSLocationWrap.LocationTask();
        locationTask.logSource = "o2oPurchase";
        // When no home district is set, the reverse flag is turned on and the city later comes
        // from the location's ad code.
        locationTask.useAlipayReverse = TextUtils.isEmpty(districtCode);
        
        locationTask.callback = new LBSWrapListener(){
			@Override
			public void onLocationResult(boolean locSuccess, LBSLocation location) {
				// On success, a non-empty home district takes precedence over the located city. On
				// failure, both coordinates become -360 and the city is the home district, which
				// may be empty.
				if(location != null && locSuccess){
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					cityCode = TextUtils.isEmpty(districtCode) ? location.getAdCode() : districtCode;
				}else{
					longitude = -360;
					latitude = -360;
					cityCode = districtCode;
				}

				// Runs after each location result, successful or not, so the first request waits
				// for this callback.
				loadData();
			}
        };
        LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
        
	    // These two message types stay subscribed until onDestroy; the order result message is
	    // subscribed only between onStart and onStop.
	    subscribeRouteMessages();
	    
	    OrderDetailSyncProcessor.getInstance().asyncRegisterSyncProcessor();
	    
    	this.delegate = delegate;
        adapter = new OrderDetailAdapter(activity, env);
        this.delegate.setAdapter(adapter);
        orderResultPresenter = new OrderResultPresenter(this.activity, this);
        riskReportPresenter = new RiskDataReportPresenter(this.activity);
	}
	
    private void subscribeRouteMessages() {
    	Class<?> msgs[] = {
    			RefreshOrderDetailMessage.class,
    			ChangeRefreshMarkMessage.class
    	};
    	
    	for (int i = 0; i < msgs.length; i++) {
    		RouteManager.getInstance().subscribe(msgs[i], this);
    	}
    }
    
    private void showLoadError(String errorMsg) {
        DelegateErrorModel errorModel = new DelegateErrorModel();
        errorModel.errorMsg = errorMsg;
        errorModel.hasAction = true;
        errorModel.flowTipType = 17;
        errorModel.reTryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Retry reloads unless taps come too quickly.
            	if (!CommonUtils.isFastClick()) {
                    loadData();
            	}
            }
        };
        if (null != delegate) {
        	delegate.showErrorView(errorModel);
        }
    }
	
    public void loadData() {
    	// Fields are copied first so the request and the logged strings share the same values; the
    	// risk report below reads the fields directly.
    	String orderNo = this.orderNo;
    	double longitude = this.longitude;
    	double latitude = this.latitude;
    	String cityCode= this.cityCode;
    	// Each call closes the load phase and opens the request phase; onDataSuccessAtBg ends that
    	// phase, and the failure callbacks cancel it.
    	LinkRecorder.getInstance().endLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_LOAD");
    	LinkRecorder.getInstance().startLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RPC");
    	
        OrderDetailRequest rpcRequest = new OrderDetailRequest();
        rpcRequest.orderNo = orderNo;
        rpcRequest.locationX = longitude;
        rpcRequest.locationY = latitude;
        rpcRequest.cityId = cityCode;
        longitudeStr = String.valueOf(longitude);
        latitudeStr = String.valueOf(latitude);
        requestCityId = cityCode;
        rpcRequest.templateParams = BlockSystemUtils.TEMPLATE_PARAMS;
        rpcRequest.tplVersion = BlockSystemUtils.TEMPLATE_VERSION;
        rpcRequest.platform = "ANDROID";
        OrderDetailRpcModel rpcModel = new OrderDetailRpcModel(rpcRequest);
        RpcExecutor executor = new RpcExecutor(rpcModel, activity);
        executor.setListener(this);
        // The outcome arrives through this presenter's listener callbacks: onDataSuccessAtBg, then
        // onSuccess, or one of the failure callbacks.
        executor.run();
        // A risk report is sent with every load, using the same coordinates as the request.
        riskDataReport(this.longitude, this.latitude);
    }

	@Override
	public void onDataSuccessAtBg(RpcExecutor runner, Object requestData) {
		LinkRecorder.getInstance().endLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RPC");
		// The render phase opened here is ended in onSuccess after binding, or cancelled there.
		LinkRecorder.getInstance().startLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RENDER");
		O2OLog.getInstance().debug("OrderDetailPresenter", "onDataSuccessAtBg");
		// A local copy, as onDestroy on the main thread may null the field meanwhile.
		OrderDetailAdapter adapter = this.adapter;
		if (adapter != null && requestData != null && requestData instanceof OrderDetailResponse) {
			OrderDetailResponse result = (OrderDetailResponse) requestData;
    		// Only a response flagged as successful is processed here; onSuccess still decides
    		// what is shown.
    		if (result.success) {
    			adapter.processInWorker(result);
    		}
    	}
	}

	public void onDestroy() {
		OrderDetailSyncProcessor.getInstance().asyncUnregisterSyncProcessor();
		
		Class<?> msgs[] = {
    			RefreshOrderDetailMessage.class,
    			ChangeRefreshMarkMessage.class
    	};
    	
    	for (int i = 0; i < msgs.length; i++) {
    		RouteManager.getInstance().unSubscribe(msgs[i], this);
    	}
    	
    	// The location task is destroyed and its listener cleared before the adapter and views are
    	// released.
    	LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
    	if (locationTask != null) {
    		locationTask.clearListener();
    		locationTask = null;
    	}
    	if (orderResultPresenter != null) {
    		orderResultPresenter = null;
		}
    	
    	if (riskReportPresenter != null) {
    		riskReportPresenter = null;
		}
    	
    	// The adapter is released before the delegate; onDataSuccessAtBg copies the field locally
    	// because it may become null here.
    	if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
    	
        if (delegate != null) {
        	delegate.onDestroy();
        	delegate = null;
        }
    }

	@Override
	public void onFailed(RpcExecutor runner, String errorCode, String errorMsg, boolean defaultTip) {
		LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RPC");
		O2OLog.getInstance().debug("OrderDetailPresenter", "onFailed");
		// Nothing is shown once the activity is finishing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (activity != null) {
			activity.onUeoCancel();
		}
		
    	// Logs the failure together with the order number, coordinates and city that loadData
    	// recorded for the request.
    	PurchaseUtil.logBizError("ORDER_DETAIL", "BIZ_O2O_PURCHASE_ORDERDETAIL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERDETAIL_FAILED.value, 
    			errorCode, errorMsg, "orderNo", orderNo, "locationX", longitudeStr, "locationY", latitudeStr, "cityId", requestCityId);
    	if (null != delegate && delegate.getProgressView() != null) {
    		delegate.getProgressView().setVisibility(View.GONE);
    	}
    	activity.dismissProgressDialog();
    	// If items are already on screen, they stay and the error is only toasted; otherwise the
    	// list is replaced by the error tip with retry.
    	if (adapter != null && adapter.getItemCount() > 0) {
    		activity.toast(errorMsg, Toast.LENGTH_LONG);
    	} else {
    		showLoadError(errorMsg);
    	}
	}

	@Override
	public void onGwException(RpcExecutor runner, int errorCode, String errorMessage) {
		LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RPC");
		O2OLog.getInstance().debug("OrderDetailPresenter", "onGwException");
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (activity != null) {
			activity.onUeoCancel();
		}

    	// The numeric gateway code is logged as text; only the progress UI is cleared here, so the
    	// current view stays as it is.
    	PurchaseUtil.logBizError("ORDER_DETAIL", "BIZ_O2O_PURCHASE_ORDERDETAIL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERDETAIL_FAILED.value, 
    			String.valueOf(errorCode), errorMessage, "orderNo", orderNo, "locationX", longitudeStr, "locationY", latitudeStr, "cityId", requestCityId);
    	if (null != delegate && delegate.getProgressView() != null) {
    		delegate.getProgressView().setVisibility(View.GONE);
    	}
    	activity.dismissProgressDialog();
	}

    @Override
	public void onOrderRefresh(boolean needRefresh) {
		// true reloads at once behind a progress dialog; false defers the reload to the next
		// onResume.
		if (needRefresh) {
			activity.showProgressDialog("");
			loadData();
		} else {
			needsRefresh = true;
		}
	}
    
	public void onResume() {
		// The flag is cleared after the request starts, so each pending refresh causes exactly one
		// reload.
		if (needsRefresh) {
			activity.showProgressDialog("");
			loadData();
			needsRefresh = false;
		}
	}

	@Override
	public void onRouteMessage(BaseRouteMessage msg) {
		// A refresh message reloads at once, a mark message defers the reload to onResume, and an
		// order result message starts the result lookup for this order.
		if (msg instanceof RefreshOrderDetailMessage) {
			activity.showProgressDialog("");
			loadData();
		} else if (msg instanceof ChangeRefreshMarkMessage){
			needsRefresh = true;
		} else if (msg instanceof OrderResultMessage) {
			OrderResultMessage orderResult = (OrderResultMessage) msg;
			if (orderResult != null) {
				String resultOrderNo = orderResult.bizOrderId;
				// The result lookup needs a non-empty order id and an activity that is not
				// finishing.
				if (!TextUtils.isEmpty(resultOrderNo) && activity != null && !activity.isFinishing()) {
					if (orderResultPresenter != null) {
						orderResultPresenter.startRpc(orderNo, resultOrderNo);
					}
				}
			}
		}
	}

	public void onStart() {
		RouteManager.getInstance().subscribe(OrderResultMessage.class, this);
	}

	public void onStop() {
		RouteManager.getInstance().unSubscribe(OrderResultMessage.class, this);
	}

    @Override
    public void onSuccess(RpcExecutor runner, Object requestData, boolean fromCache) {
    	O2OLog.getInstance().debug("OrderDetailPresenter", "onSuccess");
		// For a finishing activity, the render phase is cancelled and nothing is shown.
		if (activity == null || activity.isFinishing()) {
			LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RENDER");
			return;
		}
    	if (null != delegate && delegate.getProgressView() != null) {
    		delegate.getProgressView().setVisibility(View.GONE);
    	}
    	activity.dismissProgressDialog();
    	if (delegate != null && requestData != null && requestData instanceof OrderDetailResponse) {
        	OrderDetailResponse rpcResult = (OrderDetailResponse) requestData;
        	// A missing or empty block list counts as a load failure; the null message makes the
        	// error tip use its default text.
        	if (rpcResult == null || rpcResult.blockList == null || rpcResult.blockList.isEmpty()) {
            	LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RENDER");
            	showLoadError(null);
            	if (activity != null) {
            		activity.onUeoCancel();
            	}
            	return;
            }
        	
        	// Binds the items built from this response and sets up the bottom buttons, then closes
        	// the render phase and commits the page log.
        	delegate.bindData(orderNo, rpcResult);
        	LinkRecorder.getInstance().endLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RENDER");
        	if (activity != null) {
        		activity.onUeoCommitLog(env, false);
        	}
        } else {
        	// A response of any other type also ends in the error tip.
        	LinkRecorder.getInstance().cancelLinkPhase(activity, "BUY_ONLINE", "COMMODITY_ORDER_RENDER");
        	showLoadError(null);
        	if (activity != null) {
        		activity.onUeoCancel();
        	}
        }
    }

	public void riskDataReport(double longitude, double latitude) {
		// Does nothing after onDestroy, which clears the risk presenter.
		if (riskReportPresenter != null) {
			riskReportPresenter.startRpc(longitude, latitude);
		}
	}
    
}
