package com.alipay.android.phone.wallet.goldword.open.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;

/**
 * The presenter of the open page: it takes the view's actions and the model's query results.
 */
public interface IOpenPresenter {
    Activity getActivity();

    String getStatus();

    void onEnterView();

    void updateParams(Bundle newParams);

    boolean needsProtocol();

    void goProtocol();

    void goDetail(boolean skipRpc);

    void goRealNameCertify2(String realNameUrl);

    void openCoupon();

    void onPreQueryCrowdSuccess2(ReceiveResponse result);

    void onPreQueryCrowdFail2(ReceiveResponse result);

    void onPreQueryCrowdException2();

    void onQueryCrowdSuccess2(ReceiveResponse result);

    void onQueryCrowdFail2(ReceiveResponse result);
}
