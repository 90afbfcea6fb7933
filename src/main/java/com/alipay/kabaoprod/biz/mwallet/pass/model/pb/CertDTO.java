/*
 * Carries a certificate entry of two text lines and a url as a Wire protobuf message with string
 * tags 1 to 3. Instances are filled by tag or copied, compare over all three fields, and cache
 * their hash after the first call.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CertDTO extends Message {
    public static final String DEFAULT_FIRSETLINE = "";
    public static final String DEFAULT_SECONDELINE = "";
    public static final String DEFAULT_URL = "";
    public static final int TAG_FIRSETLINE = 1;
    public static final int TAG_SECONDELINE = 2;
    public static final int TAG_URL = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String firsetLine;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String secondeLine;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String url;

    public CertDTO() {
    }

    /**
     * Copies the three strings after handing the source to the superclass; a null source leaves
     * them null.
     */
    public CertDTO(CertDTO builder) {
        super((Message) builder);
        if (builder != null) {
            this.firsetLine = builder.firsetLine;
            this.secondeLine = builder.secondeLine;
            this.url = builder.url;
        }
    }

    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            return true;
        }
        if (obj instanceof CertDTO) {
            CertDTO o = (CertDTO) obj;
            equals = (equals(this.firsetLine, o.firsetLine) && equals(this.secondeLine, o.secondeLine)) && equals(this.url, o.url);
        } else {
            equals = false;
        }
        return equals;
    }

    /**
     * Unknown tags fall through the switch untouched and a non-String value fails at the cast;
     * returns this.
     */
    public final CertDTO fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.firsetLine = (String) value;
                break;
            case TAG_SECONDELINE /*2*/:
                this.secondeLine = (String) value;
                break;
            case TAG_URL /*3*/:
                this.url = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // Zero marks an uncomputed hash, and an instance with all three fields null hashes to 0,
        // so it is recomputed every time.
        if (result != 0) {
            return result;
        }
        int hashCode = (this.firsetLine != null ? this.firsetLine.hashCode() : 0) * 37;
        if (this.secondeLine != null) {
            i = this.secondeLine.hashCode();
        }
        // Tag order weighting: with only firsetLine = "a" the result is 97 * 37 * 37 = 132793, but
        // with only url = "a" it is just 97.
        i = ((hashCode + i) * 37) + (this.url != null ? this.url.hashCode() : 0);
        this.hashCode = i;
        return i;
    }
}
