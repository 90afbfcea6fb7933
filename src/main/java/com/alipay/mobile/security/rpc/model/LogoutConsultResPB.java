/*
 * Holds a logout consult response as a Wire protobuf message: a Boolean success at tag 1 and five
 * strings at tags 2 to 6. Fields are public and start null. They are filled directly, copied by
 * the copy constructor, or set by tag through fillTagValue, which switches on the TAG_ constants
 * that match the annotation tags. equals compares all six fields, and hashCode combines the same
 * six and stores the result in the inherited hashCode field.
 */
package com.alipay.mobile.security.rpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LogoutConsultResPB extends Message {

    /**
     * Protobuf default for success is false and each string default is empty; the fields
     * themselves still start null until set.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_CONSULTCODE = "";
    public static final String DEFAULT_RESTITLE = "";
    public static final String DEFAULT_RESMESSAGE = "";

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String consultCode;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String resTitle;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String resMessage;

    public LogoutConsultResPB() {
    }

    /**
     * Copies all six fields after the superclass copy; a null argument leaves every field null.
     */
    public LogoutConsultResPB(LogoutConsultResPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.message = builder.message;
            this.consultCode = builder.consultCode;
            this.resTitle = builder.resTitle;
            this.resMessage = builder.resMessage;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LogoutConsultResPB)) {
            return false;
        }
        LogoutConsultResPB other = (LogoutConsultResPB) o;
        return (equals(success, other.success)) && (equals(resultCode, other.resultCode))
                && (equals(message, other.message))
                && (equals(consultCode, other.consultCode)) && (equals(resTitle, other.resTitle))
                && (equals(resMessage, other.resMessage));
    }

    @Override
    public final int hashCode() {
        int retResult = hashCode;
        // Recomputes only while the stored value is zero, with each step running*37 plus the field
        // hash, or 0 for null. Overflow wraps: with only success true (Boolean hash 1231), the
        // five steps go 45547, 1685239, 62353843, then wrap to -1987875105 and end at -536934853.
        if (retResult == 0) {
            retResult = (success != null ? success.hashCode() : 0);
            retResult = retResult * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            retResult = retResult * 37 + (message != null ? message.hashCode() : 0);
            retResult = retResult * 37 + (consultCode != null ? consultCode.hashCode() : 0);
            retResult = retResult * 37 + (resTitle != null ? resTitle.hashCode() : 0);
            retResult = retResult * 37 + (resMessage != null ? resMessage.hashCode() : 0);
        }
        hashCode = retResult;
        return retResult;
    }

    /**
     * Assigns the field for a known tag and returns this instance; other tags are ignored. Tag 1
     * casts to Boolean and tags 2 to 6 cast to String, so a value of the wrong type throws
     * ClassCastException.
     */
    public final LogoutConsultResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;

            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;

            case TAG_MESSAGE:
                this.message = (String) value;
                break;

            case TAG_CONSULTCODE:
                this.consultCode = (String) value;
                break;

            case TAG_RESTITLE:
                this.resTitle = (String) value;
                break;

            case TAG_RESMESSAGE:
                this.resMessage = (String) value;
                break;

            default:
                break;
        }
        return this;
    }

    // tags of all the fields
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_CONSULTCODE = 4;
    public static final int TAG_RESTITLE = 5;
    public static final int TAG_RESMESSAGE = 6;
}
