/*
 * Holds one template record as a Wire protobuf message with seventeen scalar fields on tags 6 to
 * 22: int64 ids, times and size, int32 priority and level, and strings for the remaining fields. A
 * caller can fill the fields one at a time by tag through fillTagValue, or copy them all from
 * another instance with the copy constructor. equals compares every field in tag order. hashCode
 * folds the same fields, in the same order, into a value it caches in the inherited hashCode
 * field, so the fields should stay fixed once the hash is in use.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TemplateModelPB extends Message {
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_EXTINFO = "";
    public static final String DEFAULT_IMGVALUE = "";
    public static final String DEFAULT_SHOWTYPE = "";
    public static final String DEFAULT_STATUS = "";
    public static final String DEFAULT_TEMPLATEDESC = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_TEMPLATEMD5 = "";
    public static final String DEFAULT_TEMPLATENAME = "";
    public static final String DEFAULT_TEMPLATEVALUE = "";
    public static final String DEFAULT_VIDEOVALUE = "";
    /**
     * These numbers must match both the ProtoField annotations and the literal case labels in
     * fillTagValue. They are listed alphabetically rather than by tag; the tags run from 6 to 22
     * with no gaps.
     */
    public static final int TAG_BIZTYPE = 9;
    public static final int TAG_EXTINFO = 19;
    public static final int TAG_GMTCREATE = 7;
    public static final int TAG_GMTMODIFIED = 8;
    public static final int TAG_ID = 6;
    public static final int TAG_IMGVALUE = 12;
    public static final int TAG_PRIORITY = 17;
    public static final int TAG_SHOWTYPE = 21;
    public static final int TAG_STATUS = 18;
    public static final int TAG_TEMPLATEDESC = 11;
    public static final int TAG_TEMPLATEID = 20;
    public static final int TAG_TEMPLATELEVEL = 22;
    public static final int TAG_TEMPLATEMD5 = 16;
    public static final int TAG_TEMPLATENAME = 10;
    public static final int TAG_TEMPLATESIZE = 15;
    public static final int TAG_TEMPLATEVALUE = 14;
    public static final int TAG_VIDEOVALUE = 13;
    /**
     * The numeric defaults are boxed zeros, matching the boxed field types below.
     */
    public static final Long DEFAULT_ID = 0L;
    public static final Long DEFAULT_GMTCREATE = 0L;
    public static final Long DEFAULT_GMTMODIFIED = 0L;
    public static final Long DEFAULT_TEMPLATESIZE = 0L;
    public static final Integer DEFAULT_PRIORITY = 0;
    public static final Integer DEFAULT_TEMPLATELEVEL = 0;
    /**
     * Fields are boxed types, so a field that was never set can be null, which is distinct from
     * the 0 held in the matching DEFAULT_ constant.
     */
    @ProtoField(tag = 6, type = Datatype.INT64)
    public Long    id;
    @ProtoField(tag = 7, type = Datatype.INT64)
    public Long    gmtCreate;
    @ProtoField(tag = 8, type = Datatype.INT64)
    public Long    gmtModified;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String  bizType;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String  templateName;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String  templateDesc;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String  imgValue;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String  videoValue;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String  templateValue;
    @ProtoField(tag = 15, type = Datatype.INT64)
    public Long    templateSize;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String  templateMd5;
    /**
     * Tags 17 and 22 are the only INT32 fields; they map to Integer, not Long.
     */
    @ProtoField(tag = 17, type = Datatype.INT32)
    public Integer priority;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String  status;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String  extInfo;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String  templateId;
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String  showType;
    @ProtoField(tag = 22, type = Datatype.INT32)
    public Integer templateLevel;

    public TemplateModelPB() {

    }

    /**
     * Every field is immutable (Long, Integer or String), so plain assignment is enough. There is
     * no list here, so copyOf is never needed. With a null argument every field stays null.
     */
    public TemplateModelPB(TemplateModelPB templateModelPB) {
        super(templateModelPB);
        if (templateModelPB != null) {
            this.id = templateModelPB.id;
            this.gmtCreate = templateModelPB.gmtCreate;
            this.gmtModified = templateModelPB.gmtModified;
            this.bizType = templateModelPB.bizType;
            this.templateName = templateModelPB.templateName;
            this.templateDesc = templateModelPB.templateDesc;
            this.imgValue = templateModelPB.imgValue;
            this.videoValue = templateModelPB.videoValue;
            this.templateValue = templateModelPB.templateValue;
            this.templateSize = templateModelPB.templateSize;
            this.templateMd5 = templateModelPB.templateMd5;
            this.priority = templateModelPB.priority;
            this.status = templateModelPB.status;
            this.extInfo = templateModelPB.extInfo;
            this.templateId = templateModelPB.templateId;
            this.showType = templateModelPB.showType;
            this.templateLevel = templateModelPB.templateLevel;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TemplateModelPB)) {
            return false;
        }
        TemplateModelPB templateModelPB = (TemplateModelPB) obj;
        // The null-safe inherited equals helper is applied to all seventeen fields, from id to
        // templateLevel. The first mismatch ends the check.
        return equals(this.id, templateModelPB.id) && equals(this.gmtCreate, templateModelPB.gmtCreate) && equals(this.gmtModified, templateModelPB.gmtModified) && equals(this.bizType, templateModelPB.bizType) && equals(this.templateName, templateModelPB.templateName) && equals(this.templateDesc, templateModelPB.templateDesc) && equals(this.imgValue, templateModelPB.imgValue) && equals(this.videoValue, templateModelPB.videoValue) && equals(this.templateValue, templateModelPB.templateValue) && equals(this.templateSize, templateModelPB.templateSize) && equals(this.templateMd5, templateModelPB.templateMd5) && equals(this.priority, templateModelPB.priority) && equals(this.status, templateModelPB.status) && equals(this.extInfo, templateModelPB.extInfo) && equals(this.templateId, templateModelPB.templateId) && equals(this.showType, templateModelPB.showType) && equals(this.templateLevel, templateModelPB.templateLevel);
    }

    /**
     * Assigns value to the field for tag and returns this for chaining. Tags outside 6 to 22 are
     * ignored. The value's runtime type must match the field: Long for 6, 7, 8 and 15, Integer for
     * 17 and 22, String for the rest. Any other type throws ClassCastException at the cast.
     */
    public final TemplateModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 6:
                this.id = (Long) value;
                return this;
            case 7:
                this.gmtCreate = (Long) value;
                return this;
            case 8:
                this.gmtModified = (Long) value;
                return this;
            case 9:
                this.bizType = (String) value;
                return this;
            case 10:
                this.templateName = (String) value;
                return this;
            case 11:
                this.templateDesc = (String) value;
                return this;
            case 12:
                this.imgValue = (String) value;
                return this;
            case 13:
                this.videoValue = (String) value;
                return this;
            case 14:
                this.templateValue = (String) value;
                return this;
            case 15:
                this.templateSize = (Long) value;
                return this;
            case 16:
                this.templateMd5 = (String) value;
                return this;
            case 17:
                // Passing a Long here, as for the INT64 tags, fails the Integer cast.
                this.priority = (Integer) value;
                return this;
            case 18:
                this.status = (String) value;
                return this;
            case 19:
                this.extInfo = (String) value;
                return this;
            case 20:
                this.templateId = (String) value;
                return this;
            case 21:
                this.showType = (String) value;
                return this;
            case 22:
                this.templateLevel = (Integer) value;
                return this;
            default:
                return this;
        }
    }

    /**
     * Applies h*37+x over the fields in tag order, with null counting as 0. The result is stored
     * in the inherited hashCode field, which serves as a cache.
     */
    public final int hashCode() {
        int i = this.hashCode;
        // 0 means not yet computed. With every field null, each term is 0 and the sum is 0, so
        // nothing is cached and each call recomputes. With only templateLevel set to 5, hashCode7
        // is 0 and hashCode8 is 5, giving a cached 5.
        if (i == 0) {
            int hashCode = (((this.id != null ? this.id.hashCode() : 0) * 37) + (this.gmtCreate != null ? this.gmtCreate.hashCode() : 0)) * 37;
            // hashCode was already multiplied by 37 on the line above, so this addition is the
            // h*37+x step for gmtModified.
            int hashCode2 = (this.gmtModified != null ? this.gmtModified.hashCode() : 0) + hashCode;
            int hashCode3 = (hashCode2 * 37) + (this.bizType != null ? this.bizType.hashCode() : 0);
            int hashCode4 = (((hashCode3 * 37) + (this.templateName != null ? this.templateName.hashCode() : 0)) * 37) + (this.templateDesc != null ? this.templateDesc.hashCode() : 0);
            int hashCode5 = (((hashCode4 * 37) + (this.imgValue != null ? this.imgValue.hashCode() : 0)) * 37) + (this.videoValue != null ? this.videoValue.hashCode() : 0);
            int hashCode6 = (((hashCode5 * 37) + (this.templateValue != null ? this.templateValue.hashCode() : 0)) * 37) + (this.templateSize != null ? this.templateSize.hashCode() : 0);
            // Covers templateMd5 through showType. The trailing *37 prepares the step for
            // templateLevel, whose hash is added on the next lines.
            int hashCode7 = ((((((((((((hashCode6 * 37) + (this.templateMd5 != null ? this.templateMd5.hashCode() : 0)) * 37) + (this.priority != null ? this.priority.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37) + (this.extInfo != null ? this.extInfo.hashCode() : 0)) * 37) + (this.templateId != null ? this.templateId.hashCode() : 0)) * 37) + (this.showType != null ? this.showType.hashCode() : 0)) * 37;
            int hashCode8 = this.templateLevel != null ? this.templateLevel.hashCode() : 0;
            // The sum is written to the cache first and then read back into i, so the value
            // returned is the one stored.
            this.hashCode = hashCode8 + hashCode7;
            i = this.hashCode;
        }
        return i;
    }
}
