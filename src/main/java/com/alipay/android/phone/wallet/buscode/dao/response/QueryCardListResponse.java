/*
 * Card list reply on the common envelope with three VirtualCardInfo lists and a predicted card. It
 * also carries hasMore, which pairs with the pageNo of the card list request.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;

import java.io.Serializable;
import java.util.List;

public class QueryCardListResponse extends BCBaseResponse {
    public boolean              needNewUserMarketing;
    public List<VirtualCardInfo> virtualCardInfoList;
    public List<VirtualCardInfo> currentSubSceneCodeCardInfoList;
    public List<VirtualCardInfo> recommendCardInfoList;
    /**
     * PredictCardInfo names a card type and pairs a showText flag with its text.
     */
    public PredictCardInfo      predictedCardInfo;
    public boolean              hasMore;

    public static class PredictCardInfo implements Serializable {
        public boolean showText;
        public String  text;
        public String  cardType;
    }
}
