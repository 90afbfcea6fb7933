package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A card of a category feed (home card) as the server sends it.
 */
public final class CategoryPbVO extends Message {
    public static final int TAG_FEEDID = 1;
    public static final int TAG_CLIENTID = 2;
    public static final int TAG_CREATETIME = 3;
    public static final int TAG_SCENECODE = 4;
    public static final int TAG_BIZTYPE = 5;
    public static final int TAG_BIZNO = 6;
    public static final int TAG_TEMPLATEDID = 7;
    public static final int TAG_TEMPLATEDATA = 8;
    public static final int TAG_EXT = 9;
    public static final int TAG_EXPIRETIME = 10;
    public static final int TAG_CATEGORYCODE = 11;
    public static final int TAG_BACKUPDATA = 12;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String feedId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String clientId;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long createTime;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String sceneCode;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String bizNo;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String templatedId;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String templateData;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String ext;
    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public Long expireTime;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String categoryCode;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String backupData;

    public CategoryPbVO() {
    }

    public CategoryPbVO(CategoryPbVO other) {
        super(other);
        if (other != null) {
            this.feedId = other.feedId;
            this.clientId = other.clientId;
            this.createTime = other.createTime;
            this.sceneCode = other.sceneCode;
            this.bizType = other.bizType;
            this.bizNo = other.bizNo;
            this.templatedId = other.templatedId;
            this.templateData = other.templateData;
            this.ext = other.ext;
            this.expireTime = other.expireTime;
            this.categoryCode = other.categoryCode;
            this.backupData = other.backupData;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CategoryPbVO)) {
            return false;
        }
        CategoryPbVO o = (CategoryPbVO) obj;
        return equals(this.feedId, o.feedId)
            && equals(this.clientId, o.clientId)
            && equals(this.createTime, o.createTime)
            && equals(this.sceneCode, o.sceneCode)
            && equals(this.bizType, o.bizType)
            && equals(this.bizNo, o.bizNo)
            && equals(this.templatedId, o.templatedId)
            && equals(this.templateData, o.templateData)
            && equals(this.ext, o.ext)
            && equals(this.expireTime, o.expireTime)
            && equals(this.categoryCode, o.categoryCode)
            && equals(this.backupData, o.backupData);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final CategoryPbVO fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.feedId = (String) value;
                break;
            case 2:
                this.clientId = (String) value;
                break;
            case 3:
                this.createTime = (Long) value;
                break;
            case 4:
                this.sceneCode = (String) value;
                break;
            case 5:
                this.bizType = (String) value;
                break;
            case 6:
                this.bizNo = (String) value;
                break;
            case 7:
                this.templatedId = (String) value;
                break;
            case 8:
                this.templateData = (String) value;
                break;
            case 9:
                this.ext = (String) value;
                break;
            case 10:
                this.expireTime = (Long) value;
                break;
            case 11:
                this.categoryCode = (String) value;
                break;
            case 12:
                this.backupData = (String) value;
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
            result = (this.feedId != null ? this.feedId.hashCode() : 0);
            result = result * 37 + (this.clientId != null ? this.clientId.hashCode() : 0);
            result = result * 37 + (this.createTime != null ? this.createTime.hashCode() : 0);
            result = result * 37 + (this.sceneCode != null ? this.sceneCode.hashCode() : 0);
            result = result * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
            result = result * 37 + (this.bizNo != null ? this.bizNo.hashCode() : 0);
            result = result * 37 + (this.templatedId != null ? this.templatedId.hashCode() : 0);
            result = result * 37 + (this.templateData != null ? this.templateData.hashCode() : 0);
            result = result * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            result = result * 37 + (this.expireTime != null ? this.expireTime.hashCode() : 0);
            result = result * 37 + (this.categoryCode != null ? this.categoryCode.hashCode() : 0);
            result = result * 37 + (this.backupData != null ? this.backupData.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
