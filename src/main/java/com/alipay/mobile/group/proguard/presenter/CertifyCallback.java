/*
 * Receives the name-certification result that JoinCallback asks for, and reloads the community
 * through loadFeeds whatever the result flags say. It uses the page view's current size, ids, page
 * index and feed id, plus the presenter's cache flag.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.os.Bundle;

import com.alipay.android.phone.namecertify.service.NameCertifyCallback;
import com.alipay.mobile.group.GroupContract.GroupPageView;

final class CertifyCallback implements NameCertifyCallback {
    final GroupPageView pageView;
    final JoinCallback callback;

    CertifyCallback(JoinCallback cb, GroupPageView v) {
        callback = cb;
        pageView = v;
    }

    @Override
    public final void onResult(boolean b, boolean certified, String faceProId, Bundle bundle) {
        callback.presenter.loadFeeds(new CommunityRefreshTask(callback.presenter.responsable, pageView.getPageSize(), callback.communityId, pageView.getCommunityId(), pageView.getPageIndex(), null, callback.presenter.hasCache, pageView.getFeedId()));
    }

}
