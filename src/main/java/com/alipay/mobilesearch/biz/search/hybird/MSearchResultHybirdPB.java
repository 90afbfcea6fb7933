/*
 * Wire protobuf message for a search response, with ten fields in all. It holds a success flag and
 * result code, grouped hit records, string-pair maps for results and debug data, and menu groups
 * of SearchResultPB. It also has strings for context, sort, bucket and next-page scene. As in the
 * hit and request messages, fields are set by tag number through fillTagValue or copied from
 * another instance, and equals and hashCode take in all ten fields.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.alipay.mobilesearch.result.SearchResultPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class MSearchResultHybirdPB extends Message {

    public static final int          TAG_SUCCESS             = 1;

    public static final int          TAG_RESULTCODE          = 2;

    public static final int          TAG_GROUPRECORDS        = 3;

    public static final int          TAG_RESULTMAP           = 4;

    public static final int          TAG_CONTEXT             = 5;

    public static final int          TAG_MENUGROUPS          = 6;

    public static final int          TAG_SORT                = 7;

    public static final int          TAG_BUCKETID            = 8;

    public static final int          TAG_NEXTPAGESCENE       = 9;

    public static final int          TAG_DEBUGINFO           = 10;

    /**
     * Default success is false and default result code is 0, yet a new instance still holds null
     * in both until they are set.
     */
    public static final Boolean      DEFAULT_SUCCESS         = false;

    public static final Integer      DEFAULT_RESULTCODE      = 0;

    public static final String       DEFAULT_CONTEXT         = "";

    public static final String       DEFAULT_SORT            = "";

    public static final String       DEFAULT_BUCKETID        = "";

    public static final String       DEFAULT_NEXTPAGESCENE   = "";

    /**
     * Empty-list defaults for the two repeated fields.
     */
    public static final List<GroupRecordHybirdPB> DEFAULT_GROUPRECORDS = Collections.emptyList();

    public static final List<SearchResultPB>      DEFAULT_MENUGROUPS   = Collections.emptyList();

    /**
     * 是否成功
     */
    @ProtoField(tag = 1, type = BOOL)
    public Boolean                   success;
    @ProtoField(tag = 2, type = INT32)
    public Integer                   resultCode;

    @ProtoField(tag = 3, label = REPEATED)
    public List<GroupRecordHybirdPB> groupRecords;

    @ProtoField(tag = 4)
    public MapStringString           resultMap;

    @ProtoField(tag = 5, type = STRING)
    public String                    context;

    @ProtoField(tag = 6, label = REPEATED)
    public List<SearchResultPB> menuGroups;

    @ProtoField(tag = 7, type = STRING)
    public String                    sort;

    /**
     * 桶ID
     */
    @ProtoField(tag = 8, type = STRING)
    public String                    bucketId;

    /**
     * 下一页场景
     */
    @ProtoField(tag = 9, type = STRING)
    public String                    nextPageScene;

    /**
     * 调试信息kv
     */
    @ProtoField(tag = 10)
    public MapStringString           debugInfo;

    public MSearchResultHybirdPB() {
    }

    /**
     * Copies another result after super(builder), returning with all fields null when builder is
     * null. groupRecords and menuGroups go through copyOf. The three maps and the scalars are
     * assigned directly, so the maps are shared with the source.
     */
    public MSearchResultHybirdPB(MSearchResultHybirdPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.groupRecords = copyOf(builder.groupRecords);
        this.resultMap = builder.resultMap;
        this.context = builder.context;
        this.menuGroups = copyOf(builder.menuGroups);
        this.sort = builder.sort;
        this.bucketId = builder.bucketId;
        this.nextPageScene = builder.nextPageScene;
        this.debugInfo = builder.debugInfo;
    }

    /**
     * Matches another MSearchResultHybirdPB only when all ten fields are equal through the
     * inherited helper. The list fields therefore rest on the equals of GroupRecordHybirdPB and
     * SearchResultPB.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MSearchResultHybirdPB)) {
            return false;
        }
        MSearchResultHybirdPB o = (MSearchResultHybirdPB) obj;
        return equals(success, o.success)
               && equals(resultCode, o.resultCode)
               && equals(groupRecords, o.groupRecords)
               && equals(resultMap, o.resultMap)
               && equals(context, o.context)
               && equals(menuGroups, o.menuGroups)
               && equals(sort, o.sort)
               && equals(bucketId, o.bucketId)
               && equals(nextPageScene, o.nextPageScene)
               && equals(debugInfo, o.debugInfo);
    }

    /**
     * Sets the field for tag and returns this. Tag 1 needs a Boolean, tag 2 an Integer, tags 4 and
     * 10 a MapStringString, tags 3 and 6 a List, and the rest a String. Unknown tags change
     * nothing. The two list tags are stored through immutableCopyOf.
     */
    public final MSearchResultHybirdPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (Integer) value;
                break;
            case TAG_GROUPRECORDS:
                this.groupRecords = immutableCopyOf((List<GroupRecordHybirdPB>) value);
                break;
            case TAG_RESULTMAP:
                this.resultMap = (MapStringString) value;
                break;
            case TAG_CONTEXT:
                this.context = (String) value;
                break;
            case TAG_MENUGROUPS:
                this.menuGroups = immutableCopyOf((List<SearchResultPB>) value);
                break;
            case TAG_SORT:
                this.sort = (String) value;
                break;
            case TAG_BUCKETID:
                this.bucketId = (String) value;
                break;
            case TAG_NEXTPAGESCENE:
                this.nextPageScene = (String) value;
                break;
            case TAG_DEBUGINFO:
                this.debugInfo = (MapStringString) value;
                break;
        }
        return this;
    }

    /**
     * Folds the ten field hashes as total * 37 + fieldHash, using 0 for null scalars and maps and
     * 1 for null lists, and caches the total. With every field null, the total is 0, then 1 after
     * groupRecords, 1369 after context and 50654 after menuGroups. After wrapping past the int
     * range it ends at 444470782, so even an empty result gets cached.
     */
    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (groupRecords != null ? groupRecords.hashCode() : 1);
            result = result * 37 + (resultMap != null ? resultMap.hashCode() : 0);
            result = result * 37 + (context != null ? context.hashCode() : 0);
            result = result * 37 + (menuGroups != null ? menuGroups.hashCode() : 1);
            result = result * 37 + (sort != null ? sort.hashCode() : 0);
            result = result * 37 + (bucketId != null ? bucketId.hashCode() : 0);
            result = result * 37 + (nextPageScene != null ? nextPageScene.hashCode() : 0);
            result = result * 37 + (debugInfo != null ? debugInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
