/*
 * Carries one operation entry as a Wire protobuf message on tags 1 to 7: a start time, an expiry
 * time, a type, an id, a template id, template data and ext. Unlike the other messages here, its
 * annotations and its fillTagValue switch both use the TAG_ constants, so renumbering a constant
 * moves the wire tag and the dispatch together. The copy constructor, equals and hashCode each
 * walk the seven fields in tag order. The computed hash is cached in the inherited hashCode field.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 操作信息
 */
public final class OperationInfoPbVO extends Message {
    /**
     * No code in this class applies these defaults; unset fields stay null.
     */
    public static final String DEFAULT_EXT = "";
    public static final Long   DEFAULT_STARTTIME   = 0L;
    public static final Long   DEFAULT_EXPIRETIME  = 0L;
    public static final String DEFAULT_OPERATIONTYPE  = "";
    public static final String DEFAULT_OPERATIONID  = "";
    public static final String DEFAULT_TEMPLATEID  = "";
    public static final String DEFAULT_TEMPLATEDATA  = "";

    /**
     * ext is tag 7 although it is listed first; tags 1 to 6 follow the field order below.
     */
    public static final int TAG_EXT = 7;
    public static final int TAG_STARTTIME = 1;
    public static final int TAG_EXPIRETIME    = 2;
    public static final int TAG_OPERATIONTYPE    = 3;
    public static final int TAG_OPERATIONID  = 4;
    public static final int TAG_TEMPLATEID = 5;
    public static final int TAG_TEMPLATEDATA = 6;

    @ProtoField(tag = TAG_STARTTIME, type = Datatype.INT64)
    public Long startTime;

    @ProtoField(tag = TAG_EXPIRETIME, type = Datatype.INT64)
    public Long expireTime;

    @ProtoField(tag = TAG_OPERATIONTYPE, type = Datatype.STRING)
    public String operationType;

    @ProtoField(tag = TAG_OPERATIONID, type = Datatype.STRING)
    public String operationId;

    @ProtoField(tag = TAG_TEMPLATEID, type = Datatype.STRING)
    public String templateId;

    @ProtoField(tag = TAG_TEMPLATEDATA, type = Datatype.STRING)
    public String templateData;

    @ProtoField(tag = TAG_EXT, type = Datatype.STRING)
    public String ext;

    public OperationInfoPbVO() {
        super();
    }

    /**
     * A null source leaves every field null; all seven fields are Long or String, so copying
     * references yields values that cannot change underneath the copy.
     */
    public OperationInfoPbVO(OperationInfoPbVO source) {
        super(source);
        if (source != null) {
            this.startTime = source.startTime;
            this.expireTime    = source.expireTime;
            this.operationType    = source.operationType;
            this.operationId  = source.operationId;
            this.templateId = source.templateId;
            this.templateData = source.templateData;
            this.ext    = source.ext;

        }
    }

    /**
     * Each cast must match the field type or a ClassCastException follows; an unrecognised tag
     * leaves the message unchanged, and the instance is still returned.
     */
    public final OperationInfoPbVO fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_STARTTIME:
                this.startTime = (Long)value;
                break;
            case TAG_EXPIRETIME:
                this.expireTime = (Long)value;
                break;
            case TAG_OPERATIONTYPE:
                this.operationType = (String)value;
                break;
            case TAG_OPERATIONID:
                this.operationId = (String)value;
                break;
            case TAG_TEMPLATEID:
                this.templateId = (String)value;
                break;
            case TAG_TEMPLATEDATA:
                this.templateData = (String)value;
                break;
            case TAG_EXT:
                this.ext = (String)value;
                break;
            default:

                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero marks an uncomputed hash, so the result is built once and reused; a combination of
        // fields that hashes to exactly 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = (this.startTime != null) ? this.startTime.hashCode() : 0;

            // Each running total is multiplied by 37 before the next field is added, and ext is
            // added last with no multiplier. Example: with only startTime = 1L the total becomes
            // 37, then 37 to the sixth power, 2565726409, which wraps in int arithmetic to
            // -1729240887.
            result = hashCode * 37;
            hashCode = (this.expireTime != null) ? this.expireTime.hashCode() : 0;

            result = (result + hashCode) * 37;
            hashCode = (this.operationType != null) ? this.operationType.hashCode() : 0;

            result = (result + hashCode) * 37;
            hashCode = (this.operationId != null) ? this.operationId.hashCode() : 0;

            result = (result + hashCode) * 37;
            hashCode = (this.templateId != null) ? this.templateId.hashCode() : 0;

            result = (result + hashCode) * 37;
            hashCode = (this.templateData != null) ? this.templateData.hashCode() : 0;

            result = (result + hashCode) * 37;
            hashCode = (this.ext != null) ? this.ext.hashCode() : 0;

            result = (result + hashCode);
            this.hashCode = result;
        }
        return result;
    }


    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OperationInfoPbVO)) {
            return false;
        }



        OperationInfoPbVO that = (OperationInfoPbVO)other;

        // Fields are checked in tag order, and the first mismatch returns false without comparing
        // the rest.
        if (!equals(this.startTime, that.startTime)) {
            return false;
        }
        if (!equals(this.expireTime, that.expireTime)) {
            return false;
        }
        if (!equals(this.operationType, that.operationType)) {
            return false;
        }
        if (!equals(this.operationId, that.operationId)) {
            return false;
        }
        if (!equals(this.templateId, that.templateId)) {
            return false;
        }
        if (!equals(this.templateData, that.templateData)) {
            return false;
        }
        if (!equals(this.ext, that.ext)) {
            return false;
        }

        return true;
    }

}
