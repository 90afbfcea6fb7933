/*
 * Lets the user pick a map point and returns its coordinates to the caller through a local
 * broadcast. The first location fix from the location service centers the map and starts two
 * lookups: a reverse geocode of the center and a paged search for nearby places. Each time the
 * camera settles on a new point, the same two lookups run again. A keyword search fills a second
 * list that is shown in place of the map. Every result goes to one main-thread Handler, which
 * turns it into a display mode and then updates views, list adapters and paging flags from that
 * mode.
 */
package com.alipay.android.mapassist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.android.mapassist.ui.adapter.MapAssistAdapter;
import com.alipay.android.mapassist.ui.adapter.MapSearchAdapter;
import com.alipay.android.mapassist.util.AMapUtil;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterAMap.OnAdapterCameraChangeListener;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterLocationSource;
import com.alipay.mobile.apmap.AdapterLocationSource.OnAdapterLocationChangedListener;
import com.alipay.mobile.apmap.AdapterSupportMapFragment;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APSearchBar;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.R;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.List;

public class MapAssistActivity extends BaseFragmentActivity implements OnAdapterCameraChangeListener,
        AdapterLocationSource, OnLBSLocationListener {

    public LinearLayout mapContainer;
    public APMultiTextTableView locationItemView;
    AdapterAMap map;
    private LBSLocationManagerService mLocationService;

    private GeocodeService mGeocodeService;

    /**
     * Written only when a reverse-geocode message arrives, and read right after by the mode 3
     * branch, both on the handler's thread.
     */
    private List<ReGeocodeResult> mReGeocodeResults;
    /**
     * 周边poi信息
     */
    List<PoiItem> poiItems;

    private ImageView marker;

    APSearchBar searchBar;

    private ListView poiList;
    private ListView searchList;
    MapAssistAdapter poiAdapter;
    MapSearchAdapter searchAdapter;

    private View poiProgress;
    private View searchProgress;
    private View noResultView;

    private String poiCategories = "地名地址信息|写字楼|商务住宅|餐饮|购物|住宿|风景名胜|政府机构 ";

    /**
     * The text of the last keyword search, kept so later pages of the same search can be requested
     * while scrolling.
     */
    String keyword = "";
    /**
     * Stays empty until the first location fix sets it, and is sent with both the nearby and the
     * keyword requests.
     */
    String city = "";

    /**
     * Set from the message in the handler's first switch and read by its second switch to pick the
     * view update; it keeps its value between messages.
     */
    private int mode = -1;

    /**
     * What codes are posted to the handler; the callbacks send them on success, on empty results,
     * on a reverse geocode, on the first fix and on the location timeout.
     */
    private static final int GEOCODER_SUCCESS = 1000;
    private static final int GEOCODER_EMPTY = 1001;
    private static final int GEOCODER_NO_POI = 1003;
    /**
     * These are negative, so they cannot clash with the values 1, 2 and 3 that mode also takes.
     */
    private static final int NEARBY_END = -101;
    private static final int SEARCH_END = -102;
    private static final int MSG_CENTERCHANGE = 1002;
    private static final int MSG_MOVECENTER = 3001;
    private static final int MSG_LOCATION_TIMEOUT = 2006;

    /**
     * Holds the zoom seen at the last settled camera move, so onCameraChangeFinish can tell a pure
     * zoom from a pan.
     */
    private float zoomLevel = 17f;

    LBSLocation location = null;

    /**
     * The point under the center marker; the confirm button returns it and both lookups read it.
     */
    public AdapterLatLng center = null;
    public PoiItem selectedPoi = null;

    /**
     * 0： 初始化或者位置改变
     * 1：周边检索
     * 2：关键字搜索
     */
    int requestType = 0;

    /**
     * Page counters are zero-based and go out as the request page number; each hasMore flag is
     * cleared before a page is fetched and set again only when a full page of 15 comes back.
     */
    private int poiPage = 0;
    int searchPage = 0;

    private boolean hasMorePoi = true;
    boolean hasMoreSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_map_assist);

        // Bundle.getInt returns 0 for a missing key, so the zoom check leaves the default 17
        // unless the caller passed a positive zoom.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int zoom = extras.getInt("zoom");
            if (zoom > 0) {
                zoomLevel = zoom;
            }
        }
        
        mLocationService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LBSLocationManagerService.class.getName());

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AdapterSupportMapFragment mapFragment = new AdapterSupportMapFragment();
        // The map fragment is swapped into the map layout slot; map listeners are attached only if
        // AMapUtil reports the map ready, so otherwise no location callbacks or camera changes
        // reach this activity.
        fragmentTransaction.replace(R.id.map_layout, mapFragment.getSupportMapFragment());
        fragmentTransaction.commit();

        map = mapFragment.getAdapterMap();
        if (AMapUtil.isMapReady(map)) {
            map.setOnCameraChangeListener(this);
            //设置定位监听
            map.setLocationSource(this);
            // 显示定位蓝点
            map.setMyLocationEnabled(true);
            if (map.getUiSettings() != null) {
                map.getUiSettings().setMyLocationButtonEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(false);
            }
        }

        mGeocodeService = (GeocodeService) mMicroApplicationContext.getExtServiceByInterface(GeocodeService.class.getName());

        APTitleBar mTitleBar = (APTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("位置");
        mTitleBar.getGenericButton().setVisibility(View.VISIBLE);
        mTitleBar.setGenericButtonText("确认");

        mTitleBar.setGenericButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a center exists; otherwise it sends lat/lon on the local
                // broadcast action and closes the activity.
                if (center != null) {
                    if (AppInfo.createInstance(MapAssistActivity.this).isDebuggable()) {
                        toast("选中位置：[" + center.getLatitude() + "," + center.getLongitude() + "]", Toast.LENGTH_SHORT);
                    }
                    Intent intent = new Intent("com.alipay.mobile.map.msg.assist.position");
                    intent.putExtra("lat", center.getLatitude());
                    intent.putExtra("lon", center.getLongitude());
                    LocalBroadcastManager.getInstance(MapAssistActivity.this).sendBroadcast(intent);
                    MapAssistActivity.this.finish();
                }
            }
        });

        searchBar = (APSearchBar) findViewById(R.id.search_bar);
        searchBar.getSearchBarText().setText("搜索");
        searchBar.getmSearchBarButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts from page 0 with an empty result list, so results from an
                // earlier keyword are not mixed in.
                searchPage = 0;
                hasMoreSearch = true;
                searchAdapter.items.clear();
                searchAdapter.notifyDataSetChanged();
                keyword = searchBar.getmSearchBarInputBox().getText().toString();
                showProgressDialog("正在搜索");
                requestType = 2;
                GeocodeService mGeocodeService = (GeocodeService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext().findServiceByInterface(
                                GeocodeService.class.getName());
                SearchPoiRequest poirequest = new SearchPoiRequest();
                poirequest.setKeywords(keyword);
                poirequest.setCity(city);
                poirequest.setPagesize(15);
                poirequest.setPagenum(searchPage);

                // The callback only posts a code to the handler; views are changed later, in
                // handleMessage, never here.
                mGeocodeService.searchpoi(MapAssistActivity.this, "map_assist", new OnPoiSearchListener() {

                    @Override
                    public void onPoiSearched(List<PoiItem> poils, int arg1, int arg2) {
                        dismissProgressDialog();
                        poiItems = poils;
                        if (poiItems != null && poiItems.size() > 0) {
                            handler.sendMessage(Message.obtain(handler, GEOCODER_SUCCESS));
                        } else {
                            handler.sendMessage(Message.obtain(handler, GEOCODER_NO_POI));
                        }
                    }
                }, poirequest);
            }
        });

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The header row stands for the map center itself rather than a place; its tag holds the
        // center LatLng, so tapping it returns the camera there.
        View locationItem = layoutInflater.inflate(R.layout.item_poi, null);
        locationItemView = (APMultiTextTableView) locationItem.findViewById(R.id.item_poi);
        locationItemView.getRightImageView().setImageResource(R.drawable.checkmark);
        locationItemView.getRightImageView().setVisibility(View.VISIBLE);
        locationItemView.setLeftText("[位置]");
        locationItemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                locationItemView.getRightImageView().setVisibility(View.VISIBLE);
                // Selecting the header clears any place selection in the list, and the header
                // checkmark is shown again.
                poiAdapter.clearSelection();
                if (locationItemView.getTag() != null) {
                    center = (AdapterLatLng) locationItemView.getTag();
                    map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(center, map.getCameraPosition().zoom));
                }
            }
        });

        poiProgress = layoutInflater.inflate(R.layout.layout_progress, null);
        poiProgress.setVisibility(View.GONE);

        poiAdapter = new MapAssistAdapter(this);

        poiList = (ListView) findViewById(R.id.list_poi);
        // Header and footer are added before setAdapter, which older ListView versions require;
        // the footer spinner doubles as the load-more indicator.
        poiList.addHeaderView(locationItem);
        poiList.addFooterView(poiProgress);
        poiList.setOnScrollListener(poiScrollListener);
        poiList.setDivider(null);
        poiList.setDividerHeight(0);
        poiList.setAdapter(poiAdapter);

        findViewById(R.id.my_location).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location != null) {
                    // The camera moves and both lookups rerun only when the fix differs from the
                    // center; center and the header tag are set either way.
                    boolean move = false;
                    if (center == null) {
                        move = true;
                    } else if (center.getLatitude() == location.getLatitude() && center.getLongitude() == location.getLongitude()) {
                        move = false;
                    } else {
                        move = true;
                    }
                    center = new AdapterLatLng(location.getLatitude(), location.getLongitude());
                    locationItemView.setTag(center);
                    if (move) {
                        map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(center, map.getCameraPosition().zoom));
                        reGeocodeCenter();
                        resetPoiList();
                    }
                }
            }
        });

        mapContainer = (LinearLayout) findViewById(R.id.map_container);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        noResultView = findViewById(R.id.tv_no_result);

        searchProgress = layoutInflater.inflate(R.layout.layout_progress, null);
        searchProgress.setVisibility(View.GONE);
        searchAdapter = new MapSearchAdapter(this);
        searchList = (ListView) findViewById(R.id.list_search);
        searchList.addFooterView(searchProgress);
        searchList.setOnScrollListener(searchScrollListener);
        searchList.setDivider(null);
        searchList.setDividerHeight(0);
        searchList.setAdapter(searchAdapter);
        // The search list starts hidden; the search-results branch shows it and the back key hides
        // it.
        searchContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending timeout is dropped so it cannot toast after the activity is gone.
        handler.removeMessages(MSG_LOCATION_TIMEOUT);
        deactivate();
    }

    /**
     * Reverse geocoding runs on a plain thread because the service call blocks; it reads center
     * when the thread runs, not when the method is called.
     */
    final void reGeocodeCenter() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ReGeocodeResult> results = mGeocodeService.reGeocode(new LatLonPoint(center.getLatitude(), center.getLongitude()), 0.0f);
                    // Empty results and GeocodeException are ignored, so the header text keeps its
                    // last address.
                    if (results == null || results.size() <= 0) {
                    } else {
                        handler.sendMessage(Message.obtain(handler, MSG_MOVECENTER, results));
                    }
                } catch (GeocodeException e) {
                }
            }
        }).start();
    }

    /**
     * Marks the request as nearby (type 1) so a result is shown in the place list; page size 15
     * matches the full-page check that keeps paging on.
     */
    private void searchNearbyPoi() {
        requestType = 1;
        GeocodeService mGeocodeService = (GeocodeService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext().findServiceByInterface(
                        GeocodeService.class.getName());

        SearchPoiRequest request = new SearchPoiRequest();
        request.setLatlng(new LatLonPoint(center.getLatitude(), center.getLongitude()));
        // Search radius is 3000 around the center, with the page number taken from poiPage.
        request.setRadius(3000);
        request.setCity(city);
        request.setPagesize(15);
        request.setPagenum(poiPage);

        mGeocodeService.searchpoi(MapAssistActivity.this, "map_assist", new OnPoiSearchListener() {

            @Override
            public void onPoiSearched(List<PoiItem> poils, int arg1, int arg2) {
                dismissProgressDialog();
                poiItems = poils;
                if (poiItems != null && poiItems.size() > 0) {
                    handler.sendMessage(Message.obtain(handler, GEOCODER_SUCCESS));
                } else {
                    handler.sendMessage(Message.obtain(handler, GEOCODER_NO_POI));
                }
            }
        }, request);
    }

    @Override
    public void onCameraChange(AdapterCameraPosition position) {
        LoggerFactory.getTraceLogger().debug("MapAssistActivity", "onCameraChange");
        // Fires while the camera moves, so center tracks the marker even before the move ends.
        center = position.target;
    }

    @Override
    public void onCameraChangeFinish(AdapterCameraPosition position) {
        LoggerFactory.getTraceLogger().debug("MapAssistActivity", "onCameraChangeFinish");
        center = position.target;
        // A settled move with a changed zoom only stores the new zoom, so pinching from 17 to 18
        // reloads nothing; a pan at the same zoom updates the header tag and reruns both lookups.
        if (zoomLevel != position.zoom) {
            zoomLevel = position.zoom;
        } else {
            locationItemView.setTag(center);
            reGeocodeCenter();
            resetPoiList();
        }
    }

    /**
     * Resets the nearby list to page 0 and clears it before asking again, so pages from the old
     * center do not stay in the list.
     */
    public final void resetPoiList() {
        locationItemView.getRightImageView().setVisibility(View.VISIBLE);
        poiProgress.setVisibility(View.VISIBLE);
        poiAdapter.clearSelection();
        poiAdapter.items.clear();
        poiAdapter.notifyDataSetChanged();
        hasMorePoi = true;
        poiPage = 0;
        searchNearbyPoi();
    }

    /**
     * Adds a center-anchored pin once; later calls do nothing because the marker field is already
     * set.
     */
    public final void addCenterMarker() {
        if (marker == null) {
            RelativeLayout rlayMap = (RelativeLayout) findViewById(R.id.layout_map);
            marker = new ImageView(this);
            marker.setImageResource(R.drawable.marker);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlayMap.addView(marker, layout);
        }
    }

    /**
     * Hides the header checkmark, since a listed place and not the raw center is now chosen, and
     * keeps the current zoom.
     */
    public final void moveToPoi(PoiItem poi) {
        locationItemView.getRightImageView().setVisibility(View.GONE);
        center = new AdapterLatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
        map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(center, map.getCameraPosition().zoom));
    }

    public LinearLayout searchContainer;

    /**
     * Two stages: the first switch maps the message to a mode or returns at once, and the second
     * switch updates views by mode.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GEOCODER_SUCCESS:
                dismissProgressDialog();
                // Success takes its mode from requestType, so a type 1 result fills the place list
                // and type 2 fills the search list; type 0 matches no case and is dropped.
                mode = requestType;
                break;
            case GEOCODER_EMPTY:
                dismissProgressDialog();
                toast("网络无法连接", Toast.LENGTH_SHORT);
                return;
            case MSG_CENTERCHANGE:
                // The first fix moves the camera at fixed zoom 17 and then adds the pin.
                map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(center, 17));
                addCenterMarker();
                return;
            case GEOCODER_NO_POI:
                dismissProgressDialog();
                // Empty results become an end state for whichever list made the request; with type
                // 0 nothing is shown.
                if (requestType == 1) {
                    mode = NEARBY_END;
                } else if (requestType == 2) {
                    mode = SEARCH_END;
                } else {
                    return;
                }
                break;
            case MSG_MOVECENTER:
                mReGeocodeResults = (List<ReGeocodeResult>) msg.obj;
                mode = 3;
                break;
            case MSG_LOCATION_TIMEOUT:
                if (location == null){
                    toast("定位超时", Toast.LENGTH_SHORT);
                }
                return;
            default:
                return;
            }

            switch (mode) {
            case 3:
                locationItemView.setLeftText("[位置]");
                // Shows only the first reverse-geocode result's formatted address, then moves the
                // camera back to center at the current zoom.
                locationItemView.setLeftText2(mReGeocodeResults.get(0).getFormatAddress());
                float zoomLevel = map.getCameraPosition().zoom;
                map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(center, zoomLevel));
                break;
            case 1:
                searchContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                poiProgress.setVisibility(View.GONE);
                // A page of exactly 15 keeps paging on; for example 15 items allow a next page,
                // while 9 items end it.
                hasMorePoi = (poiItems.size() == 15);
                if (!"[位置]".equals(locationItemView.getLeftText())) {
                    List<PoiItem> shouldRemove = poiItems;
                    if (selectedPoi != null) {
                        for (int i = 0; i < shouldRemove.size(); i++) {
                            PoiItem temp = shouldRemove.get(i);
                            if (temp.getPoiId().equals(selectedPoi.getPoiId())) {
                                shouldRemove.remove(i);
                                break;
                            }
                        }
                    }
                }
                // Pages are appended, so each scroll-loaded page adds to the earlier ones until
                // resetPoiList clears them.
                poiAdapter.items.addAll(poiItems);
                poiAdapter.notifyDataSetChanged();
                break;
            case NEARBY_END:
                hasMorePoi = false;
                poiProgress.setVisibility(View.GONE);
                // On page 0 the toast means nothing is nearby at all; on a later page it means the
                // list is complete.
                if (poiPage == 0) {
                    toast("附近暂无您查找的网点", Toast.LENGTH_SHORT);
                } else {
                    toast("已无更多网点", Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                // Hides the keyboard, then swaps the map panel for the search panel before adding
                // results.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBar.getmSearchBarInputBox().getWindowToken(), 0);
                searchContainer.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.VISIBLE);
                searchProgress.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                mapContainer.setVisibility(View.GONE);
                // The same full-page rule as the nearby list: hasMoreSearch stays true only when
                // 15 items came back.
                hasMoreSearch = !(poiItems.size() != 15);
                searchAdapter.items.addAll(poiItems);
                searchAdapter.notifyDataSetChanged();
                break;
            case SEARCH_END:
                hasMoreSearch = false;
                searchContainer.setVisibility(View.VISIBLE);
                // With no hits on page 0 the list is hidden and the no-result view is shown; on
                // later pages the earlier hits stay visible.
                searchList.setVisibility(searchPage == 0 ? View.GONE : View.VISIBLE);
                searchProgress.setVisibility(View.GONE);
                if (searchPage == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                    toast("已无更多网点", Toast.LENGTH_SHORT);
                }
                break;
            default:
                return;
            }
        }
    };

    private OnScrollListener poiScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires only at rest with the last row visible; getCount includes the header and
            // footer, so the footer spinner being on screen counts as reaching the end.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                if (hasMorePoi) {
                    poiProgress.setVisibility(View.VISIBLE);
                    // Cleared before the request so repeated scroll-idle events cannot fetch the
                    // same page twice; the next full-page result sets it again.
                    hasMorePoi = false;
                    poiPage++;
                    searchNearbyPoi();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private OnScrollListener searchScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                // Loads the next page of the current keyword; requestType is set to 2 so the
                // result goes to the search list and not the place list.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && hasMoreSearch) {
                    searchProgress.setVisibility(View.VISIBLE);
                    hasMoreSearch = false;
                    searchPage++;
                    requestType = 2;
                    GeocodeService mGeocodeService = (GeocodeService) LauncherApplicationAgent
                            .getInstance().getMicroApplicationContext().findServiceByInterface(
                                    GeocodeService.class.getName());
                    SearchPoiRequest poirequest = new SearchPoiRequest();
                    poirequest.setKeywords(keyword);
                    poirequest.setCity(city);
                    poirequest.setPagesize(15);
                    poirequest.setPagenum(searchPage);
                    mGeocodeService.searchpoi(MapAssistActivity.this, "map_assist", new OnPoiSearchListener() {

                        @Override
                        public void onPoiSearched(List<PoiItem> poils, int arg1, int arg2) {
                            dismissProgressDialog();
                            poiItems = poils;
                            if (poiItems != null && poiItems.size() > 0) {
                                handler.sendMessage(Message.obtain(handler, GEOCODER_SUCCESS));
                            } else {
                                handler.sendMessage(Message.obtain(handler, GEOCODER_NO_POI));
                            }
                        }
                    }, poirequest);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the search panel is visible only returns to the map and reports the key as
        // handled; otherwise the base class handles the key.
        boolean intercept = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchContainer.getVisibility() == View.VISIBLE) {
                searchContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
            } else {
                intercept = super.onKeyDown(keyCode, event);
            }
        } else {
            intercept = super.onKeyDown(keyCode, event);
        }
        return intercept;
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void activate(OnAdapterLocationChangedListener listener) {
        // The map calls this as its location source; the progress dialog is closed when the fix
        // arrives or fails.
        showProgressDialog("正在定位");
        LBSLocationRequest locationRequest = new LBSLocationRequest();
        locationRequest.setBizType("MapAssistActivity");
        locationRequest.setNeedAddress(true);
        locationRequest.setReGeoLevel(6);
        mLocationService.locationWithRequest(locationRequest, this);
        // After 15000 ms a timeout message toasts only if no fix has arrived yet; onDestroy
        // removes it.
        handler.sendMessageDelayed(Message.obtain(handler, MSG_LOCATION_TIMEOUT), 15000);
    }

    @Override
    public void onLocationUpdate(LBSLocation lbsLocation) {
        dismissProgressDialog();
        if (lbsLocation != null) {
            // Only the first fix is used: once location is set, later updates are ignored, so they
            // never move the map away from where the user placed it.
            if (location == null){
                city = lbsLocation.getCity();
                location = lbsLocation;
                center = new AdapterLatLng(lbsLocation.getLatitude(), lbsLocation.getLongitude());
                locationItemView.setTag(center);
                handler.sendMessage(Message.obtain(handler, MSG_CENTERCHANGE));
                reGeocodeCenter();
                resetPoiList();
            }
        }
    }

    @Override
    public void onLocationFailed(int errorCode) {
        dismissProgressDialog();
    }
}
