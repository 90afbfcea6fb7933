/*
 * Carries the request passed to StockPlateNews.query. It holds indexName under tag 1, an int32
 * pageSize under tag 2, and lastFlag, topNewsId and dataSourceIdChannel strings under tags 3 to 5.
 * Like the other messages here, it is filled through fillTagValue or the copy constructor,
 * compares all five fields in equals, and caches its hash after the first hashCode call.
 */
package com.alipay.finscbff.stock.plateNews;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PlateNewsRequestPB extends Message {

    public static final String DEFAULT_INDEXNAME = "";
    public static final String DEFAULT_LASTFLAG = "";
    /**
     * pageSize starts null, not 0, because no constructor applies these defaults.
     */
    public static final Integer DEFAULT_PAGESIZE = 0;
    public static final String DEFAULT_TOPNEWSID = "";
    public static final String DEFAULT_DATASOURCEIDCHANNEL = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String indexName;
    /**
     * Because pageSize is an Integer, fillTagValue with TAG_PAGESIZE must be given an Integer; a
     * Long or String value fails the cast.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer pageSize;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String lastFlag;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String topNewsId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String dataSourceIdChannel;

    public PlateNewsRequestPB() {
    }

    /**
     * Copies field by field; a null argument leaves all five fields null.
     */
    public PlateNewsRequestPB(PlateNewsRequestPB builder) {
        super(builder);
        if (builder != null) {
            indexName = builder.indexName;
            pageSize = builder.pageSize;
            lastFlag = builder.lastFlag;
            topNewsId = builder.topNewsId;
            dataSourceIdChannel = builder.dataSourceIdChannel;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PlateNewsRequestPB)) {
            return false;
        } else {
            PlateNewsRequestPB that = (PlateNewsRequestPB) other;
            return equals(indexName, that.indexName) && equals(pageSize, that.pageSize)
                    && equals(lastFlag, that.lastFlag) && equals(topNewsId, that.topNewsId)
                    && equals(dataSourceIdChannel, that.dataSourceIdChannel);
        }
    }

    /**
     * The last case, TAG_DATASOURCEIDCHANNEL, ends without a break, so a case added after it needs
     * a break added first.
     */
    public final PlateNewsRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_INDEXNAME:
                indexName = (String) value;
                break;
            case TAG_PAGESIZE:
                pageSize = (Integer) value;
                break;
            case TAG_LASTFLAG:
                lastFlag = (String) value;
                break;
            case TAG_TOPNEWSID:
                topNewsId = (String) value;
                break;
            case TAG_DATASOURCEIDCHANNEL:
                dataSourceIdChannel = (String) value;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // For example, indexName "a" with everything else null gives 97 * 37^4 = 97 * 1874161
            // = 181793617, well inside int range.
            result = indexName != null ? indexName.hashCode() : 0;
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            result = result * 37 + (lastFlag != null ? lastFlag.hashCode() : 0);
            result = result * 37 + (topNewsId != null ? topNewsId.hashCode() : 0);
            result = result * 37 + (dataSourceIdChannel != null ? dataSourceIdChannel.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    public static final int TAG_INDEXNAME = 1;
    public static final int TAG_PAGESIZE = 2;
    public static final int TAG_LASTFLAG = 3;
    public static final int TAG_TOPNEWSID = 4;
    public static final int TAG_DATASOURCEIDCHANNEL = 5;
}
