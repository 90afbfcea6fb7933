/*
 * Models the shareholder query response as a Wire protobuf message: a success flag, result code,
 * description and view text, a key-value map of external data, five spare string fields and a
 * repeated list of shareholder entries. Decoding fills fields through fillTagValue by tag number,
 * and the copy constructor duplicates another response. equals and hashCode cover all eleven
 * fields, and the hash is cached after the first computation.
 */
package com.alipay.finscbff.instrument.hkshareholder;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HkShareholderQueryResultPB extends Message {

    /**
     * These are defaults for unset fields, but no constructor here assigns them, so a new instance
     * holds null in every field until set.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_PLACEHOLDER1 = "";
    public static final String DEFAULT_PLACEHOLDER2 = "";
    public static final String DEFAULT_PLACEHOLDER3 = "";
    public static final String DEFAULT_PLACEHOLDER4 = "";
    public static final String DEFAULT_PLACEHOLDER5 = "";
    public static final List<ShareholderInfoPB> DEFAULT_SHAREHOLDERINFOLIST = Collections.emptyList();

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_PLACEHOLDER1 = 6;
    public static final int TAG_PLACEHOLDER2 = 7;
    public static final int TAG_PLACEHOLDER3 = 8;
    public static final int TAG_PLACEHOLDER4 = 9;
    public static final int TAG_PLACEHOLDER5 = 10;
    public static final int TAG_SHAREHOLDERINFOLIST = 11;

    /**
     * 是否成功，如果为true，则为成功
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 结果码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    /**
     * 结果描述
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    /**
     * 外部携带参数，key-value结构
     */
    @ProtoField(tag = 5)
    public PbStringMapPB externalData;

    /**
     * 扩展字段，备用字段
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String PLACEHOLDER1;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String PLACEHOLDER2;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String PLACEHOLDER3;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String PLACEHOLDER4;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String PLACEHOLDER5;

    /**
     * 股东信息明细
     */
    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public List<ShareholderInfoPB> shareholderInfoList;

    public HkShareholderQueryResultPB() {

    }

    public HkShareholderQueryResultPB(HkShareholderQueryResultPB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.resultView = other.resultView;
            // Only the reference is assigned, so the copy and the source share one PbStringMapPB,
            // and a change to its fields shows in both.
            this.externalData = other.externalData;
            this.PLACEHOLDER1 = other.PLACEHOLDER1;
            this.PLACEHOLDER2 = other.PLACEHOLDER2;
            this.PLACEHOLDER3 = other.PLACEHOLDER3;
            this.PLACEHOLDER4 = other.PLACEHOLDER4;
            this.PLACEHOLDER5 = other.PLACEHOLDER5;
            this.shareholderInfoList = copyOf(other.shareholderInfoList);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HkShareholderQueryResultPB)) {
            return false;
        }
        HkShareholderQueryResultPB other = (HkShareholderQueryResultPB) o;
        // Fields are compared in declaration order and the check stops at the first mismatch; the
        // class is final, so instanceof admits only this exact type.
        return equals(this.success, other.success)
            && equals(this.resultCode, other.resultCode)
            && equals(this.resultDesc, other.resultDesc)
            && equals(this.resultView, other.resultView)
            && equals(this.externalData, other.externalData)
            && equals(this.PLACEHOLDER1, other.PLACEHOLDER1)
            && equals(this.PLACEHOLDER2, other.PLACEHOLDER2)
            && equals(this.PLACEHOLDER3, other.PLACEHOLDER3)
            && equals(this.PLACEHOLDER4, other.PLACEHOLDER4)
            && equals(this.PLACEHOLDER5, other.PLACEHOLDER5)
            && equals(this.shareholderInfoList, other.shareholderInfoList);
    }

    /**
     * Each known tag casts and stores its value, unknown tags fall to default and are dropped, and
     * this is returned for chaining; a value of the wrong type throws ClassCastException.
     */
    public final HkShareholderQueryResultPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) object;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) object;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String) object;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (String) object;
                break;
            case TAG_EXTERNALDATA:
                this.externalData = (PbStringMapPB) object;
                break;
            case TAG_PLACEHOLDER1:
                this.PLACEHOLDER1 = (String) object;
                break;
            case TAG_PLACEHOLDER2:
                this.PLACEHOLDER2 = (String) object;
                break;
            case TAG_PLACEHOLDER3:
                this.PLACEHOLDER3 = (String) object;
                break;
            case TAG_PLACEHOLDER4:
                this.PLACEHOLDER4 = (String) object;
                break;
            case TAG_PLACEHOLDER5:
                this.PLACEHOLDER5 = (String) object;
                break;
            case TAG_SHAREHOLDERINFOLIST:
                // The list goes through Wire's immutableCopyOf rather than being assigned
                // directly, unlike the scalar tags above.
                this.shareholderInfoList = immutableCopyOf((List) object);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // fields set after the first call do not refresh it.
        int i = this.hashCode;
        if (i == 0) {
            // Each step adds the next field's hash to the running total and multiplies by 37, so
            // earlier fields carry higher powers of 37 and the int wraps on overflow; Boolean
            // hashes as 1231 for true and 1237 for false.
            i = 37 * ((this.success != null ? this.success.hashCode() : 0) + 0);
            i = 37 * ((this.resultCode != null ? this.resultCode.hashCode() : 0) + i);
            i = 37 * ((this.resultDesc != null ? this.resultDesc.hashCode() : 0) + i);
            i = 37 * ((this.resultView != null ? this.resultView.hashCode() : 0) + i);
            i = 37 * ((this.externalData != null ? this.externalData.hashCode() : 0) + i);
            i = 37 * ((this.PLACEHOLDER1 != null ? this.PLACEHOLDER1.hashCode() : 0) + i);
            i = 37 * ((this.PLACEHOLDER2 != null ? this.PLACEHOLDER2.hashCode() : 0) + i);
            i = 37 * ((this.PLACEHOLDER3 != null ? this.PLACEHOLDER3.hashCode() : 0) + i);
            i = 37 * ((this.PLACEHOLDER4 != null ? this.PLACEHOLDER4.hashCode() : 0) + i);
            i = 37 * ((this.PLACEHOLDER5 != null ? this.PLACEHOLDER5.hashCode() : 0) + i);
            // The list term is added without a final multiply and counts 1 when null; an empty
            // list also hashes to 1, so with every other field null both cases give 1.
            i += this.shareholderInfoList != null ? this.shareholderInfoList.hashCode() : 1;
            this.hashCode = i;
        }
        return i;
    }
}
