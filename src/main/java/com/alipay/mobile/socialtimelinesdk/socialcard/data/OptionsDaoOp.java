/*
 * Keeps a local table of card options, keyed by client option id, in step with local actions, sync
 * pushes and upload results, through an ORMLite DAO taken from the shared encrypted card database
 * helper. Most lookups and deletes narrow rows to one card through addBizFilter, matching bizNo
 * and, when given, card scene code and card business type. Rows with optionType 2 are handled as
 * likes, and the code keeps at most one like per user per card by checking before each insert.
 * List writes run inside callBatchTasks, and database errors are caught and logged, so callers get
 * null, zero or an empty list instead of an exception.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcardwidget.base.model.SyncOptionDownResult;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialtimelinesdk.socialcard.db.SocialCardEncryptOrmliteHelper;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.Options;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 处理option dao 层的数据
 * 
 */
public class OptionsDaoOp implements DaoOpBase {

	/**
	 * 数据库实例引用
	 */
	private final SocialCardEncryptOrmliteHelper dbHelper;
	/**
	 * DAO for the "social_option" table, keyed by the String clientOptionId that deleteById and
	 * queryForId take; it stays null when the helper instance is missing, which the guards below
	 * check.
	 */
	private Dao<Options, String> optionDao;
	/**
	 * 通知改变集合
	 */
	private DataSetNotificationService notifyService;

	public OptionsDaoOp() {
		// The DAO is only requested when the helper exists; the notification service is looked up
		// from the micro-application context on every construction.
		dbHelper = SocialCardEncryptOrmliteHelper.getInstance();
		if (dbHelper != null) {
			optionDao = dbHelper.getDbDao(Options.class, "social_option");
		}
		notifyService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(DataSetNotificationService.class.getName());
	}

	/**
	 * Builds the card filter on the given where: bizNo, then cardSceneCode and cardBizType only
	 * when non-empty, joined by and. Example: bizNo "b1", empty sceneCode, bizType "t" gives bizNo
	 * = 'b1' AND cardBizType = 't'. With an empty bizNo no term is added and the where comes back
	 * as passed in.
	 */
	private static Where<Options, String> addBizFilter(Where<Options, String> preWhere, String bizNo, String sceneCode, String bizType) {
		Where<Options, String> where = preWhere;
		try {
			if (TextUtils.isEmpty(bizNo)) {
				SocialLogger.info("tm_opDaoOp", " 关键字段bizNo为空 不拼接了");
			} else {
				where = where.eq("bizNo", bizNo);
				if (!TextUtils.isEmpty(sceneCode)) {
					where = where.and().eq("cardSceneCode", sceneCode);
				}
				if (!TextUtils.isEmpty(bizType)) {
					where = where.and().eq("cardBizType", bizType);
				}
			}
		} catch (Throwable e) {
			// A failure while building is logged and the where built so far is returned.
			SocialLogger.error("tm_opDaoOp", e);
		}
		return where;
	}

	@Override
	public boolean checkIsGood() {
		// True only when the constructor obtained both the helper and the DAO.
		return (dbHelper != null && optionDao != null);
	}
	
	/**
	 * 成功操作删除了， 需要删除本地的点赞, 点赞和评论都需要删除
	 * 
	 */
	public void clearSucessOptions(String bizno, String scenecode, String bizType) {
		if (optionDao != null) {
			try {
				DeleteBuilder<Options, String> deleteBuilder = optionDao.deleteBuilder();
				Where<Options, String> where1 = deleteBuilder.where();
				// ORMLite's two-argument and joins the card filter with a clause matching rows
				// that already carry a server optionId or are likes, so rows with neither are not
				// matched.
				where1.and(addBizFilter(where1, bizno, scenecode, bizType), where1.or(where1.isNotNull("optionId"),
						where1.eq("optionType", 2)));
				deleteBuilder.delete();
				SocialLogger.info("tm_opDaoOp", "删除成功的option，和本地的点赞数据");
			} catch (SQLException e) {
				SocialLogger.error("tm_opDaoOp", e);
			}
		} else {
			SocialLogger.error("tm_opDaoOp", "数据库未初始化");
		}
	}

