/*
 * Answers the performanceMonitor bridge action by running a location, RPC or image-loading probe,
 * chosen by the "type" parameter, and sending the outcome back to the calling page as JSON. Each
 * probe replies later through the bridge context captured in its callbacks. The location and RPC
 * probes send one result each. The image probe sends one result per URL and keeps the callback
 * open between them. Every result carries success as the string "true" or "false", and failures
 * add errorCode and msg. RPC and image results also carry totalDuration in milliseconds.
 */
package com.alipay.android.phone.wallet.o2ointl.h5;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.HomePageDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.HomePageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.HomePageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.HashMap;

public class O2oIntlPerformanceH5Plugin extends H5SimplePlugin {

    /**
     * Keys shared by the payloads sent back to the page.
     */
    private static class Key {
        public static final String MSG = "msg";
        public static final String ERROR_CODE = "errorCode";
        public static final String SUCCESS = "success";
    }

    /**
     * Accepted values of the "type" parameter; matching is exact and case-sensitive.
     */
    private static class PerformanceType {
        public static final String LBS = "LBS";
        public static final String RPC = "RPC";
        public static final String IMG = "IMG";
    }

    /**
     * Success is sent as a string, not as a JSON boolean.
     */
    private static class Result {
        public static final String True = "true";
        public static final String False = "false";
    }

    public static final String PERFORMANCE_MONITOR = "performanceMonitor";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(PERFORMANCE_MONITOR);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        if (PERFORMANCE_MONITOR.equals(action)) {
            JSONObject param = event.getParam();
            String performanceType = param.getString("type");
            if (PerformanceType.LBS.equals(performanceType)) {
                onLbsPerformanceMonitor(param, context);
            } else if (PerformanceType.RPC.equals(performanceType)) {
                onRpcPerformanceMonitor(param, context);
            } else if (PerformanceType.IMG.equals(performanceType)) {
                onImgPerformanceMonitor(param, context);
            }

            // True even when the type matched none of the three, in which case the page gets no
            // reply.
            return true;
        }

        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public void onRelease() {
    }


    /**
     * Requests a full location fix and replies once: lat and lon on success, or the error's code
     * and message when the manager reports failure.
     */
    private void onLbsPerformanceMonitor(JSONObject param, final H5BridgeContext context) {
        LogCatLog.d("O2oIntlPerformanceH5Plugin", "onLbsPerformanceMonitor");

        O2oIntlLbsManager.getInstance().requestLocationFully("android-overseas-normal", new O2oIntlLbsManager.LocationCallback<LBSLocation>() {
            @Override
            public void onSucc(LBSLocation lbsLocation) {
                String message = "定位成功:" + "Lat:" + lbsLocation.getLatitude() + "/Lon:" + lbsLocation.getLongitude();
                LogCatLog.d("O2oIntlPerformanceH5Plugin", message);
                if (context != null) {
                    JSONObject payload = new JSONObject();
                    payload.put(Key.SUCCESS, Result.True);
                    payload.put("lat", lbsLocation.getLatitude());
                    payload.put("lon", lbsLocation.getLongitude());
                    context.sendBridgeResult(payload);
                }
            }

            @Override
            public void onFail(O2oError error) {
                String message = "定位进行fallback" + "/" + error.toString();
                LogCatLog.d("O2oIntlPerformanceH5Plugin", message);
                if (context != null) {
                    JSONObject payload = new JSONObject();
                    payload.put(Key.SUCCESS, Result.False);
                    payload.put(Key.ERROR_CODE, error.errorCode);
                    payload.put(Key.MSG, error.errorMessage);
                    context.sendBridgeResult(payload);
                }
            }
        });
    }


    /**
     * Times one home-page RPC for the given cityCode. Coordinates come from getValidLbsLocation
     * and stay unset when it returns null.
     */
    private void onRpcPerformanceMonitor(JSONObject param, final H5BridgeContext context) {
        LogCatLog.d("O2oIntlPerformanceH5Plugin", "onRpcPerformanceMonitor");

        String cityCode = param.getString("cityCode");
        // A missing or empty cityCode falls back to the fixed default below.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = "810000";
        }

        HomePageRequest request = new HomePageRequest();

        request.cityCode = cityCode;

        LBSLocation lbsLocation = O2oIntlLbsManager.getInstance().getValidLbsLocation();
        if (lbsLocation != null) {
            request.latitude = lbsLocation.getLatitude();
            request.longitude = lbsLocation.getLongitude();
        }

