/*
 * Keeps one encrypted ORMLite database per signed-in user, holding favorite rows (MyCollectionVO)
 * and a version record per table (VersionCodeSer), and registers the favorites table with the
 * global search service. getInstance replaces the shared instance whenever the user id changes,
 * closing the old one first; the static dbName it sets is read by the constructor and by the
 * create, open and close hooks. The list queries used for display drop rows whose ctrlType is the
 * delete mark, while the sync queries select rows by ctrlType, isLoc and isNeedUpload. Database
 * errors are caught and turned into null, false or -1.
 */
package com.alipay.android.phone.personalapp.favorite.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.globalsearch.api.GlobalSearchService;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.SecurityCacheUtil;
import com.alipay.android.phone.personalapp.favorite.bury.BuryPoint;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库ORM基类
 */
public class DBHelperManager extends EncryptOrmliteSqliteOpenHelper {

    /**
     * 数据库版本
     */
	private static final int DATABASE_VERSION = 5;
	
	/**
	 * Shared instance for the current user; getInstance replaces it when the user id changes.
	 */
	static DBHelperManager instance;
	
	/**
	 * User id the shared instance was opened for, compared with the current id on every
	 * getInstance call.
	 */
	static String currentSessionId;
	
	/**
	 * Database file name for the current user, e.g. user id 2088 gives favorite2088.db; it must be
	 * set before construction because the super constructor reads it.
	 */
	static String dbName;

	/**
	 * 全局搜索服务 
	 */
	final GlobalSearchService globalSearchService;
	
	/**
	 * 获取用于操作数据库的实例<br>根据UserID，不同用户实例不同。
	 * 
	 * @param context
	 * @see Context
	 * @return {@link DBHelperManager}
	 */
	public static DBHelperManager getInstance(Context context) {
		final String UserID = SecurityCacheUtil.getCurrentUserId();
		// With an empty user id nothing is opened or closed, and the previous instance, or null if
		// none exists yet, is returned.
		if (!TextUtils.isEmpty(UserID)) {
			if (instance == null || !TextUtils.equals(currentSessionId, UserID)) {
				// The old instance is closed before dbName is overwritten, so its close() unhooks
				// the search index under the old file name.
				if (instance != null) {
					instance.close();
				}
				
				dbName = String.format("favorite%s.db", UserID);
				instance = new DBHelperManager(context, UserID);
				currentSessionId = UserID;
			}
		}
		
		return instance;
	}

	/**
	 * 私有构造函数
	 * 
	 * @see Context
	 */
	private DBHelperManager(Context context, String userId) {
		super(context, dbName, null, DATABASE_VERSION, userId);
		// A missing search service is reported with code 101, and every later search hook in this
		// class is skipped by its null check.
		this.globalSearchService = (GlobalSearchService) AlipayUtils.getExtService(GlobalSearchService.class);
		if (null == globalSearchService) {
			BuryPoint.SearchBuryPoint.reportSearchEvent("101");
		}
		
		try {
			//如果数据库没有创建过，则预先创建表
			TableUtils.createTableIfNotExists(connectionSource, MyCollectionVO.class);
			TableUtils.createTableIfNotExists(connectionSource, VersionCodeSer.class);

			// Index registration runs on a background thread after the tables exist; it indexes
			// MyCollectionVO keyed by objId over the user name, title, content and source columns.
			BackgroundExecutor.execute(new Runnable() {
				
				@Override
				public void run() {
					if (null != globalSearchService) {
						String TABLE_NAME = "MyCollectionVO";
						String KEY_FIELD = "objId";
						List<String> fields = new ArrayList<String>();
						fields.add("objUserName");
						fields.add("objTitle"); //标题搜索
						fields.add("objContent");
						fields.add("objSource");
						globalSearchService.addTableIndex("favorite", dbName, TABLE_NAME, KEY_FIELD, fields, null);
					}
				}
			});
		} catch (SQLException e) {
			LogCatLog.d("favorite", e.getMessage());
		}
	}
	
	/**
	 * 获得当前缓存的版本号<br>如果未曾缓存过，则返回-1
	 * 
	 * @return versionCode
	 */
	public final int getVersionCode() {
		// The version record is looked up by its fixed key, so there is one row per table name.
		VersionCodeSer vers = new VersionCodeSer();
		vers.tableName = VersionCodeSer.OneKey;
		
		try {
			VersionCodeSer vc = getDao(VersionCodeSer.class).queryForSameId(vers);
			
			// -1 means no version has been saved yet; a database error also yields -1.
			return vc == null ? -1 : vc.versionCode; 
		} catch (SQLException e) {
		}
		return -1;
	}
	
