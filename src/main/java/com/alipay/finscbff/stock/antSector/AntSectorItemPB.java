/*
 * Describes one sub-sector entry: its id and name, a leading constituent stock as a nested
 * ConstituentStockItemPB, and an action URL. It is filled by tag through fillTagValue or copied
 * from another instance, and its equals and hashCode combine all four fields in tag order.
 */
package com.alipay.finscbff.stock.antSector;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntSectorItemPB extends Message {

    public static final String DEFAULT_SUBSECTORID = "";
    public static final String DEFAULT_SUBSECTORNAME = "";
    public static final String DEFAULT_ACTIONURL = "";
    public static final int TAG_ACTIONURL = 4;
    public static final int TAG_LEADER = 3;
    public static final int TAG_SUBSECTORID = 1;
    /**
     * Tag numbers here must agree with the ProtoField annotations and the fillTagValue cases.
     */
    public static final int TAG_SUBSECTORNAME = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String subSectorId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String subSectorName;

    @ProtoField(tag = 3)
    public ConstituentStockItemPB leader;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String actionUrl;


    public AntSectorItemPB() {
    }

    public AntSectorItemPB(AntSectorItemPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.subSectorId = builder.subSectorId;
        this.subSectorName = builder.subSectorName;
        // Only the reference is copied, so both items point to the same leader message.
        this.leader = builder.leader;
        this.actionUrl = builder.actionUrl;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (!(object instanceof AntSectorItemPB)) {
                return false;
            } else {
                AntSectorItemPB that = (AntSectorItemPB) object;
                return equals(this.subSectorId, that.subSectorId) && equals(this.subSectorName,
                    that.subSectorName) && equals(this.leader, that.leader) && equals(
                    this.actionUrl, that.actionUrl);
            }
        }
    }

    /**
     * Unknown tags leave the item unchanged; the cast in each case throws ClassCastException if
     * the value's type does not match the field.
     */
    public final AntSectorItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.subSectorId = (String) value;
                break;
            case 2:
                this.subSectorName = (String) value;
                break;
            case 3:
                this.leader = (ConstituentStockItemPB) value;
                break;
            case 4:
                this.actionUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        // Fields are folded in tag order with multiplier 37; for example subSectorId "a" (hash 97)
        // with the rest null gives 97 * 37^3 = 4913341.
        if (result == 0) {
            result = this.subSectorId == null ? 0 : this.subSectorId.hashCode();
            result =
                result * 37 + (this.subSectorName == null ? 0 : this.subSectorName.hashCode());
            result = result * 37 + (this.leader == null ? 0 : this.leader.hashCode());
            result =
                result * 37 + (this.actionUrl == null ? 0 : this.actionUrl.hashCode());
            this.hashCode = result;
        }

        return result;
    }
}
