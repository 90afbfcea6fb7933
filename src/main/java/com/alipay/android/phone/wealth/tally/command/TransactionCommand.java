/*
 * A template for commands that must write inside one database transaction. execute opens a write
 * transaction and calls writeChanges. It marks the transaction successful only if writeChanges
 * returns normally. It then ends the transaction and calls onTransactionEnd. Failures are logged
 * and never rethrown.
 */
package com.alipay.android.phone.wealth.tally.command;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.util.TallyLog;

/**
 * 需要数据库事务的命令基类
 * 
 */
abstract class TransactionCommand extends Command {

	@Override
	public void execute(Context context) {
		TallyDaoImpl dao = TallyDaoImpl.create2();
		SQLiteDatabase db = null;
		try {
			db = dao.getDbHelper().getWritableDatabase();
			// 开启事务
			db.beginTransaction();
			// 写数据
			writeChanges(dao);
			// 标记事务成功
			db.setTransactionSuccessful();
		} catch (Exception e) {
			TallyLog.logException(e);
		} catch (Throwable e) {
			// Catching Throwable also catches Errors, so no failure from writeChanges reaches the
			// caller of execute.
			TallyLog.logException(e);
		} finally {
			// 关闭事务
			try {
				// db stays null if getting the database failed; endTransaction is then skipped,
				// but onTransactionEnd still runs.
				if (db != null)
					db.endTransaction();
				// 关闭事务后，根据其需求完成后序业务操作
				onTransactionEnd();
			} catch (Exception e) {
				// If endTransaction throws, onTransactionEnd is skipped, because both share this
				// try block.
				TallyLog.logException(e);
			}

		}
	}

	/**
	 * 写数据给Dao
	 * 
	 * @param dao
	 */
	public abstract void writeChanges(TallyDao dao) throws java.sql.SQLException;

	/**
	 * 事务结束，在finally中执行
	 */
	public abstract void onTransactionEnd();
}
