/*
 * Holds one profile item as a Wire protobuf message of five optional strings. A decoder fills the
 * strings by tag number through fillTagValue. equals compares all five by value, and hashCode
 * folds them in tag order into a cached int. ProfileSectionContent holds a list of these as its
 * repeated items field.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProfileItemContent extends Message {
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String actionUrl;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String itemDesc;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String itemIcon;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String itemId;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String itemTitle;
    /**
     * These defaults are not assigned anywhere in this class, so unset fields stay null.
     */
    public static final String DEFAULT_ITEMTITLE = "";
    public static final String DEFAULT_ITEMICON = "";
    public static final String DEFAULT_ITEMDESC = "";
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_ITEMID = "";
    /**
     * Each value must equal the matching annotation tag and fillTagValue case. For example, itemId
     * is declared fourth but is tag 5.
     */
    public static final int TAG_ACTIONURL = 4;
    public static final int TAG_ITEMDESC = 3;
    public static final int TAG_ITEMICON = 2;
    public static final int TAG_ITEMID = 5;
    public static final int TAG_ITEMTITLE = 1;

    public ProfileItemContent() {
    }

    public ProfileItemContent(ProfileItemContent profileItemContent) {
        super(profileItemContent);
        // A null source leaves all five fields null.
        if (profileItemContent == null) {
            return;
        }
        this.itemTitle = profileItemContent.itemTitle;
        this.itemIcon = profileItemContent.itemIcon;
        this.itemDesc = profileItemContent.itemDesc;
        this.actionUrl = profileItemContent.actionUrl;
        this.itemId = profileItemContent.itemId;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProfileItemContent)) {
            return false;
        }
        ProfileItemContent profileItemContent = (ProfileItemContent) obj;
        // Compares in tag order and returns false at the first unequal field. A different class,
        // or null, was already rejected by instanceof.
        return equals(this.itemTitle, profileItemContent.itemTitle) && equals(this.itemIcon, profileItemContent.itemIcon) && equals(this.itemDesc, profileItemContent.itemDesc) && equals(this.actionUrl, profileItemContent.actionUrl) && equals(this.itemId, profileItemContent.itemId);
    }

    // Assigns a decoded value to the field with the given tag.
    public final ProfileItemContent fillTagValue(int tag, Object value) {
        // Tags other than 1 to 5 are ignored. Every case casts to String, so a value of any other
        // type throws ClassCastException.
        switch (tag) {
            case 1:
                this.itemTitle = (String) value;
                break;
            case 2:
                this.itemIcon = (String) value;
                break;
            case 3:
                this.itemDesc = (String) value;
                break;
            case 4:
                this.actionUrl = (String) value;
                break;
            case 5:
                this.itemId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // Zero means nothing is cached yet. A result that itself comes to 0 is recomputed on every
        // call, and a nonzero one is kept even if fields later change.
        int i = this.hashCode;
        if (i == 0) {
            String str = this.itemTitle;
            int hashCode = ((str != null ? str.hashCode() : 0) * 37) + 0;
            String str2 = this.itemIcon;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.itemDesc;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 37;
            String str4 = this.actionUrl;
            int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 37;
            String str5 = this.itemId;
            // Worked case: with only itemTitle set, the result is itemTitle.hashCode() * 37^4,
            // wrapping on overflow. With only itemId set, it is just itemId.hashCode().
            i = hashCode4 + (str5 != null ? str5.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
