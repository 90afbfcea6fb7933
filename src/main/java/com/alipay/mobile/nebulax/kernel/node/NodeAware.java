package com.alipay.mobile.nebulax.kernel.node;

import java.lang.ref.WeakReference;

/** An extension that wants the node it serves: it is given the node of its type when bound. */
public interface NodeAware<T extends Node> {

    Class<T> getNodeType();

    void setNode(WeakReference<T> node);
}
