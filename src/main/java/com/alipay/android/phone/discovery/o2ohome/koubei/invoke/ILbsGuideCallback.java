package com.alipay.android.phone.discovery.o2ohome.koubei.invoke;

public interface ILbsGuideCallback {

    boolean isAllowShowGuide();

    void onPopupGuideDlg();

    void onCloseGuideDlg();
}
