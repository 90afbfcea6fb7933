/*
 * Lists the cards installed in the wallet service and turns each one into an SECardModel using
 * locally stored card function data. queryInstalledCards gets a JSON string from
 * snowballClient.listCards. When its resultCode is "0", it parses the nested responseData string,
 * walks card_list, keeps only entries whose install_status is "2", and looks up function beans by
 * instance_id. Any exception, such as malformed JSON or a missing field, becomes a BizException
 * carrying the retry message.
 */
package com.alipay.mobile.citycard.action.reader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.model.SECardModel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.bean.CardFunctionBean;
import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;

import java.util.ArrayList;
import java.util.List;

/**
 * an action that loads installed cards
 */
public final class QueryInstalledCardsAction extends BizAction {

    private ElteRixWalletService snowballClient;

    public QueryInstalledCardsAction(ElteRixWalletService snowballClient) {
        this.snowballClient = snowballClient;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected final Object execute() {
        return queryInstalledCards();
    }

    private List<SECardModel> queryInstalledCards() {
        try {
            List<SECardModel> cardBeans = null;
            String cards;
            cards = snowballClient.listCards();
            // Created before the resultCode check, so a non-"0" result returns an empty list
            // rather than null.
            cardBeans = new ArrayList<SECardModel>();
            JSONObject rootObject = JSON.parseObject(cards);
            String resultCode = rootObject.getString("resultCode");
            // responseData holds a JSON string that is parsed a second time below.
            String responeData = rootObject.getString("responseData");
            if ("0".equalsIgnoreCase(resultCode)) {
                JSONObject dataObject = JSON.parseObject(responeData);
                JSONArray list = dataObject.getJSONArray("card_list");
                for (int i = 0; i < list.size(); i++) {
                    JSONObject object = list.getJSONObject(i);
                    // Entries with any other install_status, or none, are skipped without error.
                    if ("2".equalsIgnoreCase(object.getString("install_status"))) {
                        String instanceId = object.getString("instance_id");
                        List<CardFunctionBean> functions = CardFunctionRepositoryService.getInstance().getFunctionListByInstanceId(instanceId);
                        CardFunctionBean functionBean = null;
                        // A card with no local function bean is dropped. When there are several
                        // beans only the first is used, and the model's type and instance id come
                        // from that bean, not from the JSON entry.
                        if (functions != null && !functions.isEmpty()) {
                            functionBean = functions.get(0);
                            SECardModel cardBean = new SECardModel();
                            cardBean.setCardType(functionBean.getCardType());
                            cardBean.setInstanceId(functionBean.getInstanceId());
                            cardBeans.add(cardBean);
                        }
                    }
                }
            }
            return cardBeans;
        } catch (Exception e) {
            // The original exception is discarded; the caller only sees FAIL with the retry
            // message.
            throw new BizException("FAIL", CardMessages.READ_CARD_INFO_RETRY_MESSAGE);
        }
    }
}
