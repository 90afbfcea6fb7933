package com.alipay.mobile.publicsvc.ppchat.proguard.account;

import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.req.OfficialAccountSetReq;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

/**
 * One public account's settings for its setting page (FunctionSettingActivity): loads the user's
 * settings of the account, follows and unfollows it. Works through the shared
 * {@link PublicAccountService} bound to the account.
 */
public final class AccountSettingService {

    private final PublicAccountService accountService;
    /** The account of this page: the shared service may be bound to another one meanwhile. */
    private final String publicId;

    private AccountSettingService(String publicId) {
        this.accountService = PublicAccountService.forPublicId(publicId);
        this.publicId = publicId;
    }

    public static AccountSettingService getInstance(String publicId) {
        return new AccountSettingService(publicId);
    }

    /**
     * Asks the server for the user's settings of the account (as the account setting page does:
     * follow type "PUBLIC") and hands the answer to the listener, on the calling thread.
     */
    public final void loadAccountSetInfo(AccountSettingListener listener) {
        OfficialAccountSetReq request = new OfficialAccountSetReq();
        request.followType = "PUBLIC";
        request.publicId = publicId;
        request.userId = accountService.userId;
        listener.onOfficialAccountSetResult(accountService.officialAccountFacade.queryOfficialAccountSetMsg(request));
    }

    public final PublicResult follow(FollowReq request) {
        return accountService.addFollow(request);
    }

    public final PublicResult unfollow(String userId, FollowReq request) {
        return accountService.removeFollow(userId, request);
    }

    /** Sets the user's local follow record of the account. */
    public final void updateFollowState(boolean follow, String publicId, String userId) {
        accountService.updateFollowStatus(userId, publicId, follow);
    }
}
