package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.poiselect.adapter.PoiListAdapter;
import com.alipay.mobile.beehive.poiselect.util.Constants;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APSocialSearchBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

/**
 * The place picker's keyword search page: the keyword typed in the search bar (searched 300 ms
 * after typing stops, on the keyboard's search key or the search button) is searched around the
 * picker's point, 20 places a page and 100 at most; the next page loads when the list is
 * scrolled to its end. The arguments give the point ("latitude", "longitude"), the "city" and the
 * search "appKey", as the picker's own parameters name them. PoiSearchFragment_ binds the views.
 */
public class PoiSearchFragment extends BasePoiFragment {
    private static final String TAG = Constants.BASE_TAG + "PoiSearchFragment";

    protected APSocialSearchBar searchBar;
    protected APTextView emptyView;
    protected APListView listView;

    final Handler mHandler = new Handler(Looper.getMainLooper());
    final Runnable rpcTask = new SearchKeywordRunnable(this);
    String query;
    boolean canRefresh = true;
    boolean hasMore;
    int nextPage;

    private PoiListAdapter adapter;
    private String appKey = Constants.POI_APPKEY;
    private String city;
    private LatLonPoint point;
    private final OnPoiSearchListener mRefreshListener = new SearchRefreshListener(this);
    private final OnPoiSearchListener mLoadMoreListener = new SearchLoadMoreListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (!TextUtils.isEmpty(args.getString("appKey"))) {
                appKey = args.getString("appKey");
            }
            city = args.getString("city");
            if (args.containsKey("latitude") && args.containsKey("longitude")) {
                point = new LatLonPoint(args.getDouble("latitude"), args.getDouble("longitude"));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View back = view.findViewById(R.id.search_back);
        APSocialSearchBar bar = (APSocialSearchBar) view.findViewById(R.id.search_bar);
        if (back != null && bar != null) {
            back.setOnClickListener(new SearchBackClickListener(this, bar.getSearchInputEdit()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are bound once the view is created (PoiSearchFragment_), before this.
        adapter = new PoiListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        APEditText edit = searchBar.getSearchInputEdit();
        edit.addTextChangedListener(new SearchTextWatcher(this));
        edit.setOnEditorActionListener(new SearchEditorActionListener(this, edit));
        searchBar.getSearchButton().setOnClickListener(new SearchKeywordClickListener(this, edit));
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(rpcTask);
        super.onDestroy();
    }

    /** Searches the keyword typed, unless it is empty (the results are cleared) or already searched. */
    void getKeyWordToSearch() {
        if (searchBar == null) {
            return;
        }
        String keyword = searchBar.getSearchInputEdit().getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            query = null;
            hasMore = false;
            updateList(null, true);
            return;
        }
        if (keyword.equals(query)) {
            return;
        }
        query = keyword;
        doSearch(query);
    }

    /** Searches the keyword's first page. */
    public void doSearch(String keyword) {
        nextPage = 0;
        hasMore = false;
        search(keyword, 0, mRefreshListener);
    }

    /** The next page of the keyword, while there is one and no search is under way. */
    private void loadMore() {
        if (hasMore && canRefresh && !TextUtils.isEmpty(query)) {
            search(query, nextPage, mLoadMoreListener);
        }
    }

    private void search(String keyword, int pageNum, OnPoiSearchListener listener) {
        GeocodeService geocodeService = getGeocodeService();
        if (geocodeService == null) {
            finishRefresh();
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "search: keyword=" + keyword + " pageNum=" + pageNum);
        canRefresh = false;
        SearchPoiRequest request = new SearchPoiRequest();
        request.setKeywords(keyword);
        request.setPagenum(pageNum);
        request.setPagesize(PAGE_SIZE);
        if (point != null) {
            request.setLatlng(point);
        }
        if (!TextUtils.isEmpty(city)) {
            request.setCity(city);
        }
        geocodeService.searchpoi(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), appKey, listener, request);
    }

    /** A search has ended: the empty text shows when a keyword found nothing. */
    public void finishRefresh() {
        showEmptyView();
    }

    /** Shows the places found: in place of the list (a new keyword's first page), or after it. */
    public void updateList(List<PoiItem> datas, boolean isKeyChange) {
        if (adapter == null) {
            return;
        }
        adapter.setKeyword(query);
        adapter.updateData(datas, isKeyChange);
        showEmptyView();
    }

    private void showEmptyView() {
        if (emptyView != null && adapter != null) {
            emptyView.setVisibility(!TextUtils.isEmpty(query) && canRefresh && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
