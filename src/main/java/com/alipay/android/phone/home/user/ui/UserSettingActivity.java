/*
 * Settings screen that shows the current user's configured apps and phone number and offers
 * account switching and logout. After views are bound, afterViews registers the activity as an
 * observer of the app management service and reads the stored app list on the IO executor.
 * refreshUserTable then hands that list to the container on the main thread. Each onStart asks the
 * service to update the user config stage and reads the secured mobile number, and update()
 * reloads the list when a change notification names that stage.
 */
package com.alipay.android.phone.home.user.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.LogoutService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 设置页
 */
@EActivity(resName = "user_setting")
public class UserSettingActivity extends BaseFragmentActivity implements Observer {

	/**
	 * Tag for every trace log in this class; refreshUserTable also passes it to the container as
	 * its auto-stub source.
	 */
	final String logTag = UserSettingActivity.class.getSimpleName();

	@ViewById(resName = "user_container")
	protected UserContainer userContainer;

	@ViewById(resName = "logout")
	protected View logoutView;

	/**
	 * Looked up in afterViews and may be null if the lookup fails, which is why
	 * refreshUserSettingAppsData, the update() worker and onDestroy check it before use.
	 */
	AppManageService appManageService;
	/** record current user's config apps */
	List<Stage> userApps = new ArrayList<>();

	/**
	 * Read and written only in main-thread runnables: afterViews clears it, refreshUserTable sets
	 * it, and the delayed check reads it to decide whether to show the progress dialog.
	 */
	boolean dataLoaded = false;
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Resolved when the activity is constructed, so the executor on the next line is ready before
	 * any loading starts.
	 */
	private final TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
	final ThreadPoolExecutor ioExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
	/**
	 * Starts as an empty string in afterViews; the onStart worker replaces it and may set it to
	 * null when no user info is available.
	 */
	String phoneNum;

	/**
	 * 切换账号
	 */
	@Click(resName = "switch_acount")
	public final void switchAcountClicked() {
		// Any exception from starting the app or logging the click is caught and logged, so the
		// click never crashes the screen.
		try {
			AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000027", null);
			SpmLogUtil.settingClick2("20000027", this.getString(R.string.switch_acount));
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(logTag, e.toString());
		}
	}

	/**
	 * 退出按钮
	 */
	@Click(resName = "logout")
	public final void logoutViewClicked() {
		try {
			// If the lookup returns null, the call on the next line throws and the catch below
			// logs it.
			LogoutService logoutService = (LogoutService) mApp.getMicroApplicationContext()
					.getExtServiceByInterface(LogoutService.class.getName());
			// The dialog handles the choice itself; this method only opens it and records the
			// click.
			logoutService.showChangeAccountDialog(this);
			SpmLogUtil.settingLogOut2();
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(logTag, e.toString());
		}

	}

	@AfterViews
	protected final void afterViews() {
		dataLoaded = false;
		// If loading finishes at 500 ms, dataLoaded is already true at 800 ms and no dialog
		// appears; if it finishes at 1200 ms, the dialog shows at 800 ms and refreshUserTable
		// dismisses it.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!dataLoaded) {
					showProgressDialog("");
				}
			}
		}, 800);
		this.phoneNum = "";
		appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
		// Paired with removeObserver in onDestroy so the service stops calling update() on a
		// destroyed activity.
		if (appManageService != null){
			appManageService.addObserver(this);
		}
		// May be null; the onStart worker checks it before reading user info.
		authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
		// Called after both service lookups because its worker reads appManageService.
		this.initUserAppTable();
		SpmLogUtil.settingViewOnCreate2(this);
	}

	AuthService authService;

	/**
	 * 初始化Table
	 */
	void initUserAppTable() {
		ioExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Clearing before addAll leaves the list holding only the latest read, and leaves
				// it empty when the local read returns null.
				UserSettingActivity.this.userApps.clear();

				List<Stage> dbUserApps = appManageService.getUserAppsFromLocal(AlipayHomeConstants.userConfigKey);
				if (dbUserApps != null) {
					LoggerFactory.getTraceLogger().print(logTag, AlipayHomeConstants.userConfigKey + ".list.size:" + dbUserApps.size());
					UserSettingActivity.this.userApps.addAll(dbUserApps);
				}

				// Called from the IO thread; refreshUserTable moves the view work onto the main
				// thread itself.
				refreshUserTable();
			}

		});

	}

	/**
	 * 刷新Table显示
	 */
	void refreshUserTable() {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				// Set before dismissal so a delayed check that has not run yet will not show the
				// dialog afterwards.
				dataLoaded = true;
				userContainer.setAutoStubFrom(logTag);
				userContainer.setUserAppList(AlipayHomeConstants.userConfigKey, UserSettingActivity.this.userApps);
				userContainer.setPhoneNum(phoneNum);

				// Called whether or not the dialog was ever shown.
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if (appManageService != null) {
			appManageService.removeObserver(this);
		}
		// Drops the pending 800 ms check and any queued refresh so none of them touches views
		// after destroy.
		mainHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onPause(){
		super.onPause();
		SpmLogUtil.settingViewOnPause2(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		SpmLogUtil.settingViewOnResume2(this);
	}

	@Override
	public void onStart(){
		super.onStart();
		// Runs on every start, so returning to this screen picks up a new phone number and updated
		// stages.
		refreshUserSettingAppsData();
	}

	/**
	 * 刷新用户定制区数据
	 */
	private void refreshUserSettingAppsData(){
		LoggerFactory.getTraceLogger().info(logTag, "refreshUserSettingAppData");
		if(appManageService == null){
			LoggerFactory.getTraceLogger().info(logTag, "refreshUserSettingAppData() return");
			return;
		}
		ioExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// This only updates the stage; the list itself is reloaded in update() when a
				// change notification for this stage arrives.
				appManageService.updateParentStages(new String[]{AlipayHomeConstants.userConfigKey});

				UserInfo userInfo = null;
				if(authService != null){
					userInfo = authService.getUserInfo();
				}
				// Null when there is no auth service or no user info.
				phoneNum = userInfo != null ? userInfo.getSecuredMobileNumber() : null;
				// Skips the UI post once the activity is finishing.
				if(!UserSettingActivity.this.isFinishing()){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							userContainer.setPhoneNum(phoneNum);
						}
					});
				}

			}
		});
	}


	@Override
	public void update(Observable observable, Object data) {
		// Notifications of any other type, and null data, are ignored.
		if(data == null || !(data instanceof MemoryAppsChangeNotify)){
			return;
		}
		String stageCode = ((MemoryAppsChangeNotify)data).getParentStageCode();
		LoggerFactory.getTraceLogger().debug(logTag, "MemoryAppsChangeNotify: parentStageCode =" + stageCode);
		// Only changes to the user config stage trigger a reload.
		if(stageCode.equals(AlipayHomeConstants.userConfigKey)){
			ioExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if(appManageService == null){
						return;
					}
					// Replaces the list reference instead of clearing and refilling it, then posts
					// it to the container on the main thread.
					userApps = appManageService.getUserAppsFromLocal(AlipayHomeConstants.userConfigKey);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							userContainer.setUserAppList(AlipayHomeConstants.userConfigKey, userApps);
						}
					});
				}
			});
		}

	}

}
