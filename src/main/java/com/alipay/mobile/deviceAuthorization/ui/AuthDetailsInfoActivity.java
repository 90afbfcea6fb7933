/*
 * Shows the details of one authorization, identified by the AUTH_ID and AUTH_TYPE extras, and lets
 * the user revoke it. The AndroidAnnotations subclass, AuthDetailsInfoActivity_, runs @Background
 * methods on a worker thread and posts @UiThread methods to the main thread. initData starts
 * loadDetail, whose RPC reply goes to showDetail. A confirmed revoke runs deleteAuth. On success,
 * onDeleteResult returns result 4097 with the row index, so the list screen drops that row. Every
 * revoke attempt reports SUCC or FAIL to the monitor logger.
 */
package com.alipay.mobile.deviceAuthorization.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.authorization.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilesecurity.biz.gw.service.auth.AuthServiceFacade;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.common.spi.approve.AuthOption;
import com.alipay.mobilesecurity.core.model.auth.AuthReq;
import com.alipay.mobilesecurity.core.model.auth.MobileAuthDetailReq;
import com.alipay.mobilesecurity.core.model.auth.MobileAuthDetailRes;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 授权详情页面
 *
 */
@EActivity(resName = "auth_details_info")
public class AuthDetailsInfoActivity extends BaseActivity{

	/**
	 * These views are bound by resource name after the layout is set, so they can be used from
	 * initData on.
	 */
	@ViewById(resName = "titlebar")
	protected AUTitleBar titleBar;

	@ViewById(resName = "device_icon")
	protected APRoundAngleImageView deviceIcon;

	@ViewById(resName = "device_name")
	protected APTextView deviceName;

	@ViewById(resName = "device_desc")
	protected APTextView deviceDesc;

	@ViewById(resName = "auth_state")
	protected APTextView authStateText;

	@ViewById(resName = "auth_start_time")
	protected APTextView authStartTimeText;

	@ViewById(resName = "auth_end_time")
	protected APTextView authEndTimeText;

	@ViewById(resName = "auth_info_tips")
	protected APTextView authInfoTipsText;

	@ViewById(resName = "delete_auth_button")
	protected APButton deleteAuthButton;

	@ViewById(resName = "auth_info_layout")
	protected APLinearLayout authInfoLayout;

	@ViewById(resName = "auth_content")
	protected APRelativeLayout authContentLayout;

	@ViewById(resName = "agreement_layout")
	protected APLinearLayout agreementLayout;

	@ViewById(resName = "agreement_tips_title")
	protected APTextView agreementTipsTitle;

	@ViewById(resName = "agreement_tips_desc")
	protected APTextView agreementTipsDesc;

	APImageView logoImageView;

	private AuthServiceFacade authService;

	/**
	 * authId and authType are sent with both the detail and the revoke request; positionInList is
	 * only passed back to the caller.
	 */
	private String authId;
	private String authType;
	private String positionInList;

	private MultimediaImageService imageService;
	
	/** 日志附带的tag */
	private String logTag = "AuthDetailsInfo";
	
	/** 默认授权类型 */
	private final String defaultAuthType = "openauth";

	/** 信息加载完毕，相关界面操作处理 */
	boolean hasResult = false;

	/**
	 * 弹出解除授权的确认框
	 */
	static void showDeleteConfirmDialog(AuthDetailsInfoActivity activity) {
		// The confirm button's listener triggers the revoke; the cancel button passes no listener.
		activity.alert(null, activity.getString(R.string.authorization_delete_auth_relation),
				activity.getString(R.string.authorization_delete), new DeleteConfirmClickListener(activity),
				activity.getString(R.string.authorization_cancel), null);
	}

	private void reportPerformance(String reportKey, String performanceId, String operationResult) {

		// Concatenating (String) null appends the text "null" to the debug line.
		LoggerFactory.getTraceLogger().debug(logTag, performanceId
				+ operationResult + (String) null);

		// Builds one performance record: the key as subtype, the id as param1, the outcome as
		// param2 and no param3.
		Performance performance = new Performance();
		// SUBTYPE 参数
		performance.setSubType(reportKey);
		// Param1参数
		performance.setParam1(performanceId);
		// Param2参数
		performance.setParam2(operationResult);
		// Param3参数
		performance.setParam3(null);
		LoggerFactory.getMonitorLogger().performance(
				PerformanceID.MONITORPOINT_PERFORMANCE, performance);
	}

