/*
 * Answers an H5 page's request for the user's resident location. handleEvent reads the page URL
 * from the event target, derives its host, and goes on only when that host's shared-data value is
 * "Y" or the URL is permitted for location. getResidentLocation then checks the last logged-in
 * user id, the bizType parameter and the location service, in that order, and reports a numbered
 * error at the first failure. The lookup runs on a NORMAL executor, and sendResult turns its
 * result into a JSON location object or error 11. handleEvent must run first, because it fills
 * mUrl and mFinalDomain for the domain check.
 */
package com.alipay.mobile.h5plugin;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.lbs.resident.ResidentParam;
import com.alipay.mobile.common.lbs.resident.ResidentResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * 获取常驻地的Plugin
 * 
 */
public class H5GetResidentLocation {
    private static final String TAG = "H5GetResidentLocation";
    /**
     * Host of mUrl, or empty when the URL has no host; handleEvent sets it and isDomainValid looks
     * it up as a shared-data key.
     */
    protected String mFinalDomain;
    /**
     * Page URL captured in handleEvent; isDomainValid falls back to asking the H5 service whether
     * this URL may use location.
     */
    protected String mUrl;
    private H5BridgeContext mH5BridgeContext;
    private H5Event mH5Event;
    private H5Service mH5Service;

    public H5GetResidentLocation(H5Event mH5Event, H5BridgeContext mH5BridgeContext) {
        this.mH5Event = mH5Event;
        this.mH5BridgeContext = mH5BridgeContext;

        // Fetched once at construction; if the lookup gives null, isDomainValid always returns
        // false and the event is answered FORBIDDEN.
        this.mH5Service = (H5Service) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
    }

    private H5Page getH5PageFromEvent(H5Event event) {
        // Returns null when the target is not an H5Page, which makes handleEvent log and return
        // without answering the bridge.
        return event.getTarget() instanceof H5Page ? (H5Page) event.getTarget() : null;
    }

