/*
 * Shows one target location on an embedded map view from a map service, with buttons to call a
 * taxi, start navigation and re-center on the user. onCreate reads the coordinates, title, address
 * and a map-or-mall target from the launching intent's extras, then wires the map, title bar,
 * buttons and text views. A task posted from onCreate checks location permissions. Once they are
 * granted, either at once or later through onRequestPermissionsResult, showCurrentPoint centers
 * the map on the parsed coordinates. In mall mode, getTrackPageName then requests the mall's
 * areas, draws them and fills in any name, address or taxi link the intent left empty.
 */
package com.alipay.android.phone.discovery.o2o.detail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.android.phone.discovery.o2o.Constants;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;
import com.alipay.mobile.map.widget.APMapView;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MallMap;
import com.alipay.mobilecsa.common.service.rpc.request.MallRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MallMapResponse;
import com.alipay.mobilecsa.model.ConnectionBssidCompareClosure;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图
 */
public class MerchantMapActivity extends O2oBaseActivity {

    /**
     * Map view from the map service. It stays null when there is no service or view, so every map
     * call checks it before casting to the map widget type.
     */
    View          mapView;
    /**
     * Link opened by the taxi button. If it is still empty on the first click, it is built from
     * taxiUrlTemplate and kept for later clicks.
     */
    String        taxiUrl;

    private String shopId;
    String        shopTitle;
    String        shopAddress;

    APTextView    nameView;
    APTextView    addressView;

    /**
     * The four %s placeholders are filled in order with name, address, longitude and latitude, so
     * longitude comes before latitude.
     */
    private String taxiUrlTemplate = "alipays://platformapi/startapp?appId=20000778&endName=%s&endAddr=%s&longitude=%s&latitude=%s";

    /**
     * Target coordinates parsed from extras. They stay 0 when absent, and both are reset to 0 if
     * either fails to parse.
     */
    private double latitude        = 0;
    private double longitude       = 0;
    /**
     * True only when the intent's target is "mall"; only then does getTrackPageName send its
     * request.
     */
    private boolean mallMode = false;
    private String mallId;
    /**
     * Set by the locate button. Until then, location fixes reported by the map do not move the
     * camera.
     */
    boolean locating = false;
    private Handler  mainHandler   = new Handler(Looper.getMainLooper());
    private String  target;
    private APImageButton locateButton;
    /**
     * Holds the mall request and its response. It is created once and reused by every later call
     * of getTrackPageName.
     */
    ConnectionBssidCompareClosure mallMapModel;
    private RpcExecutor rpcExecutor;
    /**
     * Compared against the response's "mallType" entry to choose between circle and polygon
     * drawing.
     */
    String circleType = "CIRCLE";
    String polygonType = "POLYGON";

