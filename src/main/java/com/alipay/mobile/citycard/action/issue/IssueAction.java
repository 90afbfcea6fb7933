/*
 * Gets an issue token from the server, then personalizes the card through the wallet service, with
 * both steps driven by the same BizContextModel. The context must already hold the load-install
 * result, which PrepareAction stores, and the instance id. execute writes back the issue token and
 * the personalization result. On success it also records the card type in ConfigRepository.
 * Failures are split in two: anything before a token is held becomes FAIL, and anything during
 * personalization becomes UNKNOWN.
 */
package com.alipay.mobile.citycard.action.issue;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.action.base.WalletServiceAction;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.citycard.rpc.ApplyResponse;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.scardcenter.biz.card.rpc.common.ServiceTypeEnums;

public final class IssueAction extends WalletServiceAction {

    private BizContextModel bizContext;

    private ElteRixWalletService snowball;

    public IssueAction(BizContextModel bizContext, ElteRixWalletService snowball) {
        this.bizContext = bizContext;
        this.snowball = snowball;
        // never executed; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected Object execute() {
        try {
            String loadInstall = bizContext.getLoadInstallResult();

            ApplyRequest request = buildRequest(bizContext, null);
            // The load-install result from the preparation step is sent to the server in
            // extendParams under the "loadInstall" key.
            request.extendParams.put("loadInstall", loadInstall);
            ApplyResponse response = SmartCardRpcService.getInstance().processCardService(
                ServiceTypeEnums.ISSUE_PROCESS.getCode(), request);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_ISSUE, "applyForToken", response.resultCode);

            // A missing extInfo map or a blank token is turned into an exception here, so the
            // catch below reports it as FAIL, just as it would a failed RPC.
            if (response.extInfo == null || StringUtils.isBlank(response.extInfo.get("token"))) {
                throw new RuntimeException("empty issue token from server");
            }

            bizContext.setIssueToken(response.extInfo.get("token"));
        } catch (Exception e) {
            LogCatLog.e("CityCard/IssueAction", "exception on appling for issue token", e);
            throw new BizException("FAIL", CardMessages.CARD_PERSO_FAILED_MESSAGE);
        }

        try {
            // Reads back the token stored just above, so personalization only runs once a
            // non-blank token has been obtained.
            String cardPersoResult = snowball.cardPerso(bizContext.getInstanceId(), bizContext.getIssueToken());
            bizContext.setCardPersoResult(cardPersoResult);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_ISSUE, "personalization");

            // The raw result is saved in the context before it is checked, so it stays there even
            // when checkWalletResult rejects it and the catch turns that into UNKNOWN.
            checkWalletResult(cardPersoResult);

            ConfigRepository.getInstance();
            // This is reached only after the check passes, so the card type is recorded only for a
            // successful personalization.
            ConfigRepository.updateValue("lastAccessedVirtualCardType", bizContext.getCardType());

            return "SUCCESS";
        } catch (Exception e) {
            LogCatLog.e("CityCard/IssueAction", "exception on personalization", e);
            throw new BizException("UNKNOWN", CardMessages.CARD_PERSO_UNKNOWN_MESSAGE);
        }
    }

}
