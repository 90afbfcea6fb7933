/*
 * Records a local add, update or delete of a tally flow and queues a matching change log for sync.
 * writeChanges passes the TallyFlow payload and the command's change type to storeFlow. storeFlow
 * adjusts the flow, writes the flow table and then inserts the log built by buildChangeLog.
 * onTransactionEnd broadcasts a flow change and commits the flow operate scene.
 */
package com.alipay.android.phone.wealth.tally.command;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.tally.bean.ChangeLog;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;

import java.util.Date;
import java.util.UUID;

/**
 * flow流水对应操作的Command类 
 */
public class FlowOperatorCommand extends LocalOperatorCommand {

	/**
	 * 构建ChangeLog对象
	 * 
	 * @param tallyFlow
	 *            TallyFlow对象，其封装了相应的信息
	 * @param changeType
	 *            Operation对象
	 * @return
	 */
	private static ChangeLog buildChangeLog(TallyFlow tallyFlow,
			String changeType) {
		/** 创建ChangeLog对象 */
		ChangeLog changeLog = new ChangeLog();

		/** 来源 */
		changeLog.setSource(TallyConst.SOURCE.LOCAL);

		/** change type for flow */
		changeLog.setChangeType(TallyConst.ChangeType.FLOW);

		/** uuid */
		changeLog.setUuid(UUID.randomUUID().toString());

		/** 拥有者 */
		changeLog.setUserId(tallyFlow.getUserId());

		/** month */
		Date date = new Date(tallyFlow.getGmtDate());
		// Unlike the account and category commands, the month comes from the flow's own gmtDate,
		// so a flow dated in an earlier month is logged under that month.
		changeLog.setMonth(String.format("%04d-%02d", date.getYear() + 1900,
				date.getMonth() + 1));

		/** changeType */
		changeLog.setOperation(changeType);

		/** set index if for delete or set content */
		if (TallyConst.Operation.DELETE.equalsIgnoreCase(changeType)) {
			// A delete log carries only the flow uuid as its index and no content.
			changeLog.setOperationIndex(tallyFlow.getUuid());
		} else {
			// The amount check only logs; the content is serialized whether or not the amount is
			// numeric.
			if (!TallyUtil.isNumeric(tallyFlow.getAmount())) {
				TallyLog.logWarn("[FlowOperatorCmd]生成changeLog时金额格式不对: uuid="
						+ tallyFlow.getUuid() + ", amount=" + tallyFlow.getAmount());
			} else {
				TallyLog.logWarn("[FlowOperatorCmd]生成changeLog时金额格式正确:amount="
						+ tallyFlow.getAmount());
			}
			changeLog.setContent(JSON.toJSONString(tallyFlow));
		}
		return changeLog;
	}

	/**
	 * 保存记录
	 * 
	 * @param tallyDao
	 *            {@link com.alipay.android.phone.wealth.tally.dao.TallyDao}
	 *            对象
	 * @param tallyFlow
	 *            TallyFlow对象
	 * @param changeType
	 *            Operation对象
	 */
	private void storeFlow(TallyDao tallyDao, TallyFlow tallyFlow,
			String changeType) throws java.sql.SQLException {
		// clear the account on the side not used by the tally class
		if (TallyConst.TALLYCLASS.INCOME.equalsIgnoreCase(tallyFlow.getTallyClass())) {
			// Only the income and expense classes clear an account uuid; any other class keeps
			// both.
			tallyFlow.setOutAccountUuid(null);
		} else if (TallyConst.TALLYCLASS.EXPENSE
				.equalsIgnoreCase(tallyFlow.getTallyClass())) {
			tallyFlow.setInAccountUuid(null);
		}

		long startTime = System.currentTimeMillis();
		tallyFlow.setUserId(tallyDao.getUserId5());

		ChangeLog changeLog = null;
		if (TallyConst.Operation.DELETE.equalsIgnoreCase(changeType)) {// delete
			changeLog = buildChangeLog(tallyFlow, changeType);

			/** 删除表中数据 */
			tallyDao.deleteFlow(tallyFlow.getUuid());
		} else if (TallyConst.Operation.UPDATE.equalsIgnoreCase(changeType)) {// update
			// The uuid is captured before normalizeFlowUuid, so the record under the earlier uuid
			// can still be deleted.
			String originalUuid = tallyFlow.getUuid();
			// A result of 2 turns the update into an ADD of the normalized flow plus a DELETE of
			// the original; the nested storeFlow call inserts its delete log before this call
			// inserts the add log.
			if (TallyUtil.normalizeFlowUuid(tallyFlow) == 2) {// insert as a new flow
				changeLog = buildChangeLog(tallyFlow, TallyConst.Operation.ADD);
				tallyDao.insertFlow(tallyFlow);
				long originalGmtDate = tallyFlow.getGmtDate();
				// The delete needs only uuid and gmtDate, and keeping the original gmtDate files
				// the delete log under the same month; a null tallyClass skips the account
				// clearing in the nested call.
				tallyFlow = new TallyFlow();
				tallyFlow.setUuid(originalUuid);
				tallyFlow.setGmtDate(originalGmtDate);
				storeFlow(tallyDao, tallyFlow, TallyConst.Operation.DELETE);// delete original
			} else {
				changeLog = buildChangeLog(tallyFlow, changeType);
				tallyDao.updateFlow(tallyFlow);
			}
		} else {
			// Any change type other than DELETE or UPDATE is stored as an insert, and the log
			// records that change type as given.
			TallyUtil.normalizeFlowUuid(tallyFlow);// insert
			changeLog = buildChangeLog(tallyFlow, changeType);

			// store into table
			tallyDao.insertFlow(tallyFlow);
		}
		tallyDao.insertChangeLog(changeLog);
		long endTime = System.currentTimeMillis();
		TallyLog.logDebug("store spendTime:" + (endTime - startTime));
	}

	@Override
	public final void onTransactionEnd() {
		TallyCommandService.getInstance().notifyStringChange(TallyConst.ChangeType.FLOW,
				null, null);
		TallyCommandService.getInstance().commitScene(TallyConst.SCENECODE.FLOW,
				TallyConst.SUBSCENECODE.OPERATE);
	}

	/**
	 * 根据change类型构建ChangeLog对象，并插入数据库
	 */
	@Override
	public final void writeChanges(TallyDao tallyDao) throws java.sql.SQLException {
		TallyFlow tallyFlow = (TallyFlow) this.payload;
		storeFlow(tallyDao, tallyFlow, changeType);
	}
}
