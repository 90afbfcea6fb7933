/*
 * Groups a sector's constituent stocks with counts of rising, falling and flat stocks and a
 * description text. The three counts are int64 Long values kept apart from the list, so nothing
 * here checks that they match the list's size or contents. The list is copied through copyOf in
 * the copy constructor and through immutableCopyOf in fillTagValue, and equals and hashCode cover
 * all five fields.
 */
package com.alipay.finscbff.stock.antSector;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ConstituentStockWrapperPB extends Message {

    public static final Long DEFAULT_UPCOUNT = 0L;
    public static final Long DEFAULT_DOWNCOUNT = 0L;
    public static final Long DEFAULT_FLATCOUNT = 0L;
    /**
     * Empty-list default for tag 4; the field itself remains null until set.
     */
    public static final List<ConstituentStockItemPB> DEFAULT_CONSTITUENTSTOCKS = Collections.emptyList();
    public static final String DEFAULT_DESCCONTENT = "";
    public static final int TAG_CONSTITUENTSTOCKS = 4;
    public static final int TAG_DESCCONTENT = 5;
    public static final int TAG_DOWNCOUNT = 2;
    public static final int TAG_FLATCOUNT = 3;
    public static final int TAG_UPCOUNT = 1;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long upCount;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long downCount;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long flatCount;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ConstituentStockItemPB> constituentStocks;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String descContent;


    public ConstituentStockWrapperPB() {
    }

    public ConstituentStockWrapperPB(ConstituentStockWrapperPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.upCount = builder.upCount;
        this.downCount = builder.downCount;
        this.flatCount = builder.flatCount;
        // The counts and description are assigned directly, but the stock list passes through
        // copyOf.
        this.constituentStocks = copyOf(builder.constituentStocks);
        this.descContent = builder.descContent;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (!(object instanceof ConstituentStockWrapperPB)) {
                return false;
            } else {
                ConstituentStockWrapperPB that = (ConstituentStockWrapperPB) object;
                return equals(this.upCount, that.upCount) && equals(this.downCount, that.downCount)
                    && equals(this.flatCount, that.flatCount) && equals(
                    this.constituentStocks, that.constituentStocks) && equals(this.descContent,
                    that.descContent);
            }
        }
    }


    /**
     * Sets the field for a proto tag and returns this. Tags 1 to 3 require Long values, so an
     * Integer count throws ClassCastException; tag 4 casts to a list without checking its
     * elements; other tags are ignored.
     */
    public final ConstituentStockWrapperPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.upCount = (Long) value;
                break;
            case 2:
                this.downCount = (Long) value;
                break;
            case 3:
                this.flatCount = (Long) value;
                break;
            case 4:
                this.constituentStocks =
                    immutableCopyOf((List<ConstituentStockItemPB>) value);
                break;
            case 5:
                this.descContent = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Cached like the other messages, so counts changed through fillTagValue after the first
        // hashCode call leave the old hash in place.
        int result = this.hashCode;
        if (result == 0) {
            result = this.upCount == null ? 0 : this.upCount.hashCode();
            result =
                result * 37 + (this.downCount == null ? 0 : this.downCount.hashCode());
            result = result * 37 + (this.flatCount == null ? 0 : this.flatCount.hashCode());
            // A null list adds 1 rather than 0, the same as an empty list. Example: all fields
            // null gives 0, 0, 0, then 0 * 37 + 1 = 1, then 1 * 37 + 0 = 37.
            result =
                result * 37 + (this.constituentStocks != null ? this.constituentStocks.hashCode()
                    : 1);
            result =
                result * 37 + (this.descContent == null ? 0 : this.descContent.hashCode());
            this.hashCode = result;
        }

        return result;
    }
}
