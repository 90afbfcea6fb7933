package com.alipay.mobile.group.proguard.community;

/**
 * One row of a feed's detail list: its kind (GroupConstants.ListItemType), its data, and for a
 * reply the replier's name and the name of the user replied to.
 */
public class ParamHolder {
    public int type;
    public Object data;
    public String name;
    public String text;
}
