/*
 * Click listener that only forwards the tap to the fragment's openSearch and holds no state beyond
 * the fragment reference.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

final class OpenSearchClickListener implements View.OnClickListener {
    final PoiListFragment fragment;

    OpenSearchClickListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.openSearch();
    }
}
