package com.alipay.android.phone.discovery.o2o.detail.h5plugin;

public interface H5WidgetInterface {

    Object createView(android.view.View view);

    Object notifyHeight(int arg0);

    void setVisibility(int arg0);
}
