package com.alipay.android.phone.o2o.common.mistaddon.mayaview;

public interface OnAttributeApplied {

    Object onAttributeApplied(Object arg0);
}
