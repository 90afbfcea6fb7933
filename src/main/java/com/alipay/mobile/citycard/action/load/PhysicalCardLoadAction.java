/*
 * Loads value onto a physical card over an NFC channel in three phases. First a server-supplied
 * initialize script runs against the card, then a load RPC returns the credit script, and finally
 * that credit script runs. Both script runs share the same NFCChannel and each gets a fresh
 * CardInfoModel through buildScriptParams; each model is saved in the BizContextModel. Errors
 * before the RPC become RETRY, an RPC rejection becomes FAIL, and any failure while crediting
 * becomes UNKNOWN.
 */
package com.alipay.mobile.citycard.action.load;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.exception.NFCException;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.citycard.rpc.ApplyResponse;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.script.runtime.ScriptInterpreter;
import com.alipay.mobile.citycard.scripthelper.CardInfoModelAPDUWrapper;
import com.alipay.mobile.citycard.scripthelper.CardInfoModelWrapper;
import com.alipay.mobile.citycard.scripthelper.StringFunctionWrapper;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class PhysicalCardLoadAction extends BizAction {

    private final BizContextModel bizContext;
    private final NFCChannel nfcChannel;

    public PhysicalCardLoadAction(BizContextModel bizContext, NFCChannel nfcChannel) {
        this.bizContext = bizContext;
        this.nfcChannel = nfcChannel;
        // never executed; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Object execute() {
        CardInfoModel cardInfoModelForLoad;
        try {
            //close the NFC channel on start
            nfcChannel.close();

            //calling for initializeForLoad
            String script = bizContext.getInitializeForLoadScript();
            // A fresh model is handed to the script through the wrappers built below. Once
            // evaluation returns, the model is stored as the initialize-for-load result.
            cardInfoModelForLoad = new CardInfoModel();
            List<Object> params = buildScriptParams(cardInfoModelForLoad, nfcChannel);
            ScriptInterpreter interpreter = new ScriptInterpreter(script, params);
            // Runs the script's main entry. In this phase the returned string is only logged,
            // never checked.
            String log = interpreter.evaluate("main", null, false);
            bizContext.setInitializeForLoadResult(cardInfoModelForLoad);

            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_INITIALIZE_FOR_LAOD, log);

        } catch (NFCException e) {
            LogCatLog.e("CityCard/PhysicalCardLoadAction", "nfcException", e);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_LOAD, e.getErrorCode().getDetailErrorCode());
            // NFC errors carry their detail error code as the BizException message, while other
            // errors below use the generic read-card retry message. Both are RETRY.
            throw new BizException("RETRY", e.getErrorCode().getDetailErrorCode());
        } catch (Exception e) {
            LogCatLog.e("CityCard/PhysicalCardLoadAction", "exception", e);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_LOAD, e.getMessage());
            throw new BizException("RETRY", CardMessages.READ_CARD_INFO_RETRY_MESSAGE);
        }

        //calling for loadForCredit
        CardInfoModel cardInfoModelAfterLoad = bizContext.getInitializeForLoadResult();
        ApplyRequest request = buildRequest(bizContext, cardInfoModelAfterLoad);

        // This RPC is outside any try, so an exception from it reaches the caller unwrapped. A
        // resultCode other than SUCCESS (compared ignoring case), for example FAILED, ends the
        // load as FAIL with the server's description.
        ApplyResponse response = SmartCardRpcService.getInstance().processLoadBiz(request);
        LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_LOAD, response.resultCode);
        if (!"SUCCESS".equalsIgnoreCase(response.resultCode)) {
            throw new BizException("FAIL", response.resultDesc);
        }

        // The response script becomes the credit script, which is read back from the context just
        // below.
        bizContext.setCreditForLoadScript(response.script);

        //calling for creditForLoad
        try {
            String script = bizContext.getCreditForLoadScript();
            cardInfoModelForLoad = new CardInfoModel();
            List<Object> params = buildScriptParams(cardInfoModelForLoad, nfcChannel);
            ScriptInterpreter interpreter = new ScriptInterpreter(script, params);
            String log = interpreter.evaluate("main", null, false);
            bizContext.setCreditForLoadResult(cardInfoModelForLoad);

            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_CREDIT_FOR_LAOD, log);

            // A blank log from the credit run counts as an unknown outcome. Whichever way this
            // block fails, the caller sees UNKNOWN with the load-unknown message.
            if (StringUtils.isBlank(log)) {
                throw new BizException("UNKNOWN", CardMessages.CARD_LOAD_UNKNOWN_MESSAGE);
            }

            return "SUCCESS";
        } catch (NFCException e) {
            LogCatLog.e("CityCard/PhysicalCardLoadAction", "nfcException", e);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_CREDIT_FOR_LAOD, e.getErrorCode().getDetailErrorCode());

            throw new BizException("UNKNOWN", CardMessages.CARD_LOAD_UNKNOWN_MESSAGE);
        } catch (Exception e) {
            LogCatLog.e("CityCard/PhysicalCardLoadAction", "exception", e);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.BIZ_CREDIT_FOR_LAOD, e.getMessage());

            throw new BizException("UNKNOWN", CardMessages.CARD_LOAD_UNKNOWN_MESSAGE);
        }

    }

    /**
     * Builds the interpreter arguments in a fixed order: the string helpers, the model wrapper,
     * the raw channel, and an APDU wrapper that ties the channel to the same model. Both phases
     * call this, so changing the order changes what both scripts receive.
     */
    private static List<Object> buildScriptParams(CardInfoModel model, NFCChannel channel) {
        List<Object> params = new ArrayList<Object>();
        params.add(new StringFunctionWrapper());
        params.add(new CardInfoModelWrapper(model));
        params.add(channel);
        params.add(new CardInfoModelAPDUWrapper(channel, model));

        return params;
    }
}
