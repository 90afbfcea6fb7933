/*
 * Uploads the current user's pending change logs to the server in one commit call and then runs
 * the order list the server returns. execute reads the logs and returns early when there are none.
 * Otherwise it builds a scenes context from the header payload, the stored version rows and one
 * sync item per log. Non-delete flow logs are reworked on the way: their images are uploaded,
 * non-numeric amounts are decrypted and updated content is saved back to the change log. Failures
 * of any kind are logged and swallowed.
 */
package com.alipay.android.phone.wealth.tally.command;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.tally.bean.ChangeLog;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.TallyVersion;
import com.alipay.android.phone.wealth.tally.biz.TallyBiz;
import com.alipay.android.phone.wealth.tally.biz.impl.TallyBizImpl;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.helper.TallyImageHelper;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.tallycore.biz.service.impl.tally.gw.request.TallyScenesContext;
import com.alipay.tallycore.biz.service.impl.tally.gw.result.ScenesResponseResult;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeLogSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeVersionSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyClientSyncHeaderDTO;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交操作的Command
 */
public class CommitCommand extends Command {
    /**
     * 执行Command具体逻辑，其主要为组装提交报文，然后提交相关变化给服务器
     * @param context
     */
    @Override
    public final void execute(Context context) {
    	TallyDaoImpl tallyDaoImpl = TallyDaoImpl.create2();
        try {
            QueryBuilder<ChangeLog, Integer> queryBuilder = tallyDaoImpl.getChangeLogDao().queryBuilder();
            // Only the current user's logs are sent; logs of other user ids stay in the table
            // untouched.
            queryBuilder.where().eq("userId", tallyDaoImpl.getUserId5());
            List<ChangeLog> changeList = queryBuilder.query();

            // if no change, no need to commit.
            TallyLog.logDebug("ChangeLog list count is " + changeList.size());
            if (changeList.isEmpty()) {
                TallyLog.logInfo("No changelog can be commit~~");
                return;
            }
            TallyBiz biz = new TallyBizImpl();

            TallyScenesContext tallyScenesContext = new TallyScenesContext();
            // The payload must be a TallyClientSyncHeaderDTO; any other type throws
            // ClassCastException, which the final catch logs.
            tallyScenesContext.header = (TallyClientSyncHeaderDTO) this.payload;
            tallyScenesContext.versionList = new ArrayList<TallyChangeVersionSyncDTO>();
            List<TallyVersion> tallyVersions = tallyDaoImpl.getVersions();
            // Every stored version row is sent, with change type and month converted to strings.
            for (TallyVersion version : tallyVersions) {
                TallyChangeVersionSyncDTO changeVersion = new TallyChangeVersionSyncDTO();
                changeVersion.changeType = String.valueOf(version.getChangeType());
                changeVersion.month = String.valueOf(version.getMonth());
                changeVersion.clientVersion = version.getClient_version();
                changeVersion.serverVersion = version.getServer_version();
                tallyScenesContext.versionList.add(changeVersion);
            }
            
            tallyScenesContext.logList = new ArrayList<TallyChangeLogSyncDTO>();
            Context topContext = TallyUtil.getTopActivityContext();
            for (ChangeLog changeLog : changeList) {
                long startTime = System.currentTimeMillis();
                boolean actionEvent = false;
                TallyChangeLogSyncDTO item = new TallyChangeLogSyncDTO();
                item.changeType = changeLog.getChangeType();
                item.operation = changeLog.getOperation();
                item.source = changeLog.getSource();
                item.content = changeLog.getContent();
                // endsWith accepts a log whose change type is a suffix of the flow constant, an
                // exact match included; delete logs are skipped because a flow delete log carries
                // only an index, not content.
                if (TallyConst.ChangeType.FLOW.endsWith(changeLog.getChangeType())
                		&& !TallyConst.Operation.DELETE.equalsIgnoreCase(changeLog.getOperation())) {
                    TallyFlow tallyFlow = (TallyFlow) JSON.parseObject(changeLog.getContent(), TallyFlow.class);
                    // When the upload reports true, the flow's updated JSON replaces the stored
                    // log content, the flow row is updated and a flow change is broadcast. In both
                    // branches the server receives the flow's sync DTO form rather than the raw
                    // stored JSON.
                    if (TallyImageHelper.uploadTallyFlowImages(tallyFlow)) {
                        actionEvent = true;
                        changeLog.setContent(JSON.toJSONString(tallyFlow));
                        item.content = JSON.toJSONString(tallyFlow.ConvertTOSyncDTO());
                        tallyDaoImpl.updateChangeLog(changeLog);
                        tallyDaoImpl.updateFlow(tallyFlow);
                        TallyCommandService.getInstance().notifyStringChange(TallyConst.ChangeType.FLOW, null, null);
                    } else {
                    	item.content = JSON.toJSONString(tallyFlow.ConvertTOSyncDTO());
                    }
                    
                    String oldAmount = tallyFlow.getAmount();
                    // A non-null amount that is not numeric is decrypted; only a numeric result is
                    // written back to the log and the outgoing item, otherwise both keep the
                    // content set above.
                    if (oldAmount != null && !TallyUtil.isNumeric(tallyFlow.getAmount())) {
                    	tallyFlow.setAmount(TallyUtil.decryptString(tallyFlow.getAmount(), "0"));
                    	TallyLog.logWarn("[CommitCommand]提交前检测金额格式不对, 解密: " + oldAmount + "->" + tallyFlow.getAmount());
                    	if (TallyUtil.isNumeric(tallyFlow.getAmount())) {
                    		changeLog.setContent(JSON.toJSONString(tallyFlow));
                    		item.content = JSON.toJSONString(tallyFlow.ConvertTOSyncDTO());
                    		tallyDaoImpl.updateChangeLog(changeLog);
                    	}
                    } else {
                    	TallyLog.logWarn("[CommitCommand]提交前检测金额格式正确: oldAmount=" + oldAmount);
                    }
                }

                // The conversion is applied to every item, delete and non-flow logs included,
                // after all rewriting, so the stored log content is left unconverted.
                item.content = EmojiUtil.utf2ubb(topContext, item.content);

                item.userId = changeLog.getUserId();
                item.month = changeLog.getMonth();
                item.uuid = changeLog.getUuid();
                item.operationIndex = changeLog.getOperationIndex();
                item.target = changeLog.getTarget();
                tallyScenesContext.logList.add(item);
                if (actionEvent) {
                    // Integer division gives whole seconds, so a 2500 ms upload is reported as 2.
                    long spendTime = (System.currentTimeMillis() - startTime) / 1000;
                    TallyUtil.logBehaviourEvent("UC-JZB-C47", "event",
                                                "uploadAccountPicture", String.valueOf(spendTime));
                }
            }

            // Logs are not deleted here; ConfirmCommand deletes change logs by uuid.
            ScenesResponseResult responseResult = biz.commit(tallyScenesContext);
            TallyLog.logInfo("Commit resultDesc: " + responseResult.resultDesc);
            TallyLog.logInfo("Commit result: " + responseResult.success);
            TallyLog.logInfo("CommitCommand end, start exec commandList");
            // The returned orders run whatever the success flag says; a null result throws
            // NullPointerException at the log calls above and is caught by the final catch.
            TallyCommandService.getInstance().executeCommandList(responseResult.orderList);
        } catch (IllegalStateException e) {
            TallyLog.logException(e);
        } catch (SQLException e) {
            TallyLog.logException(e);
        } catch(Exception e) {
        	TallyLog.logException(e);
        }
    }
}
