/*
 * Handles a tap on the discount tip. It logs a click behaviour tagged with the activity's public
 * id, then opens the discount's redirect URL through ChatUtils.processUri.
 */
package com.alipay.mobile.pubsvc.ui;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.publiccore.core.model.DiscountData;

/**
 * 功能描述：优惠券信息
 */
final class DiscountClickListener implements View.OnClickListener {
    final PPChatActivity activity;
    private final DiscountData data;

    DiscountClickListener(PPChatActivity pPChatActivity, DiscountData discountData) {
        this.activity = pPChatActivity;
        this.data = discountData;
    }

    @Override
    public final void onClick(View v) {
        // The activity's account must be set before a click. The public id is read when the click
        // happens, not when the listener is built.
        String publicId = this.activity.account.mPublicId;
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-PUBLICPLATFORM-151030-01");
        behavor.setAppID("20000042");
        behavor.setSeedID("enter_store_tip");
        behavor.setParam1(publicId);
        behavor.setRefViewID("pp_chat");
        LoggerFactory.getBehavorLogger().click(behavor);
        ChatUtils.processUri(this.data.redirectUrl);
    }
}
