package com.alipay.mobile.publicadd.adapter;

/**
 * One public account row of the add/search lists. The market lists fill name and followStatus
 * (PublicItemModelConverter; "1" means followed); the topic search reads the same account as
 * publicName and isFollow, and opens schemeUrl when it is set. exposureSuffix is added to the
 * row's exposure log key.
 */
public class PublicListItemModel {
    public String publicId;
    public String name;
    public String avatar;
    public String desc;
    public String gotoUrl;
    public String followStatus;
    public String exposureSuffix;
    public String publicName;
    public String isFollow;
    public String schemeUrl;
}
