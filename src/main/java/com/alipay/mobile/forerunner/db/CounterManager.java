/*
 * Accumulates event counts in a local table, keyed by event id and serialized extra parameters. On
 * commit, each stored row is written to the behaviour log and then deleted. addCount and commit
 * both queue work on one single-thread executor, so the tasks run one at a time in the order they
 * were submitted. Storage goes through CounterDataHelper's DAO.
 */
package com.alipay.mobile.forerunner.db;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.forerunner.db.info.CountInfo;
import com.alipay.mobile.forerunner.db.util.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CounterManager {

	private static final String TAG = "CounterManager";

	private Context mContext;

	private static CounterManager mDataHelper;

	private static ExecutorService singleThreadExecutor;

	public final static String countBizType = "";

	public CounterManager() {
		mContext = LoggerFactory.getLogContext().getApplicationContext();
		// Every construction replaces the static executor, but getInstance constructs the manager
		// at most once.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
	}

	public synchronized static CounterManager getInstance() {
		if (mDataHelper == null) {
			mDataHelper = new CounterManager();
		}
		return mDataHelper;
	}

	public void addCount(final String eventId, final int count, final HashMap<String, String> extParams) {
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				doAddCount(eventId, count, extParams);
			}
		});
	}

	final void doAddCount(String eventId, int count, HashMap<String, String> extParams) {
		Dao<CountInfo, String> dao = CounterDataHelper.getInstance(mContext).getCounterModelDao();

		// The serialized extra params are part of the match key, so the same event with different
		// params is counted in separate rows.
		String eventExt = LogUtils.extParam2Str(null, extParams).toString();
		List<CountInfo> results = null;
		try {
			QueryBuilder<CountInfo, String> builder = dao.queryBuilder();
			Where<CountInfo, String> where = builder.where();
			where.eq("eventId", eventId).and().eq("extParam", eventExt);
			// A failed query is logged and leaves results null, which falls through to inserting a
			// new row.
			results = where.query();
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}

		if (null == results || (null != results && results.isEmpty())) {
			// no data
			CountInfo info = new CountInfo();
			info.setEventId(eventId);
			info.setCount(count);
			// Empty serialized params are not set on the new row.
			if (!TextUtils.isEmpty(eventExt)) {
				info.setExtParam(eventExt);
			}

			try {
				dao.create(info);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
			}
		} else {
			CountInfo info = results.get(0);

			// Adds to the first matching row; for example, stored 3 plus count 2 becomes 5. Any
			// further rows that match are left unchanged.
			info.count += count;
			// update
			try {
				dao.update(info);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
			}
		}
	}

	public void commit() {
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Catching here keeps an exception from commit2log from escaping the executor
					// task.
					commit2log();
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().error(TAG, t);
				}

			}
		});
	}

	final void commit2log() {
		Dao<CountInfo, String> dao = CounterDataHelper.getInstance(mContext).getCounterModelDao();
		List<CountInfo> results = null;
		try {
			results = dao.queryForAll();
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		// A failed query or DAO lookup leaves nothing to commit, so the method only logs and
		// returns.
		if (null == results) {
			LoggerFactory.getTraceLogger().info(TAG, "results is null");
			return;
		}

		int size = results.size();
		LoggerFactory.getTraceLogger().info(TAG, "commit to log size = " + size);

		for (int i = 0; i < size; i++) {
			CountInfo info = results.get(i);
			Behavor behavor = new Behavor();
			behavor.setSeedID(info.getEventId());

			// The count is sent as a string in param1, and the serialized extra params in param2.
			behavor.setParam1(info.getCount() + "");
			behavor.setParam2(info.getExtParam());
			behavor.setBehaviourPro("forerunner");
			LoggerFactory.getBehavorLogger().event("count", behavor);
			// 删除
			try {
				// Each row is deleted after it is logged, so its count starts again from a new
				// row. A failed delete leaves the row to be logged again on the next commit.
				dao.delete(info);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
			}
		}
	}
}
