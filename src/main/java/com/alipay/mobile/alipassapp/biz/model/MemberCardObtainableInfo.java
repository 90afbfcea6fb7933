package com.alipay.mobile.alipassapp.biz.model;

import com.alipay.kabaoprod.biz.mwallet.card.model.CardModel;

/**
 * A member card the user can still get: the merchant, the card template and type, its look and
 * the action that gets it ("apply" ...).
 */
public class MemberCardObtainableInfo {
    public String partnerId;
    public String tid;
    public String cardType;
    public String logo;
    public String logoText;
    public String secondLogoText;
    public String action;

    public MemberCardObtainableInfo() {
    }

    /** The card the server offers, as the pass list's obtainable row shows it. */
    public MemberCardObtainableInfo(CardModel card) {
        if (card == null) {
            return;
        }
        partnerId = card.partnerId;
        tid = card.tid;
        cardType = card.cardType;
        logo = card.logo;
        logoText = card.logoText;
        secondLogoText = card.secondLogoText;
        action = card.action;
    }
}
