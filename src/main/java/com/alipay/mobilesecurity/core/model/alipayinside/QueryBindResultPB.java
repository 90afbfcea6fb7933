/*
 * Defines a Wire message of seven tagged fields: a success flag, three strings, and three nested
 * messages of types KeyFactorPB, BindUserInfoPB and DeviceInfoPB. The fields are declared out of
 * tag order. The copy constructor, equals, fillTagValue and hashCode all walk them by tag number
 * from 1 to 7, and the hash is cached on the instance after it is first computed.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QueryBindResultPB extends Message {

    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_STATUS = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    /**
     * These numbers must equal the tags in the field annotations, because fillTagValue switches on
     * bare literals 1 to 7 rather than on these constants.
     */
    public static final int TAG_BINDUSERINFO = 6;
    public static final int TAG_DEVICEINFO = 7;
    public static final int TAG_KEYFACTOR = 5;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_STATUS = 4;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 6)
    public BindUserInfoPB bindUserInfo;
    @ProtoField(tag = 7)
    public DeviceInfoPB deviceInfo;
    @ProtoField(tag = 5)
    public KeyFactorPB keyFactor;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String status;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public QueryBindResultPB() {

    }

    /**
     * Copies the seven fields by reference, so the three nested message objects are shared with
     * result; a null result leaves the fields null.
     */
    public QueryBindResultPB(QueryBindResultPB result) {
        super(result);
        if (result != null) {
            this.success = result.success;
            this.resultCode = result.resultCode;
            this.message = result.message;
            this.status = result.status;
            this.keyFactor = result.keyFactor;
            this.bindUserInfo = result.bindUserInfo;
            this.deviceInfo = result.deviceInfo;
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QueryBindResultPB)) {
            return false;
        }
        QueryBindResultPB equals = (QueryBindResultPB) o;

        return equals(this.success, equals.success) && equals(this.resultCode, equals.resultCode) && equals(this.message, equals.message) && equals(this.status, equals.status) && equals(this.keyFactor, equals.keyFactor) && equals(this.bindUserInfo, equals.bindUserInfo) && equals(this.deviceInfo, equals.deviceInfo);
    }

    /**
     * Each case casts value to the field's type, so passing a String for tag 5 throws
     * ClassCastException; tags outside 1 to 7 fall to default and change nothing.
     */
    public final QueryBindResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.message = (String) value;
                break;
            case 4:
                this.status = (String) value;
                break;
            case 5:
                this.keyFactor = (KeyFactorPB) value;
                break;
            case 6:
                this.bindUserInfo = (BindUserInfoPB) value;
                break;
            case 7:
                this.deviceInfo = (DeviceInfoPB) value;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Folds the fields in tag order as acc * 37 + h, with null as 0 and each nested message
     * contributing its own hashCode. With only deviceInfo set, the result is just that message's
     * hash, since each earlier term is 0 times a power of 37. With every field null the result is
     * 0, which the cache treats as unset, so it is recomputed on each call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {

            i = this.success != null ? this.success.hashCode() : 0;

            int i2 = i * 37;
            i = this.resultCode != null ? this.resultCode.hashCode() : 0;

            i = (i2 + i) * 37;
            i2 = this.message != null ? this.message.hashCode() : 0;

            i2 = (i + i2) * 37;
            i = this.status != null ? this.status.hashCode() : 0;

            i = (i2 + i) * 37;
            i2 = this.keyFactor != null ? this.keyFactor.hashCode() : 0;

            i2 = (i + i2) * 37;
            i = this.bindUserInfo != null ? this.bindUserInfo.hashCode() : 0;

            // The last step adds deviceInfo's hash without a further multiply, so tag 7 enters
            // with weight 1 and tag 1 with weight 37^6.
            i = ((i2 + i) * 37) + (this.deviceInfo != null ? this.deviceInfo.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
