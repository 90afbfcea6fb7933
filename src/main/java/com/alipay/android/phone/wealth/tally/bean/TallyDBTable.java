package com.alipay.android.phone.wealth.tally.bean;

/**
 * The base of the tally database's table rows (accounts, categories, flows, change logs,
 * versions).
 */
public abstract class TallyDBTable {
}
