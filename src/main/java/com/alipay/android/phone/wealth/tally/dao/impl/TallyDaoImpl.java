/*
 * Stores and reads bookkeeping data through ORMLite: flow entries, user and system categories,
 * accounts, change logs and version records. Flow amounts and remarks, and account balances, are
 * encrypted with TallyUtil before they are written and decrypted after they are read, so callers
 * see plain values. Most reads are limited to the user id from getUserId5 and to one calendar
 * month, whose bounds come from a timestamp. Per-table Daos are fetched lazily from one static
 * TallyDataBaseHelper that all instances share, and are cached on this instance.
 */
package com.alipay.android.phone.wealth.tally.dao.impl;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import android.annotation.SuppressLint;
import android.content.Context;

import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.ChangeLog;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.bean.SystemCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.TallyVersion;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.db.TallyDataBaseHelper;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Instances come only from create2, because the constructor is private. Every instance uses the
 * static dbHelper, while each keeps its own cached Dao fields.
 */
public final class TallyDaoImpl implements TallyDao {
    /**
     * Shared by all instances. getDbHelper creates it and closeDbHelper clears it, and both lock
     * on TallyDaoImpl.class.
     */
    private static TallyDataBaseHelper dbHelper;
    // 流水表Dao
    private Dao<TallyFlow, Integer> flowDao;
    // 用户分类表Dao
    private Dao<UserCategory, Integer> userCategoryDao;
    // 版本号表Dao
    private Dao<TallyVersion, Integer> versionDao;
    // 系统分类表Dao
    private Dao<SystemCategory, Integer> systemCategoryDao;
    // 账户表Dao
    private Dao<AccountInfo, Integer> accountDao;
    /**
     * Change-log Dao, filled in by getChangeLogDao on first use.
     */
    private Dao<ChangeLog, Integer> changeLogDao;
    /**
     * Used only when getDbHelper has to build the helper. create2 passes the application context.
     */
    private final Context context;

