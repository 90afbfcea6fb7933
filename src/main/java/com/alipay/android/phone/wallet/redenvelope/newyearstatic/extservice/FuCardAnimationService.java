/*
 * Abstract external-service contract for a Fu card animation: showAnimation takes a context, a
 * container, a view and a boolean flag, and reports completion through fuCardAnimationListener.
 * Implementations decide what the flag controls.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class FuCardAnimationService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FuCardAnimationService() {
    }

    public abstract void showAnimation(Context context, ViewGroup container, View view, boolean flag, fuCardAnimationListener listener);

    public interface fuCardAnimationListener {
        void onFuCardAnimationFinish();
    }
}