	/**
	 * 获取数据库中的数据
	 * 以objId为序号查询收藏元素数据
	 * 
	 * @return {@link MyCollectionVO}
	 */
	public final MyCollectionVO getById(String objId) {
		if (!TextUtils.isEmpty(objId)) {
			try {
				// objId is the id column, so at most one row matches; delete-marked rows are
				// returned as well, and an empty id returns null without a query.
				List<MyCollectionVO> mcvs = getDao(MyCollectionVO.class).queryBuilder().where().eq("objId", objId).query();
				return mcvs != null && mcvs.size() > 0 ? mcvs.get(0) : null;
			} catch (SQLException ex) {
			}
		}

		return null;
	}

    /**
     * 通过搜索结果进行查询
     * <pre>
     *　查询objId包含在搜索结果中的收藏，不返回标记为删除的数据
     *            </pre>
     *
     * @param result
     * @see {@link IndexResult}
     * @return {@link List}
     */
    public final List<MyCollectionVO> queryByIndexResult(IndexResult result) {
        try {
            // The search result supplies the table, key column and row id list; e.g. a row id
            // string of 3,7 gives "... where key in (3,7)". The objId values of those rows then
            // feed a second ORM query.
            String temp = "select * from " + result.getTableName()
                    + " where " + result.getKeyField() + " in (" + result.getRowId()
                    + ")";
            Cursor cursor = getWritableDatabase().rawQuery(temp, null);
            List<String> objIdList = new ArrayList<String>();
            while (cursor != null && cursor.moveToNext()) {
                objIdList.add(cursor.getString(cursor.getColumnIndex("objId")));
            }
            // No matching ids gives null rather than an empty list; the second query drops
            // delete-marked rows and puts the most recently modified first.
            if (!objIdList.isEmpty()) {
                QueryBuilder<MyCollectionVO, ?> builder = getDao(
                        MyCollectionVO.class).queryBuilder();
                builder.orderBy("gmtModifiedDate", false).where()
                        .in("objId", objIdList).and().not().eq("ctrlType", MyCollectionVO.delCtrl);
                return builder.query();
            }
        } catch (SQLException ex) {
        }
        return null;
    }

	/**
	 * 根据收藏类型获取数据
	 * 查询满足[objType]的收藏数据，不返回标记为删除的数据。
	 *
	 * @param objType
	 * @param excludePT
	 * @return {@link List} 查询成功 {@link List}<!/br> 查询失败 null
	 */
	public final List<MyCollectionVO> queryByType(String objType, boolean excludePT) {
		// With excludePT set, these six types return null without touching the database;
		// queryAllSorted excludes the same six.
		if (excludePT && (TextUtils.equals(objType, "AUDIO") || TextUtils.equals(objType, "BORROW") || TextUtils.equals(objType, "PT")
	                || TextUtils.equals(objType, "AA") || TextUtils.equals(objType, "AR") || TextUtils.equals(objType, "SOS"))) {
		    return null;
		}

		try {
			QueryBuilder<MyCollectionVO, ?> builder = getDao(MyCollectionVO.class).queryBuilder();
			// VIDEO also pulls in SIGHT rows, so a query for VIDEO returns rows of either type
			// that are not delete-marked.
			if (TextUtils.equals(objType, "VIDEO")) {
				builder.where().in("type", "VIDEO", "SIGHT").and().not().eq("ctrlType", MyCollectionVO.delCtrl);
			} else {
				builder.where().eq("type", objType).and().not().eq("ctrlType", MyCollectionVO.delCtrl);
			}
			return builder.query();
		} catch (SQLException e) {

		}
		return null;
	}

	/**
	 * 获取数据库中排序后的数据
	 * 在[gmtModifiedDate]列降序, 即时间倒序查询数据，不返回标记为删除的数据。
	 * 
	 * @return {@link List}<!/br> 出错返回null
	 */
	public final List<MyCollectionVO> queryAllSorted(boolean excludePt) {
		try {
		    QueryBuilder<MyCollectionVO, ?> builder = getDao(MyCollectionVO.class).queryBuilder();
			if (excludePt) {
			    // The chained not-equals remove the same six types that queryByType refuses under
			    // excludePT, plus delete-marked rows.
			    builder.orderBy("gmtModifiedDate", false).where().not().eq("ctrlType", MyCollectionVO.delCtrl)
                        .and().not().eq("type", "AUDIO").and().not().eq("type", "BORROW").and().not().eq("type", "PT")
                        .and().not().eq("type", "AA").and().not().eq("type", "AR").and().not().eq("type", "SOS");
			} else {
			    builder.orderBy("gmtModifiedDate", false).where().not().eq("ctrlType", MyCollectionVO.delCtrl);
			}
			return builder.query();
		} catch (SQLException e) {

		} 
		return null;
	}

