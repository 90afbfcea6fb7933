package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** What one share channel sends (title, text, link); defaultChannel marks the fallback channel. */
public class ShareInfo implements Serializable {
    public String channelId;
    public String title;
    public String desc;
    public String targetUrl;
    public boolean defaultChannel;
}
