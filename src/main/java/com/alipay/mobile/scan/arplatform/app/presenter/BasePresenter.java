package com.alipay.mobile.scan.arplatform.app.presenter;

import android.content.Context;

import com.alipay.mobile.scan.arplatform.app.render.GeneralArRender;
import com.alipay.mobile.scan.arplatform.config.PageListener;

/**
 * A presenter of the AR render: the render sets itself and its context, then drives the business
 * steps (prepare with the page's init params, entry, leave, destroy).
 */
public abstract class BasePresenter {
    protected Context context;
    protected GeneralArRender generalArRender;
    protected PageListener.InitParams initParams;

    public void setContext(Context context) {
        this.context = context;
    }

    public void removeContext() {
        this.context = null;
    }

    public void setGeneralArRender(GeneralArRender generalArRender) {
        this.generalArRender = generalArRender;
    }

    public void removeGeneralArRender() {
        this.generalArRender = null;
    }

    public void prepareBusiness(Object... args) {
        if (args != null && args.length > 0 && args[0] instanceof PageListener.InitParams) {
            initParams = (PageListener.InitParams) args[0];
        }
    }

    public void entryBusiness() {
    }

    public void leaveBusiness() {
    }

    public void destroyBusiness() {
        initParams = null;
    }
}