	/**
	 * 初始化
	 */
	@AfterViews
	protected final void initData() {
		// A placeholder title, replaced by the server's approvePageTitle when the detail loads.
		String title = this.getString(R.string.authorization_auth_detail);
		titleBar.setTitleText(title);

		// 认证服务
		RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(RpcService.class.getName());
		authService = rpcService.getRpcProxy(AuthServiceFacade.class);

		
		this.authId = this.getIntent().getStringExtra("AUTH_ID");
		
		this.authType = this.getIntent().getStringExtra("AUTH_TYPE");
		// A missing or empty AUTH_TYPE falls back to "openauth", so both requests always carry a
		// type.
		if(TextUtils.isEmpty(this.authType)) {
			this.authType = defaultAuthType;
		}
		
		this.positionInList = this.getIntent().getStringExtra(
				"POSITION_IN_LIST");

		// 显示进度框
		this.showProgress();

		// 设置事件
		deleteAuthButton.setOnClickListener(new DeleteButtonClickListener(this));

		// 获取应用信息
		loadDetail();
	}
	
	/**
	 * 删除授权，异步过程，单独切到主线程
	 * @param res
	 */
    @UiThread
    public void onDeleteResult(MobileSecurityResult res){
    	// 成功取消授权后，跳转回到授权管理页面
		Intent intent = new Intent();
		// 携带授权条目的编号
		intent.putExtra("POSITION_IN_LIST", positionInList);
		// The result must be set before finish() for the list screen's onActivityResult to see
		// 4097 and the index.
		this.setResult(4097, intent);
		this.toast(res.message, 0);
		this.finish();
    }
    
    /**
     * 授权详细信息展示，异步过程，单独切到主线程
     * @param res
     */
    @UiThread
    protected void showDetail(MobileAuthDetailRes res){
    	// There are three outcomes. A null reply shows a generic error and closes. A success fills
    	// the page. An unsuccessful reply shows the server's message and closes.
    	if(res == null) {
    		dismissProgressDialog();//取消进度框
    		this.toast(this.getString(R.string.authorization_error_try_later), 0);
    		this.finish();
    	}else if(res.success) {				
    		
    		// 标题设置
    		titleBar.setTitleText(res.approvePageTitle);
    		// 授权状态
    		authStateText.setText(res.authState);
    		// 授权内容提示
    		authInfoTipsText.setText(res.authOptionTitle);
    		// 授权名称
    		deviceName.setText(res.authTargetTitle);
    		// 授权描述
    		deviceDesc.setText(res.authTargetDescription);

    		// Label and value are joined with no separator, so the server's label text has to
    		// carry its own spacing or colon.
    		authStartTimeText.setText(res.authDateText + res.authDate);
    		
    		String expireTime = "";
    		// If either the expiry label or the expiry date is empty, the long-term wording is
    		// shown.
    		if(TextUtils.isEmpty(res.expireDateText) || TextUtils.isEmpty(res.expireDate)){
    			expireTime = this.getString(R.string.authorization_expire_date_long);
    		}else{
    			expireTime = res.expireDateText + res.expireDate;
    		}
    		authEndTimeText.setText(expireTime);
    		authEndTimeText.setVisibility(View.VISIBLE);
    		
    		// 授权项
			if (res.authOptions != null && res.authOptions.size() > 0) {
				// Each option becomes one inflated text row appended to authInfoLayout, in the
				// server's order.
				for (AuthOption aOption : res.authOptions) {
					APTextView tv = (APTextView) View.inflate(this,
							R.layout.auth_details_info_item, null);
					tv.setText(aOption.optionText);
					authInfoLayout.addView(tv);
				}
			}else{
				//没有授权项时隐藏授权提示文字
				authInfoTipsText.setVisibility(View.INVISIBLE);
			}
			
			//设置内容可见
			authContentLayout.setVisibility(View.VISIBLE);
			
			// 取消授权
    		deleteAuthButton.setVisibility(View.VISIBLE);
    		deleteAuthButton.setText(this.getString(R.string.authorization_remove_auth));
    		
    		//成功后取消进度框
    		dismissProgressDialog();
    		
    		// A null URL becomes an empty string before it is handed to the image service.
    		String authTargetLogoUrl = res.authTargetLogoUrl != null ? res.authTargetLogoUrl : "";
    		
    		LoggerFactory.getTraceLogger().debug(logTag, "图标地址" + authTargetLogoUrl);
    		
    		// 图标加载
    		deviceIcon.setVisibility(View.VISIBLE);
    		int defaultIconId = R.drawable.auth_default_company;
    		Drawable defaultLogo = getResources().getDrawable(defaultIconId);
    		// loadImage gets 0 by 0 as its size and the default logo; without an image service,
    		// the default logo is set directly.
    		if(imageService != null){
    			imageService.loadImage(authTargetLogoUrl, deviceIcon, defaultLogo, 0, 0, "security_middle");
    		} else{
    			deviceIcon.setImageDrawable(defaultLogo);
    		}
			// 页面加载完毕 
			new Handler().post(new DetailLoadedRunnable(this));
    	}else {
    		dismissProgressDialog();//取消进度框
    		this.toast(res.message, 0);
    		this.finish();
    	}
    }    
    /**
	 * 显示进度框
	 */
    @Background
    protected void showProgress() {
    	// 显示对话框
		this.showProgressDialog("", true,new ProgressCancelListener(AuthDetailsInfoActivity.this));
    } 
    
