/*
 * Holds one message record as a Wire protobuf message with twelve optional fields, eleven strings
 * and one 64-bit integer, each bound to a field number by its @ProtoField annotation. fillTagValue
 * writes a value into the field named by a tag number, and the copy constructor duplicates every
 * field of another instance. equals and hashCode cover all twelve fields in tag order, and
 * hashCode keeps its result in the hashCode field inherited from Message so later calls reuse it.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MessagePayload extends Message
{
    public static final String DEFAULT_MFROM = "";

    public static final String DEFAULT_MTYPE = "";

    public static final String DEFAULT_MSENDTYPE = "";

    public static final String DEFAULT_MSUM = "";

    public static final String DEFAULT_MDATA = "";

    public static final Long DEFAULT_BTIME = 0L;

    public static final String DEFAULT_BMSGID = "";

    public static final String DEFAULT_PUBLICBIZTYPE = "";

    public static final String DEFAULT_LIFETEMPLATEID = "";

    public static final String DEFAULT_CONTENTID = "";

    public static final String DEFAULT_MSGBIZTYPE = "";

    public static final String DEFAULT_MNEWSUM = "";

    public static final int TAG_MFROM = 1;

    public static final int TAG_MTYPE = 2;

    public static final int TAG_MSENDTYPE = 3;

    public static final int TAG_MSUM = 4;

    public static final int TAG_MDATA = 5;

    public static final int TAG_BTIME = 6;

    public static final int TAG_BMSGID = 7;

    public static final int TAG_PUBLICBIZTYPE = 8;

    public static final int TAG_LIFETEMPLATEID = 9;

    public static final int TAG_CONTENTID = 10;

    public static final int TAG_MSGBIZTYPE = 11;

    public static final int TAG_MNEWSUM = 12;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String mFrom;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String mType;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String mSendType;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String mSum;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String mData;

    /**
     * bTime is the only non-string field: it is encoded as protobuf int64 and held as a boxed
     * Long, so an unset value is null rather than 0.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long bTime;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String bMsgId;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String publicBizType;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String lifeTemplateId;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String contentId;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String msgBizType;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String mNewSum;

    public MessagePayload()
    {
    }

    public MessagePayload(MessagePayload message)
    {
        // The super call must come first, so the null check follows it; passing null leaves every
        // field of the new instance null.
        super(message);

        if(message ==null){
            return;
        }

        // Every field is a String or a Long, both immutable, so assigning references gives a copy
        // that shares no mutable state with the source.
        this.mFrom = message.mFrom;

        this.mType = message.mType;

        this.mSendType = message.mSendType;

        this.mSum = message.mSum;

        this.mData = message.mData;

        this.bTime = message.bTime;

        this.bMsgId = message.bMsgId;

        this.publicBizType = message.publicBizType;

        this.lifeTemplateId = message.lifeTemplateId;

        this.contentId = message.contentId;

        this.msgBizType = message.msgBizType;

        this.mNewSum = message.mNewSum;
    }

    public final boolean equals(Object object)
    {
        // Anything that is not a MessagePayload, null included, fails the instanceof test and is
        // unequal. Otherwise the twelve fields are compared in tag order through the inherited
        // equals(Object, Object) helper, and && stops at the first difference.
        if (object == this)
            return true;
        else if (!(object instanceof MessagePayload))
            return false;
        else
        {
            MessagePayload message = (MessagePayload)object;

            boolean b = (equals(mFrom, message.mFrom))
                    &&equals(mType, message.mType)
                    &&equals(mSendType, message.mSendType)
                    &&equals(mSum, message.mSum)
                    &&equals(mData, message.mData)
                    &&equals(bTime, message.bTime)
                    &&equals(bMsgId, message.bMsgId)
                    &&equals(publicBizType, message.publicBizType)
                    &&equals(lifeTemplateId, message.lifeTemplateId)
                    &&equals(contentId, message.contentId)
                    &&equals(msgBizType, message.msgBizType)
                    &&equals(mNewSum, message.mNewSum)
                    ;
            return b;
        }
    }

    public final MessagePayload fillTagValue(int tag, Object value)
    {
        // Sets the one field whose number is tag and returns this. A tag outside 1 to 12 changes
        // nothing. The value is cast to the field's type, so an Integer for tag 6 throws
        // ClassCastException, while null clears the field.
        switch (tag)
        {
            case 1:
                mFrom = ((String) value);
                break;
            case 2:
                mType = ((String) value);
                break;
            case 3:
                mSendType = ((String) value);
                break;
            case 4:
                mSum = ((String) value);
                break;
            case 5:
                mData = ((String) value);
                break;
            case 6:
                bTime = ((Long) value);
                break;
            case 7:
                bMsgId = ((String) value);
                break;
            case 8:
                publicBizType = ((String) value);
                break;
            case 9:
                lifeTemplateId = ((String) value);
                break;
            case 10:
                contentId = ((String) value);
                break;
            case 11:
                msgBizType = ((String) value);
                break;
            case 12:
                mNewSum = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode()
    {
        // A stored 0 means the hash has not been computed yet, so a payload whose hash really is
        // 0, such as one with every field null, is recomputed on each call.
        int i = this.hashCode;
        if (i == 0)
        {
            // Each field's hash is added to 37 times the running total, so mFrom ends up scaled by
            // 37 to the 11th power and mNewSum is added unscaled, with int overflow wrapping. A
            // null field adds 0, so with only mNewSum set the result is mNewSum.hashCode().
            i = 37 * (37 * (37 * (37 * (37 * (37 * (37 * (37 * (37 * (37 * (37 * ((mFrom != null) ? mFrom.hashCode() : 0)
                    + ((mType != null) ? mType.hashCode() : 0))
                    + ((mSendType != null) ? mSendType.hashCode() : 0))
                    + ((mSum != null) ? mSum.hashCode() : 0))
                    + ((mData != null) ? mData.hashCode() : 0))
                    + ((bTime != null) ? bTime.hashCode() : 0))
                    + ((bMsgId != null) ? bMsgId.hashCode() : 0))
                    + ((publicBizType != null) ? publicBizType.hashCode() : 0))
                    + ((lifeTemplateId != null) ? lifeTemplateId.hashCode() : 0))
                    + ((contentId != null) ? contentId.hashCode() : 0))
                    + ((msgBizType != null) ? msgBizType.hashCode() : 0))
                    + ((mNewSum != null) ? mNewSum.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
