/*
 * Click listener for highlighted email spans: a tap hands the email string and the tapping context
 * straight to AlipayUtils.sendEmail.
 */
package com.alipay.android.phone.personalapp.favorite.widget;

import android.content.Context;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;

public class EmailClickSpan implements ClickableSpanListener {

    @Override
    public void onClick(Context context, String email) {
        AlipayUtils.sendEmail(context, email);
    }
}
