/*
 * Lists the user's authorizations for a scope taken from the launching intent, together with a
 * payment switch. onCreate starts every section hidden or disabled and runs QueryAuthListTask on a
 * new thread; doQuery calls OtpInsideService.query and hands a successful result to
 * showQueryResult on the UI thread. queryDetail fetches one entry's detail and starts
 * InsideDetailActivity with request code 1; a matching result removes the service's current auth
 * id from authList. In the auth_transport scope the switch and tips stay hidden and an empty list
 * shows the empty view.
 */
package com.alipay.mobile.deviceAuthorization.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.authorization.R;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.deviceAuthorization.adapter.AuthInfoAdapter;
import com.alipay.mobile.deviceAuthorization.behavior.UserBehaviorTracker;
import com.alipay.mobile.deviceAuthorization.otpinside.AuthInfoPB;
import com.alipay.mobile.deviceAuthorization.otpinside.AuthorizeResultPB;
import com.alipay.mobile.deviceAuthorization.otpinside.MobileAuthDetailResPB;
import com.alipay.mobile.deviceAuthorization.otpinside.OtpInsideService;
import com.alipay.mobile.deviceAuthorization.otpinside.SwitchModelPB;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.onsitepay.api.StopOnsitepayService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

import java.util.LinkedList;
import java.util.List;

public class OtpInsideManageActivity extends BaseActivity {
	APListView listView;
	AUNetErrorView emptyView;
	TextView tipView;
	View titleLayout;
	AuthInfoAdapter adapter;
	List<AuthInfoPB> authList;
	String scope;
	/**
	 * Scope value that selects the transport layout: no subtitle, payment switch, title block or
	 * tip, and the empty view when no entries exist.
	 */
	private final String authTransportScope = "auth_transport";
	
	AUTitleBar titleBar;
	SpecialSpecAUSwitchListItem switchItem;
	private TextView subtitleView;
	boolean ignoreSwitchChange = false;// 是否忽略开关的onchange事件
	
	/**
	 * When the sourceApp extra equals 20000024, startApp is called with 20000305 and 20000024
	 * before the normal finish; any other or missing value just finishes.
	 */
	@Override
	public void finish() {
		String sourceApp = getIntent().getStringExtra("sourceApp");
		if ("20000024".equals(sourceApp)) {
			LoggerFactory.getTraceLogger().debug("OtpInsideManageActivity", "来自于支付设置，退出时回跳支付设置20000024");
			LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000305", "20000024", null);
		}
		super.finish();
	}
	
