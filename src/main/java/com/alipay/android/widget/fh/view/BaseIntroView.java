/*
 * Base for overlay intro views hosted by a FortuneWidgetGroup: the constructor stores the
 * container and then has the subclass inflate its layout, and each subclass supplies a page
 * monitor spm string.
 */
package com.alipay.android.widget.fh.view;

import android.content.Context;

import com.alipay.android.widget.fh.FortuneWidgetGroup;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.mobile.antui.basic.AULinearLayout;

public abstract class BaseIntroView extends AULinearLayout {
    public static final String TAG_DISPLAY_LINK = "FortuneIntroViewDisplayLink";
    protected FortuneWidgetGroup mContainer;

    public BaseIntroView(Context context, FortuneWidgetGroup container) {
        super(context);
        mContainer = container;
        // Runs inside the base constructor, before subclass field initializers, so subclass fields
        // set here must have no initializer of their own.
        inflateView(context);
    }

    public String getLoggerTag(String className) {
        return TAG_DISPLAY_LINK + ", " + className;
    }

    public void removeSelf(boolean removeInstance) {
        FortuneDebugLogger.debug(TAG_DISPLAY_LINK, "Do remove Intro view : "+removeInstance);
    }

    public abstract void inflateView(Context context);

    public abstract String getPageMonitorSpm();
}
