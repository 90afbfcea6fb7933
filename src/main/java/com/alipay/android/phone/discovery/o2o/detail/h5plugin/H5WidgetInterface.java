package com.alipay.android.phone.discovery.o2o.detail.h5plugin;

/**
 * A view of the merchant page that shows an H5 plugin page: it takes the page's view when the page
 * is made, follows the height the page reports and can be shown or hidden.
 */
public interface H5WidgetInterface {

    void createView(android.view.View view);

    void notifyHeight(int height);

    void setVisibility(int visibility);
}
