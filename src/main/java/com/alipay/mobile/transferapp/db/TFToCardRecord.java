package com.alipay.mobile.transferapp.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A transfer-to-card history entry kept in the transfer database (table "tftocardrecord"), which
 * the local search indexes by the holder's name, the card's last digits and the bank's name.
 */
@DatabaseTable
public class TFToCardRecord {
    @DatabaseField(generatedId = true)
    public int id;
    /** The user whose history this is. */
    @DatabaseField
    public String ownerUserId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String number;
    @DatabaseField
    public String cardId;
    @DatabaseField
    public String cardIndex;
    @DatabaseField
    public String lastNumber;
    @DatabaseField
    public String bankMark;
    @DatabaseField
    public String bankName;
    @DatabaseField
    public boolean cardNoHidden;
    @DatabaseField
    public String cardChannel;
    @DatabaseField
    public String cardBillNo;
}
