/*
 * Wire protobuf message for one selectable option: a key, a text, a link and two Boolean flags
 * named defaultChecked and forceChecked. Its five fields use tags 1 to 5. It shares the copy,
 * equals, cached hashCode and fillTagValue pattern of the other messages in this package.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;

public final class AuthOptionPB extends Message {

    public static final String DEFAULT_OPTIONKEY = "";
    public static final String DEFAULT_OPTIONTEXT = "";
    public static final String DEFAULT_LINK = "";
    /**
     * Both Boolean defaults are false, but the fields themselves start null. Callers must
     * therefore handle null as well as true and false.
     */
    public static final Boolean DEFAULT_DEFAULTCHECKED = false;
    public static final Boolean DEFAULT_FORCECHECKED = false;

    public static final int TAG_OPTIONKEY = 1;
    public static final int TAG_OPTIONTEXT = 2;
    public static final int TAG_LINK = 3;
    public static final int TAG_DEFAULTCHECKED = 4;
    public static final int TAG_FORCECHECKED = 5;

    @ProtoField(tag = 1, type = STRING)
    public String optionKey;

    @ProtoField(tag = 2, type = STRING)
    public String optionText;

    @ProtoField(tag = 3, type = STRING)
    public String link;

    /**
     * Boxed Boolean, so an unset value reads as null, and unboxing it directly throws
     * NullPointerException.
     */
    @ProtoField(tag = 4, type = BOOL)
    public Boolean defaultChecked;

    @ProtoField(tag = 5, type = BOOL)
    public Boolean forceChecked;

    public AuthOptionPB() {
    }

    public AuthOptionPB(AuthOptionPB builder) {
        super(builder);
        // A null source leaves all five fields null.
        if (builder != null) {
            this.optionKey = builder.optionKey;
            this.optionText = builder.optionText;
            this.link = builder.link;
            this.defaultChecked = builder.defaultChecked;
            this.forceChecked = builder.forceChecked;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuthOptionPB)) {
            return false;
        }
        AuthOptionPB o2 = (AuthOptionPB) o;
        return equals(optionKey, o2.optionKey)
                && equals(optionText, o2.optionText)
                && equals(link, o2.link)
                && equals(defaultChecked, o2.defaultChecked)
                && equals(forceChecked, o2.forceChecked);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (optionKey != null ? optionKey.hashCode() : 0);
            hashCode = hashCode * 37 + (optionText != null ? optionText.hashCode() : 0);
            hashCode = hashCode * 37 + (link != null ? link.hashCode() : 0);
            // Boolean.hashCode gives 1231 for true and 1237 for false, and null adds 0, so null
            // and false hash differently.
            hashCode = hashCode * 37 + (defaultChecked != null ? defaultChecked.hashCode() : 0);
            hashCode = hashCode * 37 + (forceChecked != null ? forceChecked.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public final AuthOptionPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_OPTIONKEY:
                this.optionKey = (String) value;
                break;
            case TAG_OPTIONTEXT:
                this.optionText = (String) value;
                break;
            case TAG_LINK:
                this.link = (String) value;
                break;
            case TAG_DEFAULTCHECKED:
                // The value is cast to Boolean; a String such as "true" throws ClassCastException
                // rather than being parsed.
                this.defaultChecked = (Boolean) value;
                break;
            case TAG_FORCECHECKED:
                this.forceChecked = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

}
