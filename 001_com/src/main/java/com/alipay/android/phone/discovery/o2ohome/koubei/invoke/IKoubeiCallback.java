package com.alipay.android.phone.discovery.o2ohome.koubei.invoke;

public interface IKoubeiCallback {

    Object getTabBadgeSpm();

    boolean isLorrezoTabTop();

    boolean isLorrezoTabVisible();

    Object isMarketingVisible();

    boolean isTabHasContent();

    void needRefreshPage();
}
