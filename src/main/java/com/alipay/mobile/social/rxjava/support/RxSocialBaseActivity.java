/*
 * Base activity that collects Disposables in one CompositeDisposable and disposes them together
 * when the activity finishes or is destroyed. onCreate creates the container. addSubscription also
 * creates it on demand. Once the container is disposed, removeAllSubscription and
 * removeSubscription return without doing anything.
 */
package com.alipay.mobile.social.rxjava.support;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.social.rxjava.disposables.CompositeDisposable;
import com.alipay.mobile.social.rxjava.disposables.Disposable;

public abstract class RxSocialBaseActivity extends SocialBaseActivity {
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
        // Null and already disposed Disposables are dropped without being stored.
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
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "finish()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.finish();
        // This runs after super.finish(), and onDestroy runs it again. The second call returns
        // early because the container is already disposed.
        removeAllSubscription();
    }

    @Override
    public void onDestroy() {
        // Disposal comes before super.onDestroy(), and this method has no PatchProxy guard.
        removeAllSubscription();
        super.onDestroy();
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

    public void removeAllSubscription() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeAllSubscription()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (subscriptions != null) {
            // The isDisposed check means dispose is called at most once per container.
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
            if (subscriptions.isDisposed()) {
                return;
            }
            // Once the container is disposed, this call is skipped.
            subscriptions.remove(o);
        }
    }

}
