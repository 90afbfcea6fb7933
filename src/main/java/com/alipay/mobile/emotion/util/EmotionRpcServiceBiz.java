/*
 * Wraps the emotion-package RPC proxy behind a lazily created singleton. Each request method turns
 * its call into a protobuf request and, for the list and detail queries, copies the protobuf reply
 * into the plain response objects callers use. Every request method gets a fresh proxy from the
 * shared RpcService, fills the request fields and calls the matching remote method. The list and
 * download-history queries share fillBriefRespByPB. The detail query goes through
 * convenEmotionPackageDetailResp, which uses fillBriefInfoForPB and fillEmotionModelByPB. Copy
 * errors in the list and detail paths are logged rather than thrown, so callers can receive partly
 * filled responses.
 */
package com.alipay.mobile.emotion.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.emotion.rpc.CommonResult;
import com.alipay.mobilechat.biz.emotion.rpc.api.EmotionPackagePBRpcService;
import com.alipay.mobilechat.biz.emotion.rpc.pb.req.DecScoreEmotionPackageReqPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.req.PurchaseEmotionPackageReqPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.req.QueryEmotionPackageListReqPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.req.QueryEmotionPackageReqPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.DecScoreEmotionPackageRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.EmotionModelVOPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.EmotionPackageBriefVOPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.PurchaseEmotionPackageRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.QueryEmotionPackageListRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.QueryEmotionPackageRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailVO;

import java.util.ArrayList;
import java.util.List;

public class EmotionRpcServiceBiz {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static EmotionRpcServiceBiz mInstance = null;

    private final RpcService mRPCService;

