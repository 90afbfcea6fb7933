/*
 * Holds one slot's configuration as public mutable fields: its resource objects, local and
 * feedback rules, fatigue periods, size, view ids, timing values and a string extension map. The
 * copy constructor copies the scalar fields and puts each collection into a new list or map,
 * turning a null collection into an empty one. toString gives a compact text of spaceCode, the
 * object list and the fatigue list. toFullString adds every field and expands each object through
 * its own toFullString. equals and hashCode both compare the compact text after removing volatile
 * fragments, and compareTo ranks instances by whether appId and androidViewId are the wildcard
 * "*".
 */
package com.alipay.cdp.common.service.facade.space.domain;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Ordering and equality use different data: compareTo looks only at appId and androidViewId, so it
 * can return 0 for two instances that equals treats as different.
 */
public class SpaceInfo implements Serializable, Comparable<SpaceInfo> {
    public String spaceCode;              //坑位唯一标识
    public List<SpaceObjectInfo> spaceObjectList;//资源位列表
    public String location;               //监测区域
    public int width;
    public int height;
    public String type;
    public String h5ViewId;
    public String androidViewId;
    public String iOSViewId;
    public String multiStyle; //图片多样式
    public String appId;
    public List<SpaceRuleInfo> localRuleList;
    public List<SpaceRuleInfo> feedbackRuleList;
    public String updatePolicy;           //请求策略
    public boolean close;                 //关闭当前坑位
    public int displayMaxCount = 0;       //当前坑位展示最大数
    public int rotationTime;              //展示间隔时间
    public List<SpaceFatigueInfo> spaceFatigues;  //疲劳度期间配置
    public boolean hasPlaceholder;        //是否有占位图
    public boolean useCacheFirst;         //取缓存优先
    public long modifyTime;               //最后一次完成修改时间
    public Map<String, String> extInfo;   // 扩展字段
    public long reqRpcTime;               //最后一次请求rpc的时间

    public SpaceInfo() {
    }

    /**
     * A null argument leaves every field at its default (nulls, zeros, false). The copies are
     * shallow: the lists and map are new but hold the same element objects, so changing a copied
     * list leaves the source alone while mutating an element affects both.
     */
    public SpaceInfo(SpaceInfo spaceInfo) {
        if (spaceInfo != null) {
            this.spaceCode = spaceInfo.spaceCode;
            this.type = spaceInfo.type;
            this.iOSViewId = spaceInfo.iOSViewId;
            this.androidViewId = spaceInfo.androidViewId;
            this.h5ViewId = spaceInfo.h5ViewId;
            this.appId = spaceInfo.appId;
            this.location = spaceInfo.location;
            this.height = spaceInfo.height;
            this.hasPlaceholder = spaceInfo.hasPlaceholder;
            this.useCacheFirst = spaceInfo.useCacheFirst;
            this.width = spaceInfo.width;
            this.updatePolicy = spaceInfo.updatePolicy;
            this.reqRpcTime = spaceInfo.reqRpcTime;
            this.multiStyle = spaceInfo.multiStyle;
            this.rotationTime = spaceInfo.rotationTime;
            this.close = spaceInfo.close;
            this.displayMaxCount = spaceInfo.displayMaxCount;
            this.modifyTime = spaceInfo.modifyTime;
            // new ArrayList(null) throws NullPointerException, so each catch turns a missing
            // collection into an empty one; a copy made from a non-null source therefore never has
            // null collections.
            try {
                this.spaceObjectList = new ArrayList<>(spaceInfo.spaceObjectList);
            } catch (Exception e) {
                this.spaceObjectList = new ArrayList<>();
            }
            try {
                this.localRuleList = new ArrayList<>(spaceInfo.localRuleList);
            } catch (Exception e) {
                this.localRuleList = new ArrayList<>();
            }
            try {
                this.feedbackRuleList = new ArrayList<>(spaceInfo.feedbackRuleList);
            } catch (Exception e) {
                this.feedbackRuleList = new ArrayList<>();
            }
            try {
                this.extInfo = new HashMap<>(spaceInfo.extInfo);
            } catch (Exception e) {
                this.extInfo = new HashMap<>();
            }
            try {
                this.spaceFatigues = new ArrayList<>(spaceInfo.spaceFatigues);
            } catch (Exception e) {
                this.spaceFatigues = new ArrayList<>();
            }
        }
    }

    /**
     * Relies on the list's toString, which calls SpaceObjectInfo.toString and so shows only
     * objectIds. This string feeds equals and hashCode, so only spaceCode, object ids and fatigue
     * text decide equality; width, rules, extInfo and the other fields do not.
     */
    private String toSimpleString() {
        try {
            return "SpaceInfo{" +
                "spaceCode='" + spaceCode + '\'' +
                ", spaceObjectList='" + spaceObjectList + '\'' +
                ", spaceFatigues='" + spaceFatigues +
                '}';
        } catch (Exception e) {
            // Used if an element's toString throws; keeps at least the slot code.
            return "SpaceInfo{" +
                "spaceCode='" + spaceCode + '\'' +
                '}';
        }
    }


