package com.alipay.mobile.onsitepaystatic;

/**
 * The pay channel that the server suggests as a shortcut on the pay code page: the channel
 * (its assignedChannel), the button's text and the promotion text shown beside it.
 */
public class OspShortcutChannel {
    public String shortcutChannel;
    public String shortcutChannelDesc;
    public String shortcutChannelPromoDesc;
}
