package com.alipay.cdp.common.service.facade.space.domain;

import com.alipay.cdp.common.service.facade.common.Result;

import java.io.Serializable;

/**
 * Result of a feedback submission (show, click, close of a space object).
 */
public class SpaceFeedbackResult extends Result implements Serializable {
}
