/*
 * A Wire protobuf message of nine string fields at tags 1 to 9, in the order logo, name, title,
 * promoTip, targetUrl, promoMainTip, publicId, remark and publicTitle. The fields are declared
 * alphabetically, but the copy constructor, fillTagValue, equals and hashCode all work in tag
 * order. Values arrive through the copy constructor, fillTagValue or direct assignment, and
 * hashCode caches its result in the inherited field.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class Merchant extends Message {
    public static final String DEFAULT_LOGO = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PROMOMAINTIP = "";
    public static final String DEFAULT_PROMOTIP = "";
    public static final String DEFAULT_PUBLICID = "";
    public static final String DEFAULT_PUBLICTITLE = "";
    public static final String DEFAULT_REMARK = "";
    public static final String DEFAULT_TARGETURL = "";
    public static final String DEFAULT_TITLE = "";
    /**
     * These constants are declared alphabetically, so their numbers are not in sequence here. Each
     * must equal the matching ProtoField tag and the matching fillTagValue case.
     */
    public static final int TAG_LOGO = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_PROMOMAINTIP = 6;
    public static final int TAG_PROMOTIP = 4;
    public static final int TAG_PUBLICID = 7;
    public static final int TAG_PUBLICTITLE = 9;
    public static final int TAG_REMARK = 8;
    public static final int TAG_TARGETURL = 5;
    public static final int TAG_TITLE = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String logo;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String promoMainTip;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String promoTip;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String publicId;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String publicTitle;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String remark;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String targetUrl;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String title;

    /**
     * Copies the nine references in tag order. A null other copies nothing here, leaving all
     * fields null.
     */
    public Merchant(Merchant other) {
        super(other);
        if (other != null) {
            this.logo = other.logo;
            this.name = other.name;
            this.title = other.title;
            this.promoTip = other.promoTip;
            this.targetUrl = other.targetUrl;
            this.promoMainTip = other.promoMainTip;
            this.publicId = other.publicId;
            this.remark = other.remark;
            this.publicTitle = other.publicTitle;
        }
    }

    /**
     * Each case casts to String, so a non-String value throws ClassCastException. Tags outside 1
     * to 9 change nothing, and this is returned either way.
     */
    public final Merchant fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.logo = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.title = (String) value;
                break;
            case 4:
                this.promoTip = (String) value;
                break;
            case 5:
                this.targetUrl = (String) value;
                break;
            case 6:
                this.promoMainTip = (String) value;
                break;
            case 7:
                this.publicId = (String) value;
                break;
            case 8:
                this.remark = (String) value;
                break;
            case 9:
                this.publicTitle = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Merchant)) {
            return false;
        }
        Merchant other = (Merchant) obj;
        // Short-circuits at the first differing field, checked in tag order.
        if (!equals(this.logo, other.logo) || !equals(this.name, other.name) || !equals(this.title, other.title) || !equals(this.promoTip, other.promoTip) || !equals(this.targetUrl, other.targetUrl) || !equals(this.promoMainTip, other.promoMainTip) || !equals(this.publicId, other.publicId) || !equals(this.remark, other.remark) || !equals(this.publicTitle, other.publicTitle)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode;
        int i = 0;
        int result = this.hashCode;
        // A result of 0 counts as not cached, so an instance whose fields are all null recomputes
        // its hash on every call.
        if (result == 0) {
            if (this.logo != null) {
                hashCode = this.logo.hashCode();
            } else {
                hashCode = 0;
            }
            // Each step multiplies the running value by 37 before adding the next field's hash,
            // and a null field counts as 0. For example, if only logo is set with hash h, the
            // result is h*37^8, wrapping on int overflow.
            int result2 = (hashCode * 37) + (this.name != null ? this.name.hashCode() : 0);
            int result3 = (result2 * 37) + (this.title != null ? this.title.hashCode() : 0);
            int result4 = (result3 * 37) + (this.promoTip != null ? this.promoTip.hashCode() : 0);
            int result5 = (result4 * 37) + (this.targetUrl != null ? this.targetUrl.hashCode() : 0);
            int result6 = (result5 * 37) + (this.promoMainTip != null ? this.promoMainTip.hashCode() : 0);
            int result7 = (result6 * 37) + (this.publicId != null ? this.publicId.hashCode() : 0);
            int result8 = (result7 * 37) + (this.remark != null ? this.remark.hashCode() : 0);
            if (this.publicTitle != null) {
                i = this.publicTitle.hashCode();
            }
            result = (result8 * 37) + i;
            // Later field changes do not reset this stored value, so it keeps being returned after
            // the fields change.
            this.hashCode = result;
        }
        return result;
    }

    public Merchant() {
    }
}
