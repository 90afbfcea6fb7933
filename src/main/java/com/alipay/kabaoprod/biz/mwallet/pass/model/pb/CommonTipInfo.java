/*
 * Holds one tip entry, with logo, title, second title, jump url and extra info, as a Wire protobuf
 * message of five string fields on tags 1 to 5. Callers fill it by tag through fillTagValue or by
 * copying another instance. Equality covers all five fields, and the hash covers the same fields
 * in the same order and is cached on first use.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CommonTipInfo extends Message {
    public static final String DEFAULT_EXTINFO = "";
    public static final String DEFAULT_JUMPURL = "";
    public static final String DEFAULT_LOGO = "";
    public static final String DEFAULT_SECONDTITLE = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_EXTINFO = 5;
    public static final int TAG_JUMPURL = 4;
    public static final int TAG_LOGO = 1;
    public static final int TAG_SECONDTITLE = 3;
    public static final int TAG_TITLE = 2;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String extInfo;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String jumpUrl;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String logo;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String secondTitle;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String title;

    public CommonTipInfo() {
    }

    /**
     * Copy constructor; the superclass gets the source first, then the five strings are taken
     * over, and a null source yields an instance with every field null.
     */
    public CommonTipInfo(CommonTipInfo builder) {
        super((Message) builder);
        if (builder != null) {
            this.logo = builder.logo;
            this.title = builder.title;
            this.secondTitle = builder.secondTitle;
            this.jumpUrl = builder.jumpUrl;
            this.extInfo = builder.extInfo;
        }
    }

    /**
     * Same instance returns true at once; anything that is not a CommonTipInfo is unequal, and
     * otherwise all five fields are compared from logo to extInfo.
     */
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            return true;
        }
        if (obj instanceof CommonTipInfo) {
            CommonTipInfo o = (CommonTipInfo) obj;
            equals = (((equals(this.logo, o.logo) && equals(this.title, o.title)) && equals(this.secondTitle, o.secondTitle)) && equals(this.jumpUrl, o.jumpUrl)) && equals(this.extInfo, o.extInfo);
        } else {
            equals = false;
        }
        return equals;
    }

    /**
     * Maps tags 1 to 5 onto logo, title, secondTitle, jumpUrl and extInfo; other tags are ignored,
     * and a wrong value type throws ClassCastException.
     */
    public final CommonTipInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.logo = (String) value;
                break;
            case TAG_TITLE /*2*/:
                this.title = (String) value;
                break;
            case TAG_SECONDTITLE /*3*/:
                this.secondTitle = (String) value;
                break;
            case TAG_JUMPURL /*4*/:
                this.jumpUrl = (String) value;
                break;
            case TAG_EXTINFO /*5*/:
                this.extInfo = (String) value;
                break;
        }
        return this;
    }

    /**
     * Reuses the cached hash unless it is 0, which is also the real hash of an instance with all
     * fields null.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (this.logo != null ? this.logo.hashCode() : 0) * 37;
        if (this.title != null) {
            i = this.title.hashCode();
        }
        // Each earlier field picks up another factor of 37; only logo = "a" gives 97 * 37^4 =
        // 181793617, while only extInfo = "a" gives 97.
        hashCode = ((((((hashCode + i) * 37) + (this.secondTitle != null ? this.secondTitle.hashCode() : 0)) * 37) + (this.jumpUrl != null ? this.jumpUrl.hashCode() : 0)) * 37) + (this.extInfo != null ? this.extInfo.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
