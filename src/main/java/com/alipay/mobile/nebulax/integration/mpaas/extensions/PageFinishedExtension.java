/*
 * Shows the title bar close button when a page finishes after a back navigation that leaves more
 * than one history entry. It is skipped if the page was started with the hide-close-button
 * parameter set to yes. The page comes from the weak reference given to setNode, and onPageFinish
 * does nothing if that reference is unset or cleared. The request goes out through the
 * TitleBarShowClosePoint extension bound to the same page, and only when that page is also an
 * H5Page.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebulacore.api.BackBehavior;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.view.TitleBarShowClosePoint;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;

import java.lang.ref.WeakReference;

public class PageFinishedExtension implements PageFinishedPoint, NodeAware<Page> {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Null until setNode runs; a null or cleared reference makes onPageFinish return before
     * logging.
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
    public void onPageFinish(PageFinishedContext context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "onPageFinish(com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext)", new java.lang.Class[]{PageFinishedContext.class}, java.lang.Void.TYPE).isSupported) {
            if (pageRef == null || pageRef.get() == null) {
                return;
            }
            NXLogger.d("NebulaXInt:LegacyPageFinishExtension", " onPageFinish historySize=" + context.historySize + " backBehavior=" + context.backBehavior);
            // Both conditions must hold. For example, historySize=2 with BACK goes on to the
            // close-button logic, while historySize=1, or any behavior other than BACK, leaves the
            // title bar untouched.
            if (context.historySize > 1 && BackBehavior.BACK == context.backBehavior) {
                //push back history and current page not first page ,show close
                String hideCloseButtonParams = BundleUtils.getString(pageRef.get().getStartParams(), H5Plugin.CommonEvents.HIDE_CLOSE_BUTTON);
                // The match ignores case, so YES or Yes also hide the button; any other value,
                // including null, shows it.
                if ("yes".equalsIgnoreCase(hideCloseButtonParams)) {
                    NXLogger.d("NebulaXInt:LegacyPageFinishExtension", "set hideCloseButton yes");
                } else {
                    NXLogger.d("NebulaXInt:LegacyPageFinishExtension", "set hideCloseButton no");
                    // send show close event
                    if (pageRef.get() instanceof H5Page) {
                        NXLogger.d("NebulaXInt:LegacyPageFinishExtension", " send  legacy H5_PAGE_SHOW_CLOSE");
                        // The request is sent through the TitleBarShowClosePoint extension point
                        // bound to this page node, not by calling a title bar directly.
                        ExtensionPoint.as(TitleBarShowClosePoint.class).node(pageRef.get()).create().showClose(true);
                    }
                }
            }
        }
    }

    @Override
    public void setNode(WeakReference<Page> pageRef) {
        this.pageRef = pageRef;
    }
}
