/*
 * Adds a timestamp, display, expansion and new flags, and a separate title pair to the card view
 * state.
 */
package com.alipay.mobile.blessingcard.viewmodel;

public class CardWufuViewModel extends CardViewModel {
    public long timestamp;
    public boolean isDisplayed;
    public boolean isExpanded;
    public String wufuTitle;
    public String wufuSubtitle;
    public boolean isNew;
}