	/**
	 * 保存收藏的版本号
	 * 先查询是否已保存，有则更新，无则添加。出现数据库错误则操作失败
	 * 
	 * @param versionCode 版本号
	 * @return 保存成功 true <br>保存失败 false
	 */
	public final boolean saveVersionCode(int versionCode) {
		VersionCodeSer vers = new VersionCodeSer();
		vers.tableName = VersionCodeSer.OneKey;

		try {
			Dao<VersionCodeSer, String> dao = getDao(VersionCodeSer.class);

			// Upsert: the existing record for the key is updated, otherwise a new one is created;
			// success means exactly one row was written.
			VersionCodeSer vcs = dao.queryForSameId(vers);

			if (vcs != null) {
				vcs.versionCode = versionCode;
				int i = dao.update(vcs);
				return i == 1;
			} else {
				vers.versionCode = versionCode;
				int i = dao.create(vers);
				return i == 1;
			}

		} catch (SQLException e) {
			return false;
		}

	}

	/**
	 * 插入收藏数据
	 * <p>
	 * 插入指定的收藏数据<br>操作失败则返回false
	 * </p>
	 * 
	 * @param element
	 *            {@link MyCollectionVO }
	 * @return 插入成功 true <br> 操作失败 false
	 */
	public final boolean insertItem(MyCollectionVO element) {
		boolean returnValue = false;
		if (element != null) {
			try {
				// Success needs exactly one created row; any SQLException, such as one caused by
				// an objId that already exists, yields false.
				if (getDao(MyCollectionVO.class).create(element) == 1) {
					returnValue = true;
				}
			} catch (SQLException e) {
				returnValue = false;
			}
		}
		return returnValue;
	}

	/**
	 * 重置本地状态
	 * <p>将objId在[objids]中的收藏元素更新为正常、非本地状态</p>
	 */
	public final boolean resetSyncState(List<String> objids) {
		boolean r = true;
	    // An empty list does nothing and returns true.
	    if (!(objids.isEmpty())) {
	        try {
	            UpdateBuilder<MyCollectionVO, ?> updateBuilder = getDao(MyCollectionVO.class).updateBuilder();
	            updateBuilder.where().in("objId", objids);
	            // All matching rows become non-local with the normal mark in a single UPDATE,
	            // whatever ctrlType they had before.
	            updateBuilder.updateColumnValue("isLoc", false);
	            updateBuilder.updateColumnValue("ctrlType", MyCollectionVO.normalCtrl);
	            updateBuilder.update();
	        } catch (SQLException ex) {
	            r = false;
	        }
	    }
	    
	    return r;
	}

	/**
	 * 查询与[element]objId相同的对象数据
	 * <p>
	 * 查询成功返回 与[element]的objId相同的对象数据；查询失败 返回null 
	 * </p>
	 * 
	 * @param element
	 *            {@link MyCollectionVO }
	 * @return {@link MyCollectionVO} <br> 操作失败null
	 */
	public final MyCollectionVO findSameId(MyCollectionVO element) {

		try {
			// The lookup uses the element's objId as primary key; a null element gives null.
			return element == null ? null : getDao(MyCollectionVO.class).queryForSameId(element);
		} catch (SQLException e) {
		}
		return null;
	}

	/**
	 * 获取数据库中的所有的数据
	 * @return {@link List}<!/br> 出错返回null
	 */
	public final List<MyCollectionVO> queryAllItems() {
		try {
			return getDao(MyCollectionVO.class).queryForAll();
		} catch (SQLException ex) {
		}

		return null;
	}

	/**
	 * 查询需要删除的本地数据
	 * <p>
	 * 查找满足「删除」「本地」条件的数据
	 * </p>
	 * 
	 * @return {@link List} 查询成功<!/br> 出错返回null
	 */
	public final List<MyCollectionVO> queryDeletedLocal() {
		try {
			QueryBuilder<MyCollectionVO, ?> builder = getDao(MyCollectionVO.class).queryBuilder();
			// Selects rows that are both delete-marked and local.
			builder.where().eq("ctrlType", MyCollectionVO.delCtrl).and().eq("isLoc", true);

			return builder.query();
		} catch (SQLException ex) {
		}

		return null;
	}

