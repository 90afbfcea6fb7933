package com.alipay.publiccore.client.result;

import com.alipay.publiccore.client.model.UnsubscribePublicInfo;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.util.List;

/**
 * The life accounts the user has unsubscribed from or unfollowed, as the server keeps them;
 * resultCode 200 when done.
 */
public class LifeUnsubscribeListResult extends PublicResult {
    public List<UnsubscribePublicInfo> publicList;
}