    // 当月指定类型的金额合计
    @Override
    public final BigDecimal getMonthAmount(long dateTime, String tallyClass) throws SQLException {
        // Date.getMonth and getYear read the timestamp in the default time zone, so the month is
        // the local calendar month.
        Date date = new Date(dateTime);
        int month = date.getMonth();

        QueryBuilder<TallyFlow, Integer> mQueryBuilder = getFlowDao().queryBuilder();
        // Date.UTC gives midnight UTC on the 1st, and subtracting the raw offset moves it to local
        // midnight. Example in a UTC+8 zone: raw offset is 28,800,000 ms, so the start is 8 hours
        // before UTC midnight. Daylight saving is not taken into account.
        long monthBegin = Date.UTC(date.getYear(), month, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset();
        // month + 1 may be 12; Date.UTC rolls that over to January of the next year. One
        // millisecond is subtracted because between is inclusive at both ends, and without it a
        // flow stamped exactly at next-month midnight would be counted.
        long monthEnd = Date.UTC(date.getYear(), month + 1, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset() - 1;
        mQueryBuilder.where().eq("userId", getUserId5()).and().between("gmtDate", monthBegin, monthEnd).and().eq("tallyClass", tallyClass);
        mQueryBuilder.selectColumns("amount"); // 只查询amount字段
        List<TallyFlow> flowInfos = mQueryBuilder.query();

        // The amounts are still encrypted here, and sumFlowAmounts decrypts each one before adding
        // it.
        BigDecimal monthOutAmount = sumFlowAmounts(flowInfos);
        if (flowInfos != null) {
            flowInfos.clear();
        }
        return monthOutAmount;
    }

    @Override
    public final boolean hasUserCategory(String uuid) throws SQLException {
        // Matches on uuid alone with no userId filter, so a category owned by any user counts.
        QueryBuilder<UserCategory, Integer> builder = getUserCategoryDao().queryBuilder();
        builder.where().eq("uuid", uuid);

        List<UserCategory> list = builder.query();
        return !list.isEmpty();
    }

    @Override
    public final void deleteAccount(String accountUuid) throws SQLException {
        // Deletes every account row with this uuid, whatever user owns it.
        DeleteBuilder<AccountInfo, Integer> builder = getAccountDao().deleteBuilder();
        builder.where().eq("uuid", accountUuid);
        builder.delete();
    }

    @Override
    public final void clearTable(Class<?> clazz) throws SQLException {
        // Removes every row of the entity's table for all users. getDao throws SQLException if the
        // class is not a mapped table.
        getDbHelper().getDao(clazz).deleteBuilder().delete();
    }

    // 统计各个账户当月的出入和,返回值的顺序和accounts一致
    @Override
    public final List<MonthStatistic> getMonthStatistics(long dateTime) throws SQLException {
        List<MonthStatistic> monthStatistics = new ArrayList<MonthStatistic>();
        // Only the current user's accounts are loaded. They come back ordered by id, are copied,
        // and are then reordered by AccountInfo's own Comparable ordering. The output list follows
        // that ordering.
        QueryBuilder<AccountInfo, Integer> accountBuilder = getAccountDao().queryBuilder();
        accountBuilder.where().eq("userId", getUserId5());
        accountBuilder.orderBy("id", true);
        List<AccountInfo> accountInfos = accountBuilder.query(); // 查询的时候已排序
        List<AccountInfo> sortedAccounts = new ArrayList<AccountInfo>();
        for (AccountInfo info : accountInfos) {
            sortedAccounts.add(info);
        }
        if (!sortedAccounts.isEmpty()) {
            Collections.sort(sortedAccounts);
        }
        // The copy keeps the accounts, so clearing the query result does not affect
        // sortedAccounts.
        accountInfos.clear();
        // Decrypts balances in place and returns the same list.
        List<AccountInfo> decryptAccouts = decryptAccounts(sortedAccounts);

        Date date = new Date(dateTime);
        long monthBegin = Date.UTC(date.getYear(), date.getMonth(), 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset();
        long monthEnd = Date.UTC(date.getYear(), date.getMonth() + 1, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset() - 1;

        // 同一个QueryBuilder在循环中重复使用
        QueryBuilder<TallyFlow, Integer> flowBuilder = getFlowDao().queryBuilder();
        List<TallyFlow> inFlows = null;
        List<TallyFlow> outFlows = null;
        for (AccountInfo info : decryptAccouts) {
            // QueryBuilder.where() starts a new Where each time, so the account filter from the
            // previous pass does not carry over.
            flowBuilder.where().eq("userId", getUserId5()).and().between("gmtDate", monthBegin, monthEnd).and()
                    .eq("inAccountUuid", info.getUuid());
            flowBuilder.selectColumns(
                    "inAccountUuid",
                    "amount");
            // The in-side query: flows this month whose money went into the account.
            inFlows = flowBuilder.query();
            inFlows = decryptFlows(inFlows);

            MonthStatistic monthStatistic = new MonthStatistic();
            // Marks each result as a per-account statistic. getMonthCategoryStatistics builds its
            // results without this field.
            monthStatistic.type = 1;
            monthStatistic.accountUuid = info.getUuid();
            monthStatistic.inAmount = BigDecimal.ZERO;
            monthStatistic.outAmount = BigDecimal.ZERO;

            if (!inFlows.isEmpty()) {
                for (TallyFlow inFlowInfo : inFlows) {
                    // addAmounts takes the running total as a string and returns a new BigDecimal.
                    // Example: flows of 10.00 and 2.50 give 0 -> 10.00 -> 12.50.
                    monthStatistic.inAmount = TallyUtil.addAmounts(monthStatistic.inAmount.toString(),
                            inFlowInfo.getAmount());
                }
            }

            // The out-side query runs on the same builder with a fresh Where, matching
            // outAccountUuid instead.
            flowBuilder.where().eq("userId", getUserId5()).and().between("gmtDate", monthBegin, monthEnd).and()
                    .eq("outAccountUuid", info.getUuid());
            flowBuilder.selectColumns(
                    "outAccountUuid",
                    "amount");
            outFlows = flowBuilder.query();
            outFlows = decryptFlows(outFlows);

            if (!outFlows.isEmpty()) {
                for (TallyFlow outFlowInfo : outFlows) {
                    monthStatistic.outAmount = TallyUtil.addAmounts(monthStatistic.outAmount.toString(),
                            outFlowInfo.getAmount());
                }
            }

            // An account gets an entry only if it had at least one incoming or outgoing flow this
            // month. Accounts with no activity are left out, so the result can be shorter than the
            // account list.
            if (!inFlows.isEmpty() || !outFlows.isEmpty()) {
                if (!outFlows.isEmpty()) {
                    outFlows.clear();
                }
                if (!inFlows.isEmpty()) {
                    inFlows.clear();
                }
                monthStatistics.add(monthStatistic);
            }
        }

        // inFlows and outFlows still hold the last account's lists when the loop ends, and these
        // are cleared here as well.
        if (inFlows != null) {
            inFlows.clear();
        }
        if (outFlows != null) {
            outFlows.clear();
        }

        return monthStatistics;
    }

    @Override
    public final String getUserId5() {
        // Looks up the auth service through the framework's service registry on every call.
        AuthService localAuthService = (AuthService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        // Returns null when the service or its user info is missing. Callers then pass null as the
        // userId filter.
        return ((localAuthService != null) && (localAuthService.getUserInfo() != null)) ? localAuthService
                .getUserInfo().getUserId() : null;
    }

    @Override
    public final boolean insertVersion(TallyVersion authVersion) throws SQLException {
        // ORMLite's create returns the number of rows inserted, so true means one row was written.
        int ret = getVersionDao().create(authVersion);
        return ret > 0;
    }

    @Override
    public final List<AccountInfo> getAccountsByType(String accountType, String state) throws SQLException {
        QueryBuilder<AccountInfo, Integer> builder = getAccountDao().queryBuilder();
        // With an empty accountType no Where is set, so the query returns every account of every
        // user in any status. The state and userId filters apply only when a type is given.
        if (!TallyUtil.isEmptyString(accountType)) {
            builder.where().eq("accountType", accountType)
                    .and()
                    .eq("status", state)
                    .and().eq("userId", getUserId5());
        }
        builder.orderBy("id", true);
        List<AccountInfo> list = builder.query(); // 查询的时候已排序
        List<AccountInfo> decryptAccounts = decryptAccounts(list);
        return decryptAccounts;
    }

    @Override
    public final void deleteUserCategory(String categoryUuid) throws SQLException {
        // Deletes by uuid across all users.
        DeleteBuilder<UserCategory, Integer> builder = getUserCategoryDao().deleteBuilder();
        builder.where().eq("uuid", categoryUuid);
        builder.delete();
    }

    @Override
    public final boolean insertSystemCategory(SystemCategory systemCategory) throws SQLException {
        int ret = getSystemCategoryDao().create(systemCategory);
        return ret > 0;
    }

    @Override
    public final List<AccountInfo> getAllAccounts() throws SQLException {
        // Unlike getAccountsByType, this is always limited to the current user and has no status
        // filter.
        QueryBuilder<AccountInfo, Integer> builder = getAccountDao().queryBuilder();
        builder.where().eq("userId", getUserId5());
        builder.orderBy("id", true);
        List<AccountInfo> list = builder.query(); // 查询的时候已排序
        List<AccountInfo> decryptAccounts = decryptAccounts(list);

        return decryptAccounts;
    }

    @Override
    public final List<TallyFlow> getMonthFlows(long nTime) throws SQLException {
        Date date = new Date(nTime);

        // Same local-month window as getMonthAmount, from local midnight on the 1st to 1 ms before
        // the next month starts.
        long monthBegin = Date.UTC(date.getYear(), date.getMonth(), 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset();
        long monthEnd = Date.UTC(date.getYear(), date.getMonth() + 1, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset() - 1;
        TallyLog.logDebug("nStart:" + monthBegin + "nEnd:" + monthEnd);

        QueryBuilder<TallyFlow, Integer> builder = getFlowDao().queryBuilder();
        builder.where().eq("userId", getUserId5()).and().between("gmtDate", monthBegin, monthEnd);
        // false means descending, so the newest flow comes first.
        builder.orderBy("gmtDate", false);
        List<TallyFlow> list = builder.query(); // 查询的时候已排序
        List<TallyFlow> decryptFlows = decryptFlows(list);
        return decryptFlows;
    }

    /**
     * Finds the stored row by uuid and copies its id into the argument, because ORMLite's update
     * matches on id. The caller's object is changed by this. If several rows share the uuid, only
     * the first one found is updated.
     */
    public final boolean updateChangeLog(ChangeLog changeLog) throws SQLException {
        QueryBuilder<ChangeLog, Integer> builder = getChangeLogDao().queryBuilder();
        builder.where().eq("uuid", changeLog.getUuid());

        List<ChangeLog> list = builder.query();
        if (!list.isEmpty()) {
            changeLog.setId(list.get(0).getId());

            int ret = getChangeLogDao().update(changeLog);
            return ret > 0;
        } else {
            // 更新一个不存在的属性,出问题了
            return false;
        }
    }

    @Override
    public final boolean insertAccount(AccountInfo account) throws SQLException {
        // The log line is written before encryption, so it shows the plain balances.
        TallyLog.logDebug("insertAccountInfo:" + account.toString());
        // The argument itself is changed. After the call, the caller's AccountInfo holds
        // ciphertext in both balance fields. Amounts are formatted first, so the same amount is
        // always written in the same text form.
        String encryptBalance = TallyUtil.encryptString(TallyUtil.formatAmount(account.getBalance()), "0");
        account.setBalance(encryptBalance);
        String encryptOtherBalance = TallyUtil.encryptString(TallyUtil.formatAmount(account.getOtherBalance()), "0");
        account.setOtherBalance(encryptOtherBalance);

        // No check is made on the encrypted values, unlike insertFlow.
        int ret = getAccountDao().create(account);
        return ret > 0;
    }

    @Override
    public final boolean updateAccount(AccountInfo account) throws SQLException {
        TallyLog.logDebug("updateAccountInfo:" + account.toString());
        // Looks up by uuid to find the row id. Returns false without writing anything when no row
        // matches.
        QueryBuilder<AccountInfo, Integer> builder = getAccountDao().queryBuilder();
        builder.where().eq("uuid", account.getUuid());
        List<AccountInfo> list = builder.query();
        if (!list.isEmpty()) {
            // Both balances are re-encrypted, so the argument must carry plain values, such as
            // those returned by the read methods.
            account.setId(list.get(0).getId());
            String encryptBalance = TallyUtil.encryptString(TallyUtil.formatAmount(account.getBalance()), "0");
            account.setBalance(encryptBalance);
            String encryptOtherBalance = TallyUtil.encryptString(TallyUtil.formatAmount(account.getOtherBalance()), "0");
            account.setOtherBalance(encryptOtherBalance);
            int ret = getAccountDao().update(account);
            return ret > 0;
        } else {
            // 更新一个不存在的属性,出问题了
            return false;
        }
    }

    @Override
    public final void deleteChangeLog(String flowUuid) throws SQLException {
        // The parameter is named flowUuid but is matched against the change log's uuid column.
        DeleteBuilder<ChangeLog, Integer> builder = getChangeLogDao().deleteBuilder();
        builder.where().eq("uuid", flowUuid);
        builder.delete();
    }

    @Override
    public final boolean updateFlow(TallyFlow tallyFlowInfo) throws SQLException {
        // Works on a clone, so encrypting the amount and remark does not change the caller's
        // object.
        tallyFlowInfo = tallyFlowInfo.clone();
        QueryBuilder<TallyFlow, Integer> builder = getFlowDao().queryBuilder();
        builder.where().eq("uuid", tallyFlowInfo.getUuid());
        List<TallyFlow> list = builder.query();
        TallyFlow oldFowInfo = null;
        if (!list.isEmpty()) {
            oldFowInfo = list.get(0);
        }
        if (oldFowInfo != null) {
            tallyFlowInfo.setId(oldFowInfo.getId());
            // The second argument here is "0", while insertFlow passes "" and then rejects an
            // empty result. This path has no such check.
            String encryptAmount = TallyUtil.encryptString(
                    TallyUtil.formatAmount(tallyFlowInfo.getAmount()), "0");
            tallyFlowInfo.setAmount(encryptAmount);
            String encryptRemark = TallyUtil.encryptString(tallyFlowInfo.getRemark(), "");
            tallyFlowInfo.setRemark(encryptRemark);
            // The update matches on the id copied from the stored row. Every other column,
            // including userId and gmtDate, is overwritten from the clone.
            int ret = getFlowDao().update(tallyFlowInfo);
            return ret > 0;
        } else {
            // 更新一个不存在的属性,出问题了
            return false;
        }
    }

    @Override
    public final boolean insertFlow(TallyFlow tallyFlowInfo) throws SQLException {
        // A clone is used so the caller keeps its plain amount and remark.
        TallyFlow flowInfo = tallyFlowInfo.clone();
        String encryptAmount = TallyUtil.encryptString(TallyUtil.formatAmount(flowInfo.getAmount()), "");
        flowInfo.setAmount(encryptAmount);
        // An empty encrypted amount is treated as an encryption failure. The unchecked exception
        // stops the insert, so no flow is stored with a blank amount.
        if (TallyUtil.isEmptyString(flowInfo.getAmount())) {
            throw new RuntimeException("Encrypt exception");
        }
        // An empty or missing remark is encrypted with an empty second argument, and the result is
        // stored as is.
        String encryptRemark = TallyUtil.encryptString(flowInfo.getRemark(), "");
        flowInfo.setRemark(encryptRemark);
        int ret = getFlowDao().create(flowInfo);
        return ret > 0;
    }

    @Override
    public final boolean updateSystemCategory(SystemCategory systemCategory) throws SQLException {
        // Matches by uuid only, then updates by the stored row's id. The argument's id is
        // overwritten.
        QueryBuilder<SystemCategory, Integer> builder = getSystemCategoryDao().queryBuilder();
        builder.where().eq("uuid", systemCategory.getUuid());
        List<SystemCategory> list = builder.query();
        if (!list.isEmpty()) {
            systemCategory.setId(list.get(0).getId());
            int ret = getSystemCategoryDao().update(systemCategory);
            return ret > 0;
        } else {
            // 更新一个不存在的属性,出问题了
            return false;
        }
    }

    @Override
    public final void deleteFlow(String flowUuid) throws SQLException {
        // Removes the flow row only. Change-log rows with the same uuid are handled by
        // deleteChangeLog.
        DeleteBuilder<TallyFlow, Integer> builder = getFlowDao().deleteBuilder();
        builder.where().eq("uuid", flowUuid);
        builder.delete();
    }

    @Override
    public final boolean hasVersion(TallyVersion version) throws SQLException {
        QueryBuilder<TallyVersion, Integer> builder = getVersionDao().queryBuilder();
        List<TallyVersion> list = null;
        // equalsIgnoreCase is called on the constant, so a null change type falls to the else
        // branch instead of throwing. MONTHLY records are matched per month, and all other types
        // per user and type only.
        if (TallyConst.ChangeType.MONTHLY.equalsIgnoreCase(version.getChangeType()))
            list = builder.where().eq("userId", version.getUserId())
                .and().eq("changeType", version.getChangeType())
                .and().eq("month", version.getMonth())
                .query();
        else {
            list = builder.where().eq("userId", version.getUserId())
                .and().eq("changeType", version.getChangeType())
                .query();
        }
        return !list.isEmpty();
    }

    @Override
    public final boolean insertUserCategory(UserCategory category) throws SQLException {
        // No duplicate check is made; callers can use hasUserCategory first.
        int ret = getUserCategoryDao().create(category);
        return ret > 0;
    }

    @Override
    public final boolean updateUserCategory(UserCategory category) throws SQLException {
        // Returns false when no row has this uuid, and true only if ORMLite reports an updated
        // row.
        QueryBuilder<UserCategory, Integer> builder = getUserCategoryDao().queryBuilder();
        builder.where().eq("uuid", category.getUuid());
        List<UserCategory> list = builder.query();
        if (!list.isEmpty()) {
            category.setId(list.get(0).getId());
            int ret = getUserCategoryDao().update(category);
            return ret > 0;
        } else {
            // 更新一个不存在的属性,出问题了
            return false;
        }
    }

    @SuppressLint("NewApi")
    public final TallyDataBaseHelper getDbHelper() {
        // Locks on the class so that closeDbHelper, which is static synchronized, cannot
        // interleave with creation.
        synchronized (TallyDaoImpl.class) {
            if (dbHelper == null) {
                // context comes from the first instance that reaches this point. Later instances
                // reuse that helper.
                dbHelper = new TallyDataBaseHelper(context);
            }
            return dbHelper;
        }
    }

    // 上月指定类型的金额合计
    @Override
    public final BigDecimal getLastMonthAmount(long dateTime, String tallyClass) throws SQLException {
        Date date = new Date(dateTime);
        int month = date.getMonth();

        QueryBuilder<TallyFlow, Integer> mQueryBuilder = getFlowDao().queryBuilder();
        // For a January timestamp, month - 1 is -1, and Date.UTC rolls that back to December of
        // the previous year. Example: a timestamp in January 2020 gives 1 December 2019 00:00
        // local through 31 December 23:59:59.999.
        long monthBegin = Date.UTC(date.getYear(), month - 1, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset();
        // The end of the window is 1 ms before the current month's start, so the two windows never
        // overlap.
        long monthEnd = Date.UTC(date.getYear(), month, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset() - 1;
        mQueryBuilder.where().eq("userId", getUserId5()).and().between("gmtDate", monthBegin, monthEnd).and().eq("tallyClass", tallyClass);
        mQueryBuilder.selectColumns("amount"); // 只查询amount字段
        List<TallyFlow> flowInfos = mQueryBuilder.query();

        // Decryption and summing behave as in getMonthAmount.
        BigDecimal monthOutAmount = sumFlowAmounts(flowInfos);
        if (flowInfos != null) {
            flowInfos.clear();
        }
        return monthOutAmount;
    }

    /**
     * The Dao is also stored on the helper, so other code using the same helper reuses one Dao
     * object. After closeDbHelper, this instance keeps the Dao it already holds.
     */
    private Dao<TallyFlow, Integer> getFlowDao() throws SQLException {
        if (flowDao == null) {
            TallyDataBaseHelper dbHelper = getDbHelper();
            if (null == dbHelper.tallyFlowDao)
                dbHelper.tallyFlowDao = dbHelper.getDao(TallyFlow.class);
            flowDao = dbHelper.tallyFlowDao;
        }
        return flowDao;
    }

    @Override
    public final boolean updateVersion(TallyVersion authVersion) throws SQLException {
        // Uses the same matching rules as hasVersion, so an update finds exactly the records that
        // hasVersion reports as present.
        QueryBuilder<TallyVersion, Integer> builder = getVersionDao().queryBuilder();
        List<TallyVersion> list = null;
        if (TallyConst.ChangeType.MONTHLY.equalsIgnoreCase(authVersion.getChangeType()))
            list = builder.where().eq("userId", authVersion.getUserId())
            .and().eq("changeType", authVersion.getChangeType())
            .and().eq("month", authVersion.getMonth())
            .query();
        else
            list = builder.where().eq("userId", authVersion.getUserId())
                .and().eq("changeType", authVersion.getChangeType())
                .query();

        if (!list.isEmpty()) {
            // The first matching row's id is copied into the argument, and the whole record is
            // then written over that row.
            authVersion.setId(list.get(0).getId());
            int ret = getVersionDao().update(authVersion);
            return ret > 0;
        } else {
            // 更新一个不存在的属性,出问题了
            return false;
        }
    }

    @Override
    public final boolean hasAccount(String uuid) throws SQLException {
        // Checks across all users, not only the current one.
        QueryBuilder<AccountInfo, Integer> builder = getAccountDao().queryBuilder();
        builder.where().eq("uuid", uuid);
        List<AccountInfo> list = builder.query();
        return !list.isEmpty();
    }

    @Override
    public final void deleteSystemCategory(String uuid) throws SQLException {
        // Deletes by uuid with no user filter, as system categories are not stored per user.
        DeleteBuilder<SystemCategory, Integer> builder = getSystemCategoryDao().deleteBuilder();
        builder.where().eq("uuid", uuid);
        builder.delete();
    }

    @Override
    public final List<UserCategory> getUserCategories(String tallyClass) throws SQLException {
        QueryBuilder<UserCategory, Integer> builder = getUserCategoryDao().queryBuilder();
        // A non-empty tallyClass limits the result to NORMAL status. An empty one returns the
        // current user's categories in any status and of every class. Rows without a uuid are left
        // out in both cases.
        if (!TallyUtil.isEmptyString(tallyClass)) {
            builder.where().eq("tallyClass", tallyClass)
                    .and()
                    .eq("status", TallyConst.STATUS.NORMAL)
                    .and().eq("userId", getUserId5())
                    .and()
                    .isNotNull("uuid");
        } else {
            builder.where().eq("userId", getUserId5())
            .and()
            .isNotNull("uuid");
        }
        // Ascending id, which is usually insertion order.
        builder.orderBy("id", true);

        return builder.query();
    }

    /**
     * Same lazy two-level caching as getFlowDao.
     */
    private Dao<SystemCategory, Integer> getSystemCategoryDao() throws SQLException {
        if (systemCategoryDao == null) {
            TallyDataBaseHelper dbHelper = getDbHelper();
            if (null == dbHelper.systemCategoryDao)
                dbHelper.systemCategoryDao = dbHelper.getDao(SystemCategory.class);
            systemCategoryDao = dbHelper.systemCategoryDao;
        }
        return systemCategoryDao;
    }

    @Override
    public final boolean hasSystemCategory(String uuid) throws SQLException {
        // Any row with this uuid counts, whatever its status.
        QueryBuilder<SystemCategory, Integer> builder = getSystemCategoryDao().queryBuilder();
        builder.where().eq("uuid", uuid);

        List<SystemCategory> list = builder.query();
        return !list.isEmpty();
    }

    @Override
    public final List<MonthStatistic> getMonthCategoryStatistics(long dateTime, String tallyClass) throws SQLException {
        Date date = new Date(dateTime);
        List<MonthStatistic> monthOutTotalStatistics = new ArrayList<MonthStatistic>();

        Map<String, BigDecimal> categoryAmountMap = new HashMap<String, BigDecimal>();
        long monthBegin = Date.UTC(date.getYear(), date.getMonth(), 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset();
        long monthEnd = Date.UTC(date.getYear(), date.getMonth() + 1, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset() - 1;
        QueryBuilder<TallyFlow, Integer> mQueryBuilder = getFlowDao().queryBuilder();
        // Only flows of the given class in the local month are read, and only the category and
        // amount columns are loaded.
        mQueryBuilder.where().eq("userId", getUserId5()).and().between("gmtDate", monthBegin, monthEnd).and().eq("tallyClass", tallyClass);
        // 只查询category_uuid, amount字段
        mQueryBuilder.selectColumns("categoryUuid", "amount");
        List<TallyFlow> flowInfos = mQueryBuilder.query();
        BigDecimal gAmount;
        String gUuid;

        try {
            for (TallyFlow e : flowInfos) {
                // Amounts are decrypted with an empty second argument, and entries whose amount or
                // decrypted result is empty are skipped rather than counted as zero.
                if (!TallyUtil.isEmptyString(e.getAmount())) {
                    String decryptAmount = TallyUtil.decryptString(e.getAmount(), "");
                    if (TallyUtil.isEmptyString(decryptAmount)) {
                        continue;
                    }

                    gUuid = e.getCategoryUuid();
                    // Groups by category. Example: A 10, B 5, A 2.5 gives A = 12.5 and B = 5. A
                    // null categoryUuid is allowed and forms its own HashMap group.
                    if (categoryAmountMap.get(gUuid) != null) {
                        categoryAmountMap.put(gUuid, TallyUtil.addAmounts(categoryAmountMap.get(gUuid).toString(), decryptAmount));
                    } else {
                        // The first amount for a category is parsed on its own; later ones are
                        // added to the stored total.
                        gAmount = TallyUtil.parseAmount(decryptAmount);
                        categoryAmountMap.put(gUuid, gAmount);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop, but the totals built before it are still returned.
            TallyLog.logException(e);
        }

        // HashMap order is not defined, so the list is sorted with MonthStatistic's own ordering
        // before it is returned.
        for (String key : categoryAmountMap.keySet()) {
            MonthStatistic statistic = new MonthStatistic();
            statistic.categoryUuid = key;
            statistic.amount = categoryAmountMap.get(key);
            statistic.tallyClass = tallyClass;
            monthOutTotalStatistics.add(statistic);
        }

        Collections.sort(monthOutTotalStatistics);
        if (flowInfos != null) {
            flowInfos.clear();
        }
        return monthOutTotalStatistics;
    }

    private Dao<UserCategory, Integer> getUserCategoryDao() throws SQLException {
        if (userCategoryDao == null) {
            // Unlike the other getters, this one goes through the helper's own accessor instead of
            // calling getDao here.
            userCategoryDao = getDbHelper().getUserCategoryDao();
        }
        return userCategoryDao;
    }

    private Dao<AccountInfo, Integer> getAccountDao() throws SQLException {
        if (accountDao == null) {
            // Same as getUserCategoryDao, through the helper's account accessor.
            accountDao = getDbHelper().getAccountInfoDao();
        }
        return accountDao;
    }

    /**
     * Decrypts in place and returns the same list. The remark is decrypted only when the amount is
     * non-empty.
     */
    private static List<TallyFlow> decryptFlows(List<TallyFlow> list) {
        // 需要解密
        String tempAmount = null;
        try {
            for (TallyFlow flowInfo : list) {
                if (!TallyUtil.isEmptyString(flowInfo.getAmount())) {

                    String decryptString = TallyUtil.decryptString(flowInfo.getAmount(), "0");
                    // A non-numeric result is logged but still stored. Callers that parse amounts,
                    // such as getMonthStatistics through addAmounts, receive it as it is.
                    if (!TallyUtil.isNumeric(decryptString)) {
                        TallyLog.logWarn("decrypt amount出错: " + flowInfo.getAmount() + "->"
                                + decryptString);
                    }
                    tempAmount = decryptString;
                    flowInfo.setAmount(tempAmount);

                    String decryptRemark = TallyUtil.decryptString(flowInfo.getRemark(), "");
                    flowInfo.setRemark(decryptRemark);
                }
            }
        } catch (Exception e) {
            // An exception partway through leaves the remaining flows still encrypted in the
            // returned list.
            TallyLog.logException(e);
        }
        return list;
    }

    /**
     * Decrypts and adds amounts in one pass without changing the flows. A null list or a
     * non-numeric amount raises an exception that is caught here, and the sum reached so far is
     * returned, which is zero for a null list.
     */
    private static BigDecimal sumFlowAmounts(List<TallyFlow> list) {
        // 需要解密
        BigDecimal sumAmount = BigDecimal.ZERO;
        String tempAmount = null;
        try {
            for (TallyFlow flowInfo : list) {
                if (!TallyUtil.isEmptyString(flowInfo.getAmount())) {

                    String decryptString = TallyUtil.decryptString(flowInfo.getAmount(), "0");
                    tempAmount = decryptString;
                    // new BigDecimal throws NumberFormatException for text that is not a number,
                    // which ends the loop.
                    sumAmount = sumAmount.add(new BigDecimal(tempAmount));
                }
            }
        } catch (Exception e) {
            TallyLog.logException(e);
        }
        return sumAmount;
    }

    @Override
    public final List<SystemCategory> getSystemCategories(String tallyClass) throws SQLException {
        // System categories are not filtered by user. An empty tallyClass returns every row,
        // including ones with no uuid or with any status.
        QueryBuilder<SystemCategory, Integer> builder = getSystemCategoryDao().queryBuilder();
        if (!TallyUtil.isEmptyString(tallyClass)) {
            builder.where().eq("tallyClass", tallyClass)
            .and()
            .eq("status", TallyConst.STATUS.NORMAL)
            .and()
            .isNotNull("uuid");
        }
        // Ascending priority order is what callers receive.
        builder.orderBy("priority", true);
        List<SystemCategory> query = builder.query();

        return query;
    }

    @Override
    public final List<TallyFlow> getMonthFlowsByAccount(long dateTime, String accountUuid) throws SQLException {
        Date date = new Date(dateTime);

        long monthBegin = Date.UTC(date.getYear(), date.getMonth(), 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset();
        long monthEnd = Date.UTC(date.getYear(), date.getMonth() + 1, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset() - 1;

        QueryBuilder<TallyFlow, Integer> builder = getFlowDao().queryBuilder();
        // Two three-part AND groups are added to one Where, and or(2) joins the last two clauses.
        // The result is "this user and this month and account is the receiver" OR "this user and
        // this month and account is the payer". A transfer between two accounts therefore appears
        // for both of them.
        Where<TallyFlow, Integer> where = builder.where();
        where.eq("userId", getUserId5()).and()
                .between("gmtDate", monthBegin, monthEnd).and()
                .eq("inAccountUuid", accountUuid);

        where.eq("userId", getUserId5()).and()
                .between("gmtDate", monthBegin, monthEnd).and()
                .eq("outAccountUuid", accountUuid);

        where.or(2);
        builder.orderBy("gmtDate", false);
        List<TallyFlow> list = builder.query(); // 查询的时候已排序
        // Decrypted in place, newest first.
        List<TallyFlow> decryptFlows = decryptFlows(list);
        return decryptFlows;
    }

    @Override
    public final boolean insertChangeLog(ChangeLog changeLog) throws SQLException {
        // Inserts without a duplicate check; updateChangeLog relies on the uuid to find the row
        // later.
        int ret = getChangeLogDao().create(changeLog);
        return ret > 0;
    }

    @Override
    public final List<TallyFlow> getMonthFlowsByCategory(long dateTime, String categoryUuid, String tallyClass) throws SQLException {
        Date date = new Date(dateTime);

        long monthBegin = Date.UTC(date.getYear(), date.getMonth(), 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset();
        long monthEnd = Date.UTC(date.getYear(), date.getMonth() + 1, 1, 0, 0, 0) - TimeZone.getDefault().getRawOffset() - 1;

        QueryBuilder<TallyFlow, Integer> builder = getFlowDao().queryBuilder();

        // All four conditions must match, and the amount and remark are decrypted before return.
        builder.where().eq("userId", getUserId5()).and()
                .between("gmtDate", monthBegin, monthEnd).and()
                .eq("tallyClass", tallyClass).and()
                .eq("categoryUuid", categoryUuid);

        builder.orderBy("gmtDate", false);
        List<TallyFlow> list = builder.query(); // 查询的时候已排序
        List<TallyFlow> decryptFlows = decryptFlows(list);
        return decryptFlows;
    }

    /**
     * Public, unlike the other Dao getters, with the same lazy caching on the helper and this
     * instance.
     */
    public final Dao<ChangeLog, Integer> getChangeLogDao() throws SQLException {
        if (changeLogDao == null) {
            TallyDataBaseHelper dbHelper = getDbHelper();
            if (null == dbHelper.changeLogDao)
                dbHelper.changeLogDao = dbHelper.getDao(ChangeLog.class);
            changeLogDao = dbHelper.changeLogDao;
        }
        return changeLogDao;
    }

    public final List<TallyVersion> getVersions() throws SQLException {
        QueryBuilder<TallyVersion, Integer> builder = getVersionDao().queryBuilder();
        // Returns the current user's versions plus every GLOBAL record. A GLOBAL record stored
        // with this user's id appears only once.
        builder.where().eq("userId", getUserId5())
                .or()
                .eq("changeType",
                        TallyConst.ChangeType.GLOBAL);

        return builder.query();
    }

    /**
     * Same lazy caching as the other Dao getters.
     */
    private Dao<TallyVersion, Integer> getVersionDao() throws SQLException {
        if (versionDao == null) {
            TallyDataBaseHelper dbHelper = getDbHelper();
            if (null == dbHelper.tallyVersionDao)
                dbHelper.tallyVersionDao = dbHelper.getDao(TallyVersion.class);
            versionDao = dbHelper.tallyVersionDao;
        }
        return versionDao;
    }

    /**
     * Decrypts balances in place and returns the same list. Empty balance fields are left
     * unchanged rather than set to zero.
     */
    private static List<AccountInfo> decryptAccounts(List<AccountInfo> list) {
        if (!TallyUtil.isListEmpty(list)) {
            for (AccountInfo account : list) {
                if (!TallyUtil.isEmptyString(account.getBalance())) {
                    String encryptBalance = TallyUtil.decryptString(account.getBalance(), "0");
                    account.setBalance(encryptBalance);
                }
                if (!TallyUtil.isEmptyString(account.getOtherBalance())) {
                    String encryptOtherBalance = TallyUtil.decryptString(
                            account.getOtherBalance(), "0");
                    account.setOtherBalance(encryptOtherBalance);
                }
            }
        }
        return list;
    }

    /**
     * static synchronized shares the class monitor with getDbHelper. dbHelper is cleared only when
     * close succeeds, so if close throws, the old helper stays in use.
     */
    public static synchronized void closeDbHelper() {
        if (dbHelper != null) {
            try {
                dbHelper.close();
                dbHelper = null;
            } catch (Exception e) {
                TallyLog.logException(e);
            }
        }
    }

    /**
     * The only way to get an instance; the application context is used so the helper does not hold
     * on to a short-lived Context.
     */
    public static TallyDaoImpl create2(){
    	return new TallyDaoImpl(AlipayApplication.getInstance().getApplicationContext());
    }

    private TallyDaoImpl(Context context) {
        this.context = context;
    }

	/**
	 * Checks flows of every user for the category. A SQLException is logged and the method returns
	 * true, so a database failure reports the category as unused.
	 */
	public final boolean isCategoryUnused(String categoryUuid) {
		boolean unused = true;
		try {
			QueryBuilder<TallyFlow, Integer> builder = getFlowDao().queryBuilder();
			List<TallyFlow> list = builder.where().eq("categoryUuid", categoryUuid).query();
			// Only emptiness matters, so the loaded rows are dropped right away.
			if (!list.isEmpty()) {
				list.clear();
				unused = false;
			}
		} catch (SQLException e) {
			TallyLog.logException(e);
		}
		return unused;
	}
}
