package com.alipay.mobileprod.biz.group.rpc;

import com.alipay.mobileprod.biz.group.location.ShareLBSReq;
import com.alipay.mobileprod.biz.group.lotpay.res.BaseResp;

/** The location-share facade of a chat: start sharing, send the position, stop. */
public interface ShareLBSRpcService {

    BaseResp open(ShareLBSReq req);

    BaseResp upload(ShareLBSReq req);

    BaseResp close(ShareLBSReq req);
}