        HomePageDataProvider provider = new HomePageDataProvider(null);

        // Taken just before the call and read inside sendResult, so a start of 1000 and a reply at
        // 1350 give a totalDuration of 350.
        final long currentTimeMillis = System.currentTimeMillis();

        provider.fetchFromRpc(request, new DataProviderCallback<HomePageResponse>() {
            @Override
            public void onSuccess(HomePageResponse data) {
                sendResult(true, null, null);
            }

            @Override
            public void onFailure(O2oError error) {
                // A null error still produces a failure payload, with code "-1" and a fixed
                // message.
                String errorCode = error != null ? error.errorCode : "-1";
                String msg = error != null ? error.errorMessage : "Unknown error!";
                sendResult(false, errorCode, msg);
            }

            private void sendResult(boolean isSucc, @Nullable String errorCode, @Nullable String msg) {
                JSONObject payload = new JSONObject();

                payload.put(Key.SUCCESS, isSucc ? Result.True : Result.False);

                long totalDuration = System.currentTimeMillis() - currentTimeMillis;
                payload.put("totalDuration", totalDuration);

                // errorCode and msg are added only when non-empty, so a success payload holds just
                // success and totalDuration.
                if (!TextUtils.isEmpty(errorCode)) {
                    payload.put(Key.ERROR_CODE, errorCode);
                }

                if (!TextUtils.isEmpty(msg)) {
                    payload.put(Key.MSG, msg);
                }

                context.sendBridgeResult(payload);
            }
        });
    }


    /**
     * Starts one download per URL without waiting for the others, so replies may come back in any
     * order; an absent or empty list gets a single failure reply instead.
     */
    private void onImgPerformanceMonitor(JSONObject param, final H5BridgeContext context) {
        LogCatLog.d("O2oIntlPerformanceH5Plugin", "onImgPerformanceMonitor");

        JSONArray imgUrlList = param.getJSONArray("imgUrlList");
        if (imgUrlList == null || imgUrlList.isEmpty()) {
            JSONObject payload = new JSONObject();

            payload.put(Key.SUCCESS, Result.False);
            payload.put(Key.ERROR_CODE, "-1");
            payload.put(Key.MSG, "Image List is Empty!");

            context.sendBridgeResult(payload);
        } else {
            for (int i=0; i<imgUrlList.size(); ++i) {
                final String imgUrl = imgUrlList.getString(i);

                // Each iteration gets its own payload and start time, captured by its own
                // callback, so concurrent downloads never share a result object.
                final JSONObject object = new JSONObject();
                final long currentTimeMillis = System.currentTimeMillis();

                object.put("imgUrl", imgUrl);

                APImageDownLoadCallback callback = new APImageDownLoadCallback() {
                    @Override
                    public void onProcess(String s, int i) {
                    }

                    @Override
                    public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                        object.put(Key.SUCCESS, Result.True);
                        object.put("totalDuration", System.currentTimeMillis() - currentTimeMillis);
                        // Keeping the callback lets the later images still reply through the same
                        // bridge call.
                        context.sendBridgeResultWithCallbackKept(object);
                    }

                    @Override
                    public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                        object.put(Key.SUCCESS, Result.False);
                        // The message is the exception's string form, or "null" when no exception
                        // is passed.
                        object.put(Key.MSG, String.valueOf(e));
                        object.put(Key.ERROR_CODE, "-1");
                        object.put("totalDuration", System.currentTimeMillis() - currentTimeMillis);
                        context.sendBridgeResultWithCallbackKept(object);
                    }
                };

                APImageLoadRequest request = new APImageLoadRequest();
                request.imageView = null;
                request.path = imgUrl;
                request.callback = callback;
                // Width and height are set to Integer.MAX_VALUE rather than to a view size, since
                // no image view is attached.
                request.width = Integer.MAX_VALUE;
                request.height = Integer.MAX_VALUE;
                request.loadType = 3;
                request.extInfo = new HashMap<>();
                MultimediaImageService micImageLoader = (MultimediaImageService)
                        AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
                // When the image service is unavailable, the load for that URL is skipped and its
                // callback never fires, so that URL gets no reply.
                if (micImageLoader != null) {
                    // Trimming happens after imgUrl was captured, so the payload still reports the
                    // untrimmed URL.
                    if (!TextUtils.isEmpty(request.path))
                        request.path = request.path.trim();
                    micImageLoader.loadImage(request, "O2OIntl_" + "common");
                }
            }
        }
    }
}
