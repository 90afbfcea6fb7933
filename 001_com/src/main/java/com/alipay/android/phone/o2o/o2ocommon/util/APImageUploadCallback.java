package com.alipay.android.phone.o2o.o2ocommon.util;

public interface APImageUploadCallback {

    void setObjectTag(Object arg0);
}
