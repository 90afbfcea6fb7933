/*
 * Toggles a shop's follow state through an RPC, building the request model and executor on the
 * first call and reusing them afterwards. Each call chooses follow or unfollow from the current
 * collect flag. On success the flag is flipped locally, the caller is told the new state, a guide
 * message is posted when the shop is now followed, and a local broadcast announces that the
 * collected list changed. onDestroy detaches the executor's listener.
 */
package com.alipay.android.phone.discovery.o2o.detail.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.route.ShowGuideMessage;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest;
import com.alipay.mobilecsa.model.ShopAttentionModel;

/**
 * 处理关注
 */
public class AttentionHelper {

    RpcExecutor rpcAttentionExecutor;
    ShopAttentionModel attentionRpcModel;

    private Activity activity;

    public AttentionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * onSuccess receives the follow state after the toggle; onFail covers both RPC failures and
     * gateway exceptions.
     */
    public interface onAttentionCallBack {
        void onSuccess(boolean isAttention);

        void onFail();
    }

    /**
     * Only acts if doAttention has created the executor at least once.
     */
    public void onDestroy() {
        if (rpcAttentionExecutor != null) {
            rpcAttentionExecutor.clearListener();
        }
    }

    public void doAttention(final MerchantMainResponse merchantMainResponse, final onAttentionCallBack callBack) {
        // Only responses loaded over RPC are handled; any other response is ignored and the
        // callback is never invoked.
        if (merchantMainResponse != null && merchantMainResponse.data_type == MerchantMainResponse.DATA_TYPE_RPC) {
            // The listener is registered once, so it keeps the response and callback from the
            // first call; later calls with other arguments still report to those first ones.
            if (attentionRpcModel == null) {
                ShopIdOptionRequest request = new ShopIdOptionRequest();
                request.shopId = merchantMainResponse.merchantShopInfo.shopId;
                attentionRpcModel = new ShopAttentionModel(request);
                rpcAttentionExecutor = new RpcExecutor(attentionRpcModel, activity);
                rpcAttentionExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
                    @Override
                    public void onFailed(RpcExecutor rpcRunner, String resultCodeI18N, String resultCodeMsg, boolean isNetError) {
                        // collect is not flipped on failure, so true here means an unfollow failed
                        // and picks the unfollow error text.
                        String defaultTip = merchantMainResponse.merchantShopInfo.collect ?  activity.getString(R.string.detail_un_collect_error) : activity.getString(R.string.detail_collect_error);
                        // A server-supplied message wins over the local default tip.
                        String resultTip = TextUtils.isEmpty(resultCodeMsg) ? defaultTip : resultCodeMsg;
                        new DialogHelper(activity).toast(resultTip, Toast.LENGTH_SHORT);
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onSuccess(RpcExecutor rpcRunner, Object result, boolean isFromCache) {
                        // The result object is not read; success alone flips the stored flag.
                        merchantMainResponse.merchantShopInfo.collect = !merchantMainResponse.merchantShopInfo.collect;
                        if (callBack != null) {
                            callBack.onSuccess(merchantMainResponse.merchantShopInfo.collect);
                        }
                        // The guide message is posted only after a follow, never after an
                        // unfollow.
                        if(merchantMainResponse.merchantShopInfo.collect){
                           ShowGuideMessage showGuideMessage = new ShowGuideMessage();
                            showGuideMessage.shopId = merchantMainResponse.merchantShopInfo.shopId;
                            showGuideMessage.key="attention_guide";
                            RouteManager.getInstance().post(showGuideMessage);
                        }
                        Intent intent = new Intent();
                        intent.setAction("com.alipay.android.phone.lorrezo.collectlist.change");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    @Override
                    public void onGwException(RpcExecutor rpcRunner, int resultCode, String resultMsg) {
                        // Gateway exceptions show no toast here and only report failure to the
                        // callback.
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }
                });
            }
            //已关注时取消关注(0)，否则关注(1)
            attentionRpcModel.setOperationType(merchantMainResponse.merchantShopInfo.collect ? 0 : 1);
            // The same executor runs again on every call, carrying the operation type set just
            // above.
            rpcAttentionExecutor.run();
        }
    }
}
