/*
 * Stores merchant messages in the tm_life_merchants_msg table. It has the same inherited columns
 * and defaults as TMLifeHomeMsg but keeps them in a separate table.
 */
package com.alipay.mobile.life.model.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 服务商家的消息记录Bean。
 *
 */
@DatabaseTable(tableName ="tm_life_merchants_msg")
public class TMLifeMerchantsMsg extends TMLifeBaseMsg {

    public TMLifeMerchantsMsg() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
