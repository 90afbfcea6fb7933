/*
 * View contract for a follow list screen. It receives followed accounts, followed items and
 * frequently used entries, toggles refreshing and per-item loading state, shows messages and
 * updates an ad holder.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel.AdViewHolder;
import com.alipay.mobile.pubsvc.life.model.bean.FollowItemShowModel;
import com.alipay.mobile.pubsvc.life.model.bean.FrequentlyItemShowModel;

import java.util.List;
import java.util.Map;

public interface FollowListView2 extends BaseView {
    void setItemLoading(String itemId, boolean loading);

    void showFollowAccount(FollowAccountShowModel followAccountShowModel);

    void showFollowAccounts(List<FollowAccountShowModel> list);

    /**
     * Variant that also takes string-keyed maps of counts and of texts alongside the accounts.
     */
    void showFollowAccounts(List<FollowAccountShowModel> list, Map<String, Integer> countMap, Map<String, String> textMap);

    void showFollowItems(List<FollowItemShowModel> list);

    void showFrequentItems(List<FrequentlyItemShowModel> list);

    /**
     * Flags say whether more remain, whether the data came from cache and whether to show a
     * header.
     */
    void showFrequentlyUsed(List<FrequentlyItemShowModel> list, boolean hasMore, boolean fromCache, boolean showHeader);

    void showMessage(String message);

    void showRefreshing();

    void hideRefreshing();

    void updateFeeds(AdViewHolder adViewHolder);
}
