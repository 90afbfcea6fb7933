/*
 * Exposes actions for web-content pages as bridge calls. Each action resolves the page's decor
 * view through resolveDecorView and getWebContent2. Only when that view is a NebulaWebContent does
 * the action write a flag or call a method on it. Every method first asks PatchProxy.proxy whether
 * the call is handled elsewhere; when isSupported is true, that result is used and the body below
 * is skipped. Pages whose decor view is another DecorView, such as NebulaTransContent, get null
 * from getWebContent2, so these actions do nothing on them.
 */
package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.ui.DecorView;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

/**
 * Holds no per-instance state; every effect lands on the page's decor view or goes out as a page
 * event.
 */
public class ContentBridgeExtension implements BridgeExtension {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class; the method
     * bodies run only when the returned result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public void bounceTopColor(@BindingParam("value") String color, @BindingNode(Page.class) Page page) {
        // The color arrives as a decimal integer string. "16777215" parses and is applied as that
        // int. "#FFFFFF" or null makes Integer.parseInt throw, which sets error and leaves the
        // bounce color untouched.
        if (!PatchProxy.proxy(new Object[]{color, page}, this, changeQuickRedirect, false, "bounceTopColor(java.lang.String,com.alipay.mobile.nebulax.app.Page)", new Class[]{String.class, Page.class}, Void.TYPE).isSupported) {
            boolean error = false;
            int colorInt = 0;
            try {
                colorInt = Integer.parseInt(color);
            } catch (Exception e) {
                error = true;
            }
            NebulaWebContent webContent = getWebContent2(page);
            if (!error && webContent != null) {
                webContent.setBounceTopColor(colorInt);
            }
        }
    }

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public void closeWebview(@BindingNode(Page.class) Page page) {
        // Assumes the bound page implements INebulaPage. No decor view lookup is made, so the
        // "h5PageClose" event is sent with no payload for any content type.
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "closeWebview(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, Void.TYPE).isSupported) {
            ((INebulaPage) page).sendEvent("h5PageClose", null);
        }
    }

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public void showProgressBar_fallback(@BindingNode(Page.class) Page page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "showProgressBar_fallback(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, Void.TYPE).isSupported) {
            NebulaWebContent webContent = getWebContent2(page);
            if (webContent != null) {
                // 0 is View.VISIBLE. Unlike showProgressBar, this action takes no argument and
                // only ever shows the bar.
                webContent.progressBar.setVisibility(0);
            }
        }
    }

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public void showProgressBar(@BindingParam("showProgress") boolean showProgress, @BindingNode(Page.class) Page page) {
        // Because of the && !showProgress short-circuit, a true argument does nothing. Only false
        // reaches the body, which sets the bar to 8 (View.GONE).
        if (!PatchProxy.proxy(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0), page}, this, changeQuickRedirect, false, "showProgressBar(boolean,com.alipay.mobile.nebulax.app.Page)", new Class[]{Boolean.TYPE, Page.class}, Void.TYPE).isSupported && !showProgress) {
            NebulaWebContent webContent = getWebContent2(page);
            if (webContent != null) {
                webContent.progressBar.setVisibility(8);
            }
        }
    }

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public BridgeResponse setPullDownText(@BindingParam("pullDownText") String text, @BindingNode(Page.class) Page page) {
        // Unlike the void actions, this returns a BridgeResponse. It returns SUCCESS even when the
        // text is empty or there is no NebulaWebContent to update.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, page}, this, changeQuickRedirect, false, "setPullDownText(java.lang.String,com.alipay.mobile.nebulax.app.Page)", new Class[]{String.class, Page.class}, BridgeResponse.class);
        if (proxy.isSupported) {
            return (BridgeResponse) proxy.result;
        }
        NebulaWebContent webContent = getWebContent2(page);
        if (!(TextUtils.isEmpty(text) || webContent == null)) {
            // Runs NebulaWebContent's own setPullDownText body inline, guarded by that class's
            // redirect field. The text is stored in pullDownText and shown on the provider as a
            // single line, with TruncateAt.END ellipsis on overflow. The provider's logo and uc
            // values are cleared to null.
            if (!PatchProxy.proxy(new Object[]{text}, webContent, NebulaWebContent.changeQuickRedirect, false, "setPullDownText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                webContent.pullDownText = text;
                webContent.provider.setProviderText(text);
                webContent.provider.getH5ProviderDomain().setMaxLines(1);
                webContent.provider.getH5ProviderDomain().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                webContent.provider.setProviderLogo(null);
                webContent.provider.setProviderUc(null);
            }
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public void showDomain(@BindingParam("showDomain") boolean show, @BindingNode(Page.class) Page page) {
        if (!PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), page}, this, changeQuickRedirect, false, "showDomain(boolean,com.alipay.mobile.nebulax.app.Page)", new Class[]{Boolean.TYPE, Page.class}, Void.TYPE).isSupported) {
            NebulaWebContent webContent = getWebContent2(page);
            if (webContent != null) {
                // Only the field is written. Nothing here refreshes the view, unlike pullRefresh,
                // which calls updateProvider.
                webContent.showDomain = show;
            }
        }
    }

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public void pullRefresh(@BindingParam("pullRefresh") boolean show, @BindingNode(Page.class) Page page) {
        if (!PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), page}, this, changeQuickRedirect, false, "pullRefresh(boolean,com.alipay.mobile.nebulax.app.Page)", new Class[]{Boolean.TYPE, Page.class}, Void.TYPE).isSupported) {
            NebulaWebContent webContent = getWebContent2(page);
            if (webContent != null) {
                // The flag is written before updateProvider so that the provider refresh sees the
                // new value.
                webContent.pullRefresh = show;
                webContent.updateProvider();
            }
        }
    }

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public void callPullDown(@BindingParam("canPullDown") boolean canPullDown, @BindingNode(Page.class) Page page) {
        if (!PatchProxy.proxy(new Object[]{new Byte(canPullDown ? (byte) 1 : (byte) 0), page}, this, changeQuickRedirect, false, "callPullDown(boolean,com.alipay.mobile.nebulax.app.Page)", new Class[]{Boolean.TYPE, Page.class}, Void.TYPE).isSupported) {
            NebulaWebContent webContent = getWebContent2(page);
            if (webContent != null) {
                // Stored only; no provider update follows, so any visible change depends on
                // NebulaWebContent reading the flag later.
                webContent.canPullDown = canPullDown;
            }
        }
    }

    @ActionFilter
    @ThreadType(ThreadType.Policy.UI)
    @AutoCallback
    public void restorePullToRefresh(@BindingNode(Page.class) Page page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "restorePullToRefresh(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, Void.TYPE).isSupported) {
            NebulaWebContent webContent = getWebContent2(page);
            if (webContent != null) {
                webContent.restorePullToRefresh();
            }
        }
    }

    private NebulaWebContent getWebContent2(Page page) {
        // Returns the page's decor view cast to NebulaWebContent. Returns null when the page has
        // no decor view or has one of another type; every caller treats null as nothing to do.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "getWebContent(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, NebulaWebContent.class);
        if (proxy.isSupported) {
            return (NebulaWebContent) proxy.result;
        }
        NebulaWebContent webContent = null;
        DecorView decorView = resolveDecorView(page);
        if (!(decorView == null || !(decorView instanceof NebulaWebContent))) {
            webContent = (NebulaWebContent) decorView;
        }
        return webContent;
    }

    private DecorView resolveDecorView(Page page) {
        // Requires a non-null page whose page context is available, since both are dereferenced
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "getDecorView(com.alipay.mobile.nebulax.app.Page)", new Class[]{Page.class}, DecorView.class);
        if (proxy.isSupported) {
            return (DecorView) proxy.result;
        }
        return page.getPageContext().getDecorView();
    }

    /**
     * Lifecycle callbacks with no work, since the extension keeps no state between calls.
     */
    @Override
    public void onInitialized() {
    }

    @Override
    public Permission permit() {
        // No Permission object is supplied for these actions.
        return null;
    }

    @Override
    public void onFinalized() {
    }
}
