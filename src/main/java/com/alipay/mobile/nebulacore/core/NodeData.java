package com.alipay.mobile.nebulacore.core;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/** The children (a stack) and the data objects of a node, for the container's NebulaX nodes. */
class NodeData {

    private static final String TAG = "NodeData";

    private final Stack<Node> children = new Stack<>();
    private final Map<Class<?>, Object> data = new HashMap<>();

    synchronized void pushChild(Node child) {
        if (child != null) {
            children.push(child);
        }
    }

    synchronized Node popChild() {
        return children.isEmpty() ? null : children.pop();
    }

    synchronized Node peekChild() {
        return children.isEmpty() ? null : children.peek();
    }

    synchronized boolean removeChild(Node child) {
        return children.remove(child);
    }

    synchronized int getChildCount() {
        return children.size();
    }

    synchronized Node getChildAt(int index) {
        return index < 0 || index >= children.size() ? null : children.get(index);
    }

    @SuppressWarnings("unchecked")
    synchronized <T> T getData(Class<T> clazz) {
        Object value = data.get(clazz);
        if (value == null) {
            try {
                value = clazz.getDeclaredConstructor().newInstance();
                data.put(clazz, value);
            } catch (Throwable t) {
                H5Log.e(TAG, "cannot make data " + clazz.getName(), t);
            }
        }
        return (T) value;
    }

    synchronized <T> void setData(Class<T> clazz, T value) {
        data.put(clazz, value);
    }
}
