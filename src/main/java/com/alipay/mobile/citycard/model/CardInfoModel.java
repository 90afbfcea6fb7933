/*
 * Describes one card for display: balance, name, number, face number, a source tag, transaction
 * records, and two string maps for APDUs and extra parameters. It is Serializable so it can be
 * passed or stored as a whole. The static converter builds one from a CardInfo and tags it with
 * the wallet source.
 */
package com.alipay.mobile.citycard.model;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.nfc.model.CardInfo;
import com.alipay.nfc.model.LogInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the card information model
 */
public class CardInfoModel implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long                 serialVersionUID      = -8181294104926364589L;
    /**
     * Intended values for source, but setSource accepts any string.
     */
    public static final String                CARD_INFO_SOURCE_FROM_NATIVE  = "fromNative";
    public static final String                CARD_INFO_SOURCE_FROM_SCRIPT  = "fromScript";
    public static final String                CARD_INFO_SOURCE_FROM_WALLET  = "fromWallet";
    public static final String                CARD_INFO_SOURCE_FROM_SE      = "fromSE";

    private boolean                           isVirtualCard         = false;
    /**
     * The text fields start empty rather than null, while source, cardType and instanceId start
     * null.
     */
    private String                            balance               = "";
    private String                            cardName               = "";
    private String                            cardNo              = "";
    private String                            cardFaceNo            = "";
    private String                            source;
    /**
     * Serialization succeeds only if every record in this list is itself Serializable.
     */
    private List<TransactionRecordModel>      transactionRecords    = new ArrayList<TransactionRecordModel>();
    private String                            cardType;
    private String                            instanceId;
    private Map<String, String>               apdus                 = new HashMap<String, String>();
    private Map<String, String>               extendParams          = new HashMap<String, String>();

    public CardInfoModel() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Requires a non-null CardInfo with non-null cash, and non-null cash on every log entry.
     * cardNo, cardType and instanceId are left at their defaults.
     */
    public static CardInfoModel convertCardInfoToCardInfoModel(CardInfo cardInfo) {
        CardInfoModel model = new CardInfoModel();
        model.setSource(CARD_INFO_SOURCE_FROM_WALLET);
        model.setCardFaceNo(cardInfo.getSerl());
        // Dots are removed rather than the value being scaled, so 12.50 becomes 1250.
        model.setBalance(cardInfo.getCash().replace(".", ""));
        model.setCardName(cardInfo.getBusi_type());
        List<LogInfo> logs = cardInfo.getLogs();
        if (logs != null && !logs.isEmpty()) {
            for (LogInfo logInfo : logs) {
                TransactionRecordModel tmp = new TransactionRecordModel();
                String amount = logInfo.getCash().replace(".", "");
                String time = logInfo.getDatetime();
                // A missing time becomes empty, and any dots in it are turned into hyphens.
                time = time == null ? "" : time.replace(".", "-");
                // A leading minus marks a purchase and is stripped, so -3.00 gives 300. Anything
                // else is a load with plus signs stripped, so +10.00 gives 1000.
                if (amount.startsWith("-")) {
                    tmp.setType("purchase");
                    amount = amount.replace("-", "");
                } else {
                    tmp.setType("load");
                    amount = amount.replace("+", "");
                }
                tmp.setAmount(amount);
                tmp.setTime(time);
                // Adds through the getter's live list, so records keep the order of the logs.
                model.getTransactionRecords().add(tmp);
            }
        }
        return model;
    }

    public Map<String, String> getApdus() {
        return apdus;
    }

    public String getBalance() {
        return balance;
    }

    public String getCardFaceNo() {
        return cardFaceNo;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public Map<String, String> getExtendParams() {
        return extendParams;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the list itself, not a copy, so callers may add to it in place.
     */
    public List<TransactionRecordModel> getTransactionRecords() {
        return transactionRecords;
    }

    public boolean isVirtualCard() {
        return isVirtualCard;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardFaceNo(String cardFaceNo) {
        this.cardFaceNo = cardFaceNo;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTransactionRecords(List<TransactionRecordModel> transactionRecords) {
        this.transactionRecords = transactionRecords;
    }

    public void setVirtualCard(boolean isVirtualCard) {
        this.isVirtualCard = isVirtualCard;
    }
}
