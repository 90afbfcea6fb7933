/*
 * Shows a map that either searches for places near the user's position or pins one point passed in
 * the launch extras, and hands a route off to an installed navigation app. onCreate reads the
 * extras to choose the starting showMode, builds the UI and sets up the map. activate, the
 * location-source hook, requests a location, and the first location update, or a 15-second
 * timeout, starts searchPoi. The search callback and the lifecycle methods post message codes to
 * handler, which dismisses the progress dialog and calls showModeSwitch to redraw panels and
 * markers through the shared poiOverlay. A tap on a marker's info-window badge opens
 * popupActionDialog, and the chosen entry goes to startNaviApp, which launches the app through
 * amapRoute, baiduRoute or webMap.
 */
package com.alipay.android.mapassist.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.mapassist.util.AMapUtil;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterLocationSource;
import com.alipay.mobile.apmap.AdapterSupportMapFragment;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMyLocationStyle;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.R;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as the map's info-window adapter, click listeners and location source, and also receives
 * location results from the LBS service through onLocationUpdate and onLocationFailed.
 */
public class MapMainActivity
  extends BaseFragmentActivity
  implements AdapterAMap.AdapterInfoWindowAdapter, AdapterAMap.OnAdapterInfoWindowClickListener, AdapterAMap.OnAdapterMapClickListener, AdapterAMap.OnAdapterMarkerClickListener, AdapterLocationSource, OnLBSLocationListener
{
  /**
   * Draws the result, single-point and marker layers on map. It is created at the end of onCreate,
   * and showModeSwitch relies on it being there.
   */
  private PoiOverlay poiOverlay;
  /**
   * Maps each extra map app's package to its menu label. initAppList builds it, and the dialog
   * uses it to turn a chosen label back into a package.
   */
  HashMap<String, String> appPackageNames;
  /**
   * Latest search result, replaced by each onPoiSearched callback and drawn by showModeSwitch mode
   * 1. It may be null.
   */
  List<PoiItem> poiItems;
  /**
   * Pipe-separated type codes passed unchanged as the search request's type filter.
   */
  private String poiTypes = "05|0601|0602|0603|0604|0605|0606|0607|0610|0613|0711|072001|08|0901|0902|10|11|1201|1202|120301|120302|130100|1400|1401|1402|1403|1404|1405|1406|1407|1408|1409|1410|1411|1412|150104|150200|150300|170100|1902|190500|190600|190700|22";
  private String keywords = null;
  private String searchCategory = null;
  /**
   * City for the search and for the current-city check. It comes from the extras, or from the
   * first location update when empty.
   */
  private String city = null;
  private String biz = null;
  private String title = null;
  private String tableId = null;
  private String searchMode = "search";
  private String showPoiInfo = "false";
  ViewGroup routeGroup;
  View selectedRouteTab;
  ViewGroup routeInfoPanel;
  /**
   * Coordinates of a point passed in the extras, drawn in modes 3 and 6.
   */
  private double lat = 0.0D;
  private double lon = 0.0D;
  private String poiTitle = "";
  private String poiAddress = "";
  /**
   * Current display mode: -1 until set, 1 search results, 2 route panel, 3 single point, 6 single
   * point with title and address, and 4 and 5 empty the map. activate, onLocationUpdate and
   * onResume read it to decide whether to locate, search or redraw.
   */
  private int showMode = -1;
  /**
   * Latest location result. It is null until the first onLocationUpdate, which is how that method
   * spots the first result and how the 2006 timeout knows none has arrived.
   */
  LBSLocation myLocation = null;

  private LatLonPoint originPoint = null;

  private LatLonPoint destinationPoint = null;
  /**
   * Start label shown in the route panel and sent to navigation apps as the origin name.
   */
  String startName = "我的位置";
  private String targetName = null;

  private int savedMode = -1;
  private LBSLocationManagerService locationService;
  /**
   * Labels of extra map apps found installed. initAppList appends to this list without clearing
   * it, so the appListLoaded flag keeps it from running twice and adding duplicates.
   */
  ArrayList<String> installedMapNames = new ArrayList();
  boolean appListLoaded = false;
  String routeMenuLabel = "显示路线";
  String amapLabel = "高德地图";
  String baiduLabel = "百度地图";
  String amapPackage = "com.autonavi.minimap";
  String baiduPackage = "com.baidu.BaiduMap";
  String googleMapsPackage = "com.google.android.apps.maps";
  /**
   * Callback the map gave for pushing locations. It is set in activate, cleared in deactivate, and
   * null while the source is inactive.
   */
  private AdapterLocationSource.OnAdapterLocationChangedListener locationListener;
  /**
   * Marker whose info window was built last, kept so onMapClick can hide it.
   */
  private AdapterMarker selectedMarker;
  private View infoWindowView;
  AdapterAMap map;
  /**
   * Bound to the looper of the thread that constructs the activity (the main thread), so search
   * and location callbacks reach the UI through it. 1000 draws results, 2007/2011/2008/2009 switch
   * to modes 3/6/4/5, 2006 is the location timeout, and 1001/1003/1004/2004 show error toasts.
   */
  Handler handler = new Handler()
  {
    public final void handleMessage(Message message) {
      LoggerFactory.getTraceLogger().info("MapMainActivity", "handleMessage msg = " + message);
      if (message.what == 1000)
      {
        MapMainActivity.this.dismissProgressDialog();
        // A null or empty result list leaves the map unchanged, and the 1003 path reports that
        // case.
        if ((MapMainActivity.this.poiItems == null) || (MapMainActivity.this.poiItems.size() <= 0))
          return;
        MapMainActivity.this.showModeSwitch(1);
      }
      else if (message.what == 2007)
      {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.showModeSwitch(3);
      }
      else if (message.what == 2011)
      {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.showModeSwitch(6);
      }
      else if (message.what == 2008)
      {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.showModeSwitch(4);
      }
      else if (message.what == 2009)
      {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.showModeSwitch(5);
      } else if (message.what == 2002) {
        MapMainActivity.this.dismissProgressDialog();
      }
      // message 2005 is deliberately ignored
      else if (message.what == 2005);
      else if (message.what == 2006)
      {
        // Posted 15 seconds after activate. If no location has arrived, it shows the
        // nothing-nearby toast and then searches without a position. When a location did arrive,
        // onLocationUpdate has already started the search, so this does nothing.
        if (MapMainActivity.this.myLocation == null) {
          MapMainActivity.this.toast("附近暂无您查找的网点", 0);
          MapMainActivity.this.searchPoi();
        }
      }
      else if (message.what == 1001) {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.toast("网络无法连接", 0);
      }
      else if (message.what == 1003)
      {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.toast("附近暂无您查找的网点", 0);
      }
      else if (message.what == 1004)
      {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.toast("暂时无法获取路径", 0);
      }
      else if (message.what == 2004) {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.toast("暂时无法获取路径", 0);
      }
    }
  };

  /**
   * Stores the mode, then sets panel visibility and rebuilds the overlay for it. Each drawing mode
   * clears the overlay first so that markers from the previous mode don't remain. Values outside 1
   * to 6 only update showMode.
   */
  void showModeSwitch(int paramInt) {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "showModeSwitch showMode = " + paramInt);
    this.showMode = paramInt;
    // Route mode shows both route panels and fills in the start and end labels. The end label gets
    // a colon and a name only when targetName is non-empty, so a null targetName shows just the
    // end-point word.
    if (this.showMode == 2) {
      this.routeGroup.setVisibility(View.VISIBLE);
      this.routeInfoPanel.setVisibility(View.VISIBLE);
      this.routeInfoPanel.findViewById(R.id.route_info_iv);
      ((TextView)this.routeInfoPanel.findViewById(R.id.route_start_tv)).setText("起点：" + this.startName);
      ((TextView)this.routeInfoPanel.findViewById(R.id.route_target_tv)).setText("终点" + (TextUtils.isEmpty(this.targetName) ? "" : new StringBuilder("：").append(this.targetName).toString()));
      this.poiOverlay.clearOverlay();
    }
    else {
      if (this.showMode == 1) {
        this.routeInfoPanel.setVisibility(View.GONE);
        this.routeGroup.setVisibility(View.GONE);
        this.poiOverlay.clearOverlay();

        PoiOverlay poiOverlay = this.poiOverlay;
        LoggerFactory.getTraceLogger().info("MapMainActivity", "queryCityIsCurrent start");

        // True only when the search city matches the location by equal city code, or by being a
        // substring of the city name. For example, city "X" against a location whose city is "X
        // City" gives true, and any null part gives false.
        boolean bool = (this.city != null) && (this.myLocation != null) && (this.myLocation.getCity() != null) && (this.myLocation.getCityCode() != null) && ((this.myLocation.getCityCode().equals(this.city)) || (this.myLocation.getCity().contains(this.city)));

        poiOverlay.isCurrentCity = bool;
        // myLocation may still be null here when the search was started by the 2006 timeout.
        this.poiOverlay.addPoiMarkers(BitmapFactory.decodeResource(getResources(), R.drawable.marker), this.poiItems, this.myLocation);
        return;
      }if (this.showMode == 3) {
        // Direct-point mode hides the locate button; activate returns early in mode 3, so no
        // location is requested.
        findViewById(R.id.my_location).setVisibility(View.GONE);
        this.routeInfoPanel.setVisibility(View.GONE);
        this.routeGroup.setVisibility(View.GONE);
        this.poiOverlay.clearOverlay();
        this.poiOverlay.isCurrentCity = false;
        // The single point is drawn with zoom level 16.
        this.poiOverlay.addPointMarker(BitmapFactory.decodeResource(getResources(), R.drawable.marker), new LatLonPoint(this.lat, this.lon), 16);
        return;
      }if (this.showMode == 6) {
        findViewById(R.id.my_location).setVisibility(View.GONE);
        this.routeInfoPanel.setVisibility(View.GONE);
        this.routeGroup.setVisibility(View.GONE);
        this.poiOverlay.clearOverlay();
        this.poiOverlay.isCurrentCity = false;
        LatLonPointEx pointEx = new LatLonPointEx(this.lat, this.lon);
        pointEx.setTitle(this.poiTitle);
        pointEx.setSnippet(this.poiAddress);
        pointEx.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.marker));
        this.poiOverlay.addPointExMarker(pointEx, 16, true);
        return;
      }if (this.showMode == 4) {
        this.routeGroup.setVisibility(View.GONE);
        this.routeInfoPanel.setVisibility(View.GONE);
        this.poiOverlay.clearOverlay();
        this.poiOverlay.isCurrentCity = false;
        return;
      }
      if (this.showMode == 5) {
        this.routeGroup.setVisibility(View.GONE);
        this.routeInfoPanel.setVisibility(View.GONE);
        this.poiOverlay.clearOverlay();
        this.poiOverlay.isCurrentCity = false;
      }
    }
  }

  /**
   * paramDouble1 is the start longitude and paramDouble2 the start latitude, in the order the
   * badge handler passes them. The AMap entry is always listed first, and other installed apps are
   * listed only when AMap has no launch intent.
   */
  void popupActionDialog(final Double paramDouble1, final Double paramDouble2, final AdapterMarker paramAdapterMarker) {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "popupActionDialog start");
    final ArrayList localArrayList = new ArrayList();
    String str1 = this.amapPackage;
    Intent localIntent = getPackageManager().getLaunchIntentForPackage(str1);
    localArrayList.add(new PopMenuItem(this.amapLabel, null));
    if ((localIntent == null) && (this.installedMapNames != null) && (this.installedMapNames.size() > 0))
      for (int n = 0; n < this.installedMapNames.size(); n++) {
        localArrayList.add(new PopMenuItem((String)this.installedMapNames.get(n), null));
      }
    AUListDialog aulistdialog = new AUListDialog(null, localArrayList, false, null, null, null, null, this);
    aulistdialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
      public final void onItemClick(int pos) {
        // The chosen item is dispatched by comparing its label text with the known labels, not by
        // its position.
        if (((PopMenuItem)localArrayList.get(pos)).getName().equals(MapMainActivity.this.amapLabel))
          MapMainActivity.this.startNaviApp(MapMainActivity.this.amapPackage, paramDouble1, paramDouble2, paramAdapterMarker);//发起导航
        else if (((PopMenuItem)localArrayList.get(pos)).getName().equals(MapMainActivity.this.routeMenuLabel))
        {
          // The route entry needs a location for the start point and does nothing without one.
          // Otherwise it starts another app by its id with a bundle of start and target points,
          // their names, and search=route.
          if (MapMainActivity.this.myLocation != null)
          {
            LatLonPoint localLatLonPoint = new LatLonPoint(MapMainActivity.this.myLocation.getLatitude(), MapMainActivity.this.myLocation.getLongitude());
            LatLonPoint targetPoint = new LatLonPoint(paramAdapterMarker.getPosition().getLatitude(), paramAdapterMarker.getPosition().getLongitude());
            Bundle localBundle = new Bundle();
            localBundle.putSerializable("startPoint", localLatLonPoint);
            localBundle.putSerializable("targetPoint", targetPoint);
            localBundle.putString("startPlace", MapMainActivity.this.startName);
            localBundle.putString("targetPlace", paramAdapterMarker.getSnippet());
            localBundle.putString("search", "route");

            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "20000050", localBundle);
          }
        } else {
          // Any other label is looked up by value in appPackageNames to recover the package to
          // launch.
          Iterator<Map.Entry<String, String>> iterator = MapMainActivity.this.appPackageNames.entrySet().iterator();
          while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (((PopMenuItem)localArrayList.get(pos)).getName().equals(value)) {
              MapMainActivity.this.startNaviApp(key, paramDouble1, paramDouble2, paramAdapterMarker);
            }
          }
        }
      }
    });
    aulistdialog.show();
  }

  /**
   * Launches a route in app paramString from the start coordinates (paramDouble1 longitude,
   * paramDouble2 latitude) to the marker position, using startName and the marker snippet as
   * names. If the package has no launch intent, a web map page opens instead. Any exception is
   * logged and swallowed.
   */
  void startNaviApp(String paramString, Double paramDouble1, Double paramDouble2, AdapterMarker paramAdapterMarker) {
    try {
      PackageManager localPackageManager = getPackageManager();
      Uri sgeo = Uri.parse("geo:" + paramDouble1 + "," + paramDouble2);
      Intent localIntent2 = new Intent();
      Intent generalIntent = localPackageManager.getLaunchIntentForPackage(paramString);
      if (generalIntent != null) {
        if (paramString.equals(this.amapPackage)) {
          LoggerFactory.getTraceLogger().info("MapMainActivity", "使用高德地图");
          Intent gdIntent = new Intent("android.intent.action.VIEW");
          gdIntent.addCategory("android.intent.category.DEFAULT");
          gdIntent.setPackage("com.autonavi.minimap");
          StringBuilder localStringBuilder = new StringBuilder();
          localStringBuilder.append("androidamap://route?sourceApplication=softname");

          // The arguments are put back into lat/lon order here: a start longitude of 120.1 and
          // latitude of 30.2 give "&slat=30.2&slon=120.1".
          localStringBuilder.append("&slat=").append(paramDouble2);
          localStringBuilder.append("&slon=").append(paramDouble1);
          // Names are passed through Uri.encode so that spaces or '&' in them cannot break the
          // query string.
          localStringBuilder.append("&sname=").append(Uri.encode(this.startName));
          localStringBuilder.append("&dlat=").append(paramAdapterMarker.getPosition().getLatitude());
          localStringBuilder.append("&dlon=").append(paramAdapterMarker.getPosition().getLongitude());
          localStringBuilder.append("&dname=").append(Uri.encode(paramAdapterMarker.getSnippet()));
          localStringBuilder.append("&dev=0&m=0&t=2");

          gdIntent.setData(Uri.parse(localStringBuilder.toString()));
          // The launch goes through amapRoute, which wraps the startActivity call in an aspect
          // join point.
          amapRoute(this, gdIntent);
        }
        else if (paramString.equals(this.baiduPackage)) {
          LoggerFactory.getTraceLogger().info("MapMainActivity", "start baidu navigate");
          StringBuilder builder1 = new StringBuilder();
          builder1.append("intent://map/direction?origin=");
          // The origin is written as latitude,longitude, e.g. "latlng:30.2,120.1". The region
          // below reads myLocation's city, so this branch needs a location; the badge handler
          // checks for one before opening the dialog.
          builder1.append("latlng:").append(paramDouble2).append(",").append(paramDouble1);
          builder1.append("|name:").append(Uri.encode(this.startName));
          builder1.append("&destination=latlng:").append(paramAdapterMarker.getPosition().getLatitude()).append(",").append(paramAdapterMarker.getPosition().getLongitude());
          builder1.append("|name:").append(Uri.encode(paramAdapterMarker.getSnippet()));
          builder1.append("&mode=driving&coord_type=gcj02&region=").append(this.myLocation.getCity());
          builder1.append("&src=ExampleApp|ExampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
          LoggerFactory.getTraceLogger().info("MapMainActivity", "StringBuilder = " + builder1);
          // Intent.getIntent turns the intent: URI, including its
          // #Intent;scheme=...;package=...;end part, into an Intent aimed at the Baidu package.
          Intent localIntent = Intent.getIntent(builder1.toString());
          baiduRoute(this, localIntent);
        }
        else if (paramString.equals(this.googleMapsPackage))
          Intent.getIntent("https://maps.google.com/maps?q=" + paramDouble2 + "," + paramDouble1 + "&z=17&hl=en");
        else
          generalIntent.setData(sgeo);
      } else {
        // Reached when the chosen package has no launch intent, meaning it is not installed.
        Uri s2 = Uri.parse("http://wap.amap.com/");
        Intent webIntent = new Intent("android.intent.action.VIEW", s2);
        webMap(this, webIntent);
      }
    } catch (Exception localException) {
      LoggerFactory.getTraceLogger().error("MapMainActivity", "startNaviApp " + localException.getMessage());
    }
  }

  /**
   * Registers the extra map apps (here only Baidu) and records the labels of those that have a
   * launch intent. Exceptions are logged, and whatever was recorded before them is kept.
   */
  void initAppList() {
    try {
      this.appPackageNames = new HashMap();
      this.appPackageNames.put(this.baiduPackage, this.baiduLabel);
      PackageManager localPackageManager = getPackageManager();

      for (Iterator iterator = this.appPackageNames.entrySet().iterator(); iterator.hasNext(); ) {
        Map.Entry entry = (Map.Entry)iterator.next();
        String key = (String)entry.getKey();
        String value = (String)entry.getValue();
        Intent localIntent = new Intent();
        if (localPackageManager.getLaunchIntentForPackage(key) != null)
          this.installedMapNames.add(value);
      }
    }
    catch (Exception localException) {
      LoggerFactory.getTraceLogger().error("MapMainActivity", "initAppList " + localException.getMessage());
    }
  }

  /**
   * Starts an asynchronous search for the first page of 15 results, using the keywords, city, type
   * filter and, when known, the user's position and accuracy. An empty keyword is only logged and
   * the search still runs. The progress dialog shown here is dismissed in the callback.
   */
  protected final void searchPoi() {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "doSearchPoi start");
    if (TextUtils.isEmpty(this.keywords))
      LoggerFactory.getTraceLogger().info("MapMainActivity", "mKeywords为空");
    showProgressDialog("正在搜索");
    LoggerFactory.getTraceLogger().info("MapMainActivity", "doSearchViaPoi start");
    GeocodeService localGeocodeService = (GeocodeService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(GeocodeService.class.getName());
    SearchPoiRequest localSearchPoiRequest = new SearchPoiRequest();
    localSearchPoiRequest.setKeywords(this.keywords);
    if (this.myLocation != null) {
      localSearchPoiRequest.setLatlng(new LatLonPoint(this.myLocation.getLatitude(), this.myLocation.getLongitude()));
      localSearchPoiRequest.setAccuracy(this.myLocation.getAccuracy());
    }
    localSearchPoiRequest.setCity(this.city);
    localSearchPoiRequest.setPagesize(15);
    localSearchPoiRequest.setPagenum(0);

    localSearchPoiRequest.setByfoursquare(false);

    localSearchPoiRequest.setTypes(this.poiTypes);
    localGeocodeService.searchpoi(this, "map_assist", new OnPoiSearchListener()
    {
      public final void onPoiSearched(List<PoiItem> paramAnonymousList, int paramAnonymousInt1, int paramAnonymousInt2)
      {
        MapMainActivity.this.dismissProgressDialog();
        MapMainActivity.this.poiItems = paramAnonymousList;
        // Results are sent through handler so markers are drawn by the message loop. Code 1003
        // covers a null or empty list.
        if ((MapMainActivity.this.poiItems != null) && (MapMainActivity.this.poiItems.size() > 0))
          MapMainActivity.this.handler.sendMessage(Message.obtain(MapMainActivity.this.handler, 1000));
        else
          MapMainActivity.this.handler.sendMessage(Message.obtain(MapMainActivity.this.handler, 1003));//附近暂无您查找的网点
      }
    }
    , localSearchPoiRequest);
  }

  /**
   * Stores the map's listener, shows a progress dialog and starts a location request that asks for
   * an address. It then posts 2006 as a 15-second fallback. In mode 3 it returns at once, so no
   * listener is stored and no location is requested.
   */
  public void activate(AdapterLocationSource.OnAdapterLocationChangedListener paramOnLocationChangedListener)
  {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "activate start ");
    if (this.showMode == 3) {
      return;
    }
    this.locationListener = paramOnLocationChangedListener;
    showProgressDialog("正在定位");
    LoggerFactory.getTraceLogger().info("MapMainActivity", "enableMyLocation start");
    LBSLocationRequest localLBSLocationRequest = new LBSLocationRequest();
    localLBSLocationRequest.setBizType("MapMainActiviy");
    localLBSLocationRequest.setNeedAddress(true);
    localLBSLocationRequest.setReGeoLevel(6);
    this.locationService.locationWithRequest(localLBSLocationRequest, this);
    // onDestroy removes this pending timeout so it cannot run after the activity is gone.
    this.handler.sendMessageDelayed(Message.obtain(this.handler, 2006), 15000L);
  }

  /**
   * Drops the map's listener so that later location updates stop reaching the map.
   */
  public void deactivate() {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "deactivate start ");

    this.locationListener = null;
    LoggerFactory.getTraceLogger().info("MapMainActivity", "disableMyLocation start");
  }

  /**
   * Returns null because getInfoWindow supplies the whole window view.
   */
  public View getInfoContents(AdapterMarker paramAdapterMarker)
  {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "getInfoContents start");
    return null;
  }

  /**
   * Inflates a new info window on every call and records the marker for onMapClick. Title and
   * snippet are filled and made visible only when non-empty. The badge opens the navigation dialog
   * with the user's longitude, then latitude; without a location it only logs.
   */
  public View getInfoWindow(final AdapterMarker paramMarker)
  {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "getInfoWindow start");
    this.selectedMarker = paramMarker;
    this.infoWindowView = getLayoutInflater().inflate(R.layout.view_info_window, null);
    final View view = this.infoWindowView;
    LoggerFactory.getTraceLogger().info("MapMainActivity", "render start");

    final TextView title = (TextView)view.findViewById(R.id.title);
    TextView snippet = (TextView)view.findViewById(R.id.snippet);
    ImageView badge = (ImageView)view.findViewById(R.id.badge);
    ImageView gotoTaxi = (ImageView)view.findViewById(R.id.gototaxi);

    String titleText = paramMarker.getTitle();
    String snippetText = paramMarker.getSnippet();
    if (!TextUtils.isEmpty(titleText)) {
      title.setText(titleText);
      title.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(snippetText)) {
      snippet.setText(snippetText);
      snippet.setVisibility(View.VISIBLE);
    }

    badge.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView) {
        // Loads the installed-app list on the first tap and only once per activity.
        if (!MapMainActivity.this.appListLoaded) {
          MapMainActivity.this.initAppList();
          MapMainActivity.this.appListLoaded = true;
        }
        LoggerFactory.getTraceLogger().info("MapMainActivity", "popupActionDialog(mMyLocation.getLongitude(), mMyLocation.getLatitude(),  marker) badge");
        if (MapMainActivity.this.myLocation != null) {
          MapMainActivity.this.popupActionDialog(Double.valueOf(MapMainActivity.this.myLocation.getLongitude()), Double.valueOf(MapMainActivity.this.myLocation.getLatitude()), paramMarker);
        } else
          LoggerFactory.getTraceLogger().info("MapMainActivity", "popupActionDialog(mMyLocation.getLongitude(), mMyLocation.getLatitude(),  marker) badge mMyLocation!=null");
      }
    });
    gotoTaxi.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView) {
        if (!MapMainActivity.this.appListLoaded) {
          MapMainActivity.this.initAppList();
          MapMainActivity.this.appListLoaded = true;
        }
        LoggerFactory.getTraceLogger().info("MapMainActivity", "gotoTaxi not visible ");
      }
    });

    return this.infoWindowView;
  }

  /**
   * Reads the launch extras to set the initial showMode, wires the buttons and route tabs, adds
   * the map fragment and, if the map is ready, configures it.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.layout_map_main);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      LoggerFactory.getTraceLogger().info("MapMainActivity", "onCreate param = " + bundle.toString());
    } else {
      LoggerFactory.getTraceLogger().info("MapMainActivity", "onCreate param = null");
    }

    if (null != bundle) {
      this.keywords = bundle.getString("keywords");
      this.searchCategory = bundle.getString("searchcategory");
      this.city = bundle.getString("city");
      this.biz = bundle.getString("biz");
      this.title = bundle.getString("title");
      this.tableId = bundle.getString("tableid");
      this.searchMode = bundle.getString("search");
      this.showPoiInfo = bundle.getString("showpoiinfo");
      LoggerFactory.getTraceLogger().info("MapMainActivity", "checkDirectPoint start");

      // Both lat and lon must be non-empty to enter direct-point mode. Otherwise showMode stays -1
      // and the screen runs the locate-then-search flow.
      String latStr = bundle.getString("lat");
      String lonStr = bundle.getString("lon");

      if ((!TextUtils.isEmpty(latStr)) && (!TextUtils.isEmpty(lonStr)))
        try {
          // If lat parses but lon does not (e.g. "30.2" and "abc"), lat keeps 30.2, lon stays 0
          // and showMode is unchanged, because the mode is set only after both parses succeed.
          this.lat = Double.parseDouble(latStr);
          this.lon = Double.parseDouble(lonStr);
          this.poiTitle = bundle.getString("poititle");
          this.poiAddress = bundle.getString("address");
          this.showMode = 3;
          LoggerFactory.getTraceLogger().info("MapMainActivity", "checkDirectPoint mShowPoiInfo = " + this.showPoiInfo + " mPoiTitle = " + this.poiTitle + " mPoiSnippet = " + this.poiAddress);
          // Mode 6 needs showpoiinfo equal to "true" in any letter case, plus a non-empty title
          // and address. Otherwise the mode stays 3.
          if (("true".equalsIgnoreCase(this.showPoiInfo)) && (!TextUtils.isEmpty(this.poiTitle)) && (!TextUtils.isEmpty(this.poiAddress))) {
            LoggerFactory.getTraceLogger().info("MapMainActivity", "checkDirectPoint mShowMode = POI_DIRECT_MODE_EX");
            this.showMode = 6;
          }
        }
        catch (NumberFormatException localNumberFormatException) {
          LoggerFactory.getTraceLogger().error("MapMainActivity", localNumberFormatException);
        }
    }
    LoggerFactory.getTraceLogger().info("MapMainActivity", "init start");
    LoggerFactory.getTraceLogger().info("MapMainActivity", "initUI start");

    // The title bar text is replaced only when the extras gave a non-empty title.
    if (!TextUtils.isEmpty(title)) {
      APTitleBar titleBar = (APTitleBar)findViewById(R.id.title_bar);
      titleBar.setTitleText(title);
    }

    findViewById(R.id.my_location).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView) {
        // Recentres on the last location, keeping the current zoom, or using zoom 17 when the map
        // reports no camera position. Before the first location it does nothing.
        if ((MapMainActivity.this.map != null) && (MapMainActivity.this.myLocation != null))
          if (MapMainActivity.this.map.getCameraPosition() == null)
            MapMainActivity.this.map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(new AdapterLatLng(MapMainActivity.this.myLocation.getLatitude(), MapMainActivity.this.myLocation.getLongitude()), 17.0F));
          else
            MapMainActivity.this.map.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(new AdapterLatLng(MapMainActivity.this.myLocation.getLatitude(), MapMainActivity.this.myLocation.getLongitude()), MapMainActivity.this.map.getCameraPosition().zoom));
      }
    });
    this.routeGroup = ((ViewGroup)findViewById(R.id.route_group));
    this.routeGroup.findViewById(R.id.route_detail).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView) {
        MapMainActivity.this.handler.sendMessage(Message.obtain(MapMainActivity.this.handler, 2005));
      }
    });
    this.routeGroup.findViewById(R.id.bus_route).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView) {
        // The route tabs act as a single-choice group: the previous tab is deselected and the
        // tapped one becomes selectedRouteTab.
        if (MapMainActivity.this.selectedRouteTab != null) MapMainActivity.this.selectedRouteTab.setSelected(false);
        paramAnonymousView.setSelected(true);
        MapMainActivity.this.selectedRouteTab = paramAnonymousView;
      }
    });
    // The car tab starts selected, so the group has a selected tab from the start.
    this.selectedRouteTab = this.routeGroup.findViewById(R.id.car_route);
    this.selectedRouteTab.setSelected(true);

    this.selectedRouteTab.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView) {
        if (MapMainActivity.this.selectedRouteTab != null) MapMainActivity.this.selectedRouteTab.setSelected(false);
        paramAnonymousView.setSelected(true);
        MapMainActivity.this.selectedRouteTab = paramAnonymousView;
      }
    });
    this.routeGroup.findViewById(R.id.foot_route).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView) {
        if (MapMainActivity.this.selectedRouteTab != null) MapMainActivity.this.selectedRouteTab.setSelected(false);
        paramAnonymousView.setSelected(true);
        MapMainActivity.this.selectedRouteTab = paramAnonymousView;
      }
    });
    this.routeInfoPanel = ((ViewGroup)findViewById(R.id.route_info));
    this.routeInfoPanel.findViewById(R.id.route_close).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView) {
        MapMainActivity.this.routeInfoPanel.setVisibility(View.GONE);
        MapMainActivity.this.routeGroup.setVisibility(View.GONE);
        // Closing the route panel posts 1000 to redraw the last search results, if there are any.
        MapMainActivity.this.handler.sendMessage(Message.obtain(MapMainActivity.this.handler, 1000));
      }
    });
    this.locationService = ((LBSLocationManagerService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName()));

    FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
    AdapterSupportMapFragment mapFragment = new AdapterSupportMapFragment();
    // The fragment is placed into map_layout, and the map is read from the adapter right after
    // commit. The setup below runs only if AMapUtil.isMapReady accepts that map.
    localFragmentTransaction.replace(R.id.map_layout, mapFragment.getSupportMapFragment());
    localFragmentTransaction.commit();
    this.map = mapFragment.getAdapterMap();
    if (AMapUtil.isMapReady(this.map)) {
      LoggerFactory.getTraceLogger().info("MapMainActivity", "setUpMap start");
      this.map.setOnMarkerClickListener(this);
      this.map.setInfoWindowAdapter(this);
      // Makes activate and deactivate this map's location-source hooks.
      this.map.setLocationSource(this);
      this.map.setOnInfoWindowClickListener(this);
      this.map.setInfoWindowAdapter(this);
      this.map.setOnMapClickListener(this);
      AdapterMyLocationStyle myLocationStyle = new AdapterMyLocationStyle();
      myLocationStyle.myLocationIcon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.location_marker));
      myLocationStyle.strokeColor(getResources().getColor(R.color.radiusBorderColor));
      myLocationStyle.strokeWidth(1.0F);
      myLocationStyle.radiusFillColor(getResources().getColor(R.color.radiusFillColor));
      this.map.setMyLocationStyle(myLocationStyle);
      this.map.setMyLocationEnabled(true);
      if (this.map.getUiSettings() != null) {
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.getUiSettings().setZoomControlsEnabled(false);
      }
      this.map.moveCamera(AdapterCameraUpdateFactory.zoomTo(4.0F));
    }

    // Created even when the map was not ready, so showModeSwitch always has an overlay object to
    // call.
    this.poiOverlay = new PoiOverlay(this.map);
  }

  /**
   * Detaches this activity from the map and removes the pending 2006 timeout, so it cannot start a
   * search after destruction. It then drops the location listener.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.map != null) {
      this.map.setOnMarkerClickListener(null);
      this.map.setInfoWindowAdapter(null);
      this.map.setLocationSource(null);
      this.map.setOnInfoWindowClickListener(null);
      this.map.setInfoWindowAdapter(null);
      this.map.setOnMapClickListener(null);
    }
    if (this.handler != null) this.handler.removeMessages(2006);
    deactivate();
  }

  public void onInfoWindowClick(AdapterMarker paramAdapterMarker)
  {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "onInfoWindowClick start ");
  }

  /**
   * Only closes the progress dialog. myLocation is unchanged, so the 2006 timeout can still start
   * a search without a position.
   */
  public void onLocationFailed(int paramInt) {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "onLocationFailed rcode = " + paramInt);
    dismissProgressDialog();
  }

  /**
   * A non-null location fills city if it was empty. Each location is passed to the map's listener,
   * except in mode 6 or while the source is inactive.
   */
  public void onLocationUpdate(LBSLocation location) {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "onLocationUpdate start ");
    dismissProgressDialog();
    if (location != null) {
      if (AMapUtil.isEmptyOrNullString(this.city)) {
        this.city = location.getCity();
      }
      // myLocation is null only before the first location, so only that first result starts the
      // search here, and not in mode 6.
      if (this.myLocation == null) {
        this.myLocation = location;
        if (this.showMode != 6)
        {
          searchPoi();
        }
      }
      this.myLocation = location;
      if ((this.locationListener != null) && (this.showMode != 6))
      {
        this.locationListener.onLocationChanged(this.myLocation);
      }
    }
  }

  /**
   * 功能描述：点击地图该图关闭弹窗
   */
  public void onMapClick(AdapterLatLng paramAdapterLatLng) {
    // Hides the last built info window when the map background is tapped.
    LoggerFactory.getTraceLogger().info("MapMainActivity", "onMapClick start ");
    if ((this.selectedMarker != null) && (this.selectedMarker.isInfoWindowShown()))
      this.selectedMarker.hideInfoWindow();
  }

  /**
   * Returns false so the click is not reported as handled.
   */
  public boolean onMarkerClick(AdapterMarker paramAdapterMarker)
  {
    LoggerFactory.getTraceLogger().info("MapMainActivity", "onMarkerClick start");
    return false;
  }

  /**
   * The direct-point modes redraw their marker on every resume by posting 2007 or 2011. Posting
   * instead of calling puts the drawing after onResume returns.
   */
  protected void onResume() {
    super.onResume();
    LoggerFactory.getTraceLogger().info("MapMainActivity", "onResume start mShowMode = " + this.showMode);
    if (this.showMode == 3)
      this.handler.sendMessage(Message.obtain(this.handler, 2007));
    else if (this.showMode == 6)
      this.handler.sendMessage(Message.obtain(this.handler, 2011));
  }
  /**
   * Static part describing the startActivity call made for AMap, built in the static block below.
   */
  static final JoinPoint.StaticPart amapRouteJoinPoint;

  /**
   * Packs [this, activity, intent, join point] into the closure state and hands the linked closure
   * to AliAspectCenter.doAspect. StartAmapRouteClosure reads indices 1 and 2, so this order must
   * be kept.
   */
  private void amapRoute(MapMainActivity mapMainActivity, Intent intent) {
    JoinPoint joinPoint = Factory.makeJP(amapRouteJoinPoint, this, this, intent);
    Object[] arrayOfObject1 = new Object[4];
    Object[] arrayOfObject2 = arrayOfObject1;
    arrayOfObject2[0] = this;
    arrayOfObject2[1] = mapMainActivity;
    arrayOfObject2[2] = intent;
    Object[] arrayOfObject3 = arrayOfObject2;
    arrayOfObject3[3] = joinPoint;

    AliAspectCenter localAliAspectCenter2 = AliAspectCenter.aspectOf();
    Object[] arrayOfObject5 = arrayOfObject3;
    StartAmapRouteClosure localStartAmapRouteClosure = new StartAmapRouteClosure(arrayOfObject5);
    localAliAspectCenter2.doAspect(localStartAmapRouteClosure.linkClosureAndJoinPoint(4112));
  }

  /**
   * Called from StartAmapRouteClosure.run; this is where startActivity actually runs.
   */
  static final void startAmapRoute(MapMainActivity mapMainActivity, Intent intent)
  {
    mapMainActivity.startActivity(intent);
  }

  static final JoinPoint.StaticPart baiduRouteJoinPoint;

  /**
   * Same packing as amapRoute, for the Baidu intent and StartBaiduRouteClosure.
   */
  private void baiduRoute(MapMainActivity mapMainActivity, Intent intent) {
    JoinPoint joinPoint = Factory.makeJP(baiduRouteJoinPoint, this, this, intent);
    Object[] arrayOfObject1 = new Object[4];
    Object[] arrayOfObject2 = arrayOfObject1;
    arrayOfObject2[0] = this;
    arrayOfObject2[1] = mapMainActivity;
    arrayOfObject2[2] = intent;
    Object[] arrayOfObject3 = arrayOfObject2;
    arrayOfObject3[3] = joinPoint;

    AliAspectCenter localAliAspectCenter = AliAspectCenter.aspectOf();
    Object[] arrayOfObject5 = arrayOfObject3;
    StartBaiduRouteClosure localStartBaiduRouteClosure = new StartBaiduRouteClosure(arrayOfObject5);
    localAliAspectCenter.doAspect(localStartBaiduRouteClosure.linkClosureAndJoinPoint(4112));
  }

  static final void startBaiduRoute(MapMainActivity mapMainActivity, Intent intent)
  {
    mapMainActivity.startActivity(intent);
  }

  static final JoinPoint.StaticPart webMapJoinPoint;

  // join points for the three woven startActivity calls
  static {
    // The three static parts share the same startActivity(Intent) signature and differ only in
    // their source-position number.
    Factory factory = new Factory("MapMainActivity.java", MapMainActivity.class);
    amapRouteJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1041", "startActivity", "com.alipay.android.mapassist.ui.MapMainActivity", "android.content.Intent", "x0", "", "void"), 948);
    baiduRouteJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1041", "startActivity", "com.alipay.android.mapassist.ui.MapMainActivity", "android.content.Intent", "x0", "", "void"), 963);
    webMapJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1041", "startActivity", "com.alipay.android.mapassist.ui.MapMainActivity", "android.content.Intent", "x0", "", "void"), 972);
  }

  /**
   * Same packing as amapRoute, for the web fallback intent and StartWebMapClosure.
   */
  private void webMap(MapMainActivity mapMainActivity, Intent intent) {
    JoinPoint joinPoint = Factory.makeJP(webMapJoinPoint, this, this, intent);
    Object[] arrayOfObject1 = new Object[4];
    Object[] arrayOfObject2 = arrayOfObject1;
    arrayOfObject2[0] = this;
    arrayOfObject2[1] = mapMainActivity;
    arrayOfObject2[2] = intent;
    Object[] arrayOfObject3 = arrayOfObject2;
    arrayOfObject3[3] = joinPoint;
    AliAspectCenter localAliAspectCenter = AliAspectCenter.aspectOf();
    Object[] arrayOfObject5 = arrayOfObject3;
    StartWebMapClosure localStartWebMapClosure = new StartWebMapClosure(arrayOfObject5);
    localAliAspectCenter.doAspect(localStartWebMapClosure.linkClosureAndJoinPoint(4112));
  }

  static final void startWebMap(MapMainActivity mapMainActivity, Intent intent)
  {
    mapMainActivity.startActivity(intent);
  }
}
