/*
 * Describes one group's sync request as a Wire protobuf message: a group id, the keys belonging to
 * that group, the keys to delete, and a source string. Both key lists hold GroupKeyInfoPB
 * messages. Fields are set through fillTagValue, keyed by the TAG_ constants, or by the copy
 * constructor. equals compares field by field, and hashCode caches its result in the inherited
 * field.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SyncRequestItemPB extends Message {

    public static final String DEFAULT_GROUPID = "";
    public static final List<GroupKeyInfoPB> DEFAULT_WATCHLISTKEYS = Collections.emptyList();
    public static final List<GroupKeyInfoPB> DEFAULT_DELETELIST = Collections.emptyList();
    public static final String DEFAULT_SOURCE = "";

    public static final int TAG_DELETELIST = 3;
    public static final int TAG_GROUPID = 1;
    public static final int TAG_SOURCE = 4;
    public static final int TAG_WATCHLISTKEYS = 2;

    /**
     * 对应分组id
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 1, label = Message.Label.OPTIONAL)
    public String groupId;

    /**
     * 本分组下的自选
     */
    @ProtoField(type = Message.Datatype.MESSAGE, tag = 2, label = Message.Label.REPEATED)
    public List<GroupKeyInfoPB> watchlistKeys;

    /**
     * 需要删除的自选
     */
    @ProtoField(type = Message.Datatype.MESSAGE, tag = 3, label = Message.Label.REPEATED)
    public List<GroupKeyInfoPB> deleteList;

    /**
     * 同步来源
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 4, label = Message.Label.OPTIONAL)
    public String source;

    public SyncRequestItemPB() {

    }

    public SyncRequestItemPB(SyncRequestItemPB builder) {
        super(builder);
        if (builder == null)
            return;
        this.groupId = builder.groupId;
        this.watchlistKeys = copyOf(builder.watchlistKeys);
        this.deleteList = copyOf(builder.deleteList);
        this.source = builder.source;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof SyncRequestItemPB))
            return false;
        SyncRequestItemPB o = (SyncRequestItemPB) obj;
        return equals(groupId, o.groupId) && equals(watchlistKeys, o.watchlistKeys) && equals(deleteList, o.deleteList) && equals(source, o.source);
    }

    public final SyncRequestItemPB fillTagValue(int tag, Object value){
        switch(tag){
        case TAG_GROUPID: groupId = (String) value; break;
        // Both list tags go through an unchecked cast and immutableCopyOf. An unknown tag is
        // ignored and this is still returned.
        case TAG_WATCHLISTKEYS: watchlistKeys = immutableCopyOf((List<GroupKeyInfoPB>) value); break;
        case TAG_DELETELIST: deleteList = immutableCopyOf((List<GroupKeyInfoPB>) value); break;
        case TAG_SOURCE: source = (String) value; break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = groupId != null ? groupId.hashCode() : 0;
            // Null lists contribute 1, the same as empty lists, so a null watchlistKeys and an
            // empty one hash alike. With every field null the result is ((0*37+1)*37+1)*37+0 =
            // 1406.
            result = result * 37 + (watchlistKeys != null ? watchlistKeys.hashCode() : 1);
            result = result * 37 + (deleteList != null ? deleteList.hashCode() : 1);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
