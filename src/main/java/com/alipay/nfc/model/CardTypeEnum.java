package com.alipay.nfc.model;

/**
 * The kind of a transit card read over NFC: its code (the NFC filter id of the card) and the name
 * shown for it.
 */
public enum CardTypeEnum {
    TransferCard("TRANS_CARD", "交通卡");

    private final String code;
    private final String memo;

    CardTypeEnum(String code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    public String getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }
}
