/*
 * Identifies a staff member attached to a comment.
 */
package com.alipay.kbcomment.common.service.rpc.model.craftsman;

/**
 * 工作人员
 */
public class CraftsmanRpcInfo {
    public String craftsmanId;
    public String craftsmanName;
}
