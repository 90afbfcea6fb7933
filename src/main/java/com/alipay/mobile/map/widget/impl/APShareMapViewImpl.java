/*
 * Runs a map that shows the user's own position and other people's positions, each as an arrow
 * marker with a separate avatar marker anchored above it. A location request started by
 * startLocate ends after its first callback: the callback stores the fix, redraws my arrow through
 * showMyPosition and reports success or failure. Compass readings then rotate that arrow.
 * showPoints replaces all other people's markers and fits the camera around them and me.
 * addAvatar4Marker picks a bitmap, a downloaded URL image or the default image, and
 * addAvatar4MarkerBitmap adds the avatar marker on the main thread. The arrow and avatar lists are
 * shared by showPoints, the avatar code, marker clicks and map clicks; the sensor is registered in
 * onResumeView and unregistered in deactivate.
 */
package com.alipay.mobile.map.widget.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdate;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterLocationSource;
import com.alipay.mobile.apmap.AdapterUiSettings;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptor;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterLatLngBounds;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.APOnMapLoadedListener;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnCameraChangeListener;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.map.R;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointAvatar;
import com.alipay.mobile.map.widget.APShareMapView;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the share-map view on top of BaseMapViewImpl and acts as its own listener for the
 * orientation sensor and for the map's camera, click, load and marker events. Each person shown
 * gets two markers, an arrow and an avatar, which are tracked separately so they can be removed,
 * toggled or replaced independently.
 */
public class APShareMapViewImpl extends BaseMapViewImpl implements SensorEventListener, AdapterAMap.OnAdapterCameraChangeListener, AdapterAMap.OnAdapterMapClickListener, AdapterAMap.OnAdapterMapLoadedListener, AdapterAMap.OnAdapterMarkerClickListener, APShareMapView {
    private static String TAG = "APShareMapView";
    private LayoutInflater mInflater;

    private SensorManager mSensorManager;

    private Sensor mSensor;

    /**
     * Minimum gap in milliseconds between two applied heading updates. The sensor is registered at
     * its fastest rate, so this check limits arrow rotations to about ten per second.
     */
    private static final int TIME_SENSOR = 100;
    /**
     * Time of the last heading that was actually applied. Readings rejected by the 5-degree filter
     * leave it unchanged.
     */
    private long lastTime = 0;
    private final static int UPDATE_LOCATION = 1001;
    private final static int UPDATE_LOCATION_INTERVAL = 60 * 1000; // 60s

    /**
     * Last applied heading in degrees, normalised to the range -180 to 180. Its negation is set as
     * the rotation of my location arrow.
     */
    private float mAngle;
    private final static int DEFAULT_ZOOM = 17;
    /*我的位置 标注物*/
    private AdapterMarker mMyLocationMarker;
    /**
     * Avatar marker above my location arrow. Only one is kept, because addAvatar4MarkerBitmap
     * removes the previous one before storing a new one.
     */
    private AdapterMarker mMyLocationAvatarMarker;
    /**
     * Latest fix received. showMyPosition reads it without a check, so it must be non-null before
     * that method runs.
     */
    private LBSLocation mMyLbsLocation;
    /**
     * Arrow markers of other people from the last showPoints call. addAvatar4MarkerBitmap checks
     * membership here to drop avatars whose arrow has already been replaced.
     */
    private List<AdapterMarker> mArrowMarkerList = new LinkedList<AdapterMarker>();
    /**
     * Avatar markers of other people. showPoints removes them all, onMapClick toggles them
     * together and onMarkerClick swaps entries for new markers.
     */
    private List<AdapterMarker> mAvatarMarkerList = new LinkedList<AdapterMarker>();

    private MultimediaImageService mImageService;
    private String appKey;
    private OnCameraChangeListener mOnCameraChangeListener;
    public APOnMapLoadedListener apOnMapLoadedListener;

    /**
     * 定位服务
     */
    private LBSLocationManagerService managerService;

    /**
     * Set as the object of my location arrow. Avatar data stored through setMyAvatar is therefore
     * picked up by every later showMyPosition and onMyAvatarUpdate.
     */
    private LatLonPointAvatar myLatLonPointAvatar = new LatLonPointAvatar(); // 我的位置自己的头像信息

