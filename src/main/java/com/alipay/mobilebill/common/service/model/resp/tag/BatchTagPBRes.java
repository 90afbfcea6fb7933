/*
 * Wire protobuf response message with a success flag, an int code, a desc string and a repeated
 * list of strings under tags 1 to 4. It is built field by field through fillTagValue or duplicated
 * with the copy constructor. equals and hashCode cover all four fields, and the hash is cached on
 * the inherited hashCode field.
 */
package com.alipay.mobilebill.common.service.model.resp.tag;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BatchTagPBRes extends Message {
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final String DEFAULT_DESC = "";
    /**
     * An empty list and a null list both add 1 to hashCode, because List.hashCode of an empty list
     * is 1. equals still tells the two apart.
     */
    public static final List<String> DEFAULT_FAILEDBIZINNOLIST = Collections.emptyList();
    public static final Boolean DEFAULT_SUCC = Boolean.valueOf(false);
    public static final int TAG_CODE = 2;
    public static final int TAG_DESC = 3;
    public static final int TAG_FAILEDBIZINNOLIST = 4;
    public static final int TAG_SUCC = 1;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(label = Label.REPEATED, tag = 4, type = Datatype.STRING)
    public List<String> failedBizInNoList;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;

    public BatchTagPBRes() {}

    public BatchTagPBRes(BatchTagPBRes batchTagPBRes) {
        super(batchTagPBRes);
        if (batchTagPBRes != null) {
            this.succ = batchTagPBRes.succ;
            this.code = batchTagPBRes.code;
            this.desc = batchTagPBRes.desc;
            // Only the list goes through the inherited copyOf helper; the scalar fields are
            // assigned as they are.
            this.failedBizInNoList = copyOf(batchTagPBRes.failedBizInNoList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BatchTagPBRes)) {
            return false;
        }
        BatchTagPBRes batchTagPBRes = (BatchTagPBRes) obj;
        return !equals(this.succ, batchTagPBRes.succ) ? false : !equals(this.code, batchTagPBRes.code) ? false : !equals(this.desc, batchTagPBRes.desc) ? false : !equals(this.failedBizInNoList, batchTagPBRes.failedBizInNoList)?false:true;
    }

    public final BatchTagPBRes fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.succ = (Boolean) obj;
                break;
            case 2:
                this.code = (Integer) obj;
                break;
            case 3:
                this.desc = (String) obj;
                break;
            case 4:
                // Tag 4 expects a List and stores it through the inherited immutableCopyOf helper.
                // The raw cast does not check element types, so a wrong element type only fails
                // later when an element is read as a String.
                this.failedBizInNoList = immutableCopyOf((List) obj);
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The fields fold in as ((succ*37 + code)*37 + desc)*37 + list, with null scalars counting
        // 0 and a null list counting 1, so an all-null message hashes to 1. For example, succ TRUE
        // (1231) and code 0 with the rest null give 1231*37*37 = 1685239, then *37 = 62353843,
        // then +1 = 62353844.
        int fieldHash = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((this.succ != null ? this.succ.hashCode() : 0) * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37;
        if (this.desc != null) {
            fieldHash = this.desc.hashCode();
        }
        int partial = (result + fieldHash) * 37;
        fieldHash = this.failedBizInNoList != null ? this.failedBizInNoList.hashCode() : 1;
        result = fieldHash + partial;
        this.hashCode = result;
        return result;
    }
}
