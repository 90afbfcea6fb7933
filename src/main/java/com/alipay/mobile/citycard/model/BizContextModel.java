/*
 * Carries the state of one business operation as it passes between steps. It holds the operation's
 * type, a state starting at INIT, a random business number, and the scripts, tokens, texts and
 * card snapshots that the steps store and read back. It has no behaviour beyond field access, and
 * every field can be replaced through its setter, including with null.
 */
package com.alipay.mobile.citycard.model;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizStateEnum;
import com.alipay.mobile.citycard.repository.bean.BizTypeEnum;

import java.util.UUID;

public class BizContextModel {
    private String                    instanceId;
    private BizTypeEnum               bizType;
    /**
     * Only setState changes it, and nothing here checks which transitions are allowed.
     */
    private BizStateEnum              state            = BizStateEnum.INIT;
    /**
     * A random UUID with its hyphens removed, giving 32 hex characters. For example,
     * 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000. Each new
     * context gets its own value unless setBizNo replaces it.
     */
    private String                    bizNo            = UUID.randomUUID().toString()
                                                           .replaceAll("-", "");
    private String                    bizResult;
    /**
     * Unlike the four snapshot fields below, this one stays null until setCardInfoModel is called.
     */
    private CardInfoModel             cardInfoModel;
    private String                    cplcResult;

    private String                    initializeForLoadScript;
    private CardInfoModel             initializeForLoadResult;
    private String                    creditForLoadScript;
    private CardInfoModel             creditForLoadResult;
    private String                    cardTopupResult;
    private String                    cardType;
    private String                    serviceProvider;
    private String                    tradeNo;
    /**
     * Held as text and never parsed or checked here.
     */
    private String                    amount;
    private String                    cardPersoResult;
    private String                    loadInstallResult;
    private CardInfoModel             cardInfoModelAfterLoad;
    private CardInfoModel             cardInfoModelAfterIssue;
    private String                    loadToken;
    private String                    issueToken;
    private String                    displayMessage;

    /**
     * Pre-creates four empty CardInfoModel objects so their getters return non-null until a setter
     * replaces them. Every String field starts null.
     */
    public BizContextModel(BizTypeEnum bizType) {
        super();
        this.initializeForLoadResult = new CardInfoModel();
        this.creditForLoadResult = new CardInfoModel();
        this.cardInfoModelAfterLoad = new CardInfoModel();
        this.cardInfoModelAfterIssue = new CardInfoModel();
        this.bizType = bizType;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }


    public String getAmount() {
        return amount;
    }


    public String getBizNo() {
        return bizNo;
    }


    public String getBizResult() {
        return bizResult;
    }


    public BizTypeEnum getBizType() {
        return bizType;
    }


    public CardInfoModel getCardInfoModel() {
        return cardInfoModel;
    }


    public CardInfoModel getCardInfoModelAfterIssue() {
        return cardInfoModelAfterIssue;
    }


    public CardInfoModel getCardInfoModelAfterLoad() {
        return cardInfoModelAfterLoad;
    }


    public String getCardPersoResult() {
        return cardPersoResult;
    }


    public String getCardTopupResult() {
        return cardTopupResult;
    }


    public String getCardType() {
        return cardType;
    }


    public String getCplcResult() {
        return cplcResult;
    }


    public CardInfoModel getCreditForLoadResult() {
        return creditForLoadResult;
    }


    public String getCreditForLoadScript() {
        return creditForLoadScript;
    }


    public String getDisplayMessage() {
        return displayMessage;
    }


    /**
     * Returns the stored object itself, not a copy, so a step that fills it in place updates this
     * context directly.
     */
    public CardInfoModel getInitializeForLoadResult() {
        return initializeForLoadResult;
    }


    public String getInitializeForLoadScript() {
        return initializeForLoadScript;
    }


    public String getInstanceId() {
        return instanceId;
    }


    public String getIssueToken() {
        return issueToken;
    }


    public String getLoadInstallResult() {
        return loadInstallResult;
    }


    public String getLoadToken() {
        return loadToken;
    }


    public String getServiceProvider() {
        return serviceProvider;
    }


    public BizStateEnum getState() {
        return state;
    }


    public String getTradeNo() {
        return tradeNo;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }


    /**
     * Overrides the generated number. Nothing checks its format or uniqueness.
     */
    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }


    public void setBizResult(String bizResult) {
        this.bizResult = bizResult;
    }


    /**
     * The type given to the constructor can be changed later. Nothing here keeps it consistent
     * with results already stored.
     */
    public void setBizType(BizTypeEnum bizType) {
        this.bizType = bizType;
    }


    public void setCardInfoModel(CardInfoModel cardInfoModel) {
        this.cardInfoModel = cardInfoModel;
    }


    public void setCardInfoModelAfterIssue(CardInfoModel cardInfoModelAfterIssue) {
        this.cardInfoModelAfterIssue = cardInfoModelAfterIssue;
    }


    public void setCardInfoModelAfterLoad(CardInfoModel cardInfoModelAfterLoad) {
        this.cardInfoModelAfterLoad = cardInfoModelAfterLoad;
    }


    public void setCardPersoResult(String cardPersoResult) {
        this.cardPersoResult = cardPersoResult;
    }


    public void setCardTopupResult(String cardTopupResult) {
        this.cardTopupResult = cardTopupResult;
    }


    public void setCardType(String cardType) {
        this.cardType = cardType;
    }


    public void setCplcResult(String cplcResult) {
        this.cplcResult = cplcResult;
    }


    public void setCreditForLoadResult(CardInfoModel creditForLoadResult) {
        this.creditForLoadResult = creditForLoadResult;
    }


    public void setCreditForLoadScript(String creditForLoadScript) {
        this.creditForLoadScript = creditForLoadScript;
    }


    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }


    public void setInitializeForLoadResult(CardInfoModel initializeForLoadResult) {
        this.initializeForLoadResult = initializeForLoadResult;
    }


    public void setInitializeForLoadScript(String initializeForLoadScript) {
        this.initializeForLoadScript = initializeForLoadScript;
    }


    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }


    public void setIssueToken(String issueToken) {
        this.issueToken = issueToken;
    }


    public void setLoadInstallResult(String loadInstallResult) {
        this.loadInstallResult = loadInstallResult;
    }


    public void setLoadToken(String loadToken) {
        this.loadToken = loadToken;
    }


    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }


    public void setState(BizStateEnum state) {
        this.state = state;
    }


    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
