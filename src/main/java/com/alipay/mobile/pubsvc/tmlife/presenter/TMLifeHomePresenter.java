package com.alipay.mobile.pubsvc.tmlife.presenter;

import android.app.Activity;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.app.util.AppUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.converter.HomeInfoConverter;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil2;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeBaseView;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeHomeListener;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDetailInfo;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsFeedDetail;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The life home page's presenter: loads the account's home (its info, menus and first page of
 * dynamics), keeps the served home for the user, and unfollows; the page asks the other calls of
 * rpcManager itself.
 */
public class TMLifeHomePresenter extends TMLifeBasePresenter {

    private static final String TAG = "TMLifeHomePresenter";

    public final TMLifeRpcManager rpcManager = new TMLifeRpcManager();
    final TMLifeHomeListener view;
    /** A card the page shows above the dynamics; the served home holds none, so it stays null. */
    public BaseCard homeCard;

    public TMLifeHomePresenter(TMLifeBaseView view) {
        super(view);
        this.view = (TMLifeHomeListener) view;
    }

    public void loadHomeInfo(String publicId, String source) {
        refreshHomeInfo(publicId, true, source);
    }

    /** Asks for the home; refresh: its dynamics replace the shown ones. */
    public void refreshHomeInfo(String publicId, final boolean refresh, String source) {
        LogCatUtil.debug(TAG, "refreshHomeInfo: publicId=" + publicId + ";source=" + source);
        TmLifeHomeRequest request = new TmLifeHomeRequest();
        request.appId = publicId;
        request.source = source;
        rpcManager.queryHome(request, new TMLifeRpcManager.Callback<TmLifeHomeResponse>() {
            @Override
            public void onResult(TmLifeHomeResponse response) {
                if (response != null && ValueUtil2.isTrue(response.success) && response.appInfo != null) {
                    String userId = AppUtil.getUserId();
                    DaoHelper.getTMLifeHomeInfoDao().delete(response.appInfo.appId, userId);
                    DaoHelper.getTMLifeHomeInfoDao().create(HomeInfoConverter.toHomeInfo(response));
                }
                view.showHomeInfo(response);
                if (response != null && ValueUtil2.isTrue(response.success)) {
                    showDynamics(refresh, response.feedDetail);
                }
            }
        });
    }

    void showDynamics(boolean refresh, TmLifeDynamicsFeedDetail feed) {
        List<BaseCard> cards = new ArrayList<BaseCard>();
        if (feed != null && feed.dynamicsList != null) {
            for (TmLifeDynamicsDetailInfo info : feed.dynamicsList) {
                cards.add(HomeInfoConverter.toCard(info, BaseCard.FEED_SUCCESS));
            }
        }
        view.showDynamics(refresh, cards, feed != null && ValueUtil2.isTrue(feed.hasMore), true);
    }

    public void unFollow(String publicId) {
        TmLifeDoUnFollowRequest request = new TmLifeDoUnFollowRequest();
        request.appId = publicId;
        rpcManager.doUnFollow(request, new TMLifeRpcManager.Callback<TmLifeDoUnFollowResponse>() {
            @Override
            public void onResult(TmLifeDoUnFollowResponse response) {
                view.showUnFollowResult(response);
            }
        });
    }

    public boolean isViewAlive() {
        return !((Activity) view).isFinishing();
    }
}
