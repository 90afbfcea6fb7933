/*
 * Stand-in for the part of RxJava 2 that the social modules carry under their own package
 * (com.alipay.mobile.social.rxjava), written from its callers: create, map, doOnNext,
 * debounce, throttleFirst, subscribeOn, observeOn and subscribe, with executor, io, single and
 * main-thread schedulers. Callbacks declare no checked exceptions, as the callers use them.
 */
package com.alipay.mobile.social.rxjava.disposables;

import java.util.LinkedHashSet;
import java.util.Set;

/** Holds disposables to stop them together; once disposed, whatever is added is disposed at once. */
public final class CompositeDisposable implements Disposable {
    private final Set<Disposable> disposables = new LinkedHashSet<Disposable>();
    private boolean disposed;

    public boolean add(Disposable d) {
        synchronized (this) {
            if (!disposed) {
                disposables.add(d);
                return true;
            }
        }
        d.dispose();
        return false;
    }

    /** Removes and disposes the disposable. */
    public boolean remove(Disposable d) {
        boolean removed;
        synchronized (this) {
            removed = disposables.remove(d);
        }
        if (removed) {
            d.dispose();
        }
        return removed;
    }

    /** Disposes what is held and keeps taking new ones. */
    public void clear() {
        Disposable[] all;
        synchronized (this) {
            all = disposables.toArray(new Disposable[0]);
            disposables.clear();
        }
        for (Disposable d : all) {
            d.dispose();
        }
    }

    @Override
    public void dispose() {
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
        }
        clear();
    }

    @Override
    public synchronized boolean isDisposed() {
        return disposed;
    }
}