	/**
	 * 更新数据库内容
	 * 
	 * @param element
	 *            {@link MyCollectionVO}
	 * @return 更新成功 true <br>
	 *         更新失败 false
	 */
	public final boolean updateItem(MyCollectionVO element) {
		if (element != null) {
			try {
				// Returns true as soon as the update call finishes without an exception, whatever
				// the affected row count.
				getDao(MyCollectionVO.class).update(element);

				return true;
			} catch (SQLException ex) {
				LogCatLog.e("FavoriteDbHelper", "updateItem: " + ex.getMessage() + "; ", ex);
			}

		}
		
		return false;
	}

	@Override
    public void close() {
		// The search hook is released after the database closes, using the dbName that getInstance
		// has not yet replaced.
		super.close();
		
		if (null != globalSearchService) {
			globalSearchService.closeDbHook(dbName);
		}
	}

	/**
	 * 查询需要修改的本地数据
	 * <p>
	 * 查找满足「修改」「无需上传」「本地」条件的数据
	 * </p>
	 * 
	 * @return {@link List} 查询成功<!/br> 出错返回null
	 */
	public final List<MyCollectionVO> queryModifiedPending() {
		try {
			QueryBuilder<MyCollectionVO, ?> builder = getDao(MyCollectionVO.class).queryBuilder();
			// Local modifications with isNeedUpload false; queryAddedPending applies the same
			// flags with the add mark.
			builder.where().eq("ctrlType", MyCollectionVO.modifyCtrl).and().eq("isLoc", true).and().eq("isNeedUpload", false);

			return builder.query();
		} catch (SQLException ex) {
		}

		return null;
	}

	/**
	 * 数据库删除数据
	 * 
	 * @param element
	 *            {@link MyCollectionVO }
	 * @return 删除成功 true <br>
	 *         删除失败 false
	 */
	public final boolean deleteItem(MyCollectionVO element) {
		if (element != null) {
			try {
				// True only when exactly one row with this id was removed.
				if (getDao(MyCollectionVO.class).delete(element) == 1) {
					return true;
				}
			} catch (SQLException e) {
			}
		}
		
		return false;
	}

	/**
	 * 查询需要新增的本地数据
	 * <p>
	 * 查找满足「新增」「无需上传」「本地」条件的数据
	 * </p>
	 * 
	 * @return {@link List}<!/br> 出错返回null
	 */
	public final List<MyCollectionVO> queryAddedPending() {
		try {
			QueryBuilder<MyCollectionVO, ?> builder = getDao(MyCollectionVO.class).queryBuilder();
			builder.where().eq("ctrlType", MyCollectionVO.addCtrl).and().eq("isLoc", true).and().eq("isNeedUpload", false);

			return builder.query();
		} catch (SQLException ex) {
		}

		return null;
	}

	/**
	 * 查询需要上传的本地数据
	 * <p>
	 * 查找满足「需要上传」「本地」条件的数据
	 * </p>
	 * 
	 * @return {@link List} 查询成功<!/br> 查询失败 null
	 */
	public final List<MyCollectionVO> queryNeedUpload() {
		try {
			QueryBuilder<MyCollectionVO, ?> builder = getDao(MyCollectionVO.class).queryBuilder();
			// Rows are chosen by the two flags alone, whatever ctrlType they carry.
			builder.where().eq("isLoc", true).and().eq("isNeedUpload", true);

			return builder.query();
		} catch (SQLException ex) {
		}

		return null;
	}

    @Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Runs when the database file is first created: the raw handle and absolute path let the
		// search service attach to this database.
		int sqliteHandler = database.getSqliteHandler();
		String path = AlipayApplication.getInstance().getApplicationContext().getDatabasePath(dbName).getPath();
		if (null != globalSearchService) {
			globalSearchService.init(path, dbName, sqliteHandler);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase database) {
		// Runs on every open and hooks the search service to the opened database under dbName.
		if (null != globalSearchService) {
			globalSearchService.hookDB(database.getPath(), dbName, database.getSqliteHandler());	
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Any version change drops the favorites table, ignoring a missing table, then re-runs the
		// search init in onCreate; the VersionCodeSer table is left as it is.
		if (newVersion != oldVersion) {
			try {	
				TableUtils.dropTable(connectionSource, MyCollectionVO.class, true);
				onCreate(database, connectionSource);
			} catch (Exception e) {
				LogCatLog.d("favorite", e.getMessage());
			}
		}
	}
}
