/*
 * Response payload describing a transfer receiver: account and display-name pieces, profile
 * details, a limit and warning text, business-type flags and a list of memo options, nearly all
 * held as public string fields. It extends BaseRespVO, so whatever that base carries travels with
 * these fields. Only userAccount and userName also have accessors; every other field is read and
 * written directly.
 */
package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

import java.util.List;

public class QueryReceiverInfoResp extends BaseRespVO {
    public String accountType;
    public String bizSubType;
    public String bizType;
    public String city;
    public String country;
    public String createToCashier;
    public String friendFlag;
    public String gender;
    public String goResultPage;
    public String grade;
    public String headUrl;
    public String limitAmount;
    /**
     * Each entry pairs a memo value with its display text; the field stays null until a response
     * fills it.
     */
    public List<TransferMemo> memos;
    public String province;
    public String receiveFlag;
    public String receiveMemo;
    public String userAccount;
    public String userID;
    public String userName;
    public String userNameFlag;
    public String userNamePre;
    public String userNameSuffix;
    public String userNicklName;
    public String userRealName;
    public String userRealNameForCollect;
    public String warningMessage;

    public String getUserAccount() {
        return this.userAccount;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserAccount(String str) {
        this.userAccount = str;
    }

    public void setUserName(String str) {
        this.userName = str;
    }

    /**
     * Builds a debug string by concatenation, so null fields print as the text null. memos is left
     * out, receiveFlag and receiveMemo appear under the labels receiverFlag and receiverMemo, and
     * a trailing comma comes before the closing brace.
     */
    public String toString() {
        return "{ " + ("userAccount:" + this.userAccount + ", ") + "userName:" + this.userName + ", " + "headUrl:" + this.headUrl + ", " + "limitAmount:" + this.limitAmount + ", " + "userID:" + this.userID + ", " + "receiverFlag:" + this.receiveFlag + ", " + "receiverMemo:" + this.receiveMemo + ", " + "warningMessage:" + this.warningMessage + ", " + "userRealName:" + this.userRealName + ", " + "userRealNameForCollect:" + this.userRealNameForCollect + ", " + "userNicklName:" + this.userNicklName + ", " + "userNamePre:" + this.userNamePre + ", " + "userNameSuffix:" + this.userNameSuffix + ", " + "userNameFlag:" + this.userNameFlag + ", " + "friendFlag:" + this.friendFlag + ", " + "createToCashier:" + this.createToCashier + ", " + "bizType:" + this.bizType + ", " + "bizSubType:" + this.bizSubType + ", " + "goResultPage:" + this.goResultPage + ", " + "gender:" + this.gender + ", " + "country:" + this.country + ", " + "province:" + this.province + ", " + "city:" + this.city + ", " + "grade:" + this.grade + ", " + "accountType:" + this.accountType + ", " + " }";
    }
}
