/*
 * Holds the reply to a dynamic message request as a Wire protobuf message: three repeated fields
 * (messagePayloadList, messageActionList and recallBroadIdList), a success flag, an int result
 * code and a text message. The message is filled one tag at a time through fillTagValue, which
 * returns the same instance so calls can chain, or copied in full by the copy constructor. equals
 * and hashCode walk the six fields in declaration order. hashCode stores its result in the
 * inherited hashCode field, so fields should be settled before the first hash is taken.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 动态消息返回结果
 */
public final class DynamicMsgResult extends Message {

    /**
     * The tag constants match the ProtoField tag values and the fillTagValue cases, so changing
     * one number means changing it in all three places.
     */
    public static final int TAG_MESSAGEPAYLOADLIST = 1;

    public static final int TAG_MESSAGEACTIONLIST = 2;

    public static final int TAG_RECALLBROADIDLIST = 3;

    public static final int TAG_SUCCESS = 4;

    public static final int TAG_RESULTCODE = 5;

    public static final int TAG_RESULTMSG = 6;

    public static final List<MessagePayload> DEFAULT_MESSAGEPAYLOADLIST = Collections.emptyList();

    public static final List<MessageAction> DEFAULT_MESSAGEACTIONLIST = Collections.emptyList();

    public static final List<String> DEFAULT_RECALLBROADIDLIST = Collections.emptyList();

    public static final Boolean DEFAULT_SUCCESS = false;

    /**
     * The code default here is 200 while the success default is false. Nothing in this class
     * assigns these defaults, so an unset field stays null.
     */
    public static final Integer DEFAULT_RESULTCODE = 200;

    public static final String DEFAULT_RESULTMSG = "";

    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<MessagePayload> messagePayloadList;

    @ProtoField(tag = 2, label = Label.REPEATED)
    public List<MessageAction> messageActionList;

    @ProtoField(tag = 3, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> recallBroadIdList;

    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String resultMsg;

    public DynamicMsgResult() {
    }

    public DynamicMsgResult(DynamicMsgResult other) {
        super(other);
        if (other == null)
            return;
        // Lists pass through copyOf. The Boolean, Integer and String fields are assigned directly
        // because those types are immutable.
        this.messagePayloadList = copyOf(other.messagePayloadList);
        this.messageActionList = copyOf(other.messageActionList);
        this.recallBroadIdList = copyOf(other.recallBroadIdList);
        this.success = other.success;
        this.resultCode = other.resultCode;
        this.resultMsg = other.resultMsg;
    }

    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof DynamicMsgResult))
            return false;
        DynamicMsgResult other = (DynamicMsgResult)o;
        return (equals(this.messagePayloadList, other.messagePayloadList)) && (equals(this.messageActionList, other.messageActionList)) && (equals(this.recallBroadIdList, other.recallBroadIdList)) && (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultMsg, other.resultMsg));
    }

    public final DynamicMsgResult fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                // Repeated values are wrapped by immutableCopyOf. A value of the wrong type throws
                // ClassCastException, and a tag outside 1 to 6 falls through the switch and
                // changes nothing.
                this.messagePayloadList = immutableCopyOf((List)value);
                break;
            case 2:
                this.messageActionList = immutableCopyOf((List)value);
                break;
            case 3:
                this.recallBroadIdList = immutableCopyOf((List)value);
                break;
            case 4:
                this.success = (Boolean)value;
                break;
            case 5:
                this.resultCode = (Integer)value;
                break;
            case 6:
                this.resultMsg = (String)value;
        }
        return this;
    }

    public final int hashCode() {
        int result = this.hashCode;
        // A cached 0 means the hash has not been computed yet. Example: with all six fields null,
        // the value runs 1, 38, 1407, then 52059, 1926183 and 71268771. Three empty lists give the
        // same value, because an empty list hashes to 1.
        if (result == 0) {
            result = this.messagePayloadList != null ? this.messagePayloadList.hashCode() : 1;
            result = result * 37 + (this.messageActionList != null ? this.messageActionList.hashCode() : 1);
            result = result * 37 + (this.recallBroadIdList != null ? this.recallBroadIdList.hashCode() : 1);
            result = result * 37 + (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
