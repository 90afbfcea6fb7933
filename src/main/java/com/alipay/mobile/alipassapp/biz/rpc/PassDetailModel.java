/*
 * Fetches a pass's full detail from PassManager, runs the encryptor over it, wraps it in
 * AlipassPassDetailResult and may write the wrapper into the shared PassCacheManager. requestData
 * delegates to queryPassDetail, which uses the pass status and the request's isFromList and
 * isSupportCache flags to decide whether the result is cached. Neither the class nor its methods
 * are final, so subclasses can replace any step.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManager;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.biz.cache.PassCacheManager;
import com.alipay.mobile.alipassapp.biz.helper.VoucherEncryptor;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassPassDetailRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPassDetailResult;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

/**
 * General class for pass detail rpc.
 *
 */
public class PassDetailModel extends BaseRpcModel {
    private final String logTag = "TelviLixActivity";
    private AppLogger logger = AppLogger.getLogger(PassDetailModel.class);
    private LoadingMode loadingMode;
    private boolean hideFlowTip;

    public PassDetailModel(AlipassPassDetailRequest request, LoadingMode loadingMode, boolean hideFlowTip) {
        super(PassManager.class, request);
        this.loadingMode = loadingMode;
        this.hideFlowTip = hideFlowTip;
    }

    /**
     * Returns null when the service returns null, and otherwise the filled wrapper; if an
     * IllegalStateException is thrown before setResult, the fresh empty wrapper is returned
     * instead.
     */
    private AlipassPassDetailResult queryPassDetail(PassManager service) {
        AlipassPassDetailResult alipassPassDetailResult = new AlipassPassDetailResult();
        try {
            //query
            PassInfoResult serviceResult = service.queryPassInfoNew((PassInfoReq)mRequest);
            if (null == serviceResult) {
                alipassPassDetailResult = null;
            } else {// or parse
                // Encryption runs on the service result before it is wrapped, so the returned
                // wrapper and any cached copy are built from the encrypted data.
                VoucherEncryptor.encryptPassInfo(serviceResult);
                alipassPassDetailResult.setResult(serviceResult);

                // check cache
                boolean hasBaseInfo = alipassPassDetailResult.passInfo != null && alipassPassDetailResult.passInfo.passBaseInfo != null;
                if (hasBaseInfo) {
                    String status = alipassPassDetailResult.passInfo.passBaseInfo.status;
                    String presentStatus = alipassPassDetailResult.passInfo.passBaseInfo.presentStatus;
                    boolean uselessPass = StringUtils.isEmpty(status) || StringUtils.equals(status, "pre_valid") || StringUtils.equals(status, "can_use");

                    // isInvalid is true only when status is non-empty and none of "pre_valid",
                    // "can_use" or "presenting", and presentStatus is not "presenting"; for
                    // example, status "used" with a null presentStatus gives true.
                    alipassPassDetailResult.isInvalid = !uselessPass && !StringUtils.equals(status, "presenting") && !StringUtils.equals(presentStatus, "presenting");
                    // Since && binds tighter than ||, this reads as not ((isFromList and not
                    // isSupportCache) or isInvalid): a valid pass opened from a list without cache
                    // support gives false, as does any invalid pass, so neither is saved.
                    boolean condition = !(((AlipassPassDetailRequest)mRequest).isFromList && !((AlipassPassDetailRequest)mRequest).isSupportCache || alipassPassDetailResult.isInvalid);
                    // A failed query is not cached even when the other checks pass.
                    if (condition && alipassPassDetailResult.success) {
                        logger.debug("Do update cache.");
                        PassCacheManager.getInstance().savePassInfo(alipassPassDetailResult);
                    }
                }else {
                    logger.debug("No baseInfo ,won`t cache.");
                }
            }
        } catch (IllegalStateException e) {
            LoggerFactory.getTraceLogger().error(logTag, e);
        }

        return alipassPassDetailResult;
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : ((AlipassPassDetailResult)getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((AlipassPassDetailResult)getResponse()).resultView;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = loadingMode;
        rpcRunConfig.showFlowTipOnEmpty = !hideFlowTip;
        return rpcRunConfig;
    }

    @Override
    protected Object requestData(Object service) {
        return queryPassDetail((PassManager) service);
    }

}
