/*
 * AspectJ around closure whose run proceeds to ShareParentActivity.startActivityWithContext using
 * the Context and Intent at indexes 1 and 2 of the constructor's array, then returns null.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class ShareParentContextClosure extends AroundClosure {
    public ShareParentContextClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] state) {
        Object[] args = this.state;
        ShareParentActivity.startActivityWithContext((Context) args[1], (Intent) args[2]);
        return null;
    }

}
