package com.alipay.mobile.nebulax.kernel.node;

/**
 * A node of the NebulaX tree (app, page, visit ...): its id, its parent and the scope it belongs
 * to. A node is told when it enters the tree (onInitialized) and when it leaves (onFinalized).
 */
public interface Node {

    long getNodeId();

    Node getParentNode();

    void setParentNode(Node parent);

    /** The scope (the node's interface, e.g. Page.class) that extensions of this node bind to. */
    Class<? extends Scope> getScopeType();

    void onInitialized();

    void onFinalized();
}
