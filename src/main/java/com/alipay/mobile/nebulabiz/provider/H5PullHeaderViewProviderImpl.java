/*
 * Supplies the container's pull-to-refresh header: it always builds an H5LottieHeaderView, and a
 * config switch decides whether the header is used at all.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5PullHeaderViewProvider;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.nebulabiz.view.H5LottieHeaderView;

public class H5PullHeaderViewProviderImpl implements H5PullHeaderViewProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup containerView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, containerView}, this, changeQuickRedirect, false, "createPullHeaderView(android.content.Context,android.view.ViewGroup)", new Class[]{Context.class, ViewGroup.class}, H5PullHeaderView.class);
        if (proxyResult.isSupported) {
            return (H5PullHeaderView) proxyResult.result;
        } else {
            return new H5LottieHeaderView(context, containerView);
        }
    }

    @Override
    public boolean enableUsePullHeader() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enableUsePullHeader()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            // Only a config value equal to NO, ignoring case, disables the header; a missing value
            // or any other value enables it, because equalsIgnoreCase(null) returns false.
            return !"NO".equalsIgnoreCase(NebulaBiz.getConfig("h5_enableLottiePullHeader"));
        }
    }
}
