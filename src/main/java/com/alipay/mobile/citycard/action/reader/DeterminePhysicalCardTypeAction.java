/*
 * Asks the card itself what kind of transit card it is by running a script against the NFC
 * channel, and returns the script's string answer or null. execute delegates to determineCardType,
 * which checks the channel, loads the determine_card_type script from ScriptRepository, builds a
 * ScriptInterpreter over objects that ScriptUtil derives from the channel, and calls the script's
 * determineCardType function with cityCode as its only argument. Every failure, including a
 * missing channel or script, is logged and turned into a null result instead of being thrown. The
 * channel is not closed here.
 */
package com.alipay.mobile.citycard.action.reader;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.exception.NFCErrorCodeEnum;
import com.alipay.mobile.citycard.nfc.exception.NFCException;
import com.alipay.mobile.citycard.repository.bean.ScriptBean;
import com.alipay.mobile.citycard.repository.script.ScriptRepository;
import com.alipay.mobile.citycard.script.runtime.ScriptInterpreter;
import com.alipay.mobile.citycard.scripthelper.ScriptUtil;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

/**
 * an action that determines card type of physical card
 */
public final class DeterminePhysicalCardTypeAction extends BizAction {

    private final NFCChannel channel;

    /**
     * Only ever assigned null in the shown constructor, so the script receives a one-element array
     * holding null.
     */
    private final String cityCode;

    public DeterminePhysicalCardTypeAction(NFCChannel channel) {
        this.channel = channel;
        cityCode = null;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected final Object execute() {
        return determineCardType(channel);
    }

    /**
     * Returns the script result cast to String, or null when any step throws.
     */
    private String determineCardType(final NFCChannel channel) {
        LogCatLog.d("CityCard/DeterminePhysicalCardTypeAction", "readCardInfo");
        String cardType = null;
        try {
            if (channel == null) {
                LogCatLog.d("CityCard/DeterminePhysicalCardTypeAction", "null channel");
                // This exception is caught by the catch below, so the caller gets null rather than
                // a CARD_NOT_ATTACHED error; only the logs record the reason.
                throw new NFCException("no channel", NFCErrorCodeEnum.CARD_NOT_ATTACHED);
            }

            String script = null;
            // load script
            ScriptBean determineScriptBean = ScriptRepository.getInstance().loadDetermineCardTypeScript();
            // A bean whose script is blank is treated the same as no bean at all.
            if (determineScriptBean == null || StringUtils.isBlank(determineScriptBean.getScript())) {
                throw new RuntimeException("no determine_card_type script found");
            } else {
                LogCatLog.d("CityCard/DeterminePhysicalCardTypeAction", "try to determine card type by script");
                script = determineScriptBean.getScript();
                LogCatLog.d("CityCard/DeterminePhysicalCardTypeAction", "script = " + script);
            }
            //执行脚本
            List<Object> exportedObjects = ScriptUtil.getDetermineCardTypeExportedObjects(channel);
            final ScriptInterpreter interpreter = new ScriptInterpreter(script, exportedObjects);
            // The cast below needs a String; any other result type throws ClassCastException,
            // which the catch turns into a null result.
            Object result = interpreter.evaluate("determineCardType", new String[]{cityCode}, false);
            // 返回值必须是String
            cardType = (String) result;
            LogAgentUtil2.logEvent(LogAgentSeedEnum.DETERMINE_CARD_TYPE_BY_SCRIPT, cardType);
            LogCatLog.d("CityCard/DeterminePhysicalCardTypeAction", "cardType determined by script = " + cardType);
        } catch (Exception e) {
            // Failures are logged under the READ_CARD_INFO seed with the exception message, not
            // under DETERMINE_CARD_TYPE_BY_SCRIPT.
            LogAgentUtil2.logEvent(LogAgentSeedEnum.READ_CARD_INFO, e.getMessage());
            LogCatLog.e("CityCard/DeterminePhysicalCardTypeAction", "exception", e);
            cardType = null;
        }
        return cardType;
    }
}
