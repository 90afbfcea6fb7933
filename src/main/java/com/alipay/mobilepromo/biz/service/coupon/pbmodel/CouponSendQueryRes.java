/*
 * Response message with six tagged fields: a success flag, a result code and description, a nested
 * Merchant, a fee and an extInfo string. Decoding sets the fields one tag at a time through
 * fillTagValue, and the copy constructor duplicates only the top level. equals and hashCode cover
 * all six fields, handling the merchant through its own equals and hashCode. After the first
 * nonzero result, the hash is cached in the inherited hashCode field. Adding a field means
 * updating its TAG_ constant, annotation, switch case, copy line, equals term and hash step
 * together.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CouponSendQueryRes extends Message {
    public static final String DEFAULT_EXTINFO = "";
    public static final String DEFAULT_FEE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    /**
     * Nothing in this class assigns these DEFAULT_ constants to the fields, so a fresh or decoded
     * message keeps success null until tag 1 arrives.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final int TAG_EXTINFO = 6;
    public static final int TAG_FEE = 5;
    public static final int TAG_MERCHANT = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String extInfo;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String fee;
    /**
     * Unlike the scalar fields, this annotation gives no type, because the value is a nested
     * Merchant message rather than a string or bool.
     */
    @ProtoField(tag = 4)
    public Merchant merchant;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * Shallow copy; the merchant instance is shared between both messages.
     */
    public CouponSendQueryRes(CouponSendQueryRes other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.merchant = other.merchant;
            this.fee = other.fee;
            this.extInfo = other.extInfo;
        }
    }

    /**
     * The tag-to-field mapping here must agree with the TAG_ constants and the annotations; tag 4
     * expects a Merchant instance.
     */
    public final CouponSendQueryRes fillTagValue(int tag, Object value) {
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
                // A null value simply clears the field; a non-null value of another class throws
                // ClassCastException.
                this.merchant = (Merchant) value;
                break;
            case 5:
                this.fee = (String) value;
                break;
            case 6:
                this.extInfo = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CouponSendQueryRes)) {
            return false;
        }
        CouponSendQueryRes other = (CouponSendQueryRes) obj;
        // Merchant is compared through its own equals, so nested field differences make the two
        // responses unequal.
        if (!equals(this.success, other.success) || !equals(this.resultCode, other.resultCode) || !equals(this.resultDesc, other.resultDesc) || !equals(this.merchant, other.merchant) || !equals(this.fee, other.fee) || !equals(this.extInfo, other.extInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Hash combines the fields in tag order 1 to 6, multiplying by 37 each step. It uses
     * merchant's own cached hash, so changing the merchant after hashing leaves both values stale.
     */
    public final int hashCode() {
        int hashCode;
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            if (this.success != null) {
                hashCode = this.success.hashCode();
            } else {
                hashCode = 0;
            }
            // Worked case: with success FALSE (Boolean hash 1237) and resultCode null, result2 is
            // 1237*37 + 0 = 45769.
            int result2 = (hashCode * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            int result3 = (result2 * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            // Calling merchant.hashCode() also fills the Merchant's own cache as a side effect.
            int result4 = (result3 * 37) + (this.merchant != null ? this.merchant.hashCode() : 0);
            int result5 = (result4 * 37) + (this.fee != null ? this.fee.hashCode() : 0);
            if (this.extInfo != null) {
                i = this.extInfo.hashCode();
            }
            // Overflow in these multiply-and-add steps wraps around silently rather than failing.
            result = (result5 * 37) + i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Every field starts null here, success included, so the new message equals any other message
     * whose fields are all null.
     */
    public CouponSendQueryRes() {
    }
}