    /**
     * Does nothing unless mall mode is on and mallId is non-empty. The model and executor are
     * created on the first call only. Every call then sets the current coordinates and mallId and
     * runs the request, so a second call after a permission grant sends fresh parameters.
     */
    private void getTrackPageName() {
        if (mallMode) {
            if (!TextUtils.isEmpty(mallId)) {
                if (mallMapModel == null) {
                    MallRequest mallRequest = new MallRequest();
                    mallMapModel = new ConnectionBssidCompareClosure(mallRequest);
                }
                if (rpcExecutor == null) {
                    rpcExecutor = new RpcExecutor(mallMapModel, this);
                    rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
                        // Failures and gateway errors are ignored; the map stays shown without
                        // mall areas.
                        @Override
                        public void onFailed(RpcExecutor executor, String code, String msg, boolean booleanExtra) {
                        }

                        @Override
                        public void onGwException(RpcExecutor executor, int code, String msg) {
                        }

                        @Override
                        public void onSuccess(RpcExecutor executor, Object result, boolean booleanExtra) {
                            MallMapResponse response = mallMapModel.getResponse();
                            // Nothing is drawn or filled in unless all of these hold: a response,
                            // a non-empty mallMaps list, and an extInfo map with a "mallType"
                            // entry.
                            boolean isRightData = response != null && response.mallMaps != null &&
                                    !response.mallMaps.isEmpty() && response.extInfo != null &&
                                    response.extInfo.get("mallType") != null && !response.extInfo.isEmpty();
                            if (isRightData) {
                                String temp = response.extInfo.get("mallType");
                                for (MallMap mallMap : response.mallMaps) {
                                    List<String> mallMapAreas = mallMap.areas;
                                    if (mapView != null && mallMapAreas != null && !mallMapAreas.isEmpty()) {
                                        // A circle type draws one circle per area string. A
                                        // polygon type passes the whole area list to the map in
                                        // one call. Any other type draws nothing.
                                        if (StringUtils.equals(temp, circleType)) {
                                            for (String area : mallMapAreas) {
                                                // Each circle area is a comma-separated string whose
                                                // first three parts are parsed as doubles, in order.
                                                // For example "30.1,120.2,50" gives
                                                // drawingCircle(30.1, 120.2, 50.0).
                                                String[] circleInfo = area.split(",");
                                                ((APMapView) mapView).drawingCircle(Double.valueOf(circleInfo[0]), Double.valueOf(circleInfo[1]), Double.valueOf(circleInfo[2]));
                                            }
                                        }else if(StringUtils.equals(temp, polygonType)){
                                            ((APMapView) mapView).drawingPolygonOptions(mallMapAreas);
                                        }
                                    }
                                }
                                // Values from the intent take priority. Response values fill only
                                // fields that are still empty, and the matching text view is
                                // updated with them.
                                if(TextUtils.isEmpty(taxiUrl)){
                                    taxiUrl = response.taxiUrl;
                                }
                                if(TextUtils.isEmpty(shopTitle)){
                                    shopTitle = response.mallName;
                                    nameView.setText(shopTitle);
                                }
                                if(TextUtils.isEmpty(shopAddress)){
                                    shopAddress = response.mallAddress;
                                    addressView.setText(shopAddress);
                                }
                            }
                        }
                    });
                }
                mallMapModel.setParams(latitude, longitude, mallId);
                rpcExecutor.run();
            }
        }
    }

    @Override
    public HashMap<String, String> getExtParam() {
        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra("shopId");
        }
        HashMap<String, String> extParams = new HashMap<String, String>();
        extParams.put("shopid", shopId);
        return extParams;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b60";
    }

    @Override
    public void onBackPressed() {
        // Lets the superclass handle the back press first, then records the click with the shop
        // id.
        super.onBackPressed();
        Map<String,String> params = new HashMap<String, String>();
        params.put("shopid",shopId);
        SpmMonitorWrap.behaviorClick(this,"a13.b60.c184.d257",params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(new Bundle());
        setContentView(R.layout.merchant_map_activity);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle args = getIntent().getExtras();

            // Both parses share one try block. So if latitude parses but longitude throws, both
            // end up 0.
            try {
                if (!StringUtils.isEmpty(args.getString("lat"))) {
                    latitude = Double.valueOf(args.getString("lat"));
                }
                if (!StringUtils.isEmpty(args.getString("lon"))) {
                    longitude = Double.valueOf(args.getString("lon"));
                }
            } catch (NumberFormatException e) {
                latitude = 0;
                longitude = 0;
            }

            // The taxi link arrives URL-encoded. If decoding throws, the raw extra is kept as is.
            if (!StringUtils.isEmpty(args.getString("taxiUrl"))) {
                try {
                    taxiUrl = URLDecoder.decode(args.getString("taxiUrl"), "UTF-8");
                } catch (Exception e) {
                    taxiUrl = args.getString("taxiUrl");
                }
            }
            target = args.getString("target");
            // A "map" target reads shopTitle and shopAddress. A "mall" target reads mallId,
            // mallTitle and mallAddress and turns mall mode on. Any other target leaves mall mode
            // off and the title and address null.
            if ("map".equals(target)) {
                mallMode = false;
                shopTitle = UrlCoderHelper.decoderUtf8(args.getString("shopTitle"));
                shopAddress = UrlCoderHelper.decoderUtf8(args.getString("shopAddress"));
            } else if ("mall".equals(target)) {
                mallMode = true;
                mallId = args.getString("mallId");
                shopTitle = UrlCoderHelper.decoderUtf8(args.getString("mallTitle"));
                shopAddress = UrlCoderHelper.decoderUtf8(args.getString("mallAddress"));
            }
            Intent intent = getIntent();
            if (intent != null) {
                shopId = intent.getStringExtra("shopId");
            }
        }

        // The map is optional: without a service or view, the page still shows its text and
        // buttons but no map.
        MapService mapService = (MapService)AlipayUtils.getExtServiceByInterface(MapService.class);
        if (mapService != null) {
            mapView = mapService.getMapView(this);
            if (mapView != null) {
                ((APMapView) mapView).onCreateView(savedInstanceState);
            }
        }

        if (mapView != null) {
        ((APMapView) mapView).setOnLocateListener(new OnLocateListener() {
            @Override

            public void onLocateFail() {

            }

            @Override
            public void onLocateSuccess(LatLonPoint latlangPoint) {
                // Fixes are followed only after the locate button is pressed; otherwise they are
                // ignored. Zoom 16 matches showCurrentPoint.
                if (locating) {
                    ((APMapView) mapView).moveToLatLng(latlangPoint, 16);
                }
            }

        });
        }

        APTitleBar title = (APTitleBar) findViewById(R.id.title_bar);
        // The title depends on mallMode, so this has to run after the extras are parsed.
        title.setTitleText(mallMode ? getString(R.string.navigation_mall) : getString(R.string.navigation_map));
        SpmMonitorWrap.setViewSpmTag("a13.b60.c184.d257",title.getImageBackButton());

        APButton taxi = (APButton) findViewById(R.id.taxi);
        taxi.setOnClickListener(clickListener);
        SpmMonitorWrap.setViewSpmTag("a13.b60.c184.d255",taxi);

        APButton nav = (APButton) findViewById(R.id.navigation);
        nav.setOnClickListener(clickListener);
        SpmMonitorWrap.setViewSpmTag("a13.b60.c184.d256",nav);

        locateButton = (APImageButton) findViewById(R.id.locate);
        locateButton.setOnClickListener(clickListener);
        SpmMonitorWrap.setViewSpmTag("a13.b60.c184.d254",locateButton);

        nameView = (APTextView) findViewById(R.id.name);
        // Filled from intent values now. The mall response may replace them later if they are
        // empty.
        nameView.setText(shopTitle);

        addressView = (APTextView) findViewById(R.id.address);
        addressView.setText(shopAddress);

        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        if (mapView != null) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(mapView, frameParams);
        }

        // Posting to the main looper runs the permission check after onCreate has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PermissionUtils.hasSelfPermissions(MerchantMapActivity.this, Constants.needLocationPermissions)) {
                    showCurrentPoint();
                    getTrackPageName();
                } else {
                    // The toast is shown only when the system gives no rationale. The request uses
                    // code 1, which onRequestPermissionsResult checks for.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(MerchantMapActivity.this, Constants.needLocationPermissions)) {
                        toast(getString(R.string.map_location_need), Toast.LENGTH_SHORT);
                    }
                    PermissionUtils.requestPermissions(MerchantMapActivity.this, Constants.needLocationPermissions, 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            ((APMapView) mapView).onDestroyView();
            ((APMapView) mapView).setOnLocateListener(null);
            ((APMapView) mapView).setOnPoiActionListener(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            ((APMapView) mapView).onPauseView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Requires request code 1, granted results and the permissions actually held now before
        // showing the point and requesting mall data.
        if (1 == requestCode && PermissionUtils.verifyPermissions(grantResults) &&
                PermissionUtils.hasSelfPermissions(this, Constants.needLocationPermissions)) {
            showCurrentPoint();
            getTrackPageName();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-centers on the target each time the page resumes, which discards any panning the user
        // did before leaving.
        if (mapView != null) {
            ((APMapView) mapView).onResumeView();
            showCurrentPoint();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mapView != null) {
            ((APMapView) mapView).onSaveInstance(new Bundle());
        }
    }

    /**
     * Centers the map on the target at zoom 16 and reveals the locate button; it returns early
     * without a map view. With no coordinates in the intent, the map centers on 0,0.
     */
    private void showCurrentPoint() {
        if (mapView == null) {
            return;
        }
        LatLonPointEx latlng = new LatLonPointEx();
        latlng.setLatitude(latitude);
        latlng.setLongitude(longitude);
        ((APMapView) mapView).showPointEx(latlng, 16);

        locateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the taxi, navigation and locate buttons. It dispatches on view id and does nothing
     * when the map view or clicked view is null.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mapView == null || v == null) {
                return;
            }
            if (v.getId() == R.id.taxi) {
                if (TextUtils.isEmpty(taxiUrl)) {

                    // Empty title or address become "" rather than "null". For example title "A",
                    // address "B", longitude 120.5 and latitude 30.2 give
                    // ...endName=A&endAddr=B&longitude=120.5&latitude=30.2, with the values not
                    // encoded.
                    taxiUrl = String.format(
                            taxiUrlTemplate,
                            TextUtils.isEmpty(shopTitle) ? "" : shopTitle,
                            TextUtils.isEmpty(shopAddress) ? "" : shopAddress,
                            longitude,
                            latitude);
                }

                MonitorLogWrap.behavorClick("UC-KB-151222-153", "mapuse", "taxi");
                // The link is URI-decoded before it is opened.
                AlipayUtils.goScheme(Uri.decode(taxiUrl));

                Map<String,String> params = new HashMap<String, String>();
                params.put("shopid",shopId);
                SpmMonitorWrap.behaviorClick(MerchantMapActivity.this,"a13.b60.c184.d255",params);
            } else if (v.getId() == R.id.navigation) {

                // Any exception from starting navigation shows a failure toast, and in that case
                // the click is not tracked.
                try {
                    ((APMapView) mapView).startNavigate(latitude, longitude, shopTitle);

                    MonitorLogWrap.behavorClick("UC-KB-151222-153", "mapuse", "nav");

                    Map<String,String> params = new HashMap<String, String>();
                    params.put("shopid",shopId);
                    SpmMonitorWrap.behaviorClick(MerchantMapActivity.this,"a13.b60.c184.d256",params);
                } catch (Exception e) {

                    toast(getString(R.string.shop_map_guide_fail), Toast.LENGTH_LONG);
                }
            } else if (v.getId() == R.id.locate) {

                // Set before locate() so that the fix it produces moves the camera.
                locating = true;
                ((APMapView) mapView).locate();
                Map<String,String> params = new HashMap<String, String>();
                params.put("shopid",shopId);
                SpmMonitorWrap.behaviorClick(MerchantMapActivity.this,"a13.b60.c184.d254",params);
            }

        }
    };
}
