/*
 * Handles the intents that push notifications send when the user taps or dismisses them, one
 * intent at a time through onHandleIntent. A tap is recorded through MsgRecorder and
 * AliPushInterface, clears the stored message rows chosen by the push_type extra, tells the
 * message box through a local broadcast, then opens the payload target through SchemeService or an
 * ACTION_VIEW intent, and refreshes the group summary. A dismissal clears stored rows and the box
 * copy without opening anything. The biz and social table updates share a lock on the NoticeStub
 * class and cancel notifications through cancelNotification, which turns string ids into integer
 * notification ids.
 */
package com.alipay.mobile.rome.pushservice.integration;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.rome.pushservice.adapter.PushPayloadHandler;
import com.alipay.mobile.rome.pushservice.integration.dao.BizMsgDao;
import com.alipay.mobile.rome.pushservice.integration.dao.NoticeDao;
import com.alipay.mobile.rome.pushservice.integration.dao.PushMessageStore;
import com.alipay.mobile.rome.pushservice.integration.db.MergeMsgRecord;
import com.alipay.mobile.rome.pushservice.integration.db.PushBizMsgDbModel;
import com.alipay.mobile.rome.pushservice.utl.NotificationGroupHelper;
import com.alipay.pushsdk.AliPushInterface;
import com.alipay.pushsdk.replays.performance.MsgRecorder;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedIntentService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PushDistributerService：推送服务PendingIntent，该PendingIntent将点击、删除以及其他UI事件分发至该Service，
 * 由该Service统一处理UI事件。
 */
public class PushDistributerService extends OreoServiceUnlimitedIntentService {
    
    private static final String TAG = "AlipayPush_PushDistributerService";

    public PushDistributerService(){
        super("PushDistributerService");
    }
    

