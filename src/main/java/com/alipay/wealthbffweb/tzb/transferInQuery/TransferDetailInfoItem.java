/*
 * Wire protocol-buffer message for one transfer-in detail line: a primary and a secondary
 * description plus an icon's text and color, all strings on tags 1 to 4. During decoding,
 * fillTagValue sets them by tag, and the copy constructor clones them. equals and hashCode work on
 * the same four fields, so equal items hash alike.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TransferDetailInfoItem extends Message {

    /**
     * Nothing in this class assigns these defaults, so every field starts null.
     */
    public static final String DEFAULT_PRIMARYDESC = "";
    public static final String DEFAULT_SECONDARYDESC = "";
    public static final String DEFAULT_ICONDESC = "";
    public static final String DEFAULT_ICONCOLOR = "";

    public static final int TAG_PRIMARYDESC = 1;
    public static final int TAG_SECONDARYDESC = 2;
    public static final int TAG_ICONDESC = 3;
    public static final int TAG_ICONCOLOR = 4;

    /**
     * 转入明细的一级描述
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String primaryDesc;

    /**
     * 转入明细的二级描述
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String secondaryDesc;

    /**
     * icon显示的text
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String iconDesc;

    /**
     * icon的颜色
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String iconColor;

    public TransferDetailInfoItem() {
    }

    /**
     * A null source leaves all four fields null after the base copy.
     */
    public TransferDetailInfoItem(TransferDetailInfoItem source) {
        super(source);
        if (source != null) {
            this.primaryDesc = source.primaryDesc;
            this.secondaryDesc = source.secondaryDesc;
            this.iconDesc = source.iconDesc;
            this.iconColor = source.iconColor;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TransferDetailInfoItem)) return false;
        TransferDetailInfoItem o = (TransferDetailInfoItem) obj;
        return equals(primaryDesc, o.primaryDesc)
                && equals(secondaryDesc, o.secondaryDesc)
                && equals(iconDesc, o.iconDesc)
                && equals(iconColor, o.iconColor);
    }

    /**
     * Unknown tags are ignored and this is still returned. Each value is cast to String, so a
     * non-string value throws ClassCastException.
     */
    public final TransferDetailInfoItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.primaryDesc = (String) value;
                break;
            case 2:
                this.secondaryDesc = (String) value;
                break;
            case 3:
                this.iconDesc = (String) value;
                break;
            case 4:
                this.iconColor = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning unset, so an item whose four
        // fields are all null hashes to 0 and is recomputed on every call. With only iconColor
        // set, the hash is just iconColor.hashCode(), since each earlier null step contributes 0
        // times 37.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode =
                    (((((primaryDesc != null ? primaryDesc.hashCode() : 0) * 37
                            + (secondaryDesc != null ? secondaryDesc.hashCode() : 0)) * 37
                            + (iconDesc != null ? iconDesc.hashCode() : 0)) * 37
                            + (iconColor != null ? iconColor.hashCode() : 0)));
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
