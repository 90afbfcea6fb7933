/*
 * Wire protobuf message that carries a report request: an int report type, a scene string and two
 * string maps, for report data and extra info, each bound to its field tag by @ProtoField. Fields
 * start null and are set either directly or by tag through fillTagValue, whose cases match the
 * TAG_ constants. equals and hashCode both cover all four fields, and hashCode caches its result
 * in the inherited hashCode field.
 */
package com.alipay.mobilesecurity.core.model.activeservice;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ActiveServiceDataRequestPB extends Message {
    public static final int TAG_BIZSCENE = 2;
    public static final int TAG_EXTINFO = 4;
    public static final int TAG_REPORTDATA = 3;
    public static final int TAG_REPORTTYPE = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizScene;
    @ProtoField(tag = 4)
    public MapStringString extInfo;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer reportType;
    @ProtoField(tag = 3)
    public MapStringString reportData;
    public static final Integer DEFAULT_REPORTTYPE = Integer.valueOf(0);
    public static final String DEFAULT_BIZSCENE = "";

    public ActiveServiceDataRequestPB() {
    }

    /**
     * Copies the four field references, so the reportData and extInfo maps are shared with other
     * rather than duplicated; if other is null, every field stays null.
     */
    public ActiveServiceDataRequestPB(ActiveServiceDataRequestPB other) {
        super(other);
        if (other != null) {
            this.reportType = other.reportType;
            this.bizScene = other.bizScene;
            this.reportData = other.reportData;
            this.extInfo = other.extInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ActiveServiceDataRequestPB)) {
            return false;
        }
        ActiveServiceDataRequestPB other = (ActiveServiceDataRequestPB) obj;
        // Uses the null-safe equals helper from Message; all four fields must match, so two
        // requests that differ only in extInfo are unequal.
        return equals(this.reportType, other.reportType) && equals(this.bizScene, other.bizScene) && equals(this.reportData, other.reportData) && equals(this.extInfo, other.extInfo);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // A nonzero cached hash is returned at once; 0 means not yet computed, so a message whose
        // fields fold to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Fields fold in tag order as ((reportType*37+bizScene)*37+reportData)*37+extInfo, with
        // null counting as 0; reportType=1 with the rest null goes 37, 1369, 50653.
        int hashCode2 = (this.reportType != null ? this.reportType.hashCode() : 0) * 37;
        if (this.bizScene != null) {
            hashCode = this.bizScene.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.reportData != null) {
            hashCode = this.reportData.hashCode();
        } else {
            hashCode = 0;
        }
        int i2 = (hashCode + hashCode2) * 37;
        if (this.extInfo != null) {
            i = this.extInfo.hashCode();
        }
        result = i + i2;
        this.hashCode = result;
        return result;
    }

    public final ActiveServiceDataRequestPB fillTagValue(int tag, Object value) {
        // An unknown tag matches no case and is ignored; a value of the wrong type throws
        // ClassCastException; returning this lets calls chain.
        switch (tag) {
            case 1:
                this.reportType = (Integer) value;
                break;
            case 2:
                this.bizScene = (String) value;
                break;
            case 3:
                this.reportData = (MapStringString) value;
                break;
            case 4:
                this.extInfo = (MapStringString) value;
                break;
        }
        return this;
    }
}
