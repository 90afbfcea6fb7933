/*
 * Drives the search page by binding the activity's views and adapters in the constructor and
 * leaving the actual requests to subclasses that genSearchDelegate picks. After init(), typing a
 * non-empty keyword resets paging, requests a first page of search results and shows the search
 * list, while clearing the box shows the recommendation list again. Replies arrive through
 * onRequestSuccess or onRequestFail, which clear the loading flags. onScrollStateChanged sets
 * those flags before it asks for a next page once the last visible row is the load-more row.
 * onDestroy drops the views and adapters, so the delayed check in checkList tests them before use.
 */
package com.alipay.android.phone.o2o.lifecircle.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.lifecircle.search.merchant.LcSearchMerchantDelegate;
import com.alipay.android.phone.o2o.lifecircle.search.merchant.LcSearchNearbyMerchantDelegate;
import com.alipay.android.phone.o2o.lifecircle.search.question.LcSearchQuestionDelegate;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.view.KeyboardListenRelativeLayout;
import com.alipay.android.phone.o2o.lifecircle.widget.LcSearchBar;
import com.alipay.android.phone.o2o.lifecircle.widget.LoadMoreData;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APEditText;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;

public abstract class BaseLcSearchDelegate implements AbsListView.OnScrollListener {
    /**
     * Paging of the recommendation list through the nearby adapter runs only while this is true.
     */
    public boolean isJustForNearbyFlag = false;
    /**
     * Cleared whenever a fresh keyword search starts and whenever a next search page is requested
     * from a scroll.
     */
    public boolean hasMore = false;
    /**
     * Cleared just before a next page of nearby results is requested.
     */
    protected boolean hasMoreForNearby = false;
    /** 当前的搜索关键词展示的数量，用于分页加载*/
    public int showNumber = 0;
    /** 当前附近的搜索关键词展示的数量，用于分页加载*/
    public int showNumberForNearby = 0;
    /**所在城市*/
    public TextView mTextViewCity;
    /** 当前上下文环境 */
    public LifeCircleSearchActivity mContext;
    /** 当前的请求数据结果 */
    protected Object mLastRequestRes;
    public LcSearchBar mSearchBar;
    public AUTitleBar mTitleBar;
    /** Search页面搜索框 */
    protected APEditText mSearchInputView;
    /** 推荐问题 */
    public ListView mRecommendListView;
    /** 搜索结果问题 */
    public ListView mSearchListView;
    /** 无结果 */
    protected View mEmptyView;
    protected TextView mEmptyTextView;
    public LcSearchAdapter mRecommendAdapter;
    /**
     * Its count and items are matched against the rows of mRecommendListView when nearby results
     * are paged.
     */
    public LcNearbySearchAdapter mLcNearbySearchAdapter;
    /** {@link #mRecommendListView}中的Header View */
    public View mRecommendHeader;
    /**
     * Removed from mSearchListView when a search request fails.
     */
    public View mSearchHeader;
    public LcSearchAdapter mSearchAdapter;
    private KeyboardListenRelativeLayout mKeyboardLayout;
    /** 列表是否正在加载数据 */
    private boolean mIsSearchLoading = false;
    /**
     * Guards the nearby next-page request the same way mIsSearchLoading guards search paging; it
     * is cleared on every success and every failure.
     */
    private boolean mIsNearbyLoading = false;
    /**
     * The activity must already hold a content view with all these ids, because every view is
     * looked up there; the two headers are inflated but not attached here.
     */
    public BaseLcSearchDelegate(LifeCircleSearchActivity context) {
        mContext = context;
        mSearchBar = (LcSearchBar) mContext.findViewById(R.id.search_bar);
        mTitleBar = (AUTitleBar) mContext.findViewById(R.id.title_bar);
        mTextViewCity = (TextView) mContext.findViewById(R.id.city);
        mSearchInputView = mSearchBar.getSearchInputEdit();
        final boolean isQuestion = this instanceof LcSearchQuestionDelegate;
        if (isQuestion) {
            // Only question search tags the title bar's back button.
            SpmMonitorWrap.setViewSpmTag("a13.b2173.c4811.d7548", mTitleBar.getBackButton());
        }
        SpmMonitorWrap.setViewSpmTag(isQuestion ? "a13.b2173.c4812.d7549" : "a13.b2278.c5021.d7909", mSearchInputView);
        mKeyboardLayout = (KeyboardListenRelativeLayout) mContext.findViewById(R.id.search_layout);
        mKeyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // Only state -3 logs a click on the search box tag; every other keyboard state is
                // ignored.
                switch(state) {
                    case -3:
                        SpmMonitorWrap.behaviorClick(mContext,
                                isQuestion ? "a13.b2173.c4812.d7549" : "a13.b2278.c5021.d7909");
                        break;
                }
            }
        });
        mRecommendListView = (ListView) mContext.findViewById(R.id.recommend_listview);
        mSearchListView = (ListView) mContext.findViewById(R.id.search_listview);
        mEmptyView = mContext.findViewById(R.id.empty_view);
        mEmptyTextView = (TextView)mEmptyView.findViewById(R.id.empty_view_title);
        mRecommendAdapter = new LcSearchAdapter(getContext());
        mLcNearbySearchAdapter = new LcNearbySearchAdapter(getContext());
        mRecommendHeader = LayoutInflater.from(mContext).inflate(R.layout.lc_search_page_header, null);
        mSearchHeader = LayoutInflater.from(mContext).inflate(R.layout.lc_search_page_header, null);
        mSearchAdapter = new LcSearchAdapter(getContext());
        // Both lists report to this object so either can be paged and any scroll hides the
        // keyboard.
        mSearchListView.setOnScrollListener(this);
        mRecommendListView.setOnScrollListener(this);
    }
    /**
     * TextUtils.equals accepts null, so a null or unknown target falls through and returns null.
     */
    public static BaseLcSearchDelegate genSearchDelegate(LifeCircleSearchActivity context, String target) {
        if (TextUtils.equals(target, "searchMerchant")) {
            return new LcSearchMerchantDelegate(context);
        } else if (TextUtils.equals(target, "searchQuestion")) {
            return new LcSearchQuestionDelegate(context);
        }else if (TextUtils.equals(target, "searchMerchantForNearby")) {
            return new LcSearchNearbyMerchantDelegate(context);
        }
        return null;
    }
    /**检查列表数据需不需要更多翻页*/
    public void checkList(final boolean morePage) {
        // The 50 ms delay gives the list time to lay out the new rows before visible positions are
        // read.
        mSearchListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing once the activity is finishing or onDestroy has cleared the list or
                // adapter.
                if ((mContext != null) && mContext.isFinishing()) {
                    return;
                }
                if (mSearchListView == null || mSearchAdapter == null) {
                    return;
                }
                // Counts visible rows minus one: with positions 0 to 9 on screen this is 9, and
                // with 10 adapter items it equals count - 1, so the whole list fits and no user
                // scroll could reach the load-more row.
                final int lastElementVisible = mSearchListView.getLastVisiblePosition() - mSearchListView.getFirstVisiblePosition();
                if (lastElementVisible == mSearchAdapter.getCount() - 1) {
                    if (morePage) {
                        // Runs the same paging check a real scroll would, so a short first page
                        // still loads the next one.
                        onScrollStateChanged(mSearchListView, SCROLL_STATE_IDLE);
                    }
                }
            }
        }, 50l);
    }
    public LifeCircleSearchActivity getContext() {
        return mContext;
    }
    /**
     * Reads the live text of the box, not the keyword of the last request.
     */
    public String getSearchKeyWord() {
        return mSearchBar.getSearchInputEdit().getText().toString();
    }
    /**
     * Text for the empty view when a search fails without its own message.
     */
    public abstract String getSearchEmptyStr();
    public int getShowNumber() {
        return showNumber;
    }

    public int getShowNumberForNearby() {
        return showNumberForNearby;
    }

    /** 取消输入框键盘输入 */
    public void hiddenInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchInputView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /** 初始化Delegate*/
    public void init() {
        mSearchInputView.addTextChangedListener(new TextWatcher() {
            // Last keyword acted on; starting at null means the first change, even to empty text,
            // is handled.
            String searchBefore = null;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = "";
                // Null or empty text becomes "", so the later equals call never sees null.
                if (!TextUtils.isEmpty(s)) {
                    keyword = s.toString();
                }
                // A change that leaves the text equal to the last handled keyword sends no new
                // request.
                if (!keyword.equals(searchBefore)) {
                    searchBefore = keyword;
                    if (!TextUtils.isEmpty(keyword)) {
                        // Paging state is reset before requestSearchData(false) asks for a first
                        // page.
                        hasMore = false;
                        showNumber = 0;
                        requestSearchData(false);
                        mSearchListView.setVisibility(View.VISIBLE);
                        mRecommendListView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mRecommendListView.setVisibility(View.VISIBLE);
                        mSearchListView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Recommendations are requested once, when the delegate is initialised.
        requestRecommendData();
    }
    /**
     * Each adapter is destroyed, which drops its context, rows and models, before its reference is
     * cleared.
     */
    public void onDestroy() {
        mContext = null;
        mSearchListView = null;
        if (mSearchAdapter != null) {
            mSearchAdapter.destroy();
            mSearchAdapter = null;
        }
        mRecommendListView = null;
        if (mRecommendAdapter != null) {
            mRecommendAdapter.destroy();
            mRecommendAdapter = null;
        }
        if(mLcNearbySearchAdapter != null){
        	mLcNearbySearchAdapter.destroy();
        	mLcNearbySearchAdapter = null;
        }
        mSearchBar = null;
        mSearchHeader = null;
        mSearchInputView = null;
        mRecommendHeader = null;
        mLastRequestRes = null;
        mTitleBar = null;
        mEmptyView = null;
        mEmptyTextView = null;
    }
    /**
     * The nearby loading flag is cleared for every failure; a recommendation failure changes
     * nothing else.
     */
    public void onRequestFail(boolean isRecommend, String failCode, String failStr) {
    	mIsNearbyLoading = false;
        if(!isRecommend){
        	// 其实只考虑搜索query的索引
        	mIsSearchLoading = false;
        	mEmptyView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            // Uses the failure message when one is given, otherwise the subclass's empty-result
            // text.
            mEmptyTextView.setText(TextUtils.isEmpty(failStr) ? getSearchEmptyStr() : failStr);
            // Removes the header only when the list has at least one header.
            if (mSearchListView.getHeaderViewsCount() > 0){
                mSearchListView.removeHeaderView(mSearchHeader);
            }
            if (mSearchAdapter != null) {
                mSearchAdapter.clear();
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Stores the reply and clears both loading flags so a later scroll can page again; it does not
     * touch the adapters.
     */
    public void onRequestSuccess(boolean isRecommend, Object requestResult, Map<String, TemplateModel> templateModelMap, String keyWord,
                                 boolean isLoadMore) {
        mLastRequestRes = requestResult;
        mIsSearchLoading = false;
        mIsNearbyLoading = false;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example with one header and 21 search rows whose last is the load-more row: last visible
        // position 21 minus 1 header gives 20 = count - 1, and item 20 is LoadMoreData, so the
        // next page is requested.
        if (view == mSearchListView && scrollState == SCROLL_STATE_IDLE && mSearchAdapter != null && mSearchAdapter.hasData()
                && view.getLastVisiblePosition() - mSearchListView.getHeaderViewsCount() == mSearchAdapter.getCount() - 1
                && mSearchAdapter.getItem(view.getLastVisiblePosition() - mSearchListView.getHeaderViewsCount()) instanceof LoadMoreData) {
            // While a page is in flight, further idle scrolls at the bottom send nothing.
            if (!mIsSearchLoading) {
                hasMore = false;
                mIsSearchLoading = true;
                requestSearchData(true);
            }
        }
        if(isJustForNearbyFlag && view.equals(mRecommendListView) && scrollState == SCROLL_STATE_IDLE && mLcNearbySearchAdapter != null && mLcNearbySearchAdapter.hasData()
                && view.getLastVisiblePosition() - mRecommendListView.getHeaderViewsCount() == mLcNearbySearchAdapter.getCount() - 1
                && mLcNearbySearchAdapter.getItem(view.getLastVisiblePosition() - mRecommendListView.getHeaderViewsCount()) instanceof LoadMoreData){
        	if(!mIsNearbyLoading){
        		hasMoreForNearby = false;
                mIsNearbyLoading = true;
                requestRecommendDataForNearby(true);
        	}
        }
        // Hides the keyboard on every scroll state change, including the start of a drag.
        hiddenInputMethod();
    }
    public abstract void requestRecommendData();
    public abstract void requestSearchData(boolean isLoadMore);
    /**
     * Does nothing by default; nearby paging needs a subclass that overrides it.
     */
    public void requestRecommendDataForNearby(boolean isLoadMore){};
}
