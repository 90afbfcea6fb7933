package com.alipay.mobileprod.biz.transfer.vo;

import java.io.Serializable;

/**
 * One entry of the transfer history: to an account (TO_ACCOUNT: the user, whether money came
 * in), to a card (TO_CARD: the card and its bank) or abroad (OVERSEA_CARD); whether it is pinned
 * (top) and its extra info as JSON.
 */
public class TransferRecordVO implements Serializable {
    public String type;
    public String billNo;
    public boolean top;
    public String userName;
    public String userId;
    public String userAccount;
    public String headImgpath;
    public boolean showRedDot;
    public boolean income;
    public String friendFlag;
    public String extInfo;
    public String cardNo;
    public String cardIndex;
    public String cardLastNo;
    public String accontLastNo;
    public boolean cardNoHidden;
    public String cardChannel;
    public String bankName;
    public String bankShortName;
    public String payeeName;
    public String relationId;
    public String swiftCode;

    public String getType() {
        return type;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getHeadImgpath() {
        return headImgpath;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public boolean isIncome() {
        return income;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public String getCardLastNo() {
        return cardLastNo;
    }

    public String getAccontLastNo() {
        return accontLastNo;
    }

    public boolean isCardNoHidden() {
        return cardNoHidden;
    }

    public String getCardChannel() {
        return cardChannel;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getSwiftCode() {
        return swiftCode;
    }
}
