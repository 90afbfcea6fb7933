/*
 * Carries one past lottery record as a Wire message with six optional fields tagged 1 to 6: date,
 * type, stock and personal win flags, award type and award text. fillTagValue sets a field by tag
 * number, and the copy constructor copies another record's field references. equals and hashCode
 * walk all six fields in the same order, and hashCode caches its result on the message.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HistoryItemPB extends Message {

    /**
     * Neither constructor assigns the DEFAULT_ values, so a new record has all six fields null
     * until they are set.
     */
    public static final String DEFAULT_HISTORYDATE = "";
    public static final String DEFAULT_HISTORYTYPE = "";
    public static final Boolean DEFAULT_HISTORYSTOCKSTATE = false;
    public static final Boolean DEFAULT_HISTORYPERSONALSTATE = false;
    public static final Integer DEFAULT_HISTORYAWARDTYPE = 0;
    public static final String DEFAULT_HISTORYAWARD = "";
    /**
     * Each TAG_ value must match the tag in its field's ProtoField annotation and the case number
     * in fillTagValue; changing one without the others sends values to the wrong field.
     */
    public static final int TAG_HISTORYAWARD = 6;
    public static final int TAG_HISTORYAWARDTYPE = 5;
    public static final int TAG_HISTORYDATE = 1;
    public static final int TAG_HISTORYPERSONALSTATE = 4;
    public static final int TAG_HISTORYSTOCKSTATE = 3;
    public static final int TAG_HISTORYTYPE = 2;


    /**
     * 中奖日期
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String historyDate;
    /**
     * 类型
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String historyType;
    /**
     * 历史中奖标识，true表示个股中奖
     */
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
	public Boolean historyStockState;
    /**
     * 历史中奖标识，true表示个人中奖
     */
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
	public Boolean historyPersonalState;
    /**
     * 历史中奖奖励类型
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
	public Integer historyAwardType;
    /**
     * 历史中奖奖励
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String historyAward;

    public HistoryItemPB() {
    }

    public HistoryItemPB(HistoryItemPB message) {
        super(message);
        // A null source yields a record with every field null instead of throwing.
        if (message == null) {
            return ;
        }
        // The copy is shallow, but String, Boolean and Integer are immutable, so the two records
        // share no state that can change underneath either one.
        this.historyDate = message.historyDate;
        this.historyType = message.historyType;
        this.historyStockState = message.historyStockState;
        this.historyPersonalState = message.historyPersonalState;
        this.historyAwardType = message.historyAwardType;
        this.historyAward = message.historyAward;
        return ;
    }

    /**
     * 仅供框架使用
     */
    public final com.alipay.finscbff.activities.lotteryInfo.HistoryItemPB fillTagValue(int tag, Object obj) {
        // An unknown tag matches no case and is ignored. A known tag with a value of the wrong
        // type throws ClassCastException: tag 5 needs an Integer, so fillTagValue(5, 2) sets
        // historyAwardType to 2 while fillTagValue(5, "2") fails.
        switch (tag) {
            case 1:
                this.historyDate = ((String) obj);
                break;
            case 2:
                this.historyType = ((String) obj);
                break;
            case 3:
                this.historyStockState = ((Boolean) obj);
                break;
            case 4:
                this.historyPersonalState = ((Boolean) obj);
                break;
            case 5:
                this.historyAwardType = ((Integer) obj);
                break;
            case 6:
                this.historyAward = ((String) obj);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HistoryItemPB)) {
            return false;
        }
        com.alipay.finscbff.activities.lotteryInfo.HistoryItemPB o = ((com.alipay.finscbff.activities.lotteryInfo.HistoryItemPB) obj);
        return (equals(historyDate, o.historyDate)&&equals(historyType, o.historyType)&&equals(historyStockState, o.historyStockState)&&equals(historyPersonalState, o.historyPersonalState)&&equals(historyAwardType, o.historyAwardType)&&equals(historyAward, o.historyAward));
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the base-class hashCode field, where 0 means not yet computed, so
        // fields set after the first call leave the cached value unchanged.
        int result = hashCode;
        if (result == 0) {
            // Example: with only historyAwardType set to 5, the result stays 0 through the first
            // four steps, becomes 5 at the award-type step and ends at 185 after the last step
            // multiplies by 37.
            result = (historyDate != null?historyDate.hashCode(): 0);
            result = ((result*37)+(historyType != null?historyType.hashCode(): 0));
            result = ((result*37)+(historyStockState != null?historyStockState.hashCode(): 0));
            result = ((result*37)+(historyPersonalState != null?historyPersonalState.hashCode(): 0));
            result = ((result*37)+(historyAwardType != null?historyAwardType.hashCode(): 0));
            result = ((result*37)+(historyAward != null?historyAward.hashCode(): 0));
            hashCode = result;
        }
        return result;
    }

}
