/*
 * Shows a location received through intent extras on a map and offers actions on it. onCreate
 * builds the menu and views, then reads the extras, then creates the map, because initData toggles
 * the share button and initMapView needs the parsed coordinates. The title-bar menu sends the
 * point to a friend, starts navigation or collects it; sending and collecting go through the
 * PoiExtExecutor, navigation through the map view. The activity also records the device location
 * so the back-to-location button can recentre the map, and forwards pause, resume, save and
 * destroy to the map view.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.beehive.global.impl.BeehiveBaseActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;
import com.alipay.mobile.map.widget.APMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 位置信息详情页
 */
public class LocationDetailActivity extends BeehiveBaseActivity implements View.OnClickListener, OnLocateListener {
    private static final String TAG = LocationDetailActivity.class.getSimpleName();
    /**
     * Zoom level used both for showing the received point and for returning to the device
     * location.
     */
    private static final int ZOOM_DEFAULT = 17;
    
    private String currentUserId;
    private String identify;
    /**
     * Raw coordinate strings from the extras; collectLocation passes them on exactly as received
     * rather than the parsed doubles.
     */
    private String lat;

    private String longi;
    private String poiName;
    private String addr;
    private String poiId;
    private String uid;
    private String logId;
    private String gid;
    private String userType;
    
    /**
     * Parsed coordinates, where 0 means not set and stops initMapView from showing a point.
     */
    private double naviLatitude  = 0;
    private double naviLongitude = 0;
    
    private String title;
    private String snippt;
 
    /**
     * Last device fix from onLocateSuccess; it stays null until the first fix, so the back button
     * does nothing before then.
     */
    private LatLonPoint currentLocatingPt = null;
  
    private APTitleBar          titleBar;
    private APLinearLayout      mapContainer;
    private APMapView           mapView;
    private APImageView         backToLocation;
    private APButton            shareLocation;
    private APPopMenu           popMenu;
    private ArrayList<PopMenuItem> menuList;
    
    //from Intent param
    private String              fromSource;
    /**
     * Fixed type value sent with every collected location.
     */
    private static final String type = "GEO";
    
    //Service for Map
    private MapService          mapService;
    
    private BeehiveService mBeehiveService;
    private PoiExtExecutor mPoiExtExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mBeehiveService = (BeehiveService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(BeehiveService.class.getName());
    	// The executor is checked for null at each use below, so a missing executor makes those
    	// actions do nothing.
    	mPoiExtExecutor = mBeehiveService.getPoiExtExecutor();
        setContentView(R.layout.activity_location_detail);
        
        initPopMenu();
        initView();
        initData();
        initMapView(savedInstanceState);
        // These defaults are written only when the caller gave no value, so caller-supplied extras
        // win.
        if (!getIntent().hasExtra("beeBizType")) {
			getIntent().putExtra("beeBizType", "20000167");
		}
		if (!getIntent().hasExtra("beeSourcePage")) {
			getIntent().putExtra("beeSourcePage", "com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_");
		}
    }
    
    private void initMapView(Bundle savedInstanceState){
        LoggerFactory.getTraceLogger().debug(TAG, "initMapView");
        mapService = (MapService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MapService.class.getName());
        mapView = (APMapView) mapService.getMapView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // mapContainer comes from initView, which is why initView must run before this method.
        mapContainer.addView((View) mapView, layoutParams);
        mapView.setOnLocateListener(this);
        mapView.onCreateView(savedInstanceState);
        // The point is shown only when both coordinates are non-zero. If either is missing,
        // fails to parse or is zero, the map is not moved. For example, lat "30.25"
        // with long "abc" leaves naviLongitude at 0, so nothing is shown.
        if(naviLatitude != 0 && naviLongitude != 0){
            LoggerFactory.getTraceLogger().error(TAG, "Move to point");
            LatLonPointEx latLonPointEx = new LatLonPointEx(naviLatitude, naviLongitude);
            latLonPointEx.setTitle(title);
            latLonPointEx.setSnippet(snippt);
            mapView.showPointEx(latLonPointEx, ZOOM_DEFAULT);
        }
    }

