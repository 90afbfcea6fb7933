/*
 * Holds the reply to a sign query as a Wire protobuf message: a success flag, result code,
 * description and view text, a display type, an open flag, an id string and a repeated list of
 * domain strings. Fields are filled one at a time through fillTagValue, keyed by the wire tag
 * numbers, or all at once by the copy constructor. equals and hashCode then compare or hash all
 * eight fields in tag order. hashCode caches its result in the inherited hashCode field, so every
 * field should be set before the first call.
 */
package com.alipay.wealthbffweb.tzb.sign;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SignQueryResponse extends Message {
    /**
     * Defaults are kept only as constants. No constructor here assigns them, so a fresh instance
     * has every field null until it is filled.
     */
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_UUID = "";
    public static final int TAG_DOMAINLIST = 8;
    public static final int TAG_ISOPEN = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_UUID = 7;
    public static final List<String> DEFAULT_DOMAINLIST = Collections.emptyList();
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final Boolean DEFAULT_ISOPEN = false;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean isOpen;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String uuid;
    /**
     * This is the repeated field: fillTagValue stores the list through immutableCopyOf rather than
     * assigning the caller's list directly.
     */
    @ProtoField(label = Label.REPEATED, tag = 8, type = Datatype.STRING)
    public List<String> domainList;

    public SignQueryResponse() {
    }

    /**
     * Copies field by field from another instance, and a null argument leaves every field null.
     * The domain list goes through copyOf, while the other fields are assigned directly.
     */
    public SignQueryResponse(SignQueryResponse signQueryResponse) {
        super(signQueryResponse);
        if (signQueryResponse != null) {
            this.success = signQueryResponse.success;
            this.resultCode = signQueryResponse.resultCode;
            this.resultDesc = signQueryResponse.resultDesc;
            this.resultView = signQueryResponse.resultView;
            this.showType = signQueryResponse.showType;
            this.isOpen = signQueryResponse.isOpen;
            this.uuid = signQueryResponse.uuid;
            this.domainList = copyOf(signQueryResponse.domainList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignQueryResponse)) {
            return false;
        }
        SignQueryResponse signQueryResponse = (SignQueryResponse) obj;
        // Stops at the first differing field, checking them in tag order through the inherited
        // equals helper.
        return equals(this.success, signQueryResponse.success) && equals(this.resultCode, signQueryResponse.resultCode) && equals(this.resultDesc, signQueryResponse.resultDesc) && equals(this.resultView, signQueryResponse.resultView) && equals(this.showType, signQueryResponse.showType) && equals(this.isOpen, signQueryResponse.isOpen) && equals(this.uuid, signQueryResponse.uuid) && equals(this.domainList, signQueryResponse.domainList);
    }

    /**
     * Sets the field for one tag and returns this so calls can be chained. Unknown tags fall to
     * default and are ignored, and a value of the wrong type throws ClassCastException from the
     * cast. The cached hash is not reset here.
     */
    public final SignQueryResponse fillTagValue(int tag, Object value) {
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
                this.isOpen = (Boolean) value;
                break;
            case 7:
                this.uuid = (String) value;
                break;
            case 8:
                this.domainList = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero marks a hash not yet computed, so a message whose hash really is zero is recomputed
        // on every call.
        int i = this.hashCode;
        if (i == 0) {
            Boolean bool = this.success;
            int i2 = 0;
            // Each step multiplies the running total by 37 and adds the next field's hash, with a
            // null field adding 0. Overflow wraps, as int arithmetic does.
            int hashCode = (bool != null ? bool.hashCode() : 0) * 37;
            String str = this.resultCode;
            int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
            String str2 = this.resultDesc;
            int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.resultView;
            int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
            Integer num = this.showType;
            int hashCode5 = (hashCode4 + (num != null ? num.hashCode() : 0)) * 37;
            Boolean bool2 = this.isOpen;
            int hashCode6 = (hashCode5 + (bool2 != null ? bool2.hashCode() : 0)) * 37;
            String str4 = this.uuid;
            if (str4 != null) {
                i2 = str4.hashCode();
            }
            int i3 = (hashCode6 + i2) * 37;
            List<String> list = this.domainList;
            // A null list adds 1, the same value an empty list's hash has under the List contract.
            i = i3 + (list != null ? list.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }
}
