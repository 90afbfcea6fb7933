package com.alipay.mobile.pubsvc.db.data;

import android.widget.ImageView;

/**
 * What a public account message shares: the article's title, text, link and picture (as bytes,
 * or the view showing it), the account's name, where the share comes from and to which channel.
 */
public class PublicShareInfo {
    public String publicAccountName;
    public String articleTitle;
    public String articleContent;
    public String articleUrl;
    public String articleImageUrl;
    public String alipayUrl;
    public String shareFrom;
    public int shareType;
    public byte[] image;
    public ImageView showImageView;

    /** Empties it for the next message. */
    public void reset() {
        publicAccountName = null;
        articleTitle = null;
        articleContent = null;
        articleUrl = null;
        articleImageUrl = null;
        alipayUrl = null;
        shareFrom = null;
        shareType = 0;
        image = null;
        showImageView = null;
    }
}
