package com.alipay.mobile.publicsvc.ppchat.proguard.presenter;

import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeHomeService;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.ResultCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeHomeServiceImpl;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.LifeHomeView;
import com.alipay.mobile.pubsvc.life.view.widget.AddToFriendTabComponent;
import com.alipay.publiccore.client.pb.LifeHomeRequest;
import com.alipay.publiccore.client.pb.LifeHomeResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

/**
 * Loads a life account's home page for its view: the stored copy first, then the server's, which
 * is stored again. A fetch over a stored copy is silent.
 */
public final class LifeHomePresenter extends BasePresenter2<LifeHomeView> {
    protected LifeHomeService lifeHomeService = LifeHomeServiceImpl.getInstance();

    public LifeHomePresenter(LifeHomeView lifeHomeView) {
        this.view = lifeHomeView;
    }

    public final void loadHome(final String publicId, final String sourceId) {
        getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                final LifeHomeResult cached = lifeHomeService.getLifeHome2(publicId);
                UiThreadExecutor.runTask("showCacheHome", new Runnable() {
                    @Override
                    public final void run() {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (cached != null) {
                            view.showHome(cached, true);
                        }
                        LifeHomeRequest request = new LifeHomeRequest();
                        request.publicId = publicId;
                        request.sourceId = sourceId;
                        lifeHomeService.fetchLifeHome(request, view, new ResultCallback<LifeHomeResult>() {
                            @Override
                            public final void onSuccess(LifeHomeResult result) {
                                lifeHomeService.saveLifeHome(result);
                                if (isViewAttached()) {
                                    view.showHome(result, false);
                                }
                            }

                            @Override
                            public final void onFail(LifeHomeResult result) {
                                if (isViewAttached()) {
                                    view.finishRefresh();
                                }
                            }
                        }, cached != null);
                    }
                }, 0L);
            }
        });
    }

    /**
     * The page's account's subscription changed for the attached page (the receiver passes only
     * this account's broadcasts). No name or comment tells which state shows the add-to-friends-tab
     * prompt: it is taken to show while the account's messages are refused.
     */
    public final void handleSubscribe(AddToFriendTabComponent component, boolean isRefuse, LifeHomeView homeView) {
        if (component != null && homeView == this.view) {
            component.setVisibility(isRefuse ? View.VISIBLE : View.GONE);
        }
    }
}
