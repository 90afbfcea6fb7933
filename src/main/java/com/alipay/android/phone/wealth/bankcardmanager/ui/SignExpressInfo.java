/*
 * Mutable data holder for a bank card: bank and card identity, certificate data, a hint message
 * per input, flags for which inputs are shown and whether the name is editable, protocol URLs and
 * cache keys. Every field goes through plain getters and setters with no checks or derived values.
 * Collections are stored and returned as the same objects, not copies.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobilewealth.core.model.models.common.ElementInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignExpressInfo {
    /**
     * Fixed key string exposed to other classes.
     */
    public static final String SIGN_EXPRESS_KEY = "_signExpressKey";
    /**
     * alipayProtocolUrl and bankProtocolUrl are separate URLs, both null until set.
     */
    private String alipayProtocolUrl;
    private String bankLogo;
    private String bankName;
    private String bankProtocolUrl;
    /**
     * cacheCardKey and expressCachedKey are distinct keys, each set on its own.
     */
    private String cacheCardKey;
    private String cardBrand;
    /**
     * cardNo and cardNoLast4 are stored apart; setting one never updates the other.
     */
    private String cardNo;
    private String cardNoLast4;
    private String cardType;
    private String certNo;
    /**
     * Each hint message belongs to one input: certificate number, CVV2, expiry date, mobile or
     * name.
     */
    private String certNoHintMessage;
    private String cvv2HintMessage;
    private String defaultCertType;
    private String expiredDateHintMessage;
    private String expressCachedKey;
    private String instId;
    /**
     * The getters for these two are isCertified and isCreditCard, while their setters drop the is
     * prefix.
     */
    private boolean isCertified;
    private boolean isCreditCard;
    private String mobileHintMessage;
    private String nameHintMessage;
    private String userName;
    /**
     * Unlike the map and id type list, this list starts null.
     */
    private List<ElementInfo> viewItemList;
    /**
     * All show flags start false, so every input flag reads false until a setter turns it on.
     */
    private boolean showName = false;
    private boolean showCertNo = false;
    private boolean showMobile = false;
    private boolean showCvv2 = false;
    private boolean showExpiredDate = false;
    /**
     * Name editing is off by default.
     */
    private boolean nameEditEnable = false;
    /**
     * Starts as an empty map, so getCheckItemNameAndDescMap returns non-null until null is passed
     * to setCheckItemList.
     */
    private Map<String, String> checkItemNameAndDescMap = new HashMap<String, String>();
    /**
     * Starts empty, so getIdTypeList returns non-null until setIdTypeList is given null.
     */
    private List<String> idTypeList = new ArrayList<String>();

    public String getAlipayProtocolUrl() {
        return this.alipayProtocolUrl;
    }

    public String getBankLogo() {
        return this.bankLogo;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBankProtocolUrl() {
        return this.bankProtocolUrl;
    }

    public String getCacheCardKey() {
        return this.cacheCardKey;
    }

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardNoLast4() {
        return this.cardNoLast4;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCertNo() {
        return this.certNo;
    }

    public String getCertNoHintMessage() {
        return this.certNoHintMessage;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this object.
     */
    public Map<String, String> getCheckItemNameAndDescMap() {
        return this.checkItemNameAndDescMap;
    }

    public String getCvv2HintMessage() {
        return this.cvv2HintMessage;
    }

    public String getDefaultCertType() {
        return this.defaultCertType;
    }

    public String getExpiredDateHintMessage() {
        return this.expiredDateHintMessage;
    }

    public String getExpressCachedKey() {
        return this.expressCachedKey;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<String> getIdTypeList() {
        return this.idTypeList;
    }

    public String getInstId() {
        return this.instId;
    }

    public String getMobileHintMessage() {
        return this.mobileHintMessage;
    }

    public String getNameHintMessage() {
        return this.nameHintMessage;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * Returns null when setViewItemList was never called.
     */
    public List<ElementInfo> getViewItemList() {
        return this.viewItemList;
    }

    public boolean isCertified() {
        return this.isCertified;
    }

    public boolean isCreditCard() {
        return this.isCreditCard;
    }

    public boolean isNameEditEnable() {
        return this.nameEditEnable;
    }

    public boolean isShowCertNo() {
        return this.showCertNo;
    }

    public boolean isShowCvv2() {
        return this.showCvv2;
    }

    public boolean isShowExpiredDate() {
        return this.showExpiredDate;
    }

    public boolean isShowMobile() {
        return this.showMobile;
    }

    public boolean isShowName() {
        return this.showName;
    }

    public void setAlipayProtocolUrl(String alipayProtocolUrl) {
        this.alipayProtocolUrl = alipayProtocolUrl;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankProtocolUrl(String bankProtocolUrl) {
        this.bankProtocolUrl = bankProtocolUrl;
    }

    public void setCacheCardKey(String cacheCardKey) {
        this.cacheCardKey = cacheCardKey;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardNoLast4(String cardNoLast4) {
        this.cardNoLast4 = cardNoLast4;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertNoHintMessage(String certNoHintMessage) {
        this.certNoHintMessage = certNoHintMessage;
    }

    public void setCertified(boolean isCertified) {
        this.isCertified = isCertified;
    }

    /**
     * Despite its name, this replaces checkItemNameAndDescMap with the given map and keeps the
     * caller's reference.
     */
    public void setCheckItemList(Map<String, String> checkItemNameAndDescMap) {
        this.checkItemNameAndDescMap = checkItemNameAndDescMap;
    }

    public void setCreditCard(boolean isCreditCard) {
        this.isCreditCard = isCreditCard;
    }

    public void setCvv2HintMessage(String cvv2HintMessage) {
        this.cvv2HintMessage = cvv2HintMessage;
    }

    public void setDefaultCertType(String defaultCertType) {
        this.defaultCertType = defaultCertType;
    }

    public void setExpiredDateHintMessage(String expiredDateHintMessage) {
        this.expiredDateHintMessage = expiredDateHintMessage;
    }

    public void setExpressCachedKey(String expressCachedKey) {
        this.expressCachedKey = expressCachedKey;
    }

    /**
     * Stores the given list reference; passing null makes getIdTypeList return null.
     */
    public void setIdTypeList(List<String> idTypeList) {
        this.idTypeList = idTypeList;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setMobileHintMessage(String mobileHintMessage) {
        this.mobileHintMessage = mobileHintMessage;
    }

    public void setNameEditEnable(boolean nameEditEnable) {
        this.nameEditEnable = nameEditEnable;
    }

    public void setNameHintMessage(String nameHintMessage) {
        this.nameHintMessage = nameHintMessage;
    }

    public void setShowCertNo(boolean showCertNo) {
        this.showCertNo = showCertNo;
    }

    public void setShowCvv2(boolean showCvv2) {
        this.showCvv2 = showCvv2;
    }

    public void setShowExpiredDate(boolean showExpiredDate) {
        this.showExpiredDate = showExpiredDate;
    }

    public void setShowMobile(boolean showMobile) {
        this.showMobile = showMobile;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stores the caller's list as it is.
     */
    public void setViewItemList(List<ElementInfo> viewItemList) {
        this.viewItemList = viewItemList;
    }
}
