/*
 * Carries a string triple k, v and type as a Wire protobuf message. The tags are k=1, v=2 and
 * type=3, even though type is declared between the other two. The copy constructor, equals,
 * fillTagValue and hashCode all work in that tag order, and the hash is cached in the inherited
 * hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StrKeyValuePB extends Message {
    /**
     * Empty-string defaults; the fields start as null and are not filled from these constants in
     * this class.
     */
    public static final String DEFAULT_K = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_V = "";
    public static final int TAG_K = 1;
    public static final int TAG_TYPE = 3;
    public static final int TAG_V = 2;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String k;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String type;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String v;

    public StrKeyValuePB() {
    }

    public StrKeyValuePB(StrKeyValuePB pb) {
        super(pb);
        if (pb != null) {
            this.k = pb.k;
            this.v = pb.v;
            this.type = pb.type;
        }
    }

    /**
     * The same instance is equal; otherwise k, v and type must each match, checked in that order,
     * and the first mismatch ends the check.
     */
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof StrKeyValuePB)) {
                return false;
            }
            StrKeyValuePB pb = (StrKeyValuePB) obj;
            if (!(equals(this.k, pb.k) && equals(this.v, pb.v) && equals(this.type, pb.type))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tag 2 writes v and tag 3 writes type, matching the annotations rather than the declaration
     * order. Other tags change nothing, and a non-String value throws ClassCastException.
     */
    public final StrKeyValuePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.k = (String) value;
                break;
            case 2:
                this.v = (String) value;
                break;
            case 3:
                this.type = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * The hash is (k·37 + v)·37 + type, with null parts counted as 0, and it is kept once
     * non-zero. With only type set to "a" it is 97; with only k set to "a" it is 97·1369 = 132793.
     */
    public final int hashCode() {
        int hashA;
        int lastHash = 0;
        int result = this.hashCode;
        if (result == 0) {
            if (this.k != null) {
                hashA = this.k.hashCode();
            } else {
                hashA = 0;
            }
            hashA *= 37;
            if (this.v != null) {
                result = this.v.hashCode();
            } else {
                result = 0;
            }
            result = (result + hashA) * 37;
            if (this.type != null) {
                lastHash = this.type.hashCode();
            }
            this.hashCode = result + lastHash;
            result = this.hashCode;
        }
        return result;
    }
}
