package com.alipay.mobile.homefeeds.helper;

import android.app.Activity;

import com.alipay.mobile.framework.LoadingCache.LoadingCacheUtil;
import com.alipay.mobile.homefeeds.view.HomeListView;

/**
 * When the home list's picture (the loading cache the next start shows) is saved on leaving the
 * app: see UserLeaveHintReceiver.
 */
final class SaveImageHelper {
    private SaveImageHelper() {
    }

    /** The cards the list shows now (its rows between the headers and the footers), at most limit. */
    static int calcSaveImageCount(Activity activity, HomeListView listView, int limit) {
        if (activity == null || listView == null || listView.getAdapter() == null) {
            return 0;
        }
        int cards = listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        int shown = Math.min(cards, listView.getLastVisiblePosition() - listView.getHeaderViewsCount() + 1);
        return Math.max(0, Math.min(shown, limit));
    }

    /** The saved picture no longer fits (another user, version, font size, density or language). */
    static boolean isForceSaveImage() {
        String userId = LoadingCacheUtil.obtainUserId();
        return !LoadingCacheUtil.checkCacheInfo("saveImage", LoadingCacheUtil.getCacheFromSp(userId), userId);
    }
}
