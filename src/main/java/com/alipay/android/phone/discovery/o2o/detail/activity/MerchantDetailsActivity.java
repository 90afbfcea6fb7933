/*
 * Merchant detail page. onBaseCreated parses the intent into intentParams, and the "paysuccess"
 * source selects the pay-success delegate and presenter. onCreate starts the performance links
 * and, if the presenter accepts the parameters, loads data, subscribes to route messages and
 * registers local broadcast receivers, which onDestroy removes again. onRouteMessage sends route
 * messages for this shop to presenter methods. A fast-voucher refresh caused by a jump is kept in
 * pendingMessage and applied on the next onResume. A Maya banner config adapter gets the intent
 * parameters and the cached location. Debug builds also reload data on an update broadcast between
 * onResume and onPause.
 */
package com.alipay.android.phone.discovery.o2o.detail.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.MonitorHelper;
import com.alipay.android.phone.discovery.o2o.detail.delegate.MerchantDelegate;
import com.alipay.android.phone.discovery.o2o.detail.delegate.MerchantForPaySuccessDelegate;
import com.alipay.android.phone.discovery.o2o.detail.helper.ShopISVSyncHelper;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.presenter.MerchantForPaySuccessPresenter;
import com.alipay.android.phone.discovery.o2o.detail.presenter.MerchantSuperPresenter;
import com.alipay.android.phone.discovery.o2o.detail.reservation.route.UpdateKtvReservationBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.BaseMerchantMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.FoldListStatusMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.ISVDataCollectMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.RecordJumpBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.ScrollToMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.ShowGuideMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateFastVoucherBlockMessage;
import com.alipay.android.phone.o2o.maya.ConfigAdapter;
import com.alipay.android.phone.o2o.maya.widget.MayaView;
import com.alipay.android.phone.o2o.o2ocommon.ui.BaseCdpConfigAdapter;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.app.presenter.FragmentActivityPresenter;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.widget.SimpleToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户详情页
 */
public class MerchantDetailsActivity extends FragmentActivityPresenter implements IRouteCallback<BaseMerchantMessage> {

	//页面 presenter
	private MerchantSuperPresenter presenter;
	//页面入参
	private MerchantIntentParams intentParams;

	//iSV变更
	private ShopISVSyncHelper isvSyncHelper;
	private BaseMerchantMessage pendingMessage = null; //被延迟的消息

	//debug 环境下监听update push
	private BroadcastReceiver debugReceiver;

	/**
	 * Passed to the presenter, which shares the links started here in onCreate.
	 */
	private MonitorHelper monitorHelper = new MonitorHelper();

