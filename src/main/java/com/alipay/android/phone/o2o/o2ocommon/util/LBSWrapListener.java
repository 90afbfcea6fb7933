package com.alipay.android.phone.o2o.o2ocommon.util;

public interface LBSWrapListener {

    void onLocationResult(boolean arg0, com.alipay.mobile.common.lbs.LBSLocation lBSLocation1);
}
