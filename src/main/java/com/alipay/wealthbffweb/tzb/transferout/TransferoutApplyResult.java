/*
 * Holds the reply to a transfer-out apply call as a Wire protobuf message: an outcome block
 * (success flag, code, description, view text and show type) followed by source and target
 * channels, total and limit amounts each paired with a display text, a day limit and a uuid.
 * Values enter either by direct assignment to the public fields or one tag at a time through
 * fillTagValue, which uses the same tag numbers as the annotations and TAG_ constants. Equality
 * and the cached hash both cover all thirteen fields, so the three numbering schemes must be kept
 * in step when a field is added.
 */
package com.alipay.wealthbffweb.tzb.transferout;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TransferoutApplyResult extends Message {
    /**
     * Neither constructor applies these defaults, so an unset field stays null, and a caller
     * wanting the protobuf default has to fall back to the matching constant itself; the two
     * Channel fields have no default constant.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_DAYLIMIT = "";
    public static final String DEFAULT_LIMITAMOUNT = "";
    public static final String DEFAULT_LIMITAMOUNTTEXT = "";
    public static final String DEFAULT_TOTALAMOUNT = "";
    public static final String DEFAULT_TOTALAMOUNTTEXT = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_FROMCHANNEL = 6;
    public static final int TAG_TOCHANNEL = 7;
    public static final int TAG_TOTALAMOUNT = 8;
    public static final int TAG_TOTALAMOUNTTEXT = 9;
    public static final int TAG_LIMITAMOUNT = 10;
    public static final int TAG_LIMITAMOUNTTEXT = 11;
    public static final int TAG_DAYLIMIT = 12;
    public static final int TAG_UUID = 13;
    /**
     * Fields are declared out of tag order, and only the tag numbers matter for the wire format,
     * not this order.
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String uuid;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String dayLimit;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String limitAmount;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String limitAmountText;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String totalAmount;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String totalAmountText;
    /**
     * No type is given for the two channel fields, unlike every other field, so Wire falls back to
     * its default of a nested message for them.
     */
    @ProtoField(tag = 6)
    public Channel fromChannel;
    @ProtoField(tag = 7)
    public Channel toChannel;

    public TransferoutApplyResult() {
    }

    /**
     * Shallow copy: field references are shared, so both copies point at the same Channel objects;
     * with a null argument only the superclass constructor runs and every field stays null.
     */
    public TransferoutApplyResult(TransferoutApplyResult other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.resultView = other.resultView;
            this.showType = other.showType;
            this.fromChannel = other.fromChannel;
            this.toChannel = other.toChannel;
            this.totalAmount = other.totalAmount;
            this.totalAmountText = other.totalAmountText;
            this.limitAmount = other.limitAmount;
            this.limitAmountText = other.limitAmountText;
            this.dayLimit = other.dayLimit;
            this.uuid = other.uuid;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TransferoutApplyResult)) {
            return false;
        }
        TransferoutApplyResult o = (TransferoutApplyResult) obj;
        // All thirteen fields are compared with the inherited two-argument helper, so two results
        // differing only in, say, totalAmountText are unequal.
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.showType, o.showType) && equals(this.fromChannel, o.fromChannel) && equals(this.toChannel, o.toChannel) && equals(this.totalAmount, o.totalAmount) && equals(this.totalAmountText, o.totalAmountText) && equals(this.limitAmount, o.limitAmount) && equals(this.limitAmountText, o.limitAmountText) && equals(this.dayLimit, o.dayLimit) && equals(this.uuid, o.uuid)) {
            return true;
        }
        return false;
    }

    /**
     * Stores one decoded value by tag number and returns this so calls can chain; a tag with no
     * case is ignored, and a value of the wrong Java type for its tag fails the cast with a
     * ClassCastException.
     */
    public final TransferoutApplyResult fillTagValue(int tag, Object value) {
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
                this.showType = (Integer) value;
                break;
            case 6:
                this.fromChannel = (Channel) value;
                break;
            case 7:
                this.toChannel = (Channel) value;
                break;
            case 8:
                this.totalAmount = (String) value;
                break;
            case 9:
                this.totalAmountText = (String) value;
                break;
            case 10:
                this.limitAmount = (String) value;
                break;
            case 11:
                this.limitAmountText = (String) value;
                break;
            case 12:
                this.dayLimit = (String) value;
                break;
            case 13:
                this.uuid = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message whose hash truly works out to 0 is rehashed on every call; fields should be
        // set before the first call since nothing here clears the cache.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash, null
            // counting as 0, in tag order; with only success set to TRUE the result is 1231 times
            // 37 to the twelfth power, wrapping as int arithmetic does.
            hashCode = ((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            hashCode = hashCode * 37;
            hashCode += this.resultDesc != null ? this.resultDesc.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.resultView != null ? this.resultView.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.showType != null ? this.showType.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.fromChannel != null ? this.fromChannel.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.toChannel != null ? this.toChannel.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.totalAmount != null ? this.totalAmount.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.totalAmountText != null ? this.totalAmountText.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.limitAmount != null ? this.limitAmount.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.limitAmountText != null ? this.limitAmountText.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.dayLimit != null ? this.dayLimit.hashCode() : 0;
            hashCode = (hashCode * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
