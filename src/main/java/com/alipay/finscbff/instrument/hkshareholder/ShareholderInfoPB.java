/*
 * Describes one shareholder row in the query response: holder name, equity volume, ratio of total
 * shares and end date, all kept as strings with no parsing. Rows are filled by tag, compared field
 * by field, and hashed with the result cached.
 */
package com.alipay.finscbff.instrument.hkshareholder;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShareholderInfoPB extends Message {

    /**
     * Defaults are empty strings, but no constructor assigns them, so unset fields read as null.
     */
    public static final String DEFAULT_SHNAME = "";
    public static final String DEFAULT_EQUITYVOLUME = "";
    public static final String DEFAULT_RATIOINTOTALSHARES = "";
    public static final String DEFAULT_ENDDATE = "";

    public static final int TAG_SHNAME = 1;
    public static final int TAG_EQUITYVOLUME = 2;
    public static final int TAG_RATIOINTOTALSHARES = 3;
    public static final int TAG_ENDDATE = 4;

    /**
     * 股东名称
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String shName;

    /**
     * 股权数量
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String equityVolume;

    /**
     * 占总股本数量比例
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String ratioInTotalShares;

    /**
     * 结束日期
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String endDate;

    public ShareholderInfoPB() {

    }

    /**
     * Copies all four string references from other; a null other yields an instance with every
     * field null.
     */
    public ShareholderInfoPB(ShareholderInfoPB other) {
        super(other);
        if (other != null) {
            this.shName = other.shName;
            this.equityVolume = other.equityVolume;
            this.ratioInTotalShares = other.ratioInTotalShares;
            this.endDate = other.endDate;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ShareholderInfoPB)) {
            return false;
        }
        ShareholderInfoPB other = (ShareholderInfoPB) o;
        return equals(this.shName, other.shName)
            && equals(this.equityVolume, other.equityVolume)
            && equals(this.ratioInTotalShares, other.ratioInTotalShares)
            && equals(this.endDate, other.endDate);
    }

    /**
     * Tags 1 to 4 map to name, volume, ratio and end date in that order; any other tag is skipped
     * and the instance is returned for chaining.
     */
    public final ShareholderInfoPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case TAG_SHNAME:
                this.shName = (String) object;
                break;

            case TAG_EQUITYVOLUME:
                this.equityVolume = (String) object;
                break;

            case TAG_RATIOINTOTALSHARES:
                this.ratioInTotalShares = (String) object;
                break;

            case TAG_ENDDATE:
                this.endDate = (String) object;
                break;

            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // The running total is multiplied by 37 after each of the first three fields, and the
            // end date hash is added last unscaled, so shName ends up weighted by 37 cubed.
            i = 37 * ((this.shName != null ? this.shName.hashCode() : 0) + 0);
            i = 37 * ((this.equityVolume != null ? this.equityVolume.hashCode() : 0) + i);
            i = 37 * ((this.ratioInTotalShares != null ? this.ratioInTotalShares.hashCode() : 0) + i);
            // With every field null the total is 0, which the cache treats as unset, so such a row
            // is rehashed on each call.
            i += this.endDate != null ? this.endDate.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
