/*
 * Base activity for the blessing card screens. It reports a status bar color taken from the
 * home_bg_color resource. Right after a layout is set by resource id, it looks up the view with id
 * title_bar so subclasses can read it through getTitleBar. Every method first hands its call to
 * PatchProxy with the class's instantRunRedirect, and runs its own body only when the returned
 * result is not marked isSupported.
 */
package com.alipay.mobile.blessingcard.activity;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * 带title bar的基类
 */
public abstract class BcBaseFragmentActivity extends BaseFragmentActivity implements ActivityStatusBarSupport {
    public static ChangeQuickRedirect instantRunRedirect;
    protected View titleBar;

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public int getStatusBarColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "getStatusBarColor()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getResources().getColor(R.color.home_bg_color);
    }

    @Override
    public void setContentView(int resId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(resId)}, this, instantRunRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The layout must be inflated before initTitleBar runs, because findViewById only
            // finds views that are already in the content.
            super.setContentView(resId);
            initTitleBar();
        }
    }

    /**
     * 初始化view
     */
    public void initTitleBar() {
        if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "onViewCreated()", new Class[0], Void.TYPE).isSupported) {
            titleBar = findViewById(R.id.title_bar);
        }
    }

    /**
     * Null until setContentView(int) has run, and also when the layout has no title_bar view.
     */
    public final View getTitleBar() {
        return titleBar;
    }
}
