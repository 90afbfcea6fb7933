/*
 * Loads value onto a virtual card through the wallet service. It reads the CPLC result, asks the
 * server for a load token, then calls cardTopup with that token and the context's instance id, biz
 * number and trade number. Each result is stored in the BizContextModel. A CPLC failure or a
 * rejected RPC becomes FAIL, while any failure during top-up becomes UNKNOWN.
 */
package com.alipay.mobile.citycard.action.load;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.action.base.WalletServiceAction;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.citycard.rpc.ApplyResponse;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

public final class VirtualCardLoadAction extends WalletServiceAction {

    private BizContextModel bizContext;
    private ElteRixWalletService nfcChannel;

    public VirtualCardLoadAction(BizContextModel bizContext, ElteRixWalletService nfcChannel) {
        this.bizContext = bizContext;
        this.nfcChannel = nfcChannel;
        // never executed; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected Object execute() {
        try {
            String cplcResult = nfcChannel.getCplc();
            bizContext.setCplcResult(cplcResult);
            checkWalletResult(cplcResult);
        } catch (Exception e) {
            LogCatLog.e("CityCard/VirtualCardLoadAction", "exception", e);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_LOAD, e.getMessage());
            // The code here is FAIL, but the message is the read-card retry text.
            throw new BizException("FAIL", CardMessages.READ_CARD_INFO_RETRY_MESSAGE);
        }

        // No card model is passed, so the request is built from the context alone, which by now
        // holds the CPLC result.
        ApplyRequest request = buildRequest(bizContext, null);

        ApplyResponse response = SmartCardRpcService.getInstance().processLoadBiz(request);

        LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_LOAD, response.resultCode);
        // The RPC runs outside any try, so its exceptions reach the caller unwrapped. The response
        // needs a SUCCESS code in any letter case, such as "success", plus a non-blank token in
        // extInfo. Otherwise the load fails as FAIL with the server's description.
        if (!"SUCCESS".equalsIgnoreCase(response.resultCode) || response.extInfo == null
            || StringUtils.isBlank(response.extInfo.get("token"))) {
            throw new BizException("FAIL", response.resultDesc);
        }

        bizContext.setLoadToken(response.extInfo.get("token"));

        try {
            String cardTopupResult = nfcChannel.cardTopup(bizContext.getInstanceId(), bizContext.getBizNo(),
                bizContext.getTradeNo(), bizContext.getLoadToken());
            // The top-up result is stored before it is checked. A rejection from checkWalletResult
            // and an exception from cardTopup both end as UNKNOWN.
            bizContext.setCardTopupResult(cardTopupResult);
            checkWalletResult(cardTopupResult);

            return "SUCCESS";
        } catch (Exception e) {
            LogCatLog.e("CityCard/VirtualCardLoadAction", "exception", e);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_CREDIT_FOR_LAOD, e.getMessage());
            throw new BizException("UNKNOWN", CardMessages.CARD_LOAD_UNKNOWN_MESSAGE);
        }
    }

}
