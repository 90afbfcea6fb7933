/*
 * Holds one tracked event as fixed fields plus a sparse bucket map keyed by small ints. Bucket 0
 * holds a Long map, 1 a map of two-slot Long arrays, 5 a list of key/value arrays, 6 a string map,
 * 7 a list of key/value-array lists, and 8 an attribute map. The put and add methods create their
 * bucket lazily, and the getters return it uncast-checked, so a getter returns null until
 * something has been stored there. previous and next link points into a chain such as
 * PointChain's, readFromParcel rebuilds a point from a fixed read order, and copy duplicates a
 * point with separate bucket containers.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain;

import android.os.Parcel;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The model to hold one event data.
 */
public final class TrackPoint {

    // basic information

    // point type
    public int type = -1;

    // link id
    public String linkId;

    // page id
    public String pageId;

    // label
    public String label;

    // category
    public String category;

    // trace id
    public String traceId;

    // biz id
    public String bizId;

    // start time
    public long startTime;

    // end time
    public long endTime;

    // status
    public int status;

    // remark
    public String remark;

    // linked tag
    public boolean linked = false;

    // uploaded tag
    public boolean uploaded = false;

    // page name
    public String pageName;

    /**
     * Arbitrary object carried with the point; copy shares this same reference with the new point.
     */
    public Object payload;

    // extended information

    /**
     * data container, placed objects by top-level keys.
     */
    public SparseArrayCompat<Object> buckets = new SparseArrayCompat<>(4);

    // secondary id
    public String secondaryId;

    // span id
    public String spanId;

    // send time
    public long sendTime;

    // belong to chain
    public TrackPoint previous;
    /**
     * Newer neighbour in a chain; previous is the older one.
     */
    public TrackPoint next;

    /**
     * Instances are built through create, which only sets type; all other fields keep their
     * defaults.
     */
    private TrackPoint(int type){
        this.type = type;
    }

    /**
     * get created trackpoint object
     */
    public static TrackPoint create(int type){
        return new TrackPoint(type);
    }

    /**
     * obtain non-null string object
     */
    public static String nullToEmpty(String origin) {
        if (origin == null) {
            // Gives callers a non-null string, so an absent value becomes "".
            return "";
        }
        return origin;
    }

    /**
     * write list to parcel object
     */
    public static void writeListToParcel(List origin, Parcel dest) {
        if (origin == null) {
            // A size of -1 marks null, and readFromParcel checks readInt() >= 0 before reading a
            // collection. An empty list therefore writes 0 and is still followed by the list data.
            dest.writeInt(-1);
        } else {
            dest.writeInt(origin.size());
            dest.writeList(origin);
        }
    }

    /**
     * write map to parcel object
     */
    public static void writeMapToParcel(Map origin, Parcel dest) {
        if (origin == null) {
            // Same size prefix as writeListToParcel, with -1 for a null map.
            dest.writeInt(-1);
        } else {
            dest.writeInt(origin.size());
            dest.writeMap(origin);
        }
    }

    @SuppressWarnings("unchecked")
    private static SparseArrayCompat<Object> copyBuckets(SparseArrayCompat<Object> origin) {
        // The clone is shallow, so each ArrayMap and ArrayList value is replaced with a new
        // container, and Long[] values are cloned because setPairValue changes those arrays in
        // place. The String[] items and the inner lists in bucket 7 are still shared with the
        // original.
        SparseArrayCompat<Object> result = origin.clone();
        for (int i = 0; i < result.size(); i++) {
            Object value = result.valueAt(i);
            if (value instanceof ArrayMap) {
                ArrayMap<Object, Object> map = new ArrayMap<>((ArrayMap<Object, Object>) value);
                for (int j = 0; j < map.size(); j++) {
                    Object item = map.valueAt(j);
                    if (item instanceof Long[]) {
                        map.setValueAt(j, ((Long[]) item).clone());
                    }
                }
                result.setValueAt(i, map);
            } else if (value instanceof ArrayList) {
                result.setValueAt(i, new ArrayList<Object>((ArrayList<Object>) value));
            }
        }
        return result;
    }

    private static Long[] getOrCreateLongPair(String key, ArrayMap<String, Long[]> theMap) {
        // Puts a fresh [null, null] array under the key when it is missing, so the entry exists
        // even if the caller then writes nothing into it.
        Long[] value = theMap.get(key);
        if (value == null) {
            value = new Long[2];
            theMap.put(key, value);
        }
        return value;
    }

