/*
 * Wire protobuf message carrying a gift-share request, with eleven optional fields bound by
 * @ProtoField to tags 1 to 11. The TAG_ constants mirror those numbers, and the DEFAULT_ constants
 * give the empty string, empty list or zero that stand in for an unset field. fillTagValue writes
 * one field chosen by its tag, and the copy constructor clones another instance. equals and
 * hashCode both walk all eleven fields in tag order, and hashCode caches its result in the
 * inherited hashCode field.
 */
package com.alipay.giftprod.biz.ar.crowd.proto.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GiftShareRequestPB extends Message {

    public static final String DEFAULT_CHANNELNAME = "";

    public static final String DEFAULT_COMMUNITYFACADEID = "";

    public static final String DEFAULT_CONTENT = "";

    public static final String DEFAULT_CROWNO = "";

    public static final String DEFAULT_DYNAMICFACADEID = "";

    public static final String DEFAULT_GROUPID = "";

    public static final String DEFAULT_RECEIVERUSERTYPE = "";

    public static final String DEFAULT_SHAREFROM = "";

    public static final String DEFAULT_SHARETARGET = "";

    public static final int TAG_CHANNELNAME = 10;

    public static final int TAG_COMMUNITYFACADEID = 4;

    public static final int TAG_CONTENT = 8;

    public static final int TAG_CROWNO = 1;

    public static final int TAG_DYNAMICFACADEID = 5;

    public static final int TAG_GROUPID = 3;

    public static final int TAG_MSGLEVEL = 7;

    public static final int TAG_RECEIVERUSERTYPE = 9;

    public static final int TAG_SHAREFROM = 11;

    public static final int TAG_SHARETARGET = 6;

    public static final int TAG_USERIDS = 2;

    /**
     * Default for the repeated userIds field is an immutable empty list, so callers must not add
     * to it.
     */
    public static final List<String> DEFAULT_USERIDS = Collections.emptyList();

    /**
     * Boxed zero is the default for msgLevel, the only integer field.
     */
    public static final Integer DEFAULT_MSGLEVEL = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String crowNo;

    /**
     * Repeated tag 2 holds many strings in list order, unlike the single-valued string fields
     * around it.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> userIds;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String groupId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String communityFacadeId;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String dynamicFacadeId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String shareTarget;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer msgLevel;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String content;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String receiverUserType;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String channelName;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String shareFrom;

    public GiftShareRequestPB() {
    }

    /**
     * Builds a field-by-field copy of another message; userIds goes through Message.copyOf, while
     * the string and Integer fields are assigned directly.
     */
    public GiftShareRequestPB(GiftShareRequestPB other) {
        super(other);
        // With a null source, only the base constructor runs and every field here stays null.
        if (other == null) return;
        this.crowNo = other.crowNo;
        this.userIds = Message.<String>copyOf(other.userIds);
        this.groupId = other.groupId;
        this.communityFacadeId = other.communityFacadeId;
        this.dynamicFacadeId = other.dynamicFacadeId;
        this.shareTarget = other.shareTarget;
        this.msgLevel = other.msgLevel;
        this.content = other.content;
        this.receiverUserType = other.receiverUserType;
        this.channelName = other.channelName;
        this.shareFrom = other.shareFrom;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        // The class is final, so this instanceof test accepts only this exact type, and it also
        // rejects null.
        if (!(other instanceof GiftShareRequestPB)) return false;
        GiftShareRequestPB o = (GiftShareRequestPB) other;
        // Each field is compared with the inherited two-argument equals helper, in the same order
        // as hashCode, so equal messages agree on every one of the eleven fields.
        return equals(this.crowNo, o.crowNo) && equals(this.userIds, o.userIds) && equals(this.groupId, o.groupId) && equals(this.communityFacadeId, o.communityFacadeId) && equals(this.dynamicFacadeId, o.dynamicFacadeId) && equals(this.shareTarget, o.shareTarget) && equals(this.msgLevel, o.msgLevel) && equals(this.content, o.content) && equals(this.receiverUserType, o.receiverUserType) && equals(this.channelName, o.channelName) && equals(this.shareFrom, o.shareFrom);
    }

    /**
     * Sets the field for one tag number and returns this so calls can chain; a tag outside 1 to 11
     * matches no case and changes nothing. The value must already have the field's Java type or
     * the cast throws ClassCastException. The cached hash is not cleared here.
     */
    public final GiftShareRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.crowNo = (String) value;
                break;
            case 2:
                // The repeated tag takes a whole List at once, stored through immutableCopyOf
                // rather than by plain assignment; the unchecked cast does not check the element
                // types.
                this.userIds = immutableCopyOf((List<String>) value);
                break;
            case 3:
                this.groupId = (String) value;
                break;
            case 4:
                this.communityFacadeId = (String) value;
                break;
            case 5:
                this.dynamicFacadeId = (String) value;
                break;
            case 6:
                this.shareTarget = (String) value;
                break;
            case 7:
                // A null Integer is accepted and leaves msgLevel unset.
                this.msgLevel = (Integer) value;
                break;
            case 8:
                this.content = (String) value;
                break;
            case 9:
                this.receiverUserType = (String) value;
                break;
            case 10:
                this.channelName = (String) value;
                break;
            case 11:
                this.shareFrom = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero marks the cached hash as not yet computed, so a message whose fields hash to
        // exactly zero is recomputed on every call. The hash should be taken only after the fields
        // are final, because later writes do not refresh it.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.crowNo != null) ? this.crowNo.hashCode() : 0;
            // A null userIds adds 1 rather than 0. With every field null, the result is 1
            // multiplied by 37 nine times, and because that product is odd it is never zero.
            result = result * 37 + ((this.userIds != null) ? this.userIds.hashCode() : 1);
            result = result * 37 + ((this.groupId != null) ? this.groupId.hashCode() : 0);
            result = result * 37 + ((this.communityFacadeId != null) ? this.communityFacadeId.hashCode() : 0);
            result = result * 37 + ((this.dynamicFacadeId != null) ? this.dynamicFacadeId.hashCode() : 0);
            result = result * 37 + ((this.shareTarget != null) ? this.shareTarget.hashCode() : 0);
            result = result * 37 + ((this.msgLevel != null) ? this.msgLevel.hashCode() : 0);
            result = result * 37 + ((this.content != null) ? this.content.hashCode() : 0);
            result = result * 37 + ((this.receiverUserType != null) ? this.receiverUserType.hashCode() : 0);
            result = result * 37 + ((this.channelName != null) ? this.channelName.hashCode() : 0);
            result = result * 37 + ((this.shareFrom != null) ? this.shareFrom.hashCode() : 0);
            // Stores the result so later calls skip the eleven-field walk.
            this.hashCode = result;
        }
        return result;
    }
}
