/*
 * Runs the ranking requests for RankActivity. startRpc sets the request fields for the request
 * type. Each request then waits for a location, fills one shared RankQueryRpcReq and runs a new
 * RpcExecutor with this class as listener. A successful response is kept as the paging cursor for
 * the next load-more, and the activity is notified. Failures are logged to the business monitor
 * and forwarded to the activity.
 */
package com.lorrezo.android.o2o.rank.activity;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchRpcUiProcessor;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.kbevaluation.common.service.rpc.request.rank.RankQueryRpcReq;
import com.alipay.kbevaluation.common.service.rpc.result.rank.RankQueryRpcResp;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2o.rank.rpc.RankRpcModel;

import java.util.HashMap;
import java.util.Map;

public class RankPresent implements RpcExecutor.OnRpcRunnerListenerForData {

    /**
     * One request object is reused for every call, so its fields persist: a load-more leaves data
     * untouched and keeps the current menu selection.
     */
    private RankQueryRpcReq rpcReq;
    /**
     * Last accepted response; source of lastShopId, rankId and hasMore for paging.
     */
    private RankQueryRpcResp rankResp;

    private RankRpcModel rpcModel;
    private RankActivity activity;
    private LBSLocationWrap.LocationTask locationTask;
    private RpcExecutor executor;
    private SearchRpcUiProcessor uiProcessor;

    public RankPresent(RankActivity activity) {
        this.activity = activity;
        this.rpcReq = new RankQueryRpcReq();
        this.rpcModel = new RankRpcModel(this.rpcReq);
        // Retry action of the warning view: it hides the tip and repeats a fresh load with the
        // request fields as they stand.
        uiProcessor = new SearchRpcUiProcessor(activity, new Runnable() {
            @Override
            public void run() {
                uiProcessor.hideFlowTipViewIfShow();
                startRpcWithLocation(RankRpcModel.RPC_TYPE_NEW);
            }
        });
    }

    /**
     * Shows loading, calls clearListener on the previous executor and replaces any pending
     * location task. The request is sent only from the location callback. There cityId comes from
     * the home district, and coordinates are cleared when no location is returned. The type and
     * page-empty flag are read at callback time.
     */
    private void startRpcWithLocation(final int type) {
        activity.showMainLoading(true);
        if (executor != null) {
            executor.clearListener();
        }
        LBSLocationWrap.getInstance().destroyLocationTask(this.locationTask);
        this.locationTask = new LBSLocationWrap.LocationTask();
        this.locationTask.logSource = "o2oSearch";
        this.locationTask.useAlipayReverse = false;
        this.locationTask.callbackNew = new LBSWrapListenerFullBack() {
            @Override
            public void onLocationResult(int errorCode, LBSLocation loc) {
                rpcReq.cityId = CityHelper.getHomeDistrictCode();
                if (loc != null) {
                    rpcReq.latitude = loc.getLatitude();
                    rpcReq.longitude = loc.getLongitude();
                } else {
                    rpcReq.latitude = null;
                    rpcReq.longitude = null;
                }
                rpcModel.setRpcType(type);
                rpcModel.setPageEmpty(activity.isPageEmpty());
                executor = new RpcExecutor<>(rpcModel, activity);
                executor.setRpcUiProcessor(uiProcessor);
                executor.setListener(RankPresent.this);
                executor.run();
            }
        };
        LBSLocationWrap.getInstance().startLocationTaskLazy(this.locationTask);
    }

    public String getLastRankId() {
        // Before any response this returns null, getRankType returns "" and hasMore returns false.
        return rankResp != null ? rankResp.rankId : null;
    }

    public String getRankType() {
        return rankResp != null ? rankResp.rankType : "";
    }

    public boolean hasMore() {
        return rankResp != null ? rankResp.hasMore : false;
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor baseRpcRunner, Object result) {
        // Response parsing is handed to the adapter unless the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.getRankAdapter().processInWorker(rpcModel.getRpcType(), (RankQueryRpcResp) result);
        }
    }

    public void onDestroy() {
        LBSLocationWrap.getInstance().destroyLocationTask(this.locationTask);
        if (executor != null) {
            executor.clearListener();
            executor = null;
        }
    }

    @Override
    public void onFailed(RpcExecutor runner, String errCode, String reasonMsg, boolean b) {
        reportFailure(errCode, reasonMsg);
        activity.onFailed(this.uiProcessor, reasonMsg);
    }

    @Override
    public void onGwException(RpcExecutor runner, int errorCode, String reasonMsg) {
        // Gateway errors are logged with the numeric code as text. Only the load-more row and menu
        // clickability are reset; activity.onFailed is not called.
        reportFailure(String.valueOf(errorCode), reasonMsg);
        activity.getRankAdapter().removeLoadMoreItem();
        activity.setMenuClickable(true);
    }

    @Override
    public void onSuccess(RpcExecutor runner, Object result, boolean b) {
        // Without a ready template, the response is treated as a failure and not stored, so paging
        // keeps the previous cursor.
        if (!activity.getRankAdapter().isTemplateReady()) {
            activity.onFailed(this.uiProcessor, activity.getString(R.string.template_download_fail));
            return;
        }
        this.rankResp = (RankQueryRpcResp) result;
        activity.onSuccess(this.rpcModel.isLoadMore(), this.hasMore());
    }

    public void startMockRpc() {
        // Debug reload: forces menu data and repeats a fresh load with the other fields unchanged.
        rpcReq.needMenu = true;
        startRpcWithLocation(RankRpcModel.RPC_TYPE_NEW);
    }


    public void startRpc(int rpcType, String rankId, boolean needMenu, Map<String, String> menuSelected) {
        // Load-more continues from the last response's lastShopId and replaces rankId only when
        // one is given. Other types start over with no cursor and take rankId and the menu
        // selection as passed; a menu choice, for example, sends rankId "" with needMenu false.
        if (RankRpcModel.isLoadMore(rpcType)) {
            rpcReq.needMenu = false;
            rpcReq.lastShopId = rankResp != null ? rankResp.lastShopId : null;
            if (StringUtils.isNotEmpty(rankId)) {
                rpcReq.rankId = rankId;
            }
        } else {
            rpcReq.needMenu = needMenu;
            rpcReq.data = menuSelected;
            rpcReq.lastShopId = null;
            rpcReq.rankId = rankId;
        }
        startRpcWithLocation(rpcType);
    }

    private void reportFailure(String errCode, String reasonMsg) {
        Map<String, String> data = new HashMap<>();
        data.put("PAGE", "O2O_RANK");
        data.put("REASON_CODE", errCode);
        data.put("REASON_MSG", reasonMsg);
        data.put("rankId", rpcReq.rankId);
        // The current menu selection is logged as JSON text.
        data.put("menu", JSON.toJSONString(rpcReq.data));
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_SCORE_RANK_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_SCORE_RANK_FAILED.value, data);
    }

}
