/*
 * Builds the settings screen of a multi-person chat from the launching intent's extras. It wires
 * entries for the member list, reporting, clearing history and quitting, a forbid-speak switch,
 * and extra menu rows whose clicks open their URLs through the scheme service. Server state
 * arrives through queryAndRefreshDiscussionInfoByRPC on a background executor, which either marks
 * the user as quit or refreshes the switch and the local discussion and member stores. A content
 * observer registered in onCreate and removed in onDestroy disables every entry once the stored
 * record says the user has quit. RPC and database work runs on the urgent executor and posts view
 * changes back with runOnUiThread; the flags ignoreSwitchEvents, forbidSpeakPending and
 * targetForbidSpeak coordinate those paths.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfoMenu;
import com.alipay.mobilechat.biz.group.rpc.DisGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.ExitReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.QueryDisMemberReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.SilentStatusReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupQueryResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人聊天的详细设置
 * 1 群成员列表入口
 * 2 举报入口
 * 3 清除聊天记录入口
 * 4 退出多人聊天入口
 */
public class DiscussionSettingPageActivity extends SocialBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
      // Each method here, including those of the inner and anonymous classes, begins with this
      // PatchProxy.proxy check against instantRunRedirect. When the result reports isSupported,
      // the method returns at once and its own body never runs; the DAO getters instead return the
      // proxied result.
      if(
        PatchProxy.proxy(new Object[]{savedInstanceState},this,instantRunRedirect,false,"onCreate(android.os.Bundle)",new Class[]{android.os.Bundle.class},void.class).isSupported
      ){
        return;
      }
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_discussion_setting_page);
            Bundle inbundle = null;
            // Any exception from reading the extras is logged and treated like missing extras, so
            // the page closes below instead of crashing.
            try{
              inbundle =  getIntent().getExtras();
            }catch(Exception e){
              SocialLogger.error("SocialSdk_chatapp",e);
            }
            // Without extras there is no discussion id, so the page finishes before any view
            // lookup or observer registration. onDestroy then sees a null dataSetService and skips
            // unregistering.
            if (inbundle == null) {
                // no bundle data
                finish();
                return;
            }

            // The "tUserId" extra carries the discussion id used by every RPC request, DAO lookup
            // and the observer URI. The menus extra may be absent, which leaves menus null.
            discussionId = inbundle.getString("tUserId");
            menus = (List<DiscussionInfoMenu>) inbundle.getSerializable("discussion_menus");

            membersView = findViewById(R.id.members);
            detailsContainer = (APLinearLayout) findViewById(R.id.details_container);
            reportView = findViewById(R.id.report);
            clearHistoryView = findViewById(R.id.clear_chat_history);
            deleteAndQuitView = findViewById(R.id.delete_and_quit);
            forbidSpeakSwitch = (AUSwitchListItem) findViewById(R.id.switch_item_forbid_speak);
            forbidSpeakTips = (AUTextView) findViewById(R.id.forbid_speak_tips);
            // Only a value of "Y", in any case, hides the switch here and in
            // showAndRefreshForbidSpeakItemStatus, and also skips the server query at the end of
            // onCreate.
            hideSilentStatusValue = SocialConfigManager.getInstance().getString("SChat_Hide_SilentStatus", "");
            // A missing extra defaults to 0, which hides the switch. A value of 1 shows it
            // switched on; any other non-zero value shows it switched off.
            int forbidSpeakType = inbundle.getInt("forbid_speak_type", 0);
            SocialLogger.info("chap", "showForbidSpeakType:"+forbidSpeakType+",mHideSilentStatusValue:"+hideSilentStatusValue);
            // The initial state is applied before the listener is attached.
            // setForbidSpeakItemStatus also raises ignoreSwitchEvents, so a listener that was
            // already attached would not start an RPC from this call either.
            showAndRefreshForbidSpeakItemStatus(forbidSpeakType);
            forbidSpeakSwitch.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(PatchProxy.proxy(new Object[]{buttonView,new Byte(isChecked ? (byte) 1 : (byte) 0)},this,instantRunRedirect,false,"onCheckedChanged(android.widget.CompoundButton,boolean)",new Class[]{android.widget.CompoundButton.class,boolean.class},void.class).isSupported){

                 return;
               }
                    // setForbidSpeakItemStatus changes the switch in code while this flag is
                    // raised, and those callbacks stop here. Only changes made by the user go on
                    // to send a request.
                    if(ignoreSwitchEvents){
                        SocialLogger.info("chap", "非点击触发了OnCheckedChanged");
                        return;
                    }
                    if(isChecked){
                        SpmLogger.spmClick("a21.b8036.c19246.d34881", null,null,null,null);
                    }else{
                        SpmLogger.spmClick("a21.b8036.c19246.d34882", null,null,null,null);
                    }
                    // The pending flag makes queryAndRefreshDiscussionInfoByRPC skip applying
                    // server data over the user's choice. The switch stays disabled until the
                    // finally block of setForbidSpeakStatusByRPC re-enables it, so a second toggle
                    // cannot start an overlapping request.
                    forbidSpeakPending = true;
                    // The requested state is kept in a field so that a failed request can flip it
                    // back and restore the switch.
                    targetForbidSpeak = isChecked;
                    forbidSpeakSwitch.setSwitchEnabled(false);
                    ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                    if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                      return;
                    }
                            // The field is read when the task runs, not the captured isChecked;
                            // the switch is disabled meanwhile, so the two values match.
                            setForbidSpeakStatusByRPC(targetForbidSpeak);
                        }
                    });
                }
            });

            membersView.setOnClickListener(this);
            reportView.setOnClickListener(this);
            clearHistoryView.setOnClickListener(this);
            deleteAndQuitView.setOnClickListener(this);

            // Each menu becomes one row in detailsContainer. Rows before the last get type 19 and
            // the last gets type 18; for three menus the types are 19, 19, 18.
            if (menus != null && !menus.isEmpty()) {
                for (int i = 0; i < menus.size(); i++) {
                    // Declared final so the row's click listener can capture its menuUrl.
                    final DiscussionInfoMenu menu = menus.get(i);
                    APRadioTableView radioTableView = new APRadioTableView(this);
                    radioTableView.setLeftText(menu.menuName);
                    radioTableView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v},this,instantRunRedirect,false,"onClick(android.view.View)",new Class[]{android.view.View.class},void.class).isSupported){

                      return;
                    }
                            toScheme(menu.menuUrl);
                        }
                    });
                    if (i < menus.size() - 1) {
                        radioTableView.setType(19);
                    } else {
                        radioTableView.setType(18);
                    }
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    detailsContainer.addView(radioTableView, param);
                    // Rows are kept so that disableAllItem can disable them along with the fixed
                    // entries.
                    menuViews.add(radioTableView);
                }
            }

            // 注册数据监听
            registerObserver();

            // With the hide setting on, the server query is skipped, but the observer registered
            // above stays active.
            if("Y".equalsIgnoreCase(hideSilentStatusValue)){
                return;
            }
            // The query is a blocking RPC, so it runs on the urgent executor rather than the UI
            // thread.
            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                      return;
                    }
                    queryAndRefreshDiscussionInfoByRPC();
                }
            });
    }
    /**
     * 查询用户是否退出了多人聊天
     */
    private void queryAndRefreshDiscussionInfoByRPC() {
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"queryAndRefreshDiscussionInfoByRPC()",new Class[0],void.class).isSupported){

        return;
      }
        // Runs on a background thread. It takes one of three outcomes: it handles a quit result
        // code, skips the refresh while a forbid-speak request is pending, or applies the returned
        // group to the switch and the local stores.
        DisGroupRpcService disGroupRpcService = ((RpcService) mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(
                DisGroupRpcService.class);
        QueryDisMemberReq req = new QueryDisMemberReq();
        req.groupId = discussionId;
        DisGroupQueryResult result = null;
        try{
            // A thrown exception is only logged; result stays null and the method returns below
            // without touching any state.
            result = disGroupRpcService.queryMember(req);
        }catch(Exception e){
            SocialLogger.error("chap",e);
        }
        // 用户是否退出多人聊天
        if(result == null || result.resultCode != 100){
          // Only a non-null response with a code other than 100 reaches setUserHadQuit. A null
          // response, whether from an exception or a null return, changes nothing.
          if(result!=null)
            setUserHadQuit(result.resultCode);
            return;
        }
        // While a user toggle is in flight, this response could disagree with the requested state.
        // Both the switch refresh and the local store updates are skipped for this round.
        if(forbidSpeakPending){
            // 禁言请求正在处理，放弃本次刷新
            return;
        }
        GroupVO group = result.group;
        if (null == group) {
            return;
        }
        DiscussionInfo newDiscussionInfo = new DiscussionInfo(BaseHelperUtil.obtainUserId(), group);
        // The status maps onto showAndRefreshForbidSpeakItemStatus. An empty or null delRoles
        // gives 0, which hides the switch. Non-empty delRoles with silentStatus 1 gives 1, switch
        // shown on; any other silentStatus gives 2, switch shown off. For example, delRoles
        // holding one entry with silentStatus 0 yields 2.
        final int menuStatus;
        if (newDiscussionInfo.delRoles == null || newDiscussionInfo.delRoles.isEmpty()) {
            menuStatus = 0;
        } else {
            menuStatus = newDiscussionInfo.silentStatus == 1 ? 1 : 2;
        }
        // 刷新状态
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                 return;
               }
                // View changes are posted to the UI thread, while the two store writes below
                // continue on this worker thread.
                showAndRefreshForbidSpeakItemStatus(menuStatus);
            }
        });
        // The stored discussion info and its member accounts are replaced with what the server
        // returned for this group.
        getInfoDaoOp().refreshDiscussionInfo(newDiscussionInfo);
        getDiscussionAccountDaoOp().refreshDataSource(newDiscussionInfo.memberAccounts,newDiscussionInfo.groupId);
    }

    /**
     * A type of 0 or the "Y" hide setting removes both the switch and its tip. Otherwise both are
     * shown and the switch is set on only for type 1.
     */
    private void showAndRefreshForbidSpeakItemStatus(int showForbidSpeakType) {
      if(PatchProxy.proxy(new Object[]{showForbidSpeakType},this,instantRunRedirect,false,"showAndRefreshForbidSpeakItemStatus(int)",new Class[]{int.class},void.class).isSupported){

        return;
      }
        if(showForbidSpeakType == 0 || "Y".equalsIgnoreCase(hideSilentStatusValue)){
            forbidSpeakSwitch.setVisibility(View.GONE);
            forbidSpeakTips.setVisibility(View.GONE);
        }else{
            forbidSpeakSwitch.setVisibility(View.VISIBLE);
            forbidSpeakTips.setVisibility(View.VISIBLE);
            setForbidSpeakItemStatus(showForbidSpeakType == 1);
        }
    }

    /**
     * 设置禁止自己发言的开关的状态
     * @param isForbid
     */
    private void setForbidSpeakItemStatus(boolean isForbid) {
      if(PatchProxy.proxy(new Object[]{new Byte(isForbid ? (byte) 1 : (byte) 0)},this,instantRunRedirect,false,"setForbidSpeakItemStatus(boolean)",new Class[]{boolean.class},void.class).isSupported){

        return;
      }
        // The flag is raised only around this call, so the listener ignores only change events
        // delivered while setSwitchStatus runs.
        ignoreSwitchEvents = true;
        forbidSpeakSwitch.setSwitchStatus(isForbid);
        ignoreSwitchEvents = false;
    }

    /**
     * 设置用户退出多人聊天
     * @param resultCode
     */
    private void setUserHadQuit(int resultCode){
      if(PatchProxy.proxy(new Object[]{new Integer(resultCode)},this,instantRunRedirect,false,"setUserHadQuit(int)",new Class[]{int.class},void.class).isSupported){

        return;
      }
        // Code 2319 maps to the quit reason "exit" and code 6200 to "del". Any other code returns
        // without changing stored data.
        String quitReason = null;
        if(resultCode == 2319){
            quitReason = "exit";
        }else if(resultCode == 6200){
            quitReason = "del";
        }else {
            return;
        }
        // A stored record is required, because the quit mark is written onto the existing record
        // rather than created from scratch.
        DiscussionInfo discussionInfo = getInfoDaoOp().queryGroupById(discussionId);
        if(discussionInfo == null){
            SocialLogger.warn("chap", "mDiscussionInfoDaoOp.queryGroupById(mDiscussionId)为空,setUserHadQuit停止后续执行");
            return;
        }
        // This flag is what refreshUi reads back through getDiscussionInfoWithoutAccount to decide
        // whether to disable every entry.
        discussionInfo.isCurrentUserQuit = true;
        discussionInfo.quitReason = quitReason;
        getInfoDaoOp().refreshDiscussionInfo(discussionInfo);
        // Announcement state for the discussion is updated with false here, the same call made
        // during local cleanup after a successful exit.
        UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class).markDiscussionAnnounceHadRead(discussionId, false);
    }

    /**
     * Stays null when the service lookup fails or onCreate returned early. Both registerObserver
     * and unRegisterObserver check it before use.
     */
    protected DataSetNotificationService dataSetService;

    @Override
    public void onDestroy() {
    if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"onDestroy()",new Class[0],void.class).isSupported){

      return;
    }
        // super.onDestroy runs first, and the observer is then removed so no further change
        // notifications reach this page.
        super.onDestroy();
        // 反注册数据监听
        unRegisterObserver();
    }

    /**
     * Change notifications arrive for the URI registered in registerObserver. Only those whose
     * second path segment equals this page's discussion id trigger refreshUi.
     */
    private class DiscussionInfoObserver implements DataContentObserver {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
      if(PatchProxy.proxy(new Object[]{uri,new Byte(selfChange ? (byte) 1 : (byte) 0),data},this,instantRunRedirect,false,"onChanged(android.net.Uri,boolean,java.lang.Object)",new Class[]{android.net.Uri.class,boolean.class,java.lang.Object.class},void.class).isSupported){

        return;
      }
            List<String> paths = uri.getPathSegments();
            String discussionId = null;
            if (paths != null && paths.size() >= 2) {
                discussionId = paths.get(1);
            }
            // equals is called on the page's own id, so a URI without a second segment compares
            // against null and is ignored.
            if (!DiscussionSettingPageActivity.this.discussionId.equals(discussionId)) {
                SocialLogger.info("SocialSdk_chatapp", DiscussionSettingPageActivity.this.discussionId+"讨论组 通知的变化不是当前讨论组");
                return;
            }
            refreshUi();
        }


    }
    /**
     * Created in registerObserver and passed to unregisterContentObserver in onDestroy.
     */
    private DiscussionInfoObserver infoObserver;

    /**
     * 注册讨论组信息变更的监视器，当相关内容有变时主动刷新UI
     */
    private void registerObserver() {
        if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"registerObserver()",new Class[0],void.class).isSupported){

          return;
        }
        // The URI ends with this page's discussion id, which DiscussionInfoObserver later reads
        // back as the second path segment.
        final String infoUri = "content://discussioncontactdb/discussion_info/" + discussionId;
        infoObserver = new DiscussionInfoObserver();
        dataSetService = (DataSetNotificationService) findServiceByInterface(DataSetNotificationService.class.getName());
        if (dataSetService != null) {
            dataSetService.registerContentObserver(Uri.parse(infoUri), true, infoObserver);
        }

    }

    /**
     * 反注册观察者
     */
    private void unRegisterObserver() {
        if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"unRegisterObserver()",new Class[0],void.class).isSupported){

          return;
        }
        if (dataSetService != null) {
            dataSetService.unregisterContentObserver(infoObserver);
        }

    }

    /**
     * UI相关的刷新：只对当前用户是否已退出或者是否已被删除做处理
     */
    private void refreshUi() {
        if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"refreshUi()",new Class[0],void.class).isSupported){

          return;
        }
        // The database read runs on the urgent executor; disableAllItem then posts the view
        // changes to the UI thread.
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {

            @Override
            public void run() {
              if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                return;
              }
                // Entries are only disabled, never re-enabled. A missing record or one that is not
                // marked as quit leaves the page unchanged.
                final DiscussionInfo discussionInfo = getInfoDaoOp().getDiscussionInfoWithoutAccount(discussionId);
                // 用户是否退出多人聊天
                if(discussionInfo == null || !discussionInfo.isCurrentUserQuit){
                    return;
                }
                disableAllItem();
            }
        });

    }

    /**
     * Called from a worker thread, so the changes are posted with runOnUiThread. The fixed
     * entries, the switch and every dynamic menu row are disabled.
     */
    private void disableAllItem(){
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"disableAllItem()",new Class[0],void.class).isSupported){

        return;
      }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
              if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                return;
              }
                membersView.setEnabled(false);
                reportView.setEnabled(false);
                clearHistoryView.setEnabled(false);
                deleteAndQuitView.setEnabled(false);
                forbidSpeakSwitch.setSwitchEnabled(false);
                for(View itemView: menuViews){
                    itemView.setEnabled(false);
                }
            }
        });
    }


    /**
     * discussionId
     */
    String discussionId;

    /**
     * 群成员列表
     */
    View membersView;
    /**
     * container，用于添加更多的入口
     */
    private APLinearLayout detailsContainer;
    /**
     * 举报
     */
    View reportView;
    /**
     * 清除聊天记录
     */
    View clearHistoryView;
    /**
     * 退出多人聊天
     */
    View deleteAndQuitView;

    /**
     * 禁言的布局
     */
    AUSwitchListItem forbidSpeakSwitch;
    private AUTextView forbidSpeakTips;
    /**
     * Set when the user toggles the switch; while true, server query results are not applied to
     * the switch or the local stores.
     */
    private boolean forbidSpeakPending;
    /**
     * The forbid-speak state last requested by the user. The failure paths flip it and then push
     * it back onto the switch.
     */
    boolean targetForbidSpeak;
    /**
     * True only while setForbidSpeakItemStatus changes the switch in code, so the listener can
     * tell those changes from user taps.
     */
    private boolean ignoreSwitchEvents;
    /**
     * Configuration value read in onCreate; a default of "" keeps the switch and the server query
     * enabled.
     */
    private String hideSilentStatusValue;
    /**
     * Filled in onCreate with the dynamic menu rows, in menu order.
     */
    List<View> menuViews = new ArrayList<View>();

    private List<DiscussionInfoMenu> menus;

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
     if(
       PatchProxy.proxy(new Object[]{v},this,instantRunRedirect,false,"onClick(android.view.View)",new Class[]{android.view.View.class},void.class).isSupported
     ){
       return;
     }
        // Views are matched by reference to those found in onCreate. Menu rows have their own
        // listeners and never arrive here.
        if (v == membersView) {
            // 群成员
            toMemberList();
        } else if (v == reportView) {
            // 举报
            toReport();
        } else if (v == clearHistoryView) {
            // 清理历史记录
            showClearDialog();
        } else if (v == deleteAndQuitView) {
            // 退出
            showQuitDialog();
        }

    }

    /**
     * 进入群成员列表
     */
    private void toMemberList() {
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"toMemberList()",new Class[0],void.class).isSupported){

        return;
      }
        LogAgentUtil.logFriendInfoClick("3");
        // The member list receives the id under the key "dicussionId", spelled as it stands, so
        // the receiving screen must read that exact key.
        Intent intent = new Intent(this, DiscussionMembersActivity_.class);
        intent.putExtra("dicussionId", discussionId);
        mApp.getMicroApplicationContext().startActivity(mApp, intent);

    }

    /**
     * 进入举报
     */
    private void toReport() {
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"toReport()",new Class[0],void.class).isSupported){

        return;
      }
        // The discussion id is passed in both the first and the fourth argument positions.
        new SecurityReportHelper(DiscussionSettingPageActivity.this).getSecurityReportToken(discussionId, "3", "", discussionId, "",
                "SNSChatroom", "complain_SNSChatroom");

    }

    /**
     * 显示清空聊天记录的确认框
     */
    private void showClearDialog() {
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"showClearDialog()",new Class[0],void.class).isSupported){

        return;
      }
        // Only the confirm button clears the history; the cancel button has a null listener and
        // just closes the dialog.
        alert(null, getString(R.string.disc_clear_log),
                getString(R.string.single_chat_info_clear_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    if(PatchProxy.proxy(new Object[]{dialog,new Integer(which)},this,instantRunRedirect,false,"onClick(android.content.DialogInterface,int)",new Class[]{android.content.DialogInterface.class,int.class},void.class).isSupported){

                      return;
                    }
                        cleanHistoryAsync();
                    }
                }, getString(R.string.cancel), null);

    }
    /**
     * 异步清理聊天记录
     */
    private void cleanHistoryAsync() {
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"cleanHistoryAsync()",new Class[0],void.class).isSupported){

        return;
      }
        // The progress dialog is shown on the calling thread before the work starts. It is
        // dismissed from the worker thread once cleanHistory returns.
        showProgressDialog(getString(R.string.please_wait));
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
            @Override
            public void run() {
              if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                return;
              }
                // The message DAO was obtained with discussionId, so deleteAllMsgs runs on the
                // instance for this discussion.
                cleanHistory();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 异步删除聊天会话并退出
     */
    private void deleteAndQuitAsync() {
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"deleteAndQuitAsync()",new Class[0],void.class).isSupported){

        return;
      }
        // The dialog has an empty message. exit dismisses it on each path, whether the request
        // fails, throws or succeeds.
        showProgressDialog("");
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
            @Override
            public void run() {
               if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                 return;
               }
                exit();
            }
        });
    }

    /**
     * 清空聊天记录，并更新最近会话
     */
    private void cleanHistory() {
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"cleanHistory()",new Class[0],void.class).isSupported){

        return;
      }
        getMsgDaoOp().deleteAllMsgs();// 删除该讨论组的所有消息记录
        getRecentSessionDaoOp().updateRecentForClearMsg(discussionId, "3");
    }

    /**
     * 退出讨论组，成功后清理本地数据并关闭页面
     */
    private void exit() {
        if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"exit()",new Class[0],void.class).isSupported){

          return;
        }
        // Blocking call on the executor thread. Only a response that is a success, or that carries
        // code 2303, leads on to local cleanup and closing the page.
        DisGroupRpcService disGroupRpcService = ((RpcService) findServiceByInterface(RpcService.class.getName())).getRpcProxy(
                DisGroupRpcService.class);
        ExitReq req = new ExitReq();
        req.groupId = discussionId;
        try{
            CommonResult res = disGroupRpcService.exit(req);
            // A null response dismisses the dialog and leaves the page open without any message.
            if (res == null) {
                dismissProgressDialog();
                return;
            }
            // A failed response is treated like success when its code is 2303. Any other failure
            // shows the server's resultDesc and keeps the page open.
            if (!res.success && res.resultCode != 2303) {
                dismissProgressDialog();
                toast(res.resultDesc, 0);
                return;
            }
        }catch(RpcException e){
            dismissProgressDialog();
            throw e;
        }catch(Exception e){
            dismissProgressDialog();
            return;
        }
        String userId= BaseHelperUtil.obtainUserId();
        // The preference key joins the prefix, user id and discussion id; user "u1" and discussion
        // "d9" give "ENTER_DISS_GROUP_PREu1_d9", which is set to false.
        SocialPreferenceManager.putBoolean(2, "ENTER_DISS_GROUP_PRE" + userId + "_" + discussionId, false);
        clearHasShownQuitWarning();
        cleanLocalDiscussionData();
        dismissProgressDialog();
        // Local data is cleared and the dialog dismissed before RESULT_OK is set and the page
        // finishes, so the caller resumes after cleanup has finished.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 退出之后的本地数据清理
     */
    private void cleanLocalDiscussionData() {
        if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"cleanLocalDiscussionData()",new Class[0],void.class).isSupported){

          return;
        }
        // Removes this discussion's local traces: announcement state, the info record, member
        // accounts, the recent session and every message.
        UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class).markDiscussionAnnounceHadRead(discussionId, false);
        getInfoDaoOp().deleteGroupById(discussionId);
        getDiscussionAccountDaoOp().deleteAllAccountByDiscussion(discussionId);
        // Recent sessions are keyed with a "30_" prefix, so discussion "d9" removes the session
        // "30_d9".
        getRecentSessionDaoOp().deleteRecentSession("30_" + discussionId);
        getMsgDaoOp().deleteAllMsgs();
    }

    /**
     * 清理“已退出提示”的状态
     */
    private void clearHasShownQuitWarning(){
        if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"clearHasShownQuitWarning()",new Class[0],void.class).isSupported){

          return;
        }
        String userId= BaseHelperUtil.obtainUserId();
        // The key is the user id and discussion id joined by "_", for example "u1_d9", in the same
        // preference group 2 used by exit.
        SocialPreferenceManager.remove(2, userId + "_" + discussionId);
    }

    /**
     * 显示退出的确认框
     */
    private void showQuitDialog() {
      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"showQuitDialog()",new Class[0],void.class).isSupported){

        return;
      }
        // Confirming starts deleteAndQuitAsync; cancelling does nothing.
        alert(null, getString(R.string.disc_delete_log), getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if(PatchProxy.proxy(new Object[]{dialog,new Integer(which)},this,instantRunRedirect,false,"onClick(android.content.DialogInterface,int)",new Class[]{android.content.DialogInterface.class,int.class},void.class).isSupported){

                return;
              }
                deleteAndQuitAsync();
            }
        }, getString(R.string.cancel), null);
    }

    /**
     * function : 获取多人的会话DAO信息
     *
     * @return DiscussionRecentSessionDaoOp
     */
    final DiscussionRecentSessionDaoOp getRecentSessionDaoOp() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"getRecentSessionDaoOp()",new Class[0],com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp.class);
      if(proxyResult.isSupported){

        return (DiscussionRecentSessionDaoOp) proxyResult.result;
      }
        // Not cached in a field; every call asks UserIndependentCache again.
        return UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
    }

    /**
     * 多人聊天的消息存储DAO
     */
    private DiscussionChatMsgDaoOp msgDaoOp;
    final DiscussionChatMsgDaoOp getMsgDaoOp() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"getMsgDaoOp()",new Class[0],com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp.class);
      if(proxyResult.isSupported){

        return (DiscussionChatMsgDaoOp) proxyResult.result;
      }
        // Created lazily and tied to discussionId at its first use. It must not be called before
        // onCreate sets the id, or a DAO for null would be cached.
        if (msgDaoOp == null) {
            msgDaoOp = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, discussionId);
        }
        return msgDaoOp;
    }

    private DiscussionInfoDaoOp infoDaoOp;
    final DiscussionInfoDaoOp getInfoDaoOp() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"getInfoDaoOp()",new Class[0],com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp.class);
      if(proxyResult.isSupported){

        return (DiscussionInfoDaoOp) proxyResult.result;
      }
        // Lazily fetched once and reused by the query, quit, refresh and cleanup paths.
        if(infoDaoOp == null){
            infoDaoOp = UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class);
        }
        return infoDaoOp;
    }
    
    /**
     * 讨论组的成员数据库管理对象
     */
    private DiscussionAccountDaoOp accountDaoOp;
    final DiscussionAccountDaoOp getDiscussionAccountDaoOp() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"getDiscussionAccountDaoOp()",new Class[0],com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp.class);
      if(proxyResult.isSupported){

        return (DiscussionAccountDaoOp) proxyResult.result;
      }
        if(accountDaoOp == null){
            // Lazily fetched once and used both to refresh member accounts and to delete them on
            // exit.
            accountDaoOp = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
        }
        return accountDaoOp;
    }

    /**
     * Runs on the urgent executor and sends status 1 to forbid or 0 to allow. On code 100 the
     * stored silentStatus is updated. On any other code or a null result, a message is shown and
     * the switch is rolled back. The switch is re-enabled in all cases.
     */
    private void setForbidSpeakStatusByRPC(boolean toForbid){
      if(PatchProxy.proxy(new Object[]{new Byte(toForbid ? (byte) 1 : (byte) 0)},this,instantRunRedirect,false,"setForbidSpeakStatusByRPC(boolean)",new Class[]{boolean.class},void.class).isSupported){

        return;
      }
        try{
            DisGroupRpcService disGroupRpcService = ((RpcService) mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(
                DisGroupRpcService.class);
            SilentStatusReq req = new SilentStatusReq();
            req.groupId = discussionId;
            req.status = toForbid ? 1 : 0;
            CommonResult result = disGroupRpcService.setDisGroupSilentStatus(req);
            if(result == null || result.resultCode != 100){
                // The message is the server's resultDesc, or the request_fail string when no
                // result came back.
                toast(result == null ? getString(R.string.request_fail) : result.resultDesc, 0);
                SocialLogger.info("chap", "管理员禁言设置失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                        return;
                      }
                        // Flipping restores the previous state. If turning the switch on fails,
                        // the target goes from true to false and the switch returns to off;
                        // ignoreSwitchEvents stops this from sending a new request.
                        targetForbidSpeak = !targetForbidSpeak; // 请求失败，回退开关状态
                        setForbidSpeakItemStatus(targetForbidSpeak);
                    }
                });
                return;
            }
            // 设置成功
            DiscussionInfo discussionInfo = getInfoDaoOp().queryGroupById(discussionId);
            // The stored silentStatus is updated only if a local record exists; otherwise only the
            // server holds the new state.
            if (discussionInfo != null) {
                discussionInfo.silentStatus = toForbid ? 1 : 0;
                getInfoDaoOp().refreshDiscussionInfo(discussionInfo);
            }

        }catch(RpcException e){
            SocialLogger.error("chap", e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                    return;
                  }
                    targetForbidSpeak = !targetForbidSpeak; // 请求失败，回退开关状态
                    setForbidSpeakItemStatus(targetForbidSpeak);
                }
            });
            // The rollback is posted before the exception is rethrown, and the finally block still
            // re-enables the switch.
            throw e;
        } finally{
            // This runs on every exit from the try, including the failure return and the rethrow.
            // It is the only place that re-enables the switch after a toggle.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"run()",new Class[0],void.class).isSupported){

                    return;
                  }
                    forbidSpeakSwitch.setSwitchEnabled(true);
                }
            });
        }
    }

    /**
     * Called with a menu row's menuUrl; the string is parsed into a Uri and handed to the scheme
     * service.
     */
    private void toScheme(String scheme) {
      if(PatchProxy.proxy(new Object[]{scheme},this,instantRunRedirect,false,"toScheme(java.lang.String)",new Class[]{java.lang.String.class},void.class).isSupported){

        return;
      }
        SchemeService service = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        service.process(Uri.parse(scheme));
    }

    @Override
    public void onResume() {
    if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"onResume()",new Class[0],void.class).isSupported){

      return;
    }
        super.onResume();
        // Pairs with logPageEndWithSpmId in onPause under the same page id.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b8036", this);

    }

    @Override
    public void onPause() {
    if(PatchProxy.proxy(new Object[0],this,instantRunRedirect,false,"onPause()",new Class[0],void.class).isSupported){

      return;
    }
        super.onPause();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b8036",this,"SocialChat", null);
    }
    /**
     * Static redirect consulted by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect instantRunRedirect;
}
