/*
 * Shows the guide as a full-screen pager. onCreate reads the type and transaction id from the
 * intent, builds StartGuideFragmentAdapter with two click listeners and attaches the pager and its
 * indicator. The enter button runs callMain once. That stores the current product version in
 * "alipayGuide", then sets isShowGuide false and isUpgrade 2 in "main_showGuide", which is what
 * GuideManager reads on the next launch. It then logs a click and finishes, and finish removes the
 * passed transaction from TaskScheduleService.
 */
package com.alipay.android.launcher.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.android.tablauncher.R;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * 引导页面的展示界面
 */
public class StartGuideActivity extends BaseFragmentActivity implements StartAlipayCommon {

	private final static String TAG = "StartGuideActivity";

	public static final String TRANSACTION_ID = "transaction_id";	//标识任务的字段

    /**
     * Editor on the "alipayGuide" preferences, created in onCreate, so callMain depends on
     * onCreate having run.
     */
    private SharedPreferences.Editor edit;
    /**
     * Cleared on the first tap so repeated taps cannot run callMain and its writes and finish more
     * than once.
     */
    private boolean canClick = true;
    private SharedPreferences showGuidePrefs;
	private ViewPager guidePager;
	private StartGuideFragmentAdapter sgfAdapter;

	private String mTransactionID;

    /**
     * 写引导页面点击的行为日志
     */
    private void writeLog(){
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-FFC-150108-10");
        behavor.setAppID("09999971");
        behavor.setSeedID("newClick");
        LoggerFactory.getBehavorLogger().click(behavor);
    }


    /**
     * 点击此按钮的时候触发，调用主屏幕，存储本次启动版本
     */
	public void callMain() {

		final String productVersion = AppInfo.getInstance().getmProductVersion();
		// This stored version is what GuideManager.isLargeVersion compares against on later
		// launches.
		edit.putString("currentLoadVersion", productVersion);

		edit.commit();

		// Turning isShowGuide off and setting isUpgrade to 2 makes GuideManager skip the stored
		// guideType and fall back to the version comparison.
		showGuidePrefs.edit().putBoolean("isShowGuide", false).commit();		//关闭开关
		showGuidePrefs.edit().putInt("isUpgrade", 2).commit();
		setResult(912);
        writeLog();
		finish();
	}

	@Override
	public void finish() {
		// An id is present only when the launching intent carried a transaction_id extra.
		if (!TextUtils.isEmpty(mTransactionID)) {
			TaskScheduleService taskService = (TaskScheduleService) AlipayApplication.getInstance()
					.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());


			taskService.removeTransaction(mTransactionID);		//移除这个事务
		}
		// Logs a freshly created exception so the stack trace shows which caller finished this
		// page.
		LoggerFactory.getTraceLogger().error(TAG, new Exception("just log stack finish"));			//由谁finish掉的这个页面的日志
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LoggerFactory.getTraceLogger().debug(TAG, "oncreate");

		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		//引导页面不需要标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
		edit = getSharedPreferences("alipayGuide", MODE_APPEND).edit();
		setContentView(R.layout.guide_viewpager);

		View.OnClickListener startListener = new View.OnClickListener() {					//充当与主屏交互的事件

			@Override
			public void onClick(View v) {
				if(canClick){
					canClick = false;
					callMain();
				}
			}
		};

		// Behaves the same as startListener, so either path saves the version and closes the
		// guide.
		View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canClick){
                    canClick = false;
                    callMain();
                }
            }
        };

		// Defaults to 1 when there is no intent or no type extra, which selects resIds in the
		// adapter.
		int type = 1;
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 1);
			mTransactionID = intent.getStringExtra("transaction_id");
		}

		sgfAdapter = new StartGuideFragmentAdapter(getSupportFragmentManager(), startListener,cancelListener, type);//充当与主屏交互的事件
		guidePager = (ViewPager) findViewById(R.id.start_guide_viewpage);
		guidePager.setAdapter(sgfAdapter);

		CirclePageIndicator luancherIndiator = (CirclePageIndicator) findViewById(R.id.indicator);
		luancherIndiator.setViewPager(guidePager);			//设置点点

		// Assigned last in onCreate; the click listeners only read it later, after the pages are
		// shown.
		showGuidePrefs = getSharedPreferences("main_showGuide", MODE_PRIVATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

        LoggerFactory.getTraceLogger().debug(TAG, "onDestroy");

		if (sgfAdapter != null) {
			// Clears the background drawables of each page's image view.
			sgfAdapter.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		// 引导页面不响应back事件
	}

	/**
	 * Resources, assets and the class loader are taken from the application context and this class
	 * rather than from the activity's own defaults.
	 */
	@Override
	public Resources getResources() {
	    return getApplicationContext().getResources();
	}

    @Override
    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    @Override
    public AssetManager getAssets() {
        return getApplicationContext().getAssets();
    }
}
