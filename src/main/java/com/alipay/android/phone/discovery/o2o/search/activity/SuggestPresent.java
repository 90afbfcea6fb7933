/*
 * Sends search-suggestion requests for a search screen and hands the replies back to it.
 * startSuggestRpc creates one request object on first use and reuses it for every call. It fills
 * in city and coordinates in one of two ways: a fresh location lookup when no ad code is given, or
 * the last known location otherwise. It then calls executeRpc, which starts a new executor each
 * time. Every callback acts only if it comes from the current executor and the activity is still
 * attached, so replies to superseded queries and replies after onDestroy are dropped.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import com.alipay.android.phone.discovery.o2o.search.rpc.SearchResultProcessor;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchSuggestRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.kbsearch.common.service.facade.request.SuggestRequest;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Locale;

public class SuggestPresent implements RpcExecutor.OnRpcRunnerListenerForData{

    private SearchActivity activity;
    private SuggestRequest request;
    private RpcExecutor rpcExecutor;
    /**
     * Counter sent as the request's queryIndex and incremented after each send; constructed with
     * 0, the first request carries "0" and the next "1".
     */
    private int queryIndex;

    public SuggestPresent(SearchActivity activity,int queryIndex)
    {
        this.activity = activity;
        this.queryIndex = queryIndex ;
    }
    /**
     * Text of the latest query sent; callbacks report it alongside the result, and it matches the
     * current executor's request because replies from older executors are filtered out.
     */
    private String query;

    /**
     * Needs request to be non-null, which startSuggestRpc ensures. selectedMenus is replaced each
     * call so categories from an earlier query do not carry over, and empty category ids are left
     * out.
     */
    private void executeRpc(String ftCategoryIdV1,String ftCategoryId,String query)
    {
        this.query = query;
        request.query = query;
        request.queryIndex = String.valueOf(queryIndex++);
        request.selectedMenus = new HashMap<String, String>();
        //categories
        if(StringUtils.isNotEmpty(ftCategoryIdV1)){
            request.selectedMenus.put("mg_category_v1",ftCategoryIdV1);
        }
        if(StringUtils.isNotEmpty(ftCategoryId)){
            request.selectedMenus.put("mg_category",ftCategoryId);
        }

        if (rpcExecutor != null) {
            // Detaching the old executor's listener keeps its pending reply from reaching this
            // presenter.
            rpcExecutor.clearListener(); //may has started task.
        }
        rpcExecutor = new RpcExecutor<SuggestResult>(new SearchSuggestRpcModel(request), activity);
        rpcExecutor.setRpcResultProcessor(new SearchResultProcessor());
        rpcExecutor.setNeedThrowFlowLimit(false);
        rpcExecutor.setListener(this);
        rpcExecutor.run();
    }


    private LBSLocationWrap.LocationTask locationTask;


    @Override
    public void onDataSuccessAtBg(RpcExecutor executor, Object rpcResultData) {
        // Runs on a background thread; data that is not a SuggestResult is passed as null so the
        // activity still gets a call.
        if (executor == rpcExecutor && activity != null) {
            //in background thread
            if (rpcResultData instanceof SuggestResult) {
                activity.processSuggestInThread((SuggestResult) rpcResultData);
            } else {
                activity.processSuggestInThread(null);
            }
        }
    }

    /**
     * Clearing the activity first makes every later RPC callback a no-op, and the pending location
     * task is destroyed.
     */
    public void onDestroy() {
        activity = null;
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
    }

    @Override
    public void onFailed(RpcExecutor executor, String errorCode, String errorMessage, boolean fromRpc) {
        if (executor == rpcExecutor && activity != null) {
            // A failed call is reported like an empty result, with the query and a null result.
            activity.onSuggestResult(query, null);
        }
    }

    @Override
    public void onGwException(RpcExecutor executor, int i, String errorMessage) {
        if (executor == rpcExecutor && activity != null) {
            activity.onSuggestResult(query, null);
        }
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object rpcResult, boolean fromCache) {
        if (executor == rpcExecutor && activity != null) {
            if (rpcResult instanceof SuggestResult) {
                activity.onSuggestResult(query, (SuggestResult) rpcResult);
            } else {
                activity.onSuggestResult(query, null);
            }
        }
    }

    /**
     * Location and city are resolved before any RPC is sent; on the lookup path the RPC starts
     * only from the location callback.
     */
    public void startSuggestRpc(final String adCode,final String sessionId,String ftCategoryId_v1,String ftCategoryId,String search)
    {

        if (request == null) {
            request = new SuggestRequest();
            // Coordinates outside the valid range, kept until a location is found; because the
            // request is reused, later calls keep the last location found.
            request.location = "-360,-360";
            request.size = 20;
            request.clientOs = "android";
            request.sceneSrc = "alipayclient_lorrezo_search";
            request.searchSrc = "offlinetaobao";
            request.actionSrc = "offlinetaobao";
        }
        // Destroying the previous location task before creating a new one means only the latest
        // search's lookup can trigger an RPC.
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        locationTask = new LBSLocationWrap.LocationTask();
        locationTask.logSource = "o2oSearch";
        // An empty ad code selects a fresh location lookup with reverse geocoding; otherwise the
        // given ad code is used with the last known location.
        locationTask.useAlipayReverse = (StringUtils.isEmpty(adCode));
        if(locationTask.useAlipayReverse){
            locationTask.callbackNew = new LBSWrapListenerFullBack() {
                @Override
                public void onLocationResult(int result, LBSLocation lbsLocation) {
                    if (lbsLocation != null) {
                        // With the activity gone the city falls back to adCode, which is empty on
                        // this path.
                        request.currentCity = activity != null ? activity.updateAdCode(lbsLocation.getAdCode()) : adCode;
                        // Locale.US keeps a '.' decimal separator. The longitude comes first, so
                        // 120.1 and 30.25 give "120.100000,30.250000".
                        request.location = String.format(Locale.US, "%.6f", lbsLocation.getLongitude()) +
                                "," + String.format(Locale.US, "%.6f", lbsLocation.getLatitude());
                    } else {
                        // Lookup gave nothing: location keeps its previous value and the city is
                        // set to the empty adCode.
                        request.currentCity = adCode;
                    }
                    request.sessionId = sessionId;
                    executeRpc(ftCategoryId_v1,ftCategoryId,search);
                }
            };
            LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);

        }else{
            LBSLocation location = LBSLocationWrap.getInstance().getLastLocation(locationTask);
            if (location != null) {
                request.location = String.format(Locale.US, "%.6f", location.getLongitude()) +
                        "," + String.format(Locale.US, "%.6f", location.getLatitude());
            }
            request.currentCity = adCode;
            request.sessionId = sessionId;
            executeRpc(ftCategoryId_v1,ftCategoryId,search);
        }

    }




}
