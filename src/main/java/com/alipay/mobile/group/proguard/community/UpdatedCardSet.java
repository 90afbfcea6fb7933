/*
 * Holds the cards updated and the cards deleted in one change, as handed in by the caller. The
 * lists are kept by reference and are only exposed through toString.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

public final class UpdatedCardSet {
    private List<BaseCard> updatedCards;
    private List<BaseCard> deletedCards;

    public UpdatedCardSet(List<BaseCard> updatedCards, List<BaseCard> deletedCards) {
        this.updatedCards = updatedCards;
        this.deletedCards = deletedCards;
    }

    @Override
    public final String toString() {
        return "UpdatedCardSet{" +
                "updated=" + updatedCards +
                ", deleted=" + deletedCards +
                '}';
    }
}
