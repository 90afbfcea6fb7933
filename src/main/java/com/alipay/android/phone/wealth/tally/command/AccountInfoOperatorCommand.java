/*
 * Records a local edit to an account. writeChanges stamps the current user onto the AccountInfo
 * payload and copies its fields into a TallyAccountSyncDTO. It then saves the account and queues a
 * change log holding that DTO as JSON. Every account change is logged as an UPDATE under the
 * settings change type and the account target, whatever the command's own change type is.
 * onTransactionEnd then broadcasts the settings/account change and commits the account operate
 * scene.
 */
package com.alipay.android.phone.wealth.tally.command;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.ChangeLog;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.tallycore.core.model.tally.dto.TallyAccountSyncDTO;

import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

/**
 * account完成业务逻辑的command类
 */
public class AccountInfoOperatorCommand extends LocalOperatorCommand {

    /**
     * 结束时，提交对应的场景信息
     */
    @Override
    public final void onTransactionEnd() {
        TallyCommandService.getInstance().notifyStringChange(TallyConst.ChangeType.SETTING, TallyConst.ChangeType.Target.ACCOUNT, null);
        TallyCommandService.getInstance().commitScene(TallyConst.SCENECODE.ACCOUNT, TallyConst.SUBSCENECODE.OPERATE);
    }

    /**
     * 向数据库写入改变值
     */
    @Override
    public final void writeChanges(TallyDao tallyDao) throws java.sql.SQLException {
        String userId = tallyDao.getUserId5();
        AccountInfo accountInfo = (AccountInfo) this.payload;
        accountInfo.setUserId(userId);

        long startTime = System.currentTimeMillis();
        ChangeLog changeLog = new ChangeLog();
        changeLog.setOperation(TallyConst.Operation.UPDATE);
				accountInfo.setUserId(userId);
        TallyAccountSyncDTO tallyAccountSyncDTO = new TallyAccountSyncDTO();
        tallyAccountSyncDTO.iconId = accountInfo.getIconId();
        tallyAccountSyncDTO.accountType = accountInfo.getAccountType();
        // The balance timestamp is the moment of this write, not a value carried by the payload.
        tallyAccountSyncDTO.gmtBalance = System.currentTimeMillis();
        tallyAccountSyncDTO.iconUrl = accountInfo.getIconUrl();
        tallyAccountSyncDTO.name = accountInfo.getName();
        tallyAccountSyncDTO.otherBalance = accountInfo.getOtherBalance();
        tallyAccountSyncDTO.balance = accountInfo.getBalance();
        tallyAccountSyncDTO.source = accountInfo.getSource();
        tallyAccountSyncDTO.subName = accountInfo.getSubName();
        tallyAccountSyncDTO.status = accountInfo.getStatus();
        tallyAccountSyncDTO.userId = accountInfo.getUserId();
        tallyAccountSyncDTO.uuid = accountInfo.getUuid();
        tallyAccountSyncDTO.accountSwitch = accountInfo.getAccountSwitch();

        changeLog.setContent(JSON.toJSONString(tallyAccountSyncDTO));
        changeLog.setSource(TallyConst.SOURCE.LOCAL);
        changeLog.setChangeType(TallyConst.ChangeType.SETTING);
        changeLog.setTarget(TallyConst.ChangeType.Target.ACCOUNT);
        // Each change log gets a fresh random uuid, separate from the account's own uuid carried
        // inside the content.
        changeLog.setUuid(UUID.randomUUID().toString());
        changeLog.setUserId(accountInfo.getUserId());
				Date date = new Date(System.currentTimeMillis());
				// getYear counts from 1900 and getMonth from zero, so a month index of 2 becomes
				// "03"; the month is taken from the current clock, not from the account.
				changeLog.setMonth(String.format("%04d-%02d", date.getYear() + 1900, date.getMonth() + 1));

        // If updateAccount throws, no change log is written and the exception is logged and
        // rethrown, so nothing is queued for sync.
        try {
        	// The balances are captured before updateAccount and set back afterwards, so the
        	// payload object keeps the balance strings it arrived with whatever updateAccount does
        	// to them; the change log content was already serialized from these values above.
        	String tmpBalance = accountInfo.getBalance();
        	String tmpOtherBalance = accountInfo.getOtherBalance();
            tallyDao.updateAccount(accountInfo);
            accountInfo.setBalance(tmpBalance);
            accountInfo.setOtherBalance(tmpOtherBalance);
            tallyDao.insertChangeLog(changeLog);
            
        } catch (IllegalStateException e) {
            TallyLog.logException(e);
            throw e;
        } catch (SQLException e) {
            TallyLog.logException(e);
            throw e;
        }
        long endTime = System.currentTimeMillis();
        TallyLog.logDebug("store spendTime:" + (endTime - startTime));

    }
}
