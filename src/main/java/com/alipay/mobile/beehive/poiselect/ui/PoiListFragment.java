package com.alipay.mobile.beehive.poiselect.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.beehive.poiselect.adapter.PoiListAdapter;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.api.PoiSelectParams;
import com.alipay.mobile.beehive.poiselect.util.Constants;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.List;

/**
 * The place picker's page: the places around a point in a list, 20 a page and 100 at most (the
 * next page as the list reaches its end). The point is the caller's "latitude"/"longitude", else
 * the device's location, whose city shows above the list ("show_located_city"). In map mode
 * ("map_mode": startMapPoiSelect) the map's centre is the point: moving the map searches around
 * its new centre, whose address shows above the list, and the search entry opens the keyword
 * search page (PoiSearchFragment); in list mode the search bar's keyword (searched 300 ms after
 * typing stops) lists the places that match it. A tapped place is picked and handed back; with
 * "isShowConfirmSelectBtn" the title bar's button hands it back, with a shot of the map when
 * "isNeedScreenShot". PoiListFragment_ binds the views and runs the UI steps on the UI thread.
 */
public class PoiListFragment extends BasePoiFragment {
    private static final String TAG = Constants.BASE_TAG + "PoiListFragment";
    /** The centre's coordinates before any point is chosen. */
    static final double NO_COORDINATE = -999999.0d;

    protected AUTitleBar titleBar;
    protected AUEditText searchText;
    protected View searchButton;
    protected View searchBarView;
    protected View openSearchView;
    protected View mapView;
    protected APTextView locatedCityHeader;
    protected APTextView currLocationHeader;
    protected View currLocationCall;
    protected APTextView emptyView;
    protected APListView listView;

    final Handler mHandler = new Handler(Looper.getMainLooper());
    final Runnable rpcTask = new PoiListKeywordRunnable(this);
    final OnPoiSearchListener mLoadListener = new PoiListRefreshListener(this);
    private final OnPoiSearchListener mLoadMoreListener = new PoiListLoadMoreListener(this);
    private final OnLBSLocationListener mLocationListener = new PoiLocationListener(this);
    final PoiSelectParams params = new PoiSelectParams();
    PoiListAdapter adapter;
    String appKey = Constants.POI_APPKEY;
    String query;
    double latitude = NO_COORDINATE;
    double longitude = NO_COORDINATE;
    boolean isOverseas;
    boolean canRefresh = true;
    boolean hasMore;
    int nextPage;
    boolean isNeedQueryPOI = true;
    boolean isNeedScreenShot;
    LBSLocation currlocation;
    String locatedCity;
    PoiItem mLocatedData;
    PoiItem mCurrLocationData;
    SearchLoadData mSearchLoadData;
    PoiItem selectedItem;
    int selectedPosition = -1;
    AdapterAMap mAMap;
    AdapterCameraPosition lastCameraPosition;
    Dialog mProgressDialog;

    private boolean mapMode;
    private boolean showConfirmButton;
    private boolean searched;
    private AdapterMarker centerMarker;
    private AdapterMarker myLocationMarker;

    /** A place picked among a keyword's results: the map moved onto it. */
    static final class SearchLoadData {
        final PoiItem mSearchItem;

