/*
 * Carries a paged announcement query for one stock code: the code, a page number, a page size and
 * a type string. It is the parameter of StockInformation.queryAnnouncement and is encoded as a
 * Wire protobuf message. An instance is built either by copying another request in the constructor
 * or by setting fields one tag at a time with fillTagValue. equals and hashCode cover all four
 * fields, and the hash is cached once it is nonzero.
 */
package com.alipay.finscbff.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 个股公告请求
 */
public final class AnnouncementRequestPB extends Message {

    public static final String DEFAULT_STOCKCODE = "";
    public static final Integer DEFAULT_PAGENUM = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;
    public static final String DEFAULT_TYPE = "";

    public static final int TAG_STOCKCODE = 1;
    /**
     * The page fields are boxed Integers, so a field that was never set stays null and can be told
     * apart from an explicit 0.
     */
    public static final int TAG_PAGENUM = 2;
    public static final int TAG_PAGESIZE = 3;
    public static final int TAG_TYPE = 4;

    /**
     * 证券代码
     */
    @ProtoField(tag = TAG_STOCKCODE, type = Datatype.STRING)
    public String stockCode;

    /**
     * 页码
     */
    @ProtoField(tag = TAG_PAGENUM, type = Datatype.INT32)
    public Integer pageNum;

    /**
     * 每页条数
     */
    @ProtoField(tag = TAG_PAGESIZE, type = Datatype.INT32)
    public Integer pageSize;

    /**
     * 类型
     */
    @ProtoField(tag = TAG_TYPE, type = Datatype.STRING)
    public String type;

    public AnnouncementRequestPB() {
    }

    /**
     * Copies the four field references from builder. When builder is null the constructor returns
     * early and every field stays null.
     */
    public AnnouncementRequestPB(AnnouncementRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.stockCode = builder.stockCode;
        this.pageNum = builder.pageNum;
        this.pageSize = builder.pageSize;
        this.type = builder.type;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AnnouncementRequestPB)) {
            return false;
        }
        AnnouncementRequestPB other = (AnnouncementRequestPB) o;
        return equals(stockCode, other.stockCode)
                && equals(pageNum, other.pageNum)
                && equals(pageSize, other.pageSize)
                && equals(type, other.type);
    }

    /**
     * Dispatches on the protobuf tag. Tags outside 1 to 4 fall to default and are ignored. The
     * value must be the boxed type of its field, for example an Integer for TAG_PAGESIZE, or the
     * cast throws ClassCastException.
     */
    public final AnnouncementRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_STOCKCODE: {
                this.stockCode = (String) value;
                break;
            }
            case TAG_PAGENUM: {
                this.pageNum = (Integer) value;
                break;
            }
            case TAG_PAGESIZE: {
                this.pageSize = (Integer) value;
                break;
            }
            case TAG_TYPE: {
                this.type = (String) value;
                break;
            }
            default:
                break;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        // Reuses the value stored in the inherited hashCode field when it is nonzero, without
        // reading the fields again.
        int result = hashCode;
        if (result == 0) {
            result = stockCode != null ? stockCode.hashCode() : 0;
            // Example: with only pageNum = 1 set, result goes from 0 to 0*37+1 = 1, then to 1*37+0
            // = 37 for pageSize, then to 37*37+0 = 1369 for type.
            result = result * 37 + (pageNum != null ? pageNum.hashCode() : 0);
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
