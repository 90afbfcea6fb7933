/*
 * Fragment that collects Disposables in one CompositeDisposable and disposes them all in
 * onDestroy. onCreate creates the container, and addSubscription creates it on demand if it is
 * still null. After disposal, removeAllSubscription and removeSubscription return without doing
 * anything. Each method is first offered to PatchProxy and skips its body when that reports
 * isSupported.
 */
package com.alipay.mobile.social.rxjava.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.social.rxjava.disposables.CompositeDisposable;
import com.alipay.mobile.social.rxjava.disposables.Disposable;

/**
 * Rx框架开发的BaseFragment，将注册的所有 Observer自动Unsubscribe。
 */
public class RxSocialBaseFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until onCreate or the first accepted addSubscription.
     */
    private CompositeDisposable subscriptions;

    public void addSubscription(Disposable o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
                "addSubscription(com.alipay.mobile.social.rxjava.disposables.Disposable)",
                new Class[]{Disposable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null and already disposed Disposables are ignored and never stored.
        if (o == null) {
            return;
        }
        if (o.isDisposed()) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(o);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false,
                "onCreate(android.os.Bundle)", new Class[]{Bundle.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        subscriptions = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Disposal runs after super.onDestroy(), the reverse of the activity's order.
        removeAllSubscription();
    }

    public void removeAllSubscription() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeAllSubscription()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (subscriptions != null) {
            // The isDisposed check keeps repeated calls from disposing twice.
            if (subscriptions.isDisposed()) {
                return;
            }
            subscriptions.dispose();

        }
    }

    public void removeSubscription(Disposable o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
                "removeSubscription(com.alipay.mobile.social.rxjava.disposables.Disposable)",
                new Class[]{Disposable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (subscriptions != null) {
            // Once the container is disposed, remove is skipped.
            if (subscriptions.isDisposed()) {
                return;
            }
            subscriptions.remove(o);
        }
    }

}
