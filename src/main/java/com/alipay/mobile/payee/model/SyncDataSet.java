/*
 * Keeps sync messages keyed by payerSessionId, along with their arrival order, newest first. add
 * puts an id at the front of the list and stores the message in the map. update only replaces the
 * map value, so the order does not change. addOrUpdate picks between the two, so each id is listed
 * once. Index lookups and stream walk the list, while getSyncInfo reads the map.
 */
package com.alipay.mobile.payee.model;

import com.alipay.mobile.payee.app.Keep;
import com.alipay.mobile.payee.util.stream.Stream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步数据集
 *
 * <p> sessionId 列表记录顺序（新增的在最前），map 按 sessionId 保存同步消息
 */
public class SyncDataSet implements Keep, Serializable {

    List<String> mPayerSessionIdList = new ArrayList<>();
    Map<String, PayeeSyncInfo> mMap = new HashMap<>();

    /**
     * Does not check for an existing id. Adding the same id twice lists it twice, while the map
     * keeps only the latest message. Inserting at index 0 shifts every earlier index up by one.
     */
    public void add(PayeeSyncInfo syncInfo) {
        mPayerSessionIdList.add(0, syncInfo.payerSessionId);
        mMap.put(syncInfo.payerSessionId, syncInfo);
    }

    /**
     * @return 是否新增的
     */
    public boolean addOrUpdate(PayeeSyncInfo syncInfo) {
        // Membership is checked against the map, not the list.
        boolean add = !contains(syncInfo.payerSessionId);

        if (add) {
            add(syncInfo);
        } else {
            update(syncInfo);
        }

        return add;
    }

    public boolean contains(String sessionId) {
        return mMap.containsKey(sessionId);
    }

    public String getSessionId(int index) {
        return mPayerSessionIdList.get(index);
    }

    public PayeeSyncInfo getSyncInfo(String sessionId) {
        return mMap.get(sessionId);
    }

    /**
     * Returns -1 when the id is absent; the search is linear in the list length.
     */
    public int indexOf(String sessionId) {
        return mPayerSessionIdList.indexOf(sessionId);
    }

    /**
     * Counts list entries, which matches the map size only while each id was added once.
     */
    public int size() {
        return mPayerSessionIdList.size();
    }

    public Stream<String> stream() {
        return Stream.of(mPayerSessionIdList);
    }

    @Override
    public String toString() {
        return "SyncDataSet{" +
                "mPayerSessionIdList=" + mPayerSessionIdList +
                ", mMap=" + mMap +
                '}';
    }

    public void update(PayeeSyncInfo syncInfo) {
        mMap.put(syncInfo.payerSessionId, syncInfo);
    }

}