	// for detail result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches queryDetail's startActivityForResult. For example, with authList
		// [a, b] and current id b, index 1 is removed, leaving [a]; the loop stops at the first
		// match, so a duplicate id keeps its later copies.
		if (requestCode == 1 && resultCode == 1) {
			String authId = OtpInsideService.getInstance().getCurrentAuthId();
			for (int i = 0; i < authList.size(); i++) {
				if (authId.equals(authList.get(i).authId)) {
					authList.remove(i);
					adapter.notifyDataSetChanged();
					break;
				}
			}

			// Transport scope always hides the title block and shows the empty view once the list
			// is empty; other scopes hide the title block and tip only when no entries remain.
			if (authTransportScope.equals(scope)) {
				titleLayout.setVisibility(View.GONE);
				if (authList.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				if (authList.isEmpty()) {
					titleLayout.setVisibility(View.GONE);
					tipView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 传入的scope，如 auth_transport
		scope = getIntent().getStringExtra("scope");
		
        LoggerFactory.getTraceLogger().debug("OtpInsideManageActivity", String.format("onCreate:savedInstanceState=%s, scope=%s", 
        		savedInstanceState, scope));
		
		setContentView(R.layout.activity_payment_manage);

		titleBar = (AUTitleBar) findViewById(R.id.titlebar);
		

	    subtitleView = (TextView) findViewById(R.id.paymng_pay_subtitle);
	    		
	    // The switch starts off and disabled until showQueryResult receives a switch model.
	    switchItem = (SpecialSpecAUSwitchListItem) findViewById(R.id.paymng_pay_switch);
	    switchItem.setLeftImage(R.drawable.alipay_icon);
	    switchItem.setLeftText(getString(R.string.paymng_switch_title));
	    switchItem.setSwitchStatus(false);
	    switchItem.setSwitchEnabled(false);
	    switchItem.setItemPositionStyle(16);

	    // Title block, list and tip start hidden; showQueryResult decides their final visibility.
	    titleLayout = findViewById(R.id.inside_title);
	    titleLayout.setVisibility(View.GONE);

	    listView = (APListView) findViewById(R.id.paymng_inside_list);
		listView.setVisibility(View.GONE);
	    tipView = (TextView) findViewById(R.id.inside_tip);
	    tipView.setVisibility(View.GONE);
	    tipView.setOnClickListener(new TipClickListener(this));
	    emptyView = (AUNetErrorView) findViewById(R.id.empty_view);
	    emptyView.setTips(getString(R.string.paymng_buscode_empty));
	    
	    // auth_transport 时隐藏付款开关
	    if (authTransportScope.equals(scope)) {
	    	subtitleView.setVisibility(View.GONE);
	    	switchItem.setVisibility(View.GONE);
	    }
	    
	    // The query runs on a separate thread because doQuery makes a blocking RPC; the task is
	    // constructed with this activity.
	    Thread t = new Thread(new QueryAuthListTask(this));
	    t.start();
	    
	    UserBehaviorTracker.track("UC-PMC-171201-01", "pmcopen", scope, null);
	}

	/**
	 * A rejected result shows an alert whose confirm listener is QueryFailListener; an RPC error
	 * is logged and rethrown.
	 */
	void doQuery() {
		showProgressDialog("");
		try {
			AuthorizeResultPB result = OtpInsideService.getInstance().query(scope);
			LoggerFactory.getTraceLogger().info("OtpInsideManageActivity", "doQuery result=" + result);
			dismissProgressDialog();
			if (result.success) {
				runOnUiThread(new ShowQueryResultTask(this, result));
			} else {
				alert(null, result.message, getString(R.string.auth_dialog_btn_confirm), new QueryFailListener(this),
						null, null);
			}
		} catch (RpcException e) {
			dismissProgressDialog();
			LoggerFactory.getTraceLogger().warn("OtpInsideManageActivity", e);
			throw e;
		}
	}

	/**
	 * The fetched detail is not put in the intent; InsideDetailActivity reads the current detail
	 * from OtpInsideService instead. The screen is started through the micro application context
	 * under app 20000305 with request code 1, which onActivityResult checks.
	 */
	void queryDetail(AuthInfoPB authInfo) {
		showProgressDialog("");
		try {
			MobileAuthDetailResPB detail = OtpInsideService.getInstance().queryInsideDetail(authInfo.authId);
			dismissProgressDialog();
			if (detail.success) {
				MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
				Intent intent = new Intent(this, InsideDetailActivity.class);
				context.startActivityForResult(context.findAppById("20000305"), intent, 1);
			} else {
				alert(null, detail.message, getString(R.string.auth_dialog_btn_confirm), null, null, null);
			}
		} catch (RpcException e) {
			dismissProgressDialog();
			LoggerFactory.getTraceLogger().warn("OtpInsideManageActivity", e);
			throw e;
		}
	}

	void showQueryResult(AuthorizeResultPB result) {
		// An empty or null pageTitle falls back to the paymng_title string.
		if (!TextUtils.isEmpty(result.pageTitle)) {
			titleBar.setTitleText(result.pageTitle);
		} else {
			titleBar.setTitleText(getString(R.string.paymng_title));
		}
		// Only the first switch model is used, and only when it is non-null; otherwise the switch
		// keeps its disabled initial state.
		if (result.switchs != null && !result.switchs.isEmpty() && result.switchs.get(0) != null) {
			SwitchModelPB switchModel = result.switchs.get(0);
			switchItem.setLeftText(switchModel.name);
			switchItem.setSwitchEnabled(true);
			switchItem.setSwitchStatus(switchModel.status);
			switchItem.setOnSwitchListener(new PaySwitchListener(this));
		}
		if (result.authModel != null && result.authModel.authModels != null && !result.authModel.authModels.isEmpty()) {
			// The models are copied into a new LinkedList so removals in onActivityResult leave
			// the result's own list untouched.
			authList = new LinkedList<>(result.authModel.authModels);
			adapter = new AuthInfoAdapter(getResources(), LayoutInflater.from(this), authList, itemListener);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setVisibility(View.VISIBLE);
			if (!authTransportScope.equals(scope)) {
				titleLayout.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
			}
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			if (authTransportScope.equals(scope)) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * When ignoreSwitchChange is set, one callback only clears the flag and sends no request, so a
	 * single switch change can be skipped. Otherwise checked asks OnsitepayConfigService to turn
	 * payment on and unchecked asks StopOnsitepayService to stop it, each with a callback built
	 * with this activity.
	 */
	void onPaySwitch(boolean isChecked) {
		LoggerFactory.getTraceLogger().debug("OtpInsideManageActivity", "当面付开关onSwitch，是否忽略:" + ignoreSwitchChange);
		if (ignoreSwitchChange) {
			ignoreSwitchChange = false;
		} else {
			LoggerFactory.getTraceLogger().debug("OtpInsideManageActivity",
					String.format("当面付开关切换为:%s", Boolean.valueOf(isChecked)));
			MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
			if (isChecked) {
				LoggerFactory.getTraceLogger().debug("OtpInsideManageActivity", "请求打开付款码");
				((OnsitepayConfigService) context.findServiceByInterface(OnsitepayConfigService.class.getName()))
						.setOnsitepaySwitch(true, new OpenPayCallback(this));
			} else {
				LoggerFactory.getTraceLogger().debug("OtpInsideManageActivity", "请求关闭付款码");
				((StopOnsitepayService) context.findServiceByInterface(StopOnsitepayService.class.getName()))
						.stopOnsitepay("paymentConfig", this, new ClosePayCallback(this));
			}
		}
	}

	void onPaySwitchFail(boolean isChecked, int errorCode) {
		LoggerFactory.getTraceLogger().debug("OtpInsideManageActivity",
				String.format("当面付开关切换为:%s 失败:%s", Boolean.valueOf(isChecked), Integer.valueOf(errorCode)));
		// Error codes 1 and 999 skip the toast; any other code, say 2 with isChecked true, toasts
		// the open text followed by the fail text.
		if (errorCode != 1 && errorCode != 999) {
			toast((isChecked ? getString(R.string.paymng_doopen) : getString(R.string.paymng_doclose))
					+ getString(R.string.paymng_fail), 0);
		}
		// In every failure case RestoreSwitchTask runs on the UI thread with the requested state.
		runOnUiThread(new RestoreSwitchTask(this, isChecked));
	}

	/**
	 * Static, so it touches no activity fields; it only logs and tracks the new state as ON or
	 * OFF.
	 */
	static void onPaySwitchSuccess(boolean isChecked) {
		LoggerFactory.getTraceLogger().debug("OtpInsideManageActivity",
				String.format("当面付开关切换为:%s 成功", Boolean.valueOf(isChecked)));
		UserBehaviorTracker.track("UC-PMC-171201-03", "switchchange", null, isChecked ? "ON" : "OFF");
	}

	/**
	 * Opens the security page in the H5 container under app 20000305, passing the address as the
	 * url parameter.
	 */
	void openSecurityExplain() {
		UserBehaviorTracker.track("UC-PMC-171226-01", "pmcsecurityexplain", scope, null);
		Bundle params = new Bundle();
		params.putString("url", "https://pages.example/security/index.html");
		H5Bundle h5Bundle = new H5Bundle();
		h5Bundle.setParams(params);
		MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
		((H5Service) context.findServiceByInterface(H5Service.class.getName()))
				.startPage(context.findAppById("20000305"), h5Bundle);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service's data is cleared when this screen is destroyed.
		OtpInsideService.getInstance().clear(); // 清除数据
	}
	
    /**
     * Built at construction with this activity and handed to each AuthInfoAdapter created in
     * showQueryResult.
     */
    AuthInfoAdapter.AuthItemListener itemListener = new AuthItemActionListener(this);
}
