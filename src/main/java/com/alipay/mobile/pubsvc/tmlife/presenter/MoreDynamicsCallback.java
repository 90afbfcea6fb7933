package com.alipay.mobile.pubsvc.tmlife.presenter;

import com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil2;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsQueryResponse;

/**
 * The next page of the account's dynamics, handed to the page as cards after the shown ones.
 */
public class MoreDynamicsCallback implements TMLifeRpcManager.Callback<TmLifeDynamicsQueryResponse> {

    private final TMLifeHomePresenter presenter;

    public MoreDynamicsCallback(TMLifeHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(TmLifeDynamicsQueryResponse response) {
        if (response == null || response.result == null || !ValueUtil2.isTrue(response.result.success)) {
            return;
        }
        presenter.showDynamics(false, response.feedDetail);
    }
}
