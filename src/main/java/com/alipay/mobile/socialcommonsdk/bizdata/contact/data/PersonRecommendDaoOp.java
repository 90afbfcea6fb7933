/*
 * Stores and reads the current user's friend recommendations in an encrypted ORMLite table that
 * ContactEncryptOrmliteHelper opens per user. RPC results come in through addRecommendDatasFromRpc
 * or addOrUpdateRecommendDatas. These look up known contact accounts first, then, inside one
 * callBatchTasks call, convert each RPC entry, keep the read flag of its local row and stamp it
 * with a sequence from a static counter seeded from MAX(sequence). Reads filter by bizId and
 * queryNo and pass through mergeAndConvert, which overlays contact and phone-book data and deletes
 * rows for users who are already friends or blacklisted. Deletions can clear a cached preference
 * entry and send data-set change notifications. Most methods first hand their call to PatchProxy
 * and return the proxied result whenever it reports isSupported.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.PersonRecommendSaveResult;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendPreferenceUtil;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendUserInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 相识推荐DAO操作
 */
public class PersonRecommendDaoOp implements DaoOpBase {

    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports isSupported for
     * a method signature, that method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
	 * 序号
	 */
    private static volatile AtomicLong recordIdSequence = new AtomicLong(-1L);
    
    /**
     * Per-user database helper. When getInstance yields null, the DAO is never created,
     * checkIsGood reports false, and each data method only logs and returns its empty value.
     */
    private final ContactEncryptOrmliteHelper dbHelper;
    /**
     * 相识推荐 data access object
     */
    private Dao<PersonRecommend, String> personRecommendDao;

    /**
     * 支付宝通讯录账号 DAO操作类
     */
    private AliAccountDaoOp aliAccountDaoOp;
    
    /**
     * dataSet服务
     */
    private DataSetNotificationService dataSetNotificationService;

    
    /**
     * Creates the DAO for the "person_recommend" table and fetches the account DAO and the
     * notification service once, so later calls reuse them.
     */
    public PersonRecommendDaoOp(String userid) {
        dbHelper = ContactEncryptOrmliteHelper.getInstance(userid);

        if (dbHelper != null) {
            personRecommendDao = dbHelper.getDbDao(PersonRecommend.class, "person_recommend");
        }

        // The two add methods refuse to run when this is null, while the count, query and merge
        // paths call it directly.
        aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        // Only removeRecommendById(String, boolean) uses this field; removeRecommendPreferenceData
        // looks the service up again on its own.
        dataSetNotificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());

