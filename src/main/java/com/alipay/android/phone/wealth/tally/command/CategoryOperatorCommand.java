/*
 * Records a local add, update or delete of a user category. writeChanges sets the current user on
 * the UserCategory payload, builds a TallyCategorySyncDTO and writes the category row. It then
 * queues a change log with the DTO as JSON under the settings change type and the category target.
 * onTransactionEnd broadcasts that change and commits the category operate scene.
 */
package com.alipay.android.phone.wealth.tally.command;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.tally.bean.ChangeLog;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.tallycore.core.model.tally.dto.TallyCategorySyncDTO;

import java.util.Date;
import java.util.UUID;

/**
 * 类别操作command类，完成其业务逻辑
 * 
 */
public class CategoryOperatorCommand extends LocalOperatorCommand {

    /**
     * 操作后，提交相应的scene
     */
    @Override
    public final void onTransactionEnd() {
        TallyCommandService.getInstance().notifyStringChange(TallyConst.ChangeType.SETTING, TallyConst.ChangeType.Target.CATEGORY, null);
        TallyCommandService.getInstance().commitScene(TallyConst.SCENECODE.CATEGORY, TallyConst.SUBSCENECODE.OPERATE);
    }

    /**
     * 保存数据库中相关的数据
     */
    @Override
    public final void writeChanges(TallyDao tallyDao) throws java.sql.SQLException {
        String userId = tallyDao.getUserId5();
        UserCategory userCategory = (UserCategory) this.payload;
        userCategory.setUserId(userId);

        long startTime = System.currentTimeMillis();
        ChangeLog changeLog = new ChangeLog();
        changeLog.setOperation(this.changeType);

        TallyCategorySyncDTO tallyCategorySyncDTO = new TallyCategorySyncDTO();
        tallyCategorySyncDTO.iconId = userCategory.getIconId();
        // Every category saved here is sent as a user category with a fixed priority of 1000.
        tallyCategorySyncDTO.categoryType = TallyConst.CATEGORYTYPE.USER;
        tallyCategorySyncDTO.name = userCategory.getName();
        tallyCategorySyncDTO.priority = 1000;
        // A delete is a soft delete: the row keeps existing with status DELETED, which is why the
        // ADD check below sends it to updateUserCategory.
        if (TallyConst.Operation.DELETE.equalsIgnoreCase(this.changeType)) {
            userCategory.setStatus(TallyConst.STATUS.DELETED);
            changeLog.setOperation(TallyConst.Operation.UPDATE);    // 删除操作逻辑仍为更新操作
        } else {
            userCategory.setStatus(TallyConst.STATUS.NORMAL);
        }
        // Status is read after the branch above, so the DTO carries DELETED or NORMAL.
        tallyCategorySyncDTO.status = userCategory.getStatus();
        tallyCategorySyncDTO.uuid = userCategory.getUuid();
        tallyCategorySyncDTO.tallyClass = userCategory.getTallyClass();
        tallyCategorySyncDTO.userId = userCategory.getUserId();

        changeLog.setContent(JSON.toJSONString(tallyCategorySyncDTO));

        changeLog.setSource(TallyConst.SOURCE.LOCAL);
        changeLog.setChangeType(TallyConst.ChangeType.SETTING);
        changeLog.setTarget(TallyConst.ChangeType.Target.CATEGORY);
        changeLog.setUuid(UUID.randomUUID().toString());
        changeLog.setUserId(userCategory.getUserId());
        Date date = new Date();
		changeLog.setMonth(String.format("%04d-%02d", date.getYear() + 1900, date.getMonth() + 1));
		
        // Only ADD (matched ignoring case) inserts a row; UPDATE, DELETE and any other value
        // update the existing one. The change log is inserted afterwards, so a failing category
        // write leaves no log.
        if (TallyConst.Operation.ADD.equalsIgnoreCase(this.changeType)) {
            tallyDao.insertUserCategory(userCategory);
        } else {
            tallyDao.updateUserCategory(userCategory);
        }
        tallyDao.insertChangeLog(changeLog);
        long endTime = System.currentTimeMillis();
        TallyLog.logDebug("store spendTime:" + (endTime - startTime));

    }
}
