/*
 * Decides whether a favorite tip may be shown to a user for an app. When it says yes, it records
 * that showing as a row in the show table. A pair that already has a row is refused, and so is any
 * user whose row count has reached max_num.
 */
package com.alipay.mobile.tinyappservice.favorite.db;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.util.H5Log;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public final class TinyAppFavoriteShowDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the helper could not build the DAO; needToShow then always answers false.
     */
    private Dao<TinyAppFavoriteShowBean, Integer> showDao;

    public TinyAppFavoriteShowDao(Context context) {
        this.showDao = TinyAppDatabaseHelper.getInstance(context).getShowDao();
    }

    public final boolean needToShow(String user_id, String app_id, int type, int max_num) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{user_id, app_id, new Integer(type), new Integer(max_num)}, this, changeQuickRedirect, false, "needToShow(java.lang.String,java.lang.String,int,int)", new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (this.showDao == null) {
            return false;
        }
        QueryBuilder<TinyAppFavoriteShowBean, Integer> showBuilder = this.showDao.queryBuilder();
        try {
            // Loads all rows of the user, across every app.
            showBuilder.where().eq("user_id", user_id);
            List<TinyAppFavoriteShowBean> showBeans = showBuilder.query();
            if (showBeans == null) {
                return false;
            }
            boolean result = false;
            int count = 0;
            int i = 0;
            while (true) {
                int i2 = i;
                if (i2 >= showBeans.size()) {
                    break;
                }
                if (TextUtils.equals(app_id, showBeans.get(i2).getApp_id())) {
                    result = true;
                }
                // count grows for every row, match or not, so it ends as the user's total row
                // count.
                count++;
                i = i2 + 1;
            }
            H5Log.d("TAG", "favorite action should total favorite count" + count);
            // Example: max_num 3, with two rows for other apps, gives count 2 and no match, so a
            // row is inserted and true returned; a later call for a new app sees count 3 and
            // returns false.
            if (count >= max_num || result) {
                return false;
            }
            // New rows always start with show_times 1.
            TinyAppFavoriteShowBean showBean = new TinyAppFavoriteShowBean(user_id, app_id, 1);
            H5Log.d("TinyAppFavoriteShowDao", "has create favorite tips beans " + this.showDao.create(showBean));
            return true;
        } catch (SQLException e) {
            // A failed query or insert is logged and answered with false.
            H5Log.e("need to show failed" + e);
            return false;
        }
    }
}
