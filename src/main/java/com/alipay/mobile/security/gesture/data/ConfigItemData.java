/*
 * Holds one configured entry (a name, an appId, a view, a url and an on flag) and compares entries
 * field by field, either with or without the on flag. strIsEquals is the null-aware string
 * comparison that both equalsExceptOn and equals build on.
 */
package com.alipay.mobile.security.gesture.data;

public class ConfigItemData {
    public String name;   //功能名称
    public String appId;   //服务公众号ID
    public String view;     //视图名称
    public String url;      //url地址
    /**
     * Boxed, so the flag can be missing; ConvenientMode checks it for null before comparing it
     * with 1, so a null flag counts as off there.
     */
    public Integer on;       //手势开关, 1 表示开启

    public ConfigItemData() {
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public Integer getOn() {
        return on;
    }


    public String getUrl() {
        return url;
    }

    public String getView() {
        return view;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOn(Integer on) {
        this.on = on;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * 判断两个字符串是否相等（两者都为null时返回true，只有一个为null时返回false）
     */
    public boolean strIsEquals(String str1, String str2) {
        // Two nulls count as equal and exactly one null as unequal, so str1.equals is only reached
        // with both strings non-null.
        if (str1 == null && str2 == null) {
            return true;
        }

        if (str1 == null && str2 != null) {
            return false;
        }

        if (str1 != null && str2 == null) {
            return false;
        }

        if (str1.equals(str2)) {
            return true;
        }

        return false;
    }

    /**
     * Matches when name, appId, view and url are all equal by strIsEquals, and on is ignored; a
     * null argument gives false. Example: two entries that differ only in on (1 against null)
     * match here but not in equals.
     */
    public boolean equalsExceptOn(ConfigItemData itemData) {

        if (itemData == null) {
            return false;
        }

        if (strIsEquals(name, itemData.name)
                && strIsEquals(appId, itemData.appId)
                && strIsEquals(view, itemData.view)
                && strIsEquals(url, itemData.url)) {
            return true;
        }
        return false;

    }

    /**
     * Applies the same four-field check as equalsExceptOn, then also requires on to match: both
     * null counts as equal, exactly one null does not, and otherwise Integer.equals compares the
     * values.
     */
    public boolean equals(ConfigItemData itemData) {
        if (itemData == null) {
            return false;
        }

        if (!strIsEquals(name, itemData.name) || !strIsEquals(appId, itemData.appId) || !strIsEquals(view, itemData.view) || !strIsEquals(url, itemData.url)) {
            return false;
        }

        if ((on == null && itemData.on != null) || (on != null && itemData.on == null)) {
            return false;
        }

        if (on == null && itemData.on == null) {
            return true;
        }

        // Both on values are non-null by this point, so this value comparison cannot throw.
        if (on.equals(itemData.on)) {
            return true;
        }

        return false;

    }

}
