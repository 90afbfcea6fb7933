/*
 * Plain data holder for a tag: its id, display name, type and icon URL. TagSelector shows the name
 * on a button and reports the id through getTag.
 */
package com.alipay.mobile.safebox.model;

public class SafeBoxTag {

    private String iconUrl;
    private String name;
    private String tagId;
    private String type;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getTagId() {
        return tagId;
    }

    public String getType() {
        return type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setType(String type) {
        this.type = type;
    }


}
