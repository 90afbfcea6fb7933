/*
 * Wraps H5ViewHolder so that each of its getters, setters and refreshView can be answered by
 * PatchProxy before the inherited code runs. Every override makes the same two-step call: it
 * passes its arguments, this instance, the shared static changeQuickRedirect, a signature string
 * and the parameter and return types to PatchProxy.proxy. If the result reports isSupported, that
 * result is used and the superclass is skipped. Otherwise the call falls through to H5ViewHolder
 * unchanged. The class holds no state of its own, so whatever the holder stores lives in the
 * superclass.
 */
package com.alipay.mobile.nebulax.integration.base.legacy;

import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.tabbar.H5PageTabBar;
import com.alipay.mobile.nebulacore.ui.H5TransWebContent;
import com.alipay.mobile.nebulacore.ui.H5ViewHolder;
import com.alipay.mobile.nebulacore.ui.H5WebContent;
import com.alipay.mobile.nebulacore.view.H5FontBar;
import com.alipay.mobile.nebulacore.view.H5NavigationBar;

public class H5ViewHolderAdapter extends H5ViewHolder {
    /**
     * Shared by every instance and passed to every PatchProxy.proxy call in this class. Nothing
     * here assigns it, so it keeps whatever value outside code gives this public static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public H5FontBar getH5FontBar() {
        // No arguments are passed, so both arrays are empty. H5FontBar.class is the expected
        // return type, and the string names the method exactly as written.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5FontBar()", new Class[0], H5FontBar.class);
        // The cast relies on proxy.result being an H5FontBar. Any other type would throw
        // ClassCastException here instead of falling back to the superclass.
        return proxy.isSupported ? (H5FontBar)proxy.result : super.getH5FontBar();
    }

    @Override
    public H5LoadingView getH5LoadingView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5LoadingView()", new Class[0], H5LoadingView.class);
        return proxy.isSupported ? (H5LoadingView)proxy.result : super.getH5LoadingView();
    }

    @Override
    public H5NavigationBar getH5NavBar() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5NavBar()", new Class[0], H5NavigationBar.class);
        return proxy.isSupported ? (H5NavigationBar)proxy.result : super.getH5NavBar();
    }

    @Override
    public H5PageImpl getH5Page() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5Page()", new Class[0], H5PageImpl.class);
        return proxy.isSupported ? (H5PageImpl)proxy.result : super.getH5Page();
    }

    @Override
    public H5PageTabBar getH5Tabbar() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5Tabbar()", new Class[0], H5PageTabBar.class);
        return proxy.isSupported ? (H5PageTabBar)proxy.result : super.getH5Tabbar();
    }

    @Override
    public H5TransWebContent getH5TransWebContainer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5TransWebContainer()", new Class[0], H5TransWebContent.class);
        return proxy.isSupported ? (H5TransWebContent)proxy.result : super.getH5TransWebContainer();
    }

    @Override
    public H5WebContent getH5WebContainer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5WebContainer()", new Class[0], H5WebContent.class);
        // The return type H5WebContent differs from getH5WebContent below, which returns a plain
        // View. The descriptor class in each proxy call follows its own method's return type.
        return proxy.isSupported ? (H5WebContent)proxy.result : super.getH5WebContainer();
    }

    @Override
    public View getH5WebContent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5WebContent()", new Class[0], View.class);
        // Each signature string and Class array matches this method's declaration. If a getter's
        // name or return type changes, its descriptor arguments should change with it so they
        // still describe the same method.
        return proxy.isSupported ? (View)proxy.result : super.getH5WebContent();
    }

    @Override
    public ViewGroup getRootView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRootView()", new Class[0], ViewGroup.class);
        return proxy.isSupported ? (ViewGroup)proxy.result : super.getRootView();
    }

    @Override
    public void refreshView() {
        // Void methods pass Void.TYPE as the return type and ignore proxy.result. Only isSupported
        // decides whether super.refreshView() runs.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshView()", new Class[0], Void.TYPE).isSupported) {
            super.refreshView();
        }

    }

    @Override
    public void setH5FontBar(H5FontBar bar) {
        // A setter's argument is wrapped in the Object array, and its declared type goes in the
        // Class array in the same position. The signature string uses the fully qualified
        // parameter type.
        if (!PatchProxy.proxy(new Object[]{bar}, this, changeQuickRedirect, false, "setH5FontBar(com.alipay.mobile.nebulacore.view.H5FontBar)", new Class[]{H5FontBar.class}, Void.TYPE).isSupported) {
            // Reached only when the proxy declines. If it reports isSupported, the superclass
            // never receives bar, and a later getH5FontBar falling through to super will not see
            // this value.
            super.setH5FontBar(bar);
        }

    }

    @Override
    public void setH5NavBar(H5NavigationBar bar) {
        if (!PatchProxy.proxy(new Object[]{bar}, this, changeQuickRedirect, false, "setH5NavBar(com.alipay.mobile.nebulacore.view.H5NavigationBar)", new Class[]{H5NavigationBar.class}, Void.TYPE).isSupported) {
            super.setH5NavBar(bar);
        }

    }

    @Override
    public void setH5Page(H5PageImpl page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "setH5Page(com.alipay.mobile.nebulacore.core.H5PageImpl)", new Class[]{H5PageImpl.class}, Void.TYPE).isSupported) {
            super.setH5Page(page);
        }

    }

    @Override
    public void setH5Tabbar(H5PageTabBar bar) {
        if (!PatchProxy.proxy(new Object[]{bar}, this, changeQuickRedirect, false, "setH5Tabbar(com.alipay.mobile.nebulacore.tabbar.H5PageTabBar)", new Class[]{H5PageTabBar.class}, Void.TYPE).isSupported) {
            super.setH5Tabbar(bar);
        }

    }

    @Override
    public void setH5TransWebContainer(H5TransWebContent content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, "setH5TransWebContainer(com.alipay.mobile.nebulacore.ui.H5TransWebContent)", new Class[]{H5TransWebContent.class}, Void.TYPE).isSupported) {
            super.setH5TransWebContainer(content);
        }

    }

    @Override
    public void setH5WebContainer(H5WebContent content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, "setH5WebContainer(com.alipay.mobile.nebulacore.ui.H5WebContent)", new Class[]{H5WebContent.class}, Void.TYPE).isSupported) {
            super.setH5WebContainer(content);
        }

    }

    @Override
    public void setH5WebContent(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setH5WebContent(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setH5WebContent(view);
        }

    }

    @Override
    public void setRootView(ViewGroup group) {
        // The signature string uses android.view.ViewGroup and the Class array holds
        // ViewGroup.class. Both describe the declared parameter, not the runtime class of group.
        if (!PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, "setRootView(android.view.ViewGroup)", new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            super.setRootView(group);
        }

    }
}
