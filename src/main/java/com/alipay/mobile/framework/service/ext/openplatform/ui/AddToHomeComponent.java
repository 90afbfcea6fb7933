/*
 * Abstract FrameLayout for the add-to-home widget that OpenPlatformHomeService.getAddHomeComponent
 * returns; subclasses bind it to an app id, apply a display mode and define how it disappears.
 */
package com.alipay.mobile.framework.service.ext.openplatform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 添加到首页的组件
 */
public abstract class AddToHomeComponent extends FrameLayout {

    /**
     * The three constructors mirror the standard View constructors, so subclasses can be created
     * in code or inflated from XML.
     */
    public AddToHomeComponent(Context context) {
        super(context);
    }

    public AddToHomeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddToHomeComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setAppId(String appId);

    /**
    * @param mode 显示模式
    */
    public abstract void setStyle(int mode);

    public abstract void disappearAction();

}
