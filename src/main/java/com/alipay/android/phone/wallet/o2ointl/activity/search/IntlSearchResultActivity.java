/*
 * Shows search results for a query on top of the shared dynamic page by overriding its hooks.
 * initParams sets the page type and reads the search hint, location and source from the Intent.
 * fillExtParams adds the source and the query to the request parameters. initUI turns the search
 * bar into a button that reopens the search input page with the current query, and it hides the
 * normal title bar. updateFinishError maps a finished load with no content to an empty state
 * carrying a not-found error.
 */
package com.alipay.android.phone.wallet.o2ointl.activity.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.activity.IntlBaseDynamicActivity.PageState;
import com.alipay.android.phone.wallet.o2ointl.activity.IntlCommonDynamicPageActivity;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;

import java.util.Map;

public class IntlSearchResultActivity extends IntlCommonDynamicPageActivity {
    private String searchHintText;
    private String searchHintQuery;
    private String searchHintUrl;
    /**
     * Search source from the "searchSrc" extra; it is sent with request parameters and click
     * tracking.
     */
    private String searchSource;//搜索词来源
    @Override
    protected void fillExtParams(Map<String, String> param) {
        super.fillExtParams(param);
        // The source is added only when non-empty, while name is always put, even when mQuery is
        // null.
        if (!TextUtils.isEmpty(searchSource)) {
            param.put("searchSource", searchSource);
        }
        param.put("name", mQuery);
    }

    @Override
    protected void initParams(Intent intent) {
        super.initParams(intent);
        // Fixed page type for this results page, set after super so it replaces any value the base
        // assigned.
        mRequest.pageType = "b5956";
        searchHintText = intent.getStringExtra("search_hint_text");
        searchHintQuery = intent.getStringExtra("search_hint_query");
        searchHintUrl = intent.getStringExtra("search_hint_url");
        mLongitude = IntlUtils.parserDouble(intent.getStringExtra("longitude"));
        mLatitude = IntlUtils.parserDouble(intent.getStringExtra("latitude"));
        searchSource = intent.getStringExtra("searchSrc");
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Shared by the bar, its edit field and its clear button, so tapping any of them leaves
        // the results and returns to search input rather than editing here.
        View.OnClickListener onClicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters repeated taps so one burst cannot open several search pages.
                if (!CommonUtils.isFastClick()) {
                    IntlSpmTracker.newInstance(getSpmHandler(), "a108.b5956.c13722.d25296")
                            .addExtParam("searchSource", searchSource)
                            .addExtParam("name", mQuery)
                            .click(IntlSearchResultActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(IntlSearchResultActivity.this, O2oIntlSearchActivity.class);
                    intent.putExtra("query", mQuery);
                    intent.putExtra("city_id", mCityCode);
                    intent.putExtra("search_hint_text", searchHintText);
                    intent.putExtra("search_hint_query", searchHintQuery);
                    intent.putExtra("search_hint_url", searchHintUrl);
                    // CLEAR_TOP brings an existing search activity in the back stack forward and
                    // removes the activities above it, instead of stacking a new copy; this page
                    // then finishes itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AlipayUtils.startActivity(intent);
                    finish();
                }

            }
        };
        IntlSpmTracker.newInstance(getSpmHandler(), "a108.b5956.c13722.d25296")
                .setViewSpmTag(searchBar);
        searchBar.setOnClickListener(onClicklistener);
        searchBar.getSearchEditView().setOnClickListener(onClicklistener);
        searchBar.getClearButton().setOnClickListener(onClicklistener);
        searchBar.setVisibility(View.VISIBLE);
        // Not focusable, so a tap reaches the click listener instead of opening the keyboard on
        // this page.
        searchBar.getSearchEditView().setFocusable(false);
        // Falls back to the default hint string when no hint extra was given; this relies on
        // initParams having run before initUI.
        searchBar.getSearchEditView().setHint(TextUtils.isEmpty(searchHintText) ? getString(R.string.intl_home_title_bar_search_hint) : searchHintText);
        searchBar.getSearchEditView().setText(mQuery);
        mTitleBar.setVisibility(View.GONE);
        mTitleBarLineView.setVisibility(View.GONE);
        IntlSpmTracker.newInstance(getSpmHandler(), "a108.b5956.c13722")
                .exposure(this);
    }

    @Override
    protected void updateFinishError() {

        // There are only two outcomes: Ready with a null error when the adapter has content,
        // otherwise Empty with a SHOP_NOT_FOUND error. The Error state set here is always replaced
        // below.
        PageState state =
                mAdapter.isHasContent() ? PageState.Ready : PageState.Error;
        O2oError error = null;
        if (state == PageState.Error) {
            state = PageState.Empty;
            error = new O2oError();
            error.errorCode = "SHOP_NOT_FOUND";
            error.errorMessage = getString(R.string.search_result_data_empty_with_query);
        }
        updateError(error, state);
    }
}
