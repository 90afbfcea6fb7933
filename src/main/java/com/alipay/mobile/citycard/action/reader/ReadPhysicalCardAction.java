/*
 * Reads a physical card in two script stages over one NFC channel, closing the channel in a
 * finally block whenever one was given. The first stage loads the determine_card_type script and
 * evaluates its determineCardType function with cardTypeHint to get a card type string. The second
 * stage loads the read script keyed by that type and evaluates readCardInfo with a fresh
 * CardInfoModel exposed to the script, which fills the model in. The action then stamps the type
 * and the "fromScript" source onto the model. Every failure is rethrown as a BizException with the
 * retry message.
 */
package com.alipay.mobile.citycard.action.reader;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.model.CardInfoModel;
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
 * an action that 1. determines card type of physical card; 2. loads script according to card type; and 3 reads
 * info by executing script
 * the card info model is passed to the script to collect the data
 */
public final class ReadPhysicalCardAction extends BizAction {

    private final NFCChannel channel;

    /**
     * Only assigned null in the shown constructor; it is passed as the single argument to the
     * determine script.
     */
    private final String cardTypeHint;

    public ReadPhysicalCardAction(NFCChannel channel) {
        this.channel = channel;
        cardTypeHint = null;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object execute() {
        return readCardInfo(channel, cardTypeHint);
    }

    /**
     * Static and free of instance state: header receives cardTypeHint. Returns the filled model or
     * throws BizException, never null on the success path.
     */
    private static CardInfoModel readCardInfo(final NFCChannel channel, final String header) {
        LogCatLog.d("CityCard/ReadPhysicalCardAction", "readCardInfo");
        CardInfoModel cardInfo = null;
        String source;
        try {
            if (channel == null) {
                LogCatLog.d("CityCard/ReadPhysicalCardAction", "null channel");
                throw new NFCException("no channel", NFCErrorCodeEnum.CARD_NOT_ATTACHED);
            }

            // ************************* card type ***********************************
            String cardType = null;
            String determineCardTypeScript = null;
            // load script
            ScriptBean determineScriptBean = ScriptRepository.getInstance().loadDetermineCardTypeScript();
            // A null bean or a blank script both abort here; the catch below converts the
            // exception to a BizException.
            if (determineScriptBean == null || StringUtils.isBlank(determineScriptBean.getScript())) {
                throw new RuntimeException("no determine_card_type script found");
            } else {
                LogCatLog.d("CityCard/ReadPhysicalCardAction", "try to determine card type by script");
                determineCardTypeScript = determineScriptBean.getScript();
                LogCatLog.d("CityCard/ReadPhysicalCardAction", "script = " + determineCardTypeScript);
            }
            //执行脚本
            List<Object> exportedObjects = ScriptUtil.getDetermineCardTypeExportedObjects(channel);
            final ScriptInterpreter interpreter = new ScriptInterpreter(determineCardTypeScript, exportedObjects);
            // The result must be a String for the cast below; any other type throws
            // ClassCastException and is handled as a read failure.
            Object result = interpreter.evaluate("determineCardType", new String[]{header}, false);
            // 返回值必须是String
            cardType = (String) result;
            LogAgentUtil2.logEvent(LogAgentSeedEnum.DETERMINE_CARD_TYPE_BY_SCRIPT, cardType);
            LogCatLog.d("CityCard/ReadPhysicalCardAction", "cardType determined by script = " + cardType);
            // **************************** card info ******************************
            //load Script
            if (StringUtils.isEmpty(cardType)) {
                throw new RuntimeException("no read_card_info script found");
            }
            ScriptBean readScriptBean = ScriptRepository.getInstance().loadReadCardScript(cardType);
            if (readScriptBean == null || StringUtils.isBlank(readScriptBean.getScript())) {
                throw new RuntimeException("no read_card_info script found");
            }
            LogCatLog.d("CityCard/ReadPhysicalCardAction", "try read card info by script");
            LogCatLog.d("CityCard/ReadPhysicalCardAction", "script = " + readScriptBean.getScript());
            //执行脚本,获取卡信息
            cardInfo = new CardInfoModel();
            exportedObjects = ScriptUtil.getReadCardInfoExportedObjects(cardInfo, channel);
            new ScriptInterpreter(readScriptBean.getScript(), exportedObjects).evaluate("readCardInfo", null, false);
            // Set after the script runs, so these values replace any type or source the script may
            // have written.
            cardInfo.setCardType(cardType);
            source = "fromScript";
            cardInfo.setSource(source);
            LogAgentUtil2.logEvent(LogAgentSeedEnum.READ_CARD_INFO, source);
        } catch (Exception e) {
            LogAgentUtil2.logEvent(LogAgentSeedEnum.READ_CARD_INFO, e.getMessage());
            LogCatLog.e("CityCard/ReadPhysicalCardAction", "exception", e);
            // The original exception is only logged; the caller sees FAIL with the retry message.
            throw new BizException("FAIL", CardMessages.READ_CARD_INFO_RETRY_MESSAGE);
        } finally {
            // Runs after success and failure alike, so both script stages share one open channel;
            // a null channel is skipped.
            if (channel != null) {
                channel.close();
            }
        }
        return cardInfo;
    }
}
