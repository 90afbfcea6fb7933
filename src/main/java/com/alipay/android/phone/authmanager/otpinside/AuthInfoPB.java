/*
 * Wire protobuf message for one authorization entry with five optional string fields, tags 1 to 5.
 * The copy constructor takes the field values from another instance, and equals compares all five
 * fields. hashCode caches its result in the inherited hashCode field. fillTagValue sets one field
 * chosen by tag number and returns this; tags it does not know are ignored.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class AuthInfoPB extends Message {

    /**
     * These defaults are constants only; the fields start null and are not set from them here.
     */
    public static final String DEFAULT_AUTHID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TARGETLOGO = "";
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_AUTHTYPE = "";

    public static final int TAG_AUTHID = 1;
    public static final int TAG_TITLE = 2;
    public static final int TAG_TARGETLOGO = 3;
    public static final int TAG_CONTENT = 4;
    public static final int TAG_AUTHTYPE = 5;

    @ProtoField(tag = 1, type = STRING)
    public String authId;

    @ProtoField(tag = 2, type = STRING)
    public String title;

    @ProtoField(tag = 3, type = STRING)
    public String targetLogo;

    @ProtoField(tag = 4, type = STRING)
    public String content;

    @ProtoField(tag = 5, type = STRING)
    public String authType;

    public AuthInfoPB() {
    }

    /**
     * A null argument yields an instance with every field null.
     */
    public AuthInfoPB(AuthInfoPB builder) {
        super(builder);
        if (builder != null) {
            this.authId = builder.authId;
            this.title = builder.title;
            this.targetLogo = builder.targetLogo;
            this.content = builder.content;
            this.authType = builder.authType;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuthInfoPB)) {
            return false;
        }
        AuthInfoPB o2 = (AuthInfoPB) o;
        return equals(authId, o2.authId)
                && equals(title, o2.title)
                && equals(targetLogo, o2.targetLogo)
                && equals(content, o2.content)
                && equals(authType, o2.authType);
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a message whose real hash is 0 recomputes on each call.
        // Fields must not change after the first call, since the cached value is never refreshed.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Null fields add 0. For example, with only authId "a" set, the result is 97*37^4 =
            // 181793617.
            hashCode = (authId != null ? authId.hashCode() : 0);
            hashCode = hashCode * 37 + (title != null ? title.hashCode() : 0);
            hashCode = hashCode * 37 + (targetLogo != null ? targetLogo.hashCode() : 0);
            hashCode = hashCode * 37 + (content != null ? content.hashCode() : 0);
            hashCode = hashCode * 37 + (authType != null ? authType.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public final AuthInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_AUTHID:
                // The cast throws ClassCastException if value is not a String.
                this.authId = (String) value;
                break;
            case TAG_TITLE:
                this.title = (String) value;
                break;
            case TAG_TARGETLOGO:
                this.targetLogo = (String) value;
                break;
            case TAG_CONTENT:
                this.content = (String) value;
                break;
            case TAG_AUTHTYPE:
                this.authType = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

}
