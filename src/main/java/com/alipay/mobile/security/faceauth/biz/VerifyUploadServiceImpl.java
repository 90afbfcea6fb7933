/*
 * Upload service for the verify flow that takes its context from a BioServiceManager. Through that
 * manager's BioRPCService, it fills the inherited facade fields with RPC proxies for image and
 * behaviour log upload, client config, and the two Bis upload gateways.
 */
package com.alipay.mobile.security.faceauth.biz;

import com.alipay.bid.common.service.facade.gw.alive.AliveImgAndBehavLogUploadFacade;
import com.alipay.bid.common.service.facade.gw.config.FaceClientConfigGwFacade;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwFacade;
import com.alipay.bis.common.service.facade.gw.upload.BisJsonUploadGwFacade;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.local.rpc.BioRPCService;
import com.alipay.mobile.security.bio.utils.BioLog;

/**
 * 描述： 人脸日志上传接口
 */
public class VerifyUploadServiceImpl extends BaseUploadServiceImpl{

	public VerifyUploadServiceImpl(BioServiceManager bioServiceManager) {
        super(bioServiceManager.getBioApplicationContext());
        // Failures here are only logged. A missing RPC service or any exception leaves the facades
        // as the base class left them, so construction still completes.
        try {
            BioRPCService rpcService = bioServiceManager.getBioService(BioRPCService.class);
            if(rpcService==null)
                BioLog.e("upload IRpcService not init");
            if (null != rpcService) {
                aliveUploadFacade = rpcService.getRpcProxy(AliveImgAndBehavLogUploadFacade.class);
                clientConfigFacade = rpcService.getRpcProxy(FaceClientConfigGwFacade.class);
                if(aliveUploadFacade==null||clientConfigFacade==null)
                    BioLog.e("upload AliveImgAndBehavLogUploadFacade or  FaceClientConfigGwFacade interface not finded");
                // These two proxies are assigned without a null check or a log line.
                bisJsonUploadFacade = rpcService.getRpcProxy(BisJsonUploadGwFacade.class);
                bisUploadFacade = rpcService.getRpcProxy(BisUploadGwFacade.class);
            } else {
                BioLog.e("Can not find class of verify RpcService");
            }
        } catch (Exception e) {
            BioLog.e(e.toString());
        }
    }
}
