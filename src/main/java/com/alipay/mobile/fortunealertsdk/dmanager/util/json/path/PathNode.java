package com.alipay.mobile.fortunealertsdk.dmanager.util.json.path;

/**
 * One reference token of a JSON pointer: finds its child in the node it is given.
 */
public abstract class PathNode {
    public String key;

    /**
     * The child of the given node that this token names, or null.
     */
    public abstract Object evaluate(Object object);

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
