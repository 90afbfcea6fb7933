package com.alipay.mobilesecurity.core.model.approve;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/**
 * The confirm step of an approval (ApproveFacade.confirmApprove). No caller in the tree fills
 * one, so it carries no fields of its own.
 */
public class ConfirmApproveReq extends ToString implements Serializable {
}
