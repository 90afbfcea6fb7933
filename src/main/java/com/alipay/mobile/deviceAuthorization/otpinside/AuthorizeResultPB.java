/*
 * Holds the decoded result of an authorization query as a Wire protobuf message: a success flag,
 * result code, message, page title, a repeated list of SwitchModelPB entries and one AuthModelPB.
 * Fields are filled either by copying another instance through the constructor or one tag at a
 * time through fillTagValue. equals and hashCode cover the same six fields, so equal messages hash
 * alike.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AuthorizeResultPB extends Message {
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_PAGETITLE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final int TAG_AUTHMODEL = 6;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_PAGETITLE = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_SWITCHS = 5;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final List<SwitchModelPB> DEFAULT_SWITCHS = Collections.emptyList();
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 6)
    public AuthModelPB authModel;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String pageTitle;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<SwitchModelPB> switchs;

    /**
     * Copies every field from builder, and a null builder leaves all fields null. The switch list
     * goes through copyOf, while the other fields are assigned directly.
     */
    public AuthorizeResultPB(AuthorizeResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.message = builder.message;
            this.pageTitle = builder.pageTitle;
            this.switchs = copyOf(builder.switchs);
            this.authModel = builder.authModel;
        }
    }

    /**
     * Sets the one field whose tag matches and returns this so calls can chain. An unknown tag is
     * ignored, and a value of the wrong type throws ClassCastException at the cast.
     */
    public final AuthorizeResultPB fillTagValue(int tag, Object value) {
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
                this.pageTitle = (String) value;
                break;
            case 5:
                this.switchs = immutableCopyOf((List) value);
                break;
            case 6:
                this.authModel = (AuthModelPB) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuthorizeResultPB)) {
            return false;
        }
        AuthorizeResultPB authorizeResultPB = (AuthorizeResultPB) obj;
        if (equals(this.success, authorizeResultPB.success) && equals(this.resultCode, authorizeResultPB.resultCode) && equals(this.message, authorizeResultPB.message) && equals(this.pageTitle, authorizeResultPB.pageTitle) && equals(this.switchs, authorizeResultPB.switchs) && equals(this.authModel, authorizeResultPB.authModel)) {
            return true;
        }
        return false;
    }

    public AuthorizeResultPB() {
    }

    /**
     * The inherited hashCode field is reused only when nonzero, so a message whose hash works out
     * to 0 is recomputed on every call. Null scalars add 0, but a null switchs adds 1. With every
     * field null the total is 0 through pageTitle, then (1 + 0) * 37 = 37, plus 0 for authModel,
     * giving 37.
     */
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int i3;
        int i4;
        int i5 = 1;
        int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
        if (this.resultCode != null) {
            i3 = this.resultCode.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (hashCode + i3) * 37;
        if (this.message != null) {
            i3 = this.message.hashCode();
        } else {
            i3 = 0;
        }
        i3 = (i2 + i3) * 37;
        if (this.pageTitle != null) {
            i4 = this.pageTitle.hashCode();
        } else {
            i4 = 0;
        }
        i3 = (i3 + i4) * 37;
        if (this.switchs != null) {
            i5 = this.switchs.hashCode();
        }
        i3 = (i5 + i3) * 37;
        if (this.authModel != null) {
            i = this.authModel.hashCode();
        }
        i2 = i3 + i;
        this.hashCode = i2;
        return i2;
    }
}
