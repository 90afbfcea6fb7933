/*
 * Carries an assistant response as a Wire protobuf message: a success flag, a result message, two
 * repeated lists of GroupRecordHybirdPB records, a context string and a scene code. fillTagValue
 * sets one field by tag and stores lists through immutableCopyOf, while the copy constructor
 * passes the lists through copyOf. equals compares all six fields, and hashCode caches its result
 * in the inherited hashCode field.
 */
package com.alipay.mobilesearch.biz.assistant.hybird;

import com.alipay.mobilesearch.biz.search.model.GroupRecordHybirdPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MAssistantResultHybirdPB extends Message {

    /**
     * The DEFAULT_ values, including the empty lists, are not written into the fields, so unset
     * fields stay null.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTMSG = "";
    public static final List<GroupRecordHybirdPB> DEFAULT_GROUPRECORDS = Collections.emptyList();
    public static final String DEFAULT_CONTEXT = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final List<GroupRecordHybirdPB> DEFAULT_INFORECORDS = Collections.emptyList();
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTMSG = 2;
    public static final int TAG_GROUPRECORDS = 3;
    public static final int TAG_CONTEXT = 4;
    public static final int TAG_SCENECODE = 5;
    public static final int TAG_INFORECORDS = 6;

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultMsg;

    @ProtoField(tag = 3, label = Label.REPEATED)
    public List<GroupRecordHybirdPB> groupRecords;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String context;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String sceneCode;

    @ProtoField(tag = 6, label = Label.REPEATED)
    public List<GroupRecordHybirdPB> infoRecords;

    public MAssistantResultHybirdPB() {
    }

    /**
     * The two lists pass through the base class's copyOf, while the other four fields are plain
     * reference assignments. With a null argument every field stays null.
     */
    public MAssistantResultHybirdPB(MAssistantResultHybirdPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultMsg = builder.resultMsg;
            this.groupRecords = copyOf(builder.groupRecords);
            this.context = builder.context;
            this.sceneCode = builder.sceneCode;
            this.infoRecords = copyOf(builder.infoRecords);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MAssistantResultHybirdPB)) return false;
        MAssistantResultHybirdPB o2 = (MAssistantResultHybirdPB) o;
        // Compares all six fields with the base class's two-argument equals helper. A
        // non-MAssistantResultHybirdPB argument, or null, returns false.
        return equals(success, o2.success)
                && equals(resultMsg, o2.resultMsg)
                && equals(groupRecords, o2.groupRecords)
                && equals(context, o2.context)
                && equals(sceneCode, o2.sceneCode)
                && equals(infoRecords, o2.infoRecords);
    }

    /**
     * The locals groupRecords and infoRecords shadow the fields of the same names, so the list
     * cases must write through this. to reach the field. The generic casts are unchecked: a List
     * of some other element type passes here and fails only when an element is read as
     * GroupRecordHybirdPB.
     */
    public final MAssistantResultHybirdPB fillTagValue(int tag, Object value) {
        List<GroupRecordHybirdPB> groupRecords = null;
        List<GroupRecordHybirdPB> infoRecords = null;
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_RESULTMSG:
                resultMsg = (String) value;
                break;
            case TAG_GROUPRECORDS:
                groupRecords = (List<GroupRecordHybirdPB>) value;
                this.groupRecords = immutableCopyOf(groupRecords);
                break;
            case TAG_CONTEXT:
                context = (String) value;
                break;
            case TAG_SCENECODE:
                sceneCode = (String) value;
                break;
            case TAG_INFORECORDS:
                infoRecords = (List<GroupRecordHybirdPB>) value;
                this.infoRecords = immutableCopyOf(infoRecords);
                break;

            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero means not yet computed. An all-null result traces as 0, 0, 1, 37, 1369 and then
        // 1369 * 37 + 1 = 50654, because each null list adds 1.
        if (result == 0) {
            result = (success != null ? success.hashCode() : 0);
            result = result * 37 + (resultMsg != null ? resultMsg.hashCode() : 0);
            // A null list contributes 1 instead of 0. That is the same value java.util.List gives
            // for an empty list, so null and empty lists hash alike.
            result = result * 37 + (groupRecords != null ? groupRecords.hashCode() : 1);
            result = result * 37 + (context != null ? context.hashCode() : 0);
            result = result * 37 + (sceneCode != null ? sceneCode.hashCode() : 0);
            result = result * 37 + (infoRecords != null ? infoRecords.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
