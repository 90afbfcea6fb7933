/*
 * Stores several kinds of small contact and chat records as DataRelation rows, each kind told
 * apart by a string mimeType and keyed mostly by the data1 and data2 columns. The constructor
 * opens a per-login helper and takes four DAOs from it: one for contact_relation and one each for
 * the media wall, burn-timer and recent-session-tip tables. Group nicknames, group roles, chat
 * backgrounds, profile query times and user grades share contact_relation, and the other kinds
 * each use their own table. Most writes are either update-then-insert upserts or
 * delete-then-insert replacements, some run through callBatchTasks, and many are followed by a
 * DataSetNotificationService change event. Search over group nicknames goes through
 * LocalSearchService, and its row ids are mapped back to member ids with a database query.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.feed.MediaListInfo;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.api.util.StringUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.PersonalMediaWall;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSessionTip;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * [管理Data表]<br>
 */
public class ContactDataRelationDaoOp implements DaoOpBase{
	
	/**
	 * Every method below, and every batch callable, first hands its arguments to PatchProxy.proxy
	 * together with this field. When the returned result is marked supported, that result is
	 * returned (or the void method simply returns) and the rest of the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * May be null when no helper could be obtained for the login. Then every DAO field stays null
	 * and checkIsGood reports false.
	 */
	private final ContactEncryptOrmliteHelper dbHelper;
	private final DataSetNotificationService notificationService;
	/**
	 * Read only by doSearchGroupNick, which queries the group-nickname index through it.
	 */
	private LocalSearchService localSearchService;
	/**
	 * Rows in contact_relation are told apart by mimeType: "3" group nicknames, "11" group roles,
	 * "4" chat backgrounds, "5" profile query times and "6" user grades.
	 */
	private Dao<DataRelation, Integer> contactDao;
	/**
	 * Holds mimeType "8" rows, with data1 the user and data2 the wall serialized as JSON.
	 */
	private Dao<DataRelation, Integer> wallDao;	//个人媒体墙关系表DAO
	/**
	 * Holds mimeType "7" timer rows, with data2 the message id, data3 the conversation id and
	 * data4 a long stored as a decimal string.
	 */
	private Dao<DataRelation, Integer> chatDao;	//聊天关系表DAO
	/**
	 * Holds mimeType "10" rows, with data1 the session id, data2 the icon, data3 the priority and
	 * data4 the expiry time in milliseconds, all as strings.
	 */
	private Dao<DataRelation, Integer> recentSessionDao;	//最近联系人小红点DAO

	/**
	 * The two service lookups and the three side-DAO initialisers run even when the helper is
	 * null. The initialisers then leave their DAOs null, so later calls on those DAOs fail inside
	 * their try blocks and are only logged.
	 */
	public ContactDataRelationDaoOp(String logininfo) {
		this.dbHelper = ContactEncryptOrmliteHelper.getInstance(logininfo);
		if(this.dbHelper != null) {
			contactDao = dbHelper.getDbDao(DataRelation.class, "contact_relation");
		}
		AlipayApplication ctx = AlipayApplication.getInstance();
		MicroApplicationContext microContext = ctx.getMicroApplicationContext();
		this.notificationService = (DataSetNotificationService) microContext.findServiceByInterface(DataSetNotificationService.class.getName());
		localSearchService = (LocalSearchService) microContext.findServiceByInterface(LocalSearchService.class.getName());
		
		initWallRelationDao();
		initChatRelationDao();
		initRecentSessionTipDao();
		
		// Logs the helper's user id, or a placeholder text when the database could not be opened.
		SocialLogger.info("cm", "ContactDataRelationDaoOp创建_userid=" + ((this.dbHelper != null) ? this.dbHelper.getUserIdFromDbHelper() : "数据库未打开"));
	}
	
