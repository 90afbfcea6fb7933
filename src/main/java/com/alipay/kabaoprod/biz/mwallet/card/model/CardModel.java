package com.alipay.kabaoprod.biz.mwallet.card.model;

import java.io.Serializable;

/**
 * A member card the server offers the user: the merchant, the card template and type, the
 * card's logo and logo texts, and the action that gets it ("apply", "buy").
 */
public class CardModel implements Serializable {
    public String partnerId;
    public String tid;
    public String cardType;
    public String logo;
    public String logoText;
    public String secondLogoText;
    public String action;
}