	/**
	 * Opens the scheme only when result is true and source equals "merchantDetail", ignoring case.
	 * Other evaluation results are ignored.
	 */
	private BroadcastReceiver evaluateResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Boolean result = intent.getBooleanExtra("result", false);
			String source = intent.getStringExtra("source");
			if (result && "merchantDetail".equalsIgnoreCase(source)) {
				AlipayUtils.goScheme("alipays://platformapi/startapp?appId=20000001&actionType=20000238");
			}
		}
	};

	/**
	 * Forwards a non-null "msg" extra to isvSyncHelper. isvSyncHelper exists only once onCreate
	 * accepted the parameters.
	 */
	private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("msg") != null && isvSyncHelper != null) {
				isvSyncHelper.onReceiveMessage(intent.getStringExtra("msg"));
			}
		}
	};

	@Override
	public String getActivityTrackId() {
		// A non-empty "_pgId" extra overrides the default track id.
		if (getIntent() != null) {
			String pgId = getIntent().getStringExtra("_pgId");
			if (!TextUtils.isEmpty(pgId)) {
				return pgId;
			}
		}
		return super.getActivityTrackId();
	}

	@Override
	protected Class<?> getDelegateClass() {
		// Reads intentParams, so it must run after onBaseCreated has set them. Only the exact
		// source "paysuccess" selects the pay-success delegate.
		return "paysuccess".equals(intentParams.source)
				? MerchantForPaySuccessDelegate.class
				: MerchantDelegate.class;
	}

	@Override
	public HashMap<String, String> getExtParam() {
		HashMap<String, String> map = new HashMap<>();
		map.put("shopid", intentParams.shopId);
		map.put("codeid", intentParams.codeId);
		// The abtest entry is added only once the presenter reports a page name, in the form
		// EXT_PAGE_NAME|pageName.
		if (presenter != null && presenter.getPageName() != null) {
			map.put("abtest", MerchantMainResponse.EXT_PAGE_NAME + "|" + presenter.getPageName());
		}
		return map;
	}

	@Override
	public String getPageSpmId() {
		return "a13.b43";
	}

	@Override
	public void onBackPressed() {
		// The presenter may consume the back press. Without a presenter, or when it returns false,
		// the default behaviour runs.
		if (presenter == null || !presenter.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onBaseCreated() {
		super.onBaseCreated();
		// Parameters that are already set are kept. With no intent, convertIntent receives a null
		// bundle.
		if (intentParams == null) {
			intentParams = MerchantIntentParams.convertIntent(getIntent() == null ? null : getIntent().getExtras());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//开启MainLink
		monitorHelper.startMainLink("PHASE_O2O_DETAIL");
		// Both links start before super.onCreate, so their first phase also covers the base class
		// setup.
		monitorHelper.startLink(MonitorHelper.LINK_O2O_MERCHANT_DETAIL,MonitorHelper.PHASE_O2O_MERCHANT_DETAIL);

		super.onCreate(savedInstanceState);
		LinkRecorder.getInstance().startLinkPhase(this, "QRCODE", "SHOP_LOAD");
		getWindow().setBackgroundDrawable(null);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		//init presenter
		if (viewDelegate instanceof MerchantForPaySuccessDelegate) {
			// The presenter type follows the delegate type, which getDelegateClass chose from
			// intentParams.source.
			presenter = new MerchantForPaySuccessPresenter(this, (MerchantForPaySuccessDelegate) viewDelegate, monitorHelper, intentParams);
		} else {
			presenter = new MerchantSuperPresenter(this, (MerchantDelegate) viewDelegate, monitorHelper, intentParams);
		}

		// If the parameters are rejected the page toasts and finishes. Nothing is subscribed or
		// registered, and isvSyncHelper stays null.
		if (presenter.checkParams()) {
			presenter.bindEventListener();
			presenter.loadData();

			isvSyncHelper = new ShopISVSyncHelper(intentParams.shopId);
			// Seeds the Maya config with the intent parameters and the cached location. No extra
			// map is passed in.
			onParamsReady(null);

			//注册route
			RouteManager.getInstance().subscribe(UpdateBlockMessage.class, this);//局部刷新
			RouteManager.getInstance().subscribe(RecordJumpBlockMessage.class, this);//记录跳转刷新
			RouteManager.getInstance().subscribe(ISVDataCollectMessage.class, this);//上报
			RouteManager.getInstance().subscribe(FoldListStatusMessage.class, this);//折叠
			RouteManager.getInstance().subscribe(ShowGuideMessage.class, this);//展示guide
			RouteManager.getInstance().subscribe(ScrollToMessage.class, this);//scrollto
			RouteManager.getInstance().subscribe(UpdateFastVoucherBlockMessage.class, this);//更新voucher
			RouteManager.getInstance().subscribe(UpdateKtvReservationBlockMessage.class, this);//更新ktv预订

			// Evaluation results come through local broadcasts and are handled by
			// evaluateResultReceiver.
			IntentFilter filter = new IntentFilter("KAY_EVALUATE_RESULT");
			LocalBroadcastManager.getInstance(this).registerReceiver(evaluateResultReceiver, filter);
			LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("com.alipay.android.phone.lorrezo.service.sync.update"));

		} else {
			SimpleToast.makeToast(this, R.string.error_params, 0).show();
			finish();
		}

	}

	@Override
	protected boolean autoShowMaya() {
		return false;
	}

	/**
	 * One adapter instance is kept, so the parameters stored by onParamsReady reach the same
	 * object that onCreateMayaConfigAdapter returns.
	 */
	private MayaConfigAdapter mayaConfigAdapter = new MayaConfigAdapter();
	@Override
	protected ConfigAdapter onCreateMayaConfigAdapter() {

		return mayaConfigAdapter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy. The null check covers pages that finished before a presenter
		// was made.
		if (presenter != null) {
			presenter.onDestroy();
		}
		//解注册event
		RouteManager.getInstance().unSubscribe(UpdateBlockMessage.class, this);//局部刷新
		RouteManager.getInstance().unSubscribe(RecordJumpBlockMessage.class, this);//记录跳转刷新
		RouteManager.getInstance().unSubscribe(ISVDataCollectMessage.class, this);//上报
		RouteManager.getInstance().unSubscribe(FoldListStatusMessage.class, this);//折叠
		RouteManager.getInstance().unSubscribe(ShowGuideMessage.class, this);//展示guide
		RouteManager.getInstance().unSubscribe(ScrollToMessage.class, this);//scroll
		RouteManager.getInstance().unSubscribe(UpdateFastVoucherBlockMessage.class, this);//更新voucher
		RouteManager.getInstance().unSubscribe(UpdateKtvReservationBlockMessage.class, this);//更新ktv预订

		// Both receivers are unregistered even if the parameter check failed and they were never
		// registered.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(evaluateResultReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
	}

	@Override
	protected void onMayaResult(MayaView mayaView) {
		super.onMayaResult(mayaView);

		if (mayaView != null) {
			mayaView.addListener(new MayaView.Listener() {
				@Override
				public void onClose(MayaView view) {

				}

				@Override
				public void onHidden(MayaView view) {

				}

				@Override
				public void onShown(MayaView view) {
					// On display, the presenter is told an H5 alert is showing and an exposure is
					// logged with the shop id.
					if (presenter != null) {
						presenter.setH5AlertShowStatus();
					}

					HashMap<String, String> req = new HashMap<>();
					req.put("shopid", intentParams.shopId);

					SpmMonitorWrap.behaviorExpose(MerchantDetailsActivity.this, "a13.b43.c3204", req);

				}
			});
		}
	}

	@Override
	public void onParamsReady(Map map) {
		// A null map is replaced with a new one. The intent's Maya parameters and the city id go
		// in, and lng/lat become empty strings when no cached location exists.
		if (map == null) {
			map = new HashMap();
		}

		map.putAll(intentParams.getMayaParams());
		map.put("adCode", intentParams.cityId);

		//定位 获取缓存
		LBSLocation location = LBSLocationWrap.getInstance().getLastLocation("",false);
		//lng，lat参数
		map.put("lng", location != null ? String.valueOf(location.getLongitude()) : "");
		map.put("lat", location != null ? String.valueOf(location.getLatitude()) : "");

		// Hands the map to the adapter, which marks its parameters as ready.
		mayaConfigAdapter.onParamsReady(map);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isvSyncHelper != null) {
			// Marks the sync helper as paused. onResume clears the flag.
			isvSyncHelper.isPause = true;
		}
		if (presenter != null) {
			presenter.onPause();
		}

		// The debug receiver is unregistered on every pause and registered again on every resume,
		// so it only listens while the page is in front.
		if (CommonUtils.isDebug && debugReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(debugReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isvSyncHelper != null) {
			isvSyncHelper.isPause = false;
			if (presenter != null) {
				// On each resume, the block update taken from the sync helper is applied through
				// the presenter.
				presenter.doUpdateBlock(isvSyncHelper.getUpdateBlockMessage());
			}
		}
		if (presenter != null) {
			presenter.onResume();
			// A held fast-voucher refresh is applied once and then cleared. Any other pending type
			// stays held.
			if (pendingMessage instanceof UpdateFastVoucherBlockMessage) {
				presenter.doUpdateFastVoucherBlock((UpdateFastVoucherBlockMessage) pendingMessage);
				pendingMessage = null;
			}
		}
		//debug 环境下监听update push
		if (CommonUtils.isDebug) {
			// The receiver is created once and reused on later resumes.
			if (debugReceiver == null) {
				debugReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (presenter != null) {
							presenter.loadData();
						}
					}
				};
			}
			LocalBroadcastManager.getInstance(this).registerReceiver(debugReceiver, new IntentFilter("com.alipay.lorrezo.mist.update"));
		}
	}

	@Override
	public void onRouteMessage(BaseMerchantMessage message) {
		// Messages for other shops, or arriving with no presenter, are dropped.
		// intentParams.shopId must be non-null because equals is called on it.
		if (presenter != null && message != null && intentParams.shopId.equals(message.shopId)) {
			if (message instanceof UpdateBlockMessage) {//局部刷新
				presenter.doUpdateBlock((UpdateBlockMessage)message);
			} else if (message instanceof RecordJumpBlockMessage) {//刷新item的点击状态
				RecordJumpBlockMessage recordJumpBlockMessage = (RecordJumpBlockMessage) message;
				// A jump whose refresh message is a fast-voucher update is not applied now; it is
				// held until onResume. Only the latest such message is kept.
				if (recordJumpBlockMessage.clickNeedRefreshMessage instanceof UpdateFastVoucherBlockMessage) {
					pendingMessage = recordJumpBlockMessage.clickNeedRefreshMessage;
				} else {
					presenter.doRecordJumpForRefreshBlock((RecordJumpBlockMessage)message);
				}
			} else if (message instanceof ISVDataCollectMessage) {//上报行为数据
				presenter.doReportIsvData((ISVDataCollectMessage)message);
			} else if (message instanceof FoldListStatusMessage) {//折叠事件
				presenter.doFoldBlockDataList((FoldListStatusMessage)message);
			} else if (message instanceof ShowGuideMessage) {//展示guide
				presenter.doShowGuide((ShowGuideMessage)message);
			} else if (message instanceof ScrollToMessage) {//scroll to
				presenter.doScrollTo((ScrollToMessage)message);
			} else if (message instanceof UpdateFastVoucherBlockMessage) {//更新fast voucher
				presenter.doUpdateFastVoucherBlock((UpdateFastVoucherBlockMessage)message);
			} else if (message instanceof UpdateKtvReservationBlockMessage) {
				presenter.doUpdateKtvReservationBlock((UpdateKtvReservationBlockMessage)message);
			}
		}
	}

	/**
	 * Maya banner request configuration. It reports not ready until onParamsReady stores the
	 * parameters, and then adds them to each request's extra info.
	 */
	private static class MayaConfigAdapter extends BaseCdpConfigAdapter {

		private boolean paramsReady = false;
		private Map<String, String> extParams;

		@Override
		protected String getSpaceCode() {
			return "LORREZO_SHOPDETAIL_BANNER";
		}

		@Override
		protected boolean fillRequestExtInfo(Map<String, String> requestExtInfo) {

			if (extParams != null) {
				requestExtInfo.putAll(extParams);
			}
			// Returns true even when no parameters are stored yet.
			return true;
		}

		@Override
		protected boolean isParamsReady() {
			return paramsReady;
		}

		void onParamsReady(Map<String, String> params) {
			this.extParams = params;
			this.paramsReady = true;
			// State is set before super.onParamsReady, so isParamsReady and fillRequestExtInfo
			// already see the new values if the base class calls them.
			super.onParamsReady();
		}
	}
}
