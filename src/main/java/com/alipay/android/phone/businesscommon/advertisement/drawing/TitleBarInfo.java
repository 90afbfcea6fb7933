/*
 * Holds a title string, a style number and weak references to a native AUTitleBar and an
 * H5TitleView, so keeping this object does not keep either view alive.
 */
package com.alipay.android.phone.businesscommon.advertisement.drawing;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.nebula.view.H5TitleView;

import java.lang.ref.WeakReference;

/**
 * 标题栏信息
 */
public final class TitleBarInfo {

    public static final class TitleStyle {

        public static final int STYLE_ONE = 1;
        public static final int STYLE_TWO = 2;

        /**
         * Lists the two allowed style numbers.
         */
        private static final int[] STYLE_VALUES = new int[] { STYLE_ONE, STYLE_TWO };

    }

    public String                          title;
    public int                             style;
    /**
     * get() on either reference can return null once the view is collected, so each use needs a
     * null check.
     */
    public WeakReference<AUTitleBar>       titleBarRef;
    public WeakReference<H5TitleView> h5TitleViewRef;
}
