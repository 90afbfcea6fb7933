package com.alipay.mobile.socialcommonsdk.bizdata;

import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;

public interface DaoOpBaseExt {
    boolean checkIsGood();
    EncryptOrmliteSqliteOpenHelper getDbHelper();
}
