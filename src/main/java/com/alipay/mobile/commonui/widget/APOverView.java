package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The view a pull-to-refresh list shows above its content while pulled: told when the pull opens
 * it (onOpen), passes the refresh distance (onOver), loads (onLoad) and is done (onFinish), and of
 * each step of the pull (onPullto: the share of its height pulled, and the pull's state).
 */
public abstract class APOverView extends FrameLayout {
    public static final byte STATE_OPEN = 0;
    public static final byte STATE_OVER = 1;
    public static final byte STATE_LOAD = 2;

    protected ImageView normalLogo;
    protected ImageView loadingLogo;
    protected View normalShadowView;
    protected View loadingShadowView;

    public APOverView(Context context) {
        super(context);
    }

    public APOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APOverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void init();

    public abstract void onOpen();

    public abstract void onOver();

    public abstract void onLoad();

    public abstract void onFinish();

    /** The height pulled to at which a release refreshes. */
    public abstract int getOverViewHeight();

    public void onPullto(double scale, byte state) {
    }

    public ImageView getNormalLogo() {
        return normalLogo;
    }

    public ImageView getLoadingLogo() {
        return loadingLogo;
    }

    public View getNormalShadowView() {
        return normalShadowView;
    }

    public View getLoadingShadowView() {
        return loadingShadowView;
    }
}
