/*
 * Ties together a tab label that can switch to a configured name, colors and images. The presenter
 * drives the model, which parses the config under CONFIG_TAB_CHANGE_IMG and receives downloaded
 * icons. The presenter then pushes name, color list and drawable to the view.
 */
package com.alipay.android.phone.discovery.o2ohome.mvp.contract;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;

public class TabNameContract {

	public static final String TAG = "TabNameContract";
	//投放配置
	public static final String CONFIG_TAB_CHANGE_IMG = "O2O_INLAND_TAB_CHANGE_IMG";


	public interface View {

		void setIndicator(String name, ColorStateList colorStateList, StateListDrawable stateListDrawable);

		void setBadgeStyle(BadgeStyle badgeStyle, JSONObject commonData);

		void onLorrezoInit();

		void onRefresh();

		void onDestroy();

		void onTabLauncher();

		boolean isDefaultStyle();

	}

	public interface Presenter {

		void onInitialize();

		void onRefresh();

		void onDestroy();

		void registerSync();

	}

	public interface Model {

		boolean isModelReady();

		void parseConfig();

		String getTabName();

		ColorStateList getColorStateList();

		StateListDrawable getStateListDrawable();

		/**
		 * Stores update only when the flag equals expect and reports whether it did; the presenter
		 * passes (true, false) so a parsed config is applied once.
		 */
		boolean newerCompareAndSet(boolean expect, boolean update);

		void downLoadSuccess(String url, Drawable drawable);

	}

}
