package com.alipay.mobile.pubsvc.tmlife.presenter;

import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;

/**
 * The home page's follow answer, handed to the page.
 */
public class FollowCallback implements TMLifeRpcManager.Callback<TmLifeDoFollowResponse> {

    private final TMLifeHomePresenter presenter;

    public FollowCallback(TMLifeHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(TmLifeDoFollowResponse response) {
        presenter.view.showFollowResult(response);
    }
}