    /**
     * 数据类型为long的k-v集合
     */
    public final Map<String, Long> getLongValues() {
        // Returns bucket 0, which putLong fills; this is null if putLong has never succeeded.
        return (Map<String, Long>)buckets.get(0);
    }

    /**
     * read all data from parcel object
     */
    public final void readFromParcel(Parcel in) {
        // Reads in one fixed order, so the parcel must have been written with exactly the same
        // sequence of fields.
        type = in.readInt();
        pageId = in.readString();
        linkId = in.readString();
        label = in.readString();
        category = in.readString();
        traceId = in.readString();
        bizId = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        status = in.readInt();
        remark = in.readString();
        linked = in.readByte() != 0;
        pageName = in.readString();
        secondaryId = in.readString();
        spanId = in.readString();
        sendTime = in.readLong();

        // These three strings describe the predecessor, and the middle one is stored as
        // secondaryId.
        String pLinkId = in.readString();
        String pAppId = in.readString();
        String pPageId = in.readString();
        // When any of the three is non-empty, a new type-4 point holding only those ids is linked
        // both ways and marked linked. This keeps previous.linkId available, for example in
        // toString.
        if (!TextUtils.isEmpty(pLinkId) || !TextUtils.isEmpty(pAppId) || !TextUtils.isEmpty(pPageId)) {
            TrackPoint previous = TrackPoint.create(4);
            previous.linkId = pLinkId;
            previous.secondaryId = pAppId;
            previous.pageId = pPageId;

            this.previous = previous;
            previous.next = this;
            previous.linked = true;
        }

        // The class loader resolves the classes of the values read by readHashMap and
        // readArrayList.
        ClassLoader classLoader = TrackPoint.class.getClassLoader(); // use the same ClassLoader as current class
        // fill long data
        if (in.readInt() >= 0) {
            for (Entry<String, Long> entry : ((HashMap<String, Long>)in.readHashMap(classLoader)).entrySet()) {
                // Going through the put methods with replacement off drops empty keys and keeps
                // the first value for a duplicate key.
                this.putLong(entry.getKey(), entry.getValue(), false);
            }
        }
        // fill long array data
        if (in.readInt() >= 0) {
            for (Entry<String, Long[]> entry : ((HashMap<String, Long[]>)in.readHashMap(classLoader)).entrySet()) {
                // Each array is read as two slots, and putLongPair fills them only when both are
                // still empty.
                this.putLongPair(entry.getKey(), entry.getValue()[0], entry.getValue()[1]);
            }
        }
        // fill string pair data
        if (in.readInt() >= 0) {
            for (String[] sa : ((ArrayList<String[]>)in.readArrayList(classLoader))) {
                this.addStringPair(sa[0], sa[1]);
            }
        }
        // fill string map data
        if (in.readInt() >= 0) {
            for (Entry<String, String> entry : ((HashMap<String, String>)in.readHashMap(classLoader)).entrySet()) {
                this.putString(entry.getKey(), entry.getValue(), false);
            }
        }
        // fill string pair list data
        if (in.readInt() >= 0) {
            for (List<String[]> sl : ((ArrayList<List<String[]>>)in.readArrayList(classLoader))) {
                this.addStringPairs(sl);
            }
        }
        // fill attribute data
        if (in.readInt() >= 0) {
            for (Entry<String, String> entry : ((HashMap<String, String>)in.readHashMap(classLoader)).entrySet()) {
                this.putAttribute(entry.getKey(), entry.getValue(), false);
            }
        }
    }

    /**
     * check whether the given point object is in chain
     */
    public final boolean isInChain(TrackPoint next) {
        // Walks backward from the given point through previous and returns true only if this point
        // is reached; the given point itself is not counted. In a chain A<-B<-C, A.isInChain(C) is
        // true, while C.isInChain(A) and A.isInChain(A) are false.
        boolean result = false;
        if (next != null) {
            do {
                if (next.previous == null) {
                    break;
                }
                next = next.previous;
                if (next == this) {
                    result = true;
                    break;
                }
            } while (true);
        }
        return result;
    }

