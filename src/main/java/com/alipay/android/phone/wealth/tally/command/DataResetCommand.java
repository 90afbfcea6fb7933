/*
 * Wipes the local tally store. writeChanges clears the account, change log, system category, flow,
 * version and user category tables, and onTransactionEnd then broadcasts a RESET change.
 */
package com.alipay.android.phone.wealth.tally.command;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.ChangeLog;
import com.alipay.android.phone.wealth.tally.bean.SystemCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.TallyVersion;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;

/**
 * 数据重置的command类
 *
 */
public class DataResetCommand extends TransactionCommand {

	/**
	 * 清理完DB后通知数据重置
	 */
    @Override
    public final void onTransactionEnd() {
        TallyCommandService.getInstance().notifyStringChange(TallyConst.ChangeType.RESET, null, "");
    }
    
    /**
     * 清理数据库的DB，Transaction落地实现
     */
    @Override
    public final void writeChanges(TallyDao tallyDao) throws java.sql.SQLException {
        tallyDao.clearTable(AccountInfo.class);
        // Clearing the change log drops any local edits not yet committed to the server.
        tallyDao.clearTable(ChangeLog.class);
        tallyDao.clearTable(SystemCategory.class);
        tallyDao.clearTable(TallyFlow.class);
        // Clearing versions as well means the next exchange starts without stored client or server
        // versions.
        tallyDao.clearTable(TallyVersion.class);
        tallyDao.clearTable(UserCategory.class);
    }
}
