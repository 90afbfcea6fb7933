/*
 * Shows a map of people sharing their real-time position and passes the user's own position to the
 * caller's callback. onCreate builds the views and reads the user list from the launching intent.
 * It finds the current user by id to take their avatar and adds the map view; other users become
 * avatar points, which are held in pendingPoints until the map reports it has loaded. Each
 * onResume, after an optional location-permission guide, arms a 60-second auto-close timer and a
 * 30-second locate timeout, then starts continuous high-accuracy location. Each fix is stored in
 * lastLocation and forwarded to the callback, and event-bus refreshes replace the user list. Quit
 * ends sharing through the callback, while Back only stops this page's location and posts a quit
 * event.
 */
package com.alipay.mobile.legotoolkit.rtsharelocation.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonbiz.locpermissionsetting.LocationPerSettingListener;
import com.alipay.mobile.commonbiz.locpermissionsetting.LocationPermissionSetting;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APHorizontalScrollView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.APOnMapLoadedListener;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.framework.service.OnCameraChangeListener;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.legotoolkit.rtsharelocation.R;
import com.alipay.mobile.legotoolkit.rtsharelocation.api.RTShareLocationCallBack;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.GalleryAdapter;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.legotoolkit.rtsharelocation.service.RTShareLocationService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointAvatar;
import com.alipay.mobile.map.widget.APShareMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 共享地图Activity
 */
