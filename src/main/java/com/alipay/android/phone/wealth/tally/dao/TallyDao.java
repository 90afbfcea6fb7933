package com.alipay.android.phone.wealth.tally.dao;

import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.ChangeLog;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.bean.SystemCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.TallyVersion;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.android.phone.wealth.tally.db.TallyDataBaseHelper;
import com.j256.ormlite.dao.Dao;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

/**
 * The tally module's local store: accounts, categories, flows, change logs and versions of the
 * signed-in user. TallyDaoImpl keeps them in the tally database.
 */
public interface TallyDao {

    BigDecimal getMonthAmount(long dateTime, String tallyClass) throws SQLException;

    boolean hasUserCategory(String uuid) throws SQLException;

    void deleteAccount(String accountUuid) throws SQLException;

    void clearTable(Class<?> clazz) throws SQLException;

    List<MonthStatistic> getMonthStatistics(long dateTime) throws SQLException;

    String getUserId5();

    boolean insertVersion(TallyVersion authVersion) throws SQLException;

    List<AccountInfo> getAccountsByType(String accountType, String state) throws SQLException;

    void deleteUserCategory(String categoryUuid) throws SQLException;

    boolean insertSystemCategory(SystemCategory systemCategory) throws SQLException;

    List<AccountInfo> getAllAccounts() throws SQLException;

    List<TallyFlow> getMonthFlows(long nTime) throws SQLException;

    boolean insertAccount(AccountInfo account) throws SQLException;

    boolean updateAccount(AccountInfo account) throws SQLException;

    void deleteChangeLog(String flowUuid) throws SQLException;

    boolean updateFlow(TallyFlow tallyFlowInfo) throws SQLException;

    boolean insertFlow(TallyFlow tallyFlowInfo) throws SQLException;

    boolean updateSystemCategory(SystemCategory systemCategory) throws SQLException;

    void deleteFlow(String flowUuid) throws SQLException;

    boolean hasVersion(TallyVersion version) throws SQLException;

    boolean insertUserCategory(UserCategory category) throws SQLException;

    boolean updateUserCategory(UserCategory category) throws SQLException;

    BigDecimal getLastMonthAmount(long dateTime, String tallyClass) throws SQLException;

    boolean updateVersion(TallyVersion authVersion) throws SQLException;

    boolean hasAccount(String uuid) throws SQLException;

    void deleteSystemCategory(String uuid) throws SQLException;

    List<UserCategory> getUserCategories(String tallyClass) throws SQLException;

    boolean hasSystemCategory(String uuid) throws SQLException;

    List<MonthStatistic> getMonthCategoryStatistics(long dateTime, String tallyClass) throws SQLException;

    List<SystemCategory> getSystemCategories(String tallyClass) throws SQLException;

    List<TallyFlow> getMonthFlowsByAccount(long dateTime, String accountUuid) throws SQLException;

    boolean insertChangeLog(ChangeLog changeLog) throws SQLException;

    List<TallyFlow> getMonthFlowsByCategory(long dateTime, String categoryUuid, String tallyClass) throws SQLException;
}
