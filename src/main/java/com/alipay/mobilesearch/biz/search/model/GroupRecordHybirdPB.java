/*
 * Models one group of search results as a Wire protobuf message: group metadata, paging flags,
 * template data, a MapStringString attribute map and a repeated list of HitHybirdPB hits. Fields
 * are public and mutable. They are filled directly, by tag number through fillTagValue, or from
 * another instance by the copy constructor. equals and hashCode both walk all twelve fields in tag
 * order. hashCode caches its result in the inherited hashCode field, so fields should be settled
 * before the first hash is taken.
 */
package com.alipay.mobilesearch.biz.search.model;

import com.alipay.mobilesearch.biz.assistant.hybird.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GroupRecordHybirdPB extends Message {
    /**
     * Each DEFAULT_ constant pairs with the field of the same name, but the fields are not
     * initialised from them, so a new instance starts with every field null.
     */
    public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
    public static final String DEFAULT_GROUPID = "";
    public static final String DEFAULT_GROUPNAME = "";
    public static final Boolean DEFAULT_HASMORE = Boolean.valueOf(false);
    public static final List<HitHybirdPB> DEFAULT_HITS = Collections.emptyList();
    public static final String DEFAULT_MORELINKNAME = "";
    public static final String DEFAULT_MORELINKURL = "";
    public static final Boolean DEFAULT_SPLIT = Boolean.valueOf(false);
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_TEMPLATEJSON = "";
    public static final Integer DEFAULT_TOTAL = Integer.valueOf(0);
    public static final int TAG_ATTRIBUTES = 6;
    public static final int TAG_COUNT = 3;
    public static final int TAG_GROUPID = 1;
    public static final int TAG_GROUPNAME = 2;
    public static final int TAG_HASMORE = 9;
    public static final int TAG_HITS = 5;
    public static final int TAG_MORELINKNAME = 10;
    public static final int TAG_MORELINKURL = 11;
    public static final int TAG_SPLIT = 12;
    public static final int TAG_TEMPLATEID = 7;
    public static final int TAG_TEMPLATEJSON = 8;
    public static final int TAG_TOTAL = 4;
    @ProtoField(tag = 6)
    public MapStringString attributes;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer count;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String groupId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String groupName;
    @ProtoField(tag = 9, type = Datatype.BOOL)
    public Boolean hasMore;
    /**
     * This is the only repeated field here. fillTagValue stores it through immutableCopyOf, while
     * the copy constructor uses copyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<HitHybirdPB> hits;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String moreLinkName;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String moreLinkUrl;
    @ProtoField(tag = 12, type = Datatype.BOOL)
    public Boolean split;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String templateId;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String templateJson;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer total;

    /**
     * The if-guard skips all copying for a null source. Otherwise hits goes through copyOf, and
     * every other field, including the attributes map object, is assigned by reference and so
     * shared with the source.
     */
    public GroupRecordHybirdPB(GroupRecordHybirdPB groupRecordHybirdPB) {
        super((Message) groupRecordHybirdPB);
        if (groupRecordHybirdPB != null) {
            this.groupId = groupRecordHybirdPB.groupId;
            this.groupName = groupRecordHybirdPB.groupName;
            this.count = groupRecordHybirdPB.count;
            this.total = groupRecordHybirdPB.total;
            this.hits = copyOf(groupRecordHybirdPB.hits);
            this.attributes = groupRecordHybirdPB.attributes;
            this.templateId = groupRecordHybirdPB.templateId;
            this.templateJson = groupRecordHybirdPB.templateJson;
            this.hasMore = groupRecordHybirdPB.hasMore;
            this.moreLinkName = groupRecordHybirdPB.moreLinkName;
            this.moreLinkUrl = groupRecordHybirdPB.moreLinkUrl;
            this.split = groupRecordHybirdPB.split;
        }
    }

    public GroupRecordHybirdPB() {
    }

    /**
     * Two records are equal only when all twelve fields match pairwise in tag order. hits is cast
     * to List<?> so the list overload of the inherited helper is chosen.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GroupRecordHybirdPB)) {
            return false;
        }
        GroupRecordHybirdPB groupRecordHybirdPB = (GroupRecordHybirdPB) obj;
        return equals(this.groupId, groupRecordHybirdPB.groupId) && equals(this.groupName, groupRecordHybirdPB.groupName) && equals(this.count, groupRecordHybirdPB.count) && equals(this.total, groupRecordHybirdPB.total) && equals((List<?>) this.hits, (List<?>) groupRecordHybirdPB.hits) && equals(this.attributes, groupRecordHybirdPB.attributes) && equals(this.templateId, groupRecordHybirdPB.templateId) && equals(this.templateJson, groupRecordHybirdPB.templateJson) && equals(this.hasMore, groupRecordHybirdPB.hasMore) && equals(this.moreLinkName, groupRecordHybirdPB.moreLinkName) && equals(this.moreLinkUrl, groupRecordHybirdPB.moreLinkUrl) && equals(this.split, groupRecordHybirdPB.split);
    }

    /**
     * Sets the field for one protobuf tag and returns this so calls can chain. A tag outside 1 to
     * 12 matches no case and changes nothing. A null value clears a scalar field, and a value of
     * the wrong type throws ClassCastException at the cast.
     */
    public final GroupRecordHybirdPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.groupId = (String) obj;
                break;
            case 2:
                this.groupName = (String) obj;
                break;
            case 3:
                this.count = (Integer) obj;
                break;
            case 4:
                this.total = (Integer) obj;
                break;
            case 5:
                this.hits = immutableCopyOf((List) obj);
                break;
            case 6:
                this.attributes = (MapStringString) obj;
                break;
            case 7:
                this.templateId = (String) obj;
                break;
            case 8:
                this.templateJson = (String) obj;
                break;
            case 9:
                this.hasMore = (Boolean) obj;
                break;
            case 10:
                this.moreLinkName = (String) obj;
                break;
            case 11:
                this.moreLinkUrl = (String) obj;
                break;
            case 12:
                this.split = (Boolean) obj;
                break;
        }
        return this;
    }

    /**
     * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Nothing
     * here clears the cache, so a field changed after the first call leaves the old hash in place.
     */
    @Override
    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int splitHash = 0;
        // Fields are folded in tag order with multiplier 37, and a null field adds 0. For example,
        // groupId "a" (97) and groupName "b" (98) give 97 * 37 + 98 = 3687 before count is added.
        int result = ((this.groupId != null ? this.groupId.hashCode() : 0) * 37) + (this.groupName != null ? this.groupName.hashCode() : 0);
        result = (result * 37) + (this.count != null ? this.count.hashCode() : 0);
        result = (result * 37) + (this.total != null ? this.total.hashCode() : 0);
        // A null hits list adds 1 rather than 0. Every later step multiplies that odd value by 37,
        // so even an all-null record hashes to a nonzero value and its cache takes effect.
        result = (result * 37) + (this.hits != null ? this.hits.hashCode() : 1);
        result = (result * 37) + (this.attributes != null ? this.attributes.hashCode() : 0);
        result = (result * 37) + (this.templateId != null ? this.templateId.hashCode() : 0);
        result = (result * 37) + (this.templateJson != null ? this.templateJson.hashCode() : 0);
        result = (result * 37) + (this.hasMore != null ? this.hasMore.hashCode() : 0);
        result = (result * 37) + (this.moreLinkName != null ? this.moreLinkName.hashCode() : 0);
        result = (result * 37) + (this.moreLinkUrl != null ? this.moreLinkUrl.hashCode() : 0);
        if (this.split != null) {
            splitHash = this.split.hashCode();
        }
        result = (result * 37) + splitHash;
        this.hashCode = result;
        return result;
    }
}
