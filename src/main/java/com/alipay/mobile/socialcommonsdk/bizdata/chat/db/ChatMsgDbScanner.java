/*
 * Re-adds the chat search index for every friend and group session of the current user, rebuilding
 * table and index names from ChatEncryptOrmliteHelper's patterns. ChatEncryptOrmliteHelper calls
 * startScanMsgDbAsync when the search engine reports a change. The scan then runs on the calling
 * thread, loads the session ids and the search service, and registers each table with the service
 * and SocialQueryListener.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.db;

import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.TokenType;
import com.alipay.android.phone.mobilesearch.model.SqliteFieldModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 增量修复聊天记录索引
 */
public class ChatMsgDbScanner {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startScanMsgDbAsync() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "startScanMsgDbAsync()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
	                // No thread or executor is used here, so scanMsgDb finishes before this method
	                // returns. The user id comes from BaseHelperUtil, not from the helper that
	                // raised the callback.
	                String userId = BaseHelperUtil.obtainUserId();
                    scanMsgDb(userId);
    }

    private static void scanMsgDb(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "scanMsgDb(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SocialLogger.info("cm", "修复消息索引start");
            //获取所有的聊天表
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            List<String> personalChat = new ArrayList<>();//人
            List<String> groupChat = new ArrayList<>();//群
            // Fills both lists in place with session ids, and each id becomes a table-name suffix
            // below.
            recentSessionDaoOp.loadFriendAndGroupSessions(personalChat, groupChat);

            LocalSearchService searchService = (LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().
                    findServiceByInterface(LocalSearchService.class.getName());

            // These must match the helper's own names: userId 123 gives chatmsgdb123.db and index
            // group chatmsg123.
            String mDbName = String.format(ChatEncryptOrmliteHelper.DATABASE_NAME, userId);
            String INDEX_NAME_CHAT = String.format(ChatEncryptOrmliteHelper.INDEX_NAME_CHAT_PRE, userId);

            List<String> columnName = new ArrayList<String>();
            columnName.add("bizMemo");

            //先是群组
            for (String groupId : groupChat) {
                // Group tables come first, then personal ones, and group id g1 maps to table
                // group_chat_g1. bizMemo is tokenized as TokenType.Pinyin here, whereas
                // onTableCreated uses TokenType.Base.
                SocialLogger.info("cm", "add群索引"+groupId);
                SqliteTableModel socialContactTableModel =  new SqliteTableModel(INDEX_NAME_CHAT,
                        mDbName, ChatEncryptOrmliteHelper.GROUP_CHAT_TABLE + groupId, "clientMsgId",
                        "templateCode='11'");
                socialContactTableModel.addField(new SqliteFieldModel("bizMemo", TokenType.Pinyin));
                searchService.addTableIndex(INDEX_NAME_CHAT, socialContactTableModel);

                SocialQueryListener.instance().registerChatListener(searchService, socialContactTableModel);  //注册监听
            }
            //再是人
            for(String personalId: personalChat){
                // Personal id u1 maps to personal_chat_u1, with the same key, condition and field
                // as the group tables.
                SocialLogger.info("cm", "add人索引"+personalId);
                SqliteTableModel socialContactTableModel =  new SqliteTableModel(INDEX_NAME_CHAT,
                        mDbName, ChatEncryptOrmliteHelper.PERSONAL_CHAT_TABLE + personalId, "clientMsgId",
                        "templateCode='11'");
                socialContactTableModel.addField(new SqliteFieldModel("bizMemo", TokenType.Pinyin));
                searchService.addTableIndex(INDEX_NAME_CHAT, socialContactTableModel);

                SocialQueryListener.instance().registerChatListener(searchService, socialContactTableModel);  //注册监听
            }

            SocialLogger.info("cm", "修复消息索引done");

        } catch (Exception e) {
            // Any exception ends the scan, skips the remaining tables and is only logged.
            SocialLogger.error("cm", e);
        }
    }

   

}
