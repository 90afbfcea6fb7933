/*
 * AspectJ around closure whose run returns ShareParentActivity.getInstalledPackages called with
 * the PackageManager at index 1 of the constructor's array and the index 2 value unboxed to int by
 * Conversions.intValue.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.content.pm.PackageManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public final class ShareParentPackageClosure extends AroundClosure {
    public ShareParentPackageClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] state) {
        Object[] args = this.state;
        return ShareParentActivity.getInstalledPackages((PackageManager) args[1], Conversions
            .intValue(args[2]));
    }

}
