/*
 * Routes page lifecycle, back press and title bar events for a page to its decor view when that
 * view is a NebulaWebContent, ignoring them when it is not. setNode stores a weak reference to the
 * page, and getWebContent resolves the view from it on each call, so handlers do nothing before a
 * page is bound or after it is collected. The back press differs: it sends an h5PageBack action to
 * the page's view through its bridge instead of calling the content view. Each handler offers the
 * call to PatchProxy first and skips its own body when the proxy reports it supported.
 */
package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.PageContext;
import com.alipay.mobile.nebulax.app.point.biz.DisclaimerPoint;
import com.alipay.mobile.nebulax.app.point.page.BackPressedPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarCloseClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarDisclaimerClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarTitleClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarTransparentPoint;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageProcessPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageStartedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;

import java.lang.ref.WeakReference;

public class WebContentExtension implements DisclaimerPoint, BackPressedPoint, TitleBarCloseClickPoint, TitleBarDisclaimerClickPoint, TitleBarTitleClickPoint, TitleBarTransparentPoint, PageFinishedPoint, PageProcessPoint, PageStartedPoint, ReceivedErrorPoint, NodeAware<Page> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by setNode and read only inside getWebContent.
     */
    private WeakReference<Page> pageRef;

    @Override
    public void onInitialized() {
        // The content view is initialised here only if setNode has already bound a page whose
        // decor view is a NebulaWebContent; otherwise this call does nothing.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInitialized()", new Class[0], Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().onInitialized();
        }
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> node) {
        this.pageRef = node;
    }

    @Override
    public Boolean handleBackPressed(Page page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "handleBackPressed(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The back press goes to the web view as an h5PageBack action, and the method returns
        // false here without checking what the view does with that action.
        page.getNXView().getNebulaXBridge().sendToView(ViewCallContext.newBuilder().action("h5PageBack").build());
        return false;
    }

    @Override
    public void showDisclaimer(int show) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(show)}, this, changeQuickRedirect, false, "showDisclaimer(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().showDisclaimer(show);
        }
    }

    @Override
    public void onPageFinish(PageFinishedContext context) {
        // Page finish, error and progress events reach the content view with their arguments
        // unchanged.
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "onPageFinish(com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext)", new Class[]{PageFinishedContext.class}, Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().onPageFinish(context);
        }
    }

    @Override
    public void onReceivedError(JSONObject context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "onReceivedError(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().onReceivedError(context);
        }
    }

    @Override
    public void onProgressChanged(String url, int progress) {
        if (!PatchProxy.proxy(new Object[]{url, Integer.valueOf(progress)}, this, changeQuickRedirect, false, "onProgressChanged(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().onProgressChanged(url, progress);
        }
    }

    @Override
    public void onCloseClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCloseClick()", new Class[0], Void.TYPE).isSupported && getWebContent() != null) {
            // A close click is handed to handleCloseEvent on the content view.
            getWebContent().handleCloseEvent();
        }
    }

    @Override
    public void onDisclaimerClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDisclaimerClick()", new Class[0], Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().onDisclaimerClick();
        }
    }

    @Override
    public void onTitleClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onTitleClick()", new Class[0], Void.TYPE).isSupported && getWebContent() != null) {
            // Title and subtitle clicks share onTitleClick and are told apart only by the string
            // passed, titleClick here and subtitleClick below.
            getWebContent().onTitleClick("titleClick");
        }
    }

    @Override
    public void onSubTitleClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onSubTitleClick()", new Class[0], Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().onTitleClick("subtitleClick");
        }
    }

    @Override
    public void onTrasparentTitle(String url) {
        // The page URL is passed unchanged to onTransparentTitle on the content view.
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "onTrasparentTitle(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().onTransparentTitle(url);
        }
    }

    @Override
    public void onStarted(String url) {
        // The URL of the started page is passed on as given; a page without a NebulaWebContent
        // decor view ignores it.
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "onStarted(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && getWebContent() != null) {
            getWebContent().onStarted(url);
        }
    }

    private NebulaWebContent getWebContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getWebContent()", new Class[0], NebulaWebContent.class);
        if (result.isSupported) {
            return (NebulaWebContent) result.result;
        }
        // A missing reference or a collected page yields null, which each caller here treats as
        // nothing to do.
        if (pageRef != null && pageRef.get() != null) {
            PageContext pageContext = pageRef.get().getPageContext();
            // Only a decor view that is a NebulaWebContent qualifies; null or any other view type
            // falls through to the null return.
            if (pageContext != null && pageContext.getDecorView() != null && (pageContext.getDecorView() instanceof NebulaWebContent)) {
                return (NebulaWebContent) pageContext.getDecorView();
            }
        }

        return null;
    }
}
