package com.alipay.publiccore.client.result;

import com.alipay.publiccore.client.model.FollowAccountInfo;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.util.List;

/**
 * The accounts a user follows (all, or the few asked for), with the user they belong to;
 * resultCode 200 when done.
 */
public class OfficialHomeListResult extends PublicResult {
    public String userId;
    public List<FollowAccountInfo> followAccounts;
}
