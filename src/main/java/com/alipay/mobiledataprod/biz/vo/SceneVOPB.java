package com.alipay.mobiledataprod.biz.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A scene of the moments feed.
 */
public final class SceneVOPB extends Message {
    public static final int TAG_SCENECODE = 1;
    public static final int TAG_SCENENAME = 2;
    public static final int TAG_BIZTYPE = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String sceneName;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String bizType;

    public SceneVOPB() {
    }

    public SceneVOPB(SceneVOPB other) {
        super(other);
        if (other != null) {
            this.sceneCode = other.sceneCode;
            this.sceneName = other.sceneName;
            this.bizType = other.bizType;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SceneVOPB)) {
            return false;
        }
        SceneVOPB o = (SceneVOPB) obj;
        return equals(this.sceneCode, o.sceneCode)
            && equals(this.sceneName, o.sceneName)
            && equals(this.bizType, o.bizType);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final SceneVOPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.sceneCode = (String) value;
                break;
            case 2:
                this.sceneName = (String) value;
                break;
            case 3:
                this.bizType = (String) value;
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
            result = (this.sceneCode != null ? this.sceneCode.hashCode() : 0);
            result = result * 37 + (this.sceneName != null ? this.sceneName.hashCode() : 0);
            result = result * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
