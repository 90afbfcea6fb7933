/*
 * Carries the result of StockPlateNews.query. It holds the shared success and result string fields
 * under tags 1 to 4, a lastFlag string and hasMore flag under tags 5 and 6, and a repeated list of
 * PlateNewsItemPB under tag 7. Scalars are assigned directly. The list goes through copyOf in the
 * copy constructor and immutableCopyOf in fillTagValue. Equality and hashing cover all seven
 * fields, with the hash cached after the first call.
 */
package com.alipay.finscbff.stock.plateNews;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PlateNewsResultPB extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_LASTFLAG = "";
    public static final Boolean DEFAULT_HASMORE = false;
    /**
     * Collections.emptyList returns a shared list that rejects add calls. No constructor assigns
     * this default, so newsList starts null.
     */
    public static final List<PlateNewsItemPB> DEFAULT_NEWSLIST = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String lastFlag;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean hasMore;
    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<PlateNewsItemPB> newsList;

    public PlateNewsResultPB() {
    }

    /**
     * newsList goes through copyOf, while the other six fields, all String or Boolean, are shared
     * as they are. A null builder leaves everything null.
     */
    public PlateNewsResultPB(PlateNewsResultPB builder) {
        super(builder);
        if (builder != null) {
            success = builder.success;
            resultCode = builder.resultCode;
            resultDesc = builder.resultDesc;
            resultView = builder.resultView;
            lastFlag = builder.lastFlag;
            hasMore = builder.hasMore;
            newsList = copyOf(builder.newsList);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PlateNewsResultPB)) {
            return false;
        } else {
            PlateNewsResultPB that = (PlateNewsResultPB) other;
            return equals(success, that.success) && equals(resultCode, that.resultCode)
                    && equals(resultDesc, that.resultDesc) && equals(resultView, that.resultView)
                    && equals(lastFlag, that.lastFlag) && equals(hasMore, that.hasMore)
                    && equals(newsList, that.newsList);
        }
    }

    public final PlateNewsResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            // The repeated tag is matched first, but switch order has no effect. The raw List cast
            // is unchecked, so elements that are not PlateNewsItemPB are not caught here.
            case TAG_NEWSLIST:
                newsList = immutableCopyOf((List) value);
                break;
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                resultDesc = (String) value;
                break;
            case TAG_RESULTVIEW:
                resultView = (String) value;
                break;
            case TAG_LASTFLAG:
                lastFlag = (String) value;
                break;
            case TAG_HASMORE:
                hasMore = (Boolean) value;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (lastFlag != null ? lastFlag.hashCode() : 0);
            result = result * 37 + (hasMore != null ? hasMore.hashCode() : 0);
            // A null newsList contributes 1, matching the List hash of 1 for an empty list, so an
            // absent and an empty list give the same hash when the other fields are equal.
            result = result * 37 + (newsList != null ? newsList.hashCode() : 1);
            hashCode = result;
        }

        return result;
    }

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_LASTFLAG = 5;
    public static final int TAG_HASMORE = 6;
    public static final int TAG_NEWSLIST = 7;
}
