package com.ali.user.mobile.rpc.vo.alideviceinfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of a device location report: the scene that triggered it and the serving cell.
 */
public final class DeviceLocationReqPbPB extends Message {
    public static final int TAG_SCENE = 1;
    public static final int TAG_CELLTYPE = 2;
    public static final int TAG_MCC = 3;
    public static final int TAG_MNC = 4;
    public static final int TAG_LAC = 5;
    public static final int TAG_CELLID = 6;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String scene;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public CellTypeEnumPbPB cellType;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String mcc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String mnc;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String lac;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String cellId;

    public DeviceLocationReqPbPB() {
    }

    public DeviceLocationReqPbPB(DeviceLocationReqPbPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.scene = other.scene;
        this.cellType = other.cellType;
        this.mcc = other.mcc;
        this.mnc = other.mnc;
        this.lac = other.lac;
        this.cellId = other.cellId;
    }

    public final DeviceLocationReqPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SCENE:
                this.scene = (String) value;
                break;
            case TAG_CELLTYPE:
                this.cellType = (CellTypeEnumPbPB) value;
                break;
            case TAG_MCC:
                this.mcc = (String) value;
                break;
            case TAG_MNC:
                this.mnc = (String) value;
                break;
            case TAG_LAC:
                this.lac = (String) value;
                break;
            case TAG_CELLID:
                this.cellId = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceLocationReqPbPB)) {
            return false;
        }
        DeviceLocationReqPbPB o = (DeviceLocationReqPbPB) obj;
        return equals(scene, o.scene) && equals(cellType, o.cellType) && equals(mcc, o.mcc) && equals(mnc, o.mnc) && equals(lac, o.lac) && equals(cellId, o.cellId);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = scene != null ? scene.hashCode() : 0;
            result = result * 37 + (cellType != null ? cellType.hashCode() : 0);
            result = result * 37 + (mcc != null ? mcc.hashCode() : 0);
            result = result * 37 + (mnc != null ? mnc.hashCode() : 0);
            result = result * 37 + (lac != null ? lac.hashCode() : 0);
            result = result * 37 + (cellId != null ? cellId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
