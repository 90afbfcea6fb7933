/*
 * Holds one payment channel entry as a Wire protobuf message with sixteen public fields, each
 * bound by its @ProtoField annotation to a wire tag that repeats the matching TAG_ constant.
 * Values arrive by direct field writes, by the copy constructor, or one tag at a time through
 * fillTagValue, whose switch uses the same tag numbers. equals and hashCode read the same sixteen
 * fields, so two messages that compare equal also hash equally. hashCode caches its result in the
 * hashCode field inherited from Message, so fields should be settled before it is first called.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PayChannelModel extends Message
{
    /**
     * Default values are declared per field, but the fields below are not initialised from them,
     * so a freshly built message holds null in every field.
     */
    public static final String DEFAULT_ASSIGNEDCHANNEL = "";
    public static final String DEFAULT_BARCODEINDEX = "";
    public static final String DEFAULT_CARDNO = "";
    public static final String DEFAULT_CARDTYPE = "";
    public static final String DEFAULT_CHANNELFULLNAME = "";
    public static final String DEFAULT_CHANNELINDEX = "";
    public static final String DEFAULT_CHANNELNAME = "";
    public static final String DEFAULT_DETAIL = "";
    public static final String DEFAULT_CHANNELTYPE = "";
    public static final String DEFAULT_INSTID = "";
    public static final String DEFAULT_PREFIXNAME = "";
    public static final String DEFAULT_SIGNID = "";
    public static final String DEFAULT_SUFFIXNAME = "";
    public static final int TAG_ASSIGNEDCHANNEL = 9;
    public static final int TAG_BARCODEINDEX = 6;
    public static final int TAG_CARDNO = 5;
    public static final int TAG_CARDTYPE = 13;
    public static final int TAG_CHANNELDISABLE = 14;
    public static final int TAG_CHANNELFULLNAME = 16;
    public static final int TAG_CHANNELINDEX = 10;
    public static final int TAG_CHANNELNAME = 4;
    public static final int TAG_CHANNELTYPE = 8;
    public static final int TAG_DETAIL = 15;
    public static final int TAG_ENABLE = 11;
    public static final int TAG_INDEX = 1;
    public static final int TAG_INSTID = 12;
    public static final int TAG_PREFIXNAME = 2;
    public static final int TAG_SIGNID = 7;
    public static final int TAG_SUFFIXNAME = 3;
    /**
     * The int and the two Boolean defaults are boxed objects, matching the boxed field types, so a
     * null field can be told apart from 0 or false.
     */
    public static final Integer DEFAULT_INDEX = 0;
    public static final Boolean DEFAULT_ENABLE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_CHANNELDISABLE = Boolean.valueOf(false);
    
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String assignedChannel;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String barCodeIndex;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String cardNo;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String cardType;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String channelFullName;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String channelIndex;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String channelName;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String channelType;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String detail;
    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public Boolean enable;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String instId;
    /**
     * index is the only INT32 field; its declaration order here does not follow tag order, so rely
     * on the tag numbers, not on field position.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer index;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String prefixName;
    @ProtoField(tag = 14, type = Message.Datatype.BOOL)
    public Boolean channelDisable;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String signId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String suffixName;


    /**
     * Leaves every field null; callers fill them afterwards.
     */
    public PayChannelModel(){}
    
    /**
     * Copies every field by reference; a null argument returns right after super(model), leaving
     * an empty message.
     */
    public PayChannelModel(PayChannelModel model)
    {
        super(model);
        if (model == null) {
            return;
        }
        this.index = model.index;
        this.prefixName = model.prefixName;
        this.suffixName = model.suffixName;
        this.channelName = model.channelName;
        this.cardNo = model.cardNo;
        this.barCodeIndex = model.barCodeIndex;
        this.signId = model.signId;
        this.channelType = model.channelType;
        this.assignedChannel = model.assignedChannel;
        this.channelIndex = model.channelIndex;
        this.enable = model.enable;
        this.instId = model.instId;
        this.cardType = model.cardType;
        this.channelDisable = model.channelDisable;
        this.detail = model.detail;
        this.channelFullName = model.channelFullName;
    }
    
    /**
     * Checks identity first, then type (null fails instanceof), then all sixteen fields in tag
     * order with the inherited two-argument equals; the first mismatch ends the chain.
     */
    public final boolean equals(Object obj)
    {
        if (obj == this){
            return true;
        }else if (!(obj instanceof PayChannelModel)){
            return false;
        }else{
            PayChannelModel other = (PayChannelModel)obj;
            if ((equals(this.index, other.index)) && (equals(this.prefixName, other.prefixName)) && (equals(this.suffixName, other.suffixName)) && (equals(this.channelName, other.channelName)) && (equals(this.cardNo, other.cardNo)) && (equals(this.barCodeIndex, other.barCodeIndex)) && (equals(this.signId, other.signId)) && (equals(this.channelType, other.channelType)) && (equals(this.assignedChannel, other.assignedChannel)) && (equals(this.channelIndex, other.channelIndex)) && (equals(this.enable, other.enable)) && (equals(this.instId, other.instId)) && (equals(this.cardType, other.cardType)) && (equals(this.channelDisable, other.channelDisable)) && (equals(this.detail, other.detail)) && (equals(this.channelFullName, other.channelFullName)))
                return true;
            else{
                return false;
            }
        }
    }


    /**
     * Sets the one field bound to tag and returns this so calls can be chained, e.g.
     * fillTagValue(4, "x").fillTagValue(11, true). The value is cast to the field's type, so a
     * wrong type throws ClassCastException, and a tag outside 1 to 16 changes nothing.
     */
    public final PayChannelModel fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        case 1:
            this.index = ((Integer)value);
            break;
        case 2:
            this.prefixName = ((String)value);
            break;
        case 3:
            this.suffixName = ((String)value);
            break;
        case 4:
            this.channelName = ((String)value);
            break;
        case 5:
            this.cardNo = ((String)value);
            break;
        case 6:
            this.barCodeIndex = ((String)value);
            break;
        case 7:
            this.signId = ((String)value);
            break;
        case 8:
            this.channelType = ((String)value);
            break;
        case 9:
            this.assignedChannel = ((String)value);
            break;
        case 10:
            this.channelIndex = ((String)value);
            break;
        case 11:
            this.enable = ((Boolean)value);
            break;
        case 12:
            this.instId = ((String)value);
            break;
        case 13:
            this.cardType = ((String)value);
            break;
        case 14:
            this.channelDisable = ((Boolean)value);
            break;
        case 15:
            this.detail = ((String)value);
            break;
        // Tag 16 is the last case, so running on into default afterwards has no further effect.
        case 16:
            this.channelFullName = ((String)value);
        default:
        }
        return this;
    }


    /**
     * Folds the fields in tag order, multiplying the running total by 37 before adding each next
     * field and counting a null as 0; int overflow wraps silently.
     */
    public final int hashCode()
    {
        // 0 marks "not yet computed", so a message whose hash really is 0, such as one with all
        // fields null, recomputes on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0)
        {
            int h1 = 37 * (this.index != null ? this.index.hashCode() : 0);
            int h2 = 37 * (h1 + (this.prefixName != null ? this.prefixName.hashCode() : 0));
            int h3 = 37 * (h2 + (this.suffixName != null ? this.suffixName.hashCode() : 0));
            int h4 = 37 * (h3 + (this.channelName != null ? this.channelName.hashCode() : 0));
            int h5 = 37 * (h4 + (this.cardNo != null ? this.cardNo.hashCode() : 0));
            int h6 = 37 * (h5 + (this.barCodeIndex != null ? this.barCodeIndex.hashCode() : 0));
            int h7 = 37 * (h6 + (this.signId != null ? this.signId.hashCode() : 0));
            int h8 = 37 * (h7 + (this.channelType != null ? this.channelType.hashCode() : 0));
            int h9 = 37 * (h8 + (this.assignedChannel != null ? this.assignedChannel.hashCode() : 0));
            int h10 = 37 * (h9 + (this.channelIndex != null ? this.channelIndex.hashCode() : 0));
            int h11 = 37 * (h10 + (this.enable != null ? this.enable.hashCode() : 0));
            int h12 = 37 * (h11 + (this.instId != null ? this.instId.hashCode() : 0));
            int h13 = 37 * (h12 + (this.cardType != null ? this.cardType.hashCode() : 0));
            int h14 = 37 * (h13 + (this.channelDisable != null ? this.channelDisable.hashCode() : 0));
            int h15 = 37 * (h14 + (this.detail != null ? this.detail.hashCode() : 0));
            // Worked example: with only channelFullName set to "a", every earlier step stays 0 and
            // the result is 97, the hash of "a".
            hashCode = h15 + (this.channelFullName != null ? this.channelFullName.hashCode() : 0);
            // The cached value is not cleared when a public field changes later, so set the fields
            // before the first call.
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
