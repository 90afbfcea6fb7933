/*
 * Builds and sends paged search requests for the topic list, reusing one SearchRequest and one
 * TopicModel for every call. doLocationTask sets the request's location first. New and pull
 * requests wait for a fresh location lookup and send from its callback. More requests reuse the
 * last known location and send at once. requestRpc resets paging for every type except more, then
 * runs a fresh RpcExecutor with this object as its listener. The results come back through the
 * executor callbacks. onDataSuccessAtBg hands the data to the adapter, onSuccess updates paging
 * and notifies the activity, and failures are logged by reportFailure before the activity or
 * adapter is updated.
 */
package com.lorrezo.android.o2o.topic.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchResultProcessor;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchRpcUiProcessor;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2o.topic.rpc.TopicModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 话题广场逻辑
 */
public class TopicPresent implements RpcExecutor.OnRpcRunnerListenerForData {

    private LBSLocationWrap.LocationTask locationTask;
    private HashMap<String ,String > params;
    private TopicActivity activity;
    private TopicModel model;
    private SearchRequest request;
    private RpcExecutor rpcExecutor;
    private SearchRpcUiProcessor uiProcessor;
    private SearchResultProcessor resultProcessor;

    /**
     * Offset of the next page. It is 0 for new and pull requests and takes the server's
     * nextPageStart after each successful response.
     */
    private int pageStart = 0;

    public TopicPresent(TopicActivity activity) {
        this.activity = activity;
        this.params = new HashMap<>();
        this.request = new SearchRequest();
        // A fixed starting value that stays in place until a location fix overwrites it.
        request.location = "-360,-360";
        // The retry action hides any flow tip and restarts from the first page.
        uiProcessor = new SearchRpcUiProcessor(activity, new Runnable() {
            @Override
            public void run() {
                uiProcessor.hideFlowTipViewIfShow();
                doLocationTask(TopicModel.RPC_TYPE_NEW);
            }
        });
        resultProcessor = new SearchResultProcessor();
        this.model = new TopicModel(request);
    }

