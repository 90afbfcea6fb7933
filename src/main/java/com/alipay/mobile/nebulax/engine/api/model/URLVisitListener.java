package com.alipay.mobile.nebulax.engine.api.model;

import com.alipay.mobile.nebulax.kernel.node.DataNode;

/** Told when a view starts to visit a url; answers the node that stands for the visit. */
public interface URLVisitListener {

    DataNode onVisitStart(String url);
}
