/*
 * Node that reports the URL of one visit.
 */
package com.alipay.mobile.nebulax.app;

import com.alipay.mobile.nebulax.kernel.node.Node;

public interface Visit extends Node {

    String getVisitUrl();

}
