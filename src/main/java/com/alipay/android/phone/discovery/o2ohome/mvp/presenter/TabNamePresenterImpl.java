/*
 * Drives the tab name model from the tab's lifecycle. Initialization parses the config at once.
 * Later refreshes re-parse only after an interval, 2 minutes at first and then 15 minutes, and the
 * first such re-parse also registers for config sync pushes. A push for the tab key re-parses on
 * the main thread. Each refresh then applies the model's styling to the view once per new config,
 * or clears the label when the model is not ready and the view reports default style.
 */
package com.alipay.android.phone.discovery.o2ohome.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.android.phone.discovery.o2ohome.mvp.contract.TabNameContract;
import com.alipay.android.phone.discovery.o2ohome.mvp.model.TabNameModelImpl;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

public class TabNamePresenterImpl implements TabNameContract.Presenter, ConfigService.SyncReceiverListener {

	private long refreshInterval = 2 * 60 * 1000; //2分钟
	private long lastRefreshTime = 0;

	private TabNameContract.View view;
	private TabNameContract.Model model;

	public TabNamePresenterImpl(TabNameContract.View view) {
		this.view = view;
		this.model = new TabNameModelImpl();
	}

	@Override
	public List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		keys.add(TabNameContract.CONFIG_TAB_CHANGE_IMG);
		O2OLog.getInstance().debug(TabNameContract.TAG, "sync register: " + TabNameContract.CONFIG_TAB_CHANGE_IMG);
		return keys;
	}

	@Override
	public void onDestroy() {
		ConfigService configService
				= (ConfigService)AlipayUtils.getExtServiceByInterface(ConfigService.class);
		if (configService != null) {
			configService.unregisterSyncReceiverListener(this);
		}
		this.view = null;
		this.model = null;
	}

	@Override
	public void onInitialize() {
		// Setting the time first makes the onRefresh below skip re-parsing and only apply the
		// result.
		this.lastRefreshTime = SystemClock.uptimeMillis();
		this.model.parseConfig();
		this.onRefresh();
	}

	@Override
	public void onRefresh() {

		// For example, with the initial 2 minutes, a refresh 3 minutes after init re-parses,
		// registers sync and moves to 15 minutes.
		if(SystemClock.uptimeMillis() - lastRefreshTime > refreshInterval) {

			// 1.首次超时后注册同步, 刷新间隔改为15分钟
			if(refreshInterval < 15 * 60 * 1000) {
				registerSync();
				refreshInterval = 15 * 60 * 1000;
			}

			try {
				Class.forName("com.lorrezo.android.o2oadapter.api.log.O2OLog");
				O2OLog.getInstance().debug(TabNameContract.TAG, "Pressure background return");
			} catch (Throwable e) {

			}

			//2. 刷新配置
			this.model.parseConfig();
			this.lastRefreshTime = SystemClock.uptimeMillis();
		}

		//3.设置 颜色值 和 图片背景
		if (this.model.isModelReady()) {
			// The flag is consumed here, so the view is updated only once per parse however many
			// refreshes follow.
			if(this.model.newerCompareAndSet(true, false)) {
				this.view.setIndicator(this.model.getTabName(), this.model.getColorStateList(), this.model.getStateListDrawable());
			}
		} else if(this.view.isDefaultStyle()) {
			this.view.setIndicator("",null, null);
		}

	}

	@Override
	public void onSyncReceiver(final String onKey, final String content) {
		if (TabNameContract.CONFIG_TAB_CHANGE_IMG.equals(onKey)) {
			// Parsing is posted to the main looper; the null check covers a push arriving after
			// onDestroy, and the reset time delays the next timed parse, so the new style shows at
			// the next onRefresh.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if(null != model) {
						model.parseConfig();
						lastRefreshTime = SystemClock.uptimeMillis();
					}
				}
			});
		}
	}

	@Override
	public void registerSync() {
		ConfigService configService = (ConfigService)AlipayUtils.getExtServiceByInterface(ConfigService.class);
		// isRegistered keeps the listener from being added twice.
		if (configService != null && !configService.isRegistered(this)) {
			configService.registerSyncReceiverListener(this);
			try {
				Class.forName("com.lorrezo.android.o2oadapter.api.log.O2OLog");
				O2OLog.getInstance().debug(TabNameContract.TAG, "configService register");
			} catch (Throwable e) {

			}

		}
	}
}
