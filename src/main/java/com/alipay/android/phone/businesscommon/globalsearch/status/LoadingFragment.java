/*
 * Shows a fixed loading layout with no views to bind and nothing to reset, reporting search type 2
 * like the other status pages.
 */
package com.alipay.android.phone.businesscommon.globalsearch.status;

import android.view.View;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;

/**
 * 加载中状态页面
 */
public final class LoadingFragment extends BaseSearchFragment {
    @Override
    public final void onReset() {
    }

    @Override
    protected final int getLayoutId() {
        return SearchResourceIds.LayoutIds.fragment_loading;
    }

    @Override
    protected final void initViews(View content) {
    }

    @Override
    public final int getSearchType() {
        return 2;
    }
}