    /**
     * Resolves the RpcService once from the launcher's micro-application context; every request
     * method below builds its proxy from this reference.
     */
    private EmotionRpcServiceBiz() {
        MicroApplicationContext maContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        mRPCService = (RpcService)maContext.findServiceByInterface(RpcService.class.getName());
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized EmotionRpcServiceBiz getInstance() {
        if (mInstance == null) {
            mInstance = new EmotionRpcServiceBiz();
        }

        return mInstance;
    }

    /**
     * Sends the package id to the remote decScoreEmotionPackage call and returns its protobuf
     * reply unchanged.
     */
    public DecScoreEmotionPackageRespPB decScoreEmotionPackage(String packageid) {
        EmotionPackagePBRpcService rpcService = mRPCService.getRpcProxy(EmotionPackagePBRpcService.class);

        DecScoreEmotionPackageReqPB dsreq = new DecScoreEmotionPackageReqPB();
        dsreq.packageId = packageid;

        return rpcService.decScoreEmotionPackage(dsreq);
    }

    /**
     * Unlike the query methods, this reduces the purchase reply to a CommonResult that carries
     * only its result code, description and success flag.
     */
    public CommonResult purchaseEmotionPackage(String packageid) {
        EmotionPackagePBRpcService rpcService = mRPCService.getRpcProxy(EmotionPackagePBRpcService.class);

        PurchaseEmotionPackageReqPB ppreq = new PurchaseEmotionPackageReqPB();
        ppreq.packageId = packageid;

        PurchaseEmotionPackageRespPB purachseresp = rpcService.purchaseEmotionPackage(ppreq);

        CommonResult comm = new CommonResult();
        comm.resultCode = purachseresp.resultCode;
        comm.resultDesc = purachseresp.resultDesc;
        comm.success = purachseresp.success;

        return comm;
    }

    /**
     * The version is passed straight into the request; the reply's own version is later copied
     * into resp.version by fillBriefRespByPB.
     */
    public EmotionPackageBriefResp getEmotionPackageList(long version) {
        EmotionPackagePBRpcService rpcService = mRPCService.getRpcProxy(EmotionPackagePBRpcService.class);

        QueryEmotionPackageListReqPB queryreq = new QueryEmotionPackageListReqPB();
        queryreq.version = version;

        QueryEmotionPackageListRespPB queryrespPB = rpcService.queryEmotionPackageList(queryreq);
        EmotionPackageBriefResp resp = new EmotionPackageBriefResp();
        // The list must exist before fillBriefRespByPB runs, because it appends each converted
        // package; with a null list the first add would throw, that method's catch would swallow
        // it, and the list would stay missing.
        resp.emotionPackageBriefVOs = new ArrayList<EmotionPackageBriefVO>();
        fillBriefRespByPB(queryrespPB, resp);

        return resp;
    }

    /**
     * Follows the same flow as getEmotionPackageList but calls the download-history query; both
     * share one request type and one reply type.
     */
    public EmotionPackageBriefResp getEmotionPackageDownloadHistory(long version) {
        EmotionPackagePBRpcService rpcService = mRPCService.getRpcProxy(EmotionPackagePBRpcService.class);

        QueryEmotionPackageListReqPB queryreq = new QueryEmotionPackageListReqPB();
        queryreq.version = version;

        QueryEmotionPackageListRespPB queryrespPB = rpcService.queryEmotionPackageDownloadHistory(queryreq);
        EmotionPackageBriefResp resp = new EmotionPackageBriefResp();
        resp.emotionPackageBriefVOs = new ArrayList<EmotionPackageBriefVO>();
        fillBriefRespByPB(queryrespPB, resp);

        return resp;
    }

    /**
     * updateDownload is sent as the request's briefInfo flag. The reply is converted by
     * convenEmotionPackageDetailResp, so the result is null when the remote call returns null.
     */
    public EmotionPackageDetailResp getEmotionPackageDetail(String packageId, boolean updateDownload) {
        EmotionPackagePBRpcService rpcService = mRPCService.getRpcProxy(EmotionPackagePBRpcService.class);

        QueryEmotionPackageReqPB queryEreq = new QueryEmotionPackageReqPB();
        queryEreq.packageId = packageId;
        queryEreq.briefInfo = updateDownload;

        QueryEmotionPackageRespPB queryERespPB = rpcService.queryEmotionPackage(queryEreq);
        EmotionPackageDetailResp resp = convenEmotionPackageDetailResp(queryERespPB);

        return resp;
    }

    /**
     * Returns null for a null reply. Otherwise it sets the status fields first, then the detail
     * fields, the brief info and the emotions. If any step throws, for example on a null detail
     * object or a null emotions list in the reply, the error is logged and the partly filled
     * response is still returned with its status already set.
     */
    public EmotionPackageDetailResp convenEmotionPackageDetailResp(QueryEmotionPackageRespPB emotionResponseOfPB) {
        EmotionPackageDetailResp rsp = null;
        if (null == emotionResponseOfPB) {
        } else {
            rsp = new EmotionPackageDetailResp();
            try {
                rsp.resultCode = emotionResponseOfPB.resultCode;
                rsp.resultDesc = emotionResponseOfPB.resultDesc;
                // The reply has no separate view text, so resultView gets the same string as
                // resultDesc.
                rsp.resultView = emotionResponseOfPB.resultDesc;
                rsp.success = emotionResponseOfPB.success;

                rsp.emotionPackageDetailVOs = new EmotionPackageDetailVO();
                rsp.emotionPackageDetailVOs.author = emotionResponseOfPB.emotionPackageDetailVOs.author;
                rsp.emotionPackageDetailVOs.bannerFid = emotionResponseOfPB.emotionPackageDetailVOs.bannerFid;
                rsp.emotionPackageDetailVOs.copyright = emotionResponseOfPB.emotionPackageDetailVOs.copyright;
                rsp.emotionPackageDetailVOs.declare = emotionResponseOfPB.emotionPackageDetailVOs.declare;
                rsp.emotionPackageDetailVOs.declareUrl = emotionResponseOfPB.emotionPackageDetailVOs.declareUrl;
                rsp.emotionPackageDetailVOs.fullDesc = emotionResponseOfPB.emotionPackageDetailVOs.fullDesc;
                rsp.emotionPackageDetailVOs.timeLimit = emotionResponseOfPB.emotionPackageDetailVOs.timeLimit;
                // The detail object is passed as an EmotionPackageBriefVO, so its inherited brief
                // fields (name, price, score and the rest) are filled in place from the nested
                // brief record.
                fillBriefInfoForPB(rsp.emotionPackageDetailVOs, emotionResponseOfPB.emotionPackageDetailVOs.emotionPackageBriefVO);
                // Created before the fill because fillEmotionModelByPB only appends to the list it
                // is given.
                rsp.emotionPackageDetailVOs.emotions = new ArrayList<EmotionModelVO>();
                fillEmotionModelByPB(emotionResponseOfPB.emotionPackageDetailVOs.emotions, rsp.emotionPackageDetailVOs.emotions);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(EmotionRpcServiceBiz.class.getSimpleName(), e);
            }
        }
        return rsp;
    }

    /**
     * Copies ten brief fields one to one, with no null check on either argument; both callers here
     * call it inside a try block.
     */
    public void fillBriefInfoForPB(EmotionPackageBriefVO packageinfo, EmotionPackageBriefVOPB brief) {
        packageinfo.iconFid = brief.iconFid;
        packageinfo.name = brief.name;
        packageinfo.packageFid = brief.packageFid;
        packageinfo.packageId = brief.packageId;
        packageinfo.gmtCreate = brief.gmtCreate;
        packageinfo.price = brief.price;
        packageinfo.score = brief.score;
        packageinfo.shortDesc = brief.shortDesc;
        packageinfo.flag = brief.flag;
        packageinfo.state = brief.state;
    }

    /**
     * Copies the status and version, then converts each brief record in order and appends it to
     * resp.emotionPackageBriefVOs, which the caller must already have created. Any exception,
     * including one from a null reply or a null brief list, is logged and ends the copy, leaving
     * resp with whatever was set before it.
     */
    public void fillBriefRespByPB(QueryEmotionPackageListRespPB queryrespPB, EmotionPackageBriefResp resp) {
        try {
            resp.resultCode = queryrespPB.resultCode;
            resp.resultDesc = queryrespPB.resultDesc;
            resp.resultView = queryrespPB.resultDesc;
            resp.version = queryrespPB.version;
            resp.success = queryrespPB.success;
            for (EmotionPackageBriefVOPB cellPB : queryrespPB.emotionPackageBriefVOs) {
                EmotionPackageBriefVO packageInfo = new EmotionPackageBriefVO();
                fillBriefInfoForPB(packageInfo, cellPB);
                resp.emotionPackageBriefVOs.add(packageInfo);
            }

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(EmotionRpcServiceBiz.class.getSimpleName(), e);
        }

    }

    /**
     * Appends one EmotionModelVO per protobuf model in source order. Existing entries in
     * emotionModels are kept, and a null source list throws.
     */
    public void fillEmotionModelByPB(List<EmotionModelVOPB> emotionModelsPB, List<EmotionModelVO> emotionModels) {
        for (EmotionModelVOPB modelPB : emotionModelsPB) {
            EmotionModelVO model = new EmotionModelVO();
            model.emotionId = modelPB.emotionId;
            model.emotionFid = modelPB.emotionFid;
            model.packageId = modelPB.packageId;
            model.hasGif = modelPB.hasGif;
            model.shortCut = modelPB.shortCut;
            emotionModels.add(model);
        }

    }
}