    /**
     * Adds every top-level JSON key, with its value read as a string, into the shared params map,
     * and returns that same map. Empty input leaves the map unchanged. Invalid JSON is logged, and
     * the map keeps whatever was added before the error.
     */
    private HashMap<String ,String > parseJsonParams(String jsonStr) {
        if (StringUtils.isNotEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                for (String key : jsonObject.keySet()) {
                    String value = jsonObject.getString(key);
                    params.put(key, value);
                }
            } catch (Exception e) {
                O2OLog.getInstance().error("topic_search", e);
            }
        }
        return params;
    }

    public HashMap<String ,String > parseBundleParams(Intent intent) {
        // A null intent yields null rather than the shared map.
        if (intent == null) {
            return null;
        }
        String params = intent.getStringExtra("params");
        return parseJsonParams(params);
    }

    private void requestRpc(int rpcType) {
        if (rpcExecutor != null) {
            // Clears the listener of the previous executor before it is replaced.
            rpcExecutor.clearListener();
        }
        if (rpcType != TopicModel.RPC_TYPE_MORE) {
            pageStart = 0;
        }
        // Pages hold 15 items. A new request sends start=0; if the reply's nextPageStart is 15,
        // the next more request sends start=15.
        request.size = 15;
        request.start = pageStart;
        request.currentCity = CityHelper.getHomeCityCode();

        request.paramsMap = params;
        // Stays null when the params have no "query" key.
        request.query = params != null?params.get("query"):"";
        model.setRpcType(rpcType);
        // Records whether the list currently shows nothing when the request is built.
        model.setPageEmpty(this.activity.isPageEmpty());

        rpcExecutor = new RpcExecutor<SearchResult>(model, activity);
        rpcExecutor.setRpcUiProcessor(uiProcessor);
        rpcExecutor.setRpcResultProcessor(resultProcessor);
        rpcExecutor.setListener(this);
        rpcExecutor.run();

    }

    public void doLocationTask(final int rpcType) {
        // Any location lookup still pending is destroyed before a new request starts.
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        if (rpcType == TopicModel.RPC_TYPE_NEW || rpcType == TopicModel.RPC_TYPE_PULL) {
            locationTask = new LBSLocationWrap.LocationTask();
            locationTask.logSource = "o2oSearch";
            locationTask.useAlipayReverse = false;
            final LBSWrapListenerFullBack callback = new LBSWrapListenerFullBack() {
                @Override
                public void onLocationResult(int resultCode, LBSLocation location) {
                    if (location != null) {
                        // Formats longitude first, then latitude, with six decimals. Locale.US
                        // keeps the decimal point a dot, so 120.1234567 becomes "120.123457".
                        request.location = String.format(Locale.US, "%.6f,%.6f", location.getLongitude(), location.getLatitude());
                    }
                    // The request is sent even without a fix, keeping the location from the
                    // previous request.
                    requestRpc(rpcType);
                }
            };
            locationTask.callbackNew = callback;
            LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
        } else {
            LBSLocation lastLocation = LBSLocationWrap.getInstance().getLastLocation("o2oSearch", false);
            if (lastLocation != null) {
                request.location = String.format(Locale.US, "%.6f,%.6f", lastLocation.getLongitude(), lastLocation.getLatitude());
            }
            requestRpc(rpcType);
            // Location warm-up runs only after the more request has been sent.
            LBSLocationWrap.getInstance().startPreLocate4AliPay(); // init location
        }
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object result) {
        // Skipped once the activity is finishing. The result is cast to SearchResult without a
        // check.
        if (!activity.isFinishing()) {
            activity.getAdapter().processInWorker(model.getRpcType(), (SearchResult) result);
        }
    }

    public void onDestroy() {
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        if (rpcExecutor != null) {
            rpcExecutor.cancelRpc();
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String code, String msg, boolean isOk) {
        // Logged for monitoring first, then forwarded to the activity with this presenter's UI
        // processor.
        reportFailure(code, msg);
        activity.onFailed(uiProcessor, code, msg);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int code, String msg) {
        // Only reports the error and removes the load-more item. The activity's onFailed is not
        // called.
        reportFailure(String.valueOf(code), msg);
        activity.getAdapter().removeLoadMoreItem();
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean needDecrypt) {
        GroupRecord groupRecord = null;
        if (result instanceof SearchResult) {
            // Only the first group record is read. When there is none, hasMore is false and
            // pageStart stays as it was.
            if (((SearchResult) result).groupRecords != null && !((SearchResult) result).groupRecords.isEmpty()) {
                groupRecord = ((SearchResult) result).groupRecords.get(0);
            }
            boolean hasMore;
            if (groupRecord != null) {
                hasMore = groupRecord.hasMore;
                pageStart = groupRecord.nextPageStart;
            } else {
                hasMore = false;
            }

            // A response that arrives before the adapter's template is ready is shown as a
            // template download failure instead of as data.
            if (!activity.getAdapter().isTemplateReady()) {
                activity.onFailed(uiProcessor, "", activity.getString(R.string.template_download_fail));
            } else {
                activity.onSuccess(model.getRpcType(), hasMore);
            }
        }
    }

    public void startMockRpc() {
        // Behaves exactly like a new request: fresh location, first page.
        doLocationTask(TopicModel.RPC_TYPE_NEW);

    }

    private static void reportFailure(String code, String msg) {
        // Tags the monitoring entry with the page name and the failure's code and message.
        Map<String, String> extras = new HashMap<>();
        extras.put("PAGE", "SEARCH_TOPIC_LIST");
        extras.put("REASON_CODE", code);
        extras.put("REASON_MSG", msg);
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_SEARCH_TOPIC_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_SEARCH_TOPIC_FAILED.value, extras);
    }
}
