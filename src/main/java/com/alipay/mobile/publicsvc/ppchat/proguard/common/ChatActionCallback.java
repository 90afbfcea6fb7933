package com.alipay.mobile.publicsvc.ppchat.proguard.common;

/**
 * Who a public account chat is with and how its pages open: the account (and the user's account
 * with its provider, if any), whether the user follows it, and the title and tool bars of its H5
 * pages. Handed to the chat's actions and kept across a recreate.
 */
public class ChatActionCallback {
    public String publicId;
    public String publicName;
    /** The title the opened H5 page shows. */
    public String title;
    public String headImageUrl;
    public String thirdAccountId;
    public String agreementId;
    public String instId;
    public String realName;
    public String holderName;
    public String pluginType;
    public String sourceId;
    public boolean canAgented;
    public boolean followed;
    public boolean isLifeAccount;
    public boolean showTitleBar;
    public boolean showToolBar;
}
