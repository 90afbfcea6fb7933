/*
 * Provides a map for choosing a location to send. Each settled camera move reverse-geocodes the
 * map center on a worker thread, reports the address to the geocode listener and, when enabled,
 * starts a nearby POI search whose page reaches the search listener through searchPoiCallback. A
 * main-looper Handler reports a failed locate or an empty POI page when the expected callbacks do
 * not arrive in time. An optional limit distance moves the camera back to the user's marker when
 * the chosen point is too far away. mTargetLocation, mCity, isByFoursquare and the one-shot flags
 * are shared between the UI thread and the background lookups.
 */
package com.alipay.mobile.map.widget.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdate;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterLocationSource;
import com.alipay.mobile.apmap.AdapterUiSettings;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.map.R;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.widget.APSendMapView;

import java.util.ArrayList;
import java.util.List;

public class APSendMapViewImpl extends BaseMapViewImpl implements AdapterAMap.OnAdapterCameraChangeListener, AdapterAMap.OnAdapterMapClickListener, AdapterAMap.OnAdapterMapScreenShotListener, APSendMapView {
    /**
     * Zoom used when showMyPosition recenters on a fix, and the starting value of mZoom.
     */
    private static final int            DEFAULT_ZOOM       = 17;

    /**
     * Delay in milliseconds for message 2006, posted from activate and cancelled in
     * onLocationSuccess.
     */
    private static final int            LOCATION_TIMEOUT   = 15000;

    /**
     * Serves as both the message code and the delay in milliseconds, so the timeout message has
     * what == 20000 and fires after 20 s.
     */
    private static final int            POI_TIMEOUT        = 20000;

    /**
     * Page size for poiAroundSearch and for the two-argument search.
     */
    private static final int            DEFAULT_PAGE_SIZE  = 15;

    /**
     * Sent only on the isByFoursquare keyword search path.
     */
    private static final int            SEARCH_RADIOUS     = 1500;
    /**
     * The same instance is passed to the search listener for every empty, failed or timed-out
     * result.
     */
    private List<PoiItem> emptyItems;
    /**
     * Sent as the types filter on searches that are not isByFoursquare. setSearchPOICategory
     * replaces it, and an empty string restores this value.
     */
    private String                      SEARCH_CATEGORY    = "05|0601|0602|0603|0604|0605|0606|0607|0610|0613|0711|072001|08|0901|0902|10|11|1201|1202|120301|120302|130100|1400|1401|1402|1403|1404|1405|1406|1407|1408|1409|1410|1411|1412|150104|150200|150300|170100|1902|190500|190600|190700|22";

    private Context                     mContext;
    private OnGeocodeListener           mOnGeocodeListener;
    private OnGetMapScreenListener      mOnGetMapScreenListener;
    private OnSearchListener            mOnSearchListener;
    private OnOutOfLimitDistanceListener mOutOfLimitDistanceListener;
    /**
     * Poi search and reverse geocoding are on by default. After each non-null reverse result all
     * three flags return to true, true and false.
     */
    private boolean                     mPoiSearchEnable   = true;
    private boolean                     mReGeocodeEnable   = true;
    /**
     * Set by moveToLatLng so that onCameraChange keeps the POI marker visible during that move.
     */
    private boolean                     mIsMoveAfterSelect = false;

    private AdapterUiSettings           mUiSettings;
    private AdapterMarker               mPOISearchMarker;
    private AdapterMarker mMyLocationMarker;
    /**
     * Latest camera center. It is written on camera callbacks and read by the worker threads.
     * While it is null, the searches return early or report page -1.
     */
    private AdapterLatLng               mTargetLocation    = null;
    /**
     * Zoom seen at the last settled move. A finish at a different zoom only stores the new value
     * and skips geocoding and search. For example, pinching from 17 to 18 stores 18, and a later
     * pan at 18 geocodes.
     */
    private float                       mZoom              = DEFAULT_ZOOM;
    private GeocodeService geocodeService;
    /**
     * Incremented by onLocationFail and reset only in the constructor.
     */
    private int locationFailCount = 0;
    private String appKey;
    private AdapterMarker centerAnchorMarker;
    /**
     * Compared with MapService.calculateDistance. Any value of zero or less, including the default
     * -1, turns the check off.
     */
    private double            mDistance = -1;
    /**
     * Set by every non-null reverse result: true when the result is outside China. It picks which
     * search path poiAroundSearch and search take.
     */
    private boolean isByFoursquare = false;
    /**
     * This is bumped on the main thread whenever a one-shot flag is set by a caller.
     */
    private int mFlagsVersion = 0;

