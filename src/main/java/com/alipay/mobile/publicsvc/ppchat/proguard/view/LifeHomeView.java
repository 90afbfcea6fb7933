/*
 * View contract for a home page of cards. It shows or clears cards, shows the home result
 * (possibly from cache), follow state and add-follow results, an empty view and messages, and ends
 * a refresh.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.publiccore.client.pb.LifeHomeResult;
import com.alipay.publiccore.client.result.AddFollowResult;

import java.util.List;
import java.util.Set;

public interface LifeHomeView extends BaseView {
    void clearCards();

    void finishRefresh();

    void showAddFollowResult(AddFollowResult addFollowResult);

    void showCard(LifeBaseCard lifeBaseCard);

    void showCards(List<LifeBaseCard> list, boolean append, Set<String> set);

    void showEmptyView();

    void showFollowState(boolean followed, String publicId);

    void showHome(LifeHomeResult lifeHomeResult, boolean fromCache);

    void showMessage(String message);
}
