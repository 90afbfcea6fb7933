/*
 * Holds a protobuf result with a repeated list of PublicAccountInfo entries, a success flag, a
 * numeric result code and a message text. Fields are set either by the copy constructor or one tag
 * at a time through fillTagValue. equals and hashCode both read all four fields, so two results
 * are equal only when every field matches.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RecommendResult extends Message {

    /**
     * This is a repeated field: fillTagValue stores it through Message.immutableCopyOf, while the
     * copy constructor uses Message.copyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<PublicAccountInfo> publicAccountInfos;

    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultMsg;

    public static final int TAG_PUBLICACCOUNTINFOS = 1;
    public static final int TAG_SUCCESS = 2;
    public static final int TAG_RESULTCODE = 3;
    public static final int TAG_RESULTMSG = 4;

    /**
     * Nothing in this class assigns the DEFAULT_ constants to the fields, so a message built with
     * the no-argument constructor starts with every field null.
     */
    public static final List<PublicAccountInfo> DEFAULT_PUBLICACCOUNTINFOS = Collections.emptyList();
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 200;
    public static final String DEFAULT_RESULTMSG = "";

    public RecommendResult() {
    }

    public RecommendResult(final RecommendResult message) {
        super(message);
        if (message != null) {
            this.publicAccountInfos = Message.copyOf(message.publicAccountInfos);
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultMsg = message.resultMsg;
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecommendResult)) {
            return false;
        }
        RecommendResult o = (RecommendResult) obj;
        return equals(this.publicAccountInfos, o.publicAccountInfos)
                && equals(this.success, o.success) && equals(this.resultCode, o.resultCode)
                && equals(this.resultMsg, o.resultMsg);
    }

    /**
     * Sets the one field chosen by its wire tag and returns this, so calls can be chained. An
     * unknown tag is ignored, and a value of the wrong type fails the cast with a
     * ClassCastException.
     */
    public final RecommendResult fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_PUBLICACCOUNTINFOS:
                this.publicAccountInfos = Message.immutableCopyOf((List<PublicAccountInfo>) value);
                break;
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (Integer) value;
                break;
            case TAG_RESULTMSG:
                this.resultMsg = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so fields
        // changed after the first call are not reflected. A null list seeds 1, so an all-null
        // message gives 1*37*37*37 = 50653.
        int result = hashCode;
        if (result == 0) {
            result = (this.publicAccountInfos != null ? this.publicAccountInfos.hashCode() : 1);
            result = result * 37 + (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
