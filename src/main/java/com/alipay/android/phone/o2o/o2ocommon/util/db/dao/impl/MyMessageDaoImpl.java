/*
 * Wraps an ORMLite Dao over the MyMessage table to store messages per user. It covers
 * insert-if-absent, read-state updates, counts, time-cursor paging and several kinds of delete.
 * The constructor obtains the helper and Dao once; if that fails, messageDao stays null. Most
 * methods then log and return an empty or false result, while getCount and getNotReadMsgCount fall
 * into their catch and return 0. Every write synchronizes on the class object, so writes are
 * serialized across all instances. Each page query also marks all of the user's unread messages
 * read, so loading them consumes them.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.db.dao.impl;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageData;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageTips;
import com.alipay.android.phone.o2o.o2ocommon.util.db.dao.MyMessageDao;
import com.alipay.android.phone.o2o.o2ocommon.util.db.helper.MyLorrezoMessageDbHelper;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyMessageDaoImpl implements MyMessageDao {
	private MyLorrezoMessageDbHelper dbHelper;
	private Dao<MyMessage, Integer> messageDao;
	private final static String TAG = "MyMessageDaoImpl";

	public MyMessageDaoImpl() {
		dbHelper = getDbHelper();
		getDao();
	}

	@Override
	public boolean checkIsGood() {
		// True only when both the helper and the Dao were obtained; callers can test this before
		// relying on results.
		return !(dbHelper == null || messageDao == null);
	}

	/**
	 * Exceptions are logged and swallowed, leaving messageDao null, which the null checks below
	 * treat as an uninitialized database.
	 */
	public void getDao() {
		if (dbHelper != null) {
			try {
				messageDao = dbHelper.getMyMessageDao();
			} catch (Exception e) {
				O2OLog.getInstance().error(TAG, e);
			}
		}

	}

	/**
	 * Creates the helper lazily and reuses one that already exists.
	 */
	public MyLorrezoMessageDbHelper getDbHelper() {

		if (dbHelper == null) {
			dbHelper = new MyLorrezoMessageDbHelper();
		}
		return dbHelper;

	}

	/**
	 * 释放数据库连接
	 */
	public void releaseDataHelper() {
		// Takes the same class lock as the writers, so the close waits for any write in progress.
		synchronized(MyMessageDaoImpl.class){
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	/**
	 * 新增一条数据
	 *
	 * @param myMessage
	 */
	public void saveMyMessageData(MyMessage myMessage) {

		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			if (myMessage != null) {
				try {
					synchronized (MyMessageDaoImpl.class) {
						QueryBuilder<MyMessage, Integer> queryBuilder = messageDao.queryBuilder();
						queryBuilder.where().eq("msgId",myMessage.msgId);  //若主键存在，那么就不更新
						PreparedQuery<MyMessage> preparedQuery = queryBuilder.prepare();
						List<MyMessage> messages = messageDao.query(preparedQuery);

						// createOrUpdate is reached only when no row has this msgId, so it
						// inserts. An existing message, including its msgState and deleted values,
						// is left untouched. The lookup and the insert share the class lock, so
						// two savers cannot both see the id as absent.
						if (messages == null || messages.isEmpty()) {
							messageDao.createOrUpdate(myMessage);
						}
					}
				} catch (Exception e) {
					O2OLog.getInstance().error(TAG, e);
				}
			}
		}
	}

	/**
	 * 更新该条数据的已读未读状态
	 *
	 * @param myMessage
	 */
	public void updateMyMessageDataMsgState(MyMessage myMessage) {

		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			if (myMessage != null) {
				try {
					synchronized (MyMessageDaoImpl.class) {
						// The caller's object is set to read before the update, and update()
						// writes all its columns by msgId. A message with no stored row returns 0
						// and is only logged.
						myMessage.msgState = 1;
						int num = messageDao.update(myMessage);

						if (num > 0) {
							O2OLog.getInstance().debug(TAG, " 更新数据成功");
						} else {
							O2OLog.getInstance().debug(TAG, " 更新数据失败");
						}
					}
				} catch (Exception e) {
					O2OLog.getInstance().error(TAG, e);
				}
			}
		}
	}

	/**
	 * 更新多条数据的已读未读状态
	 *
	 * @param userId
	 */
	public void updateAllMyMessageMsgState(String userId) {
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			if (userId != null && !TextUtils.isEmpty(userId)) {
				try {
					synchronized (MyMessageDaoImpl.class) {
						UpdateBuilder<MyMessage, Integer> updateBuilder = messageDao.updateBuilder();
						// Sets every unread row of this user to read in one statement; a null or
						// empty userId is skipped.
						updateBuilder.updateColumnValue("msgState",1).where().eq("msgState",0).and().eq("userId",userId);
						PreparedUpdate<MyMessage> preparedUpdate = updateBuilder.prepare();
						int number = messageDao.update(preparedUpdate);
						O2OLog.getInstance().debug(TAG, " 更改消息!,num="+number);
					}
				} catch (Exception e) {
					O2OLog.getInstance().error(TAG, e);
				}
			} else {
				O2OLog.getInstance().debug(TAG, " userId is null or ''");
			}
		}
	}

	/**
	 * 获取数据库表中该用户的消息条数
	 *
	 * @param userId
	 */
	public long getCount(String userId) {
		long result = 0;
		try{
			// There is no null check on messageDao here: a missing Dao throws
			// NullPointerException, which the catch turns into 0.
			QueryBuilder<MyMessage,Integer>  queryBuilder = messageDao.queryBuilder();
			queryBuilder.setCountOf(true).where().eq("userId",userId);
			PreparedQuery<MyMessage> preparedQuery = queryBuilder.prepare();
			result = messageDao.countOf(preparedQuery);
		}catch (Exception e){
			O2OLog.getInstance().error(TAG, e);
		}
		return result;
	}

	/**
	 * 根据传入的时间结束之前的数据
	 *
	 * @param lastQueryEndTime 最后一页的结束时间
	 * @param count            每页加载的数量
	 */
	public MyMessageData loadMyMessageData(String userId, int count, boolean isAfter, long lastQueryEndTime, boolean needAll) {
		MyMessageData myMessageData = new MyMessageData();
		List<MyMessage> myMessageList = new ArrayList<>();
		// isAfter asks for unread messages first and falls back to read ones only when none are
		// unread; the two sets are never mixed. Either query marks all of the user's unread rows
		// read.
		if(isAfter){
			myMessageList = queryMyMessageListByCreateTime(userId, count, true, lastQueryEndTime);
			if(myMessageList == null || myMessageList.isEmpty()){
				myMessageList = queryMyMessageListByCreateTime(userId, count, false, lastQueryEndTime);
			}
		}else{
			myMessageList = queryMyMessageListByCreateTime(userId, count, false, lastQueryEndTime);
		}
		if (myMessageList == null) {
			myMessageList = new ArrayList<>();
		}
		myMessageData.msgState = false;
		myMessageData.totalSize = getCount(userId);
		myMessageData.messageList = myMessageList;
		// Rows come back newest first, so the last one holds the oldest time and becomes the next
		// cursor. For example, a page with times 900, 850, 800 returns endTime 800. An empty page
		// gives Long.MAX_VALUE, which as a "time below" bound restarts from the newest row.
		myMessageData.endTime = (myMessageList.isEmpty() ? Long.MAX_VALUE : myMessageList.get(myMessageList.size() - 1).time);
		O2OLog.getInstance().debug(TAG, " MyMessageData:" + myMessageData.messageList.toString()+ ", " +myMessageData.msgState);
		return myMessageData;
	}

	/**
	 * 根据传入的时间结束之前的数据
	 *
	 * @param userId    用户Id
	 * @param endCreateTime 本页结束的时间
	 * @param msgCount      本页加载的数量
	 * @param msgState      输出参数，查询后 [0] 置为 1
	 */
	public List<MyMessage> queryMyMessageNotRead(String userId, int msgCount, int[] msgState, long endCreateTime, boolean needAll) {
		// Fills a page of msgCount with unread messages, then older read ones. With msgCount 10
		// and 4 unread found, readMsgCount is 6, and read messages older than the fourth unread
		// one fill the rest. With none unread, the read query starts at endCreateTime. needAll
		// true returns only the unread part. A null list means the Dao is missing.
		List<MyMessage> unreadMyMessageList = queryMyMessageListByCreateTime(userId, msgCount, true, endCreateTime);
		if(unreadMyMessageList != null) {
			int readMsgCount = msgCount - unreadMyMessageList.size();
			if (readMsgCount > 0 && needAll == false) {
				long readEndTime = 0;
				int unreadMyMessageListSize = unreadMyMessageList.size();
				if(unreadMyMessageListSize != 0){
					readEndTime = unreadMyMessageList.get(unreadMyMessageListSize -1).time;
				}else{
					readEndTime = endCreateTime;
				}
				List<MyMessage> readMyMessageList = queryMyMessageListByCreateTime(userId, readMsgCount, false, readEndTime);
				if (readMyMessageList != null) {
					unreadMyMessageList.addAll(readMyMessageList);
				}
			}
		}

		// The count is 0 or more, or 0 on error, so msgState[0] is set to 1 every time this line
		// runs; msgState must have at least one slot.
		if (getNotReadMsgCount(userId) >= 0) {
			msgState[0] = 1;
		}
		return unreadMyMessageList;
	}

	/**
	 * 获取未读数
	 */
	public long getNotReadMsgCount(String userId) {
		long result = 0;
		try{
			QueryBuilder<MyMessage,Integer>  queryBuilder = messageDao.queryBuilder();
			queryBuilder.setCountOf(true).where().eq("userId",userId).and().eq("msgState",0);
			PreparedQuery<MyMessage> preparedQuery = queryBuilder.prepare();
			result = messageDao.countOf(preparedQuery);
		}catch (Exception e){
			O2OLog.getInstance().error(TAG, e);
		}
		return result;
	}


	/**
	 * 获取最新的一条未读消息
	 */
	public MyMessage getNewNotReadMsg(String userId) {
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			try {
				QueryBuilder<MyMessage, Integer> queryBuilder = messageDao.queryBuilder();
				// This column list leaves out itemId, itemName, pubVoucherTime and desc, so those
				// fields of the returned message are null.
				String[] selectCloums = {"msgId", "userId", "userName", "userLogo",
						"shopId", "shopName", "shopLogo", "commentUserId", "commentUserName",
						"commentUserLogo", "commentedId", "replyType", "commentContent", "commentId",
						"scene", "money", "time", "deleted", "msgType", "msgState"};
				queryBuilder.selectColumns(selectCloums)
						.orderBy("time", false).where().eq("msgState", 0).and().eq("userId", userId);
				PreparedQuery<MyMessage> preparedQuery = queryBuilder.prepare();
				// Returns the newest unread row by time, or null when the user has none.
				MyMessage myMessage = messageDao.queryForFirst(preparedQuery);
				return myMessage;
			} catch (Exception e) {
				O2OLog.getInstance().error(TAG, e);
			}
		}
		return null;
	}

	/**
	 * 获取MyMessageTips
	 */
	public MyMessageTips getMessageTips(String userId) {
		// Looks up the newest unread message before counting; neither call changes read state.
		MyMessageTips myMessageTips = new MyMessageTips();
		myMessageTips.message = getNewNotReadMsg(userId);
		myMessageTips.count = getNotReadMsgCount(userId);
		return myMessageTips;
	}

	/**
	 * 根据时间排序，获取指定条数的用户消息列表
	 */
	public List<MyMessage> queryMyMessageListByCreateTime(String userId, long count, boolean msgState, long endCreateTime) {
		List<MyMessage> myMessageList = null;
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			myMessageList = new ArrayList<>();
			try {
				long startTime = 0;
				QueryBuilder<MyMessage, Integer> queryBuilder = messageDao.queryBuilder();
				String[] selectCloums = {"msgId", "userId", "userName", "userLogo",
						"shopId", "shopName", "shopLogo", "commentUserId", "commentUserName",
						"commentUserLogo", "commentedId", "replyType", "commentContent", "commentId",
						"scene", "money", "time", "deleted", "msgType", "msgState", "itemId", "itemName", "pubVoucherTime",
						"desc"};
				// Returns up to count rows with time strictly below endCreateTime, newest first.
				// Paging moves the time cursor while the offset stays 0. msgState true selects
				// unread rows (0) and false selects read rows (1).
				PreparedQuery<MyMessage> preparedQuery = queryBuilder.selectColumns(selectCloums)
						.orderBy("time", false).limit(count)
						.offset(startTime).where().lt("time",endCreateTime)
						.and().eq("msgState", msgState ? 0 : 1)
						.and().eq("userId",userId)
						.prepare();
				CloseableWrappedIterable<MyMessage> iterable = messageDao.getWrappedIterable(preparedQuery);
				if (iterable != null) {
					for (MyMessage myMessage : iterable) {
						if (myMessage != null) {
							myMessageList.add(myMessage);
						}
					}
					// After any successful query, even an empty one, every unread message of this
					// user is marked read, so a second unread query finds none of them.
					updateAllMyMessageMsgState(userId);
				}
			} catch (Exception e) {
				O2OLog.getInstance().error(TAG, e);
			}
		}
		return myMessageList;
	}

	/**
	 * 删除所有数据库表中的数据
	 */
	public boolean deleteAll(String userId) {
		boolean deleteResult = false;
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			try {
				int num = 0;
				synchronized (MyMessageDaoImpl.class) {
					DeleteBuilder<MyMessage, Integer> deleteBuilder = messageDao.deleteBuilder();
					// Removes every row of this user; false means nothing was deleted or an error
					// occurred.
					deleteBuilder.where().eq("userId", userId);
					num = deleteBuilder.delete();
					if (num > 0) {
						deleteResult = true;
					}
					O2OLog.getInstance().debug(TAG, " 清空all数据" + (deleteResult ? "成功" : "失败"));
				}
			} catch (Exception e) {
				O2OLog.getInstance().error(TAG,e);
				deleteResult = false;
			}
		}
		return deleteResult;
	}

	/**
	 * Deletes the user's messages whose time is before the given line (the expired ones); true when
	 * at least one row was removed.
	 */
	public boolean deleteAfterDate(String userId, long expireLine) {
		boolean deleteResult = false;
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			try {
				synchronized (MyMessageDaoImpl.class) {
					DeleteBuilder<MyMessage, Integer> deleteBuilder = messageDao.deleteBuilder();
					// Uses a strict lt, so a row whose time equals expireLine is kept, unlike
					// deleteExpireMessage, which uses le.
					deleteBuilder.where().eq("userId", userId).and().lt("time", expireLine);
					deleteResult = deleteBuilder.delete() > 0;
				}
			} catch (Exception e) {
				O2OLog.getInstance().error(TAG, e);
			}
		}
		return deleteResult;
	}

	/**
	 * 删除single数据
	 *
	 * @param mMessage
	 */
	public boolean deleteSingle(MyMessage mMessage) {
		boolean deleteResult = false;
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			try {
				int num = 0;
				synchronized (MyMessageDaoImpl.class) {
					DeleteBuilder<MyMessage, Integer> deleteBuilder = messageDao.deleteBuilder();
					// A null mMessage throws inside the try and yields false.
					deleteBuilder.where().eq("msgId", mMessage.msgId);
					num = deleteBuilder.delete();
					if (num > 0) {
						deleteResult = true;
					}
					O2OLog.getInstance().debug(TAG, " 清空single数据" + (deleteResult ? "成功" : "失败"));
				}
			} catch (Exception e) {
				O2OLog.getInstance().error(TAG, e);
				deleteResult = false;
			}
		}
		return deleteResult;
	}


	/**
	 * userId:用户id, expire: 最大过期时间
	 * 删除数据
	 *
	 * @param userId
	 */
	public boolean deleteExpireMessage(String userId, long expire) {
		boolean deleteResult = false;
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			try {
				int num = 0;
				synchronized (MyMessageDaoImpl.class) {
					DeleteBuilder<MyMessage, Integer> deleteBuilder = messageDao.deleteBuilder();
					deleteBuilder.where()
							.eq("userId", userId).and()
							.le("time", expire);
					num = deleteBuilder.delete();
					if (num > 0) {
						deleteResult = true;
					}
					// This guard catches a NoClassDefFoundError from logging, which the outer
					// catch for Exception would not catch, so it does not escape after the delete
					// has already run.
					try {
						O2OLog.getInstance().debug(TAG, " 清空 userId:" + userId + ", expireTime: " + expire + "数据" + (deleteResult ? "成功" : "失败"));
					} catch (NoClassDefFoundError e) {
					}
				}
			} catch (Exception e) {
				O2OLog.getInstance().error(TAG,e);
				deleteResult = false;
			}
		}
		return deleteResult;
	}

	/**
	 * 删除数据
	 *
	 * @param commentId
	 */
	public boolean deleteMessageByCommentId(String userId, String commentId) {
		boolean deleteResult = false;
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			try {
				int num = 0;
				synchronized (MyMessageDaoImpl.class) {
					DeleteBuilder<MyMessage, Integer> deleteBuilder = messageDao.deleteBuilder();
					// Matches both userId and commentId, so another user's rows with the same
					// commentId stay.
					deleteBuilder.where()
							.eq("userId",userId).and()
							.eq("commentId", commentId);
					num = deleteBuilder.delete();
					if (num > 0) {
						deleteResult = true;
					}
					O2OLog.getInstance().debug(TAG, " 清空 userId:" + userId+", commentId: "+commentId+ "数据" + (deleteResult ? "成功" : "失败"));
				}
			} catch (Exception e) {
				O2OLog.getInstance().error(TAG,e);
				deleteResult = false;
			}
		}
		return deleteResult;
	}



	/**
	 * 逻辑删除single数据
	 *
	 * @param mMessage
	 */
	public void logicDeleteSingle(MyMessage mMessage) {
		if (messageDao == null) {
			O2OLog.getInstance().debug(TAG, " 数据库未初始化");
		} else {
			if(mMessage != null) {
				try {
					synchronized (MyMessageDaoImpl.class) {
						UpdateBuilder<MyMessage, Integer> updateBuilder = messageDao.updateBuilder();
						// Sets deleted to 1 but keeps the row; the count and page queries in this
						// class do not filter on deleted, so the row still appears in them.
						updateBuilder.updateColumnValue("deleted", 1).where().eq("msgId", mMessage.msgId);
						PreparedUpdate<MyMessage> preparedUpdate = updateBuilder.prepare();
						int number = messageDao.update(preparedUpdate);
						O2OLog.getInstance().debug(TAG, " 逻辑删除!,num="+number);
					}
				} catch (Exception e) {
					O2OLog.getInstance().error(TAG, e);
				}
			}
		}
	}
}
