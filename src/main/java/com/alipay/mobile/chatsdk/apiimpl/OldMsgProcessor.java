package com.alipay.mobile.chatsdk.apiimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowInfo;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.TargetSummary;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.db.mgr.OldMessageCopyHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicplatform.relation.RelationUtils;

import java.io.File;
import java.util.List;

/**
 * The one-time steps of InitStatusCheck.copyOldData: the life accounts' messages of the old
 * public-service store brought into the chat database, and each account's list row given the
 * summary of its last chat message.
 */
public class OldMsgProcessor {

    private static final String LOGTAG = "chatsdk_OldMsgProcessor";

    /** The public-service app, under which the old messages are kept in the chat database. */
    private static final String PUBLIC_APP_ID = "20000042";

    /**
     * The old public-service database; its pub_svc_message table stood beside pub_svc_account and
     * pub_svc_third_account, which PublicHomeBaseHelper takes over from the same file.
     */
    private static final String OLD_DB_NAME = "public_service.db";

    /** The old messages read (OldMessageCopyHelper drops their table) and stored as chat messages. */
    public void importOldMessageToChat() {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        File file = context.getDatabasePath(OLD_DB_NAME);
        if (file == null || !file.exists()) {
            LoggerFactory.getTraceLogger().info(LOGTAG, "importOldMessageToChat: no old database");
            return;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            List<ChatMessage> messages = OldMessageCopyHelper.queryChatMessageAndDrop(db);
            int count = 0;
            if (messages != null) {
                for (ChatMessage message : messages) {
                    if (ChatMsgDbManager.getInstance().chatInsertMsg(message) != -1) {
                        count++;
                    }
                }
            }
            LoggerFactory.getTraceLogger().info(LOGTAG, "importOldMessageToChat: " + count + " messages");
        } finally {
            db.close();
        }
    }

    /** Each account's list row (show info) takes the last message and unread count of its chat. */
    public void initSummaryFromOld() {
        List<TargetSummary> summaries = ChatMsgDbManager.getInstance().getAllTargetSummary(PUBLIC_APP_ID);
        if (summaries == null) {
            return;
        }
        FollowAccountInfoDao dao = DaoHelper.getFollowAccountInfoDaoInstance();
        for (TargetSummary summary : summaries) {
            if (summary == null || summary.msg == null) {
                continue;
            }
            String userId = summary.msg.userId;
            String toId = summary.msg.toId;
            FollowAccountShowInfo showInfo = dao.getFollowAccountShowInfo(userId, toId);
            if (showInfo == null) {
                showInfo = new FollowAccountShowInfo(userId, toId);
            }
            dao.updateFollowAccountShowInfo(userId, RelationUtils.mergeFollowAccountShowInfo(showInfo, summary));
        }
        LoggerFactory.getTraceLogger().info(LOGTAG, "initSummaryFromOld: " + summaries.size() + " accounts");
    }
}
