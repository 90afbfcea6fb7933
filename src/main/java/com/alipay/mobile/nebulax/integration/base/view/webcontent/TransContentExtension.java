/*
 * Forwards page and title bar events (disclaimer click and visibility, page finish, load errors
 * and progress) to the page's decor view when that view is a NebulaTransContent, and drops them
 * otherwise. The page is bound through setNode, which must run before any event can reach the
 * view; until then getTransContent yields null. Each event handler first offers the call to
 * PatchProxy and runs its own body only when the proxy does not report it supported.
 */
package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.PageContext;
import com.alipay.mobile.nebulax.app.point.biz.DisclaimerPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarDisclaimerClickPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageProcessPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;

import java.lang.ref.WeakReference;

public class TransContentExtension implements DisclaimerPoint, TitleBarDisclaimerClickPoint, PageFinishedPoint, PageProcessPoint, ReceivedErrorPoint, NodeAware<Page> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly, so the page can be collected; once the reference is cleared, every event here
     * becomes a no-op.
     */
    private WeakReference<Page> pageRef;

    @Override
    public void onInitialized() {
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
    public void onDisclaimerClick() {
        // getTransContent is called twice, once for the null check and once for the call, and each
        // call resolves the view afresh from the page context.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDisclaimerClick()", new Class[0], Void.TYPE).isSupported && getTransContent() != null) {
            getTransContent().onDisclaimerClick();
        }
    }

    @Override
    public void showDisclaimer(int show) {
        // The show value is passed on unchanged; how it is read is left to the content view.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(show)}, this, changeQuickRedirect, false, "showDisclaimer(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && getTransContent() != null) {
            getTransContent().showDisclaimer(show);
        }
    }

    @Override
    public void onPageFinish(PageFinishedContext context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "onPageFinish(com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext)", new Class[]{PageFinishedContext.class}, Void.TYPE).isSupported && getTransContent() != null) {
            getTransContent().onPageFinish(context);
        }
    }

    @Override
    public void onReceivedError(JSONObject context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "onReceivedError(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported && getTransContent() != null) {
            getTransContent().onReceivedError(context);
        }
    }

    @Override
    public void onProgressChanged(String url, int progress) {
        if (!PatchProxy.proxy(new Object[]{url, Integer.valueOf(progress)}, this, changeQuickRedirect, false, "onProgressChanged(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && getTransContent() != null) {
            getTransContent().onProgressChanged(url, progress);
        }
    }

    private NebulaTransContent getTransContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTransContent()", new Class[0], NebulaTransContent.class);
        if (result.isSupported) {
            return (NebulaTransContent) result.result;
        }
        // Both the reference and its referent are checked, since setNode may not have run yet or
        // the page may already be collected.
        if (pageRef != null && pageRef.get() != null) {
            PageContext pageContext = pageRef.get().getPageContext();
            // The decor view is read again from the context for each test and for the cast rather
            // than kept in a local.
            if (pageContext != null && pageContext.getDecorView() != null && (pageContext.getDecorView() instanceof NebulaTransContent)) {
                return (NebulaTransContent) pageContext.getDecorView();
            }
        }

        return null;
    }
}
