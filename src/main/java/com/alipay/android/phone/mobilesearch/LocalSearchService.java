/*
 * Abstract contract for an on-device search service that plugs into the framework as an
 * ExternalService. Callers supply a SQLite database model, register table indexes, write record
 * data, and then query for lists of IndexResult. Further operations cover heat models, abstract
 * highlighting and per-table status. Every method is abstract, so implementations supply all of
 * the behavior.
 */
package com.alipay.android.phone.mobilesearch;

import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.mobilesearch.model.HeatModel;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteRecordModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

public abstract class LocalSearchService extends ExternalService {
    public abstract void init(SqliteDbModel sqliteDbModel);

    public abstract List<IndexResult> doSearch(String str, String str2, int i, int i2);

    public abstract void addTableIndex(String str, SqliteTableModel sqliteTableModel);

    public abstract void deleteIndex(String str, String str2, String str3, List<String> list);

    public abstract boolean writeTableData(List<SqliteRecordModel> list);

    public abstract List<SqliteTableModel> getTableList(String str);

    public abstract List<IndexResult> doSearchWithSort(String str, String str2, int i, int i2);

    /**
     * An overload of the four-argument doSearch that takes one extra int.
     */
    public abstract List<IndexResult> doSearch(String str, String str2, int i, int i2, int i3);

    public abstract void closeHook(String str, String str2);

    public abstract void ellipseIndex(String str, boolean z);

    public abstract String highlightAbstract(String str, String str2, int i, String str3);

    public abstract void setUserHeat(HeatModel heatModel);

    /**
     * Batch form of the single-model setUserHeat.
     */
    public abstract void setUserHeat(List<HeatModel> list);

    /**
     * Gives access to the bridge where filter and result creators are registered by key.
     */
    public abstract UIBridge getUIBridge();

    public abstract String signValues(String str);

    public abstract void setSearchArg(String str, String str2, String str3);

    public abstract int getFriendNumber();

    public abstract void resetTableStatus(String str, String str2, String str3);

    public abstract int getDelNum(String str);

    /**
     * Protected, so only subclasses can create instances.
     */
    protected LocalSearchService() {
    }
}
