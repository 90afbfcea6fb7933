package com.alipay.android.phone.wallet.buscode.model;

/**
 * One promotion entry of the bus code page: an icon entry below the code (from the card's icon
 * config, its bubble text and red point filled from the imasp booths), or the top banner.
 */
public class CardItemModel {
    /** Icon url of a bottom entry. */
    public String icon;
    public String title;
    /** Bubble text from the entry's own imasp booth. */
    public String desc;
    /** The imasp booth of the entry, empty for the top banner. */
    public String imaspCode;
    /** The page a tap opens. */
    public String actionUrl;
    public String cardType;
    public String contentId;
    /** Logo of the matching "offlineCodeBubble" entry, shown as the red point. */
    public String redPointUrl;
}
