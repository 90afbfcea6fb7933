/*
 * Lazily creates one process-wide encrypted helper for the fixed database lin2card.db, not tied to
 * any user. getInstance builds it on the first call from the application context, with schema
 * version 1 and a null user argument, and returns the same object after that.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.db;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;

public class Link2CardOrmliteHelper extends
        EncryptOrmliteSqliteOpenHelper {
    /**
     * Used as the file name directly, with no per-user formatting.
     */
    public static final String DB_NAME = "lin2card.db";
    public static final String TABLE_NAME = "link2card";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 取得Link2CardOrmliteHelper单例，不存在时创建
     * 
     * @return instance
     */
    public static synchronized Link2CardOrmliteHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], Link2CardOrmliteHelper.class);
        if(proxyResult.isSupported) return (Link2CardOrmliteHelper) proxyResult.result;
        // getInstance is synchronized, so the null check and the creation happen together and
        // concurrent first calls share one helper.
        if(instance==null){
            instance = new Link2CardOrmliteHelper(AlipayApplication.getInstance()
                    .getApplicationContext(), DB_NAME);
        }
        return instance;
    }

    private Link2CardOrmliteHelper(Context context, String dbName) {
        super(context, dbName, null, 1, null);
    }

    private static Link2CardOrmliteHelper instance;
}