    private void initData(){
        // Missing extras close the activity, but finish only schedules the close, so onCreate
        // still goes on to initMapView, where the zero coordinates leave the map unmoved.
        Bundle extras = getIntent().getExtras();
        if (null == extras) {
            toast(getString(R.string.location_data_error),Toast.LENGTH_LONG);
            finish();
            return;
        }
        
        currentUserId = extras.getString("currentUserId"); //current userId
        
        identify = extras.getString("identify");           //identify
        
        lat = extras.getString("lat");                     //lat 
 
        longi = extras.getString("long");                  //long
 
        poiName = extras.getString("n");                   //name
 
        addr = extras.getString("addr");                   //address
 
        poiId = extras.getString("i");
 
        uid = extras.getString("uid");
        
        logId = extras.getString("logId");
        
        gid = extras.getString("gid");
        
        userType = extras.getString("usertype");           // usertype 
        
        // A userType of "1" gives PERSON; anything else, including a missing value, gives GROUP.
        fromSource = TextUtils.equals(userType, "1") ? "PERSON" : "GROUP";
        // An empty coordinate closes the activity, and the parse below is guarded by the same
        // check so it is skipped in that case.
        if(TextUtils.isEmpty(lat) ||TextUtils.isEmpty(longi)){
            toast(getString(R.string.location_data_error), Toast.LENGTH_LONG);
            finish();
        }
        try {
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longi)) {
                this.naviLatitude = Double.parseDouble(lat);
                this.naviLongitude = Double.parseDouble(longi);
    
                // Title and snippet are set only after both coordinates parse, because a parse
                // exception jumps past these lines.
                title = poiName;
                snippt = addr;
    
            }

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }

        // The share button is hidden when the viewer's id equals gid or usertype is "3"; with no
        // currentUserId this block leaves it visible.
        if (!TextUtils.isEmpty(currentUserId) && shareLocation != null) {
            if (TextUtils.equals(gid, currentUserId) || TextUtils.equals(userType, "3")) {
                shareLocation.setVisibility(View.GONE);
            }
        }
    }
    

    private void initPopMenu() {
        LoggerFactory.getTraceLogger().debug(TAG, "initPopMenu");
        
        menuList = new ArrayList<PopMenuItem>();
        // Menu positions matter: onItemClick maps index 0 to sending, 1 to navigation and 2 to
        // collecting, so any change to the order of these adds must be matched in the switch.
        PopMenuItem itemFollow = new PopMenuItem(getString(R.string.send_to_friend), null);
        PopMenuItem itemUnFollow = new PopMenuItem(getString(R.string.guider), null);
        PopMenuItem itemAddFriend = new PopMenuItem(getString(R.string.collect), null);
        menuList.add(itemFollow);
        menuList.add(itemUnFollow);
        menuList.add(itemAddFriend);
                
        popMenu = new APPopMenu(this, menuList);
        popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
                    case 0: {// 发送给好友
                        LoggerFactory.getTraceLogger().debug(TAG, "Sent to friend");
                        sendToFriend();
                        break;
                    }
                    case 1: { // 导航
                        LoggerFactory.getTraceLogger().debug(TAG, "Navigation");
                        // Navigation uses the parsed coordinates with the address held in snippt
                        // as its text.
                        mapView.startNavigate(naviLatitude, naviLongitude, snippt);
                        break;
                    }
                    case 2: {// 加入收藏
                        LoggerFactory.getTraceLogger().debug(TAG, "Collection");
                        collectLocation();
                        break;
                    }
                    default:
                        LoggerFactory.getTraceLogger().debug(TAG, "default");
                        break;
                }
            }
        });
    }

    private void initView() {
        LoggerFactory.getTraceLogger().debug(TAG, "initView");
        
        titleBar = (APTitleBar) findViewById(R.id.location_detail_titlebar);
        mapContainer = (APLinearLayout) findViewById(R.id.location_detail_map_container);
        backToLocation = (APImageView) findViewById(R.id.location_detail_back);
        shareLocation = (APButton) findViewById(R.id.location_detail_share_location);
        backToLocation.setOnClickListener(this);
        shareLocation.setOnClickListener(this);

        titleBar.setGenericButtonIconResource(com.alipay.mobile.ui.R.drawable.titlebar_more_normal);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles the menu: a showing menu is dismissed, otherwise the
                // item list is set again and the menu is anchored to the button.
                if (popMenu.getPopWindow().isShowing()) {
                    popMenu.dismiss();
                } else {
                    popMenu.setData(menuList);
                    popMenu.showAsDropDownRight(titleBar.getGenericButton());
                }
            }
        });
    }

    /**
     * 分享
     */
    private void sendToFriend(){
        // The link appends the parsed doubles to the fixed start URL; for example 30.25 and 120.1
        // give &lat=30.25&lon=120.1.
        StringBuilder shareUrl = new StringBuilder("alipays://platformapi/startApp?appId=20000050");
        shareUrl.append("&lat=").append(naviLatitude).append("&lon=").append(naviLongitude);

        StringBuilder shareDesc = new StringBuilder();
        // Name and address are joined with |, so "Park" and "Main St" give "Park|Main St"; an
        // empty name gives only the address, and an empty address leaves "Park|".
        shareDesc.append(TextUtils.isEmpty(poiName) ? "" : poiName + "|");
        shareDesc.append(TextUtils.isEmpty(addr) ? "" : addr);
        if (mPoiExtExecutor != null) {
        	mPoiExtExecutor.sendToFriend(shareUrl.toString(), shareDesc.toString(), poiId);
        }
    }
    
    /**
     * 添加到我的收藏
     */
    private void collectLocation(){
        // The location becomes a single-entry list of string maps holding the raw extras plus the
        // fixed type and fromSource.
        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
        Map<String, String> params = new HashMap();
        params.put("type", type);
        params.put("identify", identify);
        params.put("lat", lat);
        params.put("long", longi);
        params.put("n", poiName);
        params.put("addr", addr);
        params.put("i", poiId);
        params.put("uid", uid);
        params.put("logId", logId);
        params.put("gid", gid);
        params.put("fromSource", fromSource);
        
        LoggerFactory.getTraceLogger().info(TAG, params.toString());
        
        data.add(params);
        if (mPoiExtExecutor != null) {
        	mPoiExtExecutor.collectLocation(data);
        }
    }
    

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.location_detail_back) {
            LoggerFactory.getTraceLogger().debug(TAG, "location_detail_back");
            // Recentres only after a device fix has arrived.
            if(currentLocatingPt != null){
                mapView.moveToLatLng(currentLocatingPt, ZOOM_DEFAULT);
            }
        } else if (viewId == R.id.location_detail_share_location) {
            LoggerFactory.getTraceLogger().debug(TAG, "location_detail_share_location");
            // The user id goes to the executor and the page closes; with no executor the tap does
            // nothing and the page stays open.
            if (mPoiExtExecutor != null) {
            	mPoiExtExecutor.addShareUser(currentUserId);
            	finish();
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle call reaches the map view only when it exists.
        if(mapView != null){
            mapView.onPauseView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mapView != null){
            mapView.onResumeView();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView != null){
            mapView.onSaveInstance(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are cleared before the map view is destroyed, so the view no longer refers
        // back to this activity.
        mapService = null;
        if(mapView != null){
            mapView.setOnSearchListener(null);
            mapView.setOnLocateListener(null);
            mapView.onDestroyView();
        }
        if (titleBar != null) {
            titleBar.setGenericButtonListener(null);
        }
    }
    
    @Override
    public void onLocateFail() {
        // A failed fix leaves any earlier point in currentLocatingPt unchanged.
        LoggerFactory.getTraceLogger().error(TAG, "onLocateFail");
    }

 
    @Override
    public void onLocateSuccess(LatLonPoint latLonPoint) {
        LoggerFactory.getTraceLogger().debug(TAG, "onLocateSuccess");
        // Each success replaces the stored point, so the back button always uses the latest fix.
        currentLocatingPt = latLonPoint;
    }

    @Override
    protected Object getSpmObject() {
        return this;
    }
    @Override
    protected String getSpmID() {
        return "a310.b3488";
    }

}
