package com.alipay.mobile.nebulax.kernel.node;

/**
 * A node with children (kept as a stack, the newest on top) and with data objects of its own,
 * one of each class, made on first use.
 */
public interface DataNode extends Node {

    void pushChild(Node child);

    Node popChild();

    Node peekChild();

    boolean removeChild(Node child);

    int getChildCount();

    Node getChildAt(int index);

    boolean isChildless();

    /** The node's data object of that class, made (by its no-argument constructor) when missing. */
    <T> T getData(Class<T> clazz);

    <T> void setData(Class<T> clazz, T data);
}
