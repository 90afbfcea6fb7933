/*
 * Wire protobuf message for an equity entry with four string fields: type, display name, activity
 * id and refer url. RecommendChannelItemPB nests it under tag 5. The TAG_ constants, the
 * @ProtoField annotations and the fillTagValue cases all use tags 1 to 4. equals and hashCode
 * cover all four fields.
 */
package com.alipay.paygrowth.common.service.model.dto;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class EquityItemPB extends Message {
    public static final String DEFAULT_ACTIVITYID = "";
    public static final String DEFAULT_DISPLAYNAME = "";
    public static final String DEFAULT_EQUITYTYPE = "";
    public static final String DEFAULT_REFERURL = "";
    public static final int TAG_ACTIVITYID = 3;
    public static final int TAG_DISPLAYNAME = 2;
    public static final int TAG_EQUITYTYPE = 1;
    public static final int TAG_REFERURL = 4;
    /**
     * Fields are declared out of tag order; equals, hashCode and fillTagValue take them in tag
     * order 1 to 4.
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String activityId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String displayName;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String equityType;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String referUrl;

    public EquityItemPB() {
    }

    /**
     * Copies the four string references. A null source leaves all fields null.
     */
    public EquityItemPB(EquityItemPB equityItemPB) {
        super(equityItemPB);
        if (equityItemPB != null) {
            this.equityType = equityItemPB.equityType;
            this.displayName = equityItemPB.displayName;
            this.activityId = equityItemPB.activityId;
            this.referUrl = equityItemPB.referUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EquityItemPB)) {
            return false;
        }
        EquityItemPB equityItemPB = (EquityItemPB) obj;
        if (!equals(this.equityType, equityItemPB.equityType) || !equals(this.displayName,
                equityItemPB.displayName) || !equals(this.activityId,
                        equityItemPB.activityId) || !equals(this.referUrl, equityItemPB.referUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Returns this for chaining. Unknown tags fall to default and change nothing, and a non-String
     * value throws ClassCastException.
     */
    public final EquityItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.equityType = (String) value;
                break;
            case 2:
                this.displayName = (String) value;
                break;
            case 3:
                this.activityId = (String) value;
                break;
            case 4:
                this.referUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Cached result in which 0 means not yet computed, so a true hash of 0 is recomputed on
        // every call. The cache is not cleared when a field changes later, so set fields before
        // hashing.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        int i2 = 0;
        if (this.equityType != null) {
            hashCode = this.equityType.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = hashCode * 37;
        if (this.displayName != null) {
            i = this.displayName.hashCode();
        } else {
            i = 0;
        }
        // The running hash is ((equityType*37 + displayName)*37 + activityId)*37 + referUrl, with
        // null as 0. With only displayName = "b" (hash 98) set: (0 + 98)*37 = 3626, then 3626*37 =
        // 134162, plus 0 gives 134162.
        i = (hashCode + i) * 37;
        if (this.activityId != null) {
            hashCode = this.activityId.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.referUrl != null) {
            i2 = this.referUrl.hashCode();
        }
        i = hashCode + i2;
        this.hashCode = i;
        return i;
    }
}
