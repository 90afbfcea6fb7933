/*
 * Holds presentation and editing options as plain public fields with no behavior, and being
 * Serializable lets it travel inside a SocialMediaMessage. Only canRangeEdit, toolbarLocation and
 * toolbarAt default to true; the other flags start false and the numbers start at zero.
 */
package com.alipay.mobile.personalbase.share.inner;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.io.Serializable;
import java.util.ArrayList;

public class OptionTheme implements Serializable {
    public boolean canRangeEdit = true;
    public String rangeType;
    public String rangeTitle;
    @Deprecated
    public Object location;
    public String placeholder;
    public int textMaxLength;
    @Deprecated
    public int visible;
    @Deprecated
    public ArrayList<String> visibleRange;

    @Deprecated
    public ArrayList<ContactAccount> hints;

    public String userName;
    public String userHeadUrl;
    public String listItemText;
    public String listItemPic;
    public String listItemVideo;
    public String ftype;

    public String bizExt;
    public boolean canShowLink;

    public String pageTitle;
    public int sendPicMaxCount;
    public boolean canPublishGif;
    public boolean canPublishVideo;
    public boolean toolbarLocation = true;
    public boolean toolbarAt = true;

}
