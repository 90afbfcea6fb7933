package com.alipay.android.phone.o2o.o2ocommon.ui;

public interface MayaDisplayer {

}
