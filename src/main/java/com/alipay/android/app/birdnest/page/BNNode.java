package com.alipay.android.app.birdnest.page;

/** A node of the template container (service, session, page): events go up from a node to its parents. */
public interface BNNode {
    /** The node that holds this one, null for the service. */
    BNNode getParent();
}
