package com.alipay.mobile.socialcommonsdk.bizdata;

import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;

/** A dao whose database helper others use too (to search it, to run their queries on it). */
public interface DaoOpBaseExt extends DaoOpBase {
    EncryptOrmliteSqliteOpenHelper getDbHelper();
}
