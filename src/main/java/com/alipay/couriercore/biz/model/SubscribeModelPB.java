/*
 * Describes one subscription entry as a Wire protobuf message with a type string, a value string
 * and a boolean flag on tags 1, 2 and 3. Instances appear as list elements in MsgSubscribeResultPB
 * and SubscribeStatusSyncRequestPB. The copy constructor, fillTagValue, equals and hashCode each
 * handle these three fields, and hashCode caches its result in the inherited field.
 */
package com.alipay.couriercore.biz.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SubscribeModelPB extends Message {
    /**
     * None of these defaults is assigned, so each field starts null. The tags are not declared in
     * numeric order: subscribe is 3, subscribeType is 1 and subscribeValue is 2.
     */
    public static final Boolean DEFAULT_SUBSCRIBE = false;
    public static final int TAG_SUBSCRIBE = 3;
    public static final int TAG_SUBSCRIBETYPE = 1;
    public static final int TAG_SUBSCRIBEVALUE = 2;
    public static final String DEFAULT_SUBSCRIBETYPE = "";
    public static final String DEFAULT_SUBSCRIBEVALUE = "";

    @ProtoField(tag = TAG_SUBSCRIBETYPE, type = Message.Datatype.STRING)
    public String subscribeType;
    @ProtoField(tag = TAG_SUBSCRIBEVALUE, type = Message.Datatype.STRING)
    public String subscribeValue;
    @ProtoField(tag = TAG_SUBSCRIBE, type = Message.Datatype.BOOL)
    public Boolean subscribe;

    public SubscribeModelPB() {
    }

    /**
     * String and Boolean are immutable, so plain assignment is enough to copy all three fields; a
     * null argument leaves them null.
     */
    public SubscribeModelPB(SubscribeModelPB builder) {
        super(builder);
        if (builder != null) {
            this.subscribeType = builder.subscribeType;
            this.subscribeValue = builder.subscribeValue;
            this.subscribe = builder.subscribe;
        }
    }

    @Override
    public final boolean equals(Object that) {
        boolean result = true;
        if (that != this) {
            if (!(that instanceof SubscribeModelPB)) {
                result = false;
            } else {
                SubscribeModelPB o = (SubscribeModelPB) that;
                // Compares type, then value, then flag, stopping at the first mismatch; a null
                // argument already failed instanceof above and yields false.
                if (!(this.equals(this.subscribeType, o.subscribeType))) {
                    result = false;
                } else {
                    if (!(this.equals(this.subscribeValue, o.subscribeValue))) {
                        result = false;
                    } else {
                        if (!(this.equals(this.subscribe, o.subscribe))) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unknown tags are ignored, and a value of the wrong class throws ClassCastException. Returns
     * this so calls can be chained.
     */
    public final SubscribeModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUBSCRIBETYPE:
                this.subscribeType = (String) value;
                break;
            case TAG_SUBSCRIBEVALUE:
                this.subscribeValue = (String) value;
                break;
            case TAG_SUBSCRIBE:
                this.subscribe = (Boolean) value;
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // With every field null the hash is 0, which reads as not yet cached, so that case is
        // recomputed on each call.
        if (hashCode == 0) {
            // For example, null type and value with subscribe true give (0*37+0)*37 +
            // Boolean.TRUE.hashCode() = 1231.
            hashCode = ((((this.subscribeType != null ? this.subscribeType.hashCode() : 0) * 37
                    + (this.subscribeValue != null ? this.subscribeValue.hashCode() : 0)) * 37)
                    + (this.subscribe != null ? this.subscribe.hashCode() : 0));
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
