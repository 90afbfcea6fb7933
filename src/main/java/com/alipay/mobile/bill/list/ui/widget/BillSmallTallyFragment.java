/*
 * Hosts an embedded H5 page inside a fragment, with a title bar, a loading view, an error view and
 * a banner around it. onCreateView binds the views and starts loading at once only if the fragment
 * is already visible; otherwise setUserVisibleHint starts loading once the view exists. loadH5Page
 * asks the H5Service to create the page asynchronously, using parameters from buildPageParams, and
 * hands a PageCreateCallback to receive the outcome. The loading flag and pageView together keep a
 * second request from starting while one is pending or after a page is attached, and showState
 * switches which of the three views is shown.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AULoadingView;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * 记小账
 *
 */
public class BillSmallTallyFragment extends Fragment {

	private AUTitleBar titleBar;
	
	private static final int layoutId = R.layout.bill_main_small_tally_fragment;

	Activity activity;
	FrameLayout containerView;
	private AULoadingView loadingView;
	private AUNetErrorView errorView;
	View pageView;
	H5Page h5Page;
	private APAdvertisementView bannerView;
	
	/**
	 * Set just before createPageAsync is called and reset here when that call throws, so the
	 * reload action can start a new attempt.
	 */
	boolean loading = false;
	
	/**
	 * The first trackResume call only clears this flag; each later call also sends a resume event
	 * to the page's bridge.
	 */
	private boolean firstResume = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		activity = getActivity();
		final View view = inflater.inflate(layoutId, container, false);
        if (activity != null) {
			if (null != view) {
				titleBar = (AUTitleBar) view.findViewById(R.id.title_bar);
				//标题
				titleBar.setTitleText(getArguments().getString("smalltallytitle"));
				//标题栏（更多）
				if (getArguments().getBoolean("menuenable")) {
					if (activity != null) {
						titleBar.setRightButtonIcon(activity.getResources().getString(com.alipay.mobile.antui.R.string.iconfont_more));
					}
					// The "more" button's click handling is delegated to a listener that holds
					// this fragment.
					titleBar.getRightButton().setOnClickListener(new RightButtonClickListener(this));
					SpmTracker.expose(BillSmallTallyFragment.this, "a113.b8823.c21457", "BILL");
					titleBar.getRightButton().setVisibility(View.VISIBLE);
				} else {
					titleBar.getRightButton().setVisibility(View.GONE);
				}

				containerView = (FrameLayout) view.findViewById(R.id.containerView);
				loadingView = (AULoadingView) view.findViewById(R.id.loadingView);
				bannerView = (APAdvertisementView) view.findViewById(R.id.yellowBannerview);
				errorView = (AUNetErrorView) view.findViewById(R.id.errorView);
				errorView.setTips(activity.getString(R.string.bill_system_error_tip));
				errorView.setAction(activity.getString(R.string.reload), new ReloadClickListener(BillSmallTallyFragment.this));

				// Cleared so that loadH5Page, which requires pageView to be null, loads again for
				// a freshly created view.
				pageView = null;
			}

			//拉起轻应用
			if (getUserVisibleHint()) {
				loadH5Page();
			}
		}
		return view;
	}

	@Override
	public void onDestroy() {
		// Exits the H5 page when one was created, before the fragment itself is destroyed.
		if (null != h5Page) {
			h5Page.exitPage();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerView != null) {
			// Refreshes the banner for its fixed space code on every resume, visible or not.
			bannerView.updateSpaceCode("BILL_SMALL_TALLY_NOTICE");
		}
		if (getUserVisibleHint()) {
			trackResume();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getView() is null before onCreateView runs, and then loading is left to onCreateView's
		// own visibility check; the event bus registration follows visibility, being removed
		// whenever the fragment is hidden.
		if (isVisibleToUser && getView() != null) {
			loadH5Page();
			trackResume();
			if (activity != null) {
				EventBusManager.getInstance().register(activity);
			}
		} else {
			if (activity != null) {
				EventBusManager.getInstance().unregister(activity);
			}
		}
	}

	/**
	 * resume跟踪
	 */
	private void trackResume() {
		SpmTracker.expose(BillSmallTallyFragment.this, "a113.b8823.c21456", "BILL");
		if (firstResume) {
			firstResume = false;
		} else {
			// The resume event needs a created page with a bridge and a fragment that is still
			// visible.
			if (h5Page != null && h5Page.getBridge() != null && getUserVisibleHint()) {
				LogCatUtil.debug("billapp", "overview fragment did resume.");
				h5Page.getBridge().sendToWeb("resume", null, null);
			}
		}
	}

	final void loadH5Page() {
		// Guard against a duplicate request: nothing happens while a request is pending or once a
		// page view exists.
		if (pageView == null && !loading) {
			loading = true;
			// State 2 is the loading indicator; a throwing createPageAsync switches to state 1,
			// the error view with its reload action.
			showState(2);
			H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
			H5Bundle bundle = new H5Bundle();
			Bundle params = buildPageParams();
			bundle.setParams(params);
			// When no H5Service is found, no page is requested.
			if (null != h5Service) {
				try {
					h5Service.createPageAsync(activity, bundle, new PageCreateCallback(this));
				} catch (Exception e) {
					loading = false;
					showState(1);
					LogCatUtil.error("billapp", e);
				}
			}
		}
	}

	@NonNull
	private static Bundle buildPageParams() {
		Bundle params = new Bundle();
		params.putString("appId", "66666798");
		params.putString("url", "/www/overview/index.html");
		params.putString("appClearTop", "false");
		try{
			Bundle localData = new Bundle();
			String smallBillAppInfoStr = BillListUtils.getConfigValue("SMALL_BILL_APP_INFO");
			if (!StringUtils.isEmpty(smallBillAppInfoStr)) {
				String appId = "";
				String taburl = "";
				try {
					JSONObject smallBillAppInfo = JSONObject.parseObject(smallBillAppInfoStr);
					if(smallBillAppInfo.containsKey("appId")){
						appId = smallBillAppInfo.getString("appId");
					}
					if(smallBillAppInfo.containsKey("taburl")){
						taburl = smallBillAppInfo.getString("taburl");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(taburl)) {
					localData.putString("appId", appId);
					localData.putString("url",  taburl);
					params = localData;
				}
			}
		} catch (Exception ex){}
		return params;
	}

	/**
	 * State 1 shows the error view, 2 the loading view, and any other value the page view. The
	 * three views are hidden first only once pageView exists; before that a call only makes its
	 * chosen view visible.
	 */
	final void showState(int state) {
		if (null != pageView) {
			pageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
		}
		if (1 == state) {
			errorView.setVisibility(View.VISIBLE);
		} else if (2 == state) {
			loadingView.setVisibility(View.VISIBLE);
		} else if (null != pageView) {
			pageView.setVisibility(View.VISIBLE);
		}
	}
}
