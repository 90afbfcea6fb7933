/*
 * Shows one card's details. The pass id from the launching intent keys both a disk-cached copy,
 * which is shown at once when present, and a card-info RPC that always follows. Each load waits
 * 100 ms on the main looper, asks for a lazy location fix, adds the coordinates when a location
 * comes back, and then runs the RPC. A successful result replaces the card on screen and on disk.
 * The public static needRefresh and skipNextResume flags are shared by all instances, and they let
 * onResume reload only on later resumes and only when a refresh was asked for. When a dynamic-code
 * controller is set, it follows pause, resume and destroy.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.rpc.CardInfoRpc;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter2.CardDetailDelegate2;
import com.alipay.mobile.alipassapp.ui.carddetail.binder.CardInfoBinder;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.helper.DataBindFragmentActivity;
import com.alipay.mobile.alipassapp.ui.operation.DynamicCodeServiceLifeCircleController;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡详情 Activity
 */
public class KbCardDetailActivity extends DataBindFragmentActivity<CardDetailDelegate2> {

    private AppLogger logger = AppLogger.getLogger(KbCardDetailActivity.class);

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built once in onCreate and reused by every later load. If a later location lookup returns
     * null, the coordinates from an earlier load stay in the request.
     */
    private CardInfoRequest cardRequest;
    private String passId;
    /**
     * Because this flag is static, setting it from anywhere makes the next non-skipped resume
     * reload and then clear it; onCreate also clears it.
     */
    public static boolean needRefresh = false;
    /**
     * onCreate sets this flag so the resume that follows creation does not start a second load
     * next to the one onCreate already started.
     */
    public static boolean skipNextResume = true; //第一次 resume 的时候，不进行刷新
    /**
     * Holds the card on screen, taken from the cache or from the latest successful RPC;
     * getPageSpmId reads it, so it stays null until one of those arrives.
     */
    CardInfoResult cardInfo;
    /**
     * True when onCreate found a cached card; it is passed into the RPC and decides whether
     * failures toast or show the empty tip.
     */
    boolean fromCache = false;

    public DynamicCodeServiceLifeCircleController dynamicCodeController;

    /**
     * For example, pass id "123" gives the key "Json_123"; the cache read in onCreate and the
     * write after a successful load both go through this method.
     */
    static String cacheKey(String passId) {
        return "Json_" + passId;
    }

    @Override
    public final DataBinder getDataBinder() {
        return new CardInfoBinder();
    }

    /** Shows the card's info: the binder puts it into the page's delegate. */
    final void refreshUi(CardInfoResult cardInfo) {
        notifyModelChanged(cardInfo);
    }

    public final ActivityApplication getApp() {
        return mApp;
    }

