package com.alipay.mobilechat.biz.emotion.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilechat.biz.emotion.rpc.pb.req.DecScoreEmotionPackageReqPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.req.PurchaseEmotionPackageReqPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.req.QueryEmotionPackageListReqPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.req.QueryEmotionPackageReqPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.DecScoreEmotionPackageRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.PurchaseEmotionPackageRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.QueryEmotionPackageListRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.QueryEmotionPackageRespPB;

public interface EmotionPackagePBRpcService {
    @OperationType("alipay.mobilechat.emotion.decScoreEmotionPackage")
    DecScoreEmotionPackageRespPB decScoreEmotionPackage(DecScoreEmotionPackageReqPB decScoreEmotionPackageReqPB);
    @OperationType("alipay.mobilechat.emotion.purchaseEmotionPackage")
    PurchaseEmotionPackageRespPB purchaseEmotionPackage(PurchaseEmotionPackageReqPB purchaseEmotionPackageReqPB);
    @OperationType("alipay.mobilechat.emotion.queryEmotionPackage")
    QueryEmotionPackageRespPB queryEmotionPackage(QueryEmotionPackageReqPB queryEmotionPackageReqPB);
    @OperationType("alipay.mobilechat.emotion.queryEmotionPackageDownloadHistory")
    QueryEmotionPackageListRespPB queryEmotionPackageDownloadHistory(QueryEmotionPackageListReqPB queryEmotionPackageListReqPB);
    @OperationType("alipay.mobilechat.emotion.queryEmotionPackageList")
    QueryEmotionPackageListRespPB queryEmotionPackageList(QueryEmotionPackageListReqPB queryEmotionPackageListReqPB);
}
