/*
 * Builds a CardInfoModel for a virtual card that the wallet service holds under instanceId, using
 * two JSON queries. queryCardInfo supplies the card number and balance, which are accepted only
 * when resultCode is "0" and install_status is "2". queryCardTransactions then supplies records,
 * each tagged load or purchase with a localized title. The raw JSON responses are kept in the
 * model's extend params. On success the card type is saved as lastAccessedVirtualCardType in
 * ConfigRepository; on any failure that value is reset to empty and a BizException with the retry
 * message is thrown.
 */
package com.alipay.mobile.citycard.action.reader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.model.TransactionRecordModel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.util.resource.ResourceTextResolver;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * an action that reads virtual card info and transaction records from the SE
 */
public final class ReadVirtualCardAction extends BizAction {

    /**
     * Comes from the caller, not from the service response, and is the value written to
     * lastAccessedVirtualCardType.
     */
    private String cardType;

    private String instanceId;

    private ElteRixWalletService snowballClient;

    public ReadVirtualCardAction(String cardType, String instanceId, ElteRixWalletService snowballClient) {
        this.cardType = cardType;
        this.instanceId = instanceId;
        this.snowballClient = snowballClient;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected final Object execute() {
        return readVirtualCardInfo();
    }

    private CardInfoModel readVirtualCardInfo() {
        try {
            // **************************** card info ******************************
            // 获取se卡信息
            CardInfoModel card = new CardInfoModel();
            card.setVirtualCard(true);
            card.setInstanceId(this.instanceId);
            card.setSource("fromSE");
            card.setCardType(this.cardType);
            /** 获取卡信息 **/
            String seResult2 = snowballClient.queryCardInfo(this.instanceId);
            // Stored under "cardQuery" before parsing, so the raw text is kept even when its
            // fields are not used.
            card.getExtendParams().put("cardQuery", seResult2);
            JSONObject rootObject = JSON.parseObject(seResult2);
            String resultCode = rootObject.getString("resultCode");
            String responeData = rootObject.getString("responseData");
            // responseData is a nested JSON string and is parsed before resultCode is checked.
            JSONObject dataObject = JSON.parseObject(responeData);
            String installState = dataObject.getString("install_status");
            // Both conditions are required: for example, resultCode "0" with install_status "1"
            // goes to the else branch and fails.
            if ("0".equalsIgnoreCase(resultCode) && "2".equalsIgnoreCase(installState)) {
                String balance = dataObject.getString("balance");
                card.setCardNo(dataObject.getString("card_number"));
                card.setBalance(balance);
                /** 获取交易信息 **/
                String seResult3 = snowballClient.queryCardTransactions(this.instanceId);
                card.getExtendParams().put("transQuerySe", seResult3);
                JSONObject rootObject2 = JSON.parseObject(seResult3);
                String resultCode2 = rootObject2.getString("resultCode");
                String responeData2 = rootObject2.getString("responseData");
                // A non-"0" transaction result is not an error; the card is returned with no
                // records added.
                if ("0".equalsIgnoreCase(resultCode2)) {
                    JSONObject dataObject2 = JSON.parseObject(responeData2);
                    JSONArray list2 = dataObject2.getJSONArray("records");
                    for (int i = 0; i < list2.size(); i++) {
                        JSONObject object = list2.getJSONObject(i);
                        TransactionRecordModel record = new TransactionRecordModel();
                        record.setAmount(object.getString("transaction_amount"));
                        String ioType = object.getString("transaction_type");
                        // Only type "1" counts as a load; any other value, including a missing
                        // one, is recorded as a purchase.
                        if ("1".equalsIgnoreCase(ioType)) {
                            record.setType("load");
                            record.setTitle(ResourceTextResolver.getString(CityCardResources.biz_transaction_load));
                        } else {
                            record.setType("purchase");
                            record.setTitle(ResourceTextResolver.getString(CityCardResources.biz_transaction_purchase));
                        }
                        record.setTime(object.getString("transaction_time"));
                        card.getTransactionRecords().add(record);
                    }
                }
            } else {
                // Caught by the catch below and replaced, so the caller sees the retry message
                // instead of this failed message.
                throw new BizException("FAIL", CardMessages.READ_CARD_INFO_FAILED_MESSAGE);
            }
            LogAgentUtil2.logEvent(LogAgentSeedEnum.READ_CARD_INFO, "fromSE");
            // Written only after the card query succeeded and the transaction step finished
            // without throwing.
            ConfigRepository.getInstance().updateValue("lastAccessedVirtualCardType",
                    cardType);
            return card;
        } catch (Exception e) {
            // Reset to empty so that a failed read does not leave an earlier card type recorded as
            // last accessed.
            ConfigRepository.getInstance().updateValue("lastAccessedVirtualCardType", "");
            LogCatLog.e("CityCard/ReadVirtualCardAction", "exception", e);
            throw new BizException("FAIL", CardMessages.READ_CARD_INFO_RETRY_MESSAGE);
        }
    }
}
