package com.alipay.publiccore.client.result;

import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.Serializable;

/** Result of following a public account (resultCode 200: followed). */
public class AddFollowResult extends PublicResult implements Serializable {
}
