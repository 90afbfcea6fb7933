/*
 * Applies a server sync order to the local tally database inside the transaction that the base
 * class opens. writeChanges walks the order's change logs and dispatches on change type and
 * operation. Flow entries are deleted, inserted or updated. System categories, user categories and
 * accounts are deleted or upserted by UUID. It then upserts each version record for the current
 * user. The last change type and user-config target seen are kept in fields, so onTransactionEnd,
 * which runs after the transaction closes, can tell listeners what changed.
 */
package com.alipay.android.phone.wealth.tally.command;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.SystemCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.TallyVersion;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeLogSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeVersionSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyClientSyncOrderDTO;

import java.util.List;

/**
 * @description：从服务器拉数据完成，准备写入本地数据库
 * 
 */
public class LoadCommand extends TransactionCommand {

	/**
	 * Overwritten for every log entry, so after the loop it holds the change type of the last
	 * entry reached.
	 */
	public String changeType;
	/**
	 * Set only by USER_CONFIG entries, so a later entry of another type leaves the earlier target
	 * in place.
	 */
	public String target;

	@Override
	public final void onTransactionEnd() {
		// Runs from the base class's finally block even when writeChanges threw, so the
		// notification carries whatever values the fields held when processing stopped.
		TallyCommandService.getInstance().notifyStringChange(changeType, target,
				"");
	}

	@Override
	public final void writeChanges(TallyDao dao) throws java.sql.SQLException {
		// The payload is cast without a check; a payload of another type throws
		// ClassCastException, which the base class logs, and setTransactionSuccessful is skipped.
		TallyClientSyncOrderDTO order = (TallyClientSyncOrderDTO) payload;

		List<TallyChangeLogSyncDTO> logList = order.logList;
		long startTime = System.currentTimeMillis();
		TallyLog.logInfo("LoadCommandExcute begin logList count:"
				+ logList.size());

		for (TallyChangeLogSyncDTO log : logList) {

			TallyLog.logDebug("ChangeType:" + log.changeType);
			changeType = log.changeType;
			// The content is converted from UBB emoji form to UTF before any branch parses it as
			// JSON.
			log.content = EmojiUtil.ubb2utf(log.content);
			// The call is made on log.changeType itself, so an entry with a null change type
			// throws and aborts the rest of the batch.
			if (log.changeType
					.equalsIgnoreCase(TallyConst.ChangeType.FLOW)) {
				// The constant comes first, so a null operation is not a delete; the content is
				// parsed and the entry ends at the unrecognized-operation warning.
				if (TallyConst.Operation.DELETE
						.equalsIgnoreCase(log.operation)) {
					//delete
					String index = log.operationIndex;
					// A delete uses only operationIndex; the content is not parsed.
					dao.deleteFlow(index);
				} else {
					TallyFlow concrete = JSON.parseObject(log.content,TallyFlow.class);
					if (TallyConst.Operation.INSERT
							.equalsIgnoreCase(log.operation)) {
						//insert
						try {
							dao.insertFlow(concrete);
						} catch (Exception e) {
							// An insert failure whose message is "Encrypt exception" (in any case)
							// is rethrown, which aborts the whole batch before the transaction is
							// marked successful. Any other failure is logged and reported to the
							// monitor, and only that entry is skipped.
							if(e.getMessage()!=null&&"Encrypt exception".equalsIgnoreCase(e.getMessage())){
								throw new IllegalStateException(e.getMessage());
							}else{
								TallyLog.logException(e);
								LoggerFactory.getMonitorLogger().mtBizReport("20000168", "TALLY_LOCAL_SERIALIZE_FAILED ", "200", null);
								continue;
							}
						}
					} else if (TallyConst.Operation.UPDATE
							.equalsIgnoreCase(log.operation)) {
						//update
						dao.updateFlow(concrete);
					} else {
						// An unknown flow operation is logged, and the entry is ignored without
						// failing the batch.
						TallyLog.logWarn("operation type not recgnized:"
								+ log.operation);
					}

				}
			} else if (log.changeType
					.equalsIgnoreCase(TallyConst.ChangeType.SYSTEM_CATEGORY)) {
                if (TallyConst.Operation.DELETE
                        .equalsIgnoreCase(log.operation)) {
                    //delete
                    String index = log.operationIndex;
                    dao.deleteSystemCategory(index);
                } else{
                    SystemCategory concrete = JSON.parseObject(log.content,SystemCategory.class);
                    // For system categories, insert and update are not told apart by operation:
                    // any non-delete entry is an upsert keyed by UUID.
                    if (!dao.hasSystemCategory(concrete.getUuid())) {
                        //insert
                        dao.insertSystemCategory(concrete);
                    } else {
                        //update
                        dao.updateSystemCategory(concrete);
                    }
                }
			} else if (log.changeType.equalsIgnoreCase(TallyConst.ChangeType.USER_CONFIG)) {
				TallyLog.logDebug("USER_CONFIG target:" + log.target);
				target = log.target;
				if (log.target
						.equalsIgnoreCase(TallyConst.ChangeType.Target.USER_CATEGORY)) {
					if (TallyConst.Operation.DELETE
							.equalsIgnoreCase(log.operation)) {
						//delete
						String index = log.operationIndex;
						dao.deleteUserCategory(index);
					} else {
						UserCategory category = JSON.parseObject(log.content,UserCategory.class);
						// A user category with a null or empty name is skipped, neither inserted
						// nor updated.
						if (!TextUtils.isEmpty(category.getName())) {
							if (!dao.hasUserCategory(category.getUuid())) {
								//insert
								dao.insertUserCategory(category);
							} else {
								//update
								dao.updateUserCategory(category);
							}
						}
					}

				} else if (log.target
						.equalsIgnoreCase(TallyConst.ChangeType.Target.ACCOUNT)) {
					if (TallyConst.Operation.DELETE
							.equalsIgnoreCase(log.operation)) {
						//delete
						String index = log.operationIndex;
						dao.deleteAccount(index);
					} else {
						AccountInfo account = JSON.parseObject(log.content,AccountInfo.class);
						// Accounts follow the same UUID-keyed upsert as categories, but have no
						// name check.
						if (!dao.hasAccount(account.getUuid())) {
							//insert
							dao.insertAccount(account);
						} else {
							//update
							dao.updateAccount(account);
						}
					}
				}
			} else {
				// An unknown change type is only logged, and processing continues with the next
				// entry.
				TallyLog.logInfo("unrecgnized Change type:" + log.changeType);
			}

		}
		// The order's log list is emptied only after every entry has been applied; an exception
		// before this point leaves it intact.
		logList.clear();
		List<TallyChangeVersionSyncDTO> versionList = order.versionList;
		TallyVersion version = null;
		// The user id is read once and stamped on every version row written below.
		String userId = dao.getUserId5()
				;
		for (TallyChangeVersionSyncDTO versionDTO : versionList) {
			version = new TallyVersion();
			version.setChangeType(versionDTO.changeType);
			version.setServer_version(versionDTO.serverVersion);
			version.setMonth(versionDTO.month);
			version.setClient_version(versionDTO.clientVersion);
			version.setUserId(userId);
			// hasVersion decides between insert and update for the row built from each DTO.
			if (!dao.hasVersion(version)) {
				//insert
				dao.insertVersion(version);
			} else {
				//update
				dao.updateVersion(version);
			}
		}
		TallyLog.logInfo("LoadCommandExcute end spendtime:"
				+ (System.currentTimeMillis() - startTime));
	}

}
