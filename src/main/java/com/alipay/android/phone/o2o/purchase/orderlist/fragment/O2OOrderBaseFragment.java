/*
 * Base fragment for the order list pages that joins them to a scrollable container; by default it
 * offers no scrollable view.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.fragment;

import android.view.View;

import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableHelper;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;

public class O2OOrderBaseFragment extends O2oBaseFragment implements ScrollableHelper.ScrollableContainer {

    @Override
    public View getScrollableView() {
        return null;
    }
}
