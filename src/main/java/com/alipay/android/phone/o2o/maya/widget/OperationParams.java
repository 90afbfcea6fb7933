package com.alipay.android.phone.o2o.maya.widget;

/**
 * The params of a view operation from the page: the image to lay over the view and how it fits
 * ("scale-aspect-fill", "scale-aspect-fit", "scale-to-fill", "center").
 */
public class OperationParams {
    public String imageUrl;
    public String contentMode;
}
