/*
 * Content search page that shows each dispatched result as a message titled with the query hint
 * received in attach, not as a list. It builds on ContentSearcher and overrides only its hooks:
 * the list background, result dispatch, the keyword check and the empty-input action.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.view.View;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ColorIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

public final class NewsFragment extends ContentSearcher {
    /**
     * The query hint from attach; until attach runs it is null and messages get a null title.
     */
    private String title;

    @Override
    public final int getSearchType() {
        return 512;
    }

    @Override
    protected final void initViews(View view) {
        super.initViews(view);
        // Expects the layout to contain a view with the list id and dereferences it without a
        // check.
        View rootView = view.findViewById(ViewIds.list);
        rootView.setBackgroundResource(ColorIds.search_item_default_color);
    }

    @Override
    public final void attach(SearchContext context, SearchArgs args) {
        super.attach(context, args);
        this.title = args.queryHint;
    }

    @Override
    protected final void dispatchResult(SearchRequest2 request, GlobalSearchModel payload) {
        // Each payload is shown as a message under this fragment's group id.
        String group = getGroupId();
        showMessage(group, title, request, payload);
    }

    @Override
    protected final boolean hasKeyword(String keyword) {
        // Any keyword counts as present, empty and null included.
        return true;
    }

    @Override
    protected final void onEmptyInput() {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