    /**
     * geocodeService is looked up once here and used for the synchronous reGeocode calls. Other
     * service lookups happen on each call.
     */
    public APSendMapViewImpl(Context context) {
        super(context);
        mContext = context;
        locationFailCount = 0;
        mBizType = APSendMapViewImpl.class.getSimpleName();
        emptyItems = new ArrayList<PoiItem>();
        geocodeService = (GeocodeService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(GeocodeService.class.getName());
    }

    private String TAG = "APSendMapView";

    /**
     * Arms the POI timeout before any search runs. If no non-empty page cancels it within 20 s,
     * the listener gets emptyItems with page -1. addmaker then needs the mAMap set up by super.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        handler.sendMessageDelayed(Message.obtain(handler, POI_TIMEOUT), POI_TIMEOUT);
        addmaker();
    }

    // 这里添加定位失败，和poi 回调超时
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // 定位超时
                case 2006:
                    stopLocation();
                    if (mOnLocateListener != null) {
                        mOnLocateListener.onLocateFail();
                    }
                    break;
                // Posted once per onCreateView and removed in searchPoiCallback.
                case POI_TIMEOUT:
                    if (mOnSearchListener != null ) {
                        mOnSearchListener.onPoiSearched(emptyItems, -1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Creates three markers at a (0,0) placeholder: the visible my-location marker, the hidden POI
     * marker and the center anchor. Any earlier marker is removed first, so repeated calls do not
     * stack duplicates.
     */
    private void addmaker() {
        AdapterLatLng zeroLatLng = new AdapterLatLng(0, 0);

        if (null != mMyLocationMarker) {
            mMyLocationMarker.remove();
        }
        // Stays at (0,0) until showMyPosition moves it to a fix.
        mMyLocationMarker = mAMap.addMarker(new AdapterMarkerOptions()
            .position(zeroLatLng).icon(AdapterBitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.my_location_sendmap)))
            .draggable(false));