    private String getHost(Uri uri) {
        String host;
        // A null URI and an empty host both become the empty string, so isDomainValid skips the
        // shared-data check in either case.
        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
            host = uri.getHost();
        } else {
            host = "";
        }
        return host;
    }

    /**
     * Always emits the same key set: the three numeric fields come straight from the result, and
     * the eight district keys fall back to empty strings when districtInfo is null, so the page
     * never sees a missing key.
     */
    private JSONObject getJSONObjectFromResidentResult(ResidentResult result) {
        JSONObject object = new JSONObject();
        object.put("latitude", Double.valueOf(result.latitude));
        object.put("longitude", Double.valueOf(result.longitude));
        object.put("confidence", Double.valueOf(result.confidence));
        if (result.districtInfo != null) {
            object.put("country", result.districtInfo.country);
            object.put("countrycode", result.districtInfo.countryCode);
            object.put("province", result.districtInfo.province);
            object.put("provincecode", result.districtInfo.provinceCode);
            object.put("city", result.districtInfo.city);
            object.put("citycode", result.districtInfo.cityCode);
            object.put("district", result.districtInfo.district);
            object.put("districtcode", result.districtInfo.districtCode);
        } else {
            object.put("country", "");
            object.put("countrycode", "");
            object.put("province", "");
            object.put("provincecode", "");
            object.put("city", "");
            object.put("citycode", "");
            object.put("district", "");
            object.put("districtcode", "");
        }
        return object;
    }

    private void getResidentLocation() {
        // Without an event there are no parameters to read; this path only logs and sends nothing
        // back to the page.
        if(mH5Event == null){
            LoggerFactory.getTraceLogger().error(TAG, "event=null");
            return;
        }
        // The checks run in a fixed order: user id (error 8), bizType (error 10), location service
        // (error 9). When several fail, only the first one's code is reported.
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            String errorMessage = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.get_resident_location_userid_failed);
            sendErrorResult(8, errorMessage);
            return;
        }
        String bizType = H5Utils.getString(mH5Event.getParam(), "bizType", null);
        if (TextUtils.isEmpty(bizType)) {
            String errorMessage = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.get_resident_location_biztype_failed);
            sendErrorResult(10, errorMessage);
            return;
        }
        ResidentParam param = new ResidentParam();
        param.bizType = bizType;
        param.userId = userId;
        LBSLocationManagerService locationService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
        if (locationService == null) {
            String errorMessage = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.get_resident_location_service_failed);
            sendErrorResult(9, errorMessage);
            return;
        }
        // Returns at once; the result reaches the page later from the executor thread.
        getResidentLocationInThread(locationService, param);
    }

    /**
     * Runs the blocking getResidentLocation call on the NORMAL executor, so sendResult and the
     * bridge reply happen on that worker thread, not the caller's.
     */
    private void getResidentLocationInThread(final LBSLocationManagerService managerService, final ResidentParam param) {
        ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                sendResult(managerService.getResidentLocation(param));
            }
        });
    }

    /**
     * Returns the empty string, not null, when the app context, AuthService or last logged-in user
     * is missing, so the caller's single isEmpty check covers all three cases.
     */
    private String getUserId() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (microApplicationContext == null) {
            return "";
        }
        AuthService authService = (AuthService) microApplicationContext.findServiceByInterface(AuthService.class.getName());
        if (authService == null) {
            return "";
        }
        UserInfo userInfo = authService.getLastLoginedUserInfo();
        String userId;
        if (userInfo != null) {
            userId = userInfo.getUserId();
        } else {
            userId = "";
        }
        return userId;
    }

    private boolean isDomainValid() {
        if (mH5Service == null) {
            return false;
        }
        // Either rule suffices: a non-empty host whose shared-data value is exactly "Y", or a
        // non-empty URL that permitLocation accepts. For example, a host whose value is "N" still
        // passes if permitLocation(mUrl) returns true.
        return (!TextUtils.isEmpty(mFinalDomain) && "Y".equals(mH5Service.getSharedData(mFinalDomain)))
            || (!TextUtils.isEmpty(mUrl) && mH5Service.permitLocation(mUrl));
    }

    /**
     * Error replies carry an integer code under "error" and a localized message; nothing is sent
     * when there is no bridge context.
     */
    private void sendErrorResult(int errorCode, String errorMessage) {
        JSONObject object = new JSONObject();
        object.put("error", Integer.valueOf(errorCode));
        object.put("errorMessage", errorMessage);
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResult(object);
        }
    }

    private void sendResult(ResidentResult residentResult1) {
        if (residentResult1 != null) {
            // Only status 100 counts as success; a null result or any other status falls through
            // to error 11.
            if (residentResult1.status == 100) {
                if (mH5BridgeContext != null) {
                    mH5BridgeContext.sendBridgeResult(getJSONObjectFromResidentResult(residentResult1));
                }
                // Returning here even without a bridge context keeps the error reply below from
                // being sent after a successful lookup.
                return;
            }
        }
        String localString = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.get_resident_location_result_failed);
        sendErrorResult(11, localString);
    }

    /**
     * Answers FORBIDDEN when the domain check fails. Sends nothing when the event has no H5Page
     * target, or when the check fails and there is no bridge context.
     */
    public void handleEvent() {
        H5Page h5Page = getH5PageFromEvent(mH5Event);
        if (h5Page == null) {
            LoggerFactory.getTraceLogger().info(TAG, "handleEvent, h5Page == null");
            return;
        }
        // Both fields must be set before isDomainValid, which reads them.
        mUrl = h5Page.getUrl();
        mFinalDomain = getHost(H5UrlHelper.parseUrl(mUrl));
        if (isDomainValid()) {
            LoggerFactory.getTraceLogger().info(TAG, "handleEvent, isDomainValid");
            getResidentLocation();
        } else if (mH5BridgeContext != null) {
            mH5BridgeContext.sendError(mH5Event, H5Event.Error.FORBIDDEN);
        }
    }
}
