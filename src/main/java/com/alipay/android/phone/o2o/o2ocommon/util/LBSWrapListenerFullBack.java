package com.alipay.android.phone.o2o.o2ocommon.util;

public interface LBSWrapListenerFullBack {

    void onLocationResult(int arg0, com.alipay.mobile.common.lbs.LBSLocation lBSLocation1);
}
