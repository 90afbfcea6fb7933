package com.alipay.android.phone.discovery.o2ohome.koubei.invoke;

public interface IKoubeiCallback {

    Object getTabBadgeSpm();

    boolean isLorrezoTabTop();

    boolean isLorrezoTabVisible();

    boolean isMarketingVisible();

    boolean isTabHasContent();

    Object needRefreshPage();

    Object setTabBadgeStyle(com.alipay.mobile.mpass.badge.model.BadgeStyle badgeStyle, com.alibaba.fastjson.JSONObject jSONObject1);

    Object updateMsgBoxBadge(com.alipay.mobile.mpass.badge.model.BadgeStyle badgeStyle, int arg1);
}
