/*
 * Carries a subscription query as a Wire protobuf message, with a repeated string list on tag 1
 * and a single string on tag 2. Fields are set directly, by the copy constructor, or per tag
 * through fillTagValue, and equals and hashCode cover both fields. The hash is cached on the first
 * call, so fields should be filled before then.
 */
package com.alipay.couriercore.biz.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SubscribeQueryRequestPB extends Message {
    public static final int TAG_SUBSCRIBETYPELIST = 1;
    public static final int TAG_SUBSCRIBEVALUE = 2;
    /**
     * Neither default is assigned, so both fields start null.
     */
    public static final String DEFAULT_SUBSCRIBEVALUE = "";
    public static final List<String> DEFAULT_SUBSCRIBETYPELIST = Collections.emptyList();

    @ProtoField(tag = TAG_SUBSCRIBETYPELIST, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> subscribeTypeList;
    @ProtoField(tag = TAG_SUBSCRIBEVALUE, type = Message.Datatype.STRING)
    public String subscribeValue;

    public SubscribeQueryRequestPB() {
    }

    /**
     * A null argument leaves both fields null; otherwise the list is passed through copyOf and the
     * string is assigned.
     */
    public SubscribeQueryRequestPB(SubscribeQueryRequestPB builder) {
        super(builder);
        if (builder != null) {
            this.subscribeTypeList = copyOf(builder.subscribeTypeList);
            this.subscribeValue = builder.subscribeValue;
        }
    }

    @Override
    public final boolean equals(Object that) {
        boolean result = true;
        if (that != this) {
            if (!(that instanceof SubscribeQueryRequestPB)) {
                result = false;
            } else {
                SubscribeQueryRequestPB o = (SubscribeQueryRequestPB) that;
                // The list is compared before the string, and a mismatch in either makes the
                // result false.
                if (!(this.equals(this.subscribeTypeList, o.subscribeTypeList))) {
                    result = false;
                } else {
                    if (!(this.equals(this.subscribeValue, o.subscribeValue))) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The raw List cast does not check that the elements are strings. Unknown tags are ignored and
     * this is returned.
     */
    public final SubscribeQueryRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUBSCRIBETYPELIST:
                this.subscribeTypeList = immutableCopyOf((List) value);
                break;
            case TAG_SUBSCRIBEVALUE:
                this.subscribeValue = (String) value;
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null list contributes 1 and a null string 0, so a fresh message hashes to 1*37+0 =
            // 37. An empty list also hashes to 1 under List.hashCode, so a null list and an empty
            // list give the same hash.
            hashCode = ((this.subscribeTypeList != null ? this.subscribeTypeList.hashCode() : 1) * 37
                    + (this.subscribeValue != null ? this.subscribeValue.hashCode() : 0));
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
