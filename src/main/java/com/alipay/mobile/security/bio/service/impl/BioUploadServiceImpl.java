package com.alipay.mobile.security.bio.service.impl;

import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwFacade;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwResult;
import com.alipay.mobile.security.bio.service.BioExtService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreParameter;
import com.alipay.mobile.security.bio.service.BioStoreResult;
import com.alipay.mobile.security.bio.service.BioUploadCallBack;
import com.alipay.mobile.security.bio.service.BioUploadItem;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.mobile.security.bio.service.local.rpc.BioRPCService;
import com.alipay.mobile.security.bio.utils.BioLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.ByteString;

/**
 * The bio upload over the bis upload gateway through the kit's RPC service (as the face PB upload):
 * the behaviour log is encrypted with a random key wrapped by the item's public key, the content goes
 * as given with its signature; one upload at a time off the caller's thread. An item that waits for
 * the answer tells the callbacks the gateway's code (null when the upload did not reach the server).
 */
public class BioUploadServiceImpl implements BioUploadService, BioExtService {

    private final List<BioUploadCallBack> callBacks = new CopyOnWriteArrayList<BioUploadCallBack>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private BioStoreServiceImpl store;
    private BioServiceManager manager;

    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        manager = bioServiceManager;
        store = BioStoreServiceImpl.getInstance(bioServiceManager.getBioApplicationContext());
    }

    @Override
    public void onDestroy() {
        callBacks.clear();
        executor.shutdown();
    }

    @Override
    public void loadingResource() {
    }

    @Override
    public boolean isPreparing() {
        return false;
    }

    @Override
    public void addCallBack(BioUploadCallBack callBack) {
        callBacks.add(callBack);
    }

    @Override
    public void upload(final BioUploadItem item) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BioUploadResult result = send(item);
                if (item.isNeedSendResponse) {
                    for (BioUploadCallBack callBack : callBacks) {
                        callBack.onResponse(result);
                    }
                }
            }
        });
    }

    private BioUploadResult send(BioUploadItem item) {
        try {
            BisUploadGwRequest request = new BisUploadGwRequest();
            request.bisToken = item.bisToken;
            if (item.content != null) {
                request.content = ByteString.of(item.content);
                request.contentSig = ByteString.of(item.contentSig);
            }
            BioStoreParameter param = new BioStoreParameter();
            param.content = item.log;
            param.publicKey = item.publicKey;
            param.random = store.getRandom();
            BioStoreResult log = store.encryptWithRandom(param);
            if (log == null) {
                return null;
            }
            request.behavLog = ByteString.of(log.encodeContext);
            request.behavLogSig = ByteString.of(log.encodeSeed);
            BisUploadGwFacade facade = manager.getBioService(BioRPCService.class).getRpcProxy(BisUploadGwFacade.class);
            BisUploadGwResult gwResult = facade.upload(request);
            BioUploadResult result = new BioUploadResult();
            result.productRetCode = Integer.parseInt(gwResult.retCode);
            result.subMsg = gwResult.retMessage;
            return result;
        } catch (Exception e) {
            BioLog.e(e.toString());
            return null;
        }
    }
}
