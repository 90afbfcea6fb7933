package com.lorrezo.android.component.photo.model;

import com.alipay.android.phone.o2o.common.widget.O2OSwitchTagLayout;

/**
 * A dish tag placed on a photo: the switchable tag it was picked as (id, name), the side its tail
 * points to ("left" or "right") and where it stands, as fractions of the photo's width and height
 * (strings of four decimals). Two tags are the same tag when id and name match, so a tag made
 * again from the same picked tag finds the one shown.
 */
public class Tag extends O2OSwitchTagLayout.TagInfo {
    public String direction;
    public String relativeX;
    public String relativeY;

    public Tag() {
        super(null, null, null);
    }

    public Tag(String tagId, String tagName) {
        super(tagId, tagName, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tag)) {
            return false;
        }
        Tag other = (Tag) o;
        return (tagId == null ? other.tagId == null : tagId.equals(other.tagId))
                && (tagName == null ? other.tagName == null : tagName.equals(other.tagName));
    }

    @Override
    public int hashCode() {
        return 31 * (tagId == null ? 0 : tagId.hashCode()) + (tagName == null ? 0 : tagName.hashCode());
    }
}
