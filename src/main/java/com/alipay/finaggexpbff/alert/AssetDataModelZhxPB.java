package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AssetDataModelZhxPB extends Message {

    public static final Boolean DEFAULT_OPEN        = false;
    public static final String DEFAULT_FOLLOWACTION = "";

    public static final int TAG_FOLLOWACTION = 2;
    public static final int TAG_OPEN         = 1;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean open;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String  followAction;

    public AssetDataModelZhxPB() {

    }

    public AssetDataModelZhxPB(AssetDataModelZhxPB builder) {
        super(builder);
        if (builder != null) {
            this.open = builder.open;
            this.followAction = builder.followAction;
        }
    }

    /**
     * Tags other than 1 and 2 are ignored. A wrongly typed value throws ClassCastException.
     */
    public final AssetDataModelZhxPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.open = ((Boolean) value);
                break;
            case 2:
                this.followAction = ((String) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof AssetDataModelZhxPB))
            return false;
        AssetDataModelZhxPB builder = (AssetDataModelZhxPB) object;
        return equals(this.open, builder.open) && equals(this.followAction, builder.followAction);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Boolean hashes to 1231 for true and 1237 for false. So open=false with a null
            // followAction gives 1237*37 = 45769.
            result = (this.open != null ? this.open.hashCode() : 0) * 37
                     + (this.followAction != null ? this.followAction.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
