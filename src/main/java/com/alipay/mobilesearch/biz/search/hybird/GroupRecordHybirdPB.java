/*
 * Describes one group of search results as a Wire protobuf message with twelve tagged fields.
 * These are strings for id, name, template and link, count and total integers, a repeated list of
 * HitHybirdPB hits, a MapStringString of attributes, and two boolean flags. fillTagValue sets one
 * field per tag number, and the copy constructor takes every field from another instance. equals
 * and hashCode cover all twelve fields, with the hash cached in the inherited hashCode field after
 * the first computation.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GroupRecordHybirdPB extends Message {

    /**
     * None of the DEFAULT_ values are assigned in this class. For example, count stays null rather
     * than 0 until it is set, so readers must handle null.
     */
    public static final String DEFAULT_GROUPID = "";
    public static final String DEFAULT_GROUPNAME = "";
    public static final Integer DEFAULT_COUNT = 0;
    public static final Integer DEFAULT_TOTAL = 0;
    public static final List<HitHybirdPB> DEFAULT_HITS = Collections.emptyList();
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_TEMPLATEJSON = "";
    public static final Boolean DEFAULT_HASMORE = false;
    public static final String DEFAULT_MORELINKNAME = "";
    public static final String DEFAULT_MORELINKURL = "";
    public static final Boolean DEFAULT_SPLIT = false;
    public static final int TAG_GROUPID = 1;
    public static final int TAG_GROUPNAME = 2;
    public static final int TAG_COUNT = 3;
    public static final int TAG_TOTAL = 4;
    public static final int TAG_HITS = 5;
    public static final int TAG_ATTRIBUTES = 6;
    public static final int TAG_TEMPLATEID = 7;
    public static final int TAG_TEMPLATEJSON = 8;
    public static final int TAG_HASMORE = 9;
    public static final int TAG_MORELINKNAME = 10;
    public static final int TAG_MORELINKURL = 11;
    public static final int TAG_SPLIT = 12;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String groupId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String groupName;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer count;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer total;
    @ProtoField(tag = 5, label = Label.REPEATED)
    public List<HitHybirdPB> hits;
    @ProtoField(tag = 6)
    public MapStringString attributes;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String templateId;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String templateJson;
    @ProtoField(tag = 9, type = Datatype.BOOL)
    public Boolean hasMore;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String moreLinkName;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String moreLinkUrl;
    @ProtoField(tag = 12, type = Datatype.BOOL)
    public Boolean split;

    public GroupRecordHybirdPB() {
    }

    /**
     * hits passes through copyOf, but attributes is a reference assignment, so the copy and the
     * source share one MapStringString object. With a null argument all fields stay null.
     */
    public GroupRecordHybirdPB(GroupRecordHybirdPB builder) {
        super(builder);
        if (builder != null) {
            this.groupId = builder.groupId;
            this.groupName = builder.groupName;
            this.count = builder.count;
            this.total = builder.total;
            this.hits = copyOf(builder.hits);
            this.attributes = builder.attributes;
            this.templateId = builder.templateId;
            this.templateJson = builder.templateJson;
            this.hasMore = builder.hasMore;
            this.moreLinkName = builder.moreLinkName;
            this.moreLinkUrl = builder.moreLinkUrl;
            this.split = builder.split;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GroupRecordHybirdPB)) return false;
        GroupRecordHybirdPB o2 = (GroupRecordHybirdPB) o;
        // Checks all twelve fields in declaration order with the base class's two-argument equals
        // helper. An argument of another type, or null, is unequal.
        return equals(groupId, o2.groupId)
                && equals(groupName, o2.groupName)
                && equals(count, o2.count)
                && equals(total, o2.total)
                && equals(hits, o2.hits)
                && equals(attributes, o2.attributes)
                && equals(templateId, o2.templateId)
                && equals(templateJson, o2.templateJson)
                && equals(hasMore, o2.hasMore)
                && equals(moreLinkName, o2.moreLinkName)
                && equals(moreLinkUrl, o2.moreLinkUrl)
                && equals(split, o2.split);
    }

    /**
     * Sets the field for the given tag and returns this; an unknown tag changes nothing. For
     * TAG_COUNT and TAG_TOTAL the value must be an Integer, not a Long or another Number, or the
     * cast throws ClassCastException. The same applies to Boolean for TAG_HASMORE and TAG_SPLIT.
     */
    public final GroupRecordHybirdPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_GROUPID:
                groupId = (String) value;
                break;
            case TAG_GROUPNAME:
                groupName = (String) value;
                break;
            case TAG_COUNT:
                count = (Integer) value;
                break;
            case TAG_TOTAL:
                total = (Integer) value;
                break;
            case TAG_HITS:
                // The cast to List<HitHybirdPB> is unchecked, so a list of another element type
                // gets through here and fails only when an element is read.
                hits = immutableCopyOf((List<HitHybirdPB>) value);
                break;
            case TAG_ATTRIBUTES:
                attributes = (MapStringString) value;
                break;
            case TAG_TEMPLATEID:
                templateId = (String) value;
                break;
            case TAG_TEMPLATEJSON:
                templateJson = (String) value;
                break;
            case TAG_HASMORE:
                hasMore = (Boolean) value;
                break;
            case TAG_MORELINKNAME:
                moreLinkName = (String) value;
                break;
            case TAG_MORELINKURL:
                moreLinkUrl = (String) value;
                break;
            case TAG_SPLIT:
                split = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Folds the twelve field hashes left to right as result * 37 + h, with int overflow
        // wrapping. Nulls give 0, except a null hits list, which gives 1. An all-null record
        // reaches 1 at hits, and that 1 is multiplied by 37 seven more times. The wrapped result
        // is odd and therefore never 0, so it is cached like any other value.
        if (result == 0) {
            result = (groupId != null ? groupId.hashCode() : 0);
            result = result * 37 + (groupName != null ? groupName.hashCode() : 0);
            result = result * 37 + (count != null ? count.hashCode() : 0);
            result = result * 37 + (total != null ? total.hashCode() : 0);
            // A null hits list adds 1, the same as an empty List, so a null list and an empty list
            // give the same hash.
            result = result * 37 + (hits != null ? hits.hashCode() : 1);
            result = result * 37 + (attributes != null ? attributes.hashCode() : 0);
            result = result * 37 + (templateId != null ? templateId.hashCode() : 0);
            result = result * 37 + (templateJson != null ? templateJson.hashCode() : 0);
            result = result * 37 + (hasMore != null ? hasMore.hashCode() : 0);
            result = result * 37 + (moreLinkName != null ? moreLinkName.hashCode() : 0);
            result = result * 37 + (moreLinkUrl != null ? moreLinkUrl.hashCode() : 0);
            result = result * 37 + (split != null ? split.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
