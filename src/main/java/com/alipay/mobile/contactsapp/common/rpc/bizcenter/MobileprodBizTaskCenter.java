/*
 * Deletes a to-card transfer record, identified by its transfer number, through the remote
 * TransferService. The shared center is created lazily under a class lock. Its constructor looks
 * up RpcService from the application's service context and stores it in a static field. Jobs are
 * inner instances, so this lookup always happens before any job runs. Each DeleteToCardJob gets a
 * TransferService proxy when it runs and sends the transfer number. It returns the reply, or a
 * DeleteToCardResp with status 600111 when the reply is null or the call throws.
 */
package com.alipay.mobile.contactsapp.common.rpc.bizcenter;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.contactsapp.common.rpc.common.IAsyncBizJob;
import com.alipay.mobile.contactsapp.common.rpc.common.IJob;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardReq;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardResp;

public class MobileprodBizTaskCenter {
    private static final String TAG = "MobileprodBizTaskCenter";

    private static MobileprodBizTaskCenter instance;

    private static RpcService rpcService;

    private MobileprodBizTaskCenter() {
        rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
    }

    public synchronized static MobileprodBizTaskCenter getInstance() {
        if (instance == null) {
            instance = new MobileprodBizTaskCenter();

        }
        return instance;
    }

    /**
     * Asks RpcService for a proxy on every call rather than keeping one. Because it runs inside
     * the job's try, a failure here is caught and reported as status 600111, like any failed call.
     */
    private TransferService getTransferService() {
        return rpcService.getRpcProxy(TransferService.class);
    }

    public DeleteToCardJob deleteToCardJob(String transferNo) {
        return new DeleteToCardJob(transferNo);
    }

    /*
     * 删除转账账号job
     */
    public class DeleteToCardJob implements IAsyncBizJob {
        private String transferNo;
        public DeleteToCardJob(String transferNo){
            this.transferNo = transferNo;
        }

        @Override
        public Object doAsyncBizJob(IJob  blockJob) {
            DeleteToCardReq deleteToCardReq = new DeleteToCardReq();
            deleteToCardReq.transferNo = transferNo;
            DeleteToCardResp resp = null;
            try {
                resp = getTransferService().deleteToCard(deleteToCardReq);
            } catch (Exception e) {
                LogCatLog.e(TAG, "deleteToCard error, exception = " + e);
            }
            if (resp == null) {
                resp = new DeleteToCardResp();
                resp.resultStatus = 600111;
            }
            return resp;
        }
    }

}
