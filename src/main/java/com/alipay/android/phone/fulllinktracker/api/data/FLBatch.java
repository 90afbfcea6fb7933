/*
 * Collects tracking points for one page and link into an ordered list, then hands the whole batch
 * to a BatchSubmitter once. Each add method appends a Node tagged with a shape code from
 * FLConstants and returns this, so calls chain, as in addStub("a", 1).addCostEnd("b", 2).commit().
 * On commit the submitter receives the batch itself and reads the list, page ID and link ID back
 * through the getters.
 */
package com.alipay.android.phone.fulllinktracker.api.data;

import android.support.annotation.Keep;

import com.alipay.android.phone.fulllinktracker.api.component.operator.BatchSubmitter;
import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;

import java.util.LinkedList;
import java.util.Map;

/**
 * 批量数据、容器
 *
 */
@Keep
public final class FLBatch {

    /**
     * The constructor stores this as given, so a null operator only fails when commit calls
     * submit.
     */
    private final BatchSubmitter mOperator; // 操作器
    /**
     * Nodes stay in insertion order, and duplicates are kept because every add appends a new node.
     */
    private LinkedList<Node<String, Object>> mData = new LinkedList<Node<String, Object>>(); // 链路节点数据
    private final String mPageId; // 页面ID
    private final String mLinkId; // 链路ID
    /**
     * The first commit sets this, so every later commit does nothing.
     */
    private boolean isBatched = false; // 是否已提交

    /**
     * 构造函数
     */
    public FLBatch(BatchSubmitter operator, String pageId, String linkId) {
        this.mOperator = operator;
        this.mPageId = pageId;
        this.mLinkId = linkId;
    }

    /**
     * 打stub点，数据类型为Long
     */
    public final FLBatch addStub(String node, long value) {
        mData.add(new Node<String, Object>(FLConstants.CHAIN_POINT_DATA_SHAPE_STUB, node, value));
        return this;
    }

    /**
     * 打Cost点，数据类型为Long
     */
    public final FLBatch addCost(String node, long value) {
        // A whole-duration cost is tagged COST_FOR_WHOLE (4), not the plain COST shape (1).
        mData.add(new Node<String, Object>(FLConstants.CHAIN_POINT_DATA_SHAPE_COST_FOR_WHOLE, node, value));
        return this;
    }

    /**
     * 打CostStart点，数据类型为Long
     */
    public final FLBatch addCostStart(String node, long value) {
        mData.add(new Node<String, Object>(FLConstants.CHAIN_POINT_DATA_SHAPE_COST_FOR_START, node, value));
        return this;
    }

    /**
     * 打CostEnd点，数据类型为Long
     */
    public final FLBatch addCostEnd(String node, long value) {
        mData.add(new Node<String, Object>(FLConstants.CHAIN_POINT_DATA_SHAPE_COST_FOR_END, node, value));
        return this;
    }

    /**
     * 打可重复的BizInfo，类型为map，Key为null
     */
    public final FLBatch addBizInfo(Map<String, String> value) {
        // The key is null and the whole map is the value; shape REPEATABLE_BIZ_INFO (7) keeps it
        // apart from the keyed String form below (6).
        mData.add(new Node<String, Object>(FLConstants.CHAIN_POINT_DATA_SHAPE_REPEATABLE_BIZ_INFO, null, value));
        return this;
    }

    /**
     * 打BizInfo，类型为String
     */
    public final FLBatch addBizInfo(String node, String value) {
        mData.add(new Node<String, Object>(FLConstants.CHAIN_POINT_DATA_SHAPE_BIZ_INFO, node, value));
        return this;
    }

    /**
     * 打Exception，类型为String
     */
    public final FLBatch addException(String node, String value) {
        mData.add(new Node<String, Object>(FLConstants.CHAIN_POINT_DATA_SHAPE_EXCEPTION, node, value));
        return this;
    }

    /**
     * 打EnvInfo，类型为String
     */
    public final FLBatch addEnvInfo(String node, String value) {
        mData.add(new Node<String, Object>(FLConstants.CHAIN_POINT_DATA_SHAPE_ENV_INFO, node, value));
        return this;
    }

    /**
     * 提交所有本批次数据
     */
    public final void commit() {
        // The flag is set before submit runs, so a submitter that calls commit again from inside
        // submit does not recurse. Nodes added after the first commit are never sent by this
        // batch.
        if (!isBatched) {
            isBatched = true;
            mOperator.submit(this);
        }
    }

    /**
     * 获取批次数据
     */
    public final LinkedList<Node<String, Object>> getData() {
        // Returns the live list itself, so any change a caller makes to it shows up in this batch.
        return mData;
    }

    /**
     * 获取Link ID
     */
    public final String getLinkId() {
        return mLinkId;
    }

    /**
     * Page ID
     */
    public final String getPageId() {
        return mPageId;
    }

    /**
     * 数据节点
     * @param <K>
     * @param <V>
     */
    @Keep
    public static final class Node<K, V> {

        /**
         * For repeatable biz info nodes k is null. For stub and cost nodes v is a boxed Long. For
         * the others v is a String, or a Map for repeatable biz info.
         */
        public final K k; // 节点Key
        public final V v; // 节点Value
        public final int type; // 节点类型

        public Node(int type, K k, V v) {
            this.type = type;
            this.k = k;
            this.v = v;
        }
    }
}