    private AdapterUiSettings mUiSettings;


    public APShareMapViewImpl(Context context) {
        super(context);
        mBizType = "APShareMapViewImpl";
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        // Orientation sensor; onSensorChanged turns the first value of each reading, the azimuth
        // in degrees, into the arrow rotation.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // Location service is looked up once here, and startLocate and stopLocate use it without a
        // null check.
        managerService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
    }

    @Override
    protected void setUpMap() {
        super.setUpMap();
        // Listeners and the initial zoom are set only when the base class produced a map; with a
        // null map the view gets no camera, click or load callbacks.
        if (null != mAMap) {
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnMapLoadedListener(this);

            // Starts at zoom 17, the same value currentzoom starts with and the floor used by
            // moveToLatLng.
            mAMap.moveCamera(AdapterCameraUpdateFactory
                    .zoomTo(DEFAULT_ZOOM));
            mUiSettings = mAMap.getUiSettings();
            if (null != mUiSettings) {
                mUiSettings.setScaleControlsEnabled(true); //设置地图默认的比例尺是否显示
            }
        }

    }

    @Override
    public void activate(AdapterLocationSource.OnAdapterLocationChangedListener listener) {
        startLocate();
    }

    @Override
    public void deactivate() {
        // Stops location and unregisters the sensor; this pairs with onResumeView, which registers
        // the sensor again.
        stopLocate();
        unRegisterSensorListener();
    }

    @Override
    public void startLocate() {
        // No request is made when my-location is off or a request is already running. mLocated
        // guards against duplicate requests and is cleared by stopLocate.
        if (mIsMyLocationEnable==false){
            return;
        }
        if (mLocated) {
            return;
        }
        //开始定位的时候加载界面
        showProgressDialog(getResources().getString(R.string.locating));
        LBSLocationRequest request = new LBSLocationRequest();
        request.setIsHighAccuracy(true);
        // Updates are requested every 2 seconds and not as a one-off, but the listener stops
        // locating after its first callback, so each startLocate yields a single fix.
        request.setCallbackInterval(2000L);  // 2s
        request.setOnceLocation(false);

        request.setBizType(mBizType);
        request.setNeedSpeed(false);
        managerService.locationWithRequest(request, lbsLocationListener);
        // Set right after the request so that a second startLocate before the first callback
        // returns early.
        mLocated = true;
        LoggerFactory.getTraceLogger().info(TAG, "activate start locate");
    }

    @Override
    public void stopLocate() {
        LoggerFactory.getTraceLogger().info(TAG, "stop locate");
        managerService.stopLocation(lbsLocationListener);
        // Clearing the flag lets the next startLocate issue a fresh request.
        mLocated = false;
    }

