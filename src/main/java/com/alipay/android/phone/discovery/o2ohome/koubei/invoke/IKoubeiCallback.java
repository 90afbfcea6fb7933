package com.alipay.android.phone.discovery.o2ohome.koubei.invoke;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;

import java.util.Map;

/** What the home page asks of the tab that hosts it. */
public interface IKoubeiCallback {

    Map<String, String> getTabBadgeSpm();

    boolean isLorrezoTabTop();

    boolean isLorrezoTabVisible();

    boolean isMarketingVisible();

    boolean isTabHasContent();

    void needRefreshPage();

    void setTabBadgeStyle(BadgeStyle style, JSONObject jsonObject);

    void updateMsgBoxBadge(BadgeStyle style, int number);
}
