package com.alipay.android.phone.wallet.profileapp.model;

/**
 * A button of the profile page's menu bar: its type (1 transfer, 2 send message, 3 add friend, 0
 * a configured action), text, icon and action URL, and the names under which the action takes the
 * profile's user id, login id and user type.
 */
public class ProfileMenuModel {
    public int menuType;
    public String menuName;
    public int menuIconDrawableId;
    public String action;
    public String userIdDesc;
    public String loginIdDesc;
    public String userTypeDesc;
}
