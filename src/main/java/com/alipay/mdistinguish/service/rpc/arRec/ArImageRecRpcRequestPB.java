/*
 * Wire protobuf message holding six optional string fields bound to wire tags 1 to 6 by their
 * ProtoField annotations. The copy constructor, fillTagValue, equals and hashCode all walk the
 * same six fields in tag order, so a new field must be added to each of them and given a matching
 * TAG_ constant.
 */
package com.alipay.mdistinguish.service.rpc.arRec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ArImageRecRpcRequestPB extends Message {
    /**
     * The TAG_ numbers repeat the ProtoField tags and the fillTagValue cases; all three must stay
     * in step.
     */
    public static final int TAG_USERID = 1;
    public static final int TAG_TYPE = 2;
    public static final int TAG_IMAGEBASE64 = 3;
    public static final int TAG_EXTRA1 = 4;
    public static final int TAG_EXTRA2 = 5;
    public static final int TAG_EXTRA3 = 6;
    /**
     * These empty-string defaults are never assigned to the fields, which stay null until set.
     */
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_IMAGEBASE64 = "";
    public static final String DEFAULT_EXTRA1 = "";
    public static final String DEFAULT_EXTRA2 = "";
    public static final String DEFAULT_EXTRA3 = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String type;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String imageBase64;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String extra1;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String extra2;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String extra3;

    public ArImageRecRpcRequestPB() {
    }

    /**
     * A null source leaves every field null; otherwise field references are copied as they are.
     */
    public ArImageRecRpcRequestPB(ArImageRecRpcRequestPB source) {
        super(source);
        if (source != null) {
            this.userId = source.userId;
            this.type = source.type;
            this.imageBase64 = source.imageBase64;
            this.extra1 = source.extra1;
            this.extra2 = source.extra2;
            this.extra3 = source.extra3;
        }

    }

    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else {
            compare:
            {
                if (other instanceof ArImageRecRpcRequestPB) {
                    ArImageRecRpcRequestPB pb = (ArImageRecRpcRequestPB) other;
                    // All six fields must match through the inherited two-argument equals helper;
                    // another type or one differing field falls through to false.
                    if (this.equals(this.userId, pb.userId) && this.equals(this.type, pb.type) && this.equals(this.imageBase64, pb.imageBase64) && this.equals(this.extra1, pb.extra1) && this.equals(this.extra2, pb.extra2) && this.equals(this.extra3, pb.extra3)) {
                        result = true;
                        break compare;
                    }
                }

                result = false;
            }
        }

        return result;
    }

    /**
     * Sets the field for the given tag and returns this for chaining; a tag outside 1 to 6 changes
     * nothing, and a value that is not a String throws ClassCastException.
     */
    public final ArImageRecRpcRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.type = (String) value;
                break;
            case 3:
                this.imageBase64 = (String) value;
                break;
            case 4:
                this.extra1 = (String) value;
                break;
            case 5:
                this.extra2 = (String) value;
                break;
            case 6:
                this.extra3 = (String) value;
        }

        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        // Zero means the hash is not yet computed, so a hash that really is zero is recomputed on
        // each call, and a field changed after the first call is not reflected.
        if (cached == 0) {
            // Folds the fields in tag order as h = h*37 + fieldHash, with null counting as 0 and
            // int overflow wrapping; with only userId set and its hash 2, the result is 2*37^5 =
            // 138687914.
            int current = this.userId != null ? this.userId.hashCode() : 0;
            int next = (cached = current * 37) + (this.type != null ? this.type.hashCode() : 0);
            current = (next *= 37) + (this.imageBase64 != null ? this.imageBase64.hashCode() : 0);
            next = (current *= 37) + (this.extra1 != null ? this.extra1.hashCode() : 0);
            current = (next *= 37) + (this.extra2 != null ? this.extra2.hashCode() : 0);
            next = (current *= 37) + (this.extra3 != null ? this.extra3.hashCode() : 0);
            this.hashCode = next;
        }

        return this.hashCode;
    }
}
