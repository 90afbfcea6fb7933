/*
 * A serializable request object whose public fields are set directly by the caller, with no
 * validation; toString prints every field, including the card and phone values.
 */
package com.alipay.morderprod.biz.service.rpc.model;

import java.io.Serializable;
import java.util.Map;

public class AssetApplyRequestVO implements Serializable {

    public String aliasName; //用户登录账号(手机或邮箱)
                        //用户当前资产列表中对应的卡(信用卡/借记卡)/蚂蚁财富账户
    public String assetType;
        /**
            将被转出的卡/蚂蚁财富账户unique_cardNo
         */
    public String cardUniqueNo;
    public String cardNo;
        //手机号，不加密
    public String phone;
        //手机号，加密
    public String encryptPhone;
    public String desPhone;
        //银行卡信用卡号
    public String bankCardNo;
    public String bankOwnerName;
        /**
            扩展字段，K-V存储
         */
        public Map<String, String> extInfo;

    @Override
    public String toString() {
        // Builds a text such as AssetApplyRequestVO{aliasName='x', assetType='null', ...}: null
        // fields print as 'null' inside the quotes, and extInfo uses the Map's own toString
        // without quotes.
        return "AssetApplyRequestVO{" +
                "aliasName='" + aliasName + '\'' +
                ", assetType='" + assetType + '\'' +
                ", cardUniqueNo='" + cardUniqueNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", phone='" + phone + '\'' +
                ", encryptPhone='" + encryptPhone + '\'' +
                ", desPhone='" + desPhone + '\'' +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", bankOwnerName='" + bankOwnerName + '\'' +
                ", extInfo=" + extInfo +
                '}';
    }
}
