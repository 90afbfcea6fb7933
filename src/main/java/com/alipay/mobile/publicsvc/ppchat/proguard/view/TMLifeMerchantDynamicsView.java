package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.mobile.life.model.bean.TMLifeAppInfo;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;

import java.util.List;

/**
 * The merchant dynamics page as its presenter sees it; the presenter calls it from any thread.
 */
public interface TMLifeMerchantDynamicsView extends TMLifeBaseView {

    /** Shows the dynamics (all loaded so far); hasMore tells whether another page can be asked for. */
    void refreshHomeInfo(boolean success, List<BaseCard> dynamicsList, boolean loadCache, boolean hasMore, boolean fromLongConn);

    /** Shows the followed accounts' icons; loadCache asks the page to show the cached dynamics next. */
    void showFollowedAccounts(List<TMLifeAppInfo> followedAccountList, boolean loadCache);

    void onFollowResult(String appId, TmLifeDoFollowResponse response);

    void onDeleteDynamicResult(String msgId, TmLifeCommonRpcResult response);
}
