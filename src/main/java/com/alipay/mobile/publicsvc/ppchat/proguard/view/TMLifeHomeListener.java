package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeResponse;

import java.util.List;

/**
 * The life home page as its presenter sees it; the presenter calls it from any thread.
 */
public interface TMLifeHomeListener extends TMLifeBaseView {

    void showHomeInfo(TmLifeHomeResponse info);

    void showUnReadTip(int unreadNum);

    void showFollowResult(TmLifeDoFollowResponse response);

    void showDynamics(boolean refresh, List<BaseCard> dynamicsList, boolean isHasMore, boolean isFinishRefresh);

    void onDeleteResult(String eventId, TmLifeCommonRpcResult commonResult);

    void showUnFollowResult(TmLifeDoUnFollowResponse response);
}
