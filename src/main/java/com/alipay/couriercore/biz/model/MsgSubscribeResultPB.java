/*
 * Carries a success flag, a result code string and a list of SubscribeModelPB entries as a Wire
 * protobuf message on tags 1, 2 and 3. Fields are filled directly, by the copy constructor, or per
 * tag through fillTagValue, and equals and hashCode cover all three. The hash is cached on first
 * use, so fields should be set before hashCode is first called.
 */
package com.alipay.couriercore.biz.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MsgSubscribeResultPB extends Message {
    /**
     * These defaults are declared but never assigned, so a new instance has null in each field.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUBSCRIBELIST = 3;
    public static final int TAG_SUCCESS = 1;
    public static final String DEFAULT_RESULTCODE = "";
    public static final List<SubscribeModelPB> DEFAULT_SUBSCRIBELIST = Collections.emptyList();

    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_SUBSCRIBELIST, label = Message.Label.REPEATED)
    public List<SubscribeModelPB> subscribeList;

    public MsgSubscribeResultPB() {
    }

    /**
     * A null argument leaves all fields null. The list is passed through copyOf, while success and
     * resultCode are plain assignments.
     */
    public MsgSubscribeResultPB(MsgSubscribeResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.subscribeList = copyOf(builder.subscribeList);
        }
    }

    @Override
    public final boolean equals(Object that) {
        boolean result = true;
        if (that != this) {
            if (!(that instanceof MsgSubscribeResultPB)) {
                result = false;
            } else {
                MsgSubscribeResultPB o = (MsgSubscribeResultPB) that;
                // The checks run success, then resultCode, then subscribeList, and the nested else
                // blocks stop at the first mismatch.
                if (!(this.equals(this.success, o.success))) {
                    result = false;
                } else {
                    if (!(this.equals(this.resultCode, o.resultCode))) {
                        result = false;
                    } else {
                        if (!(this.equals(this.subscribeList, o.subscribeList))) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Casts the value to the tag's field type, so a wrong type throws ClassCastException; the raw
     * List cast does not check element types. Unknown tags are ignored and this is returned.
     */
    public final MsgSubscribeResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_SUBSCRIBELIST:
                this.subscribeList = immutableCopyOf((List) value);
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Folds the three hashes with factor 37, taking 0 for a null scalar and 1 for a null
            // list. With all fields null this gives (0*37+0)*37+1 = 1, which is nonzero and so is
            // cached.
            hashCode = ((((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37)
                    + (this.subscribeList != null ? this.subscribeList.hashCode() : 1));
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
