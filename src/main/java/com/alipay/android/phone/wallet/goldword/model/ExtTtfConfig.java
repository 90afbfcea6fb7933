package com.alipay.android.phone.wallet.goldword.model;

/**
 * The extension font of the config "GoldWord_ExtTtf": its cloud id, checksum and the code points it
 * covers, separated by '|'.
 */
public class ExtTtfConfig {
    public String cloudId;
    public String md5;
    public String unicode;
}
