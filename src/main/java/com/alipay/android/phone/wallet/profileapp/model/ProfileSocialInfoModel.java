package com.alipay.android.phone.wallet.profileapp.model;

/**
 * A row of the profile page's information: a label (and icon) on the left, a value (and icon) on
 * the right, the scheme a tap opens, its group and config key. type 0 is an information row, 1 the
 * edit/add row and 2 a blank spacer.
 */
public class ProfileSocialInfoModel {
    public int type;
    public int group;
    public String configKey;
    public String leftText;
    public int leftIconId;
    public String rightText;
    public int rightIconId;
    public boolean isRightTextTheRealName;
    public String scheme;
    /** a row that is always shown, whatever the folding */
    public boolean isAddToList;
}