    /**
     * 请求授权详情，异步过程，单独切到后台
     */
    @Background
    public void loadDetail(){
    	// The request uses the values read in initData, including the "openauth" fallback.
    	MobileAuthDetailReq detailReq = new MobileAuthDetailReq();
    	detailReq.authId = this.authId;
    	detailReq.authType = this.authType;
    	try {
    		// 调用详情接口
    		MobileAuthDetailRes detailRes = authService.detail(detailReq);
    		// showDetail is @UiThread, so this posts the reply to the main thread; a null reply is
    		// handled there.
    		showDetail(detailRes);
    	} catch (RpcException e) {
    		//这里抛出异常时也需要关闭进度框
    		dismissProgressDialog();
    		LoggerFactory.getTraceLogger().info(logTag, "出现RPC异常");
    		this.toast(this.getString(R.string.authorization_net_error_try_later), 0);
    		this.finish();
    	}
    }

	/**
	 * 删除授权
	 */
    @Background
	protected void deleteAuth(){
    	// Set to true only on a successful reply, so the finally block reports FAIL for a null
    	// reply, a failure code or an RpcException.
    	boolean deleted = false;
		this.showProgressDialog("", true, null);
		try {
    		AuthReq reqest = new AuthReq();
    		reqest.authId = this.authId;
    		reqest.authType = this.authType;
    		MobileSecurityResult resultDelete = this.authService.cancelAccountAuth(reqest);
    		dismissProgressDialog();
    		if(resultDelete == null) {
    			this.toast(this.getString(R.string.authorization_net_error_try_later), 0);
    		}else if(resultDelete.isSuccess()){
    			deleted = true;
    			onDeleteResult(resultDelete);
    		}else{
    			String resultCode = resultDelete.resultCode;
    			// Code "1005" shows a dialog whose call button uses CancelAuthErrorClickListener;
    			// any other code shows the server message as a toast.
    			if(resultCode.equals("1005")){
    				alert(null, resultDelete.message, getResources().getString(R.string.auth_dialog_btn_call), new CancelAuthErrorClickListener(AuthDetailsInfoActivity.this), 
    						getResources().getString(R.string.auth_dialog_btn_cancel),null);
    			}else{
    				this.toast(resultDelete.getMessage(), 1);
    			}
    		}
		} catch (RpcException e) {
    		dismissProgressDialog();
			this.toast(this.getString(R.string.authorization_net_error_try_later), 1);
		}finally {
    		reportPerformance("DQM_SDK", "DQM_ACCOUNT_SECURITY_EMPOWER_DELETE_RESULTS", 
					deleted ? "SUCC" : "FAIL");
    	}
	}
    
    @Override
    protected void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	// The image service is looked up once here; if it is null, showDetail falls back to the
    	// default logo.
    	imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
    }
}
