/*
 * View contract that receives a card list, a set of strings and whether more remain.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;

import java.util.List;
import java.util.Set;

public interface CardListView extends BaseView {
    void refreshData3(List<LifeBaseCard> list, Set<String> set, boolean hasMore);
}
