/*
 * Connects the open-envelope view with OpenModelImpl. onEnterView starts the pre-query, and its
 * success callback caches the response in mDetailInfo. From there it sends the crowd's creator, or
 * a user who already received, straight to the detail page, and otherwise renders the view by
 * status. openCoupon starts the receive call, whose success either moves to the detail page or
 * updates the view, while failures show a toast. mDetailInfo is read by needsProtocol, goProtocol,
 * getStatus and DetailRunnable, and it stays null until a success callback arrives.
 */
package com.alipay.android.phone.wallet.goldword.open.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.model.Status;
import com.alipay.android.phone.wallet.goldword.open.model.IOpenModel;
import com.alipay.android.phone.wallet.goldword.open.model.OpenModelImpl;
import com.alipay.android.phone.wallet.goldword.open.view.IOpenView;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;
import com.alipay.android.phone.wallet.goldword.util.ShareUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenEnvelopePresenter implements Status, IOpenPresenter {

    static Logger logger = Logger.forClass(OpenEnvelopePresenter.class);
    /**
     * Holds the latest successful response from either call; each success replaces it.
     */
    ReceiveResponse mDetailInfo;
    private IOpenModel mModel;
    IOpenView view;
    /**
     * Passed whole into the detail Intent by DetailRunnable.
     */
    Bundle params;
    private String prevBiz;
    private String crowdNo;

    public OpenEnvelopePresenter(IOpenView openView, Bundle bundle) {
        view = openView;
        // The model parses the same bundle on its own, so both hold matching crowdNo values.
        mModel = new OpenModelImpl(this, bundle);
        params = bundle;
        initParams();
    }

    private void initParams() {
        // Calls getString on params directly, so the bundle given to the constructor or
        // updateParams must not be null.
        prevBiz = params.getString("prevBiz");
        crowdNo = params.getString("crowdNo");
    }

    @Override
    public final void onEnterView() {
        logger.notice("onEnterView()");
        mModel.preQueryCrowd2();
    }

    @Override
    public final void updateParams(Bundle newParams) {
        // The presenter's fields and the model's fields are updated together; the model's crowdNo
        // is the one its stale-response guard compares against.
        params = newParams;
        initParams();
        mModel.updateParams(newParams);
    }

    @Override
    public final void onPreQueryCrowdSuccess2(ReceiveResponse result) {
        logger.notice("onPreQueryCrowdSuccess() - result: " + result);
        mDetailInfo = result;
        ShareUtils.chargeLocalMsg(mDetailInfo.mockCard, true);

        // For products other than common cash, a response missing link or protocolName is reported
        // to MtLogger along with both values.
        if (!isCommonCash() && (TextUtils.isEmpty(mDetailInfo.link) || TextUtils.isEmpty(mDetailInfo.protocolName))) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("protocolName", mDetailInfo.protocolName);
            map.put("link", mDetailInfo.link);
            MtLogger.log("GW_Data_Error", "12", map);
        }

        logger.notice("isCrowdOwner() - detailInfo: " + result);
        // 先查看当前用户是否是发送者，若是则直接跳详情页
        boolean isSender;
        // The user is the sender when creatorId equals the current user id; with no
        // giftInstanceModel the user is treated as a non-sender.
        if (result.giftInstanceModel != null) {
            isSender = TextUtils.equals(result.giftInstanceModel.creatorId, Misc.getCurrentUserId());
        } else {
            isSender = false;
        }

        if (isSender) {
            // 发送者，跳详情页
            logger.notice("onPreQueryCrowdSuccess() - 发送者，跳详情页");
            // mDetailInfo is already set, so the detail Intent carries the response with skipRpc
            // true.
            goDetail(true);
        } else {
            // 非发送者
            view.renderViews(result);

            switch (result.status) {
                case "CAN_RECEIVE":
                    view.showChai();
                    // needsProtocol reads the mDetailInfo assigned above.
                    if (needsProtocol()) {
                        view.showProtocol(result.protocolName);
                    } else {
                        view.hideProtocol();
                    }
                    break;
                case "ALL_CROWD_RECEIVED":
                    view.showNoMore();
                    break;
                case "CROWD_TIME_OUT":
                    view.showExpired();
                    break;
                case "USER_ALREADY_RECEIVED":
                    goDetail(true);
                    // Returns instead of breaking so that showContent is skipped while the page
                    // moves to the detail page.
                    return;
                default:
                    logger.error10("onPreQueryCrowdSuccess() - 未知状态: " + result.status + ", result.desc: " + result.desc);
                    if (!TextUtils.isEmpty(result.desc)) {
                        AUToast.showToastWithSuper(view.getActivity(), 0, result.desc, 0);
                    }

                    // 日志埋点
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("status", result.status);
                    m.put("crowdNo", result.giftInstanceModel.crowdNo);
                    MtLogger.log("GW_Data_Error", "10", m);
                    // After exit the break still reaches showContent below.
                    view.exit();
                    break;
            }

            // Reached for every non-sender status except USER_ALREADY_RECEIVED.
            view.showContent();
        }
    }

    @Override
    public final void goRealNameCertify2(String realNameUrl) {
        logger.notice("goRealNameCertify() - url: " + realNameUrl);

        if (!TextUtils.isEmpty(realNameUrl)) {
            // The local map hides the params field and is used only for the click tracking event.
            Map<String, String> params = new HashMap<>();
            params.put("crowdNo", crowdNo);
            params.put("prevBiz", prevBiz);
            SpmTracker.click(view.getActivity(), "a365.b3911.c9440.d16912", "LuckyMoney", params);

            Misc.openUrl(realNameUrl);
        }
    }

    @Override
    public final void goDetail(boolean skipRpc) {
        logger.notice("goDetail() - skipRpc: " + skipRpc);

        // 在主线程执行跳转
        view.getActivity().runOnUiThread(new DetailRunnable(this, skipRpc));
    }

    @Override
    public final void onPreQueryCrowdException2() {
        logger.debug7("onPreQueryCrowdException() - 直接退出页面");
        view.exit();
    }

    @Override
    public final void onPreQueryCrowdFail2(ReceiveResponse result) {
        logger.notice("onPreQueryCrowdFail() - response: " + result);

        // Falls back to the default error string when there is no response or no desc, then always
        // exits.
        if (result == null || TextUtils.isEmpty(result.desc)) {
            AUToast.showToastWithSuper(view.getActivity(), 0, view.getActivity().getString(R.string.err_default), 0);
        } else {
            AUToast.showToastWithSuper(view.getActivity(), 0, result.desc, 0);
        }
        view.exit();
    }

    private boolean isCommonCash() {
        // Returns false while no response is cached.
        return mDetailInfo != null && "CROWD_COMMON_CASH".equals(mDetailInfo.prodCode);
    }

    @Override
    public final void openCoupon() {
        logger.notice("openCoupon()");
        mModel.openCoupon2();
    }

    @Override
    public final void onQueryCrowdSuccess2(ReceiveResponse result) {
        logger.notice("onQueryCrowdSuccess() - result: " + result);
        mDetailInfo = result;
        ShareUtils.chargeLocalMsg(mDetailInfo.mockCard, true);

        // After the receive call, CAN_RECEIVE also leads to the detail page, just like a success
        // or an earlier receipt.
        switch (result.status) {
            case "USER_RECEIVE_SUCCESS":
            case "CAN_RECEIVE":
            case "USER_ALREADY_RECEIVED":
                goDetail(true);
                break;
            case "CROWD_TIME_OUT":
                // The open button is hidden before the final state is shown.
                view.hideChai();
                view.showExpired();
                break;
            case "ALL_CROWD_RECEIVED":
                view.hideChai();
                view.showNoMore();
                break;
            default:
                // 日志埋点
                Map<String, String> m = new HashMap<String, String>();
                m.put("status", result.status);
                m.put("crowdNo", result.giftInstanceModel.crowdNo);
                MtLogger.log("GW_Data_Error", "10", m);

                logger.error10("onPreQueryCrowdSuccess() - 未知状态: " + result.status + ", result.desc: " + result.desc);
                if (!TextUtils.isEmpty(result.desc)) {
                    AUToast.showToastWithSuper(view.getActivity(), 0, result.desc, 0);
                }
                // An unknown status leaves the page open with the network error view, whereas the
                // pre-query's default case exits.
                view.showNetworkError(); // 网络异常
                break;
        }
    }

    @Override
    public final void onQueryCrowdFail2(ReceiveResponse response) {
        logger.debug7("onQueryCrowdFail() - response: " + response);

        // 提示错误信息
        if (response == null) {
            AUToast.showToastWithSuper(view.getActivity(), 0, view.getActivity().getString(R.string.err_default),
                    0);
        } else if (!RpcUtil.handleFollowAction(view.getActivity(), response)) {
            // 非跟进交互型返回失败则默认提示
            if (TextUtils.isEmpty(response.desc)) {
                AUToast.showToastWithSuper(view.getActivity(), 0, view.getActivity().getString(R.string.err_default), 0);
            } else {
                AUToast.showToastWithSuper(view.getActivity(), 0, response.desc, 0);
            }
        }
    }

    @Override
    public final boolean needsProtocol() {
        // 需要展示协议条件：1、protocolName和link存在；2、状态位opened为false；3、prodCode不是CROWD_COMMON_CASH
        return mDetailInfo != null && !TextUtils.isEmpty(mDetailInfo.protocolName) && !TextUtils.isEmpty(mDetailInfo.link)
                && !mDetailInfo.opened && !isCommonCash();
    }

    @Override
    public final void goProtocol() {
        logger.notice("goProtocol() - 跳转协议页");
        // Does nothing without a cached response that has a non-empty link.
        if (mDetailInfo != null && !TextUtils.isEmpty(mDetailInfo.link)) {
            Misc.openUrl(mDetailInfo.link);
        }
    }

    @Override
    public final String getStatus() {
        // Returns null until a success callback has cached a response.
        return mDetailInfo == null ? null : mDetailInfo.status;
    }

    @Override
    public final Activity getActivity() {
        return view.getActivity();
    }
}
