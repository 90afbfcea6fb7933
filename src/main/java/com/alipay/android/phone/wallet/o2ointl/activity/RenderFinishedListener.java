package com.alipay.android.phone.wallet.o2ointl.activity;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;

/**
 * Runs after the adapter finishes rendering. It hides loading, shows the error state when the
 * adapter ended up empty, and scrolls back to the top.
 */
class RenderFinishedListener implements IntlBaseDynamicAdapter.OnFinishedListener {
    final ShopDetailDynamicActivity activity;

    RenderFinishedListener(ShopDetailDynamicActivity shopDetailDynamicActivity) {
        this.activity = shopDetailDynamicActivity;
    }

    @Override
    public void onFinished() {
        this.activity.hideLoading();
        // This state is computed again after rendering, because the Ready state set in onSuccess
        // does not guarantee that the adapter produced content.
        this.activity.updateError(null, this.activity.mAdapter.isHasContent() ? IntlBaseDynamicActivity.PageState.Ready : IntlBaseDynamicActivity.PageState.Error);
        this.activity.mRecyclerView.scrollToPosition(0);
    }
}
