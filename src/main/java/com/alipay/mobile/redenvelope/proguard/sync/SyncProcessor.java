/*
 * Connects the long-link sync channel to the red-envelope local database and screens. Commands and
 * messages arrive through the ISyncCallback methods, are acknowledged to the sync service at once,
 * and their work is moved onto BackgroundExecutor threads. An init or fullUpdate command refetches
 * the receive and send lists over RPC, while a message carries its items itself; both paths write
 * to the database through dbHelper before notifying the screen listener stored in uiCallbacks
 * under the key "receive" or "send". Most methods first ask PatchProxy whether a patch supplies
 * their behavior and return early if so.
 */
package com.alipay.mobile.redenvelope.proguard.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.envelope.biz.dao.DBHelperManager;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.giftprod.common.service.facade.model.GiftCrowdMessageInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.redenvelope.proguard.items.GiftItemConverter;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobilepromo.biz.service.coupon.GiftMessageQueryService;
import com.alipay.mobilepromo.biz.service.coupon.requst.GiftMessageQueryRequst;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageQueryResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SyncProcessor implements ISyncCallback {

	/**
	 * Patch hook passed to PatchProxy at the top of most methods; when the proxy reports a call as
	 * supported, the method returns the patch's result instead of running its own body.
	 */
	public static ChangeQuickRedirect patchRedirect;
    /**
     * Fetched lazily by obtainLongLinkSyncService and cached after the first successful lookup.
     */
    private LongLinkSyncService syncService;
    /**
     * RPC proxy created once in the constructor and shared by both full-refresh tasks.
     */
    final GiftMessageQueryService queryService;
    /**
     * Local store that receives every batch of converted items before any listener is notified.
     */
    DBHelperManager dbHelper;
    /** 通知UI更新消息*/
    final Map<String, HandleSync> uiCallbacks;

    /**
     * Needs AlipayApplication and its micro-application context to be running, because the
     * database helper and the RpcService proxy are looked up here; the sync service is left until
     * first use. The listener map is concurrent because registration, removal and the sync tasks
     * all reach it from background threads.
     */
    public SyncProcessor() {
        uiCallbacks = new ConcurrentHashMap<String, HandleSync>();
        this.dbHelper = DBHelperManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        this.queryService = rpcService.getRpcProxy(GiftMessageQueryService.class);
    }

    /**
     * Returns the cached sync service, looking it up through getExtServiceByInterface on the first
     * call; if the lookup yields null, nothing is cached and the next call tries again.
     */
    public final LongLinkSyncService obtainLongLinkSyncService(){
    	PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "obtainLongLinkSyncService()", new Class[0], LongLinkSyncService.class);
    	if (localPatchProxyResult.isSupported)
    		return (LongLinkSyncService)localPatchProxyResult.result;
    	if (syncService == null){
            syncService = (LongLinkSyncService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(LongLinkSyncService.class.getName());
    	}
    	return syncService;
    }

    /**
     * Removes the listener for key on a background thread, so it can still be notified briefly
     * after this returns; an unknown key is ignored.
     */
    public final void unregisterUICallback(final String key) {
    	
    	PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { key }, this, patchRedirect, false, "unregisterUICallback(java.lang.String)", new Class[] { String.class }, Void.TYPE);
    	if (localPatchProxyResult.isSupported)
    		return;
    	BackgroundExecutor.execute(new Runnable(){
    		public static ChangeQuickRedirect patchRedirect;

    		@Override
    		public final void run(){
    			PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE);
    			if (localPatchProxyResult.isSupported)
    				return;
    			// Only a real removal is logged; an absent key gives null and the task ends here.
    			HandleSync removed = uiCallbacks.remove(key);
    			if (removed == null){
    				return;
    			}
    			LoggerFactory.getTraceLogger().debug("HandleSync", removed.toString());
    		}
    		
    	});

    }

    /**
     * Stores listener under key on a background thread; the first listener for a key wins and a
     * later one is dropped, so a screen has to unregister before it can register a new listener
     * for the same key.
     */
    public final void registerUICallback(final String key, final HandleSync listener) {
    	
    	PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { key, listener }, this, patchRedirect, false, "registerUICallback(java.lang.String,com.alipay.android.phone.discovery.envelope.biz.sync.HandleSync)", new Class[] { String.class, HandleSync.class }, Void.TYPE);
    	if (localPatchProxyResult.isSupported)
    		return;
    	BackgroundExecutor.execute(new Runnable(){
    		public static ChangeQuickRedirect patchRedirect;

    		@Override
    		public final void run(){
    			PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE);
    			if (localPatchProxyResult.isSupported)
    				return;
    			// Locking the map makes the get-then-put pair atomic against other registrations,
    			// since the concurrent map only guards each single call; for example, two
    			// registrations of "receive" racing here leave the first in place.
    			synchronized (uiCallbacks){
    				if (uiCallbacks.get(key) != null){
    					return;
    				}
    				uiCallbacks.put(key, listener);
    			}
    			LoggerFactory.getTraceLogger().debug("HandleSync", key + " " + listener.toString());
    		}
    		
    	});
    	
    }

    /**
     * Acknowledges every non-null command as received; only init and fullUpdate start any work,
     * and every other command ends after the acknowledgement.
     */
    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
			
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { syncCommand }, this, patchRedirect, false, "onReceiveCommand(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand)", new Class[] { SyncCommand.class }, Void.TYPE);
            if (localPatchProxyResult.isSupported)
                return;
            if (syncCommand == null){
            	 return;
            }
              LoggerFactory.getTraceLogger().debug("SyncProcessor", "Envelope Receive Command");
              RedEnvelopeLogger.verbose("SyncProcessor", "[onReceiveCommand] command = " + syncCommand.command);
              // Receipt is reported before any handling, whatever the command type.
              obtainLongLinkSyncService().reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
              if ((TextUtils.equals(syncCommand.command, "init")) || (TextUtils.equals(syncCommand.command, "fullUpdate"))){
                LoggerFactory.getTraceLogger().debug("SyncProcessor", "received Cmd to init");
                LongLinkSyncService localLongLinkSyncService = obtainLongLinkSyncService();
                String str1 = syncCommand.userId;
                String str2 = syncCommand.biz;
                String str3 = syncCommand.id;
                // The command is reported handled at once, before either refresh task has run, so
                // a refresh that fails later is not reported back to the sync service.
                localLongLinkSyncService.reportCommandHandled(str1, str2, str3);
                // Each refresh has its own patch hook under its own method name, so a patch can
                // replace the receive refresh and the send refresh separately.
                PatchProxyResult localPatchProxyResult2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "handleReceiveBatchUpdate()", new Class[0], Void.TYPE);
                if (!localPatchProxyResult2.isSupported){
                	  BackgroundExecutor.execute(new Runnable(){
                	  	public static ChangeQuickRedirect patchRedirect;

                      	@Override
                      	public final void run(){
                      		      PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE);
                      		      if (localPatchProxyResult.isSupported)
                      		        return;
                      		      // Asks for new messages with no client-show time; the send task
                      		      // builds the same request.
                      		      GiftMessageQueryRequst localGiftMessageQueryRequst = new GiftMessageQueryRequst();
                      		      localGiftMessageQueryRequst.gmtClientShow = null;
                      		      localGiftMessageQueryRequst.type = "new";
                      		      try
                      		      {
                      		        LoggerFactory.getTraceLogger().debug("SyncProcessor", "RedEnvelope try to update receive list");
                      		        GiftMessageQueryResult   localGiftMessageQueryResult = queryService.queryGiftReceiveMessage(localGiftMessageQueryRequst);
                      		        // A null result or a false success flag is dropped silently,
                      		        // leaving the database and the listener untouched.
                      		        if ((localGiftMessageQueryResult != null) && (localGiftMessageQueryResult.success))
                      		        {
                      		          LoggerFactory.getTraceLogger().debug("SyncProcessor", "RedEnvelope update receive success");
                      		          // The database is updated before the listener is told, so
                      		          // onDataChanged can reread fresh rows.
                      		          dbHelper.syncBatchUpdateItems(GiftItemConverter.batchGiftsToItemModels(localGiftMessageQueryResult.giftMessageInfos));
                      		          // Only the screen registered as "receive" is notified; with
                      		          // none registered the data is still stored.
                      		          HandleSync  localSyncListener = uiCallbacks.get("receive");
                      		          if (localSyncListener != null)
                      		          {
                      		            localSyncListener.onDataChanged();
                      		          }
                      		        }
                      		      }
                      		      catch (RpcException localRpcException)
                      		      {
                      		        // RPC failures are logged and swallowed with no retry; this
                      		        // catch takes only RpcException.
                      		        LoggerFactory.getTraceLogger().debug("SyncProcessor", "RedEnvelope update receive fail");
                      		        LoggerFactory.getTraceLogger().debug("SyncProcessor", localRpcException.getMessage());
                      		      }
                      	}
                      });
                }
                PatchProxyResult localPatchProxyResult3 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "handleSendBatchUpdate()", new Class[0], Void.TYPE);
                if (!localPatchProxyResult3.isSupported){
                    // Runs apart from the receive refresh; the two tasks can finish in either
                    // order, and each notifies only its own listener.
                    BackgroundExecutor.execute(new Runnable(){
                    	public static ChangeQuickRedirect patchRedirect;

                    	@Override
                    	public final void run(){
                    			PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE);
                    			if (localPatchProxyResult.isSupported)
                    				return;
                    			GiftMessageQueryRequst localGiftMessageQueryRequst = new GiftMessageQueryRequst();
                    			localGiftMessageQueryRequst.gmtClientShow = null;
                    		    localGiftMessageQueryRequst.type = "new";
                    		    try{
                    		      LoggerFactory.getTraceLogger().debug("SyncProcessor", "RedEnvelope try to update send list");
                    		      // Same flow as the receive task, but it queries the send list
                    		      // and notifies the "send" listener.
                    		      GiftMessageQueryResult localGiftMessageQueryResult = queryService.queryGiftSendMessage(localGiftMessageQueryRequst);
                    		      if ((localGiftMessageQueryResult != null) && (localGiftMessageQueryResult.success)){
                    		        LoggerFactory.getTraceLogger().debug("SyncProcessor", "RedEnvelope update send success");
                    		        dbHelper.syncBatchUpdateItems(GiftItemConverter.batchGiftsToItemModels(localGiftMessageQueryResult.giftMessageInfos));
                    		        HandleSync localSyncListener = uiCallbacks.get("send");
                    		        if (localSyncListener != null){
                    		          localSyncListener.onDataChanged();
                    		        }
                    		      }
                    	    }catch (RpcException localRpcException){
                    		      // A failure ends the task with a log line; nothing is retried.
                    		      LoggerFactory.getTraceLogger().debug("SyncProcessor", "RedEnvelope update send fail");
                    		      localRpcException.getMessage();
                    		    }
                    	}
                    });
                }
              }

    }

    /**
     * Acknowledges receipt on the calling thread, then parses and stores the message on a
     * background thread; a null message is logged and ignored.
     */
    @Override
    public void onReceiveMessage(final SyncMessage syncMessage) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { syncMessage }, this, patchRedirect, false, "onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage)", new Class[] { SyncMessage.class }, Void.TYPE);
        if (localPatchProxyResult.isSupported){
          return;
        }
        // Logged before the null check, so a null message still shows up in the log.
        RedEnvelopeLogger.verbose("SyncProcessor", "onReceiveMessage, obj = " + syncMessage);
        if (syncMessage == null){
        	return;
        }
        // Receipt is reported before parsing, so a message whose data fails to parse is still
        // acknowledged.
        obtainLongLinkSyncService().reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
        // The task captures the message, which keeps parsing and database writes off the callback
        // thread.
        BackgroundExecutor.execute(new Runnable(){
        	public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void run(){
              PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE);
              if (localPatchProxyResult.isSupported)
                return;
              String str = syncMessage.msgData;
              handleMessage(syncMessage);
        }
           
    	});
    }

    /**
     * Turns one sync message into database rows and listener updates. msgData must be a JSON array
     * whose elements each hold a "pl" string with a JSON-encoded GiftCrowdMessageInfo; accepted
     * entries are converted, stored in one batch, then split by resource type and passed to the
     * "receive" and "send" listeners.
     */
    private void handleMessage(SyncMessage syncMessage) {
        PatchProxyResult localPatchProxyResult2 = PatchProxy.proxy(new Object[] { syncMessage }, this, patchRedirect, false, "handleMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage)", new Class[] { SyncMessage.class }, Void.TYPE);
        if (localPatchProxyResult2.isSupported)
          return;
        List<GiftCrowdMessageInfo> localList = new ArrayList<GiftCrowdMessageInfo>();
        int i = 0;
        try
        {
          // If msgData is not a JSON array, the outer catch leaves the list empty and no entry is
          // parsed.
          JSONArray localJSONArray = new JSONArray(syncMessage.msgData);
          for (int j = localJSONArray.length(); i < j; i++) {
            // Errors are caught per element, so a bad entry is skipped and the loop goes on; with
            // three elements where the second lacks "pl", the first and third are still kept if
            // their bizType passes.
            try
            {
              GiftCrowdMessageInfo localGiftCrowdMessageInfo = JSON.parseObject(localJSONArray.getJSONObject(i).getString("pl"), GiftCrowdMessageInfo.class);
              String str2 = localGiftCrowdMessageInfo.bizType;
              // Entries whose bizType is WEIBO, PFC, CPC, MP, MC or CP are dropped; any other
              // value, null included, is kept.
              if ((!TextUtils.equals(str2, "WEIBO")) && (!TextUtils.equals(str2, "PFC")) && (!TextUtils.equals(str2, "CPC")) && (!TextUtils.equals(str2, "MP")) && (!TextUtils.equals(str2, "MC")) && (!TextUtils.equals(str2, "CP"))) {
                localList.add(localGiftCrowdMessageInfo);
              }
            }
            catch (JSONException localJSONException2)
            {
              localJSONException2.getMessage();
            }
            catch (com.alibaba.fastjson.JSONException localFastJsonException)
            {
              localFastJsonException.getMessage();
            }
          }
        }
        catch (JSONException localJSONException1)
        {
          localJSONException1.getMessage();
        }
        List<ItemModel> localList1 = GiftItemConverter.batchToItemModels(localList);
        // With nothing to store or show, a null or empty conversion ends here and no listener is
        // called.
        if ((localList1 == null) || (localList1.size() == 0)) {
          return;
        }
        if (dbHelper != null) {
          dbHelper.syncBatchUpdateItems(localList1);
        }
        // Items are split by resource type; an item whose type is neither "receive" nor "send" is
        // stored but reaches no listener.
        List<ItemModel> localArrayList1 = new ArrayList<ItemModel>();
        List<ItemModel> localArrayList2 = new ArrayList<ItemModel>();
        Iterator<ItemModel> localIterator = localList1.iterator();
        while (localIterator.hasNext())
        {
          ItemModel localItemModel = localIterator.next();
          if (TextUtils.equals(localItemModel.getResourceType(), "receive")) {
            localArrayList1.add(localItemModel);
          } else if (TextUtils.equals(localItemModel.getResourceType(), "send")) {
            localArrayList2.add(localItemModel);
          }
        }
        HandleSync localSyncListener1 = uiCallbacks.get("receive");
        // A listener is called only with a non-empty list, so a message holding only send items
        // never reaches the receive screen.
        if ((localSyncListener1 != null) && (!localArrayList1.isEmpty())) {
          localSyncListener1.onItemsChanged(localArrayList1);
        }
        HandleSync localSyncListener2 = uiCallbacks.get("send");
        if ((localSyncListener2 != null) && (!localArrayList2.isEmpty())) {
          localSyncListener2.onItemsChanged(localArrayList2);
        }
    }

    /** The envelope messages' channel on the long link. */
    static final String SYNC_BIZ = "GIFT_CROWD_MSG";

    /** Listens to the envelope channel while the app runs (the app's onCreate). */
    public final void registerSync() {
        // If the sync service cannot be found, registration is skipped silently and no commands or
        // messages will arrive.
        LongLinkSyncService service = obtainLongLinkSyncService();
        if (service != null) {
            // The biz is registered before this object is attached as its callback.
            service.registerBiz(SYNC_BIZ);
            service.registerBizCallback(SYNC_BIZ, this);
        }
    }

    /** Stops listening (the app's onDestroy). */
    public final void unregisterSync() {
        LongLinkSyncService service = obtainLongLinkSyncService();
        if (service != null) {
            // Teardown is the reverse of registerSync: the callback is detached first, then the
            // biz.
            service.unregisterBizCallback(SYNC_BIZ);
            service.unregisterBiz(SYNC_BIZ);
        }
    }
}
