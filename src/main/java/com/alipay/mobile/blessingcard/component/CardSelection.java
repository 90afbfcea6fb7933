package com.alipay.mobile.blessingcard.component;

import android.text.TextUtils;

import com.alipay.mobile.blessingcard.viewmodel.CardSocketViewModel;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the home page's two lists onto each other by template: the card pages (pager positions)
 * and the card slots (socket positions). -1 when a template has no page or slot.
 */
public class CardSelection {

    private static final String HUAHUA_TEMPLATE_ID = "4001";

    private final List<CardViewModel> cards = new ArrayList<>();
    private final List<CardSocketViewModel> sockets = new ArrayList<>();

    public void updateData(List<CardViewModel> cardModels, List<CardSocketViewModel> socketModels) {
        cards.clear();
        sockets.clear();
        if (cardModels != null) {
            cards.addAll(cardModels);
        }
        if (socketModels != null) {
            sockets.addAll(socketModels);
        }
    }

    /** The first page of the template's cards. */
    public int getViewPagerPosByTemplateId(String templateId) {
        for (int i = 0; i < cards.size(); i++) {
            CardViewModel card = cards.get(i);
            if (card != null && TextUtils.equals(card.getTemplateId(), templateId)) {
                return i;
            }
        }
        return -1;
    }

    /** The slot of the template. */
    public int getCardSocketPosByTemplateId(String templateId) {
        for (int i = 0; i < sockets.size(); i++) {
            CardSocketViewModel socket = sockets.get(i);
            if (socket != null && socket.templateModel != null
                    && TextUtils.equals(socket.templateModel.getTemplateId(), templateId)) {
                return i;
            }
        }
        return -1;
    }

    /** The flower card's page. */
    public int getHuaCardPosition() {
        return getViewPagerPosByTemplateId(HUAHUA_TEMPLATE_ID);
    }
}
