/*
 * Holds one section as a Wire protobuf message: two optional header strings and a repeated list of
 * ProfileItemContent messages. The list arrives under tag 3 as one whole value, which fillTagValue
 * passes through immutableCopyOf, while the copy constructor passes it through copyOf. equals and
 * hashCode cover both strings and the list, and the hash is cached.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProfileSectionContent extends Message {
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String headerIcon;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String headerTitle;
    @ProtoField(label = Message.Label.REPEATED, tag = 3)
    public List<ProfileItemContent> items;
    public static final String DEFAULT_HEADERTITLE = "";
    public static final String DEFAULT_HEADERICON = "";
    /**
     * DEFAULT_ITEMS is Collections.emptyList(), which is immutable. Nothing here assigns it, so
     * items starts null.
     */
    public static final List<ProfileItemContent> DEFAULT_ITEMS = Collections.emptyList();
    public static final int TAG_HEADERICON = 2;
    public static final int TAG_HEADERTITLE = 1;
    public static final int TAG_ITEMS = 3;

    public ProfileSectionContent() {
    }

    public ProfileSectionContent(ProfileSectionContent profileSectionContent) {
        super(profileSectionContent);
        if (profileSectionContent == null) {
            return;
        }
        this.headerTitle = profileSectionContent.headerTitle;
        this.headerIcon = profileSectionContent.headerIcon;
        // Unlike the two strings, items goes through copyOf rather than direct assignment.
        this.items = copyOf(profileSectionContent.items);
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProfileSectionContent)) {
            return false;
        }
        ProfileSectionContent profileSectionContent = (ProfileSectionContent) obj;
        // List equality compares elements in order, so the same items in a different order make
        // two sections unequal.
        return equals(this.headerTitle, profileSectionContent.headerTitle) && equals(this.headerIcon, profileSectionContent.headerIcon) && equals(this.items, profileSectionContent.items);
    }

    // Assigns a decoded value to the field with the given tag.
    public final ProfileSectionContent fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.headerTitle = (String) value;
                break;
            case 2:
                this.headerIcon = (String) value;
                break;
            case 3:
                // The value is cast to a raw List. Any non-List value throws ClassCastException.
                this.items = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            String str = this.headerTitle;
            int hashCode = ((str != null ? str.hashCode() : 0) * 37) + 0;
            String str2 = this.headerIcon;
            i = hashCode + (str2 != null ? str2.hashCode() : 0);
            List<ProfileItemContent> list = this.items;
            // A null list contributes 1, not the 0 that null strings contribute. By the
            // List.hashCode contract an empty list also hashes to 1, so null and empty items hash
            // alike.
            int i2 = 1;
            if (list != null) {
                i2 = list.hashCode();
            }
            // Worked case: with both strings and items null, i is 0 before this step and becomes 0
            // * 37 + 1 = 1.
            i = (i * 37) + i2;
            this.hashCode = i;
        }
        return i;
    }
}