public class ShareLocationActivity extends BaseActivity implements View.OnClickListener, OnCameraChangeListener,
                                                       OnLBSLocationListener {

    static final String TAG = "socialsdk_" + ShareLocationActivity.class.getSimpleName();
    /**
     * move the map to the location of the user in msg.obj
     */
    public static final int MSG_UPDATE_MAP_TO_LOC = 0;

    private GalleryAdapter               galleryAdapter;

    private MapService                            mapService;
    APShareMapView                mapView;
    private APHorizontalScrollView              galleryScroll;
    /**
     * Set true in onCreate; the first location fix clears it, so the map is centred on the user
     * exactly once.
     */
    private boolean                             firstLocation          = false;
    /**
     * Null means the current user was not found in the initial list; an empty string means the
     * user was found but has no icon, which still counts for setting the avatar at init.
     */
    private String                              myIcon                 = null;
    /**
     * Id of the logged-in user from AuthService; it stays null if the service or its user info is
     * missing, and TextUtils.equals then matches only entries whose id is also null.
     */
    private String                              myUserId               = null;
    //是否已经把头像加到地图
    private boolean                             avatarSet              = false;
    private APButton                            quitButton;
    private APButton                            backButton;
    private APTextView                          tipText;
    private APLinearLayout                      galleryLayout;
    /**
     * Static, so the quit hint on Back appears once per process rather than once per activity
     * instance.
     */
    private static boolean                      firstQuitHint          = true;
    private LBSLocationManagerService services;
    /**
     * Latest own fix; it stays null until the first update, and the locate timeout checks it to
     * decide whether to alert.
     */
    private LatLonPoint                         lastLocation           = null;
    // 回到当前位置按钮及其状态图标
    private APImageView                         locateBackButton;
    private APImageView                         locateBackHover;

    /**
     * Stays false until a camera move has finished, so camera changes before then leave the locate
     * icon unchanged; tapping the locate button sets it back to false.
     */
    private boolean                             cameraMoved            = false;
    /**
     * Set by the map-loaded listener; until then updateMapView stores points in pendingPoints
     * instead of drawing them.
     */
    boolean mapLoaded = false;
    /**
     * 在地图view加载完成之前保存地图需要更新点的列表
     */
    List<LatLonPointAvatar> pendingPoints = null;
    /**
     * 只弹出一次系统设置定位服务的引导页
     */
    private boolean shouldShowGuide                  = true;
    /**
     * handler
     */
    private Handler                             handler                = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_MAP_TO_LOC:
                    LocationUserInfo user = (LocationUserInfo) msg.obj;
                    // A user without a location is only logged, so a message for such a user
                    // leaves the map where it is.
                    if (user != null && user.getLocation() != null) {
                        LoggerFactory.getTraceLogger().info(TAG,
                            "move user: " + user.getName() + " to " + user.getLocation().getLatitude() + "|"
                                    + user.getLocation().getLongitude());
                        mapView.moveToLatLng(user.getLocation());
                    } else {
                        LoggerFactory.getTraceLogger().warn(TAG, "userinfo or userinfo.getLocation() is null.");
                    }
                    break;

            }
        }
    };
    /**
     * 关闭
     */
    private Runnable                            autoCloseRunnable      = new Runnable() {
        @Override
        public final void run() {
            LoggerFactory.getTraceLogger().info(TAG, "Auto close!");
            stopSharing();
            finish();
        }
    };

    /**
     * 定位超时
     */
    private Runnable                            locateTimeoutRunnable  = new Runnable() {
        @Override
        public final void run() {
            LoggerFactory.getTraceLogger().info(TAG, "Locating failed!");
            if (lastLocation == null) {
                // Any failure while showing the alert is caught and logged, so the timer callback
                // never throws into the handler.
                try {
                    alert(null, getString(R.string.share_location_no_network), getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                stopSharing();
                                finish();
                            }
                        }, null, null);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
                }
            }
        }
    };

    /**********************************************************************************
     ******************** Life cycle of the Activity: onCreate -> onResume -> onPause
     ********************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_share_activity);
        // Registered so that updateMapPoints receives REFRESH_SHARE_USERS posts; onDestroy
        // unregisters it.
        EventBusManager.getInstance().register(this);
        quitButton = (APButton) this.findViewById(R.id.quit);
        quitButton.setContentDescription(getResources().getString(R.string.share_description_quit));
        backButton = (APButton) this.findViewById(R.id.back);
        backButton.setContentDescription(getResources().getString(R.string.share_description_back));
        tipText = (APTextView) this.findViewById(R.id.tip);
        quitButton.setOnClickListener(ShareLocationActivity.this);
        backButton.setOnClickListener(ShareLocationActivity.this);
        this.firstLocation = true;
        galleryScroll = (APHorizontalScrollView) this.findViewById(R.id.scroll);
        galleryScroll.setHorizontalFadingEdgeEnabled(true);
        galleryScroll.setFadingEdgeLength(100);
        galleryLayout = (APLinearLayout) this.findViewById(R.id.gallery);
        galleryAdapter = new GalleryAdapter(this, galleryLayout);
        galleryAdapter.setHandler(handler);// 供 gallery 发送移动地图的消息
        locateBackButton = (APImageView) this.findViewById(R.id.location_share_back);
        locateBackButton.setContentDescription(getResources().getString(R.string.share_description_location));
        locateBackButton.setOnClickListener(this);
        locateBackHover = (APImageView) this.findViewById(R.id.location_share_back_hover);
        final AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        if (authService != null && authService.getUserInfo() != null) {
            myUserId = authService.getUserInfo().getUserId();
        }

        Intent intent = this.getIntent();
        ArrayList<LocationUserInfo> users = null;
        if (intent != null) {
            // The users come from the extras copied from shareLocation's bundle under
            // "LBSShareUsers". A missing extra leaves users null, which updateMapView ignores and
            // which makes updateTitle show the plain title.
            Object obj = intent.getSerializableExtra("LBSShareUsers");
            users = (obj == null) ? null : (ArrayList<LocationUserInfo>) obj;
        }
        LocationUserInfo me = null;
        // Null entries are skipped, and the first entry whose id equals myUserId is taken as the
        // current user.
        if (users != null && users.size() > 0) {
            for (LocationUserInfo userInfo : users) {
                if (userInfo == null) {
                    continue;
                }
                if (TextUtils.equals(userInfo.getId(), myUserId)) {
                    me = userInfo;
                    break;
                }
            }
        }
        if (me != null) {
            myIcon = me.getIcon();
            // Set to an empty string so that finding the user without an icon still marks the
            // avatar as set below, which keeps updateMapView from setting it again.
            if (myIcon == null) {
                myIcon = "";
            }
        }
        // The map view comes from MapService and fills the container before its lifecycle starts
        // with onCreateView.
        mapService = (MapService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MapService.class.getName());
        mapView = (APShareMapView) mapService.getShareMapView(this);
        APLinearLayout container = (APLinearLayout) this.findViewById(R.id.map_container);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView((View) mapView, lp);
        //需要在整个地图控件没有展示出来之前就设置好mapview自己的头像
        if (myIcon != null && !avatarSet) {
            avatarSet = true;
            LoggerFactory.getTraceLogger().info(TAG, "setMyAvatar at init: " + myIcon);
            mapView.setMyAvatar(myIcon);
        }
        // Receives the state that onSaveInstanceState wrote through onSaveInstance.
        mapView.onCreateView(savedInstanceState);
        mapView.setOnCameraChangeListener(this);
        // Once the map has loaded, points collected before then are drawn. If nothing was pending,
        // showPoints gets null, the same value updateMapView passes when there are no other users.
        mapView.setAPOnMapLoadedListener(new APOnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LoggerFactory.getTraceLogger().info(TAG, "---onMapLoaded ");
                mapLoaded = true;
                mapView.showPoints(pendingPoints);
            }
        });
        // The title count uses users.size(), so it includes the current user and any null entries,
        // while the map draws only other users that have a location.
        galleryAdapter.addAllUsers(users);
        updateMapView(users);
        updateTitle(users);
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled and location is stopped so that no runnable or location fix
        // reaches the destroyed activity.
        handler.removeCallbacks(autoCloseRunnable);
        handler.removeCallbacks(locateTimeoutRunnable);
        getLocationService().stopLocation(this);
        mapService = null;
        if (mapView != null) {
            mapView.onDestroyView();
            mapView.setOnLocateListener(null);
            mapView.setAPOnMapLoadedListener(null);
        }
        if (quitButton != null) {
            quitButton.setOnClickListener(null);
        }
        if (backButton != null) {
            backButton.setOnClickListener(null);
        }
        // Matches the register call in onCreate, so later REFRESH_SHARE_USERS posts no longer
        // reach this instance.
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstance(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResumeView();
        }
        // The guide shows at most once per activity instance, and only when location is off and
        // guidance is supported. In that branch the timers and location start only when the
        // setting callback reports status 2; otherwise nothing starts for this resume. Later
        // resumes take the else branch, because shouldShowGuide is then false.
        if (!LocationPermissionSetting.isHasLocation(this) && shouldShowGuide && LocationPermissionSetting.isSupportGuide()) {
            shouldShowGuide = false;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("forceShow", "true");
            LocationPermissionSetting.locPerSetting(this, new LocationPerSettingListener() {
                @Override
                public void onLocationPerSettinged(int status) {
                    if (status == 2) {
                        resetAutoCloseTimer();
                        resetLocateTimeoutTimer();
                        // 开始请求持续定位
                        startLocationUpdates();
                    }
                }
            }, "legotoolkit", params);
        } else{
            //重置自动退出的计时器
            resetAutoCloseTimer();
            // 重置定位超时的计时器
            resetLocateTimeoutTimer();
            //开始请求持续定位
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPauseView();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the page without ending sharing. It stops this page's timers and location
        // and posts "quit_share_lbs_page", but does not call the callback's onLocationSharingStop.
        handler.removeCallbacks(autoCloseRunnable);
        handler.removeCallbacks(locateTimeoutRunnable);
        getLocationService().stopLocation(this);
        EventBusManager.getInstance().post(new Boolean(true), "quit_share_lbs_page");
        LoggerFactory.getTraceLogger().info(TAG, "共享位置页面退出 通知会话继续定位");
        super.onBackPressed();
    }

    @Override
    public void onCameraChange(LatLonPoint point) {

        // 当正常加载地图后，移动地图中心点后，“回到当前位置”按钮提示颜色变化
        if (locateBackHover != null && cameraMoved) {
            // Grey marks the map as no longer centred on the user; tapping the locate button or
            // receiving the first fix sets the icon blue again.
            locateBackHover.setImageResource(R.drawable.location_gray);
        }
    }

    @Override
    public void onCameraChangeFinish(LatLonPoint point) {
        // Only the first finished move sets the flag; later moves change nothing until the locate
        // button clears it.
        if (!cameraMoved) {
            cameraMoved = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (firstQuitHint) {
                firstQuitHint = false;
                // Confirming runs onBackPressed, the same path taken directly once the hint has
                // been shown; Cancel only closes the dialog and keeps the page open.
                alert(null, getString(R.string.location_first_quit_hint_msg), getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            } else {
                onBackPressed();
            }

        } else if (v == quitButton) {
            // Quit, unlike Back, ends sharing: confirming stops location, calls
            // onLocationSharingStop and finishes the activity.
            alert(null, getString(R.string.stop_share_tip), getString(R.string.confirm_stop_share),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        stopSharing();
                        finish();
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        } else if (v == locateBackButton) {
            // 移动地图中心点到我的位置后，将“回到当前位置”按钮的颜色变为正常
            LoggerFactory.getTraceLogger().info(TAG, "locatingBack");
            // Clearing cameraMoved first means the camera changes caused by this move keep the
            // icon blue.
            cameraMoved = false;
            mapView.moveToLatLng(lastLocation);
            locateBackHover.setImageResource(R.drawable.location_blue);
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "click on other views");
        }
    }

    /**********************************************************************************
     **************************************** LBS position listener
     ********************************************************************************/
    @Override
    public void onLocationFailed(int errorCode) {
        // A failure is only logged; the locate timeout alert handles the case where no fix ever
        // arrives.
        LoggerFactory.getTraceLogger().warn(TAG, "onLocationFailed");
    }

    @Override
    public void onLocationUpdate(LBSLocation location) {
        LoggerFactory.getTraceLogger().warn(TAG, "onLocationUpdate");
        // A new point is built for each fix, so lastLocation holds the latest coordinates; once it
        // is non-null, the locate timeout no longer alerts.
        lastLocation = new LatLonPoint();
        lastLocation.setLatitude(location.getLatitude());
        lastLocation.setLongitude(location.getLongitude());
        // Only the first fix after creation centres the map; later fixes leave the camera where
        // the user moved it.
        if (firstLocation) {
            firstLocation = false;
            mapView.moveToLatLng(lastLocation);
            locateBackHover.setImageResource(R.drawable.location_blue);
        }
        // The callback is looked up again on each fix, so it is whatever shareLocation stored most
        // recently, or null if the service is absent.
        RTShareLocationCallBack callBack = getShareLocationCallBack();
        if (callBack != null) {
            callBack.onLocationUpdate(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Handles bundles posted by updateShareMapPoints. The list is read under "LocationUserInfos",
     * not the "LBSShareUsers" intent key, and a null bundle or missing key gives null users. The
     * gallery is always cleared and refilled, but with null or empty users updateMapView returns
     * without touching the map.
     */
    @Subscribe(name = "REFRESH_SHARE_USERS")
    public void updateMapPoints(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug("legotoolkitTag", "updateMapPoints");
        ArrayList<LocationUserInfo> users = null;
        if (null != bundle) {
            users = (ArrayList<LocationUserInfo>) bundle.getSerializable("LocationUserInfos");
        }
        galleryAdapter.removeAllUsers();
        galleryAdapter.addAllUsers(users);
        updateMapView(users);
        updateTitle(users);
    }

    /**
     * 更新标题中正在共享的人数
     * @param users
     */
    private void updateTitle(ArrayList<LocationUserInfo> users) {
        // Null or empty lists show the plain title; otherwise the string is formatted with
        // users.size(), so three entries give the count 3.
        if (users == null || users.isEmpty()) {
            tipText.setText(getResources().getString(R.string.share_location));
        } else {
            tipText.setText(getResources().getString(R.string.loation_people_sharing, users.size()));
        }
    }

    /**
     * 更新地图上的icon点
     * @param users
     */
    private void updateMapView(ArrayList<LocationUserInfo> users) {
        LoggerFactory.getTraceLogger().info(TAG, "updateMapView");
        // With null or empty users nothing changes here, including pendingPoints and the avatar.
        if (users != null && users.size() > 0) {
            LoggerFactory.getTraceLogger().info(TAG, "users.size() " + users.size());
            List<LocationUserInfo> mapUsers = new ArrayList<LocationUserInfo>();
            for (LocationUserInfo user : users) {
                if (user == null) {
                    continue;
                }
                String userId = user.getId();
                // Entries other than the current user become map candidates; the current user's
                // entry never becomes a point and only supplies the own avatar.
                if (!TextUtils.equals(userId, myUserId)) {
                    mapUsers.add(user);
                    continue;
                } else {
                    //只在自己的icon第一次需要更新时才去调用
                    if (!avatarSet) {
                        // Because onCreate already sets avatarSet when the current user was found,
                        // this runs only when that user was missing from the initial list and
                        // shows up in a later update.
                        avatarSet = true;
                        myIcon = user.getIcon();
                        LoggerFactory.getTraceLogger().info(TAG, "setMyAvatar: " + myIcon);
                        mapView.setMyAvatar(myIcon);
                    }
                }
            }
            LoggerFactory.getTraceLogger().info(TAG, "updateMapView");
            // Example: users [me, A with a location, B without one] give mapUsers [A, B] but only
            // one point, for A.
            if(mapUsers.size() > 0){
                List<LatLonPointAvatar> points = new ArrayList<LatLonPointAvatar>();
                for(LocationUserInfo point: mapUsers){
                    // Users without a reported location are not drawn.
                    if (point.getLocation() == null) {
                        continue;
                    }
                    LatLonPointAvatar mPoint = new LatLonPointAvatar();
                    mPoint.setLatitude(point.getLocation().getLatitude());
                    mPoint.setLongitude(point.getLocation().getLongitude());
                    mPoint.setAvatarUrl(point.getIcon());
                    points.add(mPoint);
                }
                // Before the map loads, each new list replaces any earlier pending one, so only
                // the latest update is drawn on load.
                if(mapLoaded){
                    mapView.showPoints(points);
                }else{
                    LoggerFactory.getTraceLogger().info(TAG, "---updateMapView,but mapView has not loaded ");
                    pendingPoints = points;
                }
            }else{
                // When only the current user remains, pending points are dropped and showPoints
                // gets null whether or not the map has loaded.
                pendingPoints = null;
                mapView.showPoints(null);
            }
        }
    }

    /**
     * 重置自动退出的计时器
     */
    private void resetAutoCloseTimer() {
        // Removing first keeps at most one auto-close pending; each call restarts the 60 000 ms
        // countdown.
        if (handler != null) {
            if (autoCloseRunnable != null) {
                handler.removeCallbacks(autoCloseRunnable);
            }
            handler.postDelayed(autoCloseRunnable, 60 * 1000);
        }
    }

    /**
     * 重置定位超时的计时器
     */
    private void resetLocateTimeoutTimer() {
        if (handler != null) {
            if (locateTimeoutRunnable != null) {
                handler.removeCallbacks(locateTimeoutRunnable);
            }
            // 30 * 1000 = 30 000 ms, half the auto-close delay, so a missing fix is reported
            // before the page would close itself.
            handler.postDelayed(locateTimeoutRunnable, 30 * 1000);
        }
    }

    //开始持续定位
    private void startLocationUpdates(){
        LoggerFactory.getTraceLogger().info(TAG, "开始请求持续定位");
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("android_social_legotoolkit");
        request.setNeedAddress(false);
        // Continuous mode with the 10 000 ms interval set below asks for a fix about every 10
        // seconds, without address lookup.
        request.setOnceLocation(false);
        request.setIsHighAccuracy(true);
        // 持续定位10秒一回调
        request.setCallbackInterval(10000L);
        //先清理可能存在的监听
        getLocationService().stopLocation(this);
        // Because stopLocation runs first, repeated resumes keep a single registration of this
        // activity as the listener.
        getLocationService().locationWithRequest(request, this);
        LoggerFactory.getTraceLogger().info(TAG, "开始请求持续定位结束");
    }


    /**
     * getShareLocationCallBack
     */
    private static RTShareLocationCallBack getShareLocationCallBack()  {
        // Looked up on each call, so the static method needs no activity state; it returns null
        // when the service is not registered.
        RTShareLocationService service = (RTShareLocationService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RTShareLocationService.class.getName());
        if (service != null) {
            return service.getRTShareLocationCallBack();
        }
        return null;
    }

    /**
     * getLocationService
     */
    private LBSLocationManagerService getLocationService() {
        // 获取LBS定位服务
        if (services == null) {
            // Looked up once and cached, so later calls reuse the same service instance.
            services = (LBSLocationManagerService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
        }
        return services;
    }

    /**
     * 退出共享
     */
    protected final void stopSharing() {
        LoggerFactory.getTraceLogger().info(TAG, "共享位置页面退出 通知会话结束定位");
        // Used by a confirmed quit, the auto-close timer and the locate-timeout alert. It does not
        // cancel the timers; onDestroy does that after finish.
        getLocationService().stopLocation(this);
        RTShareLocationCallBack callBack = getShareLocationCallBack();
        if (callBack != null) {
            callBack.onLocationSharingStop();
        }
    }

}
