/*
 * Stores, lists and removes a user's unsubscribe records in the SubscribeInfo table through one
 * shared instance that is created on first use. createUnSubscribeList copies each
 * UnSubscribeRecord into a SubscribeInfo row and writes the whole list in one ORMLite batch. The
 * delete and query methods filter on the userId column. Queries return their rows through
 * UnSubscribeConverter as UnSubscribeRecord objects.
 */
package com.alipay.android.phone.messageboxstatic.biz.dao;

import com.alipay.android.phone.messageboxstatic.api.model.UnSubscribeRecord;
import com.alipay.android.phone.messageboxstatic.biz.db.DbDao;
import com.alipay.android.phone.messageboxstatic.biz.db.SubscribeInfo;
import com.alipay.messagebox.encrypt.UnSubscribeConverter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 
 * @Description 消息中心的退订列表
 * 
 */
public class SubscribeDao extends DbDao {
	private static SubscribeDao instance;
	private static final String TAG = "SubscribeDao";
	protected static final Object M_LOCK = new Object();

	private SubscribeDao() {
	}

	/**
	 * Returns the shared instance and creates it on the first call.
	 */
	public static SubscribeDao getDao() {
		if (null == instance) {
			instance = new SubscribeDao();
		}
		return instance;
	}

	/**
	 * Returns true once the batch finishes and false when anything thrown from it is caught and
	 * logged. A null list throws inside the callable and yields false. The dao is fetched with
	 * getDbDao(null), so no userId is used to pick it.
	 */
	public boolean createUnSubscribeList(final List<UnSubscribeRecord> recordList) {
		try {
			Callable<List<SubscribeInfo>> callable = new Callable<List<SubscribeInfo>>() {
				@Override
				public List<SubscribeInfo> call() {
					for (UnSubscribeRecord record : recordList) {
						SubscribeInfo info = null;
						if (null != record) {
							// Only id, serviceCode, bizName and userId are copied into the row.
							info = new SubscribeInfo();
							info.id = record.id;
							info.serviceCode = record.serviceCode;
							info.bizName = record.bizName;
							info.userId = record.userId;
						}
						SubscribeDao.this.getDbDao(null).createOrUpdate(info);
					}
					return null;
				}
			};
			getDbDao(null).callBatchTasks(callable);
		} catch (Exception e) {
			LogCatLog.e(TAG, e);
			return false;
		}
		return true;
	}

	/**
	 * Returns the number of rows deleted for userId; on SQLException it logs and returns 0.
	 */
	public int deleteAllSubscribe(String userId) {
		int size = 0;
		try {
			DeleteBuilder<SubscribeInfo, Integer> builder = getDbDao(userId).deleteBuilder();
			builder.where().eq("userId", userId);
			size = builder.delete();
			LogCatUtil.info(TAG, "deleteAllSubscribe：size=" + size);
		} catch (SQLException e) {
			LogCatLog.e(TAG, e);
		}
		return size;
	}

	/**
	 * Both conditions must match, so rows of other users that share the serviceCode stay.
	 */
	public int deleteUnSubscribeByServiceCode(String serviceCode, String userId) {
		int size = 0;
		try {
			DeleteBuilder<SubscribeInfo, Integer> builder = getDbDao(userId).deleteBuilder();
			builder.where().eq("userId", userId).and().eq("serviceCode", serviceCode);
			size = builder.delete();
			LogCatUtil.info(TAG, "deleteUnSubscribeByServiceCode：size=" + size);
		} catch (SQLException e) {
			LogCatLog.e(TAG, e);
		}
		return size;
	}

	@Override
	protected Class getTableClass() {
		return SubscribeInfo.class;
	}

	/**
	 * On SQLException the empty list created above is still converted, so the caller gets the
	 * converter's result for no rows rather than an exception.
	 */
	public List<UnSubscribeRecord> queryUnSubscribeList(String userId) {
		List<SubscribeInfo> cacheList = new ArrayList<SubscribeInfo>();
		try {
			cacheList = getDbDao(userId).queryBuilder().where().eq("userId", userId).query();
			LogCatUtil.info(TAG, "queryUnSubscribeList：size=" + (cacheList != null ? cacheList.size() : 0));
		} catch (SQLException e) {
			LogCatLog.e(TAG, e);
		}
		return UnSubscribeConverter.toUnSubscribeRecords(cacheList);
	}
}
