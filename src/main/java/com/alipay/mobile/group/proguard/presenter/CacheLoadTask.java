/*
 * Reads the cached community version and sends message 1000 to the presenter's handler with the
 * version, the cache flag and the community id, which starts the first server query. When cached
 * is "true", disk is skipped: the version is -1 and hasCache is cleared.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.os.Bundle;
import android.os.Message;

public final class CacheLoadTask implements Runnable {
    final String cached, key;
    final HomePresenter presenter;

    public CacheLoadTask(HomePresenter p, String cached, String key) {
        this.presenter = p;
        this.cached = cached;
        this.key = key;
    }

    @Override
    public final void run() {
        // readCachedVersion also sets presenter.hasCache, so the flag put in the bundle below
        // reflects that read.
        final int version = "true".equals(cached) ? -1 : presenter.readCachedVersion(key);
        if ("true".equals(cached)) {
            presenter.hasCache = false;
        }
        final Message message = new Message();
        message.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putInt("version_key", version);
        bundle.putBoolean("hasCache_key", presenter.hasCache);
        bundle.putString("community_key", presenter.communityId);
        message.setData(bundle);
        presenter.handler.sendMessage(message);
    }
}
