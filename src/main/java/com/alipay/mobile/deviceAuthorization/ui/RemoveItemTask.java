package com.alipay.mobile.deviceAuthorization.ui;

/** Drops the row of an authorization that its detail page removed, by its adapter index. */
final class RemoveItemTask implements Runnable {
    final AuthAdminActivity activity;
    final int index;

    RemoveItemTask(AuthAdminActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.adapter.authInfos.remove(index);
        activity.adapter.notifyDataSetChanged();
    }
}
