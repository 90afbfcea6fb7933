/*
 * Removes acknowledged change logs: the payload is a list of change-log uuids and writeChanges
 * deletes each one. An empty list deletes nothing, and the end hook sends no notification.
 */
package com.alipay.android.phone.wealth.tally.command;

import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.util.TallyLog;

import java.util.Iterator;
import java.util.List;

/**
 * 更新操作完成后,用于确认操作的Command
 *
 */
public class ConfirmCommand extends TransactionCommand {
	
	/**
	 * 空实现
	 */
    @Override
    public final void onTransactionEnd() {
        // do nothing here.
    }

    /**
     * 根据payload中的uuid删除ChangeLog记录
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void writeChanges(TallyDao tallyDao) throws java.sql.SQLException {
        // A null payload throws NullPointerException at iterator().
        List<String> uuids = (List<String>) this.payload;
        Iterator<String> iterator = uuids.iterator();
        while (iterator.hasNext()) {
            String uuid = iterator.next();
            TallyLog.logDebug("confirm:"+uuids);
            tallyDao.deleteChangeLog(uuid);
        }
    }
}
