/*
 * Hands a map given at construction to card widgets as their relation map. The raw Map is returned
 * as typed, with no check that its entries are String to ContactAccount.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.Map;

public final class RelationMapProcessor implements RelationProcessor {
    final FeedCardHelper helper;
    final Map relationMap;

    public RelationMapProcessor(FeedCardHelper helper, Map map) {
        this.helper = helper;
        relationMap = map;
    }

    @Override
    public final Map<String, ContactAccount> getRelationMap() {
        return relationMap;
    }
}
