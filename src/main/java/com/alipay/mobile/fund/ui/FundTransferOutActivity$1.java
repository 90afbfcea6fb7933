/*
 * An RPC executor built from an activity and a view, holding a reference to the transfer-out
 * activity; its excute step ignores its arguments and returns null, so running it yields no result
 * object.
 */
package com.alipay.mobile.fund.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;

public final class FundTransferOutActivity$1 extends RpcExcutor<Object> {
    final FundTransferOutActivity transferOutActivity;

    public FundTransferOutActivity$1(FundTransferOutActivity fundTransferoutactivity, Activity activity, View view) {
        super(activity, view);
        transferOutActivity = fundTransferoutactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object excute(Object... args) {
        return null;
    }
}
