/*
 * Wraps the result of a history query as a Wire protobuf message: a success flag and a repeated
 * list of HistoryItemPB messages. Values arrive through the copy constructor or fillTagValue.
 * equals and hashCode cover both fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class queryHistoryInfoResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final int TAG_HISTORYDATA = 2;
    public static final int TAG_SUCCESS = 1;
    public static final List<HistoryItemPB> DEFAULT_HISTORYDATA = Collections.<HistoryItemPB>emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, label = Label.REPEATED)
    public List<HistoryItemPB> historyData;

    public queryHistoryInfoResultPB() {
    }

    public queryHistoryInfoResultPB(queryHistoryInfoResultPB message) {
        super(message);
        if (message == null) return;
        this.success = message.success;
        // The list goes through copyOf, while the Boolean is assigned directly.
        this.historyData = copyOf(message.historyData);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof queryHistoryInfoResultPB)) return false;
        queryHistoryInfoResultPB other = (queryHistoryInfoResultPB) o;
        return equals(success, other.success)
                && equals(historyData, other.historyData);
    }

    public final queryHistoryInfoResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                // An unchecked cast: if the list holds elements of another type, the error appears
                // only when an element is later read as HistoryItemPB.
                this.historyData = immutableCopyOf((List<HistoryItemPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list adds 1, not 0. Example: success true gives 1231, then 1231 × 37 + 1 =
            // 45548 when historyData is null.
            result = (success != null ? success.hashCode() : 0);
            result = result * 37 + (historyData != null ? historyData.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
