package com.alipay.mobile.socialcommonsdk.bizdata;

import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;

public interface DaoOpBase {
    boolean checkIsGood();
    EncryptOrmliteSqliteOpenHelper getDbHelper();
}
