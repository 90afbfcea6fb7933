/*
 * Lists reminder messages for one or more scene codes and keeps the list current as the database
 * and contacts change. Database reads run on a HandlerThread through MessageHandler: LOAD_MESSAGE
 * loads every unread reminder, LOAD_MORE pages older ones twenty at a time, and LOAD_UPDATE
 * reloads from a time cursor. Results go to the @UiThread methods applyReminds and
 * showOlderReminds, which merge into the shared reminds list and accountMap and refresh the
 * adapter. Scrolling to the bottom or tapping the footer loads the next page. The title button
 * clears all messages after a confirmation dialog. Two content observers trigger reloads and
 * contact refreshes.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.android.phone.wallet.socialfeedsmob.SocialFeedsMobApp;
import com.alipay.android.phone.wallet.socialfeedsmob.adapter.RemindAdapter;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.android.phone.wallet.socialfeedsmob.view.ListViewFooterView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcardsdk.bizdata.data.RemindDaoOp;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.Remind;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.RemindDataInfo;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 业务消息列表.
 */
@EActivity( resName = "remind_message_list" )
public class RemindMessageListActivity
    extends SocialBaseFragmentActivity
    implements View.OnClickListener, RemindAdapter.RemindClickListener, TrackPageConfig {
    /**
     * Log tag used by every log call in this class.
     */
    private static final String SOCIALSDK_REMIND = "sfm_remind";
    @ViewById( resName = "remind_message_list" ) protected APListView listView;
    @ViewById( resName = "remind_message_title" ) protected APTitleBar titleBar;
    private DataSetNotificationService notificationService;
    /**
     * Shared between the handler thread, which reads the last entry as a paging cursor, and the UI
     * thread, which merges and clears it; each such access synchronizes on the list. The same list
     * is given to the adapter.
     */
    private List<Remind> reminds = new ArrayList<Remind>();
    /**
     * Set from the DAO's out flag in LOAD_MORE; the scroll listener requests another page only
     * while it is true.
     */
    private boolean hasMore = false;
    private ListViewFooterView footerView;
    /**
     * Set by requestLoadOlder before the message is sent and cleared at the end of
     * showOlderReminds, so repeated scroll callbacks cannot queue duplicate page loads.
     */
    private boolean loading;
    /**
     * The switch in MessageHandler matches this value as the literal 200.
     */
    private static final int LOAD_MESSAGE = 200;
    private static final int LOAD_MORE = 201;
    private static final int LOAD_UPDATE = 202;
    private HandlerThread handlerThread;
    private MessageHandler handler;
    private RemindDaoOp remindDao;
    /**
     * Scene-code filter passed to every DAO query; it holds "all" when the intent supplied no
     * codes.
     */
    private List<String> sceneCodes = new ArrayList<String>();
    private Map<String, ContactAccount> accountMap = new HashMap<String, ContactAccount>();
    private RemindAdapter adapter;
    /**
     * Only reported in tracking parameters; never used to filter queries.
     */
    private String sceneCode ="";
    private String actionType;


    @Override
    protected void onDestroy() {
        // Observers are unregistered and the loader thread stops before unread counts are cleared
        // one last time.
        super.onDestroy();
        if(notificationService != null){
            notificationService.unregisterContentObserver(remindObserver);
            notificationService.unregisterContentObserver(contactObserver);
        }
        if(handlerThread != null)
            handlerThread.quit();
        SocialLogger.info( SOCIALSDK_REMIND, " ondestroy" );
        clearUnreadCount();
    }

    /**
     * 滚动到底部时加载更多.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // 当最后一条可见数据的position与总店的position一致，则滚动到列表底部
            boolean scrollVisible = (firstVisibleItem + visibleItemCount == totalItemCount);
            // Fires once the last adapter item is visible; for example, first 10 plus 5 visible
            // equals a total of 15.
            if (scrollVisible && hasMore) {
                // 加载更多 最后一条数据
                requestLoadOlder();
            }
        }
    };

    /**
     * Runs on the UI thread. It removes items equal to incoming ones, so re-fetched reminders are
     * replaced instead of duplicated, then appends the new ones and sorts everything newest first.
     */
    private void mergeReminds(List<Remind> reminds1) {
        SocialLogger.info("sfm", "merge RemindDataInfo");
        synchronized (reminds) {
        if(!reminds.isEmpty())
            reminds.removeAll(reminds1);
        reminds.addAll(reminds1);
        //按时间排序
        Collections.sort(reminds, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                Remind p1 = (Remind) lhs;
                Remind p2 = (Remind) rhs;
                if (p1 != null && p2 != null){
                    if((p1.createTime-p2.createTime)>0)
                        return -1;
                    else if((p1.createTime-p2.createTime)<0)
                        return 1;
                }
                return 0;
            }
        });
        }
        SocialLogger.info("sfm", "after merge RemindDataInfo");
    }

    private void mergeAccounts(Map<String, ContactAccount> newAccounts){
        // A null map is ignored; entries with an existing key overwrite the old account.
        if(newAccounts != null)
            accountMap.putAll(newAccounts);
    }


    private void requestLoadOlder()
    {
        // A page request is already in flight; this one is dropped rather than queued.
        if (loading)
        {
            SocialLogger.info(SOCIALSDK_REMIND,"正在loading return");
            return;
        }
        loading = true;
        Message msg = new Message();
        msg.what = LOAD_MORE;
        handler.sendMessage(msg);
    }

    /**
     * Runs after the views are bound. It checks the app type, parses the intent, builds the
     * adapter and footer, then checks login before starting the loader thread, the observers and
     * the first load.
     */
    @AfterViews protected final void initActivity(){
        SocialLogger.info(SOCIALSDK_REMIND,"remind activity start");
        // Closes the screen when the hosting app is not SocialFeedsMobApp; nothing else is set up
        // in that case.
        if(!(mApp instanceof SocialFeedsMobApp) ){
            finish();
            return ;
        }
        titleBar.getGenericButtonLeftLine().setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        String paramsssss = intent.getStringExtra("actionType");
        String sceneCode1 = intent.getStringExtra("sceneCode");
        String extSceneCode = intent.getStringExtra("extSceneCode");
        try {
            //解析sceneCode
            if(!TextUtils.isEmpty(sceneCode1)){
                sceneCodes.add(sceneCode1);
                SocialLogger.info(SOCIALSDK_REMIND," check history scene ="+sceneCode1);
                sceneCode = sceneCode1;
            }

            //解析extSceneCode
            if(!TextUtils.isEmpty(extSceneCode)){
                SocialLogger.info(SOCIALSDK_REMIND," check history extScene ="+extSceneCode);
                // Splits on a literal pipe; for example, "a|b" adds "a" and "b" to sceneCodes.
                String[] extSceneCodes = extSceneCode.split("\\|");
                if(extSceneCodes != null){
                    for(String s : extSceneCodes){
                        sceneCodes.add(s);
                    }
                }

                // The combined code is kept only when a primary code exists. For example, "x" plus
                // "a|b" gives "x|a|b", but with no primary code it stays empty even though the
                // extra codes were added to sceneCodes.
                sceneCode = sceneCode.isEmpty() ? "" : sceneCode + "|" +extSceneCode;
            }
        } catch (Exception e) {
            SocialLogger.error(SOCIALSDK_REMIND,e);
        }


        //如果没有配置场景，则查询所有消息
        if(sceneCodes.size()==0) {
            // Sentinel meaning no scene filter; remindObserver also treats it as matching every
            // notification.
            sceneCodes.add("all");
            sceneCode = "all";
        }

        // With no actionType extra, the screen shows history and pages it from the newest
        // reminder.
        if(TextUtils.isEmpty(paramsssss)){
            //默认走查看历史消息流程
            actionType = "check_history";
        }else {
            actionType=paramsssss;
        }

        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        adapter = new RemindAdapter(this,imageService,reminds,accountMap);
        //初始化listView及footView
        initFootView();
        listView.setAdapter(adapter);
        titleBar.getGenericButton().setOnClickListener(this);
        // Stays disabled until a load result arrives; it is re-enabled by applyReminds, or by
        // showOlderReminds when the list is not empty.
        titleBar.getGenericButton().setEnabled(false);
        //如果没有登陆，退出
        if(BaseHelperUtil.obtainUserInfo() == null){
            SocialLogger.info(SOCIALSDK_REMIND,"未登录退出");
            // The adapter and footer already exist at this point, but no thread, handler or
            // observer has been created yet.
            finish();
            return;
        }
        listView.setOnScrollListener(scrollListener);
        imageService.optimizeView(listView,scrollListener);
        adapter.listener = this;
        // Dedicated thread for DAO queries, so database reads stay off the UI thread; onDestroy
        // quits it.
        handlerThread = new HandlerThread("loadRemindThread");
        handlerThread.start();
        //初始化数据
        handler = new MessageHandler(handlerThread.getLooper(),this);
        if(!RemindMessageListActivity.this.isFinishing()){
            // Registered only while the activity is alive; onDestroy unregisters both.
            notificationService.registerContentObserver(Uri.parse("content://homecarddb/remind"), true, remindObserver);
            //注册联系人通知
            notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"),true,contactObserver);
        }
        initRemindData();
    }

    /**
     * Passes the payload on to refreshUserAccounts, which does its work in the background.
     */
    private final DataContentObserver contactObserver = new DataContentObserver() {
        public void onChanged(Uri arg0, boolean arg1, Object arg2){
            //更新联系人数据
            refreshUserAccounts(arg2);
        }
    };


    public DataContentObserver remindObserver = new DataContentObserver() {
        public void onChanged(Uri uri, boolean arg1, Object obj) {
            SocialLogger.info(SOCIALSDK_REMIND," onchange :"+uri);
            if (uri == null)
                return;
            SocialLogger.info(SOCIALSDK_REMIND," receive noti uri = "+uri+"data = "+obj);
            //判断是否需要更新 向业务提醒插入数据时携带了场景码信息，若当前页面已经含有指定的场景码内容或者场景码为all，则需要更新页面，否则忽略改通知
            boolean isNeedUpdate = true;


            //校验通知URI
            List<String> pathSegments = uri.getPathSegments();
            // Only URIs with at least four path segments whose fourth segment is "3" are handled;
            // all others are ignored.
            if(pathSegments == null || pathSegments.size() <4 || !"3".equals(pathSegments.get(3))){
                return ;
            }

            // A String payload is read as a scene code. An empty code always reloads. Otherwise
            // the page reloads only if it shows "all" or already contains that code; for example,
            // with sceneCodes [a, b], a payload of "c" is ignored.
            String extrCode = obj instanceof String ? (String)obj : "";
            if(TextUtils.isEmpty(extrCode)){
                SocialLogger.info(SOCIALSDK_REMIND,"未知业务提醒变化，需要重新查询");
            }else if(!sceneCodes.contains("all") && !sceneCodes.contains(extrCode)){
                SocialLogger.info(SOCIALSDK_REMIND,"收到的提醒为 ："+extrCode+" 不需要更新");
                isNeedUpdate = false;
            }
            if(isNeedUpdate){
                Message  msg = new Message();
                msg.what = LOAD_UPDATE;
                handler.sendMessage(msg);
            }
        }
    };


    private void initRemindData(){
        SocialLogger.info(SOCIALSDK_REMIND,"initRemindData:开始加载数据");
        //显示全部消息
        if(TextUtils.equals("clear_msg",actionType) || TextUtils.equals("clear_message",actionType)){
            Message msg = new Message();
            msg.what = LOAD_MESSAGE;
            handler.sendMessage(msg);
        }else {
            //先查询已有的数据
            requestLoadOlder();
            clearUnreadCount();
        }
    }

    public final static class MessageHandler
            extends Handler {
        private WeakReference<RemindMessageListActivity> activityRef;

        public MessageHandler(Looper looper, RemindMessageListActivity act) {
            super(looper);
            activityRef = new WeakReference(act);
        }

        public final void handleMessage(Message msg) {
            if(activityRef == null)
                return;
            RemindMessageListActivity activity = activityRef.get();
            if(activity == null)
                return;
            if(activity.isFinishing()){
                SocialLogger.info(SOCIALSDK_REMIND,"TlHistoryMessageActivity is finished return");
                return;
            }
            switch (msg.what) {
                // Same value as LOAD_MESSAGE. After applying the unread reminders, their unread
                // counts are cleared.
                case 200 :
                    if (activity.remindDao == null) {
                        activity.remindDao = UserIndependentCache.getCacheObj(RemindDaoOp.class);
                    }
                    SocialLogger.info(SOCIALSDK_REMIND,"从db获取未读提醒消息");
                    RemindDataInfo remindDataInfo = activity.remindDao.loadAllUnreadReminds(activity.sceneCodes);
                    activity.applyReminds(remindDataInfo, true);
                    //清空未读状态
                    activity.clearUnreadCount();
                break;
                case LOAD_MORE :
                    activity.loading = true;
                    if (activity.remindDao == null) {
                        try {
                            activity.remindDao = UserIndependentCache.getCacheObj(RemindDaoOp.class);
                        } catch(Throwable e) {
                            SocialLogger.error(SOCIALSDK_REMIND, e.getMessage(), e);
                        }
                    }
                    // Paging cursor. It is Long.MAX_VALUE when the list is empty, so the first
                    // page starts from the newest reminders. Otherwise it is the last, oldest
                    // entry's createTime; for example, an oldest time of 1000 is passed as 1000.
                    long preTime = Long.MAX_VALUE;
                    synchronized (activity.reminds) {
                    if(!activity.reminds.isEmpty()){
                        Remind remind = activity.reminds.get(activity.reminds.size()-1);
                        if(remind != null)
                            preTime = remind.createTime;
                    }
                    }
                    // One-element out parameter filled by the DAO; a value of 1 means more pages
                    // remain.
                    int[] hasMores= new int[1];
                    remindDataInfo = activity.remindDao.loadOlderReminds(preTime, 20, hasMores, activity.sceneCodes);
                    activity.hasMore = hasMores[0] == 1;
                    SocialLogger.info(SOCIALSDK_REMIND," load old msgs pretime : "+preTime +" hasMore:"+activity.hasMore);
                    activity.showOlderReminds(remindDataInfo);
                break;
                case LOAD_UPDATE:
                    if (activity.remindDao == null) {
                        activity.remindDao = UserIndependentCache.getCacheObj(RemindDaoOp.class);
                    }
                    //当前页面已有的数据
                    long createTime = 0;
                    // Cursor for updates: 0 when the list is empty, otherwise the createTime of
                    // the last entry, which after sorting is the oldest one shown.
                    synchronized (activity.reminds) {
                    if(!activity.reminds.isEmpty()){
                        Remind remind = activity.reminds.get(activity.reminds.size()-1);
                        if(remind != null)
                            createTime = remind.createTime;
                    }
                    }
                    SocialLogger.info(SOCIALSDK_REMIND," 当前页面最后一条的createTime："+createTime);
                    //加载高于当前时间消息
                    remindDataInfo = activity.remindDao.loadAllUpdateReminds(createTime, activity.sceneCodes);
                    // false leaves the footer unchanged, unlike the LOAD_MESSAGE path.
                    activity.applyReminds(remindDataInfo,false);
                break;
            }
        }
    }

    /**
     * 更新上拉加载更多列表.
     *
     */
    @UiThread protected void showOlderReminds(RemindDataInfo remindDataInfo) {
        // Merges only a non-empty page, but always updates the footer and resets loading, so a
        // failed or empty page still allows a later retry.
        if( remindDataInfo != null && remindDataInfo.remindInfoList!=null
                && !remindDataInfo.remindInfoList.isEmpty()){
            mergeReminds(remindDataInfo.remindInfoList);
            mergeAccounts(remindDataInfo.contentAccountMap);
            adapter.refresh();
        }

        footerView.setVisibility(View.VISIBLE);
        // An empty list shows the empty state and disables clearing; otherwise the footer shows a
        // spinner while more pages exist and is hidden when none do.
        if(reminds.isEmpty()){
            footerView.showEmpty();
            titleBar.getGenericButton().setEnabled(false);
        }else {
            titleBar.getGenericButton().setEnabled(true);
            if(hasMore){
                footerView.showLoading();
            }else {
                footerView.hideAll();
            }
        }
        loading = false;
    }

    /**
     * 替换消息,删除加入.
     */
    @UiThread protected void applyReminds(RemindDataInfo remindDataInfo,boolean showClickMore) {
        // The clear button is enabled even when the result is null.
        if( remindDataInfo != null){
            mergeReminds(remindDataInfo.remindInfoList);
            mergeAccounts(remindDataInfo.contentAccountMap);
            adapter.refresh();
        }
        titleBar.getGenericButton().setEnabled(true);
        if(showClickMore){
            footerView.setVisibility(View.VISIBLE);
            footerView.showClickMore();
        }
    }

    
    @Background public void refreshUserAccounts(Object obj) {
        //判断当前页面是否有联系人 如果没有，则丢弃此通知
        try{
            // Only users already shown on this page are re-queried; other ids in the notification
            // are dropped.
            if (obj instanceof NotifyContainer) {
                SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                if(contactService != null) {
                    NotifyContainer container = (NotifyContainer) obj;
                    HashSet<String> needCareUserIds = new HashSet<String>();
                    HashSet<String> userIds = container.getUserIds();
                    // Returns before the final "end" log line.
                    if(userIds == null)
                        return ;
                    //获取需要确认关心的userId
                    for(String userId : userIds){
                        if(accountMap.containsKey(userId))
                            needCareUserIds.add(userId);
                    }
                    SocialLogger.info(SOCIALSDK_REMIND," 通知的account 个数为："+userIds.size()+" 需要关注的个数为："+needCareUserIds.size());
                    Map<String, ContactAccount> map = contactService.queryExistingAccounts(needCareUserIds,true);
                    if(map != null && !map.isEmpty()){
                        // The merge and refresh are posted to the UI thread, where the adapter
                        // reads accountMap.
                        runOnUiThread(new Runnable(){
                            public void run(){
                                accountMap.putAll(map);
                                adapter.refresh();
                            }
                        });
                    }
                }
            } else {
                SocialLogger.error(SOCIALSDK_REMIND,"refreshUserAccount obj " + obj );
            }
        }catch(Exception e){
            SocialLogger.error(SOCIALSDK_REMIND, e);
        }
        SocialLogger.info(SOCIALSDK_REMIND,"refreshUserAccount end");
    }

    @Override
    public final void onRemindClick(Remind remind) {
        try {
            // Reminders with no jumpUrl do nothing on click; errors while opening the scheme are
            // logged and swallowed.
            if(!TextUtils.isEmpty(remind.jumpUrl)) {
                SocialUtils2.openScheme(remind.jumpUrl);
            }
        } catch (Exception e) {
            SocialLogger.error(SOCIALSDK_REMIND, e);
        }
    }

    /**
     * Deletes messages for the current scene codes on a background thread; the UI is reset only if
     * the DAO reports success.
     */
    @Background protected void clearAllMessages() {
        if (remindDao == null) {
            remindDao = UserIndependentCache.getCacheObj(RemindDaoOp.class);
        }
        boolean success = remindDao.clearMessage(sceneCodes);
        if (success) {
            onMessagesCleared();
        }
    }
    
    @UiThread protected void onMessagesCleared() {
        // Cleared under the same lock the handler thread uses when it reads the last entry.
        synchronized (reminds) { reminds.clear(); }
        accountMap.clear();
        titleBar.getGenericButton().setEnabled(false);
        footerView.showEmpty();
        adapter.refresh();
    }

    @Background
    protected void clearUnreadCount(){
        // Called from the initial history load, after LOAD_MESSAGE, and from onDestroy; the DAO is
        // looked up lazily on first use.
        if (remindDao == null) {
            remindDao = UserIndependentCache.getCacheObj(RemindDaoOp.class);
        }
        if(remindDao != null){
            remindDao.clearUnreadCount(sceneCodes);
            SocialLogger.info(SOCIALSDK_REMIND,"clear 未读数");
        }
    }

    @Override
    public boolean isTrackPage() {
        return true;
    }

    @Override
    public Map<String, String> getExtParam() {
        // Reports the combined scene code and the resolved action type with page tracking.
        Map<String,String> map = new HashMap<String,String>();
        map.put("sceneCode",sceneCode);
        map.put("actionType",actionType);
        return map;
    }

    @Override
    public String getPageSpmId() {
        return "a170.b1651";
    }



    /**
     * 初始化footview.
     *
     */
    private  void initFootView() {
        // Inflated without a parent and hidden until the first result. Its text area is wired to
        // onClick, which loads more.
        footerView = (ListViewFooterView) LayoutInflater.from(this).inflate(ResourceIds.LayoutRes2.remind_list_foot, null);
        footerView.getTextViewLayout().setOnClickListener(this);
        footerView.setVisibility(View.GONE);
        footerView.setBackgroundColor(Color.WHITE);
        footerView.getTextViewLayout().setBackgroundDrawable(getResources().getDrawable(ResourceIds.DrawableRes2.list_footer_bg));
        listView.addFooterView(footerView);
        SocialLogger.info(SOCIALSDK_REMIND,"initFootView done");
    }
    
    @Override public void onClick(final View v) {
        // The clear button opens a confirmation dialog, and only its confirm button calls
        // clearAllMessages. A footer tap shows the spinner and then requests the next page through
        // the same loading guard.
        if( v == titleBar.getGenericButton() ){
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearAllMessages();
                }
            };
            alert(getString(ResourceIds.StringRes2.clear_prompt), null, getString(ResourceIds.StringRes2.confirm),
                    listener, getString(ResourceIds.StringRes2.cancel), null);
        }else if(v == footerView.getTextViewLayout()){
            footerView.showLoading();
            requestLoadOlder();
        }

    }
    
}
