package com.alipay.android.phone.wallet.o2ointl.activity;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;

/**
 * Runs after the adapter finishes rendering. It hides loading, shows the error state when the
 * adapter ended up empty, and scrolls back to the top.
 */
class ShopDetailDynamicActivity$4 implements IntlBaseDynamicAdapter.OnFinishedListener {
    final ShopDetailDynamicActivity val$activity;

    ShopDetailDynamicActivity$4(ShopDetailDynamicActivity shopDetailDynamicActivity) {
        this.val$activity = shopDetailDynamicActivity;
    }

    @Override
    public void onFinished() {
        this.val$activity.hideLoading();
        // This state is computed again after rendering, because the Ready state set in onSuccess
        // does not guarantee that the adapter produced content.
        this.val$activity.updateError(null, this.val$activity.mAdapter.isHasContent() ? IntlBaseDynamicActivity.PageState.Ready : IntlBaseDynamicActivity.PageState.Error);
        this.val$activity.mRecyclerView.scrollToPosition(0);
    }
}