	/**
	 * 初始化个人媒体墙关系表 DAO
	 */
	private void initWallRelationDao() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initWallRelationDao()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The null checks keep a DAO that is already set and skip creation without a helper. A
		// second call therefore never replaces the existing DAO.
		if (wallDao == null && this.dbHelper != null) {
			wallDao = dbHelper.getDbDao(DataRelation.class, "personal_wall_relation");
		}
	}
	
	/**
	 * 初始化聊天关系表 DAO
	 */
	private void initChatRelationDao() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initChatRelationDao()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Same guard as the wall DAO: the chat_relation DAO is fetched once, and only from a
		// non-null helper.
		if (chatDao == null && this.dbHelper != null) {
			chatDao = dbHelper.getDbDao(DataRelation.class, "chat_relation");
		}
	}
	
	/**
	 * 初始化最近联系人小红点DAO
	 */
	private void initRecentSessionTipDao() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initRecentSessionTipDao()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (recentSessionDao == null && this.dbHelper != null) {
			recentSessionDao = dbHelper.getDbDao(DataRelation.class, "recent_session_tip");
		}
	}

	/**
	 * Removes the nickname row of one member (data2 = mid) in one group (data1 = gid), then sends
	 * a change event on contact_relation with mimeType "3" and the group id. If the delete throws,
	 * the error is logged and no event is sent.
	 */
	public void deleteGroupNick(final String gid, final String mid) {
		if (PatchProxy.proxy(new Object[]{gid, mid}, this, changeQuickRedirect, false, "deleteGroupNick(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			DeleteBuilder<DataRelation, Integer> builder = contactDao.deleteBuilder();
			builder.where().eq("mimeType", "3").and()
				.eq("data1", gid).and()
				.eq("data2", mid);
			builder.delete();
			this.notificationService.notifyChange("contactsdb", "contact_relation", "3", gid, 0, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	/**
	 * Removes the role rows (mimeType "11") of every member id in the list within one group. It
	 * then notifies with mimeType "11" and the group id, using the same log-and-skip-event rule on
	 * failure.
	 */
	public void delGroupManagers(final String gid, final List<String> updateAddedList) {
		if (PatchProxy.proxy(new Object[]{gid, updateAddedList}, this, changeQuickRedirect, false, "delGroupManagers(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			DeleteBuilder<DataRelation, Integer> builder = contactDao.deleteBuilder();
			builder.where().eq("mimeType", "11").and()
				.eq("data1", gid).and()
				.in("data2", updateAddedList);
			builder.delete();
			this.notificationService.notifyChange("contactsdb", "contact_relation", "11", gid, 0, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		
	}
	
	/**
	 * 批量删除群昵称<br>
	 */
	public HashMap<String, DataRelation> deleteGroupNicks(final String gid, final List<String> list) {
		// The map returned here is never filled, so callers get an empty map and the log reports
		// 0. Unlike deleteGroupNick, no change event is sent after the bulk delete.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gid, list}, this, changeQuickRedirect, false, "deleteGroupNicks(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, HashMap.class);
		if (proxyResult.isSupported) {
			return (HashMap) proxyResult.result;
		}
		HashMap<String, DataRelation> map = new HashMap<String, DataRelation>();
		try {
			DeleteBuilder<DataRelation, Integer> builder = contactDao.deleteBuilder();
			builder.where().eq("mimeType", "3").and()
				.eq("data1", gid).and()
				.in("data2", list);
			builder.delete();
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if(this.dbHelper != null) {
				this.dbHelper.closeIterable(null);
			}
		}
		SocialLogger.info("cm", "deleteGroupNicks:批量删群昵称" + map.size());
		return map;
	}

	/**
	 * 搜索群昵称<br>
	 */
	public void doSearchGroupNick(String gid, String query,
			List<String> idList, List<Integer> weightList, HashSet<String> iDsToQuery) {
		if (PatchProxy.proxy(new Object[]{gid, query, idList, weightList, iDsToQuery}, this, changeQuickRedirect, false, "doSearchGroupNick(java.lang.String,java.lang.String,java.util.List,java.util.List,java.util.HashSet)", new Class[]{String.class, String.class, List.class, List.class, HashSet.class}, Void.TYPE).isSupported) {
			return;
		}
		// Only the first IndexResult is used, and only when it comes from contact_relation. Its
		// row ids and weights are passed to queryGroupMemberId, which appends matches to the
		// caller's idList and weightList. The lists are not cleared first, so the final log counts
		// any entries the caller had already put in idList.
		SocialLogger.info("cm", "doSearchGroupNick:搜索" + query);
		List<IndexResult> rawResults = localSearchService.doSearch(dbHelper.INDEX_NAME_GROUPNICK, query, 0, 8000);
		SocialQueryListener queryListener = this.dbHelper.getSearchListener();
		if (rawResults!=null && !rawResults.isEmpty()) {
			IndexResult res = rawResults.get(0);
			if ("contact_relation".equals(res.getTableName())) {
				queryGroupMemberId(gid,
						queryListener.convertRowIdsToIntIdList(res.getRowId()),
						res.getWeightList(),
						idList, weightList, iDsToQuery);
			}
		}
		SocialLogger.info("cm", "doSearchGroupNick:搜索" + query + " 命中" + idList.size());
	}
	
	/**
	 * Turns search-hit row ids into member ids, keeping the search order and the weights.
	 * rowIdList and rawWeightList are parallel. For example, with row ids [7, 3] and weights [90,
	 * 40], where row 3 is a nickname row of gid with data2 "u2", "u2" is in iDsToQuery and row 7
	 * is not found, the result lists gain ["u2"] and [40].
	 */
	public void queryGroupMemberId(String gid, List<Integer> rowIdList, List<Integer> rawWeightList,
			List<String> resultIdList, List<Integer> resultWeightList, HashSet<String> iDsToQuery) {
		if (PatchProxy.proxy(new Object[]{gid, rowIdList, rawWeightList, resultIdList, resultWeightList, iDsToQuery}, this, changeQuickRedirect, false, "queryGroupMemberId(java.lang.String,java.util.List,java.util.List,java.util.List,java.util.List,java.util.HashSet)", new Class[]{String.class, List.class, List.class, List.class, List.class, HashSet.class}, Void.TYPE).isSupported) {
			return;
		}
		CloseableWrappedIterable<DataRelation> iterable = null;
		try {
			PreparedQuery<DataRelation> query = contactDao.queryBuilder().where().eq("mimeType", "3")
				.and().eq("data1", gid)
				.and().in("drId", rowIdList).prepare();
			iterable = contactDao.getWrappedIterable(query);
			
			// The database returns rows in its own order. Indexing them by drId lets the loop
			// below walk rowIdList in search order instead.
			HashMap<Integer, DataRelation> map = new HashMap<Integer, DataRelation>(rowIdList.size());
			for (DataRelation relation : iterable) {
				map.put(relation.drId, relation);
			}
			final int size = rowIdList.size();
			for (int i=0; i<size; ++i) {
				DataRelation attr = map.get(rowIdList.get(i));
				// Rows that were not found, or whose member is not in iDsToQuery, are skipped. The
				// weight is taken from the same index i, so the two result lists stay aligned.
				if (attr!=null && iDsToQuery.contains(attr.data2)) {
					resultIdList.add(attr.data2);
					resultWeightList.add(rawWeightList.get(i));
				}
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if(this.dbHelper != null) {
				this.dbHelper.closeIterable(iterable);
			}
		}
	}

	/**
	 * Returns the first entry of the cached wall's infoList. It returns null when no wall is
	 * stored, when the JSON could not be read or when the list is null or empty.
	 */
	public MediaListInfo getMediaWallCover(String userId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "getMediaWallCover(java.lang.String)", new Class[]{String.class}, MediaListInfo.class);
		if (proxyResult.isSupported) {
			return (MediaListInfo) proxyResult.result;
		}
		PersonalMediaWall mediaWall = queryPersonalMediaWall(userId);
		MediaListInfo cover = null;
		if (mediaWall != null && mediaWall.infoList != null && !mediaWall.infoList.isEmpty()) {
			cover = mediaWall.infoList.get(0);
		}
		return cover;
	}

	/**
	 * 查询用户个人媒体墙<br>
	 */
	public PersonalMediaWall queryPersonalMediaWall(String user) {
		PersonalMediaWall mediaWall = null;
		
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, "queryPersonalMediaWall(java.lang.String)", new Class[]{String.class}, PersonalMediaWall.class);
		if (proxyResult.isSupported) {
			return (PersonalMediaWall) proxyResult.result;
		}
		
		DataRelation relation = null;
		
		try {
			/**
			 * 取最后一条数据为最新数据
			 */
			List<DataRelation> relationList = wallDao.queryBuilder().where().eq("mimeType", "8")
				.and().eq("data1", user).query();
			if (relationList != null && !relationList.isEmpty()) {
				relation = relationList.get(relationList.size() - 1);
			}
			
			if (relation!=null && relation.data2!=null) {
				// A JSON parse failure is caught below, and the method then returns null as if
				// nothing were cached.
				mediaWall = JSONObject.parseObject(relation.data2, PersonalMediaWall.class);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return mediaWall;
	}
	
	/**
	 * 保存个人媒体墙缓存
	 */
	public void savePersonalMediaWall(String user, PersonalMediaWall mediaWall) {
		if (PatchProxy.proxy(new Object[]{user, mediaWall}, this, changeQuickRedirect, false, "savePersonalMediaWall(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.PersonalMediaWall)", new Class[]{String.class, PersonalMediaWall.class}, Void.TYPE).isSupported) {
			return;
		}
		// Delegates with notification turned on.
		savePersonalMediaWall(user, mediaWall, true);
	}
	
	/**
	 * 保存个人媒体墙缓存
	 * @param needNotify 是否需要通知数据已改变
	 */
	public void savePersonalMediaWall(String user, PersonalMediaWall mediaWall, boolean needNotify) {
		if (PatchProxy.proxy(new Object[]{user, mediaWall, new Byte(needNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "savePersonalMediaWall(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.PersonalMediaWall,boolean)", new Class[]{String.class, PersonalMediaWall.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		try {
			String json = JSONObject.toJSONString(mediaWall);
			UpdateBuilder<DataRelation, Integer> builder = wallDao.updateBuilder();
			builder.where().eq("mimeType", "8")
				.and().eq("data1", user);
			builder.updateColumnValue("data2", json);
			// update() returns the number of changed rows. A count of 0 means the user has no wall
			// row yet, so one is inserted. When several rows match, they all receive the same
			// JSON.
			if (builder.update() == 0) {
				DataRelation relation = new DataRelation();
				relation.mimeType = "8";
				relation.data1 = user;
				relation.data2 = json;
				wallDao.create(relation);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		// The event is sent after the catch, so it also fires when the write failed. It carries
		// mimeType "8" but no user id.
		if (needNotify) {
			this.notificationService.notifyChange("contactsdb", "contact_relation", "8", null, 0, null);
		}
	}

	/**
	 * Deletes every chat background row except those with data2 "3". queryGlobalChatBg reads the
	 * data2 "3" rows as the global background, so that choice survives.
	 */
	public void clearChatBg() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearChatBg()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		try {
			// The delete runs inside callBatchTasks on contactDao. The event below is reached only
			// when the batch completes without throwing.
			this.contactDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
					if (proxyResult.isSupported) {
						return (Void) proxyResult.result;
					}
					DeleteBuilder<DataRelation, Integer> builder = contactDao.deleteBuilder();
					builder.where().eq("mimeType", "4").and().ne("data2", "3");
					builder.delete();
					return null;
				}
			});
			notificationService.notifyChange("contactsdb", "contact_relation", "4", null, 0, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	/**
	 * Returns the first background row for this id and target type, or null when there is none or
	 * the query fails. saveChatBackup keeps at most one such row.
	 */
	public DataRelation queryChatBackup(String id, String targetType) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id, targetType}, this, changeQuickRedirect, false, "queryChatBackup(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, DataRelation.class);
		if (proxyResult.isSupported) {
			return (DataRelation) proxyResult.result;
		}
		try {
			List<DataRelation> listRelation = contactDao.queryBuilder().where().eq("mimeType", "4").and()
				.eq("data1", id).and().eq("data2", targetType).query();
			if (listRelation!=null && !listRelation.isEmpty()) {
				return listRelation.get(0);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return null;
	}

	/**
	 * Matches background rows on data2 "3" alone, whatever their data1. When several exist, the
	 * first row returned is used.
	 */
	public DataRelation queryGlobalChatBg() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "queryGlobalChatBg()", new Class[0], DataRelation.class);
		if (proxyResult.isSupported) {
			return (DataRelation) proxyResult.result;
		}
		try {
			List<DataRelation> listRelation = contactDao.queryBuilder().where().eq("mimeType", "4").and()
				.eq("data2", "3").query();
			if (listRelation!=null && !listRelation.isEmpty()) {
				return listRelation.get(0);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return null;
	}

	/**
	 * Replaces the background for (id, targetType) by deleting the old row and inserting a new one
	 * in a single batch. The tag, uri and color go into data3, data4 and data5. Saving with
	 * targetType "3" creates a row that queryGlobalChatBg returns and that clearChatBg keeps.
	 */
	public void saveChatBackup(final String id, final String targetType, final String tag, final String uri, final String color) {
		if (PatchProxy.proxy(new Object[]{id, targetType, tag, uri, color}, this, changeQuickRedirect, false, "saveChatBackup(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			this.contactDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
					if (proxyResult.isSupported) {
						return (Void) proxyResult.result;
					}
					DeleteBuilder<DataRelation, Integer> builder = contactDao.deleteBuilder();
					builder.where().eq("mimeType", "4").and()
						.eq("data1", id).and().eq("data2", targetType);
					builder.delete();
					DataRelation relation = new DataRelation();
					relation.mimeType = "4";
					relation.data1 = id;
					relation.data2 = targetType;
					relation.data3 = tag;
					relation.data4 = uri;
					relation.data5 = color;
					contactDao.createOrUpdate(relation);
					return null;
				}
			});
			notificationService.notifyChange("contactsdb", "contact_relation", "4", null, 0, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	/**
	 * Returns the nickname row of one member in one group, or null. Null is returned both when no
	 * row exists and when the query throws.
	 */
	public DataRelation queryGroupNick(String gid, String mid) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gid, mid}, this, changeQuickRedirect, false, "queryGroupNick(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, DataRelation.class);
		if (proxyResult.isSupported) {
			return (DataRelation) proxyResult.result;
		}
		try {
			List<DataRelation> listRelation = contactDao.queryBuilder().where().eq("mimeType", "3").and()
				.eq("data1", gid).and().eq("data2", mid).query();
			if (listRelation!=null && !listRelation.isEmpty()) {
				return listRelation.get(0);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return null;
	}

	/**
	 * Looks up nicknames for parallel lists of group and member ids, keyed as gid + "-" + mid with
	 * data3 as the value. For example, with gids [g1, g1] and mids [m1, m2], where only (g1, m1)
	 * is stored with nickname "A", the result is {"g1-m1": "A", "g1-m2": ""}.
	 */
	public HashMap<String, String> queryGroupNick(List<String> gids, List<String> mids) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gids, mids}, this, changeQuickRedirect, false, "queryGroupNick(java.util.List,java.util.List)", new Class[]{List.class, List.class}, HashMap.class);
		if (proxyResult.isSupported) {
			return (HashMap) proxyResult.result;
		}
		HashMap<String, String> attrs = new HashMap<String, String>(gids.size());
		
		// An empty gids list returns the empty map before any query runs, so mids is never read.
		if (gids.isEmpty()) {
			SocialLogger.error("cm", "queryGroupNick:要查询的群昵称为空");
			return attrs;
		}
		
		CloseableWrappedIterable<DataRelation> iterable = null;
		try {
			// The two IN filters are applied separately. Requesting (g1, m1) and (g2, m2) can
			// therefore also return a stored (g1, m2) row, whose key then appears in the map too.
			PreparedQuery<DataRelation> query = contactDao.queryBuilder().where().eq("mimeType", "3").and()
				.in("data1", gids).and().in("data2", mids).prepare();
			iterable = contactDao.getWrappedIterable(query);
			for (DataRelation relation : iterable) {
				attrs.put(relation.data1 + "-" + relation.data2, relation.data3);
			}
			
			// Every requested pair that was not found is padded with an empty nickname.
			for (int i=0; i<gids.size(); ++i) {
				// mids must have at least as many entries as gids. Otherwise get(i) throws, and
				// the exception is logged with the padding unfinished. The iterable is still
				// closed in finally.
				final String key = gids.get(i) + "-" + mids.get(i);
				if (!attrs.containsKey(key)) {
					attrs.put(key, "");
				}
			}
			SocialLogger.info("cm", "queryGroupNick:查昵称" + gids.size() + "获得" + attrs.size());
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if(this.dbHelper != null) {
				this.dbHelper.closeIterable(iterable);
			}
		}
		return attrs;
	}

	/**
	 * Returns nickname rows of the given members in one group, keyed by member id. Members without
	 * a row are absent. If two rows share a member id, the later one returned overwrites the
	 * earlier.
	 */
	public HashMap<String, DataRelation> queryGroupNicks(String gid, List<String> mids) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gid, mids}, this, changeQuickRedirect, false, "queryGroupNicks(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, HashMap.class);
		if (proxyResult.isSupported) {
			return (HashMap) proxyResult.result;
		}
		HashMap<String, DataRelation> map = new HashMap<String, DataRelation>();
		CloseableWrappedIterable<DataRelation> iterable = null;
		try {
			PreparedQuery<DataRelation> query = contactDao.queryBuilder().where().eq("mimeType", "3").and()
				.eq("data1", gid).and()
				.in("data2", mids).prepare();
			iterable = contactDao.getWrappedIterable(query);
			for (DataRelation relation : iterable) {
				map.put(relation.data2, relation);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if(this.dbHelper != null) {
				this.dbHelper.closeIterable(iterable);
			}
		}
		SocialLogger.info("cm", "queryGroupNicks:查询群昵称" + map.size());
		return map;
	}

	/**
	 * Returns every role row of the group, keyed by member id (data2). Rows are matched on the
	 * group alone, not on a member list.
	 */
	public HashMap<String, DataRelation> queryGroupRoles(String gid) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gid}, this, changeQuickRedirect, false, "queryGroupRoles(java.lang.String)", new Class[]{String.class}, HashMap.class);
		if (proxyResult.isSupported) {
			return (HashMap) proxyResult.result;
		}
		HashMap<String, DataRelation> map = new HashMap<String, DataRelation>();
		CloseableWrappedIterable<DataRelation> iterable = null;
		try {
			PreparedQuery<DataRelation> query = contactDao.queryBuilder().where().eq("mimeType", "11").and()
				.eq("data1", gid).prepare();
			iterable = contactDao.getWrappedIterable(query);
			for (DataRelation relation : iterable) {
				map.put(relation.data2, relation);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if(this.dbHelper != null) {
				this.dbHelper.closeIterable(iterable);
			}
		}
		SocialLogger.info("cm", "queryGroupRoles:查询群角色" + map.size());
		return map;
	}

	/**
	 * Fetches nickname rows by primary key, keyed by drId. Ids that belong to rows of another
	 * mimeType, or to no row, are missing from the map.
	 */
	public HashMap<Integer, DataRelation> queryMemberNicks(List<Integer> drIds) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drIds}, this, changeQuickRedirect, false, "queryMemberNicks(java.util.List)", new Class[]{List.class}, HashMap.class);
		if (proxyResult.isSupported) {
			return (HashMap) proxyResult.result;
		}
		HashMap<Integer, DataRelation> map = new HashMap<Integer, DataRelation>(drIds.size());
		CloseableWrappedIterable<DataRelation> iterable = null;
		try {
			PreparedQuery<DataRelation> query = contactDao.queryBuilder().where().eq("mimeType", "3").and()
				.in("drId", drIds).prepare();
			iterable = contactDao.getWrappedIterable(query);
			for (DataRelation relation : iterable) {
				map.put(relation.drId, relation);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if(this.dbHelper != null) {
				this.dbHelper.closeIterable(iterable);
			}
		}
		return map;
	}
	
	/**
	 * Upserts nickname rows one entry at a time in a single batch. An existing row for the same
	 * (data1, data2) gets only its data3 replaced, and a missing one is inserted as given. The
	 * event carries the data1 of the first entry only.
	 */
	public void saveGroupMemberNicks(final List<DataRelation> arrayList) {
		if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, "saveGroupMemberNicks(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		
		// A null or empty list is logged and ignored, with no database access and no event.
		if (arrayList==null || arrayList.isEmpty()) {
			SocialLogger.error("cm", "saveGroupMemberNicks:存群昵称空列表");
			return;
		}
		
		try {
			this.contactDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
					if (proxyResult.isSupported) {
						return (Void) proxyResult.result;
					}
					for (DataRelation relation : arrayList) {
						DataRelation dbR = contactDao.queryBuilder().where().eq("mimeType", "3").and()
							.eq("data1", relation.data1).and()
							.eq("data2", relation.data2).queryForFirst();
						if (dbR != null) {
							dbR.data3 = relation.data3;
							contactDao.createOrUpdate(dbR);
						} else {
							contactDao.create(relation);
						}
					}
					return null;
				}
			});
			String gid = arrayList.get(0).data1;
			notificationService.notifyChange("contactsdb", "contact_relation", "3", gid, 0, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}
	
	/**
	 * Replaces the whole nickname and role set of one group. Every mimeType "3" or "11" row whose
	 * data1 equals the first entry's group id is deleted, then every entry is inserted, all in one
	 * batch.
	 */
	public void saveNickAndRoleRelations(final List<DataRelation> arrayList) {
		if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, "saveNickAndRoleRelations(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		if (arrayList==null || arrayList.isEmpty()) {
			SocialLogger.error("cm", "saveNickAndRoleRelations:数据空列表");
			return;
		}
		
		try {
			this.contactDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
					if (proxyResult.isSupported) {
						return (Void) proxyResult.result;
					}
					SocialLogger.info("cm", "saveNickAndRoleRelations:更新群昵称和角色" + arrayList.size());
					String gid = arrayList.get(0).data1;
					DeleteBuilder<DataRelation, Integer> builder = contactDao.deleteBuilder();
					Where<DataRelation, Integer> where = contactDao.queryBuilder().where();
					// The clause is built on a Where taken from a query builder and attached with
					// setWhere. The result is (mimeType = "3" OR mimeType = "11") AND data1 = gid.
					builder.setWhere(where.and(where.or(where.eq("mimeType", "3"), where.eq("mimeType", "11")),
							where.eq("data1", gid)));
					builder.delete();
					// Entries whose data1 differs from the first entry's are inserted too, but
					// their older rows are not deleted.
					for (DataRelation relation : arrayList) {
						contactDao.create(relation);
					}
					return null;
				}
			});
			String gid = arrayList.get(0).data1;
			notificationService.notifyChange("contactsdb", "contact_relation", "3", gid, 0, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	/**
	 * Upserts rows of any mimeType, keyed on mimeType, data1 and data2. A matching row gets data3
	 * through data8 copied from the entry, and otherwise the entry itself is inserted. Null
	 * entries are skipped inside the batch.
	 */
	public void saveRelationByData12(final List<DataRelation> arrayList) {
		if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, "saveRelationByData12(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		if (arrayList==null || arrayList.isEmpty()) {
			SocialLogger.error("cm", "saveRelationByData12:数据空列表");
			return;
		}
		
		try {
			this.contactDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
					if (proxyResult.isSupported) {
						return (Void) proxyResult.result;
					}
					for (DataRelation relation : arrayList) {
						if (relation!=null) {
							DataRelation dbR = contactDao.queryBuilder().where().eq("mimeType", relation.mimeType).and()
								.eq("data1", relation.data1).and()
								.eq("data2", relation.data2).queryForFirst();
							if (dbR != null) {
								dbR.data3 = relation.data3;
								dbR.data4 = relation.data4;
								dbR.data5 = relation.data5;
								dbR.data6 = relation.data6;
								dbR.data7 = relation.data7;
								dbR.data8 = relation.data8;
								contactDao.update(dbR);
							} else {
								contactDao.create(relation);
							}
						}
					}
					return null;
				}
			});
			DataRelation relation = arrayList.get(0);
			// The event uses the mimeType and data1 of the first entry, even when entries of other
			// kinds or groups were saved.
			notificationService.notifyChange("contactsdb", "contact_relation", relation.mimeType, relation.data1, 0, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}
	
	/**
	 * Returns the mimeType "5" row for this user and type, whose data3 holds the saved timestamp
	 * string, or null.
	 */
	public DataRelation getProfileQueryTime(String userId, String type) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, type}, this, changeQuickRedirect, false, "getProfileQueryTime(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, DataRelation.class);
		if (proxyResult.isSupported) {
			return (DataRelation) proxyResult.result;
		}
		try {
			List<DataRelation> listRelation = contactDao.queryBuilder().where().eq("mimeType", "5").and()
				.eq("data1", userId).and().eq("data2", type).query();
			if (listRelation!=null && !listRelation.isEmpty()) {
				return listRelation.get(0);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return null;
	}
	
	/**
	 * Replaces the profile query time for (userId, type) by deleting and then inserting in one
	 * batch, so at most one row remains. No change event is sent.
	 */
	public void saveProfileQueryTime(final String userId, final String type, final String timestamp) {
		if (PatchProxy.proxy(new Object[]{userId, type, timestamp}, this, changeQuickRedirect, false, "saveProfileQueryTime(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			this.contactDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
					if (proxyResult.isSupported) {
						return (Void) proxyResult.result;
					}
					DeleteBuilder<DataRelation, Integer> builder = contactDao.deleteBuilder();
					builder.where().eq("mimeType", "5").and()
						.eq("data1", userId).and().eq("data2", type);
					builder.delete();
					DataRelation relation = new DataRelation();
					relation.mimeType = "5";
					relation.data1 = userId;
					relation.data2 = type;
					relation.data3 = timestamp;
					contactDao.createOrUpdate(relation);
					return null;
				}
			});
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}
	
	/**
	 * Returns data2 of the first grade row for the user. It returns null when there is no row or
	 * the query fails.
	 */
	public String queryUserGrade(String userId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "queryUserGrade(java.lang.String)", new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		DataRelation relation = null;
		try {
			List<DataRelation> listRelation = contactDao.queryBuilder().where().eq("mimeType", "6")
				.and().eq("data1", userId).query();
			if (listRelation!=null && !listRelation.isEmpty()) {
				relation = listRelation.get(0);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return (relation != null) ? relation.data2 : null;
	}
	
	/**
	 * Uses the same update-then-insert upsert as savePersonalMediaWall: a zero update count
	 * inserts a new grade row. No change event is sent.
	 */
	public void saveUserGrade(final String userId, final String grade) {
		if (PatchProxy.proxy(new Object[]{userId, grade}, this, changeQuickRedirect, false, "saveUserGrade(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			UpdateBuilder<DataRelation, Integer> builder = contactDao.updateBuilder();
			builder.where().eq("mimeType", "6")
				.and().eq("data1", userId);
			builder.updateColumnValue("data2", grade);
			if (builder.update() == 0) {
				DataRelation relation = new DataRelation();
				relation.mimeType = "6";
				relation.data1 = userId;
				relation.data2 = grade;
				contactDao.create(relation);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	/**
	 * Matches the timer row on message id (data2) and conversation id (data3) only. Rows with any
	 * data1 value that match these two are removed.
	 */
	public void deleteFireModeMsg(String msgId, String conversationId){
		if (PatchProxy.proxy(new Object[]{msgId, conversationId}, this, changeQuickRedirect, false, "deleteFireModeMsg(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			SocialLogger.info("cm", "deleteFireModeMsg:删除阅后即焚计时记录start");
			DeleteBuilder<DataRelation, Integer> builder = chatDao.deleteBuilder();
			builder.where().eq("mimeType", "7")
					.and().eq("data2", msgId).and().eq("data3",conversationId);
			builder.delete();
			SocialLogger.info("cm", "deleteFireModeMsg:删除阅后即焚计时记录end msgId="+msgId);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}


	/**
	 * Maps each message id (data2) of the conversation's timer rows to data4 parsed as a long. A
	 * row with data2 "m1" and data4 "60000" becomes "m1" -> 60000L. When message ids repeat, the
	 * last row read wins.
	 */
	public HashMap<String,Long> getUnburnedMsgForCurrentChat(String conversationId){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversationId}, this, changeQuickRedirect, false, "getUnburnedMsgForCurrentChat(java.lang.String)", new Class[]{String.class}, HashMap.class);
		if (proxyResult.isSupported) {
			return (HashMap) proxyResult.result;
		}
		SocialLogger.info("cm", "getUnburnedMsgForCurrentChat:查询当前会话仍未燃毁的消息id： start");
		HashMap<String,Long> result = new HashMap<String,Long>();
		CloseableWrappedIterable<DataRelation> iterable;
		iterable = null;
		try {
			PreparedQuery<DataRelation> query = chatDao.queryBuilder().where().eq("mimeType", "7")
					.and().eq("data3", conversationId).prepare();
			iterable = chatDao.getWrappedIterable(query);
			for (DataRelation relation : iterable) {
				result.put(relation.data2, Long.parseLong(relation.data4));
			}
		} catch (SQLException e) {
			SocialLogger.error("cm", e);
		} finally {
			if (this.dbHelper != null) {
				dbHelper.closeIterable(iterable);
			}
		}
		SocialLogger.info("cm", "getUnburnedMsgForCurrentChat:查询当前会话仍未燃毁的消息id:" + result.size());
		return result;
	}


	/**
	 * Upserts a timer row keyed on all of data1, data2 and data3. data4 is stored as its decimal
	 * string, so 60000 becomes "60000", which getUnburnedMsgForCurrentChat parses back into a
	 * long.
	 */
	public void markReadForFireModeMsg(String data1, String data2, String data3, long data4){
		if (PatchProxy.proxy(new Object[]{data1, data2, data3, Long.valueOf(data4)}, this, changeQuickRedirect, false, "markReadForFireModeMsg(java.lang.String,java.lang.String,java.lang.String,long)", new Class[]{String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		try {
			SocialLogger.info("cm", "markReadForFireModeMsg:标记阅后即焚消息开始计时 start");
			UpdateBuilder<DataRelation, Integer> builder = chatDao.updateBuilder();
			builder.where().eq("mimeType", "7")
					.and().eq("data1", data1)
					.and().eq("data2", data2)
					.and().eq("data3", data3);
			builder.updateColumnValue("data4", String.valueOf(data4));
			if (builder.update() == 0) {
				DataRelation relation = new DataRelation();
				relation.mimeType = "7";
				relation.data1 = data1;
				relation.data2 = data2;
				relation.data3 = data3;
				relation.data4 = String.valueOf(data4);
				chatDao.create(relation);
			}
			SocialLogger.info("cm", "markReadForFireModeMsg:标记阅后即焚消息开始计时end msgId:" + data2);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	/**
	 * 保存最近访问联系人的小红点(含过期时间)
	 */
	public void addRecentSessionTips(final List<DataRelation> recentSessionTips) {
		// Each tip is inserted as given, with no check for an existing row. Adding the same tip
		// twice therefore leaves two rows. A single event with the value 1 follows the batch.
		if (PatchProxy.proxy(new Object[]{recentSessionTips}, this, changeQuickRedirect, false, "addRecentSessionTips(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			this.contactDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
					if (proxyResult.isSupported) {
						return (Void) proxyResult.result;
					}
					for (DataRelation relation : recentSessionTips) {
						recentSessionDao.create(relation);
					}
					return null;
				}
			});
			notificationService.notifyChange("contactsdb", "recent_session_tip", null, null, 1, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}
	
	/**
	 * 移除最近访问联系人的小红点（含过期时间）
	 */
	public void removeRecentSessionTip(String sessionId) {
		if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, "removeRecentSessionTip(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			DeleteBuilder<DataRelation, Integer> builder = recentSessionDao.deleteBuilder();
			// data4 is compared with the current time in milliseconds turned into a string, so the
			// comparison is between strings, not numbers. The filter also involves the session id
			// and mimeType "10".
			builder.where().eq("data1", sessionId).or().le("data4", "" + System.currentTimeMillis()).and().eq("mimeType", "10");
			int removedNum = builder.delete();
			if (removedNum > 0) {
				// An event is sent only when at least one row was removed.
				notificationService.notifyChange("contactsdb", "recent_session_tip", null, null, 1, null);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}
	
	/**
	 * 获取最近访问联系人的小红点列表
	 */
	public Map<String, List<RecentSessionTip>> getRecentSessionTips() {
		// Returns unexpired tips grouped by session id, where data4 must be at least the current
		// time as a string. Rows are ordered by session id, then by data3 descending as text, and
		// each per-session LinkedList keeps that order. When data3 or data4 is not numeric,
		// priority or expire stays at the RecentSessionTip default.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRecentSessionTips()", new Class[0], Map.class);
		if (proxyResult.isSupported) {
			return (Map) proxyResult.result;
		}
		HashMap<String, List<RecentSessionTip>> retVal = new HashMap<String, List<RecentSessionTip>>();
		try {
			List<DataRelation> tips = recentSessionDao.queryBuilder().orderBy("data1", true).orderBy("data3", false).where()
				.eq("mimeType", "10")
				.and().ge("data4", "" + System.currentTimeMillis()).query();
			for (DataRelation relation : tips) {
				RecentSessionTip tip = new RecentSessionTip();
				tip.id = relation.drId;
				tip.sessionId = relation.data1;
				tip.icon = relation.data2;
				if (StringUtil.isNumeric(relation.data3)) { 
					tip.priority = Integer.parseInt(relation.data3);
				}
				if (StringUtil.isNumeric(relation.data4)) { 
					tip.expire = Long.parseLong(relation.data4);
				}
				List<RecentSessionTip> tipList = retVal.get(tip.sessionId);
				if (tipList == null) {
					tipList = new LinkedList<RecentSessionTip>();
					retVal.put(tip.sessionId, tipList);
				}
				tipList.add(tip);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return retVal;
	}

	/**
	 * Checks only the helper and contactDao. The wall, chat and recent-session DAOs may still be
	 * null when this returns true.
	 */
	@Override
	public boolean checkIsGood() {
		return (this.dbHelper != null && this.contactDao != null);
	}

	/**
	 * 删除所有阅后即焚计时记录及对应消息
	 */
	public void deleteAllUnburnedMsg() {
		// For each burn-timer row, deletes the message data2 through the ChatMsgDaoOp cached for
		// conversation data3 and refreshes that conversation's recent-session entry. Only after
		// that loop are all mimeType "7" rows deleted. If any step in the loop throws, the bulk
		// delete is skipped and every timer row stays. Only the messages already handled have been
		// removed.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteAllUnburnedMsg()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		CloseableWrappedIterable<DataRelation> iterable;
		iterable = null;
		try {
			PreparedQuery<DataRelation> query = chatDao.queryBuilder().where().eq("mimeType", "7").prepare();
			iterable = chatDao.getWrappedIterable(query);
			for (DataRelation relation : iterable) {
				String data3 = relation.data3;
				String data2 = relation.data2;
				//删除消息记录
				ChatMsgDaoOp chatMsgDaoOp = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, data3);
				chatMsgDaoOp.deleteMessagesById(data2);
				//更新最近联系人
				RecentSessionDaoOp recentSessionDaoOp =UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
				// Refreshes the recent-session entry of conversation data3 once for every timer
				// row. A conversation with several timer rows is therefore refreshed several
				// times.
				recentSessionDaoOp.updateRecentForSendOrDelete(data3,"1",null);

			}
			DeleteBuilder<DataRelation, Integer> builder = chatDao.deleteBuilder();
			builder.where().eq("mimeType", "7");
			builder.delete();

		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (this.dbHelper != null) {
				dbHelper.closeIterable(iterable);
			}
		}
	}
}
