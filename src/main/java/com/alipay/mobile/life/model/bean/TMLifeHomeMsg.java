/*
 * Stores conversation messages in the tm_life_home_msg table, reusing every column and default
 * declared in TMLifeBaseMsg.
 */
package com.alipay.mobile.life.model.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 首页会话消息的保存bean。
 *
 */

@DatabaseTable(tableName ="tm_life_home_msg")
public class TMLifeHomeMsg extends TMLifeBaseMsg{
    public TMLifeHomeMsg() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
