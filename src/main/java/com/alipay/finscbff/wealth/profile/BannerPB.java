/*
 * Wire protobuf message for a banner with four string fields at tags 1 to 4: image URL, action
 * URL, title and description. Instances start empty and are filled through fillTagValue, direct
 * field writes or the copy constructor. Both equals and hashCode cover all four fields.
 */
package com.alipay.finscbff.wealth.profile;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BannerPB extends Message {

    public static final String DEFAULT_IMAGEURL = "";

    public static final String DEFAULT_ACTIONURL = "";

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_DESC = "";

    public static final int TAG_IMAGEURL = 1;

    public static final int TAG_ACTIONURL = 2;

    public static final int TAG_TITLE = 3;

    public static final int TAG_DESC = 4;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String imageUrl;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String actionUrl;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String title;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String desc;

    public BannerPB() {
    }

    /**
     * Passes the source to Message's copy constructor first, then copies the four field
     * references. A null source leaves every field null.
     */
    public BannerPB(BannerPB bannerPB) {
        super(bannerPB);
        if (bannerPB != null) {
            this.imageUrl = bannerPB.imageUrl;
            this.actionUrl = bannerPB.actionUrl;
            this.title = bannerPB.title;
            this.desc = bannerPB.desc;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = true;
        if (other != this) {
            if (!(other instanceof BannerPB)) {
                z = false;
            } else {
                BannerPB bannerPB = (BannerPB) other;
                if (!(equals(this.imageUrl, bannerPB.imageUrl) && equals(this.actionUrl, bannerPB.actionUrl) && equals(this.title, bannerPB.title) && equals(this.desc, bannerPB.desc))) {
                    z = false;
                }
            }
        }
        return z;
    }

    /**
     * Tag numbers match the TAG_ constants. Unmatched tags are ignored, and the method returns
     * this so calls can be chained.
     */
    public final BannerPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.imageUrl = (String) value;
                break;
            case 2:
                this.actionUrl = (String) value;
                break;
            case 3:
                this.title = (String) value;
                break;
            case 4:
                this.desc = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Combines the fields as ((imageUrl*37 + actionUrl)*37 + title)*37 + desc, with nulls as
        // 0. For example, only title = "a" (hash 97) gives 97*37 = 3589. A result of 0, as when
        // every field is null, is not cached and is recomputed on each call.
        i2 = (this.imageUrl != null ? this.imageUrl.hashCode() : 0) * 37;
        i2 = (this.actionUrl != null ? this.actionUrl.hashCode() : 0) + i2;
        i2 = ((this.title != null ? this.title.hashCode() : 0) + (i2 * 37)) * 37;
        if (this.desc != null) {
            i = this.desc.hashCode();
        }
        this.hashCode = i2 + i;
        return this.hashCode;
    }
}
