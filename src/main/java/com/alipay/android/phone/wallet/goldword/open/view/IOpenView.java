package com.alipay.android.phone.wallet.goldword.open.view;

import android.app.Activity;

import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;

/**
 * The open page as its presenter drives it.
 */
public interface IOpenView {
    Activity getActivity();

    void renderViews(ReceiveResponse result);

    void showContent();

    void showChai();

    void hideChai();

    void showProtocol(String protocolName);

    void hideProtocol();

    void showNoMore();

    void showExpired();

    void showNetworkError();

    void exit();
}
