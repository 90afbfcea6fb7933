package com.alipay.mobile.transferapp.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A transfer-to-account history entry kept in the transfer database (table "tftoaccountrecord"),
 * which the local search indexes by the payee's name and account.
 */
@DatabaseTable
public class TFToAccountRecord {
    @DatabaseField(generatedId = true)
    public int id;
    /** The user whose history this is. */
    @DatabaseField
    public String ownerUserId;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String account;
    @DatabaseField
    public String icon;
    @DatabaseField
    public boolean income;
    @DatabaseField
    public String friend;
}
