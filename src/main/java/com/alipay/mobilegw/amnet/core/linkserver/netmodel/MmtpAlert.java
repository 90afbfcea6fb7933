/*
 * Carries an MmtpError code, a sequence number and a SupportedCAEnum value, all optional, as a
 * Wire message. fillTagValue sets one field per tag, and equals compares all three. hashCode folds
 * them in tag order and caches the result in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MmtpAlert extends Message {
    /**
     * The constructors leave the fields null rather than applying these defaults.
     */
    public static final SupportedCAEnum DEFAULT_CA = SupportedCAEnum.ZSTD;
    public static final Long DEFAULT_ERR_SEQ = Long.valueOf(0);
    public static final MmtpError DEFAULT_MMTP_ERROR = MmtpError.UNCOMPRESS_FAILED;
    public static final int TAG_CA = 3;
    public static final int TAG_ERR_SEQ = 2;
    public static final int TAG_MMTP_ERROR = 1;
    @ProtoField(tag = 3, type = Datatype.ENUM)
    public SupportedCAEnum ca;
    /**
     * Declared UINT64 but held in a signed Long, so sequence values above Long.MAX_VALUE appear
     * negative.
     */
    @ProtoField(tag = 2, type = Datatype.UINT64)
    public Long err_seq;
    @ProtoField(tag = 1, type = Datatype.ENUM)
    public MmtpError mmtp_error;

    public MmtpAlert() {
    }

    public MmtpAlert(MmtpAlert other) {
        super(other);
        if (other != null) {
            this.mmtp_error = other.mmtp_error;
            this.err_seq = other.err_seq;
            this.ca = other.ca;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MmtpAlert)) {
            return false;
        }
        MmtpAlert o = (MmtpAlert) other;
        if (equals(this.mmtp_error, o.mmtp_error) && equals(this.err_seq, o.err_seq) && equals(this.ca, o.ca)) {
            return true;
        }
        return false;
    }

    /**
     * Tags 1 and 3 expect the matching enum type and tag 2 a Long. A mismatch throws
     * ClassCastException, and unknown tags are ignored.
     */
    public final MmtpAlert fillTagValue(int tag, Object objValue) {
        switch (tag) {
            case 1:
                this.mmtp_error = (MmtpError) objValue;
                break;
            case 2:
                this.err_seq = (Long) objValue;
                break;
            case 3:
                this.ca = (SupportedCAEnum) objValue;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // Both enum fields use identity-based Enum.hashCode, so the cached value can differ
        // between JVM runs even when the field values are equal. err_seq uses Long.hashCode, which
        // is the XOR of its upper and lower 32 bits.
        if (result == 0) {
            int fieldHash;
            if (this.mmtp_error != null) {
                fieldHash = this.mmtp_error.hashCode();
            } else {
                fieldHash = 0;
            }
            result = fieldHash * 37;
            if (this.err_seq != null) {
                fieldHash = this.err_seq.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (this.ca != null) {
                lastHash = this.ca.hashCode();
            }
            result += lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
