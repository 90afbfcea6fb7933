package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of a relation table (contact_relation, chat_relation ...): mimeType tells the kind of
 * relation, data1..data8 hold its values.
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class DataRelation {
    @DatabaseField
    public String data1;
    @DatabaseField
    public String data2;
    @DatabaseField
    public String data3;
    @DatabaseField
    public String data4;
    @DatabaseField
    public String data5;
    @DatabaseField
    public String data6;
    @DatabaseField
    public String data7;
    @DatabaseField
    public String data8;
    /**
     * ORMLite assigns this id on insert.
     */
    @DatabaseField(generatedId = true)
    public int drId;
    @DatabaseField
    public String mimeType;
}
