/*
 * Declares one remote call that sends a VotingRequestPB of stock entries and returns a
 * VotingResultPB. Its annotations give the operation name and mark the call for signature and
 * login checks.
 */
package com.alipay.finscbff.voting.doubleEleven;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface VotingDoubleEleven {

    @OperationType("com.alipay.finscbff.voting.doubleEleven.doVoting")
    @SignCheck
    @CheckLogin
    VotingResultPB doVoting(VotingRequestPB votingRequestPB);
}