    /**
     * Process the passed-in user intent and react to it accordingly.
     * 
     * @param intent The intent passed by the notificationmanager when the notification is clicked or deleted
     */
    @Override
    protected void onHandleIntent(Intent intent){
        if(null == intent){
            return;
        }

        String action = intent.getAction();
        LoggerFactory.getTraceLogger().info(TAG, "onHandleIntent: action = " + action);
        // Returning early here also skips the autoCancelGroupNotification call at the end, so that
        // cleanup runs only for non-null actions, matched or not.
        if(null == action){
            // nothing to do
            return;
        }
        // Stays empty when any step of the account lookup throws; updateBizMsgTable and
        // updateSocialMsgTable then return without touching the database because they reject an
        // empty id, and a null id from getCurrentLoginUserId is rejected the same way.
        String userId = "";
        try {
            MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
            AccountService accountService = (AccountService)context.getExtServiceByInterface(AccountService.class.getName());
            userId = accountService.getCurrentLoginUserId();
            if (LogUtil.canLog(Log.DEBUG)) {
                LogUtil.LogOut(Log.DEBUG, TAG,  "onHandleIntent got userId from AccountService, do not print");
            }
        } catch (Exception e) {
            //user not login yet
            if (LogUtil.canLog(Log.DEBUG)) {
                LogUtil.LogOut(Log.DEBUG, TAG,  "onHandleIntent cannot get userId from AccountService:" + Log.getStackTraceString(e));
            }
        }

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // May be null when the extra is absent; it is handed unchanged to both
        // NotificationGroupHelper calls.
        String msgType = intent.getStringExtra("push_type_msg_type");


        // Matching uses contains, so any action string holding this text counts as a click, and
        // because the click test runs first, an action holding both texts is treated as a click.
        if(action.contains("alipay.pushservice.action.CLICK")){
            // 1 report
            String recordKey = "";
            try{
                recordKey = intent.getStringExtra("push_key");
            }catch(Exception reportEx){
                LogUtil.printErr(reportEx);
            }
            // recordKey stays empty only if reading the extra throws; it is null when push_key is
            // absent.
            MsgRecorder.record(recordKey, "msg_st_noti_cliked", null);
            
            String reportKey = "";
            try {
                reportKey = intent.getStringExtra("push_key");
            } catch (Exception e) {
                LogUtil.printErr(e);
            }
            LoggerFactory.getTraceLogger().info(TAG, "doReportClick: msgKey = " + reportKey);
            // The active report is sent only for a non-empty key, so a missing push_key skips it.
            if (null != reportKey && reportKey.length() > 0 ) {
                AliPushInterface.activeReport(this, reportKey,  "");
                LoggerFactory.getTraceLogger().info(TAG, "doReportClick activeReport done.");
            }
             
            //2 delete od msg
            //biz update
            String pushType = "";
            try {
                pushType = intent.getStringExtra("push_type");
            }catch (Exception e) {
                LogUtil.printErr(e);
            }
            // push_type selects which store is cleaned: biz and social rows go through the locked
            // per-user updates, and any other value, including null, goes to the merge table keyed
            // by push_noticeId.
            if ("push_type_biz".equals(pushType)) {
                updateBizMsgTable(intent, true, userId);
            }else if("push_type_social".equals(pushType)){
            	updateSocialMsgTable(intent, true, userId);
            } else {
                //donot check if merge_table has value,just delete it
                updateMergeMsgTable(intent);
            }
            
            //3 inform boxapp
            String tMsgId = "";
            try {
                tMsgId = intent.getStringExtra("push_tMsgId");
            }
             catch (Exception e) {
                LogUtil.printErr(e);
            }
            // Box messages carry push_tMsgId; the broadcast carries a readBoxMsg option with the
            // id, and the stored copy is then deleted outright.
            if (!TextUtils.isEmpty(tMsgId)) {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getApplicationContext());
                Intent inform = new Intent("com.alipay.mobile.push.CMD_CLICKED_20000236");
                inform.putExtra("optionType", "readBoxMsg");
                inform.putExtra("msgId", tMsgId);
                lbm.sendBroadcast(inform);
                PushMessageStore.getInstance().deleteByTMsgId(tMsgId);// 盒子直接删
            }
          
            //4 enter biz apps
            String params = "";
            String msgKey = "";
            try{
            	params = intent.getStringExtra("push_data");
                msgKey = intent.getStringExtra("push_key");
            }catch(Exception ex){
                LogUtil.printErr(ex);
            }
            LoggerFactory.getTraceLogger().info(TAG, "doEnterBizApps: msgKey=" + msgKey + ", appData = " + params);
            // The payload is JSON with a type and a params object; nothing below runs when
            // push_data is null or empty, and a JSONException skips the dispatch record.
            if (null != params && params.length() > 0 ) {
				// Built around this service; its context field is used below to start activities
				// and as the start context.
				PushPayloadHandler mPayloadHandler = new PushPayloadHandler(this);
                try {
                    JSONObject data = new JSONObject(params);
                    String type = data.optString("type");
                    LogUtil.i("handlePayload: actionType="+type);
                    JSONObject appParams = data.optJSONObject("params");
                    // Without a params object nothing is opened, but the dispatch record below is
                    // still written.
                    if(appParams != null){
                        // clientupgrade payloads are only logged.
                        if ("clientupgrade".equalsIgnoreCase(type)){
                            LogUtil.i("onUpgrade: onUpgrade = " + appParams.toString());
                        } else if ("browser".equalsIgnoreCase(type)){
                            // params is serialized and parsed again only to read its url field; a
                            // parse failure leaves url empty, so nothing is opened.
                            String browser = appParams.toString();
                            LogUtil.i("onBrowser: url = " + browser);
                            String url = null;
                            try{
                                JSONObject jsonObject = new JSONObject(browser);
                                url = jsonObject.optString("url");
                            }catch(JSONException jex){
                                LogUtil.printErr(jex);
                                url = "";
                            }
                            if (null != url && url.length() > 0) {
                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // NEW_TASK lets the activity start from a context that is not
                                // itself an activity.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mPayloadHandler.context.startActivity(intent1);
                            }
                        } else {
                            LogUtil.i("onLaunchApps: msgKey=" + msgKey + ", appParams=" + appParams.toString());
                            // Only startapp, home and openurl build a scheme URI; any other type
                            // with params is logged and dropped, and a null result from
                            // buildQueryParams skips the launch.
                            if("startapp".equalsIgnoreCase(type) || "home".equalsIgnoreCase(type) || "openurl".equalsIgnoreCase(type)){
                                StringBuffer param = PushPayloadHandler.buildQueryParams(appParams);
                                if(null != param){
                                    if (param.length() > 0) {
                                        param.append("&");
                                    }
                                    Uri data1 = Uri.parse("alipays://platformapi/" + type + "?" + param.append("tagfrom=push").append("&").append("tagid=" + msgKey).toString());
                                    LogUtil.i("onLaunchApps() uri:" + data1.toString());
                                    String appId = "";
                                    try{
                                         // appId stays empty if reading it throws and is null when
                                         // the URI has no appId; neither matches the excluded id,
                                         // so such startapp links still go through the foreground
                                         // check.
                                         appId = data1.getQueryParameter("appId");
                                    }catch(Exception e){
                                    		LogUtil.printErr(e);
                                    }
                                    boolean isStartApp = false;
                                    List<String> platformAppIds = new ArrayList<String>();
                                    platformAppIds.add("20000201");
                                    // The foreground route is tried only for startapp links whose
                                    // appId is not in platformAppIds; every other link falls
                                    // through to the ACTION_VIEW intent.
                                    if("startapp".equalsIgnoreCase(type) && !platformAppIds.contains(appId)) {// 平台调用特殊处理
                                        boolean canForeStAct = false;// 是否能直接前台打开Activity
                                        AlipayApplication mContext = AlipayApplication.getInstance();
                                        if (mContext != null) {
                                            MicroApplicationContext microApplicationContext = mContext.getMicroApplicationContext();
                                            if (microApplicationContext != null) {
                                                Activity topActivity = microApplicationContext.getTopActivity().get();
                                                MicroApplication topApp =microApplicationContext.findTopRunningApp();
                                                // Because && binds tighter than ||, this reads as
                                                // (app 20000001 exists, at least one activity is
                                                // active and the top activity is AlipayLogin) or (a
                                                // top activity exists and at least two activities
                                                // are active); either side needs topActivity to be
                                                // non-null, so the calls below can use it.
                                                boolean before = (microApplicationContext.findAppById("20000001") != null&&
                                                		microApplicationContext.getActiveActivityCount()>0&&
                                                        topActivity!=null&&
                                                        topActivity.getClass().getName().equals("com.eg.android.AlipayGphone.AlipayLogin")
                                                        ||topActivity != null&&
                                                        microApplicationContext.getActiveActivityCount() >=2);
                                                
                                                if (before) {
                                                    boolean isDestroy = false;
                                                    // isDestroyed exists only from API 17; on older
                                                    // devices isDestroy stays false and only isFinishing
                                                    // is checked.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                        isDestroy = topActivity.isDestroyed();
                                                    }
                                                    // 判断是否使用前台Activity进行跳转
                                                    if (!topActivity.isFinishing() && !isDestroy && topApp != null) {
                                                        List<String> commTplIds = new ArrayList<String>();
                                                        commTplIds.add("20000125");
                                                        commTplIds.add("20000006");
                                                        commTplIds.add("20000008");
                                                        commTplIds.add("20000009");
                                                        // When the top app is one of the listed ids,
                                                        // canForeStAct stays false and the ACTION_VIEW
                                                        // intent is used; otherwise the start context is set
                                                        // before SchemeService.process is called below.
                                                        if (!commTplIds.contains(topApp.getAppId())) {
                                                            microApplicationContext.setStartActivityContext(mPayloadHandler.context);
                                                            canForeStAct = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        isStartApp = canForeStAct;
                                    }
                                    // True only when the startapp foreground check passed.
                                    if(isStartApp){
                                    	SchemeService schemeService = (SchemeService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                                        schemeService.process(data1);
                                        // When the handler reports the app as not active, this
                                        // thread pauses one second after SchemeService.process
                                        // before the remaining steps run.
                                        if (!mPayloadHandler.isAppActive()) {
                                            try{
                                                Thread.sleep(1000);
                                            }catch(Exception e){}
                                        }
                                    }else {
                                        Intent intent1 = new Intent(Intent.ACTION_VIEW, data1);
                                        // Limiting the intent to this app's package keeps the
                                        // alipays URI from resolving to another app; BROWSABLE and
                                        // DEFAULT are the categories a link-view intent is matched
                                        // with.
                                        intent1.setPackage(mPayloadHandler.context.getPackageName());
                                        intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                                        intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mPayloadHandler.context.startActivity(intent1);
                                    }
                                }
                            }
                        }
                    }
                    // Written whenever the payload parsed, whether or not anything was opened.
                    MsgRecorder.record(msgKey, "msg_st_noti_dspched", null);
                } catch (JSONException e) {
                    LogUtil.printErr(e);
                }
            }

            // push_noticeId is read as a decimal notification id; a non-numeric value throws
            // inside the try and only the group refresh is skipped.
            String noticeIdStr =intent.getStringExtra("push_noticeId");
            if(!TextUtils.isEmpty(noticeIdStr)){
                try{
                    int notificationId = Integer.parseInt(noticeIdStr);
                    NotificationGroupHelper.refreshGroupSummary(this, notificationManager, notificationId, msgType);
                }catch(Throwable e){
                    LogUtil.printErr(e);
                }
            }
        }else if(action.contains("alipay.pushservice.action.DELETE")){
            //1 update biz msg_rcd
            //biz update
            String pushType = "";
            try {
                pushType = intent.getStringExtra("push_type");
            }catch (Exception e) {
                LogUtil.printErr(e);
            }
            // The delete path reuses the same push_type choice with isCancel false, which makes
            // updateBizMsgTable return at once, while social and merge rows are still cleaned.
            if ("push_type_biz".equals(pushType)) {
                updateBizMsgTable(intent, false, userId);
            }else if("push_type_social".equals(pushType)){
            	updateSocialMsgTable(intent, false, userId);
            } else {
                //donot check if merge_table has value,just delete it
                updateMergeMsgTable(intent);
            }
            
            String tMsgId = "";
            try {
                tMsgId = intent.getStringExtra("push_tMsgId");
            }
             catch (Exception e) {
                LogUtil.printErr(e);
            }
            // Unlike a click, a dismissed box message is deleted without a read broadcast.
            if (!TextUtils.isEmpty(tMsgId)) {
                PushMessageStore.getInstance().deleteByTMsgId(tMsgId);
            }
            
        }else{
            // Unmatched actions still reach the group cleanup below.
            LoggerFactory.getTraceLogger().info(TAG, "onHandleIntent nothing to do!");
        }

        // 4 设备分组摘要处理
        NotificationGroupHelper.autoCancelGroupNotification(notificationManager, msgType);
    }

    /**
     * When noticeId names a stored record only that row is deleted; when it does not, it is
     * treated as a merge id, every record queried by that id is deleted first, and then noticeId
     * itself. Unlike the biz and social updates it takes no lock, and any DAO exception is logged
     * and ends the cleanup.
     */
    private static void updateMergeMsgTable(Intent intent){
        String msgKey = "";
        String noticeId = "";
        try{
            msgKey = intent.getStringExtra("push_key");
            noticeId = intent.getStringExtra("push_noticeId");
        }catch(Exception e){
            LogUtil.printErr(e);
            // Clearing noticeId after a failed read makes the empty check below end the method.
            noticeId = "";
        }
        LoggerFactory.getTraceLogger().info(TAG, "updateMergeMsgTable: msgKey=" + msgKey + ", noticeId=" + noticeId);
        if((null == noticeId) || (0 == noticeId.length())){
            return;
        }
        
        try{
            NoticeDao noticeDao = NoticeDao.getInstance();
            MergeMsgRecord noticeMsgMergeList = noticeDao.queryMsgByNoticeId(noticeId);
            // A missing direct record sends noticeId through the merge-id lookup; a null list
            // would throw and be caught below.
            if(null == noticeMsgMergeList){
                List<MergeMsgRecord> mergeList = noticeDao.queryMsgByMergeId(noticeId);
                String nId = null;
                int size = mergeList.size();
                
                for(int i = 0; i < size; ++i){
                    nId = mergeList.get(i).noticeId;
                    LoggerFactory.getTraceLogger().debug(TAG, "updateMergeMsgTable deleteByNoticeId i=" + i + ", nId=" + nId);
                    noticeDao.deleteById(nId);
                }
            }
            
            // Runs in both cases, so the notice row itself is removed unless an earlier DAO call
            // threw.
            noticeDao.deleteById(noticeId);
            LoggerFactory.getTraceLogger().info(TAG, "updateMergeMsgTable done and noticeId=" + noticeId);
        }catch(Exception e){
            LoggerFactory.getTraceLogger().info(TAG, "updateMergeMsgTable occur ex=" + e.toString());
        }

    }

    /**
     * 业务型消息 （修改消息状态）
     * @param intent
     * @param isCancel true:notification被点击；false:notification被通知栏移除
     */
    private void updateBizMsgTable(Intent intent, boolean isCancel, String userId) {
        // Dismissals leave the biz table unchanged; only a click cancels notifications and cleans
        // rows.
        if (!isCancel) {
            //only cancel notify
            return;
        }
        // The NoticeStub class lock serializes this method with updateSocialMsgTable and any other
        // code locking that class, so their read-then-delete passes over the biz table do not
        // interleave.
        synchronized(NoticeStub.class){
        	if (TextUtils.isEmpty(userId)) {
				if(LogUtil.canLog(Log.DEBUG)){
					LogUtil.LogOut(Log.DEBUG, TAG, "updateBizMsgTable userId got Empty, just return.");
				}
				return;
			}
        	
	        String msgKey = "";
	        String noticeId = "";
	        try{
	            msgKey = intent.getStringExtra("push_key");
	            noticeId = intent.getStringExtra("push_noticeId");
	        }catch(Exception e){
	            LogUtil.printErr(e);
	            noticeId = "";
	        }
	        LoggerFactory.getTraceLogger().info(TAG, "updateBizMsgTable: msgKey=" + msgKey + ", noticeId=" + noticeId);
	        // Both keys must be non-empty for any cleanup to run, even though neither is passed to
	        // the DAO calls below.
	        if(TextUtils.isEmpty(msgKey) || TextUtils.isEmpty(noticeId)){
	            return;
	        }
	        String bizId = "";
	        String bizSubId = "";
	        boolean isMBizId = false;
	        try{
	            bizId = intent.getStringExtra("push_type_biz_id");
	            bizSubId = intent.getStringExtra("push_type_biz_sub_id");
	            isMBizId = intent.getBooleanExtra("push_type_m_biz_id", false);
	        }catch(Exception e){
	            LogUtil.printErr(e);
	        }
	
	        // bizSubId is required in both branches, though only the single-id branch uses it for
	        // the final delete.
	        if(TextUtils.isEmpty(bizId) || TextUtils.isEmpty(bizSubId)){
	            return;
	        }
	
	        
	        // One timestamp serves the whole pass, so every record is aged against the same
	        // instant.
	        long currentTime = System.currentTimeMillis();
	        // push_type_m_biz_id picks how much is removed at the end, the whole bizId or only the
	        // tapped sub id; the cancel and aging passes are the same in both branches.
	        if(isMBizId){
	            BizMsgDao bizDao = BizMsgDao.getInstance();
	            try{
	                List<String> subBizIds = null;
	                List<PushBizMsgDbModel> bizMsgRcds = null;
	                
	                // Notification ids come from hash codes: the bizId's own hash, then for each
	                // sub id the int sum of both hashes, which wraps on overflow. For bizId "a"
	                // and sub id "b" the sum is 97 + 98 = 195, cancelled as "195".
	                String idRepresent=""+bizId.hashCode();
	                cancelNotification(idRepresent);
	                
	                subBizIds = bizDao.getSubBizIdsByBizId(bizId,userId);
	                for(String subBizId : subBizIds){// DELETE LOGIC
	                    bizMsgRcds = bizDao.queryMsgByBizId(bizId, subBizId,userId);
	                    for(PushBizMsgDbModel record : bizMsgRcds){
	                        if(null != record){
	                            // Records whose localTime is more than five days old (432,000,000
	                            // ms) are deleted by bizId and their own bizSubId; the record's
	                            // notification is cancelled whether or not the row was old.
	                            if((currentTime - record.localTime) > ((long)5 * 24 * 60 * 60 * 1000)){
	                                bizDao.deleteByBizIdSubBizId(bizId, record.bizSubId,userId);
	                            }
	                            
	                            // record.noticeId is passed as stored; a null or non-numeric id is
	                            // skipped inside cancelNotification.
	                            cancelNotification(record.noticeId);
	                        }
	                    }
	                    
	                    idRepresent=""+(bizId.hashCode()+subBizId.hashCode());
	                    cancelNotification(idRepresent);
	                }
	                // Removes every stored row for this bizId and user once its notifications were
	                // cancelled.
	                bizDao.deleteByBizId(bizId,userId);
	                LoggerFactory.getTraceLogger().info(TAG, "cancelNotification for bizId done and bizId=" + bizId);
	            }catch(Exception e){
	                // A DAO failure stops the pass where it happened; notifications cancelled
	                // before it stay cancelled.
	                LoggerFactory.getTraceLogger().info(TAG, "cancelNotification occur ex=" + e.toString());
	            }
	        }else{
	            BizMsgDao bizDao = BizMsgDao.getInstance();
	            try{
	            	
	                List<String> subBizIds = null;
	                List<PushBizMsgDbModel> bizMsgRcds = null;
	                
	                String idRepresent=""+bizId.hashCode();
	                cancelNotification(idRepresent);
	
	                subBizIds = bizDao.getSubBizIdsByBizId(bizId,userId);
	                for(String subBizId : subBizIds){// DELETE LOGIC
	                    bizMsgRcds = bizDao.queryMsgByBizId(bizId, subBizId,userId);
	                    for(PushBizMsgDbModel record : bizMsgRcds){
	                        if(null != record){
	                            if((currentTime - record.localTime) > ((long)5 * 24 * 60 * 60 * 1000)){
	                                bizDao.deleteByBizIdSubBizId(bizId, record.bizSubId,userId);
	                            }
	                            
	                            cancelNotification(record.noticeId);// 匹配record中的NoticeId
	                        }
	                    }
	                    
	                    idRepresent=""+(bizId.hashCode()+subBizId.hashCode());
	                    cancelNotification(idRepresent);
	                }
	                // Only rows for the tapped sub id are removed here; other sub ids keep rows
	                // younger than five days.
	                bizDao.deleteByBizIdSubBizId(bizId, bizSubId,userId);// 用户最新点按的一条
	                LoggerFactory.getTraceLogger().info(TAG, "updateBizMsgTable done and noticeId=" + noticeId);
	            }catch(Exception e){
	                LoggerFactory.getTraceLogger().info(TAG, "updateMergeMsgTable occur ex=" + e.toString());
	            }
	        }
        }
    }
    
    
    /**
     * Unlike the biz update this also runs on dismissal: isCancel only decides whether the tapped
     * notification is cancelled, while the aging pass and final delete run either way.
     */
    private void updateSocialMsgTable(Intent intent, boolean isCancel, String userId) {
        synchronized(NoticeStub.class){
        	if (TextUtils.isEmpty(userId)) {
				if(LogUtil.canLog(Log.DEBUG)){
					LogUtil.LogOut(Log.DEBUG, TAG, "updateSocialMsgTable userId got Empty, just return.");
				}
				return;
			}
        	
	        String msgKey = "";
	        String noticeId = "";
	        try{
	            msgKey = intent.getStringExtra("push_key");
	            noticeId = intent.getStringExtra("push_noticeId");
	        }catch(Exception e){
	            LogUtil.printErr(e);
	        }
	        LoggerFactory.getTraceLogger().info(TAG, "updateSocialMsgTable: msgKey=" + msgKey + ", noticeId=" + noticeId);
	        if(TextUtils.isEmpty(msgKey) || TextUtils.isEmpty(noticeId)){
	            return;
	        }
	        String bizId = "";
	        try{
	            bizId = intent.getStringExtra("push_type_biz_id");
	        }catch(Exception e){
	            LogUtil.printErr(e);
	        }
	        if(TextUtils.isEmpty(bizId)){
	            return;
	        }
	        
	        BizMsgDao bizDao = BizMsgDao.getInstance();
	        try{
	            // Only the notification named by push_noticeId is cancelled here, not per-record
	            // or hash-derived ids.
	            if(isCancel){
                    cancelNotification(noticeId);
	            }
	            
	            List<String> subBizIds = bizDao.getSubBizIdsByBizId(bizId,userId);
	            long currentTime = System.currentTimeMillis();
	            for(String subBizId : subBizIds){// DELETE LOGIC
	            	// 需要清除下状态消息表中的数据
	                List<PushBizMsgDbModel> bizMsgRcds = bizDao.queryMsgByBizId(bizId, subBizId,userId);
	                for(PushBizMsgDbModel record : bizMsgRcds){
	                    if(null != record){
	                        // Same five-day aging rule as the biz update, but without cancelling
	                        // each record's notification.
	                        if((currentTime - record.localTime) > ((long)5 * 24 * 60 * 60 * 1000)){
	                            bizDao.deleteByBizIdSubBizId(bizId, record.bizSubId,userId);
	                        }
	                    }
	                }
	            }
	            // noticeId is passed in the sub id position, so the rows deleted are those whose
	            // sub id equals the tapped notification's id.
	            bizDao.deleteByBizIdSubBizId(bizId, noticeId,userId);
	            LoggerFactory.getTraceLogger().info(TAG, "updateSocialMsgTable done and noticeId=" + noticeId);
	            return;
	        }catch(Exception e){
	            LoggerFactory.getTraceLogger().info(TAG, "updateSocialMsgTable occur ex=" + e.toString());
	            return;
	        }
        }
    }
    
    /**
     * Parses the decimal id and cancels that notification; a null or non-numeric string leaves
     * notifyId at 0, and 0 is never passed to cancel. Negative strings such as "-5" parse and are
     * cancelled normally, which matters because hash-derived ids are often negative.
     */
    private void cancelNotification(String idRepresent){
        int notifyId = 0;
        try {
            notifyId = Integer.parseInt(idRepresent);
        } catch (NumberFormatException e) {
            LogUtil.d(Log.getStackTraceString(e));
        }
        if (notifyId != 0) {
            // Fetches the manager from the application context on each call rather than reusing
            // the one from onHandleIntent.
            NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);
        }
    }
   
}
