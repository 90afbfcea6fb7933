package com.alipay.publiccore.client.result;

import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.Serializable;

/** The answer to an event operation of a public account's menu: its result code and message. */
public class ListMessageResult extends PublicResult implements Serializable {
}
