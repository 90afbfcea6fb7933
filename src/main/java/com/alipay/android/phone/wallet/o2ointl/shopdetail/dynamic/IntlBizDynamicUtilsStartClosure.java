package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure of the startActivity call in IntlBizDynamicUtils.showRecommends: the aspect
 * center runs it to start the page (startActivity_aroundBody0) with the context, intent and join
 * point that showRecommends packed.
 */
public final class IntlBizDynamicUtilsStartClosure extends AroundClosure {
    public IntlBizDynamicUtilsStartClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        IntlBizDynamicUtils.startActivity_aroundBody0((Context) state[0], (Intent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
