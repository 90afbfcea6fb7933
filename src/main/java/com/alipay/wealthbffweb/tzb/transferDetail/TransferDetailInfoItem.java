/*
 * Describes one line of transfer detail as a Wire protobuf message of four strings: primary and
 * secondary text, icon text and icon colour. It is the element type of the repeated list in
 * TransferDetailQueryResponse, so its equals and hashCode also decide how those lists compare and
 * hash. Fields are set per tag by fillTagValue or copied by the copy constructor.
 */
package com.alipay.wealthbffweb.tzb.transferDetail;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TransferDetailInfoItem extends Message {
    /**
     * Defaults are constants only; the fields start null.
     */
    public static final String DEFAULT_ICONCOLOR = "";
    public static final String DEFAULT_ICONDESC = "";
    public static final String DEFAULT_PRIMARYDESC = "";
    public static final String DEFAULT_SECONDARYDESC = "";
    public static final int TAG_ICONCOLOR = 4;
    public static final int TAG_ICONDESC = 3;
    public static final int TAG_PRIMARYDESC = 1;
    public static final int TAG_SECONDARYDESC = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String primaryDesc;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String secondaryDesc;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String iconDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String iconColor;

    public TransferDetailInfoItem() {
    }

    /**
     * Assigns the four strings directly from the source, and a null argument leaves them null.
     */
    public TransferDetailInfoItem(TransferDetailInfoItem transferDetailInfoItem) {
        super(transferDetailInfoItem);
        if (transferDetailInfoItem != null) {
            this.primaryDesc = transferDetailInfoItem.primaryDesc;
            this.secondaryDesc = transferDetailInfoItem.secondaryDesc;
            this.iconDesc = transferDetailInfoItem.iconDesc;
            this.iconColor = transferDetailInfoItem.iconColor;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransferDetailInfoItem) {
            TransferDetailInfoItem transferDetailInfoItem = (TransferDetailInfoItem) obj;
            // All four strings must match. If any differs, the method falls through to return
            // false.
            if (equals(this.primaryDesc, transferDetailInfoItem.primaryDesc) && equals(this.secondaryDesc, transferDetailInfoItem.secondaryDesc) && equals(this.iconDesc, transferDetailInfoItem.iconDesc) && equals(this.iconColor, transferDetailInfoItem.iconColor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tags 1 to 4 map to the fields in declaration order, and other tags are ignored. Returns this
     * either way.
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
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Computed once and cached in the inherited field, with a result of 0 treated as not
        // cached.
        int i = this.hashCode;
        if (i == 0) {
            String str = this.primaryDesc;
            int i2 = 0;
            // Uses the same multiplier-37 scheme as the other messages. With only primaryDesc set,
            // its string hash is multiplied by 37 three times and the null fields add 0.
            int hashCode = (str != null ? str.hashCode() : 0) * 37;
            String str2 = this.secondaryDesc;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.iconDesc;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 37;
            String str4 = this.iconColor;
            if (str4 != null) {
                i2 = str4.hashCode();
            }
            i = hashCode3 + i2;
            this.hashCode = i;
        }
        return i;
    }
}
