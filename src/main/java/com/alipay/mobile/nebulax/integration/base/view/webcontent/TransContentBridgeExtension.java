/*
 * Exposes a bridge action, hideTransBack, that runs on the UI thread and asks the page's decor
 * view to hide its trans back when that view is a NebulaTransContent. The action finds the view
 * through getWebContent and reports success whether or not such a view exists. Each method first
 * offers the call to PatchProxy and returns the proxy's result instead of running its body when
 * the proxy marks the call supported.
 */
package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.ui.DecorView;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

public class TransContentBridgeExtension implements BridgeExtension {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }

    @AutoCallback
    @ThreadType(ThreadType.Policy.UI)
    @ActionFilter
    public BridgeResponse hideTransBack(@BindingNode(value = Page.class) Page page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "hideTransBack(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, BridgeResponse.class);
        if (result.isSupported) {
            return (BridgeResponse) result.result;
        }
        // A page whose decor view is null or of another type is left unchanged, yet the caller
        // still gets BridgeResponse.SUCCESS.
        NebulaTransContent content = getWebContent(page);
        if (content != null) {
            content.hideTransback();
        }

        return BridgeResponse.SUCCESS;
    }

    private NebulaTransContent getWebContent(Page page) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "getWebContent(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, NebulaTransContent.class);
        if (result.isSupported) {
            return (NebulaTransContent) result.result;
        }
        // A second proxy lookup under the name getDecorView can supply the decor view itself; when
        // it is not supported, the view comes from the page's context.
        PatchProxyResult decorViewResult = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "getDecorView(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, DecorView.class);
        DecorView decorView = decorViewResult.isSupported ? (DecorView) decorViewResult.result : page.getPageContext().getDecorView();
        // Anything that is not a NebulaTransContent, including null, yields null, so hideTransBack
        // skips the call.
        if (decorView != null && decorView instanceof NebulaTransContent) {
            return (NebulaTransContent) decorView;
        } else {
            return null;
        }
    }
}
