package com.alipay.mobile.nebulax.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.nebulax.kernel.node.DataNode;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.node.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The base of the tree's nodes (pages, visits ...): a node id given once per process, the parent,
 * the children as a stack (the newest on top) and one data object of each class. Only the node id
 * goes into a parcel; a node read from a parcel has no parent, children or data.
 */
public abstract class InstanceNode implements DataNode, Parcelable {

    private static final AtomicLong sNextNodeId = new AtomicLong(1);

    private long nodeId;

    private Node parentNode;

    private final List<Node> children = new ArrayList<>();

    private final Map<Class<?>, Object> dataMap = new HashMap<>();

    public InstanceNode() {
        nodeId = sNextNodeId.getAndIncrement();
    }

    public InstanceNode(Node parent) {
        this();
        parentNode = parent;
    }

    public InstanceNode(Parcel in) {
        nodeId = in.readLong();
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    public Node getParentNode() {
        return parentNode;
    }

    @Override
    public void setParentNode(Node parent) {
        parentNode = parent;
    }

    /** A node that is no scope of its own (a visit) has none; scope nodes give their interface. */
    @Override
    public Class<? extends Scope> getScopeType() {
        return null;
    }

    @Override
    public synchronized void pushChild(Node child) {
        children.add(child);
    }

    @Override
    public synchronized Node popChild() {
        return children.isEmpty() ? null : children.remove(children.size() - 1);
    }

    @Override
    public synchronized Node peekChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public synchronized boolean removeChild(Node child) {
        return children.remove(child);
    }

    @Override
    public synchronized int getChildCount() {
        return children.size();
    }

    @Override
    public synchronized Node getChildAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public synchronized boolean isChildless() {
        return children.isEmpty();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getData(Class<T> clazz) {
        Object data = dataMap.get(clazz);
        if (data == null) {
            try {
                data = clazz.newInstance();
            } catch (Exception e) {
                return null;
            }
            dataMap.put(clazz, data);
        }
        return (T) data;
    }

    @Override
    public synchronized <T> void setData(Class<T> clazz, T data) {
        dataMap.put(clazz, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(nodeId);
    }
}