    public String toFullString() {
        // Stays the literal text "null" when extInfo is null or fastjson fails to serialize it.
        String extInfoStr = "null";
        if (extInfo != null) {
            try {
                extInfoStr = JSONObject.toJSONString(extInfo);
            } catch (Exception ignore) {
            }
        }
        StringBuilder spaceObjectListStr;
        try {
            if (spaceObjectList != null && !spaceObjectList.isEmpty()) {
                Iterator<SpaceObjectInfo> iterator = spaceObjectList.iterator();
                spaceObjectListStr = new StringBuilder("[");
                // Joins elements with ", ", e.g. two objects give "[A, B]". Any exception inside,
                // including one from a null element, discards the partial text and shows "[]"
                // instead.
                while (true) {
                    spaceObjectListStr.append(iterator.next().toFullString());
                    if (iterator.hasNext()) {
                        spaceObjectListStr.append(", ");
                        continue;
                    }
                    spaceObjectListStr.append("]");
                    break;
                }
            } else {
                spaceObjectListStr = new StringBuilder("[]");
            }
        } catch (Exception e) {
            spaceObjectListStr = new StringBuilder("[]");
        }
        try {
            return "SpaceInfo{" +
                "spaceCode='" + spaceCode + '\'' +
                ", type='" + type + '\'' +
                ", iOSViewId='" + iOSViewId + '\'' +
                ", androidViewId='" + androidViewId + '\'' +
                ", h5ViewId='" + h5ViewId + '\'' +
                ", appId='" + appId + '\'' +
                ", spaceObjectList=" + spaceObjectListStr.toString() +
                ", location='" + location + '\'' +
                ", height=" + height +
                ", hasPlaceholder=" + hasPlaceholder +
                ", useCacheFirst=" + useCacheFirst +
                ", width=" + width +
                ", updatePolicy='" + updatePolicy + '\'' +
                ", reqRpcTime=" + reqRpcTime +
                ", multiStyle='" + multiStyle + '\'' +
                ", rotationTime=" + rotationTime +
                ", close=" + close +
                ", displayMaxCount=" + displayMaxCount +
                ", modifyTime=" + modifyTime +
                ", localRuleList=" + localRuleList +
                ", feedbackRuleList=" + feedbackRuleList +
                ", extInfo=" + extInfoStr +
                ", spaceFatigues=" + spaceFatigues +
                '}';
        } catch (Exception e) {
            // Fallback if a nested toString throws: it drops the object list, both rule lists and
            // the fatigue list, but keeps the scalar fields and extInfo.
            return "SpaceInfo{" +
                "spaceCode='" + spaceCode + '\'' +
                ", type='" + type + '\'' +
                ", iOSViewId='" + iOSViewId + '\'' +
                ", androidViewId='" + androidViewId + '\'' +
                ", h5ViewId='" + h5ViewId + '\'' +
                ", appId='" + appId + '\'' +
                ", location='" + location + '\'' +
                ", height=" + height +
                ", hasPlaceholder=" + hasPlaceholder +
                ", useCacheFirst=" + useCacheFirst +
                ", width=" + width +
                ", updatePolicy='" + updatePolicy + '\'' +
                ", reqRpcTime=" + reqRpcTime +
                ", multiStyle='" + multiStyle + '\'' +
                ", rotationTime=" + rotationTime +
                ", close=" + close +
                ", displayMaxCount=" + displayMaxCount +
                ", modifyTime=" + modifyTime +
                ", extInfo=" + extInfoStr +
                '}';
        }
    }

    /**
     * Returns the compact form, so logging a SpaceInfo and comparing two of them both use the same
     * reduced text.
     */
    @Override
    public String toString() {
        return toSimpleString();
    }

    //固定appId location的优先级一定要高
    @Override
    public int compareTo(SpaceInfo o) {
        // Scores each side as 10 for a non-wildcard appId plus 1 for a non-wildcard androidViewId;
        // a null value counts as non-wildcard. E.g. this = ("app", "*") scores 10 and o = ("*",
        // "v") scores 1, so the result is 9 and this sorts after o in ascending order. o must not
        // be null.
        int appId = !("*".equals(this.appId)) ? 10 : 0;
        int location = !("*".equals(this.androidViewId)) ? 1 : 0;
        int thisP = appId + location;
        appId = !("*".equals(o.appId)) ? 10 : 0;
        location = !("*".equals(o.androidViewId)) ? 1 : 0;
        return (thisP - (appId + location));
    }

    @Override
    public boolean equals(Object o) {
        // Requires an exact class match, so a subclass instance is never equal to a SpaceInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        String thisStr = this.toString();
        String oStr = o.toString();
        if (thisStr == null || oStr == null) {
            return false;
        }
        // Comparison is on text, so element order in the lists matters: objects [a, b] and [b, a]
        // are not equal.
        return stripVolatileFields(thisStr).equals(stripVolatileFields(oStr));
    }

    @Override
    public int hashCode() {
        // Built from the same stripped text that equals() compares.
        String thisStr = this.toString();
        return thisStr == null ? 0 : stripVolatileFields(thisStr).hashCode();
    }

    /**
     * Strips these fields wherever they appear, so they never affect equals() or hashCode(). Both
     * use this one helper, so every string is stripped identically.
     */
    private static String stripVolatileFields(String s) {
        // The lazy ".*?, " patterns remove a field name through the next ", " separator, e.g.
        // "reqRpcTime=5, width=1" becomes "width=1". The numeric and reqId patterns remove only
        // the name and the digits or letters after it. The type pattern leaves one space so the
        // neighbouring text stays separated.
        return s.replaceAll("iOSViewId=.*?, ", "")
            .replaceAll("reqRpcTime=.*?, ", "")
            .replaceAll("behaviorUpdateTime=[0-9]*", "")
            .replaceAll("hadShowedTimes=[0-9]*", "")
            .replaceAll("reqId=[0-9a-zA-Z]*", "")
            .replaceAll(" type=.*?, ", " ");
    }
}
