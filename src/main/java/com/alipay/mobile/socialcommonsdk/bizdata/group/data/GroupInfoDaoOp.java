/*
 * Reads and writes chat-group records in the encrypted contact database through an ORMLite DAO on
 * the chatgroup_info table. It joins those records with member accounts from AliAccountDaoOp and
 * with group nicknames and roles from ContactDataRelationDaoOp, both taken from
 * UserIndependentCache. Most methods catch exceptions, log them and return an empty or partial
 * result instead of throwing. Writes go through createOrUpdate or an UpdateBuilder, and most of
 * them then publish a change on the contactsdb/chatgroup_info channel of
 * DataSetNotificationService. Group alias names and pinyin are computed before rows are stored,
 * between loadPinyinLib and releasePinyinLib calls on the shared PinyinSearchService.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.group.data;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBaseExt;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * groupDao stays null when no helper exists for the given id; checkIsGood reports whether both the
 * helper and the DAO are present.
 */
public class GroupInfoDaoOp implements DaoOpBase, DaoOpBaseExt {
	private final ContactEncryptOrmliteHelper dbHelper;
	private Dao<GroupInfo, String> groupDao;
	private final String currentUserId;
	private final DataSetNotificationService dataSetNotificationService;
	private final PinyinSearchService pinyinSearchService;

	public GroupInfoDaoOp(String appid) {
		// getInstance may return null, in which case groupDao is never assigned.
		dbHelper = ContactEncryptOrmliteHelper.getInstance(appid);
		if (dbHelper != null) {
			groupDao = dbHelper.getDbDao(GroupInfo.class,
					"chatgroup_info");
		}

		// The constructor's argument also serves as the current user's id;
		// composeGroupNameFromMember compares member userIds against it to keep that user out of
		// generated group names.
		currentUserId = appid;

		MicroApplicationContext microApplicationContext = AlipayApplication
				.getInstance().getMicroApplicationContext();
		// Both services are looked up once here and reused by every later call.
		dataSetNotificationService = (DataSetNotificationService) microApplicationContext
				.findServiceByInterface(DataSetNotificationService.class
						.getName());
		pinyinSearchService = (PinyinSearchService) microApplicationContext
				.findServiceByInterface(PinyinSearchService.class.getName());
		SocialLogger.info("cm", "GroupInfoDaoOp创建_userid=" + appid);
	}

	/**
	 * 返回数据库的搜索监听，数据库不可用时返回null
	 */
	public SocialQueryListener getSearchListener() {
		if (dbHelper != null) {
			return dbHelper.getSearchListener();

		} else {
			return null;
		}
	}

	@Override
	public EncryptOrmliteSqliteOpenHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public boolean checkIsGood() {
		return dbHelper != null && groupDao != null;
	}

	public List<ContactAccount> searchGroupMembers(String currentUserId,
			String localGroupId, HashMap<String, DataRelation> hash_data3,
			String query) {
		// Passes a null limit list, so the only filtering beyond group membership is removing the
		// current user.
		AliAccountDaoOp aliAccountDaoOp = UserIndependentCache
				.getCacheObj(AliAccountDaoOp.class);
		// 检索群成员
		return searchGroupMembersWithRetain(aliAccountDaoOp, currentUserId,
				localGroupId, hash_data3, query, null);
	}

	private List<ContactAccount> searchGroupMembersWithRetain(
			AliAccountDaoOp aliAccountDaoOp, String currentUserId,
			String localGroupId, HashMap<String, DataRelation> hash_data3,
			String query, List<String> limitList) {
		// Filled by doSearchMemberAccounts further down rather than in this method.
		List<ContactAccount> members = new ArrayList<ContactAccount>(20);
		// 数据库查群成员

		GroupInfo ginfo = null;
		try {
			// A SQLException is only logged; ginfo stays null and the check below then returns an
			// empty list.
			ginfo = groupDao.queryForId(localGroupId);
		} catch (SQLException e) {
			SocialLogger.error("cm", e);
		}
		// 群成员数据
		if (ginfo == null || ginfo.groupMemberIds == null
				|| ginfo.groupMemberIds.isEmpty()) {
			SocialLogger.error("cm", "searchGroupMembers:群成员信息或列表为空");
			return new ArrayList<ContactAccount>();
		}

		// Works on a copy so that removing the current user and applying the limit never alter the
		// stored member list; for example, members [a,b,c], current user b and limit [c,d] leave
		// {c}.
		HashSet<String> limitSet = new HashSet<String>(ginfo.groupMemberIds);
		// 去掉当前登录用户
		if (currentUserId != null) {
			limitSet.remove(currentUserId);
		}
		// 检测限制条件
		if (limitList != null) {
			limitSet.retainAll(limitList);
		}

		// 查群昵称
		ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache
				.getCacheObj(ContactDataRelationDaoOp.class);
		List<String> userIdsOut = new ArrayList<String>();
		List<Integer> ranksOut = new ArrayList<Integer>();
		// The ids and ranks from the nickname search are handed, together with the same limitSet,
		// to the account search below, which adds its matches to members.
		contactDataRelationDaoOp.doSearchGroupNick(localGroupId, query,
				userIdsOut, ranksOut, limitSet);
		// 查成员
		aliAccountDaoOp.doSearchMemberAccounts(query, limitSet, userIdsOut,
				ranksOut, hash_data3, members);
		return members;
	}

