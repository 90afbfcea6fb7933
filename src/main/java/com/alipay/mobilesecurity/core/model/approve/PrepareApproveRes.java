package com.alipay.mobilesecurity.core.model.approve;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * The answer to an approval's prepare step (ApproveFacade.prepareApprove): the common result
 * fields; no caller in the tree reads more.
 */
public class PrepareApproveRes extends MobileSecurityResult implements Serializable {
}
