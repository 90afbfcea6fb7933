package com.alipay.mobileapp.common.service.facade.about;

/**
 * Sends the user's feedback. Its server operation name is not known from the tree, so the RPC
 * stand-in answers it as a call without network.
 */
public interface UserProposalFacade {

    UserProposalRes saveUserProposalInfo(UserProposalReq req);
}