	/**
	 * 搜索群成员
	 * 
	 * @param query
	 * @param includeContact
	 *            是否只搜通讯录里的群
	 */
	public List<GroupInfo> doSearchGroupMembers(String query,
			boolean includeContact) {
		List<GroupInfo> categories = new ArrayList<GroupInfo>();
		CloseableWrappedIterable<GroupInfo> results = null;
		try {

			PreparedQuery<GroupInfo> prepareQuery = null;
			if (includeContact) {
				// The query is wrapped in % on both sides, so it matches anywhere inside
				// groupMembersString; includeContact adds the isContact = true condition.
				prepareQuery = groupDao.queryBuilder().where()
						.like("groupMembersString", "%" + query + "%").and()
						.eq("isContact", true).prepare();
			} else {
				// exclude contact
				prepareQuery = groupDao.queryBuilder().where()
						.like("groupMembersString", "%" + query + "%")
						.prepare();
			}

			// Every matching row is read into the list, and the iterable is closed in finally
			// whether or not reading succeeded.
			results = groupDao.getWrappedIterable(prepareQuery);
			Iterator<GroupInfo> iterator = results.iterator();
			while (iterator.hasNext()) {
				categories.add(iterator.next());
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (dbHelper != null) {
				dbHelper.closeIterable(results);
			}
		}
		// After a failure this is whatever was collected before the exception, possibly empty.
		return categories;
	}

	/**
	 * 依据群id和查询条件，检索群成员
	 * 
	 * @param query
	 * @param currentUserId
	 * @param localGroupId
	 *            本地群id
	 */
	public Cursor doSearchGroupMembersCursor(String currentUserId,
			String localGroupId, HashMap<String, DataRelation> hash_data3,
			String query) {
		// A null limit list means no restriction beyond group membership and the current user.
		return doSearchRetainGroupMembersCursor(currentUserId, localGroupId,
				hash_data3, query, null);
	}

	public Cursor doSearchRetainGroupMembersCursor(String currentUserId,
			String localGroupId, HashMap<String, DataRelation> hash_data3,
			String query, List<String> limitList) {
		AliAccountDaoOp aliAccountDaoOp = UserIndependentCache
				.getCacheObj(AliAccountDaoOp.class);
		// 检索群成员
		List<ContactAccount> members = searchGroupMembersWithRetain(
				aliAccountDaoOp, currentUserId, localGroupId, hash_data3,
				query, limitList);

		// The member list is turned into a cursor by composeAccountCursor, so the cursor's rows
		// follow the list built by the search.
		return aliAccountDaoOp.composeAccountCursor(members);
	}

	/**
	 * 获取群相关所有信息
	 * 
	 * @param groupId
	 * @return
	 */
	public GroupInfo getGroupInfoWithAccount(String currentUserId,
			String groupId) {
		// The default only keeps members for whom queryExistingAccounts finds an account.
		return getGroupInfoWithAccount(currentUserId, groupId, true);
	}

	public GroupInfo getGroupInfoWithAccount(String currentUserId,
			String groupId, boolean needExist) {
		// No nickname map is passed back to the caller.
		return getGroupInfoWithAccount(currentUserId, groupId, needExist, null);
	}

	/**
	 * 获取群相关所有信息
	 * 
	 * @param groupId
	 * @param needExist
	 *            true-只返回已开通阿里账号的成员，false-返回群的所有成员
	 * @return
	 */
	public GroupInfo getGroupInfoWithAccount(String currentUserId,
			String groupId, boolean needExist,
			HashMap<String, DataRelation> hash_nickname) {
		GroupInfo ginfo = null;
		try {
			ginfo = groupDao.queryForId(groupId);
			// 群成员数据
			if (ginfo != null && ginfo.groupMemberIds != null
					&& !ginfo.groupMemberIds.isEmpty()) {
				// 去掉当前登录用户
				if (currentUserId != null) {
					// Changes the loaded entity's own list, which is never saved here; callers
					// receive a GroupInfo whose groupMemberIds no longer contain the current user.
					ginfo.groupMemberIds.remove(currentUserId);
				}
				AliAccountDaoOp aliAccountDaoOp = UserIndependentCache
						.getCacheObj(AliAccountDaoOp.class);
				// 查询群成员账号信息
				HashMap<String, ContactAccount> tmp_map = null;
				// needExist selects queryExistingAccounts; otherwise queryGroupMembers is used for
				// the same ids.
				if (needExist) {
					tmp_map = aliAccountDaoOp
							.queryExistingAccounts(ginfo.groupMemberIds);
				} else {
					tmp_map = aliAccountDaoOp
							.queryGroupMembers(ginfo.groupMemberIds);
				}
				ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache
						.getCacheObj(ContactDataRelationDaoOp.class);

				// 取群昵称
				HashMap<String, DataRelation> hash_data3 = contactDataRelationDaoOp
						.queryGroupNicks(groupId, ginfo.groupMemberIds);
				// The optional out-map is cleared first, so afterwards it holds only this group's
				// nicknames.
				if (hash_nickname != null) {
					hash_nickname.clear();
					hash_nickname.putAll(hash_data3);
				}
				// 取群成员角色
				HashMap<String, DataRelation> hash_data2 = contactDataRelationDaoOp
						.queryGroupRoles(groupId);

				List<ContactAccount> result = new ArrayList<ContactAccount>(
						ginfo.groupMemberIds.size());

				// Iterating the stored ids keeps their order; ids with no entry in tmp_map are
				// dropped, so ids [a,b,c] with accounts for a and c give [a,c].
				for (String id : ginfo.groupMemberIds) {
					ContactAccount tmp = tmp_map.get(id);
					if (tmp != null) {
						DataRelation tmp_r = hash_data3.get(id);
						if (tmp_r != null) {
							tmp.groupNickName = tmp_r.data3;
						}
						DataRelation tmp_data2 = hash_data2.get(id);
						// A member whose role relation has data3 equal to "2" is added as a
						// manager and still stays in the member list.
						if (tmp_data2 != null
								&& "2".equals(tmp_data2.data3)) {
							ginfo.addManager(tmp);
						}
						result.add(tmp);
					}
				}
				// Null when tmp_map has no account for masterUserId.
				ginfo.masterUser = tmp_map.get(ginfo.masterUserId);
				ginfo.memberAccounts = result;
				SocialLogger.info("cm",
						"getGroupInfoWithAccount:查群信息" + groupId + "成员"
								+ result.size());
			} else {
				SocialLogger.error("cm",
						"getGroupInfoWithAccount:群成员信息或列表为空");
			}
		} catch (Exception e) {
			// A failure part way through leaves ginfo partly filled, and it is still returned.
			SocialLogger.error("cm", e);
		}

		// Null only when no row exists or the lookup failed; a group with no members comes back
		// without memberAccounts set.
		return ginfo;
	}

	/**
	 * 获取群的非账号信息
	 * 
	 * @param groupId
	 * @return
	 */
	public GroupInfo getGroupInfoWithoutAccount(String groupId) {
		GroupInfo ginfo = null;
		try {
			// Returns the stored row as is, without joining accounts, nicknames or roles.
			ginfo = groupDao.queryForId(groupId);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return ginfo;
	}

	/**
	 * 获取群成员cursor
	 * 
	 * @param currentUserId
	 * @param groupId
	 * @param hash_data3
	 *            昵称
	 * @return
	 */
	public Cursor getGroupMembersCursor(String currentUserId, String groupId,
			HashMap<String, DataRelation> hash_data3) {
		Cursor matrixCursor = null;
		try {
			GroupInfo ginfo = groupDao.queryForId(groupId);
			// 群成员数据
			if (ginfo != null && ginfo.groupMemberIds != null
					&& !ginfo.groupMemberIds.isEmpty()) {
				// 去掉当前登录用户
				if (currentUserId != null) {
					ginfo.groupMemberIds.remove(currentUserId);
				}
				// Unlike getGroupInfoWithAccount, the caller's map is not cleared; entries are
				// added or overwritten by member id.
				if (hash_data3 != null) {
					ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache
							.getCacheObj(ContactDataRelationDaoOp.class);

					// 取群昵称
					HashMap<String, DataRelation> queryGroupNicks = contactDataRelationDaoOp
							.queryGroupNicks(groupId, ginfo.groupMemberIds);
					for (String key : queryGroupNicks.keySet()) {
						DataRelation tmp_r = queryGroupNicks.get(key);
						if (tmp_r != null) {
							hash_data3.put(key, tmp_r);
							SocialLogger.info(
									"cm",
									"getGroupMembersCursor:群" + groupId
											+ "包含昵称:" + key + "-" + tmp_r.drId);
						}

					}
				}

				// 查群成员cursor
				AliAccountDaoOp aliAccountDaoOp = UserIndependentCache
						.getCacheObj(AliAccountDaoOp.class);
				// The cursor holds only members that queryExistingAccounts can find, minus the
				// current user.
				matrixCursor = aliAccountDaoOp
						.queryExistingAccountsCursor(ginfo.groupMemberIds);
			} else {
				SocialLogger.error("cm",
						"getGroupMembersCursor:群成员信息或列表为空");
				// An empty one-column cursor is returned instead of null, so callers can always
				// iterate the result.
				matrixCursor = new MatrixCursor(new String[] { "_id" });
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
			matrixCursor = new MatrixCursor(new String[] { "_id" });
		}

		return matrixCursor;
	}

	/**
	 * 获取群对应的成员列表
	 * 
	 * @param groupId
	 * @return
	 */
	public List<ContactAccount> queryAccountsInGroup(List<String> uids,
			String groupId) {
		List<ContactAccount> result = new ArrayList<ContactAccount>();
		// Only null is rejected here; an empty list still runs both queries and yields an empty
		// result.
		if (uids == null) {
			SocialLogger.error("cm",
					"queryAccountsInGroup:要查的成员列表为空");
			return result;
		}
		try {

			AliAccountDaoOp aliAccountDaoOp = UserIndependentCache
					.getCacheObj(AliAccountDaoOp.class);
			// 查询群成员账号信息
			HashMap<String, ContactAccount> tmp_map = aliAccountDaoOp
					.queryExistingAccounts(uids);

			// 取群昵称
			ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache
					.getCacheObj(ContactDataRelationDaoOp.class);
			HashMap<String, DataRelation> hash_data3 = contactDataRelationDaoOp
					.queryGroupNicks(groupId, uids);
			// The order follows uids; ids without an existing account are skipped, and nicknames
			// are applied where present.
			for (String id : uids) {
				ContactAccount tmp = tmp_map.get(id);
				if (tmp != null) {
					DataRelation tmp_r = hash_data3.get(id);
					if (tmp_r != null) {
						tmp.groupNickName = tmp_r.data3;
					}
					result.add(tmp);
				}
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return result;
	}

	/**
	 * 获取群对应的成员列表
	 * 
	 * @param uids
	 */
	public List<ContactAccount> queryGroupMembersFromUidList(List<String> uids,
			String groupId, boolean hasDone, String currentUserId) {
		// 先筛选掉要排除的id
		List<String> tempUids = new ArrayList<String>(uids);
		// 去掉当前登录用户
		if (currentUserId != null) {
			// List.remove(Object) drops only the first occurrence, so a duplicated current-user id
			// would stay once.
			tempUids.remove(currentUserId);
		}

		// 截取数据
		if (hasDone) {
			try {
				// Reads only _id and groupMembersString, which is all the membership intersection
				// below needs.
				GroupInfo ginfo = groupDao.queryBuilder()
						.selectColumns("_id",
								"groupMembersString").where()
						.eq("_id", groupId).queryForFirst();
				if (ginfo != null) {
					// Keeps only the ids still in the group, e.g. uids [a,b,x] and members [a,b,c]
					// give [a,b]; if the row is missing, nothing is filtered.
					tempUids.retainAll(ginfo.groupMemberIds);
				}
			} catch (Exception e) {
				SocialLogger.error("cm", e);
				// When the membership lookup fails, an empty list is returned and no accounts are
				// queried.
				return new ArrayList<ContactAccount>(1);
			}

		}

		// 返回结果
		return queryAccountsInGroup(tempUids, groupId);
	}

	/**
	 * 将群列表转换为只含群id的cursor数据
	 * 
	 * @param groupList
	 */
	public MatrixCursor composeGroupCursor(List<GroupInfo> groupList) {
		// For an empty input list this one-column "_id" cursor is returned unchanged.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
		if (!groupList.isEmpty()) {
			List<String> ids = new ArrayList<String>(groupList.size());
			for (GroupInfo groupInfo : groupList) {
				ids.add(groupInfo.groupId);
			}
			// ids is built in the same order as groupList, so each id lines up with its GroupInfo.
			cursor = CursorVoHelper.createNewCursorFromObj(GroupInfo.class,
					ids, groupList);
		}
		return cursor;
	}

	/**
	 * 将群列表新加到本地<br>
	 * 
	 * @param gList
	 * @return 刷新数据是否成功 true-成功 false-失败
	 */
	public boolean refreshDataSource(final List<GroupInfo> gList) {
		boolean result = false;

		// A null or empty list counts as success without touching the database.
		if (gList != null && !gList.isEmpty()) {
			SocialLogger.info("cm", "refreshDataSource:更新群信息"
					+ gList.size());

			try {
				// The library stays loaded for the whole batch; composeGroupNameFromMember also
				// loads and releases it for each group.
				pinyinSearchService.loadPinyinLib();
				UserIndependentCache.getCacheObj(AliAccountDaoOp.class);

				// All rows are written inside one callBatchTasks call; an exception from any
				// createOrUpdate ends the loop and the method returns false.
				groupDao.callBatchTasks(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						for (GroupInfo t : gList) {
							// The alias name and pinyin are set on each object before it is
							// written, so the stored row already contains them.
							composeGroupNameFromMember(t, t.memberAccounts);
							groupDao.createOrUpdate(t);
						}
						return null;
					}
				});

				// A single group is announced with its id, several groups with no id at all.
				if (gList.size() == 1) {
					dataSetNotificationService.notifyChange(
							"contactsdb", "chatgroup_info",
							gList.get(0).groupId, null,
							0, null);
				} else {
					dataSetNotificationService.notifyChange(
							"contactsdb", "chatgroup_info",
							null, null, 0,
							null);
				}

				result = true;
			} catch (Exception e) {
				SocialLogger.error("cm", e);
			} finally {
				// The pinyin library is released even when the batch write fails.
				pinyinSearchService.releasePinyinLib();
			}
		} else {
			SocialLogger.error("cm", "refreshDataSource:群列表为空");
			// An empty input is reported as success, matching the return contract.
			result = true;// 做为成功返回
		}
		return result;
	}

	/**
	 * 将群信息新加到本地<br>
	 * 
	 * @param refreshName
	 *            是否强制刷新groupname为群成员的拼接
	 * @param gInfo
	 * @return 刷新数据是否成功 true-成功 false-失败
	 */
	public boolean refreshGroupInfo(GroupInfo gInfo, boolean refreshName) {
		boolean result = false;

		if (gInfo == null) {
			SocialLogger.error("cm", "refreshGroupInfo:群为空");
			result = true;// 做为成功返回
		} else {
			{

				try {
					if (refreshName) {

						// Incremental updates pass no member list, so composeGroupNameFromMember
						// loads the member accounts itself.
						composeGroupNameFromMember(gInfo,
								gInfo.mIsIncremental ? null
										: gInfo.memberAccounts);
					}

					groupDao.createOrUpdate(gInfo);

					// The GroupInfo itself goes with the notification only for non-incremental
					// updates.
					dataSetNotificationService.notifyChange(
							"contactsdb", "chatgroup_info",
							gInfo.groupId, null,
							1, gInfo.mIsIncremental ? null : gInfo);
					SocialLogger.info("cm",
							"refreshGroupInfo:更新群信息" + gInfo.groupId + "是否更新群名"
									+ refreshName);
					result = true;
				} catch (Exception e) {
					SocialLogger.error("cm", e);
				}
			}
		}
		return result;
	}

	/**
	 * 更新某个群的成员
	 * 
	 * @param groupId
	 * @param membersString
	 */
	public void refreshGroupMembers(String groupId, String membersString) {
		try {
			UpdateBuilder<GroupInfo, String> updateBuilder = groupDao
					.updateBuilder();
			// Only groupMembersString of the matching row changes; the notification is sent even
			// when no row matched.
			updateBuilder.where().eq("_id", groupId);
			updateBuilder.updateColumnValue(
					"groupMembersString", membersString);
			updateBuilder.update();
			// 通知数据变更
			dataSetNotificationService.notifyChange("contactsdb",
					"chatgroup_info", groupId, null,
					1, null);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}

	}

	/**
	 * 根据群id查询群
	 * 
	 * @param id
	 * @return
	 */
	public GroupInfo queryGroupById(String id) {
		GroupInfo groupInfo = null;
		try {
			groupInfo = groupDao.queryForId(id);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}

		return groupInfo;
	}

	/**
	 * Stores the current time in milliseconds as a string under relation key "2", which
	 * checkInterval later reads back.
	 */
	public void saveQueryTime(String uid, boolean userProfileFinished) {
		// 记录全量查询群成员的时间
		if (userProfileFinished) {
			UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class)
					.saveProfileQueryTime(uid,
							"2",
							System.currentTimeMillis() + "");
		}
	}

	public boolean checkInterval(String localGroupId,
			boolean isFullRefreshAllowed) {
		boolean dataFlag = false;
		// When a full refresh is not allowed, the method returns true without reading the stored
		// time.
		if (!isFullRefreshAllowed) {
			return true;
		}
		ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache
				.getCacheObj(ContactDataRelationDaoOp.class);
		// 先查询全量查询的时间
		DataRelation queryProfileQueryTime = contactDataRelationDaoOp
				.getProfileQueryTime(localGroupId,
						"2");
		{
			// 不为空判断时间
			if (queryProfileQueryTime == null
					|| TextUtils.isEmpty(queryProfileQueryTime.data3)) {
				dataFlag = true;
			} else {
				try {

					long long1 = Long.parseLong(queryProfileQueryTime.data3);
					// 1000*60*60*2 = 7,200,000 ms, two hours; with a saved time T, now T+7,300,000
					// gives true and T+3,600,000 gives false.
					if (System.currentTimeMillis() - long1 > (1000L * 60 * 60 * 2)) {
						dataFlag = true;
					}
				} catch (Exception e) {
					SocialLogger.info("cm", e.getMessage());
					// An unparsable stored time gives false, while a missing or empty one gives
					// true.
					dataFlag = false;
				}

			}
		}
		return dataFlag;
	}

	// ==========================联系人接口======================//

	/**
	 * 根据群id查询群，只返回与联系人界面有关的字段
	 * 
	 * @param ids
	 * @return
	 */
	public HashMap<String, GroupInfo> queryExistingGroups(List<String> ids,
			boolean isFullData) {

		HashMap<String, GroupInfo> result = new HashMap<String, GroupInfo>();

		CloseableWrappedIterable<GroupInfo> results = null;
		try {

			PreparedQuery<GroupInfo> q;
			// 根据查询要求决定是全量查还是增量查
			if (!isFullData) {
				q = groupDao.queryBuilder().where().in("_id", ids)
						.prepare();
			} else {
				q = groupDao
						.queryBuilder()
						.selectColumns(
								new String[] { "_id",
										"groupName",
										"aliasGroupName",
										"groupImg",
										"notDisturb",
										"isCurrentUserQuit",
										"top",
										"groupMembersString",
										"isContact" })
						.where().in("_id", ids).prepare();
			}

			results = groupDao.getWrappedIterable(q);
			Iterator<GroupInfo> it = results.iterator();
			while (it.hasNext()) {
				GroupInfo groupInfo = it.next();
				// Keyed by group id; requested ids that have no row are simply absent from the
				// map.
				result.put(groupInfo.groupId, groupInfo);
			}

		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (dbHelper != null) {
				dbHelper.closeIterable(results);
			}

			// Logged in finally, so the requested and found counts appear even after a failure.
			SocialLogger.info("cm",
					"queryExistingGroups:本地群" + ids.size() + "获得" + result.size());
		}

		return result;
	}

	/**
	 * 检查有效的群，返回没有失效的
	 * 
	 * @param ids
	 * @return
	 */
	public List<String> checkExistingGroups(List<String> ids) {

		List<String> result = new ArrayList<String>();

		CloseableWrappedIterable<GroupInfo> results = null;
		try {

			// Only _id is read; the result holds the ids that still exist, in database order
			// rather than request order.
			PreparedQuery<GroupInfo> q = groupDao.queryBuilder()
					.selectColumns(new String[] { "_id" }).where()
					.in("_id", ids).prepare();

			results = groupDao.getWrappedIterable(q);
			Iterator<GroupInfo> it = results.iterator();
			while (it.hasNext()) {
				GroupInfo groupInfo = it.next();
				result.add(groupInfo.groupId);
			}

		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (dbHelper != null) {
				dbHelper.closeIterable(results);
			}

			SocialLogger.info("cm",
					"checkExistingGroups:本地查群" + ids.size() + "有" + result.size());
		}

		return result;
	}

	/**
	 * 查询本地所有的群
	 * 
	 * @return
	 */
	public List<String> queryAllLocalGroups() {
		List<String> result = new ArrayList<String>();
		CloseableWrappedIterable<GroupInfo> results = null;
		try {

			PreparedQuery<GroupInfo> q = groupDao.queryBuilder()
					.selectColumns(new String[] { "_id" }).prepare();

			results = groupDao.getWrappedIterable(q);
			Iterator<GroupInfo> it = results.iterator();
			while (it.hasNext()) {
				GroupInfo groupInfo = it.next();
				result.add(groupInfo.groupId);
			}

			SocialLogger.info("cm", "查询到本地所有的群：" + result.size());
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (dbHelper != null) {
				dbHelper.closeIterable(results);
			}
		}

		return result;
	}

	/**
	 * 获取通讯录里群的列表
	 * 
	 * @return
	 */
	public List<GroupInfo> queryGroupsInContact() {
		List<GroupInfo> result = null;
		CloseableWrappedIterable<GroupInfo> results = null;

		try {

			// Contact groups the user has not quit, newest createTime first.
			PreparedQuery<GroupInfo> q = groupDao.queryBuilder()
					.orderBy("createTime", false).where()
					.eq("isContact", true).and()
					.eq("isCurrentUserQuit", false).prepare();

			results = groupDao.getWrappedIterable(q);
			result = new ArrayList<GroupInfo>();
			Iterator<GroupInfo> it = results.iterator();
			while (it.hasNext()) {
				GroupInfo groupInfo = it.next();
				result.add(groupInfo);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (dbHelper != null) {
				dbHelper.closeIterable(results);
			}
		}

		// Null when the query fails before the list is created, otherwise a list that may be
		// empty, so callers have to handle both.
		return result;
	}

	/**
	 * 根据查询要求获取通讯录里群cursor
	 * 
	 * @return
	 */
	public Cursor queryGroupsInContactCursor() {
		Cursor matrixCursor = new MatrixCursor(new String[] { "_id" });
		try {
			// Same filter as queryGroupsInContact but sorted by pinyinStr ascending.
			PreparedQuery<GroupInfo> q = groupDao.queryBuilder()
					.orderBy("pinyinStr", true).where()
					.eq("isContact", true).and()
					.eq("isCurrentUserQuit", false).prepare();

			// The raw Android cursor under ORMLite's results is returned directly, so the caller
			// owns and closes it.
			AndroidDatabaseResults results = (AndroidDatabaseResults) groupDao
					.iterator(q).getRawResults();
			matrixCursor = results.getRawCursor();
			SocialLogger.info("cm", "queryGroupsInContactCursor:通讯录的群"
					+ matrixCursor.getCount());
		} catch (Exception e) {
			// On failure the empty one-column cursor created above is returned.
			SocialLogger.error("cm", e);
		}
		return matrixCursor;
	}

	/**
	 * 群名为空时，用群成员的名字拼接成群的别名，并初始化拼音
	 * 
	 * @param groupInfo
	 * @param memberAccounts
	 */
	public void composeGroupNameFromMember(GroupInfo groupInfo,
			List<ContactAccount> memberAccounts) {
		// Each branch below releases the library before leaving the method.
		pinyinSearchService.loadPinyinLib();
		// A non-empty groupName leaves aliasGroupName untouched; only pinyin is initialised.
		if (!TextUtils.isEmpty(groupInfo.groupName)) {
			// null操作，只初始化拼音，不改内容了。
			groupInfo.initPinyin(pinyinSearchService);
			pinyinSearchService.releasePinyinLib();

		} else {
			int length = groupInfo.groupMemberIds.size();
			// A group with exactly one member gets the fixed alias "群聊" without any account
			// lookup.
			if (length == 1) {
				groupInfo.aliasGroupName = "群聊";
				// 中文拼音计算
				groupInfo.initPinyin(pinyinSearchService);
				pinyinSearchService.releasePinyinLib();
				return;
			}
			// Accounts are queried for every member id, but only the first ten ids are checked
			// against the result, keeping their list order.
			if (memberAccounts == null || memberAccounts.isEmpty()) {
				// 取到的成员为空，自己查询，只取前10个
				AliAccountDaoOp aliAccountDaoOp = UserIndependentCache
						.getCacheObj(AliAccountDaoOp.class);
				HashMap<String, ContactAccount> tmp_map = aliAccountDaoOp
						.queryExistingAccounts(groupInfo.groupMemberIds);
				memberAccounts = new ArrayList<ContactAccount>(10);
				for (int i = 0; i < 10 && i < groupInfo.groupMemberIds.size(); i++) {
					String tmp_id = groupInfo.groupMemberIds.get(i);
					if (tmp_map.containsKey(tmp_id)) {
						memberAccounts.add(tmp_map.get(tmp_id));
					}

				}

			}
			List<String> memberNames = new ArrayList<String>();
			for (ContactAccount itr : memberAccounts) {
				// 先将群成员的显示名拿出来，最多10个，跳过自己
				if (memberNames.size() < 10 && !currentUserId.equals(itr.userId)) {
					memberNames.add(itr.getDisplayName());
				}
			}
			if (!memberNames.isEmpty()) {
				// 用顿号拼接成员名
				groupInfo.aliasGroupName = TextUtils.join("、", memberNames);
			} else {
				// When every account was skipped or missing, the alias falls back to "群聊".
				groupInfo.aliasGroupName = "群聊";
			}
			// 中文拼音计算
			groupInfo.initPinyin(pinyinSearchService);
			pinyinSearchService.releasePinyinLib();
		}
	}

	/**
	 * 构造群成员和群的映射关系
	 */
	public void composeMemberMappingGroup(
			boolean isOnlyIncontactFilter,
			boolean isAddRecentChatGroup,
			HashMap<String, Set<GroupInfo>> memberMappingGroup,
			HashMap<String, GroupInfo> resultGroup) {
		SocialLogger.info("cm", "构造群成员和群的映射关系");
		CloseableWrappedIterable<GroupInfo> results = null;
		try {
			PreparedQuery<GroupInfo> prepareQuery = null;
			// The in-contact filter adds isContact = true; both queries read the same column
			// subset, which includes the member string and quit flag used below.
			if (isOnlyIncontactFilter) {
				// 获取通讯录里对应的群信息
				prepareQuery = groupDao
						.queryBuilder()
						.selectColumns("_id", "groupName",
								"aliasGroupName",
								"groupImg",
								"groupMembersString",
								"isCurrentUserQuit",
								"threshold").where()
						.eq("isContact", true)
						.prepare();
			} else {
				prepareQuery = groupDao
						.queryBuilder()
						.selectColumns("_id", "groupName",
								"aliasGroupName",
								"groupImg",
								"groupMembersString",
								"isCurrentUserQuit",
								"threshold").prepare();
			}

			results = groupDao.getWrappedIterable(prepareQuery);
			HashSet<String> tempGroupIds = new HashSet<String>();
			// 查询最近联系人里的群
			if (isAddRecentChatGroup) {
				RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache
						.getCacheObj(RecentSessionDaoOp.class);

				// Fills tempGroupIds with group ids from recent sessions, used below to keep
				// groups the user has quit.
				recentSessionDaoOp.loadRecentGroupIds(tempGroupIds);
			}
			Iterator<GroupInfo> iterator = results.iterator();
			while (iterator.hasNext()) {

				GroupInfo groupInfo = iterator.next();
				// 记录每个成员所在的群
				for (String groupMember : groupInfo.groupMemberIds) {
					Set<GroupInfo> groupIdSet = null;
					// An existing set is reused and put back under the same key; a new set is
					// created on a member's first group.
					if (memberMappingGroup.containsKey(groupMember)) {
						groupIdSet = memberMappingGroup.get(groupMember);
					} else {
						groupIdSet = new HashSet<GroupInfo>();
					}
					groupIdSet.add(groupInfo);
					memberMappingGroup.put(groupMember, groupIdSet);
				}
				if (isAddRecentChatGroup) {
					// 已退出的群只有在最近会话里时才保留
					if (tempGroupIds.contains(groupInfo.groupId)
							|| groupInfo.isCurrentUserQuit == false) {
						resultGroup.put(groupInfo.groupId, groupInfo);
					}
				} else {
					resultGroup.put(groupInfo.groupId, groupInfo);
				}

			}
			SocialLogger.info("cm", "构造群成员和群的映射关系完成"
					+ resultGroup.size());
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (dbHelper != null) {
				dbHelper.closeIterable(results);
			}

		}
	}

	/**
	 * 设置消息勿扰、置顶等
	 * 
	 * @param gId
	 * @param value
	 */
	public <T> void updateCertainGroupStatus(String gId, String key, T value) {
		UpdateBuilder<GroupInfo, String> updateBuilder;
		try {
			updateBuilder = groupDao.updateBuilder();
			updateBuilder.where().eq("_id", gId);
			// key is used directly as a column name and value as its new value, so it has to name
			// a real column of the table.
			updateBuilder.updateColumnValue(key, value);
			int result = updateBuilder.update();
			SocialLogger.info("cm", "updateCertainGroupStatus:更新" + gId
					+ "结果" + result);
			// 数据通知
			dataSetNotificationService.notifyChange("contactsdb",
					"chatgroup_info", gId, null,
					1, "updateSwitch");
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	public boolean removeGroupFromContact(String gId) {
		boolean ret = false;
		UpdateBuilder<GroupInfo, String> updateBuilder;
		try {
			updateBuilder = groupDao.updateBuilder();
			updateBuilder.where().eq("_id", gId);
			// Clears isContact only; no change notification is sent, and the row stays in the
			// table.
			updateBuilder
					.updateColumnValue("isContact",
							Boolean.valueOf(false));
			updateBuilder.update();
			ret = true;
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return ret;
	}

	/**
	 * 更新群公告
	 */
	public void updateGroupMsg(String groupId, String noticeMsg) {
		try {
			// Reads the whole row, changes the notice and writes the whole row back with update.
			GroupInfo groupInfo = groupDao.queryForId(groupId);
			if (groupInfo != null) {
				groupInfo.groupMsg = noticeMsg;
				int result = groupDao.update(groupInfo);
				SocialLogger.info("cm", "updateGroupMsg:更新" + groupId
						+ "结果" + result);
				// 数据通知
				dataSetNotificationService.notifyChange("contactsdb",
						"chatgroup_info", groupId, null,
						1, "updateSwitch");
			} else {
				SocialLogger.info("cm", "updateGroupMsg:更新" + groupId
						+ "本地无GroupInfo");
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	/**
	 * 更新所有群的群名拼音
	 */
	public void  updateGroupNamePinyin() {
        final List<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();
		CloseableWrappedIterable<GroupInfo> results = null;
		try {
			// Loads every row with all columns, because each row is written back whole below.
			PreparedQuery<GroupInfo> groupInfoPreparedQuery = groupDao.queryBuilder().prepare();
            results = groupDao.getWrappedIterable(groupInfoPreparedQuery);

		    pinyinSearchService.loadPinyinLib();

			// Pinyin is computed for every row while iterating, and the library is released before
			// the batch write.
			for (GroupInfo groupInfo : results) {
				
				groupInfo.initPinyin(pinyinSearchService);				
				groupInfoList.add(groupInfo);
            } 
            
			pinyinSearchService.releasePinyinLib();
			
			// The early return still runs finally, so the iterable is closed.
			if(groupInfoList.isEmpty()){
				return;
			}
			
			// Writes every recomputed row in one callBatchTasks call; an exception is logged by
			// the catch below.
			groupDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for( GroupInfo groupInfo : groupInfoList){
						groupDao.createOrUpdate(groupInfo);
					}					
					return null;
				}
			});


		} catch (Exception e) {
			SocialLogger.error("cm", e);
		} finally {
			if (dbHelper != null) {
				dbHelper.closeIterable(results);
			}

		}

	}

	/**
	 * 更新我在群中的昵称
	 */
	public void updateNickInGroup(String groupId, String nickInGroup) {
		try {
			GroupInfo groupInfo = groupDao.queryForId(groupId);
			if(groupInfo != null){
				groupInfo.nickInGroup = nickInGroup;
				// The nickname is saved with a full-row update and no change notification.
				groupDao.update(groupInfo);
			}
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}

	}

	public void deleteGroupById(String gid) {
		// A null or empty id is only logged, and nothing is deleted.
		if (TextUtils.isEmpty(gid)) {
			SocialLogger.error("cm", "deleteGroupById:id为空");

		} else {
			try {
				groupDao.deleteById(gid);
				// The deletion is announced with the group id once deleteById has returned.
				dataSetNotificationService.notifyChange("contactsdb",
						"chatgroup_info", gid, null,
						2, null);
			} catch (Exception e) {
				SocialLogger.error("cm", e);
			}
		}
	}

}
