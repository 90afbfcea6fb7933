/*
 * Wire protobuf message returning a member privilege lookup. It has the same success, code,
 * description, view and passId fields as other results, plus a repeated list of PrivilegeInfo at
 * tag 6. It is filled through fillTagValue or cloned by the copy constructor. equals and hashCode
 * cover all six fields, with the hash cached in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MemberPrivilegeResult extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * This is the empty-list default for the repeated privileges field. It is shared, so it must
     * not be modified.
     */
    public static final List<PrivilegeInfo> DEFAULT_PRIVILEGES = Collections.emptyList();
    public static final int TAG_PASSID = 5;
    public static final int TAG_PRIVILEGES = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String passId;
    /**
     * A repeated field needs no Datatype: its element type comes from the List's PrivilegeInfo
     * parameter.
     */
    @ProtoField(label = Label.REPEATED, tag = 6)
    public List<PrivilegeInfo> privileges;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public MemberPrivilegeResult(MemberPrivilegeResult message) {
        super(message);
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultDesc = message.resultDesc;
            this.resultView = message.resultView;
            this.passId = message.passId;
            // The list goes through the inherited copyOf helper, while the scalar fields are
            // assigned directly.
            this.privileges = copyOf(message.privileges);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MemberPrivilegeResult)) {
            return false;
        }
        MemberPrivilegeResult other = (MemberPrivilegeResult) obj;
        // The privileges lists are compared like the other fields, so two results are equal only
        // when their lists are also equal.
        return (equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.passId, other.passId) && equals(this.privileges, other.privileges)) ? true : false;
    }

    /**
     * Casts each value to its field's type. A wrong type raises ClassCastException, unknown tags
     * are ignored, and this is returned for chaining.
     */
    public final MemberPrivilegeResult fillTagValue(int tag, Object value) {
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
                this.passId = (String) value;
                break;
            case 6:
                // Tag 6 is passed through the inherited immutableCopyOf with a raw List cast, so
                // the element type is not checked here.
                this.privileges = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        int result = this.hashCode;
        // A cached value of zero triggers recomputation. fillTagValue does not clear the cache.
        if (result == 0) {
            int hashCode2;
            // Folds fields in tag order as h = h * 37 + fieldHash, with null strings as 0. This
            // step covers success, resultCode and resultDesc.
            hashCode = ((((this.resultCode != null ? this.resultCode.hashCode() : 0) + (((this.success != null ? this.success.hashCode() : 0) * 37) + 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37;
            if (this.resultView != null) {
                hashCode2 = this.resultView.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.passId != null) {
                hashCode = this.passId.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += hashCode2;
            // After passId is added, the sum is multiplied by 37 once more to make room for the
            // privileges hash.
            result = hashCode * 37;
            if (this.privileges != null) {
                hashCode2 = this.privileges.hashCode();
            } else {
                // A null list contributes 1, the same as an empty List, whose hashCode is also 1.
                // So a result with every field null hashes to 0 * 37 + 1 = 1, which is nonzero and
                // stays cached.
                hashCode2 = 1;
            }
            result += hashCode2;
            this.hashCode = result;
        }
        return result;
    }

    public MemberPrivilegeResult() {
    }
}
