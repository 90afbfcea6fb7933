package com.alipay.mobile.commonui.widget;

/**
 * Marks the views of this widget set (AP*), so that code can tell them from plain Android views.
 */
public interface APViewInterface {
}
