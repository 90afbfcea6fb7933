/*
 * AspectJ around closure whose run proceeds to ShareParentActivity.startActivityFromParent with
 * the activity and Intent held at indexes 1 and 2 of the constructor's array, returning null.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class ShareParentActivityClosure extends AroundClosure {
    public ShareParentActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] state) {
        Object[] args = this.state;
        ShareParentActivity.startActivityFromParent((ShareParentActivity) args[1], (Intent) args[2]);
        return null;
    }

}
