/*
 * Goods detail screen that hands data loading to a GoodsDetailPresenter and keeps a GoodsFollowBo
 * alongside it. A refresh broadcast, a login broadcast or, in debug builds, a mist update
 * broadcast each lead to presenter.retryRequest. The presenter is built in onBaseCreated, which
 * finishes the screen when checkParams fails. onDestroy releases both helpers and nulls them, so
 * the receivers and bindEvenListener check for a null presenter. getExtParam merges intent extras
 * with fields of the presenter's current response into one parameter map.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.android.phone.o2o.purchase.goodsdetail.follow.GoodsFollowBo;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemDetailResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

public class GoodsDetailActivity extends ActivityPresenter<GoodsDetailDelegate> implements ActivityStatusBarSupport {
    public static final String TAG = "GoodsDetailActivity_Log";
    private GoodsDetailPresenter detailPresenter;
    private GoodsFollowBo followBo;
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives before the presenter exists, or after onDestroy has cleared
            // it, is ignored.
            if (intent == null || detailPresenter == null){
                return;
            }
            if ("NEBULANOTIFY_O2OPGoodsDetailShouldRefresh".equals(intent.getAction())) {
                O2OLog.getInstance().debug(TAG, "getAction：" + intent.getAction());
                detailPresenter.retryRequest();
            } else if ("com.alipay.security.login".equals(intent.getAction())) {
                detailPresenter.retryRequest();
                O2OLog.getInstance().debug(TAG, "retryRequest");
            }
        }
    };
    private BroadcastReceiver debugRefreshReceiver;

    @Override
    protected void bindEvenListener() {
        if (detailPresenter != null) {
            detailPresenter.bindEventListener(viewDelegate);
        }
    }

    @Override
    public void checkPageNeedRefresh(JSONObject output) {
        super.checkPageNeedRefresh(output);
        // The flag is reset first, so it ends true only when output carries an itemId equal to the
        // intent's "itemId" extra. For example, output "123" against extra "456" leaves it false.
        // TextUtils.equals treats two nulls as equal.
        this.mH5MessagePageRefresh = false;
        if ((output != null) && output.containsKey("itemId")) {
            String itemId = output.getString("itemId");
            if (getIntent() != null) {
                this.mH5MessagePageRefresh = TextUtils.equals(itemId, getIntent().getStringExtra("itemId"));
            }
        }
    }


    @Override
    protected Class<GoodsDetailDelegate> getDelegateClass() {
        return GoodsDetailDelegate.class;
    }

    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        if (getIntent() != null) {
            // A missing extra is stored as a null value rather than skipped.
            paramsMap.put("objectid", getIntent().getStringExtra("itemId"));
            paramsMap.put("shareid", getIntent().getStringExtra("shareId"));
        }
        // Response fields are added only once the presenter holds a response. Before that, the map
        // has just the two intent entries.
        if(detailPresenter != null && detailPresenter.getResponse() != null){
            UniversalItemDetailResponse response = detailPresenter.getResponse();
            paramsMap.put("industry", response.industry);
            paramsMap.put("sourceid", response.comeFrom);
            // status is added only when present and non-null. The value is cast to String, so it
            // must be stored as a string in response.data.
            if (response.data != null && response.data.containsKey("status") && response.data.get("status") != null) {
                paramsMap.put("status", (String) response.data.get("status"));
            }
        }

        return paramsMap;
    }

    public GoodsFollowBo getFollowBo() {
        return followBo;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b205";
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getSupportType() {
        return 2;
    }

    @Override
    public void h5MsgRefreshPage() {
        super.h5MsgRefreshPage();
        detailPresenter.retryRequest();
    }

    @Override
    protected void onBaseCreated() {
        // When checkParams fails, the screen shows the error toast and finishes, but
        // detailPresenter stays assigned, so onDestroy still calls its onDestroy.
        this.detailPresenter = new GoodsDetailPresenter(this);
        if (!this.detailPresenter.checkParams()) {
            AUToast.makeToast(this, 0, this.getString(R.string.error_params), 0);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The load phase starts before super.onCreate, so the recorded phase also spans the base
        // class's creation work.
        LinkRecorder.getInstance().startLinkPhase(this, "BUY_ONLINE", "COMMODITY_DETAIL_LOAD");

        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        this.followBo = new GoodsFollowBo(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEBULANOTIFY_O2OPGoodsDetailShouldRefresh");
        intentFilter.addAction("com.alipay.security.login");
        // Registered here and unregistered in onDestroy, so the receiver spans the activity's
        // whole lifetime rather than only its visible period.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailPresenter != null) {
            detailPresenter.onDestroy();
            detailPresenter = null;
        }
        if (followBo != null) {
            followBo.onDestroy();
            followBo = null;
        }

        // This runs after detailPresenter is set to null. Any broadcast still delivered before
        // this point is dropped by the null check in refreshReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        O2OLog.getInstance().debug(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the debug receiver on every pause means it only receives while the screen is
        // resumed. The next onResume registers it again.
        if (com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils.isDebug && debugRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(debugRefreshReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        O2OLog.getInstance().debug(TAG, "onResume");
        // Debug only: reload the page when a mist update broadcast arrives
        if (com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils.isDebug) {
            // The receiver is created once and reused, so each resume registers the same instance
            // that the previous pause removed.
            if (debugRefreshReceiver == null) {
                debugRefreshReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (detailPresenter != null) {
                            detailPresenter.retryRequest();
                        }
                    }
                };
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(debugRefreshReceiver, new IntentFilter("com.alipay.lorrezo.mist.update"));
        }
    }
}
