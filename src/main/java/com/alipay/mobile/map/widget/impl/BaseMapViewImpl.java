package com.alipay.mobile.map.widget.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterLocationSource;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.map.model.LatLonPoint;

/**
 * What the map views share: the map layer made in onCreateView and set up by setUpMap, the map's
 * location source (the location service, under the view's business tag), the last fix and its
 * city, the locate listener and a progress dialog. A subclass shows the fix in showMyPosition.
 */
public abstract class BaseMapViewImpl extends FrameLayout implements AdapterLocationSource {
    protected Context mContext;
    protected AdapterAMap mAMap;
    protected LBSLocation mMyLocation;
    protected String mCity;
    protected String mBizType;
    protected boolean mLocated;
    protected boolean mIsMyLocationEnable = true;
    protected OnLocateListener mOnLocateListener;
    private ProgressDialog progressDialog;

    private final OnLBSLocationListener locationListener = new OnLBSLocationListener() {
        @Override
        public void onLocationFailed(int error) {
            onLocationFail(error);
        }

        @Override
        public void onLocationUpdate(LBSLocation location) {
            if (location == null) {
                onLocationFail(-1);
            } else {
                onLocationSuccess(location);
            }
        }
    };

    public BaseMapViewImpl(Context context) {
        super(context);
        mContext = context;
    }

    public BaseMapViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public abstract void setAppKey(String appKey);

    protected abstract void showMyPosition();

    public void onCreateView(Bundle savedInstanceState) {
        mAMap = new AdapterAMap(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 2);
        setUpMap();
    }

    protected void setUpMap() {
        mAMap.setLocationSource(this);
        mAMap.setMyLocationEnabled(mIsMyLocationEnable);
    }

    public void onResumeView() {
        onResume();
    }

    /** Locates again when the view comes back, if my location is on. */
    protected void onResume() {
        if (mAMap != null && mIsMyLocationEnable) {
            mAMap.setMyLocationEnabled(true);
        }
    }

    public void onPauseView() {
        deactivate();
    }

    public void onSaveInstance(Bundle outState) {
    }

    public void onDestroyView() {
        deactivate();
        dismissProgressDialog();
    }

    public void setOnLocateListener(OnLocateListener listener) {
        mOnLocateListener = listener;
    }

    public void setMyLocationEnabled(boolean isEnable) {
        mIsMyLocationEnable = isEnable;
    }

    @Override
    public void activate(OnAdapterLocationChangedListener listener) {
        startLocate();
    }

    @Override
    public void deactivate() {
        stopLocate();
    }

    public void startLocate() {
        if (!mIsMyLocationEnable || mLocated) {
            return;
        }
        LBSLocationManagerService service = locationService();
        if (service == null) {
            onLocationFail(-1);
            return;
        }
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType(mBizType);
        request.setOnceLocation(false);
        service.locationWithRequest(request, locationListener);
        mLocated = true;
    }

    public void stopLocate() {
        stopLocation();
    }

    protected void stopLocation() {
        LBSLocationManagerService service = locationService();
        if (service != null) {
            service.stopLocation(locationListener);
        }
        mLocated = false;
    }

    protected void onLocationSuccess(LBSLocation location) {
        mMyLocation = location;
        mCity = location.getCity();
        showMyPosition();
        if (mOnLocateListener != null) {
            mOnLocateListener.onLocateSuccess(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    protected void onLocationFail(int errCode) {
        if (mOnLocateListener != null) {
            mOnLocateListener.onLocateFail();
        }
    }

    protected void showProgressDialog(String message) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(mContext, null, message, true, true);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private LBSLocationManagerService locationService() {
        return (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LBSLocationManagerService.class.getName());
    }
}