    /**
     * 设置长整型数组值
     */
    public final boolean setPairValue(String key, int index, long value, boolean isReplaced) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        ArrayMap<String, Long[]> longPairValues = (ArrayMap<String, Long[]>)buckets.get(1);
        if (longPairValues == null) {
            longPairValues = new ArrayMap<>(15);
            // Bucket 1 is created before the index is checked, so even an unknown index leaves an
            // empty map behind.
            buckets.put(1, longPairValues);
        }
        // Index 2 writes the first slot and 3 the second, each only when it is empty unless
        // isReplaced is set. For example, (k,2,100,false) gives [100,null] and then
        // (k,3,250,false) gives [100,250].
        switch (index) {
            case 2:
                Long[] value2 = getOrCreateLongPair(key, longPairValues);
                if (isReplaced || value2[0] == null) {
                    value2[0] = Long.valueOf(value);
                    return true;
                }
                return false;

            case 3:
                Long[] value3 = getOrCreateLongPair(key, longPairValues);
                if (isReplaced || value3[1] == null) {
                    value3[1] = Long.valueOf(value);
                    return true;
                }
                return false;

            case 4:
                Long[] value4 = getOrCreateLongPair(key, longPairValues);
                // Only when both slots are null, unless isReplaced, is the pair set to [0, value].
                // With [100,250] already stored, (k,4,9,false) returns false and changes nothing.
                if (isReplaced || !(value4[0] != null || value4[1] != null)) {
                    value4[0] = 0L;
                    value4[1] = value;
                    return true;
                }
                return false;

            default:
                return false;
        }
    }

    /**
     * 设置长整型参数值
     */
    public final boolean putLong(String key, long value, boolean ifReplace) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        ArrayMap<String, Long> theLongValues = (ArrayMap<String, Long>)buckets.get(0);
        if (theLongValues == null) {
            theLongValues = new ArrayMap<>(15);
            buckets.put(0, theLongValues);
        }
        // The first value stored for a key wins unless ifReplace is set.
        if (ifReplace || !theLongValues.containsKey(key)) {
            theLongValues.put(key, Long.valueOf(value));
            return true;
        }
        return false;
    }

    /**
     * 设置长整型数组参数值
     */
    public final boolean putLongPair(String key, Long firstVal, Long secondVal) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        ArrayMap<String, Long[]> longPairValues = (ArrayMap<String, Long[]>)buckets.get(1);
        if (longPairValues == null) {
            longPairValues = new ArrayMap<>(15);
            buckets.put(1, longPairValues);
        }
        Long[] targetVals = getOrCreateLongPair(key, longPairValues);
        // Both slots are written only when both are null; null arguments are accepted, so (null,
        // null) returns true and the pair stays empty.
        if (targetVals[0] == null && targetVals[1] == null) {
            targetVals[0] = firstVal;
            targetVals[1] = secondVal;
            return true;
        }
        return false;
    }

    /**
     * 数据类型为字符串数组的k-v集合
     */
    public final List<String[]> getStringPairs() {
        return (List<String[]>)buckets.get(5);
    }

    /**
     * 数据类型为字符串数组的k-v集合
     */
    public final boolean addStringPair(String key, String value) {
        // Both key and value must be non-empty; a duplicate key is appended again because the
        // bucket is a list.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        ArrayList<String[]> strPairValues = (ArrayList<String[]>)buckets.get(5);
        if (strPairValues == null) {
            strPairValues = new ArrayList<>(15);
            buckets.put(5, strPairValues);
        }
        strPairValues.add(new String[]{key, value});
        return true;
    }

    /**
     * 数据类型为字符串的k-v集合
     */
    public final ArrayMap<String, String> getStringMap() {
        return (ArrayMap<String, String>)buckets.get(6);
    }

    /**
     * 设置数据类型为字符串的k-v集合
     */
    public final boolean putString(String key, String value, boolean isReplaced) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        ArrayMap<String, String> theStrValues = (ArrayMap<String, String>)buckets.get(6);
        if (theStrValues == null) {
            theStrValues = new ArrayMap<>(15);
            buckets.put(6, theStrValues);
        }
        // The first value wins unless isReplaced is set; empty keys and values were already
        // rejected above.
        if (isReplaced || !theStrValues.containsKey(key)) {
            theStrValues.put(key, value);
            return true;
        }
        return false;
    }

    /**
     * 数据类型为字符串集合的k-v集合
     */
    public final ArrayList<List<String[]>> getStringPairLists() {
        return (ArrayList<List<String[]>>)buckets.get(7);
    }

    /**
     * 添加数据类型为字符串集合的k-v集合元素
     */
    public final boolean addStringPairs(List<String[]> values) {
        if (values == null || values.isEmpty()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        ArrayList<List<String[]>> strListValues = (ArrayList<List<String[]>>)buckets.get(7);
        if (strListValues == null) {
            strListValues = new ArrayList<>(15);
            buckets.put(7, strListValues);
        }
        // The caller's list object is stored as given, so later changes made through it are
        // visible here.
        strListValues.add(values);
        return true;
    }

    /**
     * 添加Map值
     */
    public final boolean addStringMap(Map<String, String> values) {
        if (values == null || values.isEmpty()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        ArrayList<List<String[]>> theStrListValues = (ArrayList<List<String[]>>)buckets.get(7);
        if (theStrListValues == null) {
            theStrListValues = new ArrayList<>(15);
            buckets.put(7, theStrListValues);
        }
        // Turns each map entry into a [key, value] array in entrySet order and appends the result
        // to the same bucket 7 as addStringPairs. Unlike addStringPair, empty keys and values are
        // not filtered out here.
        ArrayList<String[]> theStrValues = new ArrayList<>(values.size());
        for (Entry<String, String> oneValue : values.entrySet()) {
            theStrValues.add(new String[]{oneValue.getKey(), oneValue.getValue()});
        }
        theStrListValues.add(theStrValues);
        return true;
    }

    /**
     * 复制一个TrackPoint
     */
    public final TrackPoint copy(int type) {
        TrackPoint newPoint = TrackPoint.create(type);
        // The copy points at the same neighbours, but those neighbours still point at the
        // original, so the copy is not part of the chain.
        newPoint.previous = previous;
        newPoint.next = next;
        newPoint.pageId = pageId;
        newPoint.linkId = linkId;
        newPoint.label = label;
        newPoint.category = category;
        newPoint.traceId = traceId;
        newPoint.bizId = bizId;
        newPoint.startTime = startTime;
        newPoint.endTime = endTime;
        newPoint.status = status;
        newPoint.remark = remark;
        // clone
        newPoint.buckets = copyBuckets(buckets);
        newPoint.linked = linked;
        newPoint.pageName = pageName;
        newPoint.payload = payload;
        newPoint.secondaryId = secondaryId;
        newPoint.spanId = spanId;
        newPoint.sendTime = sendTime;
        newPoint.uploaded = uploaded;
        return newPoint;
    }

    /**
     * 数据类型为长整型数组集合
     */
    public final Map<String, Long[]> getLongPairs() {
        return (Map<String, Long[]>)buckets.get(1);
    }

    /**
     * 设置属性值
     */
    public final boolean putAttribute(String key, String value, boolean isReplaced) {
        // Uses the same rules as putString but keeps its data in bucket 8, separate from the
        // bucket 6 string map.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        ArrayMap<String, String> theStrValues = (ArrayMap<String, String>)buckets.get(8);
        if (theStrValues == null) {
            theStrValues = new ArrayMap<>(15);
            buckets.put(8, theStrValues);
        }
        if (isReplaced || !theStrValues.containsKey(key)) {
            theStrValues.put(key, value);
            return true;
        }
        return false;
    }

    /**
     * 获取属性集合
     */
    public final ArrayMap<String, String> getAttributes() {
        return (ArrayMap<String, String>)buckets.get(8);
    }

    /**
     * 获取顶部节点
     */
    public final TrackPoint getRoot() {
        // Follows previous links until one is null or points back to the same object, which
        // returns the oldest point; a point with no previous returns itself.
        TrackPoint calcNext = this;
        if (calcNext.previous != null && calcNext != calcNext.previous) {
            do {
                calcNext = calcNext.previous;
            } while (calcNext.previous != null && calcNext != calcNext.previous);
        }
        return calcNext;
    }

    @Override
    public final String toString() {
        // Writes the form [linkId,previousLinkId,type,pageId,spanId,label,category,SS sendTime,PS
        // startTime,PR endTime,status,linked], which is used in PointChain's self-loop error log.
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(linkId);
        sb.append(',').append(previous == null ? null : previous.linkId);
        sb.append(',').append(type);
        sb.append(',').append(pageId);
        sb.append(',').append(spanId);
        sb.append(',').append(label);
        sb.append(',').append(category);
        sb.append(",SS").append(sendTime);
        sb.append(",PS").append(startTime);
        sb.append(",PR").append(endTime);
        sb.append(',').append(status);
        sb.append(',').append(linked);
        sb.append(']');
        return sb.toString();
    }
}