    @Override
    protected Class<CardDetailDelegate2> getDelegateClass() {
        return CardDetailDelegate2.class;
    }

    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> params;
        // The page id equals the class name only while no card is known, so until then the params
        // hold just the pass id; after that, the superclass params are used.
        if (getPageSpmId().equals(this.getClass().getSimpleName())){
            params = new HashMap<String, String>();
            params.put("passid",passId);
        } else {
            params = super.getExtParam();
        }
        return params;
    }

    @Override
    public String getPageSpmId() {
        String spmId;
        // With no card, the class simple name is the page id. Once a card is known, a primary
        // field type of "mFundCard" (compared ignoring case) picks "a5.b17", and any other or
        // missing type picks "a5.b16".
        if (cardInfo == null) {
            spmId = this.getClass().getSimpleName();
        } else {
            spmId = (cardInfo.primiryField != null && cardInfo.primiryField.type != null
                    && cardInfo.primiryField.type.equalsIgnoreCase("mFundCard")) ? "a5.b17" : "a5.b16";
        }
        return spmId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //业务数据解析请求
        Intent intent = getIntent();
        // With no intent or no extras, nothing is loaded and cardRequest stays null; the two flags
        // are still reset below.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (null == cardRequest)
                cardRequest = new CardInfoRequest();
            passId = bundle.getString("p");
            cardRequest.passId = passId;
            // An empty or missing pass id skips the cache read, leaving cardInfo null and
            // fromCache false, but the RPC still runs with that id.
            if (StringUtils.isNotEmpty(cardRequest.passId)) {
                cardInfo = DiskCacheHelper.readFromCache(CardInfoResult.class, cacheKey(cardRequest.passId));
            }
            fromCache = (cardInfo != null);
            if (fromCache) {
                //缓存的卡片的动态码，要移除掉，否则动态码会过期的
                String operations = cardInfo.operations;
                // replace removes every occurrence of the extracted code, but only in this
                // in-memory copy; the copy on disk keeps it until the next successful write.
                if (!TextUtils.isEmpty(operations) && operations.contains("mdbarcode")) {
                    String oldBarcode = AlipassInfo.getMerchantDynamicCode(operations);
                    if (!TextUtils.isEmpty(oldBarcode)) {
                        logger.info("Remove dynamic code from cache");
                        cardInfo.operations = operations.replace(oldBarcode, "");
                    }
                }
                // The cached card is shown and its page exposure is logged first, so the page id
                // here comes from the cached card.
                refreshUi(cardInfo);
                SpmMonitorWrap.pageOnResume(this, getPageSpmId());
            }
            // Runs whether or not the cache was hit.
            requestLocationAndLoad();
        }
        needRefresh = false;
        skipNextResume = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dynamicCodeController != null) {
            dynamicCodeController.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dynamicCodeController != null) {
            dynamicCodeController.onPause();
        }
    }

    @Override
    protected void onResume() {
        // The first resume after onCreate only clears the skip flag. needRefresh is cleared as
        // soon as the delayed load is posted, before any result comes back.
        if (skipNextResume) {
            skipNextResume = false;
        } else if (needRefresh) {
            requestLocationAndLoad();
            needRefresh = false;
        }
        super.onResume();
        if (dynamicCodeController != null) {
            dynamicCodeController.onResume();
        }
    }

    /**
     * Posts a task that runs after 100 ms. The task requests a location under the "alipass" tag
     * and builds and runs the RPC inside the location callback, so the request waits for that
     * callback whether or not it succeeds.
     */
    private void requestLocationAndLoad() {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                LBSLocationWrap.getInstance().startLocationTaskLazy(new LBSWrapListener() {
                    @Override
                    public final void onLocationResult(boolean success, LBSLocation location) {
                        if (location != null) {
                            cardRequest.longitude = String.valueOf(location.getLongitude());
                            cardRequest.latitude = String.valueOf(location.getLatitude());
                        }
                        CardInfoRpc cardRpc = new CardInfoRpc(cardRequest, LoadingMode.TITLEBAR_LOADING, fromCache);
                        RpcExecutor executor = new RpcExecutor<CardInfoResult>(cardRpc, KbCardDetailActivity.this);
                        executor.setListener(new RpcResultHandler() {
                            @Override
                            public void onSuccessResult(Object result) {
                                CardInfoResult cardInfoResult = (CardInfoResult) result;
                                // cardInfo is stored before refreshUi and getPageSpmId run, so the
                                // logged page id reflects the new card.
                                cardInfo = cardInfoResult;
                                refreshUi(cardInfoResult);
                                SpmMonitorWrap.pageOnResume(KbCardDetailActivity.this, getPageSpmId());
                                // The cache is written after the UI update, under the pass id in
                                // the result, so the next open of that pass shows this data first.
                                DiskCacheHelper.asyncWriteToDisk(cardInfoResult, cacheKey(cardInfoResult.passId));
                            }

                            // Gateway errors leave the page unchanged and only log a monitor event
                            // with the error code, the description and the page "UNKNOWN".
                            @Override
                            public void onGwException(RpcExecutor executor, int errorCode, String describe){
                                Map<String, String> argsMap = new HashMap<String, String>();
                                argsMap.put("REASON_CODE", String.valueOf(errorCode));
                                argsMap.put("REASON_MSG", describe);
                                argsMap.put("PAGE", "UNKNOWN");
                                MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_CARD_DETAIL_FALIED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_CARD_DETAIL_FALIED.value,
                                        argsMap);
                            }

                            @Override
                            public void onFailedDetail(RpcExecutor executor, String code, String message) {
                                // When a cached card is on screen, a failure only toasts and the
                                // card stays. Without a cache, or when the code is "1919", the
                                // delegate shows the message as the empty tip instead.
                                if (fromCache && !TextUtils.equals("1919", code)) {
                                    SimpleToast.makeToast(KbCardDetailActivity.this, 0, message, 1).show();
                                } else {
                                    viewDelegate.showEmptyTip(message);
                                }
                                // The monitor event is logged only when the response object is a
                                // CardInfoResult; the page tag is the primary field type, or
                                // "UNKNOWN" when that is missing.
                                if (executor.getResponse() instanceof CardInfoResult) {
                                    CardInfoResult cardInfoResult = (CardInfoResult) executor.getResponse();
                                    Map<String, String> argsMap = new HashMap<String, String>();
                                    argsMap.put("REASON_MSG", cardInfoResult.resultDesc);
                                    argsMap.put("REASON_CODE", cardInfoResult.resultCode);
                                    if(cardInfoResult.primiryField != null && cardInfoResult.primiryField.type != null) {
                                        argsMap.put("PAGE", cardInfoResult.primiryField.type);
                                    }else{
                                        argsMap.put("PAGE","UNKNOWN");
                                    }
                                    MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_CARD_DETAIL_FALIED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_CARD_DETAIL_FALIED.value,
                                            argsMap);
                                }
                            }
                        });
                        executor.run();
                    }
                }, "alipass");
            }
        }, 100);
    }

}
