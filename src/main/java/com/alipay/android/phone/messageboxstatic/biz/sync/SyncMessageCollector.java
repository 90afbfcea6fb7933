/*
 * Gathers, for one sync batch, the messages to show and the messages to recall for the current
 * user, dropping nulls, other users' messages and repeated ids. It also loads the user's
 * hidden-number codes from both the service and trade tables into one list when built.
 */
package com.alipay.android.phone.messageboxstatic.biz.sync;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.biz.dao.ServiceDao;
import com.alipay.android.phone.messageboxstatic.biz.dao.TradeDao;
import com.alipay.mbxsgsg.helper.AccountServices;

import java.util.ArrayList;
import java.util.List;

public final class SyncMessageCollector {
    public SyncMessageCollector(String userId) {
        // Both queries run in the constructor, so building a collector hits the database. Results
        // from the two DAOs are appended in order, with no de-duplication between them.
        List<String> hideNumServiceCodeList = ServiceDao.getDao().queryHideNumServiceCodeList(userId);
        if (hideNumServiceCodeList != null && hideNumServiceCodeList.size() > 0) {
            hideNumServiceCodes.addAll(hideNumServiceCodeList);
        }
        List<String> hideNumTradeNoList = TradeDao.getDao().queryHideNumServiceCodeList(userId);
        if (hideNumTradeNoList != null && hideNumTradeNoList.size() > 0) {
            hideNumServiceCodes.addAll(hideNumTradeNoList);
        }
    }

    /**
     * Package-private so MessageHandler can read both lists after parsing and send notifications.
     */
    List<MessageInfo> recallMessages = new ArrayList<MessageInfo>();
    List<MessageInfo> normalMessages = new ArrayList<MessageInfo>();
    public List<String> hideNumServiceCodes = new ArrayList<String>();

    public final void addNormalMessage(MessageInfo message) {
        // 没有数据，不处理
        if (message == null) {
            return;
        }

        //如果不属于当前用户也不处理
        String currentUserId = AccountServices.getCurrentUserId();
        // A message whose userId differs from the logged-in user is silently dropped, even if the
        // collector was built for another user.
        if (TextUtils.equals(message.userId, currentUserId)) {
            //判断是否存在，去重
            boolean exist = false;
            // The duplicate check is a linear scan by id, so the first message with a given id
            // wins and later ones are ignored. For example, adding ids A, B, A keeps A and B.
            for (MessageInfo messageInfo:normalMessages) {
                if (TextUtils.equals(messageInfo.id, message.id)) {
                    exist = true;
                    break;
                }
            }
            if(!exist){
                normalMessages.add(message);
            }
        }
    }

    public final void addRecallMessage(MessageInfo message) {
        // 没有数据，不处理
        if (message == null) {
            return;
        }

        //如果不属于当前用户也不处理
        String currentUserId = AccountServices.getCurrentUserId();
        if (TextUtils.equals(message.userId, currentUserId)) {
            //判断是否存在，去重
            boolean exist = false;
            // Recall messages follow the same first-wins rule by id as normal messages, but in
            // their own list, so one id can appear in both lists.
            for (MessageInfo messageInfo:recallMessages) {
                if (TextUtils.equals(messageInfo.id, message.id)) {
                    exist = true;
                    break;
                }
            }
            if(!exist){
                recallMessages.add(message);
            }
        }
    }
}
