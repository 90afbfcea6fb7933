package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.Collections;
import java.util.List;

/**
 * The life home page's dynamics: the merchant dynamics cards, plus the user's own posts put at the
 * top while they are sent; only on the user's own account may a card be deleted.
 */
public class DynamicsAdapter extends TMLifeDynamicsAdapter {

    public final SplitDataList<BaseCard> splitDataSource;
    /** The account is the user's own. */
    public boolean belongToUser;

    public DynamicsAdapter(Activity activity, ListView listView, TMLifeDynamicsListener listener) {
        super(activity, listView, listener);
        splitDataSource = cardListHelper;
    }

    @Override
    protected boolean canDelete() {
        return belongToUser;
    }

    /** Puts card at the top (a card with its id shown already is replaced). */
    public void addCard(BaseCard card) {
        if (card == null) {
            return;
        }
        removeCard(card.cardId);
        splitDataSource.addListHead(Collections.singletonList(card));
        notifyDataSetChanged();
    }

    /** refresh: the cards replace the shown ones, else they follow them. */
    public void updateDynamics(boolean refresh, List<BaseCard> dynamicsList, boolean hasMore, boolean finishRefresh) {
        if (refresh) {
            updateData(true, dynamicsList, false, hasMore);
            return;
        }
        if (dynamicsList != null && !dynamicsList.isEmpty()) {
            splitDataSource.addListTail(dynamicsList);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void removeCard(String cardId) {
        removeDynamic(cardId);
    }
}
