/*
 * Plain holder pairing a card template with a list position and an expanded flag.
 */
package com.alipay.mobile.blessingcard.viewmodel;

import com.alipay.mobile.blessingcard.model.CardTemplateModel;

public class CardSocketViewModel {
    public CardTemplateModel templateModel;
    public int position;
    public boolean expanded;
}
