/*
 * Table row pairing a user id and query id with image and text tag content; drId is a generated
 * key, and contactAccount has no column annotation, so it is not stored.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class RankContactWithTag implements Serializable {
    public ContactAccount contactAccount;
    @DatabaseField(generatedId = true)
    public int drId;
    @DatabaseField
    public String imgTagContent;
    @DatabaseField
    public String queryId;
    @DatabaseField
    public String textTagContent;
    @DatabaseField
    public String userId;
}
