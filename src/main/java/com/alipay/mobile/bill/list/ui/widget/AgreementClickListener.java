package com.alipay.mobile.bill.list.ui.widget;

import android.view.ViewGroup;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageCreateCallback;

/**
 * The overview's H5 page is created: its content joins the tab's container and shows; without a
 * page the error view shows (its reload action tries again).
 */
final class AgreementClickListener implements H5PageCreateCallback {
    final BillOverviewFragment fragment;

    AgreementClickListener(BillOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreatePage(H5Page page) {
        this.fragment.loading = false;
        if (page == null || page.getContentView() == null || this.fragment.containerView == null) {
            // 1: error state
            this.fragment.setViewState(1);
            return;
        }
        this.fragment.h5Page = page;
        this.fragment.contentView = page.getContentView();
        this.fragment.containerView.addView(this.fragment.contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 0: the page
        this.fragment.setViewState(0);
    }
}
