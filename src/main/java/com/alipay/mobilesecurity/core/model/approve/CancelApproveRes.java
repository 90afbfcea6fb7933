/*
 * Adds nothing to MobileSecurityResult; it gives this response a distinct type.
 */
package com.alipay.mobilesecurity.core.model.approve;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

public class CancelApproveRes extends MobileSecurityResult {}
