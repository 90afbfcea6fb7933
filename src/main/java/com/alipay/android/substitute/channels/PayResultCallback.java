/*
 * Receives the cashier payment result for SocialChannelActivity and routes it by the decoded
 * channel extra. friends and phone go to handlePayResult, and anything else, including missing
 * extras, finishes the activity.
 */
package com.alipay.android.substitute.channels;

import android.text.TextUtils;

import com.alipay.android.substitute.utils.DecodeUtil;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierExCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

final class PayResultCallback implements PhoneCashierExCallback{
    final SocialChannelActivity activity;

    PayResultCallback(SocialChannelActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPayResult(PhoneCashierPaymentResult phoneCashierPaymentResult) {
        String channel = null;
        if (activity.mParams != null){
            channel = DecodeUtil.decodeUrl(activity.mParams.getString("channel"));
        }
        if (TextUtils.equals(channel, "friends")){
            activity.handlePayResult(phoneCashierPaymentResult);
        }else if (TextUtils.equals(channel, "phone")){
            activity.handlePayResult(phoneCashierPaymentResult);
        }else {
            activity.finish();
        }
        // Set after routing so that the activity's onStop finishes it once the user leaves.
        activity.payFinished = true;
    }
}
