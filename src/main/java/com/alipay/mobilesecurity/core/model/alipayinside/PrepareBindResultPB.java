/*
 * Defines a Wire protocol-buffer message with ten tagged fields: two Boolean flags, seven strings
 * and one nested WatchItemPB. Fields are set either by the copy constructor, which takes another
 * instance field for field, or one at a time through fillTagValue, keyed by tag number. equals
 * compares all ten fields in tag order. hashCode folds the fields from success through token into
 * a value cached on the instance.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PrepareBindResultPB extends Message {

    /**
     * The DEFAULT_ constants are separate from the fields, which start null, so a field that was
     * never set reads as null, not as false or an empty string.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_VERIFYID = "";
    public static final Boolean DEFAULT_ISNEEDAUTH = false;
    public static final String DEFAULT_AUTHURL = "";
    public static final String DEFAULT_TOKEN = "";

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_VERIFYID = 4;
    public static final int TAG_ISNEEDAUTH = 5;
    public static final int TAG_AUTHURL = 6;
    public static final int TAG_TOKEN = 7;
    public static final int TAG_BOUNDRESULT = 8;
    public static final int TAG_RESULTSTATUS = 9;
    public static final int TAG_BINDID = 10;

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String verifyId;

    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean isNeedAuth;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String authUrl;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String token;

    /** The watch already bound to the user, when there is one (read by the watch manager page). */
    @ProtoField(tag = 8)
    public WatchItemPB boundResult;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String resultStatus;

    /** The id that bindWatchDevice binds the device under. */
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String bindId;

    /**
     * Leaves the fields null until they are assigned directly or through fillTagValue.
     */
    public PrepareBindResultPB() {

    }

    /**
     * Copies all ten fields by reference, so the nested boundResult object is shared with the
     * source rather than duplicated; a null message leaves the fields null.
     */
    public PrepareBindResultPB(PrepareBindResultPB message) {
        super(message);
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.message = message.message;
            this.verifyId = message.verifyId;
            this.isNeedAuth = message.isNeedAuth;
            this.authUrl = message.authUrl;
            this.token = message.token;
            this.boundResult = message.boundResult;
            this.resultStatus = message.resultStatus;
            this.bindId = message.bindId;
        }
    }

    /**
     * Stores value in the field whose tag matches and returns this so calls can be chained. The
     * cast must fit the field type, so a String passed for tag 1 throws ClassCastException; a tag
     * outside 1 to 10 matches no case and the object comes back unchanged.
     */
    public final PrepareBindResultPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_SUCCESS: {
                this.success = (Boolean) value;
                break;
            }
            case TAG_RESULTCODE: {
                this.resultCode = (String) value;
                break;
            }
            case TAG_MESSAGE: {
                this.message = (String) value;
                break;
            }
            case TAG_VERIFYID: {
                this.verifyId = (String) value;
                break;
            }
            case TAG_ISNEEDAUTH: {
                this.isNeedAuth = (Boolean) value;
                break;
            }
            case TAG_AUTHURL: {
                this.authUrl = (String) value;
                break;
            }
            case TAG_TOKEN: {
                this.token = (String) value;
                break;
            }
            case TAG_BOUNDRESULT: {
                this.boundResult = (WatchItemPB) value;
                break;
            }
            case TAG_RESULTSTATUS: {
                this.resultStatus = (String) value;
                break;
            }
            case TAG_BINDID: {
                this.bindId = (String) value;
                break;
            }
        }
        return this;
    }

    /**
     * Computes the hash once and keeps it in the inherited hashCode field, where 0 means not yet
     * computed, so a result that happens to be 0 is recomputed on each call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {

            // Folds fields in tag order as acc * 37 + h with null as 0, with i and i2 trading
            // roles as accumulator and next field hash. With success = true (Boolean hash 1231)
            // and resultCode = "a" (hash 97), the first step gives 1231 * 37 + 97 = 45644, which
            // is multiplied by 37 again for each later field; int overflow wraps silently.
            i = this.success != null ? this.success.hashCode() : 0;

            int i2 = i * 37;
            i = this.resultCode != null ? this.resultCode.hashCode() : 0;

            i = (i2 + i) * 37;
            i2 = this.message != null ? this.message.hashCode() : 0;

            i2 = (i + i2) * 37;
            i = this.verifyId != null ? this.verifyId.hashCode() : 0;

            i = (i2 + i) * 37;
            i2 = this.isNeedAuth != null ? this.isNeedAuth.hashCode() : 0;

            i2 = (i + i2) * 37;
            i = this.authUrl != null ? this.authUrl.hashCode() : 0;

            i2 = (i + i2) * 37;
            i = this.token != null ? this.token.hashCode() : 0;

            this.hashCode = i2 + i;
            i = this.hashCode;
        }
        return i;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PrepareBindResultPB)) {
            return false;
        }
        PrepareBindResultPB equals = (PrepareBindResultPB) o;

        // Checks all ten fields in tag order, and the && chain returns false at the first pair
        // that differs.
        boolean z = equals(this.success, equals.success) && equals(this.resultCode, equals.resultCode) && equals(this.message, equals.message) && equals(this.verifyId, equals.verifyId) && equals(this.isNeedAuth, equals.isNeedAuth) && equals(this.authUrl, equals.authUrl) && equals(this.token, equals.token) && equals(this.boundResult, equals.boundResult) && equals(this.resultStatus, equals.resultStatus) && equals(this.bindId, equals.bindId);
        return z;
    }
}