    /**
     * 定位回调
     */
    OnLBSLocationListener lbsLocationListener = new OnLBSLocationListener() {

        // Hides the progress shown by startLocate, reports the failure and clears mLocated so a
        // later startLocate can try again.
        @Override
        public void onLocationFailed(int error) {
            LoggerFactory.getTraceLogger().info(TAG, "lbs.onLocationFailed:" + error);
            dismissProgressDialog();
            if (mOnLocateListener != null) {
                mOnLocateListener.onLocateFail();
            }
            stopLocate();
        }

        /**
         * 定位信息反馈
         */
        @Override
        public void onLocationUpdate(LBSLocation mLocation) {
            LoggerFactory.getTraceLogger().info(TAG, "lbs.onLocationUpdate");
            //取消加载窗口
            dismissProgressDialog();
            // If no fix was stored yet, the incoming value is taken even when null; a non-null
            // value overwrites it just below anyway.
            if (null == mMyLbsLocation) {
                mMyLbsLocation = mLocation;
            }
            if (mLocation != null) {
                mMyLbsLocation = mLocation;
                // showMyPosition reads mMyLbsLocation, so the fix must be assigned before this
                // call.
                showMyPosition();
                if (mOnLocateListener != null) {
                    mOnLocateListener.onLocateSuccess(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()));
                }
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "lbs.onLocationFailed: location is null");
                if (mOnLocateListener != null) {
                    mOnLocateListener.onLocateFail();
                }
            }
            // Runs after success and after a null location alike, ending the request after this
            // single callback.
            stopLocate();
        }
    };

    @Override
    protected void onLocationSuccess(LBSLocation mLocation) {
        super.onLocationSuccess(mLocation);
        // 60秒后发送位置更新消息
        handler.sendEmptyMessageDelayed(UPDATE_LOCATION, UPDATE_LOCATION_INTERVAL);
    }

    /**
     * Handler on the main looper. addAvatar4MarkerBitmap posts its work here, so view inflation
     * and marker changes run on the main thread whatever thread the image callbacks use.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_LOCATION:
                    return;

                default:
                    return;
            }
        }

        ;
    };


    @Override
    protected void showMyPosition() {
        LoggerFactory.getTraceLogger().warn(TAG, "showMyPosition");
        // Removes the previous arrow so only one location arrow exists. Its avatar marker is
        // replaced later in addAvatar4MarkerBitmap, not here.
        if (mMyLocationMarker != null) {
            mMyLocationMarker.remove();
        }
        View arrowView = mInflater.inflate(R.layout.view_info_window_arrow,
                null);

        // The inflated arrow layout becomes the marker icon through a descriptor built from the
        // view.
        AdapterBitmapDescriptor desc = AdapterBitmapDescriptorFactory.fromView(arrowView);
        if (null != mAMap) {
            // Anchors are fractions of the icon's width and height. The value 0.5, 0.65 centres
            // the arrow horizontally on the position. The avatar added next uses a vertical anchor
            // of 1.2, which is past the icon's bottom edge, so it sits above the arrow.
            mMyLocationMarker = mAMap.addMarker(new AdapterMarkerOptions()
                    .draggable(false).anchor(0.5F, 0.65F)
                    .position(
                            new AdapterLatLng(mMyLbsLocation
                                    .getLatitude(), mMyLbsLocation
                                    .getLongitude())).icon(desc));

            // Attaching myLatLonPointAvatar lets addAvatar4Marker read the avatar bitmap or URL
            // from the marker.
            mMyLocationMarker.setObject(myLatLonPointAvatar); //设置object
            addAvatar4Marker(mMyLocationMarker, 0.5f, 1.2f, true);
        }
    }

    @Override
    public void onMapLoaded() {
        LoggerFactory.getTraceLogger().info(TAG, "onMapLoaded");
        // Forwards the event only when a listener was set through setAPOnMapLoadedListener.
        if (apOnMapLoadedListener != null) {
            apOnMapLoadedListener.onMapLoaded();
        }
    }

    @Override
    public void onResumeView() {
        // Calls the base onResume and then restarts heading updates; this is the counterpart of
        // the unregister in deactivate.
        super.onResume();
        registerSensorListener();
    }

    public void registerSensorListener() {
        if (mSensorManager != null) {
            // Uses the fastest rate; the 100 ms throttle in onSensorChanged limits how often the
            // marker is actually rotated.
            mSensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @SuppressWarnings("deprecation")
    public void unRegisterSensorListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this, mSensor);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // Readings that arrive within TIME_SENSOR of the last applied update are dropped before
        // any work.
        if (now - lastTime < TIME_SENSOR) {
            return;
        }
        float temp = 0f; // 中间值
        if (event != null && event.sensor != null) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:
                    // Adds the display rotation to the azimuth and wraps the result into
                    // -180..180. For example, azimuth 350 with the screen at 90 gives 440 % 360 =
                    // 80. Azimuth 300 at rotation 0 gives 300, which becomes -60.
                    temp = (event.values[0] + getScreenRotationOnPhone(mContext)) % 360.0F;
                    if (temp > 180.0F) {
                        temp -= 360.0F;
                    } else if (temp < -180.0F) {
                        temp += 360.0F;
                    }
                    // Changes smaller than 5 degrees are ignored and do not reset lastTime, so
                    // small jitter does not rotate the arrow.
                    if (Math.abs(mAngle - temp) < 5) {
                        return;
                    }
                    mAngle = temp;
                    if (null != mMyLocationMarker) {
                        // The arrow is rotated by the negated heading; for example, a heading of
                        // 80 sets -80.
                        mMyLocationMarker.setRotateAngle(-mAngle);
                    }
                    // Only applied updates advance the throttle clock.
                    lastTime = now;
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCameraChange(AdapterCameraPosition arg0) {
        LoggerFactory.getTraceLogger().info(TAG, "onCameraChange");
        // Only the camera target is forwarded here; the zoom is recorded only in
        // onCameraChangeFinish.
        if (arg0 != null) {
            LatLonPoint latLonPoint = new LatLonPoint();
            latLonPoint.setLatitude(arg0.target.getLatitude());
            latLonPoint.setLongitude(arg0.target.getLongitude());
            if (mOnCameraChangeListener != null) {
                mOnCameraChangeListener.onCameraChange(latLonPoint);
            }
        }
    }

    /**
     * 移动结束后返回地图中心点的经纬度，并记录缩放级别
     */
    @Override
    public void onCameraChangeFinish(AdapterCameraPosition arg0) {
        LoggerFactory.getTraceLogger().info(TAG, "onCameraChangeFinish");
        if (arg0 != null && arg0.target != null) {
            LatLonPoint latLonPoint = new LatLonPoint();
            latLonPoint.setLatitude(arg0.target.getLatitude());
            latLonPoint.setLongitude(arg0.target.getLongitude());
            // The stored zoom is what moveToLatLng(LatLonPoint) reuses when it is above 17.
            currentzoom = arg0.zoom;
            if (mOnCameraChangeListener != null) {
                mOnCameraChangeListener.onCameraChangeFinish(latLonPoint);
            }
        }
    }

    /**
     * 加载除了自己以外的marker
     */
    @Override
    public void showPoints(List<LatLonPointAvatar> points) {
        LoggerFactory.getTraceLogger().info(TAG, "showPoints: points " + points);
        // Every call first removes all friend arrows and avatars. A null or empty list therefore
        // just clears them and leaves the camera where it is.
        for (AdapterMarker marker : mArrowMarkerList) {
            marker.remove();
        }
        mArrowMarkerList.clear();

        for (AdapterMarker marker : mAvatarMarkerList) {
            marker.remove();
        }
        mAvatarMarkerList.clear();
        if (points != null) {
            if (points.size() > 0) {
                LoggerFactory.getTraceLogger().info(TAG, "showPoints: points != null && points.size() > 0 size = " + points.size());
                AdapterLatLngBounds b = new AdapterLatLngBounds();
                // My own arrow is included in the bounds so the fitted view shows me together with
                // the others.
                if (null != mMyLocationMarker && null != mMyLocationMarker.getPosition()) {
                    b.include(new AdapterLatLng(mMyLocationMarker.getPosition().getLatitude(),
                            mMyLocationMarker.getPosition().getLongitude()));
                }
                for (int i = 0; i < points.size(); i++) {
                    LatLonPointAvatar point = points.get(i);
                    if (point != null) {
                        LoggerFactory.getTraceLogger().info(TAG, "bitmap:" + point.getAvatar());
                        LoggerFactory.getTraceLogger().info(TAG, "url:" + point.getAvatarUrl());

                        View arrowView = mInflater.inflate(
                                R.layout.view_info_window_arrow_friend, null);
                        AdapterBitmapDescriptor arrowDesc = AdapterBitmapDescriptorFactory.fromView(arrowView);
                        AdapterMarker mFriendArrowMarker = null;
                        mFriendArrowMarker = mAMap.addMarker(new AdapterMarkerOptions()
                                .draggable(false).anchor(0.5F, 0.65F)
                                .position(
                                        new AdapterLatLng(point.getLatitude(), point
                                                .getLongitude())).icon(arrowDesc));
                        // The point is attached so addAvatar4Marker can read its bitmap or URL
                        // from the marker.
                        mFriendArrowMarker.setObject(point);
                        b.include(new AdapterLatLng(point.getLatitude(), point
                                .getLongitude()));

                        // The arrow must be in mArrowMarkerList before its avatar is requested,
                        // because addAvatar4MarkerBitmap only adds avatars for arrows still in
                        // this list.
                        mArrowMarkerList.add(mFriendArrowMarker);
                        addAvatar4Marker(mFriendArrowMarker, 0.5f, 1.2f, false);


                    }
                }
                // The camera is fitted to every included position with a padding of 200.
                AdapterLatLngBounds bounds = b.build();
                if (null != mAMap) {
                    mAMap.moveCamera(AdapterCameraUpdateFactory
                            .newLatLngBounds(bounds, 200));
                }
                LoggerFactory.getTraceLogger().info(TAG, "mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20))");
            }
        }
    }

    /**
     * Zoom from the last finished camera move, starting at 17. It is the zoom reused by
     * moveToLatLng(LatLonPoint).
     */
    private float currentzoom = 17.0f;

    @Override
    public void moveToLatLng(LatLonPoint point) {
        if (null != mAMap && null != mAMap.getCameraPosition()) {
            LoggerFactory.getTraceLogger().info(TAG, "moveToLatLng(LatLonPoint point) zoom = " + mAMap.getCameraPosition().zoom);
        }
        if (point != null) {
            AdapterLatLng latLng = new AdapterLatLng(point.getLatitude(), point
                    .getLongitude());
            AdapterCameraUpdate update = null;
            // Keeps the user's zoom only when it is above 17. After zooming in to 19 the move
            // stays at 19; after zooming out to 15 it returns to 17.
            if (currentzoom > 17.0F) {
                update = AdapterCameraUpdateFactory.newLatLngZoom(latLng, currentzoom);
            } else {
                update = AdapterCameraUpdateFactory.newLatLngZoom(latLng, 17.0F);
            }
            if (null != mAMap) {
                mAMap.moveCamera(update);
            }
        }
    }

    @Override
    public void moveToLatLng(LatLonPoint point, int zoom) {
        LoggerFactory.getTraceLogger().info(TAG, "moveToLatLng(LatLonPoint point, int zoom) zoom = " + zoom);
        if (point != null) {
            if (null != mAMap) {
                // Uses the given zoom directly. currentzoom changes only when onCameraChangeFinish
                // reports a move.
                AdapterCameraUpdate update = AdapterCameraUpdateFactory.newLatLngZoom(new AdapterLatLng(point.getLatitude(), point.getLongitude()), zoom);
                mAMap.moveCamera(update);
            }
        }
    }

    @Override
    public boolean onMarkerClick(AdapterMarker marker) {
        if (marker == null) {
            LoggerFactory.getTraceLogger().info(TAG, "marker is null");
            return false;
        }
        try{
            AdapterLatLng pos = marker.getPosition();
            // The clicked marker's first icon is reused so the replacement looks the same. A
            // marker without icons throws here, and the catch below logs it.
            AdapterBitmapDescriptor arrowDesc = marker.getIcons().get(0);
            // Only avatar markers react to clicks. My avatar is replaced by a new marker with the
            // same position and icon. A friend avatar is replaced and the new marker is appended
            // to mAvatarMarkerList, so the list keeps holding live markers. Clicks on arrow
            // markers match neither branch.
            if (null != mMyLocationAvatarMarker && mMyLocationAvatarMarker.equals(marker)) {
                LoggerFactory.getTraceLogger().info(TAG, "click my avatar");
                AdapterMarker m = mAMap.addMarker(new AdapterMarkerOptions()
                        .draggable(false).anchor(0.5F, 1.2F)
                        .position(pos
                        ).icon(arrowDesc));
                marker.remove();
                mMyLocationAvatarMarker = m;
            } else if (mAvatarMarkerList.contains(marker)) {
                LoggerFactory.getTraceLogger().info(TAG, "click friend avatar");
                marker.remove();
                mAvatarMarkerList.remove(marker);

                AdapterMarker m = mAMap.addMarker(new AdapterMarkerOptions()
                        .draggable(false).anchor(0.5F, 1.2F)
                        .position(
                                pos
                        ).icon(arrowDesc));
                mAvatarMarkerList.add(m);

            }
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        // Returns false in every case, including after a logged exception.
        return false;
    }

    @Override
    public void onMapClick(AdapterLatLng arg0) {
        try {
            if (mAvatarMarkerList.size() > 0) {
                // The new state is the inverse of the first friend avatar's state, and every
                // friend avatar is set to it, so mixed visibility becomes uniform. For example, if
                // the first avatar is hidden, all are shown.
                boolean visible = !mAvatarMarkerList.get(0).isVisible();
                LoggerFactory.getTraceLogger().info(TAG, "set friend avatar visible:" + visible);
                for (AdapterMarker marker : mAvatarMarkerList) {
                    marker.setVisible(visible);
                }
            }
            // My avatar toggles on its own state, independently of the friends' avatars. Arrows
            // are never hidden here.
            if (mMyLocationAvatarMarker != null) {
                boolean visible = !mMyLocationAvatarMarker.isVisible();
                LoggerFactory.getTraceLogger().info(TAG, "set my avatar visible:" + visible);
                mMyLocationAvatarMarker.setVisible(visible);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Converts the display rotation into the degrees added to the azimuth. 270 is returned as -90,
     * the same angle modulo 360, and any other value yields 0.
     */
    @SuppressWarnings("deprecation")
    public int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    @Override
    public void setAPOnMapLoadedListener(APOnMapLoadedListener apMapLoadedListener) {
        LoggerFactory.getTraceLogger().info(TAG, "setAPOnMapLoadedListener");
        this.apOnMapLoadedListener = apMapLoadedListener;
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void setOnMapClickListener(APShareMapView.OnMapClickListener listener) {
    }

    @Override
    public void setMyAvatar(final String picUrl) {
        LoggerFactory.getTraceLogger().warn(TAG, "set avatar url:" + picUrl);
        // The URL is stored on the object attached to my arrow. It is used now if the arrow
        // exists, and otherwise by the next showMyPosition.
        if (myLatLonPointAvatar != null) {
            myLatLonPointAvatar.setAvatarUrl(picUrl);
        }
        onMyAvatarUpdate();

    }

    @Override
    public void setMyAvatar(Bitmap bitMap) {
        LoggerFactory.getTraceLogger().warn(TAG, "set avatar bitmap:" + bitMap);
        // A stored bitmap takes precedence over any URL in addAvatar4Marker, so after this call
        // the URL is no longer loaded.
        if (myLatLonPointAvatar != null) {
            myLatLonPointAvatar.setAvatar(bitMap);
        }
        onMyAvatarUpdate();
    }

    private void onMyAvatarUpdate() {
        LoggerFactory.getTraceLogger().info(TAG, "onMyAvatarUpdate");
        // Does nothing while mMyLocationMarker is null, because addAvatar4Marker ignores a null
        // marker. The avatar is then drawn when showMyPosition first creates the arrow.
        addAvatar4Marker(mMyLocationMarker, 0.5f, 1.2f, true);
    }

    /**
     * Chooses the avatar source from the marker's attached LatLonPointAvatar. A bitmap is used at
     * once and a non-empty URL is loaded through the image service. Anything else passes null,
     * which shows the layout's default image. Each branch, including a failed download, ends in
     * addAvatar4MarkerBitmap.
     */
    private void addAvatar4Marker(final AdapterMarker marker, final float horizontalAnchor, final float verticalAnchor, final boolean isMy) {
        LoggerFactory.getTraceLogger().info(TAG, "addAvatar4Marker");
        if (marker != null) {
            if (marker.getObject() != null && marker.getObject() instanceof LatLonPointAvatar) {
                LatLonPointAvatar latLonPoint = (LatLonPointAvatar) marker.getObject();
                if (latLonPoint.getAvatar() != null) {
                    LoggerFactory.getTraceLogger().info(TAG, "show avatar bitmap");
                    addAvatar4MarkerBitmap(marker, latLonPoint.getAvatar(), horizontalAnchor, verticalAnchor, isMy);
                } else if (!TextUtils.isEmpty(latLonPoint.getAvatarUrl())) {
                    LoggerFactory.getTraceLogger().info(TAG, "show avatar url");
                    APImageLoadRequest requst = new APImageLoadRequest();
                    requst.path = latLonPoint.getAvatarUrl();
                    // The displayer receives the loaded drawable and passes its bitmap on; the
                    // cast requires the service to deliver a BitmapDrawable.
                    requst.displayer = new APDisplayer() {

                        @Override
                        public void display(View imageView, Drawable drawable, String url) {
                            LoggerFactory.getTraceLogger().info(TAG, "display avatar");
                            addAvatar4MarkerBitmap(marker, ((BitmapDrawable) drawable).getBitmap(), horizontalAnchor, verticalAnchor, isMy);
                        }
                    };

                    requst.callback = new APImageDownLoadCallback() {

                        // Only logs; the displayer above is what draws the avatar.
                        @Override
                        public void onSucc(APImageDownloadRsp arg0) {
                            LoggerFactory.getTraceLogger().info(TAG, "avatar download success");
                        }

                        @Override
                        public void onProcess(String arg0, int arg1) {

                        }

                        @Override
                        public void onError(APImageDownloadRsp arg0, Exception arg1) {
                            LoggerFactory.getTraceLogger().info(TAG, "avatar download fail");
                            LoggerFactory.getTraceLogger().warn(TAG, arg1);
                            // A failed download still produces an avatar marker, showing the
                            // layout's default image.
                            addAvatar4MarkerBitmap(marker, null, horizontalAnchor, verticalAnchor, isMy);
                        }
                    };
                    MultimediaImageService multimediaImageService = getMultimediaImageService();
                    multimediaImageService.loadImage(requst);
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "marker has no avatar to show");
                    addAvatar4MarkerBitmap(marker, null, horizontalAnchor, verticalAnchor, isMy);
                }
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "marker has no avatar to show 2");
                addAvatar4MarkerBitmap(marker, null, horizontalAnchor, verticalAnchor, isMy);
            }
        }
    }

    /**
     * Builds the avatar marker for an arrow marker, using the given bitmap or the layout's default
     * image when the bitmap is null.
     */
    private void addAvatar4MarkerBitmap(final AdapterMarker marker, final Bitmap bitmap, final float horizontalAnchor, final float verticalAnchor, final boolean isMy) {
        LoggerFactory.getTraceLogger().info(TAG, "addAvatar4MarkerBitmap");
        // Posting to the main-looper handler runs the inflation and marker changes on the main
        // thread whichever thread calls this.
        handler.post(new Runnable() {

            @Override
            public void run() {

                View v = mInflater.inflate(
                        R.layout.view_info_window_apsharemap, null);
                LoggerFactory.getTraceLogger().info(TAG, "will show the avatar:" + bitmap);
                if (bitmap != null) {
                    ((APCircleImageView) v.findViewById(R.id.userIcon))
                            .setImageBitmap(bitmap);
                }
                try {
                    AdapterBitmapDescriptor avatarDesc = AdapterBitmapDescriptorFactory.fromView(v);
                    // A friend avatar is added only if its arrow is still in mArrowMarkerList, so
                    // an image that arrives after showPoints has replaced the markers leaves no
                    // orphan avatar. My avatar is added whenever the map and the marker exist.
                    if (null != mAMap && marker != null && (isMy || mArrowMarkerList.contains(marker))) {
                        AdapterMarker mAvatarMarker = mAMap.addMarker(new AdapterMarkerOptions().draggable(false)
                                .anchor(horizontalAnchor, verticalAnchor).position(marker.getPosition()).icon(avatarDesc));
                        if (isMy) {
                            // The old avatar is removed before the new one is stored, so my
                            // position keeps only one avatar.
                            if (null != mMyLocationAvatarMarker) {
                                mMyLocationAvatarMarker.remove();
                            }
                            mMyLocationAvatarMarker = mAvatarMarker;
                        } else {
                            mAvatarMarkerList.add(mAvatarMarker);
                        }

                    }

                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);

                }
            }
        });
    }

    private MultimediaImageService getMultimediaImageService() {
        // The image service is looked up on first use and cached for later avatar loads.
        if (null == mImageService) {
            mImageService = (MultimediaImageService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(
                            MultimediaImageService.class.getName());
        }
        return mImageService;
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener onCameraChangeListener) {
        LoggerFactory.getTraceLogger().info(TAG, "setOnCameraChangeListener");
        // The stored listener receives the converted centre point from onCameraChange and
        // onCameraChangeFinish.
        this.mOnCameraChangeListener = onCameraChangeListener;
    }


}
