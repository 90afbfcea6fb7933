/*
 * Wire protobuf message naming a member privilege query. It carries four string fields: passId,
 * source, templateId and partnerId at tags 1 to 4. Values arrive through the copy constructor or
 * through fillTagValue keyed by tag. equals and hashCode both use all four fields, and the hash is
 * cached in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MemberPrivilegeRequest extends Message {
    public static final String DEFAULT_PARTNERID = "";
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final int TAG_PARTNERID = 4;
    public static final int TAG_PASSID = 1;
    public static final int TAG_SOURCE = 2;
    public static final int TAG_TEMPLATEID = 3;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String partnerId;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String source;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String templateId;

    public MemberPrivilegeRequest(MemberPrivilegeRequest message) {
        super(message);
        // With a null source message, all four fields stay null.
        if (message != null) {
            this.passId = message.passId;
            this.source = message.source;
            this.templateId = message.templateId;
            this.partnerId = message.partnerId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MemberPrivilegeRequest)) {
            return false;
        }
        MemberPrivilegeRequest other = (MemberPrivilegeRequest) obj;
        // All four fields must match, in the same set that hashCode uses.
        return (equals(this.passId, other.passId) && equals(this.source, other.source) && equals(this.templateId, other.templateId) && equals(this.partnerId, other.partnerId)) ? true : false;
    }

    /**
     * Each value is cast to String, so a non-String value raises ClassCastException. Unknown tags
     * change nothing, and this is returned for chaining.
     */
    public final MemberPrivilegeRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.passId = (String) value;
                break;
            case 2:
                this.source = (String) value;
                break;
            case 3:
                this.templateId = (String) value;
                break;
            case 4:
                this.partnerId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int result = this.hashCode;
        // The hash is recomputed only while the cache reads zero. fillTagValue never clears it, so
        // fields should be set before the first hashCode call.
        if (result == 0) {
            int hashCode2;
            // The fields are folded in tag order as h = h * 37 + fieldHash, with null as 0. For
            // example, passId "a" alone gives 97 * 37^3 = 4913341.
            int hashCode3 = (this.passId != null ? this.passId.hashCode() : 0) * 37;
            if (this.source != null) {
                hashCode2 = this.source.hashCode();
            } else {
                hashCode2 = 0;
            }
            // templateId and partnerId are added here. With only partnerId set to "a", the result
            // is simply 97.
            hashCode = (((this.templateId != null ? this.templateId.hashCode() : 0) + ((hashCode3 + hashCode2) * 37)) * 37) + (this.partnerId != null ? this.partnerId.hashCode() : 0);
            this.hashCode = hashCode;
            result = hashCode;
        }
        return result;
    }

    public MemberPrivilegeRequest() {
    }
}
