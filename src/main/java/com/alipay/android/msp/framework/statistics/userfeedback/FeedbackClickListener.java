/*
 * Confirm handler for screenshot feedback. On click it gathers the current biz id, biz type,
 * current page view name and last diagnose code. It splits the feedback message into a code and
 * text, packs them as JSON with the screenshot path into a Bundle, opens the feedback screen
 * through the engine, and dismisses the dialog.
 */
package com.alipay.android.msp.framework.statistics.userfeedback;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.ui.presenters.MspContainerPresenter;
import com.alipay.security.mobile.api.AuthenticatorApi;

import java.util.HashMap;
import java.util.regex.Matcher;

final class FeedbackClickListener implements DialogInterface.OnClickListener {
    final String imagePath;
    final UserFeedBackUtil util;
    FeedbackClickListener(UserFeedBackUtil util, String imagePath) {
        this.util = util;
        this.imagePath = imagePath;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String lastErrorCode = AuthenticatorApi.getLastDiagnoseCode();

        // bizId is written to the shared util before getUserFeedBackMsg runs, because that method
        // reads util.bizId to find the frame.
        util.bizId = MspContextManager.getInstance().getCurrentBizId();
        StatisticManager statisMgr = StatisticManager.getInstance(util.bizId);
        // If there is no statistic manager for this biz id, the biz type is empty.
        String bizType = statisMgr == null ? "" : statisMgr.getBizType();
        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(util.bizId);
        String currentView = "";
        if (mspContext != null && mspContext.getMspUIClient() != null) {
            MspContainerPresenter presenter = ((MspWindowClient) mspContext.getMspUIClient()).getContainerPresenter();
            if (presenter != null && presenter.getCurrentPage() != null) {
                currentView = presenter.getCurrentPage().getViewName();
            }
        }
        // Result pages map to payment_activity_page, and the exact collect-money view maps to
        // collect_money_page. Any other view, including an empty one, keeps quickpay.
        String feedBackBizId = "quickpay";
        if (currentView.contains("cashier-result-flex") || currentView.contains("cashier-default-result-flex")) {
            feedBackBizId = "payment_activity_page";
        } else if (TextUtils.equals(currentView, "QUICKPAY@bizapp-collect-money")) {
            feedBackBizId = "collect_money_page";
        }

        HashMap<String, String> extParams = new HashMap<String, String>();
        extParams.put("fpLastDiagnoseCode", lastErrorCode);
        extParams.put("bizType", bizType);

        String msg = util.getUserFeedBackMsg();
        String bizCode = "";
        String bizMsg = "";
        // bizUrl is never filled and is sent as an empty string.
        String bizUrl = "";

        FeedbackReportData data = new FeedbackReportData();
        if (!TextUtils.isEmpty(msg)) {
            // The code is the text inside the last bracket pair; "Network busy (E100)" gives E100.
            // A message with no brackets leaves the code empty.
            Matcher matcher = UserFeedBackUtil.bracketPattern.matcher(msg);
            if (matcher.find() && matcher.groupCount() >= 2) {
                bizCode = matcher.group(2);
            }
        }
        if (TextUtils.isEmpty(msg)) {
            bizMsg = "";
        } else {
            Matcher matcher = UserFeedBackUtil.bracketPattern.matcher(msg);
            // Removes the bracketed part with its brackets, so the same example gives "Network
            // busy ". A message without brackets is kept whole.
            if (matcher.find() && matcher.groupCount() > 0 && !TextUtils.isEmpty(matcher.group(1))) {
                bizMsg = msg.replace(matcher.group(1), "");
            } else {
                bizMsg = msg;
            }
        }
        data.bizCode = bizCode;
        data.bizMsg = bizMsg;
        data.bizUrl = bizUrl;
        data.extParams = extParams;
        data.viewName = currentView;

        Bundle bundle = new Bundle();
        bundle.putString("feedBackBizId", feedBackBizId);
        bundle.putString("feedBackImage", imagePath);
        // The report object is serialized with fastjson.
        bundle.putString("feedBackInfo", JSON.toJSONString(data));
        bundle.putString("feedbackHelpPage", "YES");
        bundle.putString("sceneId", "screenshot");
        PhoneCashierMspEngine.getEngine().showFeedbackActivity(bundle);

        dialog.dismiss();
    }
}
