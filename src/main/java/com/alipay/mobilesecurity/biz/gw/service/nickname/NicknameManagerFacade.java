package com.alipay.mobilesecurity.biz.gw.service.nickname;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.core.model.nickname.NicknameQueryRes;
import com.alipay.mobilesecurity.core.model.nickname.NicknameUpdateReq;

/** The security gateway's nickname calls: the user's nickname, and setting it. */
public interface NicknameManagerFacade {

    /** The user's nickname (empty when none is set). */
    @OperationType("alipay.mobilesecurity.nickname.queryNickname")
    NicknameQueryRes queryNickname();

    /** The user's nickname, after the server checked that the user may have one. */
    @OperationType("alipay.mobilesecurity.nickname.preCheckForNickname")
    NicknameQueryRes preCheckForNickname();

    /** Sets the user's nickname (or turns it off, switchFlag). */
    @OperationType("alipay.mobilesecurity.nickname.updateNickname")
    MobileSecurityResult updateNickname(NicknameUpdateReq request);
}