	/**
	 * 处理同步过来的数据源的 option 增删改
	 * 
	 */
	public void dealSyncRemindOption(final List<Options> syncOptions) {
		// Both guards return before any batch work, so a null list or missing DAO is a silent
		// no-op apart from the log.
		if (optionDao == null) {
			SocialLogger.info("tm_opDaoOp", " 数据库未初始化");
			return;
		}
		if (syncOptions == null) {
			SocialLogger.info("tm_opDaoOp", " 无可存储数据");
			return;
		}
		try {
			Callable<Void> callable = new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for (Options syncOption : syncOptions) {
						if (isOptionValid(syncOption)) {
							// Deleted likes are removed by card and user through deletePraise
							// rather than by id; every other deletion goes by clientOptionId.
							if (syncOption.isDelete) {
								if (syncOption.optionType == 2) {
									deletePraise(syncOption.bizNo, syncOption.sceneCode, syncOption.bizType, syncOption.userId);
								} else {
									deleteOption(syncOption.clientOptionId, false);
								}
							} else {
								SocialLogger.info("tm_opDaoOp", " 更新sync remind option type = " + syncOption.optionType
										+ " clientId " + syncOption.clientOptionId);
								// A like is skipped when the same user already has a like stored
								// for the card, keeping one like per user per card.
								if (syncOption.optionType == 2
										&& findLikeByFeedIdAndUserId(syncOption.bizNo, syncOption.cardSceneCode, syncOption.cardBizType, syncOption.userId) != null) {
									SocialLogger.info("tm_opDaoOp", " sync remind 该用户已经赞过这条动态，不能重复点赞");
									continue;
								}
								// createOrUpdate inserts the row or replaces the one with the same
								// id.
								optionDao.createOrUpdate(syncOption);
							}
						}
					}
					return null;
				}
			};
			// The callable runs as one batch; an exception inside it stops the remaining rows and
			// is logged below.
			optionDao.callBatchTasks(callable);
		} catch (Exception e) {
			SocialLogger.error("tm_opDaoOp", e);
		}
	}

	/**
	 * 删除单条数据，无脑删除
	 */
	public int deleteOption(String clientOptionId, boolean notify) {
		// Returns the count from deleteById, or 0 when the DAO is missing or the delete throws;
		// updateOptionStatus uses a positive count to decide what to report.
		int result = 0;
		if (optionDao == null) {
			SocialLogger.info("tm_opDaoOp", " 数据库未初始化");
		} else {
			try {
				result = optionDao.deleteById(clientOptionId);
			} catch (Exception e) {
				SocialLogger.error("tm_opDaoOp", e);
			}
		}
		return result;
	}

	/**
	 * 删除动态下面所有的option
	 */
	public void deleteOptionsByKeyMessage(final String bizno, final String scenecode, final String bizType) {
		if (optionDao == null) {
			SocialLogger.error("tm_opDaoOp", "数据库未初始化");
		} else if (TextUtils.isEmpty(bizno)) {
			SocialLogger.error("tm_opDaoOp", "删除option缺少关键字段");
		} else {
			try {
				DeleteBuilder<Options, String> deleteBuilder = optionDao.deleteBuilder();
				Where<Options, String> where = deleteBuilder.where();
				where = addBizFilter(where, bizno, scenecode, bizType);
				deleteBuilder.delete();
				SocialLogger.info("tm_opDaoOp", "删除bizNo =" + bizno + "下所有的options ");
			} catch (SQLException e) {
				SocialLogger.error("tm_opDaoOp", e);
			}
		}
	}

	/**
	 * 删除赞
	 * 
	 */
	public int deletePraise(String bizNo, String sceneCode, String bizType, String userId) {
		// Unlike addBizFilter, this matches the sceneCode and bizType columns, then userId and
		// optionType 2. Example: bizNo "b1", empty sceneCode, bizType "t", user "u" deletes rows
		// with bizNo 'b1', bizType 't', userId 'u' and optionType 2. An empty bizNo deletes
		// nothing and returns 0.
		int returnI = 0;
		if (optionDao == null) {
			SocialLogger.info("tm_opDaoOp", " 数据库未初始化");
		} else {
			try {
				SocialLogger.error("tm_opDaoOp", " delete praise bizNO" + bizNo + " sceneCode =" + sceneCode + " bizType =" + bizType + " userId=" + userId);
				DeleteBuilder<Options, String> deleteBuilder = optionDao.deleteBuilder();
				Where<Options, String> where = deleteBuilder.where();
				if (TextUtils.isEmpty(bizNo)) {
					SocialLogger.info("tm_opDaoOp", " 关键字段bizNo为空 不拼接了");
				} else {
					where = where.eq("bizNo", bizNo);
					if (!TextUtils.isEmpty(sceneCode)) {
						where = where.and().eq("sceneCode", sceneCode);
					}
					if (!TextUtils.isEmpty(bizType)) {
						where = where.and().eq("bizType", bizType);
					}
					// 只删除该用户的赞
					where = where.and().eq("userId", userId).and().eq("optionType", 2);
					returnI = deleteBuilder.delete();
					SocialLogger.info("tm_opDaoOp", " delete result = " + returnI);
				}
			} catch (Exception e) {
				SocialLogger.error("tm_opDaoOp", e);
			}
		}
		return returnI;
	}

	/**
	 * 根据选项和allMessge id和本地用户id查出表中的赞记录
	 * 
	 */
	public Options findLikeByFeedIdAndUserId(String bizNo, String sceneCode, String bizType, String userId) {
		Options option = null;
		if (optionDao == null) {
			SocialLogger.info("tm_opDaoOp", " 数据库未初始化");
		} else if (TextUtils.isEmpty(bizNo) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(bizType) || TextUtils.isEmpty(sceneCode)) {
			SocialLogger.info("tm_opDaoOp", " 无法判断要查找的赞是哪一条");
		} else {
			try {
				QueryBuilder<Options, String> statementBuilder = optionDao.queryBuilder();
				Where<Options, String> where = statementBuilder.where();
				where = addBizFilter(where, bizNo, sceneCode, bizType);
				// queryForFirst yields the first matching like or null when there is none.
				option = where.and().eq("userId", userId).and().eq("optionType", 2).queryForFirst();
			} catch (Exception e) {
				SocialLogger.error("tm_opDaoOp", e);
			}
		}
		return option;
	}

	public List<Options> getAllOptionByFeedid(String bizNo, String sceneCode, String bizType) {
		List<Options> list = null;
		// An empty bizNo returns null, while a query failure returns the partly filled, possibly
		// empty list.
		if (TextUtils.isEmpty(bizNo)) {
			SocialLogger.info("tm_opDaoOp", " 缺乏查询option关键字段bizNo");
		} else {
			list = new ArrayList<Options>();
			CloseableWrappedIterable<Options> iterableList = null;
			try {
				SocialLogger.info("tm_opDaoOp", " 查询本地option ：bizNo = " + bizNo + "; scenecode = " + sceneCode + " bizType = " + bizType);
				QueryBuilder<Options, String> statementBuilder = optionDao.queryBuilder();
				Where<Options, String> where = statementBuilder.where();
				where = addBizFilter(where, bizNo, sceneCode, bizType);
				PreparedQuery<Options> preQuery = where.prepare();
				iterableList = optionDao.getWrappedIterable(preQuery);
				for (Options option : iterableList) {
					list.add(option);
				}
			} catch (Exception e) {
				SocialLogger.error("tm_opDaoOp", e);
			} finally {
				if (dbHelper != null) {
					// The wrapped iterable holds a database cursor, so it is closed through the
					// helper in finally, also after an error.
					dbHelper.closeIterable(iterableList);
				}
			}
			SocialLogger.info("tm_opDaoOp", " 查询option 结束 size=" + list.size());
		}
		return list;
	}

	/**
	 * 根据option id查options
	 * 
	 */
	public Options getOptionsById(String clientOptionId) {
		Options option = null;
		if (optionDao == null) {
			SocialLogger.info("tm_opDaoOp", " 数据库未初始化");
		} else if (TextUtils.isEmpty(clientOptionId)) {
			SocialLogger.info("tm_opDaoOp", " 缺少关键字段clientOptionId");
		} else {
			try {
				// queryForId returns null when no row has this id.
				option = optionDao.queryForId(clientOptionId);
			} catch (Exception e) {
				SocialLogger.error("tm_opDaoOp", e);
			}
		}
		return option;
	}

	/**
	 * 保存的option类型是否合法
	 * 
	 */
	public boolean isOptionValid(Options option) {
		if (option == null) {
			SocialLogger.info("tm_opDaoOp", " 无可存储数据");
			return false;
		}
		// Storage requires the card keys cardSceneCode and cardBizType, not sceneCode and bizType,
		// since addBizFilter matches those columns.
		if (TextUtils.isEmpty(option.bizNo) || TextUtils.isEmpty(option.cardBizType) || TextUtils.isEmpty(option.cardSceneCode)) {
			SocialLogger.info("tm_opDaoOp", " option关键字段为空，不能存储 bizno = " + option.bizNo + " bizType = " + option.cardBizType
					+ " scenecode = " + option.cardSceneCode);
			return false;
		}
		return true;
	}

	/**
	 * 保存option
	 * 
	 */
	public void saveOptions(final List<Options> optionList) {
		if (optionDao == null) {
			SocialLogger.info("tm_opDaoOp", " 数据库未初始化");
			return;
		}
		if (optionList == null) {
			SocialLogger.info("tm_opDaoOp", " 无可存储数据");
			return;
		}
		try {
			Callable<Void> callable = new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for (Options option : optionList) {
						// Invalid rows are skipped with a log and do not stop the rest of the
						// batch.
						if (isOptionValid(option)) {
							SocialLogger.info("tm_opDaoOp",
									" save option type = " + option.optionType + " bizNo = " + option.bizNo + "; scenecode = " + option.sceneCode + "; bizType = " + option.bizType
											+ " cardSceneCode =" + option.cardSceneCode + "; cardBizType=" + option.cardBizType + " userId=" + option.userId);
							optionDao.createOrUpdate(option);
						}
					}
					return null;
				}
			};
			optionDao.callBatchTasks(callable);
		} catch (Exception e) {
			SocialLogger.error("tm_opDaoOp", e);
		}
	}

	/**
	 * 保存单个的option
	 * notify 控制是否通知改变
	 * 
	 */
	public void saveSingleOption(final Options singleOption, boolean notify) {
		if (optionDao == null) {
			SocialLogger.info("tm_opDaoOp", " 数据库未初始化");
			return;
		}
		if (isOptionValid(singleOption)) {
			try {
				// Likes are checked for an existing like by the same user on the card first; a
				// duplicate returns without inserting or notifying.
				if (singleOption.optionType == 2) {
					SocialLogger.error("tm_opDaoOp", " add praise bizNO" + singleOption.bizNo + " sceneCode =" + singleOption.sceneCode + " bizType ="
							+ singleOption.bizType + " userId = " + singleOption.userId + " cardSceneCOde = " + singleOption.sceneCode + " cardBizTYpe = "
							+ singleOption.cardBizType);
					Options like = findLikeByFeedIdAndUserId(singleOption.bizNo, singleOption.cardSceneCode, singleOption.cardBizType, singleOption.userId);
					if (like != null) {
						SocialLogger.info("tm_opDaoOp", " 该用户已经赞过这条动态，不能重复点赞");
						return;
					}
				}
				// Uses create rather than createOrUpdate, unlike the batch paths.
				optionDao.create(singleOption);
				if (notify) {
					// The change is only broadcast when asked, keyed by the new row's
					// clientOptionId with action code 1 and the option itself.
					notifyService.notifyChange("socialcarddb", "social_option", singleOption.clientOptionId,
							"clientOptionId", 1, singleOption);
				}
			} catch (Exception e) {
				SocialLogger.error("tm_opDaoOp", e);
			}
		}
	}

	/**
	 * 更新上行操作的结果
	 * 
	 */
	public void updateOptionStatus(final List<SyncOptionDownResult> resultList) {
		if (resultList == null) {
			SocialLogger.error("tm_opDaoOp", " 更新option，但是数据为空");
			return;
		}
		try {
			final List<String> deleteClientIdList = new ArrayList<String>();
			// 更新成功的数据集合
			final List<Options> updatedList = new ArrayList<Options>();
			Callable<Void> callable = new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					Options tempOption = null;
					for (SyncOptionDownResult result : resultList) {
						// Code "100" takes the success path: a confirmed add gets its server id,
						// state 0 and server times, and is collected for notification; a confirmed
						// delete removes the local row.
						if (TextUtils.equals(result.code, "100")) {
							if (result.isAdd()) {
								tempOption = getOptionsById(result.clientId);
								if (tempOption != null) {
									tempOption.optionId = result.serverId;
									tempOption.state = 0;
									tempOption.lastModifyTime = result.gmtModify;
									tempOption.createTime = result.gmtCreate;
									optionDao.update(tempOption);
									updatedList.add(tempOption);
								}
							} else if (result.isDelete()) {
								if (result.isPraise()) {
									// Like deletion needs the current user id, taken from
									// BaseHelperUtil, because the result carries only card keys
									// for it.
									deletePraise(result.bizNo, result.sceneCode, result.bizType, BaseHelperUtil.obtainUserId());
								} else {
									optionDao.deleteById(result.clientId);
								}
							}
						} else {
							// Any other code undoes local state: a failed like is removed unless
							// the code is "905", and a failed comment add is removed by client id.
							// Only deletions that removed a row are collected for notification.
							if (result.isPraise()) {
								if (TextUtils.equals(result.code, "905")) {
									SocialLogger.info("tm_opDaoOp", " 重复点赞，不处理了");
								} else {
									SocialLogger.info("tm_opDaoOp", " 上行操作结果失败了，删除赞数据");
									int returnI = deletePraise(result.bizNo, result.sceneCode, result.bizType, BaseHelperUtil.obtainUserId());
									if (returnI > 0) {
										deleteClientIdList.add(result.clientId);
									}
								}

							} else if (result.isComment() && result.isAdd()) {
								SocialLogger.info("tm_opDaoOp", " 评论失败，删除本地 clientId = " + result.clientId + " resultCode = " + result.code);
								int returnI = deleteOption(result.clientId, false);
								if (returnI > 0) {
									deleteClientIdList.add(result.clientId);
								}
							}
						}
					}
					return null;
				}
			};
			optionDao.callBatchTasks(callable);
			// Notifications are sent after the batch returns, one call per kind, and only when
			// that list is non-empty.
			if (!updatedList.isEmpty()) {
				SocialLogger.info("tm_opDaoOp", " 通知界面option更新了");
				// Action code 3 carries the list of updated options.
				notifyService.notifyChange("socialcarddb", "social_option", "option", "option",
						3, updatedList);
			}

			if (!deleteClientIdList.isEmpty()) {
				SocialLogger.info("tm_opDaoOp", " 通知界面删除了操作 ");
				// Action code 2 carries the client ids of removed options.
				notifyService.notifyChange("socialcarddb", "social_option", "option", "option",
						2, deleteClientIdList);
			}
		} catch (Exception e) {
			SocialLogger.error("tm_opDaoOp", e);
		}
	}

}
