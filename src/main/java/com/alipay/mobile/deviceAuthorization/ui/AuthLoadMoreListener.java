package com.alipay.mobile.deviceAuthorization.ui;

/** The list's end reached: loads the next page (the adapter shows its loading footer). */
final class AuthLoadMoreListener implements AuthAdminActivity.LoadMoreListener {
    final AuthAdminActivity activity;

    AuthLoadMoreListener(AuthAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.isLoadingMore = true;
        activity.new LoadAuthListTask().execute();
    }
}
