package com.alipay.android.phone.wallet.profileapp;

/** Views the generated activities of the module bind. */
public final class ViewIds {
    public static final int lv_push_msg = R.id.lv_push_msg;
    public static final int empty_tips = R.id.empty_tips;
    public static final int list_container = R.id.list_container;

    private ViewIds() {
    }
}
