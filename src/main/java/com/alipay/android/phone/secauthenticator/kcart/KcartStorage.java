/*
 * Persists named numeric variables, each with a value and a time, in a per-user ORMLite table
 * whose fields are marked for encryption. The constructor opens the per-user database through
 * KcartDBOpenHelper and fetches its DAO. load() reads every row into a map, and update() rewrites
 * a batch of rows in one transaction. Rows are created only when the table is created, one per key
 * of Constants.configMap, so update() changes existing rows and does not insert new names.
 */
package com.alipay.android.phone.secauthenticator.kcart;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class KcartStorage {
	private static final String TAG = "KcartStorage";
	private KcartDBOpenHelper helper;
	private Dao<Variable, Integer> variableDao;

	public KcartStorage(Context context, String userId) {
		helper = new KcartDBOpenHelper(context, userId);
		// May be null, because getVariableDao logs a failed lookup and returns null; load then
		// catches the resulting exception and returns null.
		variableDao = helper.getVariableDao();
	}

	/**
	 * A second call finds helper null and does nothing.
	 */
	public synchronized void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	/**
	 * Returns null, not an empty map, when the query fails. Rows whose name is null or empty are
	 * skipped.
	 */
	public synchronized Map<String, Constants.VariableValue> load() {
		List<Variable> variableList = null;
		try {
			variableList = variableDao.queryForAll();
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG,
					"[queryForAll] " + e.getMessage());
		}

		Map<String, Constants.VariableValue> newValues = null;
		if (variableList != null) {
			// ConcurrentHashMap rejects null keys and values, so the name is checked before each
			// put and the value is always a new VariableValue.
			newValues = new ConcurrentHashMap<String, Constants.VariableValue>();
			for (Variable variable : variableList) {
				if (!TextUtils.isEmpty(variable.name)) {
					newValues.put(variable.name, new Constants.VariableValue(variable.value, variable.time));

					// Only rows with a nonzero time are logged; rows seeded at table creation keep
					// time 0 until updated.
					if (variable.time != 0) {
						LoggerFactory.getTraceLogger().debug(TAG,
								variable.name + ": " + variable.value + " " + variable.time);
					}
				}
			}
		}

		return newValues;
	}

	/**
	 * A null list is ignored. All updates run in one transaction, so an exception from any row
	 * rolls back the whole batch and is only logged.
	 */
	public synchronized void update(final List<Pair<String, Constants.VariableValue>> variables) {
		if (variables != null) {
			try {
				TransactionManager.callInTransaction(helper.getConnectionSource(),
						new Callable<Void>() {
							@Override
							public Void call() throws Exception {
								for (Pair<String, Constants.VariableValue> variable : variables) {
									// Each pair becomes a Variable keyed by its name; a null
									// VariableValue would throw here and roll back the batch.
									variableDao.update(new Variable(variable.first, variable.second.getValue(), variable.second.getTime()));
								}
								return null;
							}
						});
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG,
						"[callInTransaction] " + e.getMessage());
			}
		}
	}

	@DatabaseTable(tableName = "variable")
	public static class Variable {
		@DatabaseField(id = true, index = true, encryption = true)
		public String name;

		@DatabaseField(encryption = true)
		public long time;

		@DatabaseField(encryption = true)
		public double value;

		/**
		 * ORMLite needs this no-argument constructor to build rows from query results; onCreate
		 * also uses it to seed rows with value 0 and time 0.
		 */
		public Variable() {
			name = null;
			time = 0;
			value = 0;
		}

		public Variable(String name, double value, long time) {
			this.name = name;
			this.value = value;
			this.time = time;
		}
	}

	public class KcartDBOpenHelper extends OrmLiteSqliteOpenHelper {
		private static final String DB_NAME = "kcart";
		private static final int DATABASE_VERSION = 1;
		private static final String DATABASE_NAME = "kcart%s.db";

		private Dao<Variable, Integer> variableDao;

		public KcartDBOpenHelper(Context context, String userId) {
			// The file name embeds the user id, e.g. user 42 gives kcart42.db, and a null userId
			// gives kcartnull.db.
			super(context, String.format(DATABASE_NAME, userId), null, DATABASE_VERSION);
		}

		@Override
		public void close() {
			super.close();
			// Clearing the cached DAO makes a later getVariableDao call fetch a fresh one.
			variableDao = null;
		}

		@Override
		protected void onConfigure(SQLiteDatabase paramSQLiteDatabase) {
		}

		@Override
		public void onCreate(SQLiteDatabase arg0, ConnectionSource connectionSource) {
			// Creates the table, then inserts one row per configMap key. A single Variable object
			// is reused, with only its name changed before each insert. Any failure is logged,
			// which can leave the table only partly seeded.
			try {
				TableUtils.createTable(connectionSource, Variable.class);

				Variable variable = new Variable();
				Dao<Variable, Integer> dao = getVariableDao();
				for (String name : Constants.configMap.keySet()) {
					variable.name = name;
					dao.create(variable);
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, "[onCreate] " + e.getMessage());
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		}

		public Dao<Variable, Integer> getVariableDao() {
			// Fetched lazily and cached; on failure it stays null and the next call tries again.
			if (variableDao == null) {
				try {
					variableDao = getDao(Variable.class);
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG, "[getDao] " + e.getMessage());
				}
			}
			return variableDao;
		}
	}
}
