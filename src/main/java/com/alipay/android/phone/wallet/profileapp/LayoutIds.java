package com.alipay.android.phone.wallet.profileapp;

/** Layouts the generated activities of the module set as their content. */
public final class LayoutIds {
    public static final int momentsmgm_layout = R.layout.momentsmgm_layout;

    private LayoutIds() {
    }
}
