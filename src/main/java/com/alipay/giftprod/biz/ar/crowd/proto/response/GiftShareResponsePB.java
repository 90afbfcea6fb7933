/*
 * Wire protobuf message for the gift-share reply: a boolean success flag at tag 1, a result code,
 * description and view at tags 2 to 4, and five further strings at tags 5 to 9. The DEFAULT_
 * constants give false and empty strings for unset fields. It follows the same scheme as the
 * request message: the copy constructor clones another instance, fillTagValue sets one field by
 * tag, and equals and a cached hashCode cover all nine fields. There is no repeated field, so
 * copying assigns every field directly.
 */
package com.alipay.giftprod.biz.ar.crowd.proto.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GiftShareResponsePB extends Message {

    public static final String DEFAULT_CHATMOCKFEED = "";

    public static final String DEFAULT_COMMUNITYMOCKFEED = "";

    public static final String DEFAULT_DYNAMICMOCKFEED = "";

    public static final String DEFAULT_FOLLOWACTION = "";

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_RESULTDESC = "";

    public static final String DEFAULT_RESULTVIEW = "";

    public static final String DEFAULT_SHARESOURCE = "";

    public static final int TAG_CHATMOCKFEED = 5;

    public static final int TAG_COMMUNITYMOCKFEED = 6;

    public static final int TAG_DYNAMICMOCKFEED = 7;

    public static final int TAG_FOLLOWACTION = 9;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTDESC = 3;

    public static final int TAG_RESULTVIEW = 4;

    public static final int TAG_SHARESOURCE = 8;

    public static final int TAG_SUCCESS = 1;

    /**
     * Boxed false is the value an unset success flag stands for.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String chatMockFeed;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String communityMockFeed;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String dynamicMockFeed;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String shareSource;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String followAction;

    public GiftShareResponsePB() {
    }

    public GiftShareResponsePB(GiftShareResponsePB other) {
        super(other);
        // A null source leaves every field null after the base constructor runs.
        if (other == null) return;
        this.success = other.success;
        this.resultCode = other.resultCode;
        this.resultDesc = other.resultDesc;
        this.resultView = other.resultView;
        this.chatMockFeed = other.chatMockFeed;
        this.communityMockFeed = other.communityMockFeed;
        this.dynamicMockFeed = other.dynamicMockFeed;
        this.shareSource = other.shareSource;
        this.followAction = other.followAction;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        // The class is final, so instanceof here means exactly this type and also rejects null.
        if (!(other instanceof GiftShareResponsePB)) return false;
        GiftShareResponsePB o = (GiftShareResponsePB) other;
        // All nine fields are compared pairwise with the inherited null-aware helper, in tag
        // order.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.chatMockFeed, o.chatMockFeed) && equals(this.communityMockFeed, o.communityMockFeed) && equals(this.dynamicMockFeed, o.dynamicMockFeed) && equals(this.shareSource, o.shareSource) && equals(this.followAction, o.followAction);
    }

    /**
     * Assigns the field for a tag and returns this for chaining; an unknown tag is ignored. A
     * value of the wrong Java type throws ClassCastException at the cast.
     */
    public final GiftShareResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.chatMockFeed = (String) value;
                break;
            case 6:
                this.communityMockFeed = (String) value;
                break;
            case 7:
                this.dynamicMockFeed = (String) value;
                break;
            case 8:
                this.shareSource = (String) value;
                break;
            case 9:
                this.followAction = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means no hash is cached yet, and changing a field after the first call does not
        // update the cached value.
        int result = this.hashCode;
        if (result == 0) {
            // For example, with success TRUE and all else null, the result is Boolean.TRUE's hash
            // of 1231, then multiplied by 37 eight times, with the int arithmetic wrapping on
            // overflow.
            result = (this.success != null) ? this.success.hashCode() : 0;
            result = result * 37 + ((this.resultCode != null) ? this.resultCode.hashCode() : 0);
            result = result * 37 + ((this.resultDesc != null) ? this.resultDesc.hashCode() : 0);
            result = result * 37 + ((this.resultView != null) ? this.resultView.hashCode() : 0);
            result = result * 37 + ((this.chatMockFeed != null) ? this.chatMockFeed.hashCode() : 0);
            result = result * 37 + ((this.communityMockFeed != null) ? this.communityMockFeed.hashCode() : 0);
            result = result * 37 + ((this.dynamicMockFeed != null) ? this.dynamicMockFeed.hashCode() : 0);
            result = result * 37 + ((this.shareSource != null) ? this.shareSource.hashCode() : 0);
            result = result * 37 + ((this.followAction != null) ? this.followAction.hashCode() : 0);
            // Caches the computed hash in the inherited field.
            this.hashCode = result;
        }
        return result;
    }
}
