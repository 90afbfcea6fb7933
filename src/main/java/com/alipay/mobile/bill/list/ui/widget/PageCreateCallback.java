package com.alipay.mobile.bill.list.ui.widget;

import android.view.ViewGroup;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageCreateCallback;

/**
 * The small tally's H5 page is created: its content joins the tab's container and shows; without
 * a page the error view shows (its reload action tries again).
 */
final class PageCreateCallback implements H5PageCreateCallback {
    final BillSmallTallyFragment fragment;

    PageCreateCallback(BillSmallTallyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreatePage(H5Page page) {
        this.fragment.loading = false;
        if (page == null || page.getContentView() == null || this.fragment.containerView == null) {
            this.fragment.showState(1);
            return;
        }
        this.fragment.h5Page = page;
        this.fragment.pageView = page.getContentView();
        this.fragment.containerView.addView(this.fragment.pageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.fragment.showState(0);
    }
}
