/*
 * Stores and reads the chat messages between one user and one peer, in a table named
 * "private_chat_" plus the peer id inside the user's database from
 * DiscussionChatEncryptOrmliteHelper. The constructor gets the helper, the ORMLite DAO for that
 * table and the notification service. Every operation checks that the DAO exists, runs one ORMLite
 * query, insert, update or delete, and after a write posts a change on "discussionchatdb" for this
 * table. Methods that stream rows close the wrapped iterable through the helper in a finally
 * block. Every method except checkIsGood and getDbHelper first passes its arguments to
 * PatchProxy.proxy and returns that result when isSupported is true.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.DiscussionChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class PrivateMessagesDaoOp implements DaoOpBase {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Null when getInstance gives no helper for the user; msgDao then stays null and checkIsGood
    * reports false.
    */
   private final DiscussionChatEncryptOrmliteHelper dbHelper;
   /**
    * Keyed by String: queryForId and deleteById are called with a clientMsgId, so that column is
    * the id. It is set only in the constructor and stays null if the helper is missing.
    */
   private Dao<ChatMsgObj, String> msgDao;
   private final DataSetNotificationService notificationService;
   /**
    * Also the key of every change notification, so listeners can tell this peer's table apart from
    * others.
    */
   private final String tableName;

   public PrivateMessagesDaoOp(String userId, String peerId) {
      SocialLogger.info("cm", "PrivateMessagesDaoOp开始创建 当前用户" + userId + "对方id" + peerId);
      this.dbHelper = DiscussionChatEncryptOrmliteHelper.getInstance(userId);
      // For example, peer id "123" gives the table "private_chat_123".
      this.tableName = "private_chat_" + peerId;
      if(this.dbHelper != null) {
         this.msgDao = this.dbHelper.getDbDao(ChatMsgObj.class, this.tableName);
      }

      // The service is not null-checked, and every write calls it directly after a successful
      // database change.
      this.notificationService = (DataSetNotificationService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
      SocialLogger.info("cm", "PrivateMessagesDaoOp创建 " + peerId);
   }

   // Voice messages (template 712) are stored with loadingState 1.
   private void processVoiceMessage(ChatMsgObj msg) {
      // A null message, or one with any other templateCode, is left unchanged. The check runs only
      // when the proxy does not handle the call.
      if(!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "processVoiceMessage(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Void.TYPE).isSupported && msg != null && "712".equals(msg.templateCode)) {
         msg.loadingState = 1;
      }
   }

   @Override
   public boolean checkIsGood() {
      // Callers can test this before calling other methods, since each of those only logs and
      // returns a default when msgDao is null.
      return this.dbHelper != null && this.msgDao != null;
   }

   public void deleteAllMsgs() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteAllMsgs()", new Class[0], Void.TYPE).isSupported) {
         if(this.msgDao == null) {
            SocialLogger.error("cm", "deleteAllMsgs:私信组消息库未初始化");
         } else {
            try {
               // A delete builder with no where clause removes every row of the table.
               this.msgDao.deleteBuilder().delete();
               // Null id and key mark a change to the whole table rather than to one message.
               this.notificationService.notifyChange("discussionchatdb", this.tableName, (String)null, (String)null, 2, null);
               SocialLogger.info("cm", "deleteAllMsgs:删除私信所有个人消息" + this.tableName);
            } catch (SQLException e) {
               SocialLogger.error("cm", e);
            }
         }
      }
   }

   public boolean deleteMessage(ChatMsgObj msg, boolean notify) {
      boolean deleted = false;
      PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, Byte.valueOf((byte)(notify ? 1 : 0))}, this, changeQuickRedirect, false, "deleteMessage(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,boolean)", new Class[]{ChatMsgObj.class, Boolean.TYPE}, Boolean.TYPE);
      if(result.isSupported) {
         deleted = ((Boolean)result.result).booleanValue();
      } else if(this.msgDao == null) {
         SocialLogger.error("cm", "deleteMessage:讨论组消息库未初始化");
      } else {
         try {
            // The row count from delete is not checked, so true means only that no exception was
            // thrown.
            this.msgDao.delete(msg);
            deleted = true;
            if(notify) {
               // The notification is sent only when asked for. The log and the true result follow
               // either way.
               this.notificationService.notifyChange("discussionchatdb", this.tableName, msg.clientMsgId, "clientMsgId", 2, null);
            }

            SocialLogger.info("cm", "deleteMessage:私信消息删除或重发删除" + msg.clientMsgId);
            deleted = true;
         } catch (Exception e) {
            SocialLogger.error("cm", e);
         }
      }

      return deleted;
   }

   /**
    * Returns the number of rows removed, or 0 when msgDao is null or the delete throws. Nothing is
    * logged in the null case.
    */
   public int deleteMessagesById(String clientMsgId) {
      int count = 0;
      PatchProxyResult result = PatchProxy.proxy(new Object[]{clientMsgId}, this, changeQuickRedirect, false, "deleteMessagesById(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
      if(result.isSupported) {
         count = ((Integer)result.result).intValue();
      } else if(this.msgDao != null) {
         try {
            count = this.msgDao.deleteById(clientMsgId);
            // Sent even when deleteById removed 0 rows, as long as no exception was thrown.
            this.notificationService.notifyChange("discussionchatdb", this.tableName, clientMsgId, "clientMsgId", 2, null);
         } catch (Exception e) {
            SocialLogger.error("cm", e);
         }
      }

      return count;
   }

   public List<MultiMediaMessageInfo> getAllMultiMediaMsgInfo() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAllMultiMediaMsgInfo()", new Class[0], List.class);
      if(result.isSupported) {
         return (List)result.result;
      }

      ArrayList<MultiMediaMessageInfo> infos = new ArrayList<>();
      if(this.msgDao == null) {
         SocialLogger.error("cm", "getAllMultiMediaMsgInfo:消息库未初始化");
      } else {
         CloseableWrappedIterable<ChatMsgObj> iterable = null;
         try {
            // Only these five columns are read, so other ChatMsgObj fields keep their default
            // values. Only rows whose templateCode is "14" match.
            PreparedQuery<ChatMsgObj> query = this.msgDao.queryBuilder().selectColumns("templateData").selectColumns("templateCode").selectColumns("clientMsgId").selectColumns("side").selectColumns("createTime").where().eq("templateCode", "14").prepare();
            iterable = this.msgDao.getWrappedIterable(query);
            for(ChatMsgObj msg : iterable) {
               // Rows without template data are skipped instead of being parsed.
               if(TextUtils.isEmpty(msg.templateData)) {
                  continue;
               }

               // The JSON body gives the media fields. The row's id, side, time and template code
               // are then copied onto the parsed object.
               MultiMediaMessageInfo info = JSONObject.parseObject(msg.templateData, MultiMediaMessageInfo.class);
               info.setClientMsgId(msg.clientMsgId);
               info.setSide(msg.side);
               info.setCreateTime(msg.createTime);
               info.setTemplateCode(msg.templateCode);
               infos.add(info);
            }
         } catch (Exception e) {
            SocialLogger.error("cm", e);
         } finally {
            // closeIterable runs even when iterable is still null because building the query
            // failed.
            if(this.dbHelper != null) {
               this.dbHelper.closeIterable(iterable);
            }
         }

         SocialLogger.info("cm", "getAllMultiMediaMsgInfo:查到图片" + infos.size());
      }

      return infos;
   }

   public DiscussionChatEncryptOrmliteHelper getDbHelper() {
      return this.dbHelper;
   }

   public ChatMsgObj queryLastRecentMessage() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "queryLastRecentMessage()", new Class[0], ChatMsgObj.class);
      if(result.isSupported) {
         return (ChatMsgObj)result.result;
      }

      if(this.msgDao == null) {
         SocialLogger.error("cm", "queryLastRecentMessage:人消息库未初始化");
         return null;
      }

      ChatMsgObj lastMsg = null;
      CloseableWrappedIterable<ChatMsgObj> iterable = null;
      try {
         // Sorting by localId in descending order with limit 1 gives the newest row whose recent
         // flag is true. The result is null when no such row exists.
         PreparedQuery<ChatMsgObj> query = this.msgDao.queryBuilder().limit(Long.valueOf(1L)).orderBy("localId", false).where().eq("recent", true).prepare();
         iterable = this.msgDao.getWrappedIterable(query);
         Iterator<ChatMsgObj> iterator = iterable.iterator();
         if(iterator.hasNext()) {
            lastMsg = iterator.next();
         }
      } catch (Exception e) {
         SocialLogger.error("cm", e);
         // On any error the caller gets null, the same as an empty table.
         lastMsg = null;
      } finally {
         if(this.dbHelper != null) {
            this.dbHelper.closeIterable(iterable);
         }
      }

      return lastMsg;
   }

   public ChatMsgObj queryMessage(String clientMsgId) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{clientMsgId}, this, changeQuickRedirect, false, "queryMessage(java.lang.String)", new Class[]{String.class}, ChatMsgObj.class);
      ChatMsgObj msg;
      if(result.isSupported) {
         msg = (ChatMsgObj)result.result;
      } else if(this.msgDao == null) {
         msg = null;
         SocialLogger.error("cm", "queryMessage:未初始化");
      } else {
         try {
            // Returns null when no row has this id or the query throws.
            msg = this.msgDao.queryForId(clientMsgId);
         } catch (SQLException e) {
            SocialLogger.error("cm", e);
            msg = null;
         }
      }

      return msg;
   }

   public List<ChatMsgObj> queryPreviousMsg(long beforeLocalId, int pageSize, long anchorLocalId, int unreadCount, long[] outInfo) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(beforeLocalId), Integer.valueOf(pageSize), Long.valueOf(anchorLocalId), Integer.valueOf(unreadCount), outInfo}, this, changeQuickRedirect, false, "queryPreviousMsg(long,int,long,int,long[])", new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, long[].class}, List.class);
      List<ChatMsgObj> msgs;
      if(result.isSupported) {
         msgs = (List)result.result;
      } else {
         // Delegates with beforeOnly false, so the whole table is scanned newest first.
         msgs = this.queryPreviousMsg(beforeLocalId, pageSize, anchorLocalId, unreadCount, outInfo, false);
      }

      return msgs;
   }

   // outInfo[0] is set to 1 when older messages remain; outInfo[1] receives the localId where the unread run starts.
   public List<ChatMsgObj> queryPreviousMsg(long beforeLocalId, int pageSize, long anchorLocalId, int unreadCount, long[] outInfo, boolean beforeOnly) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(beforeLocalId), Integer.valueOf(pageSize), Long.valueOf(anchorLocalId), Integer.valueOf(unreadCount), outInfo, Byte.valueOf((byte)(beforeOnly ? 1 : 0))}, this, changeQuickRedirect, false, "queryPreviousMsg(long,int,long,int,long[],boolean)", new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, long[].class, Boolean.TYPE}, List.class);
      if(result.isSupported) {
         return (List)result.result;
      } else {
         LinkedList<ChatMsgObj> msgs = new LinkedList<>();
         if(this.msgDao == null) {
            SocialLogger.error("cm", "queryPreviousMsg:私信消息库未初始化");
            return msgs;
         } else {
            // Only outInfo[0] is reset. outInfo[1] must be 0 on entry, or the fallback below never
            // runs. A null outInfo throws here, outside the try block.
            outInfo[0] = 0L;
            CloseableWrappedIterable<ChatMsgObj> iterable = null;
            // Both ids at Long.MAX_VALUE mean loading from the newest end. Only then, or with
            // beforeOnly, is the query capped at pageSize + 1 rows. The extra row shows whether
            // older messages remain.
            boolean loadLatest = anchorLocalId == Long.MAX_VALUE && beforeLocalId == Long.MAX_VALUE;

            try {
               QueryBuilder<ChatMsgObj, String> builder = this.msgDao.queryBuilder();
               if(loadLatest || beforeOnly) {
                  builder.limit(Long.valueOf(pageSize + 1));
               }

               PreparedQuery<ChatMsgObj> query;
               if(beforeOnly) {
                  query = builder.orderBy("localId", false).where().lt("localId", Long.valueOf(beforeLocalId)).prepare();
               } else {
                  query = builder.orderBy("localId", false).prepare();
               }

               iterable = this.msgDao.getWrappedIterable(query);
               Iterator<ChatMsgObj> iterator = iterable.iterator();
               int unreadSeen = 0;
               int loaded = 0;

               // Rows arrive newest first. Each is inserted at index 0, so the returned list is in
               // ascending localId order.
               while(iterator.hasNext()) {
                  ChatMsgObj msg = iterator.next();
                  // Rows at or after beforeLocalId are kept without counting toward pageSize when
                  // beforeOnly is false.
                  if(msg.localId >= beforeLocalId) {
                     if(beforeOnly) {
                        continue;
                     }

                     msgs.add(0, msg);
                  } else if(loaded >= pageSize && msg.localId < anchorLocalId && unreadSeen >= unreadCount) {
                     // A pageSize of -1 never stops here, so every older row is loaded.
                     if(pageSize != -1) {
                        outInfo[0] = 1L;
                        break;
                     }

                     loaded++;
                     msgs.add(0, msg);
                  } else {
                     loaded++;
                     msgs.add(0, msg);
                  }

                  // Counts only messages flagged countAsUnread. This includes rows at or after
                  // beforeLocalId, but not rows skipped by continue or the row that caused the
                  // break. The localId where the count reaches unreadCount is recorded.
                  if(msg.countAsUnread && unreadCount > 0 && ++unreadSeen == unreadCount) {
                     outInfo[1] = msg.localId;
                  }
               }

               // If fewer unread messages were found than requested, the oldest loaded message is
               // used as the unread start.
               if(unreadCount > 0 && outInfo[1] == 0L && !msgs.isEmpty()) {
                  outInfo[1] = msgs.get(0).localId;
               }
            } catch (Exception e) {
               SocialLogger.error("cm", e);
            } finally {
               // dbHelper is not null here, because a non-null msgDao can only come from the
               // helper.
               this.dbHelper.closeIterable(iterable);
            }

            return msgs;
         }
      }
   }

   /**
    * There is no msgDao check. A null DAO throws inside the try, is logged, and gives 0.
    */
   public int queryTotalMsgNum() {
      int total = 0;
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "queryTotalMsgNum()", new Class[0], Integer.TYPE);
      if(result.isSupported) {
         total = ((Integer)result.result).intValue();
      } else {
         try {
            // Runs SELECT COUNT(*) as a raw query. The first column of the first row is parsed as
            // the total.
            QueryBuilder<ChatMsgObj, String> builder = this.msgDao.queryBuilder().selectRaw("COUNT(*)");
            String[] firstResult = this.msgDao.queryRaw(builder.prepareStatementString()).getFirstResult();
            if(firstResult != null && firstResult.length != 0 && firstResult[0] != null) {
               total = Integer.parseInt(firstResult[0]);
            }
         } catch (Exception e) {
            SocialLogger.error("cm", e);
         }
      }

      return total;
   }

   /**
    * Inserts new messages and updates existing ones in one batch. The result is the number of
    * newly created messages flagged countAsUnread. Messages that can be neither created nor
    * updated are removed from the caller's list, so the list must support Iterator.remove.
    */
   public int saveMessages(final List<ChatMsgObj> msgs, boolean notify) {
      int unreadCount;
      PatchProxyResult result = PatchProxy.proxy(new Object[]{msgs, Byte.valueOf((byte)(notify ? 1 : 0))}, this, changeQuickRedirect, false, "saveMessages(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, Integer.TYPE);
      if(result.isSupported) {
         unreadCount = ((Integer)result.result).intValue();
      } else {
         // counts[0]: created messages counted as unread, counts[1]: all created messages
         final int[] counts = new int[]{0, 0};
         if(this.msgDao == null) {
            SocialLogger.error("cm", "saveMessages:私信消息库未初始化");
         } else {
            // A one-element array lets the anonymous Callable record the last created message for
            // the single-message notification.
            final ChatMsgObj[] lastCreated = new ChatMsgObj[1];

            try {
               this.msgDao.callBatchTasks(new Callable<Void>() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public Void call() throws Exception {
                     PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                     if(callResult.isSupported) {
                        return (Void)callResult.result;
                     }

                     Iterator<ChatMsgObj> iterator = msgs.iterator();
                     while(iterator.hasNext()) {
                        ChatMsgObj msg = iterator.next();
                        PrivateMessagesDaoOp.this.processVoiceMessage(msg);
                        // Each message is looked up by clientMsgId to choose between insert and
                        // update.
                        ChatMsgObj stored = PrivateMessagesDaoOp.this.msgDao.queryForId(msg.clientMsgId);
                        // A new message is inserted unless it is marked isOnlyUpdate. Only a
                        // create that returns 1 row counts.
                        if(stored == null && !msg.isOnlyUpdate()) {
                           int created = PrivateMessagesDaoOp.this.msgDao.create(msg);
                           if(created == 1 && msg.countAsUnread) {
                              counts[0]++;
                           }

                           if(created == 1) {
                              counts[1]++;
                              lastCreated[0] = msg;
                           }
                           continue;
                        }

                        // An existing row is updated unless the message is marked isOnlyCreate.
                        // The stored localId is copied first, so an update never moves the
                        // message's position.
                        if(stored != null && !msg.isOnlyCreate()) {
                           msg.localId = stored.localId;
                           if(msg.keepTime()) {
                              msg.createTime = stored.createTime;
                           }

                           PrivateMessagesDaoOp.this.msgDao.update(msg);
                           continue;
                        }

                        // What reaches this point is either a new message marked update-only or an
                        // existing one marked create-only. It is dropped from the caller's list.
                        iterator.remove();
                        SocialLogger.info("cm", "saveMessages:丢弃消息 " + msg.msgOptType + " - " + msg.clientMsgId);
                     }

                     return null;
                  }
               });
               if(notify) {
                  // msgs.size() is taken after the drops. Example: three messages with two dropped
                  // and one created gives size 1, so listeners get that message itself. Any other
                  // mix gives a table-wide change.
                  if(counts[1] == 1 && lastCreated[0] != null && msgs.size() == 1) {
                     ChatMsgObj created = lastCreated[0];
                     this.notificationService.notifyChange("discussionchatdb", this.tableName, created.clientMsgId, "clientMsgId", 1, created);
                  } else {
                     this.notificationService.notifyChange("discussionchatdb", this.tableName, (String)null, (String)null, 1, null);
                  }
               }

               SocialLogger.info("cm", "saveMessages:更新私信人消息" + counts[0] + "-" + counts[1]);
            } catch (Exception e) {
               SocialLogger.error("cm", e);
            }
         }

         unreadCount = counts[0];
      }

      return unreadCount;
   }

   /**
    * Inserts without checking whether the id already exists and without the voice-message step
    * used by saveMessages. Any exception from create is logged and gives false.
    */
   public boolean saveSingleMessage(ChatMsgObj msg, boolean notify) {
      boolean saved = false;
      PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, Byte.valueOf((byte)(notify ? 1 : 0))}, this, changeQuickRedirect, false, "saveSingleMessage(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,boolean)", new Class[]{ChatMsgObj.class, Boolean.TYPE}, Boolean.TYPE);
      if(result.isSupported) {
         saved = ((Boolean)result.result).booleanValue();
      } else if(this.msgDao == null) {
         SocialLogger.error("cm", "saveSingleMessage:私信消息库未初始化");
      } else {
         try {
            this.msgDao.create(msg);
            saved = true;
            if(notify) {
               this.notificationService.notifyChange("discussionchatdb", this.tableName, msg.clientMsgId, "clientMsgId", 1, msg);
            }

            SocialLogger.info("cm", "saveSingleMessage:新建私信上行消息" + msg.clientMsgId);
            saved = true;
         } catch (Exception e) {
            SocialLogger.error("cm", e);
         }
      }

      return saved;
   }

   /**
    * Writes every field of msg to the row with the same id. The affected row count is ignored, so
    * true means only that no exception was thrown.
    */
   public boolean updateSingleMessage(ChatMsgObj msg, boolean notify) {
      boolean updated = false;
      PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, Byte.valueOf((byte)(notify ? 1 : 0))}, this, changeQuickRedirect, false, "updateSingleMessage(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,boolean)", new Class[]{ChatMsgObj.class, Boolean.TYPE}, Boolean.TYPE);
      if(result.isSupported) {
         updated = ((Boolean)result.result).booleanValue();
      } else if(this.msgDao == null) {
         SocialLogger.error("cm", "updateSingleMessage:私信消息库未初始化");
      } else {
         try {
            this.msgDao.update(msg);
            updated = true;
            if(notify) {
               // Passes the updated message with the same change code 3 that updateVoiceStatus
               // uses.
               this.notificationService.notifyChange("discussionchatdb", this.tableName, msg.clientMsgId, "clientMsgId", 3, msg);
            }

            SocialLogger.info("cm", "updateSingleMessage:更新私信上行或撤回或标记已读" + msg.clientMsgId);
            updated = true;
         } catch (Exception e) {
            SocialLogger.error("cm", e);
         }
      }

      return updated;
   }

   /**
    * Changes only the loadingState column of the matching row and leaves the other fields as
    * stored. Nothing happens, and nothing is logged, when msgDao is null.
    */
   public void updateVoiceStatus(String clientMsgId, int loadingState) {
      if(!PatchProxy.proxy(new Object[]{clientMsgId, Integer.valueOf(loadingState)}, this, changeQuickRedirect, false, "updateVoiceStatus(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
         if(this.msgDao != null) {
            try {
               UpdateBuilder<ChatMsgObj, String> builder = this.msgDao.updateBuilder();
               builder.where().eq("clientMsgId", clientMsgId);
               builder.updateColumnValue("loadingState", Integer.valueOf(loadingState));
               builder.update();
               // Sent even when no row matched the id, with no message object attached.
               this.notificationService.notifyChange("discussionchatdb", this.tableName, clientMsgId, "clientMsgId", 3, null);
            } catch (Exception e) {
               SocialLogger.error("cm", e);
            }
         }
      }
   }
}
