package com.alipay.mobileprod.biz.peerpaycore;

import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayResp;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerResp;
import com.alipay.mobileprod.biz.peerpaycore.dto.GetPPContactListReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.GetPPContactListResp;

/**
 * The pay-for-me facade: checks a payer, asks a payer to pay a bill and lists the payers asked
 * before. Its server operation names are not known from the tree, so the RPC stand-in answers
 * these calls as it answers a call without network.
 */
public interface PeerPayCoreService {

    CheckPeerPayerResp checkPeerpayer(CheckPeerPayerReq req);

    ApplyPeerPayResp appleyPeerpay(ApplyPeerPayReq req);

    GetPPContactListResp GetPPContactList(GetPPContactListReq req);
}
