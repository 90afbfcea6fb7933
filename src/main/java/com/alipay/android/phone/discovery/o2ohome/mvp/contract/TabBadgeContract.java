/*
 * Declares what a tab badge view must do: take a badge style, an import-tab flag and tracking
 * data, report its badge view, message state and count, and release itself.
 */
package com.alipay.android.phone.discovery.o2ohome.mvp.contract;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

import java.util.Map;

public class TabBadgeContract {

	public interface View {

		void setBadgeView(BadgeStyle badgeStyle, boolean isImportTab, JSONObject spm);

		BadgeView getBadgeView();

		boolean hasMessage();

		int getMsgCount();

		void onDestroy();

		Map<String, String> getCdpSpm();

	}
}
