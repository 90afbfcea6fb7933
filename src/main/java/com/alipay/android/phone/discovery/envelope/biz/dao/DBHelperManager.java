/*
 * Keeps locally stored envelope items (ItemModel rows) for each user in an ORMLite-backed database
 * reached through a MessageDBHelper, and offers insert, update, delete, upsert, batch and query
 * operations on them. Callers usually go through the public handleItem, batch and query methods,
 * which pick one of the private insert, update or delete routines. The update routines reconcile
 * the incoming row with the stored one by gmtModify, so the showRed and flashShow flags set on the
 * device are kept. Every method first offers its call to PatchProxy.proxy and returns that result
 * instead when it is marked supported.
 */
package com.alipay.android.phone.discovery.envelope.biz.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DBHelperManager {
    /**
     * Passed to every PatchProxy.proxy call below; whenever the returned result has isSupported
     * set, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily filled by getInstance; the constructor is public, so other instances can still be
     * made directly.
     */
    private static DBHelperManager instance;
    private static final String tag = "DBHelperManager";
    /**
     * Set in init; the methods below still check it for null and return false or null, since init
     * only creates it when its own proxy call is not supported.
     */
    private MessageDBHelper dbHelper;
    private final Context context;

    /**
     * Creating an instance opens the database at once through init, so the helper is ready before
     * any query method runs.
     */
    public DBHelperManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * Returns true only when the DAO reports exactly one deleted row; a null helper, a null model
     * or an SQLException all give false.
     */
    private boolean deleteItem(ItemModel model) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "deleteItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null || model == null) {
                return false;
            }
            try {
                if (this.dbHelper.getDbDao().delete(model) == 1) {
                    result = true;
                }
            } catch (SQLException e) {
                e.getMessage();
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }

    /**
     * Returns the shared instance, building it with the first context passed in; later calls
     * ignore their context argument.
     */
    public static DBHelperManager getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getInstance(android.content.Context)", new Class[]{Context.class}, DBHelperManager.class);
        if (proxyResult.isSupported) {
            return (DBHelperManager) proxyResult.result;
        }
        if (instance == null) {
            instance = new DBHelperManager(context);
        }
        return instance;
    }

    /**
     * For year Y it parses the string Y+1 with pattern "yyyy", which gives midnight on January 1
     * of the following year in the default time zone; this serves as the upper bound of the year
     * filter in getNumsItemsSpecificType. If parsing fails it falls back to the current time.
     */
    private Date getYearEnd(int year) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(year)}, this, changeQuickRedirect, false, "getYearEnd(int)", new Class[]{Integer.TYPE}, Date.class);
        if (proxyResult.isSupported) {
            return (Date) proxyResult.result;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String dateStringForKey = String.valueOf(year + 1);
        try {
            return formatter.parse(dateStringForKey);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Parses the year number itself with pattern "yyyy", giving midnight on January 1 of that year
     * in the default time zone, used as the lower bound of the year filter; on a parse failure it
     * returns the current time instead.
     */
    private Date getYearStart(int year) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(year)}, this, changeQuickRedirect, false, "getYearStart(int)", new Class[]{Integer.TYPE}, Date.class);
        if (proxyResult.isSupported) {
            return (Date) proxyResult.result;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String dateStringForKey = String.valueOf(year);
        try {
            return formatter.parse(dateStringForKey);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Makes sure the parent directory of the "coupon.db" database path exists, then creates the
     * helper only if none exists yet and calls its init.
     */
    private void init() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            File path = this.context.getDatabasePath("coupon.db");
            // The helper needs the database folder in place, so a missing parent directory is
            // created here first.
            if (!path.getParentFile().exists()) {
                path.getParentFile().mkdirs();
            }
            if (this.dbHelper == null) {
                this.dbHelper = new MessageDBHelper(this.context);
            }
            this.dbHelper.init();
        }
    }

    /**
     * Used by the non-sync path: a new row always starts with showRed false, so a locally created
     * item never shows a red dot. It returns true only when create reports exactly one row.
     */
    private boolean insertItem(ItemModel model) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "insertItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null || model == null) {
                return false;
            }
            try {
                model.setShowRed(false);
                if (this.dbHelper.getDbDao().create(model) == 1) {
                    result = true;
                }
            } catch (SQLException e) {
                e.getMessage();
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }

    /**
     * Used by the sync path: showRed is copied from the item's redDot flag, so a synced item
     * marked with a red dot is stored as shown. It returns true only when exactly one row was
     * created; an SQLException gives false.
     */
    private boolean insertItem(ItemModel model, boolean isSync) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, new Byte(isSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "insertItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel,boolean)", new Class[]{ItemModel.class, Boolean.TYPE}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null || model == null) {
                return false;
            }
            try {
                model.setShowRed(model.isRedDot());
                Dao<ItemModel, Integer> dao = this.dbHelper.getDbDao();
                model.setShowRed(model.isRedDot());
                if (dao.create(model) == 1) {
                    result = true;
                }
            } catch (SQLException e) {
                StringBuilder append = new StringBuilder().append(e.getMessage());
                append.append(isSync ? " sync" : "");
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }

    /**
     * Non-sync update. It needs a stored row with the same id and non-null gmtModify values on
     * both rows; otherwise it returns false. When the incoming gmtModify is the same or newer, the
     * stored showRed is carried over; otherwise the incoming showRed is kept. The stored flashShow
     * is always carried over before the write.
     */
    private boolean updateItem(ItemModel model) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "updateItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null || model == null || model.getGmtModify() == null) {
                return false;
            }
            try {
                Dao<ItemModel, Integer> dao = this.dbHelper.getDbDao();
                ItemModel itemModel = dao.queryForSameId(model);
                if (itemModel == null) {
                    return false;
                }
                if (itemModel.getGmtModify() != null) {
                    // The showRed flag set on the device is kept for an incoming copy whose
                    // gmtModify is equal to or later than the stored one.
                    if (model.getGmtModify().after(itemModel.getGmtModify()) || model.getGmtModify().equals(itemModel.getGmtModify())) {
                        model.setShowRed(itemModel.isShowRed());
                    }
                    model.setFlashShow(itemModel.isFlashShow());
                    if (dao.update(model) == 1) {
                        result = true;
                    }
                }
            } catch (SQLException e) {
                e.getMessage();
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }

    /**
     * Sync update, keyed on gmtModify. Example: if the stored row is at time T and the incoming
     * one is earlier than T, nothing is written and true is returned. At T with showRed already
     * true, the same happens. Later than T with redDot set, it is written with showRed true. At T
     * with redDot set and showRed false, it is written with the stored showRed.
     */
    private boolean updateItem(ItemModel model, boolean isSync) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, new Byte(isSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "updateItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel,boolean)", new Class[]{ItemModel.class, Boolean.TYPE}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null || model == null || model.getGmtModify() == null) {
                return false;
            }
            try {
                Dao<ItemModel, Integer> dao = this.dbHelper.getDbDao();
                ItemModel itemModel = dao.queryForSameId(model);
                if (itemModel == null) {
                    return false;
                }
                // With no stored timestamp the rows cannot be compared, so the update is refused.
                if (itemModel.getGmtModify() == null) {
                    result = false;
                } else if (!model.getGmtModify().after(itemModel.getGmtModify()) && (!model.getGmtModify().equals(itemModel.getGmtModify()) || model.isShowRed())) {
                    result = true;
                } else {
                    // A newer row with a red dot turns the dot on; an equal row keeps whatever the
                    // device stored; a row without redDot always clears showRed.
                    if (model.isRedDot()) {
                        if (model.getGmtModify().after(itemModel.getGmtModify())) {
                            model.setShowRed(true);
                        } else {
                            model.setShowRed(itemModel.isShowRed());
                        }
                    } else {
                        model.setShowRed(false);
                    }
                    // flashShow is kept only on the device, so the stored value replaces whatever
                    // the incoming row carries.
                    model.setFlashShow(itemModel.isFlashShow());
                    if (dao.update(model) == 1) {
                        result = true;
                    }
                }
            } catch (SQLException e) {
                StringBuilder append = new StringBuilder().append(e.getMessage());
                append.append(isSync ? " sync" : "");
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }

    /**
     * Upserts each item with handleItem(item, false) inside one transaction. The first failure
     * stops the loop, and the transaction then ends without being marked successful; the method
     * returns true only when every item succeeded. A null or empty list returns false without
     * opening a transaction.
     */
    public boolean batchUpdateItems(List<ItemModel> itemModelList) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemModelList}, this, changeQuickRedirect, false, "batchUpdateItems(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null || itemModelList == null || itemModelList.isEmpty()) {
                return false;
            }
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                Iterator iterator = itemModelList.iterator();
                // result becomes true only when the iterator runs out, meaning no item failed.
                while (true) {
                    if (!iterator.hasNext()) {
                        result = true;
                        break;
                    }
                    ItemModel item = (ItemModel) iterator.next();
                    if (!handleItem(item, false)) {
                        break;
                    }
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            } finally {
                // The transaction is ended in finally so it is closed even if handleItem throws an
                // unchecked exception.
                db.endTransaction();
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }

    /**
     * Clears showRed on every stored row matching both userId and resourcetype in one UPDATE
     * statement; a null argument or helper does nothing. SQL errors are caught, so the caller gets
     * no signal either way.
     */
    public void cleanAllSpceificTypeReds(String userId, String resourcetype) {
        if (!PatchProxy.proxy(new Object[]{userId, resourcetype}, this, changeQuickRedirect, false, "cleanAllSpceificTypeReds(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            if (this.dbHelper != null && userId != null && resourcetype != null) {
                try {
                    UpdateBuilder<ItemModel, Integer> updater = this.dbHelper.getDbDao().updateBuilder();
                    updater.where().eq("userId", userId).and().eq("resourceType", resourcetype);
                    updater.updateColumnValue("showRed", false);
                    updater.update();
                } catch (SQLException e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Looks up the stored copy of each given item by id and returns the ones found, in input
     * order; items with no stored row are dropped. A null or empty input, or a null helper,
     * returns null rather than an empty list.
     */
    public List<ItemModel> getNumsItemsSpecficIds(List<ItemModel> items) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, "getNumsItemsSpecficIds(java.util.List)", new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else if (this.dbHelper == null || items == null || items.isEmpty()) {
            return null;
        } else {
            List<ItemModel> cultureItemModels = new ArrayList<>();
            ItemModel mItemSpecificNameModel = null;
            for (ItemModel itemModel : items) {
                mItemSpecificNameModel = querySpecificIdItem(itemModel);
                if (mItemSpecificNameModel != null) {
                    cultureItemModels.add(mItemSpecificNameModel);
                }
            }
            return cultureItemModels;
        }
    }

    /**
     * Returns null if the helper or resourceType is null, if num is 0 or less, or if the query
     * throws. A non-empty type keeps only visible rows for that user whose gmtClientShow falls
     * within the given year; num limits the row count only when the config switch is on.
     */
    public List<ItemModel> getNumsItemsSpecificType(String resourceType, int num, String userId, int year) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceType, new Integer(num), userId, new Integer(year)}, this, changeQuickRedirect, false, "getNumsItemsSpecificType(java.lang.String,int,java.lang.String,int)", new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (this.dbHelper != null && resourceType != null && num > 0) {
            try {
                QueryBuilder<ItemModel, Integer> selectQB = this.dbHelper.getDbDao().queryBuilder();
                Where<ItemModel, Integer> where;
                // An empty resourceType takes the other branch, which filters on type and userId
                // only, with no visibility, year, order or limit.
                if (!TextUtils.isEmpty(resourceType)) {
                    // when the config switch is on, fetch newest first and cap the row count
                    if (CouponConfig.getInstance().shouldFixListAnr()) {
                        where = selectQB.orderBy("gmtClientShow", false).limit(Long.valueOf((long) num)).where().eq("resourceType", resourceType).and().eq("userId", userId).and().eq("visible", true).and().between("gmtClientShow", getYearStart(year), getYearEnd(year));
                    } else {
                        where = selectQB.where().eq("resourceType", resourceType).and().eq("userId", userId).and().eq("visible", true).and().between("gmtClientShow", getYearStart(year), getYearEnd(year));
                    }
                } else {
                    where = selectQB.where().eq("resourceType", "").and().eq("userId", userId);
                }
                // Runs the query as built; ORMLite returns an empty list, not null, when nothing
                // matches.
                return where.query();
            } catch (SQLException e) {
                e.getMessage();
            }
        }
        return null;
    }

    /**
     * Action codes: 1 inserts, 2 updates, 3 deletes, and any other value upserts, updating when a
     * row with the same id exists and inserting otherwise. isSync picks the sync variants, which
     * take showRed from the server's redDot and compare gmtModify in more detail. Delete has no
     * sync variant.
     */
    public boolean handleItem(ItemModel item, int action, boolean isSync) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, new Integer(action), new Byte(isSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "handleItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel,int,boolean)", new Class[]{ItemModel.class, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (this.dbHelper == null || item == null) {
            return false;
        } else {
            switch (action) {
                case 1:
                    if (isSync) {
                        return insertItem(item, isSync);
                    }
                    return insertItem(item);
                case 2:
                    if (isSync) {
                        return updateItem(item, isSync);
                    }
                    return updateItem(item);
                case 3:
                    return deleteItem(item);
                default:
                    // The existence check and the following write are separate DAO calls.
                    if (querySpecificItem(item)) {
                        if (isSync) {
                            return updateItem(item, isSync);
                        }
                        return updateItem(item);
                    } else if (isSync) {
                        return insertItem(item, isSync);
                    } else {
                        return insertItem(item);
                    }
            }
        }
    }

    /**
     * Both batch methods use this overload; action 0 falls through to the upsert default branch of
     * the method above.
     */
    public boolean handleItem(ItemModel item, boolean isSync) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, new Byte(isSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "handleItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel,boolean)", new Class[]{ItemModel.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return handleItem(item, 0, isSync);
    }

    /**
     * Reads the stored row, not the argument's flags, and reports true only when it exists with
     * both showRed and redDot set.
     */
    public boolean queryRedSpecificItem(ItemModel item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "queryRedSpecificItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (this.dbHelper == null || item == null) {
            return false;
        } else {
            ItemModel specificItem = querySpecificIdItem(item);
            if (specificItem == null || !specificItem.isShowRed() || !specificItem.isRedDot()) {
                return false;
            }
            return true;
        }
    }

    /**
     * queryForSameId looks up the row by the id field of the given object; a missing row, a null
     * argument or an SQLException all give null.
     */
    public ItemModel querySpecificIdItem(ItemModel item) {
        ItemModel result = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "querySpecificIdItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, ItemModel.class);
        if (proxyResult.isSupported) {
            return (ItemModel) proxyResult.result;
        } else if (this.dbHelper == null || item == null) {
            return null;
        } else {
            try {
                result = this.dbHelper.getDbDao().queryForSameId(item);
            } catch (SQLException e) {
                e.getMessage();
            }
            return result;
        }
    }

    /**
     * Existence check by id, used by the upsert branch of handleItem; an SQLException counts as
     * not found.
     */
    public boolean querySpecificItem(ItemModel item) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "querySpecificItem(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null || item == null) {
                return false;
            }
            try {
                if (this.dbHelper.getDbDao().queryForSameId(item) != null) {
                    result = true;
                }
            } catch (SQLException e) {
                e.getMessage();
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }

    /**
     * Same loop and transaction pattern as batchUpdateItems, but each item goes through the sync
     * insert and update rules. Any exception thrown while ending the transaction is logged and
     * swallowed, so the return value still reflects only whether every item succeeded.
     */
    public boolean syncBatchUpdateItems(List<ItemModel> itemModelList) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemModelList}, this, changeQuickRedirect, false, "syncBatchUpdateItems(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null || itemModelList == null || itemModelList.isEmpty()) {
                return false;
            }
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                Iterator iterator = itemModelList.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        result = true;
                        break;
                    }
                    ItemModel item = (ItemModel) iterator.next();
                    if (!handleItem(item, true)) {
                        break;
                    }
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    LogCatLog.d("DBHelperManager", e.getMessage());
                }
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }

    /**
     * Clears flashShow on all of the user's rows whose resourceType is "receive". It returns true
     * once the UPDATE runs without an SQLException, even if no row matched.
     */
    public boolean updateAllFlashShow(String userId) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "updateAllFlashShow(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            if (this.dbHelper == null) {
                return false;
            }
            try {
                UpdateBuilder<ItemModel, Integer> updater = this.dbHelper.getDbDao().updateBuilder();
                updater.where().eq("userId", userId).and().eq("resourceType", "receive");
                updater.updateColumnValue("flashShow", false);
                updater.update();
                result = true;
            } catch (SQLException e) {
                e.getMessage();
            }
        } else {
            result = ((Boolean) proxyResult.result).booleanValue();
        }
        return result;
    }
}
