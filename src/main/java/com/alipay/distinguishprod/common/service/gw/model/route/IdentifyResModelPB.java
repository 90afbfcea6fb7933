/*
 * Carries five strings, iresType, iresValue, iresJson, iresMd5 and iresLbs, as a Wire protobuf
 * message keyed by tags 6 to 10. fillTagValue writes one field per tag, and the copy constructor
 * copies all five. equals and hashCode both cover all five, so adding a field means updating each
 * of these four places together.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IdentifyResModelPB extends Message {

    /**
     * These defaults are empty strings but are not assigned anywhere here, so a fresh instance
     * holds null in every field.
     */
    public static final String DEFAULT_IRESJSON = "";
    public static final String DEFAULT_IRESLBS = "";
    public static final String DEFAULT_IRESMD5 = "";
    public static final String DEFAULT_IRESTYPE = "";
    public static final String DEFAULT_IRESVALUE = "";

    /**
     * Tag order differs from the order of the constants: iresType is 6, iresValue 7, iresJson 8,
     * iresMd5 9 and iresLbs 10. hashCode and equals follow declaration order.
     */
    public static final int TAG_IRESJSON = 8;
    public static final int TAG_IRESLBS = 10;
    public static final int TAG_IRESMD5 = 9;
    public static final int TAG_IRESTYPE = 6;
    public static final int TAG_IRESVALUE = 7;

    @ProtoField(tag = TAG_IRESTYPE, type = Datatype.STRING)
    public String iresType;

    @ProtoField(tag = TAG_IRESVALUE, type = Datatype.STRING)
    public String iresValue;

    @ProtoField(tag = TAG_IRESJSON, type = Datatype.STRING)
    public String iresJson;

    @ProtoField(tag = TAG_IRESMD5, type = Datatype.STRING)
    public String iresMd5;

    @ProtoField(tag = TAG_IRESLBS, type = Datatype.STRING)
    public String iresLbs;

    public IdentifyResModelPB() {
    }

    public IdentifyResModelPB(IdentifyResModelPB identifyResModelPB) {
        super(identifyResModelPB);
        if (identifyResModelPB != null) {
            this.iresType = identifyResModelPB.iresType;
            this.iresValue = identifyResModelPB.iresValue;
            this.iresJson = identifyResModelPB.iresJson;
            this.iresMd5 = identifyResModelPB.iresMd5;
            this.iresLbs = identifyResModelPB.iresLbs;
        }
    }

    /**
     * Returns true for the same instance and false for anything that is not an IdentifyResModelPB,
     * null included. Otherwise it compares the fields one by one with the base helper and stops at
     * the first mismatch.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean rs = true;
        if (obj != this) {
            if (!(obj instanceof IdentifyResModelPB)) {
                rs = false;
            } else {
                IdentifyResModelPB identifyResModelPB = (IdentifyResModelPB) obj;
                if (!equals(this.iresType, identifyResModelPB.iresType) ||
                        !equals(this.iresValue, identifyResModelPB.iresValue) ||
                        !equals(this.iresJson, identifyResModelPB.iresJson) ||
                        !equals(this.iresMd5, identifyResModelPB.iresMd5) ||
                        !equals(this.iresLbs, identifyResModelPB.iresLbs)) {
                    rs = false;
                }
            }
        }
        return rs;
    }


    public final IdentifyResModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_IRESTYPE:
                this.iresType = (String) value;
                break;
            case TAG_IRESVALUE:
                this.iresValue = (String) value;
                break;
            case TAG_IRESJSON:
                this.iresJson = (String) value;
                break;
            case TAG_IRESMD5:
                this.iresMd5 = (String) value;
                break;
            case TAG_IRESLBS:
                this.iresLbs = (String) value;
                break;
            default:
                break;
        }
        return this;
    }


    /**
     * The inherited hashCode field doubles as a cache in which 0 means not yet computed. A message
     * whose hash works out to 0, such as one with all five fields null, is therefore recomputed on
     * every call. Null fields count as 0, and each step multiplies the running total by 37.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((((this.iresType != null ? this.iresType.hashCode() : 0) * 37 +
                    (this.iresValue != null ? this.iresValue.hashCode() : 0)) * 37 +
                    (this.iresJson != null ? this.iresJson.hashCode() : 0)) * 37 +
                    (this.iresMd5 != null ? this.iresMd5.hashCode() : 0)) * 37 +
                    (this.iresLbs != null ? this.iresLbs.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