        if (null != mPOISearchMarker) {
            mPOISearchMarker.remove();
        }
        mPOISearchMarker = mAMap
            .addMarker(new AdapterMarkerOptions().position(zeroLatLng)
                .icon(AdapterBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.select_other_poi_sendmap))).draggable(false));
        // Stays hidden until moveToLatLng is called with isShowMarker.
        mPOISearchMarker.setVisible(false);
        if (null != centerAnchorMarker) {
            centerAnchorMarker.remove();
        }
        // Positioned later in screen pixels through setCenterAnchor.
        centerAnchorMarker = mAMap
                .addMarker(new AdapterMarkerOptions().position(zeroLatLng)
                        .icon(AdapterBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.marker))).draggable(false));
    }

    /**
     * Arms a new 15 s locate timeout each time the location source is activated.
     */
    @Override
    public void activate(AdapterLocationSource.OnAdapterLocationChangedListener listener) {
        super.activate(listener);
        handler.sendMessageDelayed(Message.obtain(handler, 2006), LOCATION_TIMEOUT);
    }

    /**
     * Registering for camera changes is what drives the geocode and search flow in
     * onCameraChangeFinish.
     */
    @Override
    protected void setUpMap() {
        super.setUpMap();

        if (mAMap != null) {
            mAMap.setOnCameraChangeListener(this);
            mUiSettings = mAMap.getUiSettings();
            if (mUiSettings != null) {
                mUiSettings.setScaleControlsEnabled(true);
            }
        }
    }

    /**
     * 最终定位后调用此方法，展示定位点
     */
    @Override
    protected void showMyPosition() {
        // With no fix, neither the marker nor the camera moves.
        if (mMyLocation == null) {
            LoggerFactory.getTraceLogger().info(TAG, "mMyLocation is null");
            return;
        }

        LoggerFactory.getTraceLogger().info(TAG, "showMyPosition Latitude = " + mMyLocation.getLatitude() + " | Longitude = " + mMyLocation.getLongitude());
        if (null != mMyLocationMarker) {
            mMyLocationMarker.setPosition(new AdapterLatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()));
        }
        // Resets the zoom to DEFAULT_ZOOM whatever the current zoom is.
        AdapterCameraUpdate update = AdapterCameraUpdateFactory.newLatLngZoom(new AdapterLatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()), DEFAULT_ZOOM);
        if (mAMap != null) {
            mAMap.moveCamera(update);
        }
    }

    @Override
    public void setPoiSearchEnable(boolean isEnable) {
        mPoiSearchEnable = isEnable;
        // Bumping the version makes a reset that is already in flight skip, so the value holds
        // until a later settled move completes.
        mFlagsVersion++;
    }

    @Override
    public void setOnDragGeocodeListener(OnGeocodeListener l) {
        mOnGeocodeListener = l;
    }

    @Override
    public void setOnSearchListener(OnSearchListener l) {
        mOnSearchListener = l;
    }

    @Override
    public void setOnGetMapScreenListener(OnGetMapScreenListener l) {
        LoggerFactory.getTraceLogger().info(TAG, "setOnGetMapScreenListener");
        mOnGetMapScreenListener = l;
    }

    /**
     * The listener is ignored, so map clicks are not forwarded.
     */
    @Override
    public void setOnMapClickListener(OnMapClickListener l) {

    }

    @Override
    public void setReGeocodeEnable(boolean isEnable) {
        mReGeocodeEnable = isEnable;
        // Bumped for the same reason as in setPoiSearchEnable.
        mFlagsVersion++;
    }

    @Override
    public void onCameraChange(AdapterCameraPosition cameraPosition) {
        // 如果移动不是由于城市选择引起的，需要把地图当前选择的位置标记隐藏。
        LoggerFactory.getTraceLogger().info(TAG, "onCameraChange");

        if (cameraPosition != null) {
            // Keeps the center current during the gesture, before the finish callback runs.
            mTargetLocation = cameraPosition.target;
        }
        // A move the user makes hides the selected-POI marker. A move started by moveToLatLng
        // leaves it as set.
        if (!mIsMoveAfterSelect && mPOISearchMarker != null) {
            mPOISearchMarker.setVisible(false);
        }
    }

    @Override
    public void stopLocate() {
        // Ends location updates without reporting a failure.
        stopLocation();
    }

    @Override
    public void onCameraChangeFinish(final AdapterCameraPosition cameraPosition) {
        // Runs three steps in order: record the target, apply the optional distance limit, then
        // start the reverse lookup on a new thread.
        LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish");
        if (cameraPosition != null) {
            mTargetLocation = cameraPosition.target;
        }
        // The target is null only if no camera callback has ever supplied one.
        if (null == mTargetLocation) {
            LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
            return;
        }

        // The check needs a positive limit and a known fix. The listener null check comes further
        // down.
        if(null != mMyLocationMarker && null != mTargetLocation && mDistance > 0 && null != mMyLocation){
            try {
                LoggerFactory.getTraceLogger().info(TAG, "start check distance");
                // Until showMyPosition has moved it, this marker still sits at the (0,0)
                // placeholder set in addmaker, so the check waits for a location fix.
                AdapterLatLng pos1 = mMyLocationMarker.getPosition();
                AdapterLatLng pos2 = new AdapterLatLng(mTargetLocation.getLatitude(),mTargetLocation.getLongitude());
                MapService mapService = (MapService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MapService.class.getName());
                LatLonPoint from = new LatLonPoint(pos1.getLatitude(),pos1.getLongitude());
                LatLonPoint to = new LatLonPoint(pos2.getLatitude(),pos2.getLongitude());
                LoggerFactory.getTraceLogger().info(TAG, "from:"+from.getLatitude()+"|"+from.getLongitude());
                LoggerFactory.getTraceLogger().info(TAG, "to:"+to.getLatitude()+"|"+to.getLongitude());
                // For example, with a limit of 500, dragging 800 away passes both tests (800 > 500
                // and 800 > 10). The camera jumps back, the listener gets the dragged point and
                // 800, and this finish does no geocoding. A distance of 10 or less never triggers,
                // even when the limit is smaller.
                double distance = Math.abs(mapService.calculateDistance(from, to));
                LoggerFactory.getTraceLogger().info(TAG, "distance : " + distance);
                if(distance > mDistance && null != mOutOfLimitDistanceListener && distance > 10){
                    LoggerFactory.getTraceLogger().info(TAG, "out of limit distance notify biz then move back:"+from.getLatitude()+"|"+from.getLongitude());
                    // Passing isShowMarker true puts the POI marker on the user's position and
                    // sets mIsMoveAfterSelect for that move.
                    moveToLatLng(from, true, false);
                    mOutOfLimitDistanceListener.onOutOfLimitDistance(to, distance);
                    return;
                }
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().error(TAG,throwable);
            }
        }

        // Captured before the thread starts so the posted reset can detect flags set by callers
        // after this point.
        final int flagsVersion = mFlagsVersion;
        try {
            // The lookups run off the main thread. The geocode listener is called from this path
            // without being posted to the main thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        GeocodeService service = (GeocodeService) LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext().getExtServiceByInterface(
                                    GeocodeService.class.getName());
                        // A radius-500 reverse lookup through the ext service. Its result only
                        // sets the region flag and the city. The address sent to the listener
                        // comes from the second call below.
                        service.reverse(
                            new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation
                                .getLongitude()),  500f, appKey,
                            new OnReGeocodeListener() {

                                @Override
                                public void onReGeocoded(ReGeocodeResult result) {
                                    LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish onReGeocodeed");
                                    if (result == null) {
                                        LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish result = null");
                                    } else {
                                        // Both branches set mCity. Only isByFoursquare differs.
                                        if (!result.isChina()) {
                                            isByFoursquare = true;
                                            mCity = result.getCity();
                                            LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish set isByFoursquare = true mCity = " + mCity + " | result = " + result);
                                        } else {
                                            isByFoursquare = false;
                                            mCity = result.getCity();
                                            LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish set isByFoursquare = false mCity = " + mCity + " | result = " + result);
                                        }
                                        // A null cameraPosition falls through to the geocode
                                        // branch.
                                        if (cameraPosition != null
                                            && mZoom != cameraPosition.zoom) {
                                            mZoom = cameraPosition.zoom;
                                        } else {
                                            LoggerFactory.getTraceLogger().info(TAG, "mReGeocodeEnable = " + mReGeocodeEnable);

                                            if (mReGeocodeEnable) {
                                                if (mTargetLocation != null) {
                                                    try {
                                                        LoggerFactory.getTraceLogger().info(TAG, "fetchTargetPosition");
                                                        LatLonPoint point = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
                                                        // A second, synchronous lookup with radius 200
                                                        // through the service held since the constructor.
                                                        // Only the first result is used, stamped with the
                                                        // exact target point.
                                                        List<ReGeocodeResult> results = geocodeService.reGeocode(point, 200, appKey);

                                                        // Without a geocode listener, neither the address
                                                        // nor the POI search is produced for this move.
                                                        if (mOnGeocodeListener != null) {
                                                            ReGeocodeResult reGeocodeResult = null;
                                                            if (null != results) {
                                                                reGeocodeResult = results.get(0);
                                                            }
                                                            if (null != reGeocodeResult) {
                                                                reGeocodeResult.setLatlonPoint(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude()));
                                                            }
                                                            mOnGeocodeListener.onReGeocoded(reGeocodeResult);
                                                            LoggerFactory.getTraceLogger().debug(TAG, "reGeocode success : " + reGeocodeResult);
                                                            // Only page 0 starts automatically. Later pages come
                                                            // from callers of poiAroundSearch.
                                                            if (mPoiSearchEnable) {
                                                                LoggerFactory.getTraceLogger().info(TAG, "mPoiSearchEnable = " + mPoiSearchEnable);
                                                                doFirstPoiAroundSearch();
                                                            }
                                                        }
                                                    } catch (Throwable t) {
                                                        LoggerFactory.getTraceLogger().error(TAG, "fetchTargetPosition" + t);
                                                    }
                                                }
                                            }
                                        }
                                        // The one-shot flags are reset on the main thread after
                                        // every non-null reverse result, unless a caller set them
                                        // after this camera finish began. So setReGeocodeEnable(false),
                                        // setPoiSearchEnable(false) and the flag set by
                                        // moveToLatLng each affect only the next camera finish. A
                                        // null result leaves all three as they were.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mFlagsVersion == flagsVersion) {
                                                    mReGeocodeEnable = true;
                                                    mPoiSearchEnable = true;
                                                    mIsMoveAfterSelect = false;
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                } catch (final Throwable debug) {
                    // Errors from the service lookup or the reverse call are logged. The flags are
                    // then left unchanged.
                    LoggerFactory.getTraceLogger().error(TAG, "onCameraChangeFinish geocode.reverse error = " + debug);
                }
                }
            }).start();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onCameraChangeFinish geocode.reverse error = " + e);
        }
    }

    private void doFirstPoiAroundSearch() {
        // Page 0 is the only page the isByFoursquare path serves.
        poiAroundSearch(0);
    }

    @Override
    public void onMapClick(AdapterLatLng latLng) {
    }

    /**
     * Only a non-null bitmap is forwarded. Exceptions from the listener are logged and not
     * rethrown.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        LoggerFactory.getTraceLogger().info(TAG, "onMapScreenShot(Bitmap bitmap)");
        try{
            if (mOnGetMapScreenListener != null && bitmap != null) {
                LoggerFactory.getTraceLogger().info(TAG, "onMapScreenShot");
                mOnGetMapScreenListener.onGetMapScreened(bitmap);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "onMapScreenShot " + t.getMessage());
        }
    }

    @Override
    public void moveToLatLng(LatLonPoint point, boolean isShowMarker, boolean isHideMarker) {
        if (point != null) {
            LoggerFactory.getTraceLogger().info(TAG, "APSendMapViewImpl moveToLatLng Latitude = " + point.getLatitude() + " | Longitude = " + point.getLongitude());
            AdapterLatLng aMapLatLng = new AdapterLatLng(point.getLatitude(), point.getLongitude());
            AdapterCameraUpdate update = AdapterCameraUpdateFactory.changeLatLng(aMapLatLng);
            mAMap.moveCamera(update);
            // 标识是搜索之后做出的移动，将marker显示出来
            mIsMoveAfterSelect = true;
            // Protects mIsMoveAfterSelect from a reset posted by a settled move that was already
            // in flight.
            mFlagsVersion++;
            if (mPOISearchMarker == null) {
                LoggerFactory.getTraceLogger().info(TAG, "mPOISearchMarker is null");
            } else {
                // isShowMarker wins over isHideMarker. With both false, visibility stays as it
                // was.
                if (isShowMarker) {
                    mPOISearchMarker.setPosition(aMapLatLng);
                    mPOISearchMarker.setVisible(true);
                } else if (isHideMarker) {
                    mPOISearchMarker.setVisible(false);
                }
            }
        }
    }

    @Override
    public void setCenterAnchor(int x, int y) {
        if (centerAnchorMarker != null) {
            centerAnchorMarker.setPositionByPixels(x, y);
        }
    }

    /**
     * Fills the title and snippet views from the marker. A null marker or null text yields empty
     * strings. The view must contain both R.id.title and R.id.snippet.
     */
    public void render(AdapterMarker marker, View view) {
        String title;
        String content;
        if (marker != null) {
            title = marker.getTitle();
            content = marker.getSnippet();
        } else {
            title = null;
            content = null;
        }
        TextView txtTitle = ((TextView)view.findViewById(R.id.title));
        if (title != null) {
            txtTitle.setText(title);
        } else {
            txtTitle.setText("");
        }
        TextView txtContent = ((TextView)view.findViewById(R.id.snippet));
        if (content != null) {
            txtContent.setText(content);
        } else {
            txtContent.setText("");
        }
    }

    @Override
    public void getMapScreen() {
        LoggerFactory.getTraceLogger().info(TAG, "getMapScreen ");
        if(null != mAMap){
            mAMap.clear();
            mAMap.getMapScreenShot(this);
        }
    }

    /**
     * 搜索附近的POI
     */
    @Override
    public void poiAroundSearch(int index) {
        try {
            if (null == mTargetLocation) {
                LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
                return;
            }
            LoggerFactory.getTraceLogger().info(TAG, "poiAroundSearch index = " + index + " | " + "SEARCH_CATEGORY = " + SEARCH_CATEGORY + " | mCity = " + mCity + " | isByFoursquare = " + isByFoursquare);
            if (isByFoursquare) {
                // Any other index on this path returns without calling either listener.
                if (index == 0) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
                                        .getMicroApplicationContext().findServiceByInterface(
                                            GeocodeService.class.getName());
                                SearchPoiRequest spr = new SearchPoiRequest();
                                spr.setLatlng(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude()));
                                spr.setByfoursquare(true);
                                geocode.searchpoi(mContext, appKey,
                                    new OnPoiSearchListener() {

                                        @Override
                                        public void onPoiSearched(List<PoiItem> list, int pagenum, int total) {
                                            // The dialog is dismissed even though this path never
                                            // shows one. Dismissing here keeps a dialog left open
                                            // by search from outliving the results.
                                            dismissProgressDialog();
                                            searchPoiCallback(list, pagenum, true);

                                        }

                                    }, spr);
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().error(TAG, "fetchTargetPosition"
                                        + e);
                            }
                        }
                    }).start();
                }
            } else {
                // The service is fetched with getExtServiceByInterface here, while the thread
                // above uses findServiceByInterface.
                try {
                    GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().getExtServiceByInterface(
                                GeocodeService.class.getName());
                    SearchPoiRequest spr = new SearchPoiRequest();
                    LatLonPoint point = null;

                    if (mTargetLocation != null) {
                        point = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
                    }
                    if (point != null) {
                        spr.setTypes(SEARCH_CATEGORY);
                        spr.setLatlng(point);
                        spr.setPagenum(index);
                        spr.setPagesize(DEFAULT_PAGE_SIZE);
                        spr.setByfoursquare(false);
                        spr.setCity(mCity);
                        spr.setAccuracy(0);
                        LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
                        geocode.searchpoi(mContext, appKey, new OnPoiSearchListener() {

                            @Override
                            public void onPoiSearched(List<PoiItem> list, int pagenum, int total) {
                                dismissProgressDialog();
                                searchPoiCallback(list, pagenum, false);
                            }

                        }, spr);
                    } else {
                        // Reports an empty page -1 so the listener is not left waiting.
                        searchPoiCallback(null, -1, false);
                    }

                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, "search ByPoiRpc error = " + e);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "APSendMapViewImpl onPoiSearched error = " + t);
        }
    }

    /**
     * Normalizes every search result for the listener. A null or empty list becomes emptyItems
     * with the given page. A real page cancels the POI timeout. Page -1 becomes emptyItems. Any
     * exception is logged, and then the listener receives nothing.
     */
    private void searchPoiCallback(List<PoiItem> list, int pagenum, boolean isByfoursquare) {
        try {
            if (list == null || list.size() == 0) {
                LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback poiItems=null pageNum = " + pagenum);
                if (mOnSearchListener != null) {
                    // An empty result does not cancel the POI timeout, so the listener can later
                    // also receive the timeout's empty page -1.
                    mOnSearchListener.onPoiSearched(emptyItems, pagenum);
                }
                return;
            }
            LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback poiItems !=null poiItems.count = " + list.size() + " pageNum = " + pagenum);
            if (mOnSearchListener != null) {
                LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null");
                if (pagenum != -1) {
                    if (list != null) {
                    handler.removeMessages(POI_TIMEOUT);
                    LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null items.count = " + list.size());
                    // For example, if the isByFoursquare path returns 5 items, the first item's
                    // snippet, city, codes and province become the address sent to the geocode
                    // listener. That item is removed, and the listener gets the remaining 4.
                    if (isByfoursquare && mOnGeocodeListener != null) {
                        ReGeocodeResult result = new ReGeocodeResult();
                        result.setFormatAddress(list.get(0).getSnippet());
                        result.setCity(list.get(0).getCityName());
                        result.setLatlonPoint(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude()));
                        result.setAdcode(list.get(0).getAdCode());
                        result.setCityCode(list.get(0).getCityCode());
                        result.setProvince(list.get(0).getProvinceName());
                        mOnGeocodeListener.onReGeocoded(result);
                        LoggerFactory.getTraceLogger().debug(TAG, "searchPoiCallback" + list.get(0));
                        LoggerFactory.getTraceLogger().debug(TAG, "searchPoiCallback poiItems size = " + list.size());
                        // This removal changes the list object handed in by the service callback.
                        list.remove(0);
                        LoggerFactory.getTraceLogger().debug(TAG, "searchPoiCallback poiItems size = " + list.size());
                    }
                        mOnSearchListener.onPoiSearched(list, pagenum);
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null pageNum = -1");
                        mOnSearchListener.onPoiSearched(emptyItems, -1);
                    }
                } else if (pagenum == -1) {
                    LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null pageNum = -1");
                    mOnSearchListener.onPoiSearched(emptyItems, pagenum);
                }
                LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener != null mOnSearchListener.onPoiSearched");
            }  else {
                LoggerFactory.getTraceLogger().info(TAG, "searchPoiCallback mOnSearchListener mOnSearchListener = null");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(TAG, "poiSearchCallback " + e.getMessage());
        }

    }

    /**
     * Repeats the radius-200 synchronous reverse lookup of onCameraChangeFinish on its own thread,
     * without touching the flags or starting a POI search.
     */
    private void fetchTargetPosition() {
        if (null == mTargetLocation) {
            LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation is null");
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    LoggerFactory.getTraceLogger().info(TAG, "fetchTargetPosition");
                    LatLonPoint point = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
                    List<ReGeocodeResult> results = geocodeService.reGeocode(point, 200, appKey);

                    if (mOnGeocodeListener != null) {
                        ReGeocodeResult reGeocodeResult = null;
                        if (null != results) {
                            reGeocodeResult = results.get(0);
                        }
                        if (null != reGeocodeResult) {
                            reGeocodeResult.setLatlonPoint(new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude()));
                        }
                        mOnGeocodeListener.onReGeocoded(reGeocodeResult);
                        LoggerFactory.getTraceLogger().debug(TAG, "reGeocode" + reGeocodeResult);
                    }
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(TAG, "fetchTargetPosition" + t);
                }
            }
        }).start();
    }

    /**
     * 默认的关键字搜索
     */
    @Override
    public void search(String keyword, int index, int pageSize) {
        LatLonPoint point = null;
        showProgressDialog(getResources().getString(R.string.searching));
        LoggerFactory.getTraceLogger().info(TAG, "keywords = " + keyword + " | " + "SEARCH_CATEGORY = " + SEARCH_CATEGORY + " | mCity = " + mCity + " | isByFoursquare = " + isByFoursquare);
        if (isByFoursquare) {
            try {
                GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(
                            GeocodeService.class.getName());
                SearchPoiRequest spr = new SearchPoiRequest();
                spr.setKeywords(keyword);
                spr.setPagenum(index);
                spr.setPagesize(pageSize);
                spr.setByfoursquare(true);
                spr.setRadius(SEARCH_RADIOUS);

                LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
                geocode.searchpoi(mContext, appKey, new OnPoiSearchListener() {

                    @Override
                    public void onPoiSearched(List<PoiItem> list, int pagenum, int total) {
                        dismissProgressDialog();
                        searchPoiCallback(list, pagenum, true);
                    }

                }, spr);

            } catch (Throwable e) {
                // The dialog is dismissed here because no callback will come after a thrown error.
                dismissProgressDialog();
                LoggerFactory.getTraceLogger().error(TAG, "search ByFoursquare error = " + e);
            }
        } else {
            try {
                GeocodeService geocode = (GeocodeService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(
                            GeocodeService.class.getName());
                SearchPoiRequest spr = new SearchPoiRequest();

                if (mTargetLocation != null) {
                    point = new LatLonPoint(mTargetLocation.getLatitude(), mTargetLocation.getLongitude());
                    LoggerFactory.getTraceLogger().info(TAG, "mTargetLocation: "+mTargetLocation.getLatitude() + "|" + mTargetLocation.getLongitude());
                }
                if (point != null) {
                    spr.setLatlng(point);
                    spr.setTypes(SEARCH_CATEGORY);
                    spr.setKeywords(keyword);
                    spr.setPagenum(index);
                    spr.setPagesize(pageSize);
                    spr.setByfoursquare(false);
                    spr.setCity(mCity);
                    spr.setAccuracy(0);
                        LoggerFactory.getTraceLogger().info(TAG, "appKey = " + appKey);
                    geocode.searchpoi(mContext, appKey, new OnPoiSearchListener() {

                        @Override
                        public void onPoiSearched(List<PoiItem> list, int pagenum, int total) {
                            dismissProgressDialog();
                            searchPoiCallback(list, pagenum, false);
                        }

                    }, spr);
                } else {
                    dismissProgressDialog();
                    searchPoiCallback(null, -1, false);
                }

            } catch (Throwable e) {
                dismissProgressDialog();
                LoggerFactory.getTraceLogger().error(TAG, "search ByPoiRpc error = " + e);
            }
        }
    }

    /**
     * 默认的关键字搜索
     */
    @Override
    public void search(String keyword, final int index) {
        search(keyword, index, DEFAULT_PAGE_SIZE);
    }

    @Override
    public void setLimitDistance(double distance,OnOutOfLimitDistanceListener mOutOfLimitDistanceListener){
        this.mDistance = distance;
        this.mOutOfLimitDistanceListener = mOutOfLimitDistanceListener;
    }

    @Override
    public void setMyLocationEnabled(boolean isEnable) {
        LoggerFactory.getTraceLogger().info(TAG, "setMyLocationEnabled isEnable = " + isEnable);
        // Only stores the flag for the base class to read.
        mIsMyLocationEnable = isEnable;
    }

    /**
     * The icon is ignored; the marker keeps the drawable set in addmaker.
     */
    @Override
    public void setMyLocationIcon(Bitmap icon) {
    }

    @Override
    public void setSearchPOICategory(String category) {
        if (category == null) {
            LoggerFactory.getTraceLogger().info(TAG, "category is null");
        } else {
            if (category.isEmpty()) {
                SEARCH_CATEGORY = "05|0601|0602|0603|0604|0605|0606|0607|0610|0613|0711|072001|08|0901|0902|10|11|1201|1202|120301|120302|130100|1400|1401|1402|1403|1404|1405|1406|1407|1408|1409|1410|1411|1412|150104|150200|150300|170100|1902|190500|190600|190700|22";
            } else {
                SEARCH_CATEGORY = category;
            }

        }
    }

    @Override
    protected void onLocationFail(int errCode) {
        locationFailCount++;
        LoggerFactory.getTraceLogger().info(TAG, "locate fail count = " + locationFailCount);
        if (locationFailCount == 10) {
            LoggerFactory.getTraceLogger().info(TAG, "match max fail count");
            stopLocation();
            if (mOnLocateListener != null) {
                mOnLocateListener.onLocateFail();
            }
        }
    }

    @Override
    protected void onLocationSuccess(LBSLocation location) {
        // Cancels the locate timeout first so it cannot report failure after a fix. Location is
        // then stopped, so one fix per activation is taken.
        handler.removeMessages(2006);
        super.onLocationSuccess(location);
        stopLocation();
    }
}