        SocialLogger.info("cm", "PersonRecommendDaoOp创建");
    }
    
	/**
     * 把相识推荐关系Rpc对象组装成相识推荐Model, 在create或者update之前调用
     * @param userInfo 相识推荐Rpc对象
     * @param personRecommendModel 推荐好友Model
     * @param isUseRemarkFromServer 是否使用服务器端返回的共同好友作为备注
	 * @param isRead 是否读过 true代表读过，不会把该推荐关系归类为未读的推荐，false代表没读过，会归类为未读的推荐，根据传进来的参数，作相应的标记，新增列表的时候为false，更新列表的时候为本地读取到的已读状态
     */
    private PersonRecommend convertRpcModel(RelationRecommendUserInfo userInfo, PersonRecommend personRecommendModel, boolean isUseRemarkFromServer, boolean isRead, String bizId, String queryNo) {
    	// Copies the RPC fields onto the given model and returns that same instance, so the
    	// caller's object is mutated rather than copied.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userInfo, personRecommendModel, new Byte(isUseRemarkFromServer ? (byte) 1 : (byte) 0), new Byte(isRead ? (byte) 1 : (byte) 0), bizId, queryNo}, this, changeQuickRedirect, false, "convertRpcModel(com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendUserInfo,com.alipay.mobile.personalbase.friend.recommend.PersonRecommend,boolean,boolean,java.lang.String,java.lang.String)", new Class[]{RelationRecommendUserInfo.class, PersonRecommend.class, Boolean.TYPE, Boolean.TYPE, String.class, String.class}, PersonRecommend.class);
    	if (patchProxyResult.isSupported) {
    		return (PersonRecommend) patchProxyResult.result;
    	} else {
    		personRecommendModel.account = userInfo.alipayAccount;
    		personRecommendModel.userId = userInfo.userId;
    		personRecommendModel.nickName = userInfo.viewName;
    		personRecommendModel.gender = userInfo.gender;
    		personRecommendModel.headImage = userInfo.headImg;
    		// A null mutualFriendNum keeps whatever value the model already holds instead of
    		// overwriting it.
    		if (userInfo.mutualFriendNum != null) {
    			personRecommendModel.mutualFriendNum = userInfo.mutualFriendNum;
    		}
    		personRecommendModel.realNameStatus = userInfo.realNameStatus;
    		// With isUseRemarkFromServer true, an empty server remark writes "" under
    		// "commonInterest" so an older value is cleared. With it false, the extra is left
    		// untouched whatever the remark says.
    		if (TextUtils.isEmpty(userInfo.remark) && isUseRemarkFromServer) {
    			personRecommendModel.putExtra("commonInterest", "");  // 如果备注为空，把以前的也设置为空
    		} else if (isUseRemarkFromServer){
    			personRecommendModel.putExtra("commonInterest", userInfo.remark);
    		}
    		// Only a zero time is stamped with the current clock, so a model that already carries
    		// a time keeps it.
    		if (personRecommendModel.time == 0) {
                personRecommendModel.time = System.currentTimeMillis();
            }
    		// The read flag comes entirely from the caller: false on the pure-insert path, and the
    		// local row's flag on the update path.
    		personRecommendModel.read = isRead;
    		personRecommendModel.bizId = bizId;
    		personRecommendModel.queryNo = queryNo;
    		// Composite of user, business and query identifiers joined by underscores; for
    		// example, userId "u1", bizId "b" and queryNo "q" give "u1_b_q".
    		personRecommendModel.userBizId = userInfo.userId + "_" + bizId + "_" +queryNo;
    		return personRecommendModel;
    	}
    }
    
    /**
     * 从Rpc获取的RelationRecommendUserInfo，提取其中的用户ID，在支付宝通讯录中查出对应的用户的持久Model，存到这个hash里，用于在转置Model的方法里查询
     * @param userInfoRpcList 从Rpc获取的RelationRecommendUserInfo的集合
     */
    private HashMap<String, ContactAccount> getBriefContactAccountHashMap(List<RelationRecommendUserInfo> userInfoRpcList) {
    	// Collects the non-empty user IDs from the RPC list and returns the existing contact
    	// accounts for them, keyed by user ID. The add paths pass this map into their batch tasks
    	// so each converted model can be merged with its contact record.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userInfoRpcList}, this, changeQuickRedirect, false, "getBriefContactAccountHashMap(java.util.List)", new Class[]{List.class}, HashMap.class);
    	if (patchProxyResult.isSupported) {
    		return (HashMap) patchProxyResult.result;
    	} else {
    		List<String> userIdList = new ArrayList<String>();
    		for (RelationRecommendUserInfo info : userInfoRpcList) {
    			if (!TextUtils.isEmpty(info.userId)) {
    				userIdList.add(info.userId);
    			}
    		}
    		return aliAccountDaoOp.queryExistingAccounts(userIdList, true);
    	}
    }
    
    /**
     * 当删除推荐关系的数据的时候，看推荐库里是否有数据，如果没有，则删除Preference里的推荐数据
     * @param deleteCount
     */
    private void removeRecommendPreferenceData(int deleteCount) {
    	// Does work only when the proxy does not handle the call and at least one row was deleted;
    	// a deleteCount of -1 (failed delete) or 0 does nothing.
    	if (!PatchProxy.proxy(new Object[]{new Integer(deleteCount)}, this, changeQuickRedirect, false, "removeRecommendPreferenceData(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && deleteCount > 0) {
    		// Counts the recommendations left under this fixed bizId and queryNo pair, ignoring
    		// friends and blacklisted users. A -1 from a failed count is not 0, so in that case
    		// the preference entry survives.
    		long recommendCount = getPersonRecommendCount("101234669", "20001");
    		// The preference key is the fixed prefix joined with the current user ID, so each
    		// logged-in user has a separate entry.
    		String preferenceData = SocialPreferenceManager.getString(1, "TA_reconmment_data" + BaseHelperUtil.obtainUserId(), "");
    		if (recommendCount == 0 && !TextUtils.isEmpty(preferenceData)) {
    			SocialLogger.info("cm", "推荐的数据全部删除完，并且本地Preference有TA_reconmment_data数据，执行清除Preference");
    			SocialPreferenceManager.remove(1, "TA_reconmment_data" + BaseHelperUtil.obtainUserId());
    			
    			// 通知推荐数据已更新
    			DataSetNotificationService datasetService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
    	    	// Tells listeners on "discussioncontactdb" that the recommendation preference
    	    	// entry has just been removed.
    	    	datasetService.notifyChange("discussioncontactdb", "sharePreference_recommend_update", null, null, 1, null);
    		}
    	}
    }
    
    /**
     * 把Model对象合并通讯录的账号里的信息，并移除黑名单或者好友
     * @param originalList 源Model列表
     */
    private void mergeAndConvert(List<PersonRecommend> originalList, boolean isNeedMergeMobileRecord) {
    	// Mutates originalList in place. Friends and blacklisted users are removed from it and
    	// deleted from the table, while the others take names and head image from their contact
    	// record. The query methods therefore can return fewer rows than they read.
    	if (!PatchProxy.proxy(new Object[]{originalList, new Byte(isNeedMergeMobileRecord ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "mergeAndConvert(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
    		MobileRecordDaoOp mobileRecordDaoOp = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
    		List<String> userIds = new ArrayList<String>();
    		for (PersonRecommend person : originalList) {
    			userIds.add(person.userId);
    		}
    		HashMap<String, ContactAccount> existingContactAccounts = aliAccountDaoOp.queryExistingAccounts(userIds, true);
    		HashMap<String, MobileRecordAccount> mobileRecordAccounts = new HashMap<String, MobileRecordAccount>();
    		// Without the flag the map stays empty, so every mobileRecordAccounts lookup returns
    		// null and phoneName keeps its stored value.
    		if (isNeedMergeMobileRecord) { // 需要时才查询手机通讯录
    			mobileRecordAccounts = mobileRecordDaoOp.queryMobileAccount(userIds, true);
    		}
    		List<String> needRemoveList = new ArrayList<String>();
    		// An explicit iterator is needed because items are removed during the walk; removing
    		// through the list inside a for-each loop would throw ConcurrentModificationException.
    		for (Iterator<PersonRecommend> iterator = originalList.iterator(); iterator.hasNext();) {
    			PersonRecommend originalPerson = iterator.next();
    			ContactAccount existingAccount = existingContactAccounts.get(originalPerson.userId);
    			MobileRecordAccount mobileRecordAccount = mobileRecordAccounts.get(originalPerson.userId);
    			if (mobileRecordAccount != null) {
    				originalPerson.phoneName = mobileRecordAccount.phoneName;
    			}
    			// The userIds collected here are deleted in one batch after the loop, which may
    			// also clear the preference entry through removeRecommendBatch.
    			if (existingAccount != null && (existingAccount.blacked || existingAccount.isMyFriend())) { // 如果黑名单或者是好友，则从返回集合中移除它
    				needRemoveList.add(existingAccount.userId);
    				iterator.remove();
    			} else if (existingAccount != null) {
    				originalPerson.nickName = existingAccount.nickName;
        			originalPerson.remarkName = existingAccount.remarkName;
        			originalPerson.headImage = existingAccount.headImageUrl;
    			}
    		}
    		// 有黑名单或者好友，从数据库中删除
    		removeRecommendBatch(needRemoveList);
    	}
    }  
    
    /**
     * 把步骤组装到一个事务中以提高效率
     * @param matualFriendList 
     * @param localPersonRecommendsMap
     * @param isRemarkFromServer
     * @param existingAccounts
     */
	private PersonRecommendSaveResult createOrUpdateInBatchTask(List matualFriendList, HashMap localPersonRecommendsMap, boolean isRemarkFromServer, HashMap existingAccounts, String bizId, String queryNo) throws SQLException {
		// Runs inside callBatchTasks when local rows exist. Each RPC entry is rebuilt as a fresh
		// model that inherits the read flag of the local row with the same userId, so users
		// already read stay read while newcomers arrive unread.
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{matualFriendList, localPersonRecommendsMap, new Byte(isRemarkFromServer ? (byte) 1 : (byte) 0), existingAccounts, bizId, queryNo}, this, changeQuickRedirect, false, "createOrUpdateInBatchTask(java.util.List,java.util.HashMap,boolean,java.util.HashMap,java.lang.String,java.lang.String)", new Class[]{List.class, HashMap.class, Boolean.TYPE, HashMap.class, String.class, String.class}, PersonRecommendSaveResult.class);
        if (patchProxyResult.isSupported) {
            return (PersonRecommendSaveResult) patchProxyResult.result;
        } else {
            PersonRecommendSaveResult resultModel = new PersonRecommendSaveResult();
            boolean hasNewData = false;
            List<PersonRecommend> existingList = new ArrayList<PersonRecommend>();
            // 从尾到头设置ID，则列表越靠前，id越大
            long recordId = getMaxRecordId();
            // Walking from the last entry to the first with a rising counter gives earlier entries
            // larger sequences, which matches the descending sequence order the queries use.
            // Example with a freshly loaded MAX(sequence) of 10 and three entries: index 2 gets
            // 11, index 1 gets 12, index 0 gets 13, and the counter ends at 14.
            for(int i = matualFriendList.size() - 1; i >= 0; i--) {
            	RelationRecommendUserInfo info = (RelationRecommendUserInfo) matualFriendList.get(i);
            	PersonRecommend LocalPerson = (PersonRecommend) localPersonRecommendsMap.get(info.userId);
                // A user with no local row counts as unread.
                boolean isRead = false;
            	if (LocalPerson != null) {
            		isRead = LocalPerson.read;
            	}
                // Turns true as soon as any entry is unread and then stays true. It is false only
                // when every entry matched a local row already marked read, or when the list is
                // empty.
                hasNewData = hasNewData || !isRead;
            	// A new PersonRecommend is passed in, so fields that convertRpcModel does not set
            	// start from the model's defaults, not from the local row.
            	PersonRecommend model = convertRpcModel(info, new PersonRecommend(), isRemarkFromServer, isRead, bizId, queryNo);
            	ContactAccount existingAccount = (ContactAccount) existingAccounts.get(model.userId);
            	// Applies the address-book data when the user is already a known contact.
            	if (existingAccount != null) {
            		model.mergeContactAccount(existingAccount);
            	}
            	model.sequence = recordId;
            	SocialLogger.info("cm", "addRecommendData " + model.getDisplayName() + "--" + model.sequence);
            	// createOrUpdate inserts a new row or replaces the existing one with the same id,
            	// so saving the same recommendation again overwrites it.
            	personRecommendDao.createOrUpdate(model);
            	// Prepending while walking backwards rebuilds the RPC order in
            	// savedPersonRecommendList.
            	existingList.add(0, model);
            	
            	// Draws the sequence for the next, earlier entry; after index 0 this leaves the
            	// counter one above the last value assigned.
            	recordId = recordIdSequence.incrementAndGet();
            }
            resultModel.hasNewDada = hasNewData;
            resultModel.savedPersonRecommendList = existingList;
            return resultModel;
        }
	}
    
	
	/**
     * 把步骤组装到一个事务中以提高效率
     * @param matualFriendList 
     * @param existingAccounts
     */
	private PersonRecommendSaveResult createInBatchTask(List matualFriendList, HashMap existingAccounts, String bizId, String queryNo) throws SQLException {
		// Runs when no local rows exist for this bizId and queryNo. Every entry is saved unread,
		// so hasNewDada is set true up front, even for an empty list. Sequence numbering and list
		// ordering work as in createOrUpdateInBatchTask.
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{matualFriendList, existingAccounts, bizId, queryNo}, this, changeQuickRedirect, false, "createInBatchTask(java.util.List,java.util.HashMap,java.lang.String,java.lang.String)", new Class[]{List.class, HashMap.class, String.class, String.class}, PersonRecommendSaveResult.class);
        if (patchProxyResult.isSupported) {
            return (PersonRecommendSaveResult) patchProxyResult.result;
        } else {
            PersonRecommendSaveResult resultModel = new PersonRecommendSaveResult();
            resultModel.hasNewDada = true;
            List<PersonRecommend> existingList = new ArrayList<PersonRecommend>();
            // 从尾到头设置ID，则列表越靠前，id越大
            long recordId = getMaxRecordId();
            for(int i = matualFriendList.size() - 1; i >= 0; i--) {
            	RelationRecommendUserInfo info = (RelationRecommendUserInfo) matualFriendList.get(i);
            	// Fixed arguments: the server remark is always applied and read is always false,
            	// since there is no local row to inherit from.
            	PersonRecommend model = convertRpcModel(info, new PersonRecommend(), true, false, bizId, queryNo);
            	ContactAccount existingAccount = (ContactAccount) existingAccounts.get(model.userId);
            	if (existingAccount != null) {
            		model.mergeContactAccount(existingAccount);
            	}
            	model.sequence = recordId;
            	SocialLogger.info("cm", "addRecommendData " + model.getDisplayName() + "--" + model.sequence);
            	personRecommendDao.createOrUpdate(model);
            	existingList.add(0, model);
            	
            	recordId = recordIdSequence.incrementAndGet();
            }
            // hasNewDada was already set, so only the saved list is filled in here.
            resultModel.savedPersonRecommendList = existingList;
            return resultModel;
        }
	}
	
	/**
	 * 把相识推荐关系列表保存到相识推荐关系的数据库表中,如果要更新的数据库表中的ID相同的记录已读状态为已读，则保存相识推荐的记录的时候，把已读状态也改为已读
	 * @param matualFriendList 推荐人信息列表
	 * @param useRemarkFromServer 是否用服务器端返回的备注
	 * @param loacalPersonRecommendsMap 从本地数据库取出来的，用于去比较是否重复，要保存进DB的相识推荐列表的已读状态
	 * @param bizId
	 * @param quryNo
	 */
    public PersonRecommendSaveResult addOrUpdateRecommendDatas(final List<RelationRecommendUserInfo> matualFriendList, final boolean useRemarkFromServer, final HashMap<String, PersonRecommend> loacalPersonRecommendsMap, final String bizId, final String quryNo) {
    	// Entry point for callers that already hold the local rows. After the guard checks, it
    	// fetches contact accounts outside the batch and runs createOrUpdateInBatchTask through
    	// callBatchTasks.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{matualFriendList, new Byte(useRemarkFromServer ? (byte) 1 : (byte) 0), loacalPersonRecommendsMap, bizId, quryNo}, this, changeQuickRedirect, false, "addOrUpdateRecommendDatas(java.util.List,boolean,java.util.HashMap,java.lang.String,java.lang.String)", new Class[]{List.class, Boolean.TYPE, HashMap.class, String.class, String.class}, PersonRecommendSaveResult.class);
        if (patchProxyResult.isSupported) {
            return (PersonRecommendSaveResult) patchProxyResult.result;
        } else {
        	PersonRecommendSaveResult saveResult = null;
        	// Each guard only logs and leaves saveResult null, so a null return means nothing was
        	// saved.
        	if (personRecommendDao == null) {
        		SocialLogger.info("cm", "addOrUpdateRecommendDatas, PersonRecommendDaoOp为空");
        	} else if (aliAccountDaoOp == null) {
        		SocialLogger.info("cm", "addRecommendDatasFromRpc, mAliAccountDaoOp为空");
        	} else if (matualFriendList == null) {
        		SocialLogger.info("cm", "addOrUpdateRecommendDatas 入参 matualFriendList 为null");
        	} else if (loacalPersonRecommendsMap == null) {
        		SocialLogger.info("cm", "addOrUpdateRecommendDatas 入参 loacalPersonRecommendsMap 为null");
        	} else {
        		// 首先获取已经存在的联系人账户map
        		final HashMap existingAccounts = getBriefContactAccountHashMap(matualFriendList);
        		try {
            		// 在一个事务中保存推荐关系
            		saveResult = personRecommendDao.callBatchTasks(new Callable<PersonRecommendSaveResult>() {
                        // The anonymous Callable also goes through PatchProxy, under its own
                        // "call()" signature.
                        public PersonRecommendSaveResult call() throws Exception {
                        	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "call()", new Class[]{}, PersonRecommendSaveResult.class);
                            if (proxyResult.isSupported) {
                                return (PersonRecommendSaveResult) proxyResult.result;
                            } else {
                                return createOrUpdateInBatchTask(matualFriendList, loacalPersonRecommendsMap, useRemarkFromServer, existingAccounts, bizId, quryNo);
                            }
                        }
                    });
            	} catch(Exception e) {
            		// Any failure inside the batch is logged and swallowed, and saveResult stays
            		// null.
            		SocialLogger.error("cm", e);
            	}
        	}
        	return saveResult;
        }
    }
    
	/**
	 * 把Rpc返回的推荐人信息新增或更新到本地数据库
	 * @param matualFriendList Rpc返回的推荐人信息列表
	 * @param bizId
	 * @param queryNo
	 */
    public PersonRecommendSaveResult addRecommendDatasFromRpc(final List<RelationRecommendUserInfo> matualFriendList, final String bizId, final String queryNo) {
    	// Reads the local rows for the same bizId and queryNo first. An empty local set takes the
    	// pure-insert path; otherwise local read flags carry over. Returns null on a guard failure
    	// or when the batch throws.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{matualFriendList, bizId, queryNo}, this, changeQuickRedirect, false, "addRecommendDatasFromRpc(java.util.List,java.lang.String,java.lang.String)", new Class[]{List.class, String.class, String.class}, PersonRecommendSaveResult.class);
        if (patchProxyResult.isSupported) {
            return (PersonRecommendSaveResult) patchProxyResult.result;
        } else {
        	PersonRecommendSaveResult saveResult = null;
        	if (personRecommendDao == null) {
        		SocialLogger.info("cm", "addRecommendDatasFromRpc, mPersonRecommendDao为空");
        	} else if (aliAccountDaoOp == null) {
        		SocialLogger.info("cm", "addRecommendDatasFromRpc, mAliAccountDaoOp为空");
        	} else if (matualFriendList == null) {
        		SocialLogger.info("cm", "addRecommendDatasFromRpc入参为null");
        	} else {
        		// 首先获取已经存在的联系人账户map
        		final HashMap existingAccounts = getBriefContactAccountHashMap(matualFriendList);
        		// queryAllRecommends reads at most 500 rows and, through mergeAndConvert, deletes
        		// friend and blacklisted rows first. Users filtered out this way, and any beyond
        		// the 500 cap, are treated as unread by the update path.
        		List<PersonRecommend> localList = queryAllRecommends(false, bizId, queryNo);
        		Callable<PersonRecommendSaveResult> savePersonRecommendTask = null;
        		// A null local list is handled the same way as an empty one.
        		if (localList == null || localList.size() == 0) { // 如果本地没数据，直接新增进去数据
        			savePersonRecommendTask = new Callable<PersonRecommendSaveResult>() {
                        public PersonRecommendSaveResult call() throws Exception {
                        	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "call()", new Class[]{}, PersonRecommendSaveResult.class);
                            if (proxyResult.isSupported) {
                                return (PersonRecommendSaveResult) proxyResult.result;
                            } else {
                                return createInBatchTask(matualFriendList, existingAccounts, bizId, queryNo);
                            }
                        }
                    };
        		} else { // 如果本地有数据，则先看该数据是否已读，再更新这些数据
        			// Keyed by userId, so if two local rows share a userId, the later one wins.
        			final HashMap<String, PersonRecommend> loacalPersonRecommendsMap = new HashMap<String, PersonRecommend>();
            		for (PersonRecommend eachPerson : localList) {
            			loacalPersonRecommendsMap.put(eachPerson.userId, eachPerson);
            		}
            		savePersonRecommendTask = new Callable<PersonRecommendSaveResult>() {
                        public PersonRecommendSaveResult call() throws Exception {
                        	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "call()", new Class[]{}, PersonRecommendSaveResult.class);
                            if (proxyResult.isSupported) {
                                return (PersonRecommendSaveResult) proxyResult.result;
                            } else {
                                // The server remark is always applied here, whereas
                                // addOrUpdateRecommendDatas lets its caller choose.
                                return createOrUpdateInBatchTask(matualFriendList, loacalPersonRecommendsMap, true, existingAccounts, bizId, queryNo);
                            }
                        }
                    };
        		}
        		try {
            		// callBatchTasks runs the whole save as one ORMLite batch with auto-commit
            		// suspended. The RPC time in the next statement is recorded only when the
            		// batch returns without throwing.
            		saveResult = personRecommendDao.callBatchTasks(savePersonRecommendTask);
            		//记录推荐从RPC保存到DB的时间
                    RecommendPreferenceUtil.updateRecommendRpcTime(bizId, queryNo, BaseHelperUtil.obtainUserId());
            	} catch(Exception e) {
            		SocialLogger.error("cm", e);
            	}
        	}
        	return saveResult;
        }
    }

    @Override
    public boolean checkIsGood() {
        // True only when both the helper and the table DAO were obtained in the constructor.
        return dbHelper != null && personRecommendDao != null;
    }
    
    /**
	 * 获取下一个序号
	 */
    public long getMaxRecordId() {
    	// Returns the next sequence from the static counter shared by all instances. On first use
    	// (counter -1) it seeds the counter from MAX(sequence), using 0 for an empty table; if
    	// that query fails, it uses the current time in milliseconds. Example: a MAX(sequence) of
    	// 41 seeds 41 and this call returns 42.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getMaxRecordId()", new Class[]{}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        } else {
            try {
                // Seeding happens once per process; later calls only increment without reading the
                // table again.
                if (recordIdSequence.get() == -1L) {
                    QueryBuilder qb = personRecommendDao.queryBuilder().selectRaw(new String[]{"MAX(sequence)"});
                    String[] str = (personRecommendDao.queryRaw(qb.prepareStatementString(), new String[0]).getFirstResult());
                    // getFirstResult gives null when no row comes back, and MAX over an empty
                    // table arrives as a null first column; both cases seed 0.
                    if (str == null || str.length == 0 || str[0] == null) {
                        // 如果表中没有数据，则设置为0
                        recordIdSequence = new AtomicLong(0L);
                    } else {
                        // Long.parseLong throws on a non-numeric value; the catch below logs it
                        // and the timestamp fallback takes over.
                        recordIdSequence = new AtomicLong(Long.parseLong(str[0]));
                    }
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            // 查不到，则设置为当前时间戳
            if (recordIdSequence.get() == -1L) {
                recordIdSequence = new AtomicLong(System.currentTimeMillis());
            }

            // The counter is incremented before it is returned, so the stored maximum itself is
            // never handed out again.
            return recordIdSequence.incrementAndGet();
        }
	}

	/**
	 * 获取指定bizId和queryNo下相识推荐关系的数量，不计黑名单和好友
	 */
	public long getPersonRecommendCount(String bizId, String queryNo) {
		// Counts the rows for the given bizId and queryNo, minus those whose user is a friend or
		// blacklisted in the contact store. Returns -1 when the DAO is missing or any step throws.
		// Example: 5 matching rows with one friend and one blacklisted user give 3. Unlike
		// mergeAndConvert, filtered rows are only left out of the count, not deleted.
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { bizId, queryNo }, this, changeQuickRedirect, false, "getPersonRecommendCount(java.lang.String,java.lang.String)",  new Class[]{String.class, String.class}, Long.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Long) patchProxyResult.result).longValue();
		} else {
			if (personRecommendDao == null) {
				SocialLogger.info("cm", "markRecommandPersonsRead, mPersonRecommendDao为空");
				return -1;
			} else {
				try {
					List<String> results = new ArrayList<String>();
					GenericRawResults<String[]> rawResults = personRecommendDao
							.queryBuilder().selectColumns("userId").where().eq("bizId", bizId).and().eq("queryNo", queryNo).queryRaw();
					// Each raw row has a single column because only userId is selected.
					for (String[] result : rawResults.getResults()) {
						SocialLogger.info("cm", result[0]);
						results.add(result[0]);
					}

					// 从联系人中查找是否存在userIds
					HashMap<String, ContactAccount> existingAccounts = aliAccountDaoOp.queryExistingAccounts(results, true);
					// Starts from the full row count; a userId that appears in several rows is
					// subtracted once per row.
					int recommendCount = results.size();
					// 如果是好友或黑名单
					for (String userId : results) {
						ContactAccount existAccount = existingAccounts.get(userId);
						if (existAccount != null && (existAccount.blacked || existAccount.isMyFriend())) {
							SocialLogger.info("cm", "查询推荐好友，过滤掉黑名单或者好友为：" + userId);
							recommendCount--;
						}
					}
					return recommendCount;
				} catch (Exception e) {
					SocialLogger.error("cm", e);
				}
			}
		}

		return -1;
	}
    
	
	
	/**
	 * 读取了所有相识推荐记录，把所有相识推荐信息都标记为已读状态
	 */
	public void markRecommandPersonsRead() {
		// Sets read to true on every unread row in the table, across all bizId and queryNo values;
		// errors are only logged.
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "markRecommandPersonsRead()", new Class[0], Void.TYPE).isSupported) {
			if (personRecommendDao == null) {
				SocialLogger.info("cm", "markRecommandPersonsRead, mPersonRecommendDao为空");
				return;
			} else {
				try {
					UpdateBuilder<PersonRecommend, String> updateBuilder = personRecommendDao.updateBuilder();
					updateBuilder.where().eq("read", false);
					updateBuilder.updateColumnValue("read", true);
					updateBuilder.update();
		         }catch (Exception e) {
		            	SocialLogger.error("cm", e);
		             }
		        }
		 }
	}
	
	/**
     * 查询所有相识推荐关系
     */
    public List<PersonRecommend> queryAllRecommends(boolean isNeedMergeMobileRecord, String bizId, String queryNo) {
    	// Applies a fixed cap of 500 rows, ordered unread first and then by descending sequence,
    	// through queryRecommendsWithCount.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(isNeedMergeMobileRecord? (byte) 1 : (byte) 0), bizId, queryNo}, this, changeQuickRedirect, false, "queryAllRecommends(boolean,java.lang.String,java.lang.String)", new Class[]{Boolean.TYPE, String.class, String.class}, List.class);
    	if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        } else {
        	return queryRecommendsWithCount(isNeedMergeMobileRecord, 500, bizId, queryNo);
        }
    }
    
    /**
     * 查询最新的（按sequence排序）未读的相识推荐关系
     */
    public List<PersonRecommend> queryLatestUnReadRecommends(int limit, String bizId, String queryNo) {
    	// Takes the 50 unread rows with the highest sequence for this bizId and queryNo, drops
    	// friends and blacklisted users (deleting their rows), then trims the result to limit. If
    	// more than 50 minus limit rows are filtered out, fewer than limit come back. Returns an
    	// empty list on failure.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(limit), bizId, queryNo}, this, changeQuickRedirect, false, "queryLatestUnReadRecommends(int,java.lang.String,java.lang.String)",  new Class[]{Integer.TYPE, String.class, String.class}, List.class);
    	if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        } else  if (personRecommendDao == null) {
       		SocialLogger.info("cm", "queryLatest3Recommends, mPersonRecommendDao为空");
       		return new ArrayList<PersonRecommend>();
       	} else {
       		try {
       			QueryBuilder<PersonRecommend, String> queryBuilder = personRecommendDao.queryBuilder();

                queryBuilder.orderBy("sequence", false);
                queryBuilder.where().eq("read", false).and().eq("bizId", bizId).and().eq("queryNo", queryNo);
                // The cap of 50 applies before filtering, so a limit above 50 still yields at most
                // 50 rows.
                queryBuilder.limit(Long.valueOf(50)); // 由于过滤，则先查50条
                List<PersonRecommend> results = queryBuilder.query();
                // 获取详细联系人信息, 查询通讯录
        		mergeAndConvert(results, false);  // 不关联手机通讯录
        		// Example: limit 3, 50 rows fetched, 4 filtered out, 46 remain, and the first 3
        		// (highest sequence) are returned. subList returns a view backed by results.
        		if (results.size() > limit) {
        			results = results.subList(0, limit);
        		}
        		return results;
       		} catch (Exception e) {
    			SocialLogger.error("cm", e);
    			return new ArrayList<PersonRecommend>();
    		}
       	}
    }
    
    /**
     * 查询所有相识推荐关系 除去某些用不到的userid
     */
    public List<PersonRecommend> queryRecommendsExcludeUserIds(boolean isNeedMergeMobileRecord, long recordCount, List<String> userIds, String bizId, String queryNo) {
    	// Reads up to recordCount rows for bizId and queryNo, skipping the given userIds, then
    	// runs mergeAndConvert, so the result can be shorter than recordCount. Returns an empty
    	// list when the DAO is missing or anything throws.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { new Byte(isNeedMergeMobileRecord ? (byte) 1 : (byte) 0), new Long(recordCount), userIds, bizId, queryNo }, this, changeQuickRedirect, false, "queryRecommendsExcludeUserIds(boolean,long,java.util.List,java.lang.String,java.lang.String)", new Class[]{Boolean.TYPE, Long.TYPE, List.class, String.class, String.class}, List.class);
    	if (patchProxyResult.isSupported) {
			return (List) patchProxyResult.result;
		} else if (personRecommendDao == null) {
			SocialLogger.info("cm", "queryAllRecommends, mPersonRecommendDao为空");
			return new ArrayList<PersonRecommend>();
		} else {
			try {
				QueryBuilder<PersonRecommend, String> queryBuilder = personRecommendDao.queryBuilder();
				// 先未读，然后按序号降序
				queryBuilder.orderBy("read", true);
				// Ascending read puts false before true, so unread rows lead, and within each
				// group a higher sequence comes first.
				queryBuilder.orderBy("sequence", false);
				Where where = queryBuilder.where().eq("bizId", bizId).and().eq("queryNo", queryNo);
				// A null or empty exclusion list adds no notIn condition, so every row for the
				// pair is eligible.
				if (userIds != null && !userIds.isEmpty()) {
					where.and().notIn("userId", userIds);
				}
				// The limit is applied in SQL before mergeAndConvert filters, not after.
				queryBuilder.limit(Long.valueOf(recordCount));
				List<PersonRecommend> results = queryBuilder.query();
				// 获取详细联系人信息
				mergeAndConvert(results, isNeedMergeMobileRecord);
				return results;
			} catch (Exception e) {
				SocialLogger.error("cm", e);
				return new ArrayList<PersonRecommend>();
			}
		}
    }
    
    /**
     * 查询指定数量的相识推荐关系
     */
    public List<PersonRecommend> queryRecommendsWithCount(boolean isNeedMergeMobileRecord, long recordCount, String bizId, String queryNo) {
    	// Runs the same query with no excluded userIds.
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(isNeedMergeMobileRecord ? (byte) 1 : (byte) 0), new Long(recordCount), bizId, queryNo}, this, changeQuickRedirect, false, "queryRecommendsWithCount(boolean,long,java.lang.String,java.lang.String)", new Class[]{Boolean.TYPE, Long.TYPE, String.class, String.class}, List.class);
    	if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        } else {
        	return queryRecommendsExcludeUserIds(isNeedMergeMobileRecord, recordCount, null, bizId, queryNo);
        }
    }
    
    
    /**
	   * 根据userId批量删除相识推荐数据
	   * @param ids 要删除的userId列表
	   */
	 public void removeRecommendBatch(List<String> ids) {
		 // Stays -1 if the delete throws, which makes removeRecommendPreferenceData skip its
		 // check.
		 int deleteCount = -1;
		 if (!PatchProxy.proxy(new Object[] { ids }, this, changeQuickRedirect, false, "removeRecommendBatch(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
			 // A null or empty ids list, which mergeAndConvert passes when nothing is filtered,
			 // only logs and returns.
			 if (personRecommendDao == null || ids == null || ids.size() == 0) {
				 SocialLogger.info("cm", "removeRecommendBatch, mPersonRecommendDao为空");
			 } else {
		            try {
		                DeleteBuilder<PersonRecommend, String> deleteBuilder = personRecommendDao.deleteBuilder();
		                // Deletes the listed userIds under every bizId and queryNo, not only one
		                // pair.
		                deleteBuilder.where().in("userId", ids);
		                deleteCount = deleteBuilder.delete();
		            } catch (Exception e) {
		                SocialLogger.error("cm", e);
		            }
		 	    //当删除推荐关系的数据的时候，看推荐库里是否有数据，如果没有，则删除Preference里的推荐数据
		        removeRecommendPreferenceData(deleteCount);
			 }
		 }
	 }
	
    /**
	 * 根据userId删除相识推荐数据
	 * 
	 * @param userId
	 *            要删除的推荐用户的userId
	 */
    public int removeRecommendById(String userId) {
    	// Returns -1 when the DAO is missing or the delete throws; otherwise it returns the number
    	// of rows deleted, which may be 0.
    	int deleteCount = -1;
    	PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "removeRecommendById(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
    	if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        } else if (personRecommendDao == null) {
       		SocialLogger.info("cm", "removeRecommendById, mPersonRecommendDao为空");
       	} else {
       		try {
                DeleteBuilder<PersonRecommend, String> deleteBuilder = personRecommendDao.deleteBuilder();
                // Matches on userId only, so this user's rows under any bizId and queryNo are
                // removed.
                deleteBuilder.where().eq("userId", userId);
                deleteCount = deleteBuilder.delete();
                //当删除推荐关系的数据的时候，看推荐库里是否有数据，如果没有，则删除Preference里的推荐数据
                removeRecommendPreferenceData(deleteCount);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
       	}
    	return deleteCount;
    }
    
    /**
	 * 根据userId删除相识推荐数据，并按需通知数据变更
	 * 
	 * @param userId
	 *            要删除的推荐用户的userId
	 */
	public int removeRecommendById(String userId, boolean notifyChange) {
		// Delegates the delete, then, when notifyChange is true, posts a "delete" change for this
		// userId on "contactsdb" / "person_recommend". The notice is sent whatever count came
		// back, including 0 or -1.
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { userId, new Byte(notifyChange ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "removeRecommendById(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Integer.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Integer) patchProxyResult.result).intValue();
		} else {
			int deleteCount = -1;
			// 根据userId删除数据
			deleteCount = removeRecommendById(userId);
			if (notifyChange) {
				// 通知推荐关系已删除
				dataSetNotificationService.notifyChange("contactsdb", "person_recommend", userId, null, 1, "delete");
			}
			return deleteCount;
		}
	}
	
    
    /**
	 * 更新相识推荐的好友状态
	 * @param userId 用户的ID
	 * @param friendStatus 好友状态值
	 */
	public void updateFriendStatus(String userId, int friendStatus) {
		// Sets the status column on every row with this userId. If no row matches, nothing
		// changes; errors are only logged.
		if (!PatchProxy.proxy(new Object[]{userId, new Integer(friendStatus)}, this, changeQuickRedirect, false, "updateFriendStatus(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			if (personRecommendDao == null) {
	       		SocialLogger.info("cm", "updateFriendStatus, mPersonRecommendDao为空");
	       		return;
			} else {
				 try {
					 UpdateBuilder<PersonRecommend, String> updateBuilder = personRecommendDao.updateBuilder();
					 updateBuilder.where().eq("userId", userId);
					 updateBuilder.updateColumnValue("status", Integer.valueOf(friendStatus));
					 updateBuilder.update();
		         }catch (Exception e) {
		        	SocialLogger.error("cm", e);
		         }
			}
		}
    }
    
    /**
	 * 更新相识推荐关系
	 * 
	 * @param personRecommends
	 *            要保存的相识推荐关系列表
	 */
    public void updateRecommendData(final List<PersonRecommend> personRecommends) {
    	// Writes each given model back in one batch after merging in its current contact account.
    	// Dao.update writes by the model's id and does not insert, so a model without a stored row
    	// is not saved. A null list or missing DAO only logs.
    	if (!PatchProxy.proxy(new Object[]{personRecommends}, this, changeQuickRedirect, false, "updateRecommendData(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
	        if (personRecommendDao == null) {
	       		SocialLogger.info("cm", "addRecommendData, mPersonRecommendDao为空");
	       	} else if (personRecommends == null) {
	       		SocialLogger.info("cm", "addRecommendData入参为null");
	       	} else {
	       		try {
					 personRecommendDao.callBatchTasks(new Callable<Void>() {
						   public Void call() throws Exception {
							    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "call()", new Class[]{}, Void.class);
								  if (proxyResult.isSupported) {
									  return (Void) proxyResult.result;
								  } else {
									  for (PersonRecommend personRecommend : personRecommends) {
					        		     // Looks up each account by userId one at a time, whereas
					        		     // the add paths fetch all accounts in a single query up
					        		     // front.
					        		     ContactAccount existingAccount = aliAccountDaoOp.getAccountById(personRecommend.userId);
					        		     if (existingAccount != null) {
					        		    	 personRecommend.mergeContactAccount(existingAccount);
					        		     }
					        		     personRecommendDao.update(personRecommend);
					        		    }
									  return null;
								  }
							    }
						   });
							
				} catch (Exception e) {
					SocialLogger.error("cm", e);
				}
	       	}
    	}
    }

}