        SearchLoadData(PoiItem searchItem) {
            this.mSearchItem = searchItem;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mapMode = args.getBoolean("map_mode");
        if (!TextUtils.isEmpty(args.getString("appKey"))) {
            appKey = args.getString("appKey");
        }
        if (args.containsKey("latitude") && args.containsKey("longitude")) {
            latitude = args.getDouble("latitude");
            longitude = args.getDouble("longitude");
        }
        params.name = args.getString("city");
        params.poiType = args.getString("poiType");
        params.radius = args.getInt("radius");
        params.showLocatedCity = args.getBoolean("show_located_city");
        isNeedScreenShot = args.getBoolean("isNeedScreenShot");
        showConfirmButton = args.getBoolean("isShowConfirmSelectBtn");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are bound once the view is created (PoiListFragment_), before this.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        adapter = new PoiListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPoiClick(adapter.getItem(position));
            }
        });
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
        if (!TextUtils.isEmpty(args.getString("title"))) {
            titleBar.setTitleText(args.getString("title"));
        }
        titleBar.getBackButton().setOnClickListener(new BackClickListener(this, searchText));
        titleBar.getRightButton().setVisibility(showConfirmButton ? View.VISIBLE : View.GONE);
        if (showConfirmButton) {
            titleBar.setRightButtonText(TextUtils.isEmpty(args.getString("sendBtnText")) ? "确定" : args.getString("sendBtnText"));
            titleBar.getRightButton().setOnClickListener(new ConfirmClickListener(this));
        }
        if (!TextUtils.isEmpty(args.getString("searchHint"))) {
            searchText.setHint(args.getString("searchHint"));
        }
        searchText.addTextChangedListener(new KeywordTextWatcher(this));
        searchText.setOnEditorActionListener(new SearchEditorActionListener2(this, searchText));
        searchButton.setOnClickListener(new KeywordSearchClickListener(this, searchText));
        openSearchView.setOnClickListener(new OpenSearchClickListener(this));
        locatedCityHeader.setOnClickListener(new LocatedPopupClickListener(this));
        currLocationHeader.setOnClickListener(new PoiListPopupClickListener(this));
        currLocationCall.setOnClickListener(new PoiListCallClickListener(this));
        mProgressDialog = new AUProgressDialog(getActivity());
        searchBarView.setVisibility(mapMode ? View.GONE : View.VISIBLE);
        openSearchView.setVisibility(mapMode ? View.VISIBLE : View.GONE);
        mapView.setVisibility(mapMode ? View.VISIBLE : View.GONE);
        if (mapMode) {
            int width = getResources().getDisplayMetrics().widthPixels;
            mAMap = new AdapterAMap(width, width / 2);
            mAMap.setOnCameraChangeListener(new CameraChangeListener(this));
            mAMap.setOnMapLoadedListener(new MapLoadedListener(this));
        } else {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(rpcTask);
        LBSLocationManagerService locationService = MicroServiceUtil.getMicroService(LBSLocationManagerService.class);
        if (locationService != null) {
            locationService.stopLocation(mLocationListener);
        }
        super.onDestroy();
    }

    boolean isMapMode() {
        return mapMode;
    }

    /** Searches around the caller's point at once, if it gave one, and locates the device. */
    void initData() {
        if (latitude != NO_COORDINATE && longitude != NO_COORDINATE) {
            moveLatLong(latitude, longitude, false);
            queryNearbyLocationsAndShowFooter(false);
        }
        LBSLocationManagerService locationService = MicroServiceUtil.getMicroService(LBSLocationManagerService.class);
        if (locationService == null) {
            finishRefresh();
            return;
        }
        LBSLocationRequest request = new LBSLocationRequest();
        request.setNeedAddress(true);
        locationService.locationWithRequest(request, mLocationListener);
    }

    /** Searches the places around the centre off the UI thread; strict: the centre's address is looked up too. */
    void queryNearbyLocationsAndShowFooter(boolean strictScopeSearch) {
        searched = true;
        MicroServiceUtil.getMicroService(TaskScheduleService.class).acquireExecutor(ScheduleType.URGENT).submit(new PoiListQueryRunnable(this, strictScopeSearch));
    }

    /** A new search: its pages start again and no place is picked. */
    void resetState() {
        hasMore = false;
        nextPage = 0;
        selectedItem = null;
        selectedPosition = -1;
    }

    /** The search centres on the point when it is set, within the caller's city when it named one. */
    void addLatLngByCity(LatLonPoint point, SearchPoiRequest request) {
        if (point.getLatitude() != NO_COORDINATE && point.getLongitude() != NO_COORDINATE) {
            request.setLatlng(point);
        }
        if (!TextUtils.isEmpty(params.name)) {
            request.setCity(params.name);
        }
    }

    /** Looks up the centre's address, shown above the list as the current place (none found: hidden). */
    void reverse() {
        GeocodeService geocodeService = getGeocodeService();
        if (geocodeService == null) {
            return;
        }
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        List<ReGeocodeResult> results = geocodeService.reGeocode(point, 50.0f, appKey);
        ReGeocodeResult result = results == null || results.isEmpty() ? null : results.get(0);
        addOrUpdateCurrLocationHeader(result == null ? null : new PoiItem(null, point, result.getFormatAddress(), result.getFormatAddress()));
    }

    /** Searches the keyword typed around the centre; an empty keyword goes back to the places nearby. */
    void getKeyWordToSearch() {
        String keyword = searchText.getText().toString().trim();
        if (TextUtils.equals(keyword, query == null ? "" : query)) {
            return;
        }
        query = TextUtils.isEmpty(keyword) ? null : keyword;
        adapter.setKeyword(query);
        if (query == null) {
            mSearchLoadData = null;
            queryNearbyLocationsAndShowFooter(false);
            return;
        }
        resetState();
        search(mLoadListener);
    }

    /** The next page, while there is one and no search is under way. */
    private void loadMore() {
        if (hasMore && canRefresh) {
            search(mLoadMoreListener);
        }
    }

    private void search(OnPoiSearchListener listener) {
        GeocodeService geocodeService = getGeocodeService();
        if (geocodeService == null) {
            finishRefresh();
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "search: keyword=" + query + " pageNum=" + nextPage);
        searched = true;
        canRefresh = false;
        SearchPoiRequest request = new SearchPoiRequest();
        request.setByfoursquare(isOverseas);
        if (!TextUtils.isEmpty(query)) {
            request.setKeywords(query);
        }
        if (!TextUtils.isEmpty(params.poiType)) {
            request.setTypes(params.poiType);
        }
        if (params.radius > 0) {
            request.setRadius(params.radius);
        }
        request.setPagesize(PAGE_SIZE);
        request.setPagenum(nextPage);
        addLatLngByCity(new LatLonPoint(latitude, longitude), request);
        geocodeService.searchpoi(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), appKey, listener, request);
    }

    /** Opens the keyword search page over this one, around the centre, in the caller's city. */
    void openSearch() {
        Bundle args = new Bundle();
        args.putString("appKey", appKey);
        args.putString("city", params.name);
        if (latitude != NO_COORDINATE && longitude != NO_COORDINATE) {
            args.putDouble("latitude", latitude);
            args.putDouble("longitude", longitude);
        }
        PoiSearchFragment_ fragment = new PoiSearchFragment_();
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().add(getId(), fragment).addToBackStack(null).commit();
    }

    /** Moves the map onto the point; needQuery false: that move searches nothing. */
    void moveLatLong(double lat, double lng, boolean needQuery) {
        if (mAMap == null) {
            return;
        }
        AdapterLatLng target = new AdapterLatLng(lat, lng);
        if (mAMap.getCameraPosition() != null && target.equals(mAMap.getCameraPosition().target)) {
            return;
        }
        isNeedQueryPOI = needQuery;
        mAMap.moveCamera(target);
    }

    void addOrUpdateCenterMarker(double lat, double lng) {
        if (mAMap != null) {
            centerMarker = addOrUpdateMarker(centerMarker, lat, lng);
        }
    }

    void addOrUpdateMyLocationMarker(double lat, double lng) {
        if (mAMap != null) {
            myLocationMarker = addOrUpdateMarker(myLocationMarker, lat, lng);
        }
    }

    private AdapterMarker addOrUpdateMarker(AdapterMarker marker, double lat, double lng) {
        if (marker == null) {
            return mAMap.addMarker(new AdapterLatLng(lat, lng));
        }
        marker.setPosition(new AdapterLatLng(lat, lng));
        return marker;
    }

    /** The located city above the list; with its address, a tap offers the map actions for it. */
    void addOrUpdateLocatedCityHeader(String city, ReGeocodeResult result) {
        mLocatedData = result == null || !(result.getLatlonPoint() instanceof LatLonPoint) ? null
                : new PoiItem(null, (LatLonPoint) result.getLatlonPoint(), city, result.getFormatAddress());
        locatedCityHeader.setText(city);
        locatedCityHeader.setEnabled(mLocatedData != null);
        locatedCityHeader.setVisibility(TextUtils.isEmpty(city) ? View.GONE : View.VISIBLE);
    }

    /** The centre's place above the list (null: hidden), with a call button when it has a number. */
    void addOrUpdateCurrLocationHeader(PoiItem item) {
        mCurrLocationData = item;
        currLocationHeader.setVisibility(item == null ? View.GONE : View.VISIBLE);
        currLocationCall.setVisibility(item == null || TextUtils.isEmpty(item.getTel()) ? View.GONE : View.VISIBLE);
        if (item != null) {
            currLocationHeader.setText(item.getTitle());
        }
    }

    /** A keyword's place moves the map onto it without searching again; then the place is picked. */
    private void onPoiClick(PoiItem item) {
        if (query != null && item.getLatLonPoint() != null) {
            mSearchLoadData = new SearchLoadData(item);
            latitude = item.getLatLonPoint().getLatitude();
            longitude = item.getLatLonPoint().getLongitude();
            moveLatLong(latitude, longitude, false);
        }
        selectPoi(item);
    }

    /** Picks the place: handed back at once, or kept for the title bar's button when it shows. */
    void selectPoi(PoiItem item) {
        selectedItem = item;
        selectedPosition = -1;
        for (int i = 0; i < adapter.getCount() && selectedPosition < 0; i++) {
            selectedPosition = adapter.getItem(i) == item ? i : -1;
        }
        if (!showConfirmButton) {
            returnPoiAndFinish(item, selectedPosition, null);
        }
    }

    /** Hands the place (with the map's shot, if taken) to the caller and closes the picker. */
    void returnPoiAndFinish(PoiItem item, int position, Bitmap bitmap) {
        LoggerFactory.getTraceLogger().debug(TAG, "returnPoiAndFinish: position=" + position);
        PoiItemExt poi = new PoiItemExt();
        poi.setPoiId(item.getPoiId());
        poi.setTitle(item.getTitle());
        poi.setSnippet(item.getSnippet());
        poi.setLatLonPoint(item.getLatLonPoint());
        poi.setProvinceName(item.getProvinceName());
        poi.setCityName(item.getCityName());
        poi.setAdName(item.getAdName());
        poi.setLocateOverseas(isOverseas);
        poi.setResizeBmp(bitmap);
        if (getActivity() instanceof PoiSelectActivity) {
            ((PoiSelectActivity) getActivity()).onPoiSelected(poi);
        }
    }

    /** A search has ended: the empty text shows when it found nothing. */
    public void finishRefresh() {
        if (emptyView != null && adapter != null) {
            emptyView.setVisibility(searched && canRefresh && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the places found: in place of the list (a search's first page), or after it. */
    public void updateList(List<PoiItem> datas, boolean isKeyChange) {
        if (adapter == null) {
            return;
        }
        adapter.updateData(datas, isKeyChange);
        finishRefresh();
    }
}
