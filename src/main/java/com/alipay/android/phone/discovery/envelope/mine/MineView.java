/*
 * Contract for a mine-tab view that reports gift-message totals, coupon, page and total counts and
 * paging state, and accepts refresh and loadMore requests. It also takes errors, messages and
 * single-item updates, with each updated item identified by a string.
 */
package com.alipay.android.phone.discovery.envelope.mine;

import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.mobile.redenvelope.proguard.gift.GiftMessageManager;
import com.alipay.mobile.redenvelope.proguard.sync.SyncProcessor;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageSumResult;

public interface MineView {
    GiftMessageSumResult getGiftMessageSum();

    int getCouponCount();

    int getPageCount();

    GiftMessageManager getEnvelopeInfo();

    SyncProcessor getEnvelopeConfig();

    int getTotalCount();

    boolean hasMore();

    boolean isLoading();

    void loadMore();

    void refresh();

    void setTabIndex(int i);

    void showError(String str);

    void showMessage(String str);

    void updateItem(String str, ItemModel itemModel);
}
