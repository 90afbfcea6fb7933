package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The template of home cards: its id, version and the file that holds it.
 */
public final class TemplateInfoVO extends Message {
    public static final int TAG_TEMPLATEID = 1;
    public static final int TAG_VERSION = 2;
    public static final int TAG_FILEID = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String templateId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String version;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String fileId;

    public TemplateInfoVO() {
    }

    public TemplateInfoVO(TemplateInfoVO other) {
        super(other);
        if (other != null) {
            this.templateId = other.templateId;
            this.version = other.version;
            this.fileId = other.fileId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TemplateInfoVO)) {
            return false;
        }
        TemplateInfoVO o = (TemplateInfoVO) obj;
        return equals(this.templateId, o.templateId)
            && equals(this.version, o.version)
            && equals(this.fileId, o.fileId);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final TemplateInfoVO fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.templateId = (String) value;
                break;
            case 2:
                this.version = (String) value;
                break;
            case 3:
                this.fileId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.templateId != null ? this.templateId.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.fileId != null ? this.fileId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
