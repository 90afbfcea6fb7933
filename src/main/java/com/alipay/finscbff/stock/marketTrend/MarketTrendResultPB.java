/*
 * Returns the result of a market-movement query as a Wire protobuf message: a success flag, result
 * code, description, display text, action URL, a list of MarketTrendItemPB entries and a time-zone
 * string. Decoding fills the fields by tag through fillTagValue, and the copy constructor, equals
 * and hashCode each cover all seven fields. Nested entries and their RelateItemPB lists are
 * compared and hashed through each message's own methods. As a result, equality of a result
 * reaches down to every related item.
 */
package com.alipay.finscbff.stock.marketTrend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MarketTrendResultPB extends Message {

    /**
     * The class does not assign these defaults; unset fields remain null.
     */
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_TIMEZONE = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final List<MarketTrendItemPB> DEFAULT_MARKETTRENDLIST = Collections.emptyList();
    /**
     * timeZone is declared last, after the list, and takes tag 7. The literal case labels in
     * fillTagValue must match these numbers.
     */
    public static final int TAG_ACTIONURL = 5;
    public static final int TAG_MARKETTRENDLIST = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TIMEZONE = 7;
    /**
     * 成功失败标识
     */
    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 错误码
     */
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;
    /**
     * 错误信息
     */
    @ProtoField(tag = TAG_RESULTDESC, type = Message.Datatype.STRING)
    public String resultDesc;
    /**
     * 设备弹窗信息
     */
    @ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
    public String resultView;
    /**
     * 操作路由
     */
    @ProtoField(tag = TAG_ACTIONURL, type = Message.Datatype.STRING)
    public String actionUrl;
    /**
     * 大盘异动信息列表
     */
    @ProtoField(tag = TAG_MARKETTRENDLIST, label = Message.Label.REPEATED)
    public List<MarketTrendItemPB> marketTrendList;
    /**
     * A tag 7 string, stored, compared and hashed like the other strings, with no parsing in this
     * class.
     */
    @ProtoField(tag = TAG_TIMEZONE, type = Message.Datatype.STRING)
    public String timeZone;

    public MarketTrendResultPB() {
        super();
    }
    /**
     * A null source leaves every field null. Only marketTrendList goes through the inherited
     * copyOf helper; the other fields are assigned directly.
     */
    public MarketTrendResultPB(MarketTrendResultPB that) {
        super(that);
        if (that != null) {
            success = that.success;
            resultCode = that.resultCode;
            resultDesc = that.resultDesc;
            resultView = that.resultView;
            actionUrl = that.actionUrl;
            marketTrendList = copyOf(that.marketTrendList);
            timeZone = that.timeZone;
        }
    }

    public final MarketTrendResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.actionUrl = (String) value;
                break;
            case 6:
                // The cast is unchecked and tests only the List type, so wrong element types
                // surface later, when an element is used as MarketTrendItemPB.
                this.marketTrendList = immutableCopyOf((List<MarketTrendItemPB>) value);
                break;
            case 7:
                this.timeZone = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = true;
        if (obj != this) {
            if (! (obj instanceof MarketTrendResultPB)) {
                equals = false;
            } else {
                MarketTrendResultPB that = (MarketTrendResultPB) obj;
                if (((((((!equals(this.success, that.success))
                        ||(!equals(this.resultCode, that.resultCode)))
                        ||(!equals(this.resultDesc, that.resultDesc)))
                        ||(!equals(this.resultView, that.resultView)))
                        ||(!equals(this.actionUrl, that.actionUrl)))
                        ||(!equals(this.marketTrendList, that.marketTrendList)))
                        ||(!equals(this.timeZone, that.timeZone))) {
                    equals = false;
                }
            }
        }
        return equals;
    }

    /**
     * The hash is cached in the inherited hashCode field and never reset, so fields must not
     * change after the first call. A null list adds 1 and a null string adds 0. With every field
     * null the result stays 0 until the list step makes it 1, then timeZone gives 1*37+0 = 37.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((success!= null)?success.hashCode():0);
            result = (result*37+((resultCode!= null)?resultCode.hashCode():0));
            result = (result*37+((resultDesc!= null)?resultDesc.hashCode():0));
            result = (result*37+((resultView!= null)?resultView.hashCode():0));
            result = (result*37+((actionUrl!= null)?actionUrl.hashCode():0));
            result = (result*37+((marketTrendList!= null)?marketTrendList.hashCode():1));
            result = (result*37+((timeZone!= null)?timeZone.hashCode():0));
            this.hashCode = result;
        }
        return result;
    }

}
