/*
 * Shows the current user's followed-account conversation list, narrowed by filterType, and keeps
 * it in step with chat events. The constructor registers the fragment as a chat event listener.
 * onCreateView stores the root view that findChildView searches. onViewCreated then reads the
 * filter argument, builds the adapter, loads rows on a background thread and posts them to the
 * main thread. Callbacks such as onReceiveMessage, onReload and onAddorUpdate re-read rows, update
 * the adapter through runOnMainThread, and call refreshEmptyView to toggle the empty placeholder
 * from a row count. Taps navigate and log, long presses offer pin, unpin, unfollow and delete
 * actions, and onDestroy unregisters the listener.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.publiclist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUListDialog.OnItemClickListener;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter2.FollowAccountAdapter;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.FollowAccountBiz2;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.LogAgent2;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.LogAgent2.LogEntry;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.BizTypeUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.PPServiceActivity;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
import com.alipay.publiccore.client.message.MsgBizType;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public final class PublicListFragment extends Fragment implements ChatApiFacade.ChatEventListener {
    /**
     * Key of the int argument read in onViewCreated. A missing key yields Bundle's default of 0,
     * the whole-list view, and with no arguments at all filterType also stays 0.
     */
    public static String filterTypeKey = "filterType";
    /**
     * Stays null until refreshEmptyView first inflates a stub. After that it is reused, so the
     * stub is inflated only once.
     */
    View emptyView;//没有聊天记录的view
    FollowAccountAdapter adapter;
    /**
     * Assigned in onViewCreated. The chat callbacks dereference it on the main thread.
     */
    ListView listView = null;
    /**
     * 全部聊天：0
     * 服务号列表：1
     * 订阅号列表：2
     */
    int filterType = 0;
    private View rootView;
    /** 最后一次点击的时间 */
    long lastClickTime = 0;
    private FollowAccountBiz2 dataStore = new FollowAccountBiz2();

    /**
     * Read once when the fragment is constructed, and every user-filtered callback compares its
     * userId argument against this value. Field initializers run before the constructor body, so
     * it is already set when the preload check uses it.
     */
    String userId = ChatUtils.getCurrentUserId();
    /**
     * Looked up at construction. When the lookup returns null, chatApi is never assigned, and
     * every action guarded by chatApi != null (mark read, pin, unpin, delete, list state) is
     * skipped.
     */
    private ChatSdkService chatSdkService = (ChatSdkService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ChatSdkService.class.getName());
    /**
     * Handle returned by registration. It is passed back to unregister in onDestroy.
     */
    ChatApiFacade chatApi;

    /**
     * Registration happens here, so events can reach this listener from construction until
     * onDestroy, not only while the view exists.
     */
    public PublicListFragment() {
        if (null != chatSdkService) {
            chatApi = chatSdkService.registerChatApi("20000042", ChatUtils.getCurrentUserId(), this);
        }
        // Preloading runs only while the per-user cached flag, built from "ppchat_pre_loaded" plus
        // the user id, is false or absent. The getBoolean default of false makes a first visit
        // preload.
        if (!CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).getBoolean("ppchat_pre_loaded" + userId, false )) {
            FollowAccountBiz2.preloadPublicAccounts(this.userId); //在生活号list页面处理 生活号前置动作
        }
    }

    /**
     * 全部列表中未关注的生活号以未关注收拢项代替
     */
    private FollowAccountShowModel checkBeforeUpdate(FollowAccountShowModel showModel) {
        // Returns null for null input. In the whole-list view (filterType 0) it swaps an
        // unfollowed account (isFollow "0") for the aggregate row stored under the id
        // "public_no_follow"; other views and followed accounts pass through unchanged.
        if (showModel == null) {
            return null;
        } else if (filterType == 0 && TextUtils.equals(showModel.isFollow, "0")) {
            // For example, a message from an unfollowed account in filterType 0 resolves to the
            // "public_no_follow" row, so that single row is updated instead of the account's own
            // row. Null is returned when that aggregate row is missing.
            FollowAccountShowModel showModel2 = FollowAccountBiz2.getFollowAccountShowModel3(UserIdUtil.getUserId(), "public_no_follow");
            if (showModel2 == null) {
                LogCatUtil.debug("PP_PPListFragment", "checkBeforeUpdate: 未关注收拢项不存在");
                return null;
            }
            return showModel2;
        }
        return showModel;
    }

    /**
     * 按筛选类型查询列表数据
     */
    private List<FollowAccountShowModel> queryFollowAccounts(String from) {
        List<FollowAccountShowModel> tempList;
        // filterType 1 reads getPublicShowModels and 2 reads getServiceShowModels. 0, or any other
        // value, reads the DAO's full list for the given user id.
        if (filterType == 1) {
            tempList = FollowAccountBiz2.getPublicShowModels(from);
        } else if (filterType == 2) {
            tempList = FollowAccountBiz2.getServiceShowModels(from);
        } else {
            tempList = DaoHelper.getFollowAccountInfoDaoInstance().getUserVipFollowAccountShowModels(from, 0);
        }
        return tempList;
    }

    /**
     * 刷新空页面布局
     */
    private void refreshEmptyView() {
        // Counting runs on a background thread and only the view changes are posted back, so the
        // query never blocks the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int itemType;
                // Maps the filter to the item type counted: filter 0 counts type 0, filter 2
                // counts type 3, and filter 1 or any other value counts type 2.
                switch (filterType) {
                    case 0:
                        itemType = 0;
                        break;

                    case 2:
                        itemType = 3;
                        break;

                    default:
                        itemType = 2;
                        break;
                }
                long count = FollowAccountBiz2.getShowModelCount(userId, itemType);
                if (count == 0) {
                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            // A ViewStub can be inflated only once, so the inflated view is cached
                            // in emptyView and later calls just toggle its visibility. Filter 2
                            // uses the subscribe stub; every other filter uses the general one.
                            if (emptyView == null) {
                                if (filterType == 2) {
                                    //订阅号聊天列表空页面
                                    ViewStub stub = (ViewStub) findChildView(ResourceIds.Id.no_chat_stub_view_subscribe);
                                    stub.inflate();
                                    emptyView = findChildView(ResourceIds.Id.no_chat_subscribe_empty);
                                } else {
                                    //生活号聊天列表空页面
                                    ViewStub stub = (ViewStub) findChildView(ResourceIds.Id.no_chat_stub_view);
                                    stub.inflate();
                                    emptyView = findChildView(ResourceIds.Id.no_chat_empty);
                                }
                            }
                            if (null != emptyView) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // A non-zero count hides the placeholder if it was ever inflated. Nothing is
                    // inflated in this case.
                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (null != emptyView) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    private void runOnMainThread(Runnable r) {
        // Posts nothing when the fragment is detached or its activity is finishing. Runnables that
        // touch the adapter or views are then dropped rather than run against a closing screen.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(r);
        }
    }

    public final View findChildView(int id) {
        // Returns null until onCreateView has stored the root view, so lookups made earlier find
        // nothing.
        if (null == rootView) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Activity context = getActivity();
        // Returns before anything is set up when there is no live activity, since the adapter is
        // built with it.
        if (context == null || context.isFinishing()) {
            return;//通常情况下不会触发
        }
        // filterType must be read before the adapter is built, because the adapter receives it at
        // construction and queryFollowAccounts branches on it.
        Bundle arg = getArguments();
        if (arg != null) {
            filterType = arg.getInt(filterTypeKey);
        }
        listView = (ListView) findChildView(ResourceIds.Id.public_home_list);
        adapter = new FollowAccountAdapter(context,filterType);
        listView.setAdapter(adapter);

        //拉取关注商家聊天列表
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs on the background thread. The result is handed to setItems and
                // notified on the main thread only if the activity is still alive and the adapter
                // exists.
                final List<FollowAccountShowModel> tempList = queryFollowAccounts(userId);
                runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        final Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing() && adapter != null) {
                            adapter.setItems(tempList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionOfListView,
                                        long id) {
                    // Drops taps within 1000 ms of the last accepted tap. With an accepted tap at
                    // 5000 ms, a tap at 5600 ms is ignored and does not move lastClickTime, so the
                    // next tap is still measured from 5000 ms.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = currentTime;
                    // List positions include header views, so header taps are ignored and the
                    // other positions are shifted. With one header, position 3 reads adapter item
                    // 2.
                    int headerCount = listView.getHeaderViewsCount();
                    if (positionOfListView < headerCount) {
                        LogCatUtil.debug("PPListFragment", positionOfListView
                                + " < headerCount, return!");
                        return;
                    }
                    Object object = adapter.getItem(positionOfListView - headerCount);
                    if (object instanceof FollowAccountShowModel) {
                        final FollowAccountShowModel model = (FollowAccountShowModel) object;
                        int unread = 0;

                        if (null != model) {
                            //大于0代表有未读消息
                            if (!StringUtils.equalsIgnoreCase(model.followType,
                                    "PUBLIC")) {

                                // For follow types other than PUBLIC, stored messages for the
                                // target are marked read on a background thread. Both branches
                                // keep the unread count taken beforehand, which drives the "red"
                                // flag in the logs below.
                                unread = model.unReadMsgCount;
                                if (chatApi != null) {
                                    BackgroundExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            chatApi.markMsgReadedByTargetId(model.followObjectId);
                                        }
                                    });
                                }
                            } else {

                                unread = model.unReadMsgCount;
                            }
                            boolean isRecommendClicked = false;
                            // Ids listed in the host activity's recommendIds count as already
                            // clicked, so they skip the recommendation detail page and take the
                            // normal route.
                            if(getActivity() instanceof PPServiceActivity){
                                PPServiceActivity ppServiceActivity = (PPServiceActivity)getActivity();
                                isRecommendClicked= ppServiceActivity.recommendIds.contains(model.followObjectId);
                            }
                            // Recommendation rows carry a "_rec" suffix on their id, and stripping
                            // it gives the account id: "abc_rec" becomes "abc", while ids without
                            // the suffix are unchanged.
                            String publicId = model.followObjectId.replace("_rec", "");
                            if(TextUtils.equals(model.latestMsgBox,MsgBizType.RECOMMEND.getCode()) //是否推荐
                                    &&model.followObjectId.contains("_rec")&&!isRecommendClicked){
                                /**
                                 * 点击推荐项，打开生活号详情页
                                 */
                                ChatUtils.processUri("alipays://platformapi/startapp?appId=20000047&publicId=" + publicId
                                        + "&publicBizType=" + model.bizType
                                        + "&actionType=gotoPublicDetail&gotoLifeDetail=true&matcherFollow=true");
                            }else{
                                // Writes the stripped id back into the model, so navigation, the
                                // appended query parameter and the logs in this branch all use the
                                // id without "_rec".
                                model.followObjectId = model.followObjectId.replace("_rec", "");
                                // A row with a target URI opens that URI through the scheme
                                // service with the account id appended as appObjectId. For
                                // example, an existing "?a=1" query becomes
                                // "?a=1&appObjectId=abc". Such rows skip the chat navigation
                                // below.
                                if (!StringUtils.isEmpty(model.gotoAppUri)) {
                                    //跳户转小程序item
                                    SchemeService schemeService = (SchemeService)AlipayApplication.getInstance().getMicroApplicationContext().
                                            findServiceByInterface(SchemeService.class.getName());
                                    Uri uri = Uri.parse(model.gotoAppUri);
                                    Uri.Builder builder = uri.buildUpon();
                                    builder.appendQueryParameter("appObjectId", model.followObjectId);
                                    schemeService.process(builder.build());
                                    String followObjectId = model.followObjectId;
                                    LogEntry entry = new LogEntry("UC-SERVICE-31",
                                            "clicked", "public", followObjectId + "Home", "publicIndexList",
                                            "seeApp" + followObjectId, "");
                                    entry.extParam1 = followObjectId;
                                    entry.extParam2 = unread > 0 ? "red" : "";
                                    LogAgent2.writeLog2(entry);

                                } else {
                                    // Only PUBLIC follow types navigate here. Rows of any other
                                    // type without a target URI still write the logs below but
                                    // open nothing.
                                    if (StringUtils.equalsIgnoreCase(model.followType, "PUBLIC")) {
                                        //生活号点击跳转
                                        String sourcePage = "pp_chat_list";
                                        // The source page tells the route which list opened it:
                                        // filter 0 sends "pp_chat_list", 1 sends "pp_service_app"
                                        // and 2 sends "pp_subscribe_list".
                                        if (filterType == 1) { //服务号聊天列表
                                            sourcePage = "pp_service_app";
                                        } else if (filterType == 2) {
                                            sourcePage = "pp_subscribe_list";
                                        }
                                        // Accounts of a life biz type open their detail page, and
                                        // all other biz types open the chat screen, both with the
                                        // same source page.
                                        if (BizTypeUtil.isLifeBizType(model.bizType)) {
                                            //跳转到生活号详情页
                                            PublicRouteUtil.openLifeFromShowModel(getActivity(), model, sourcePage);
                                        } else {
                                            //其他生活号仍然跳转到原有聊天界面
                                            PublicRouteUtil.startChatFromShowModel(getActivity(), model, sourcePage);
                                        }
                                    }

                                    // These logs run for every tapped row that has no target URI,
                                    // whatever its follow type. extParam3 carries the raw unread
                                    // count, such as "3", while extParam2 is "red" only when that
                                    // count is above zero.
                                    String followObjectId = model.followObjectId;
                                    LogEntry entry = new LogEntry( "UC-SERVICE-07",
                                            "clicked", "public", "publicContactView", "publicIndexList",
                                            "seePublic" + followObjectId, "");
                                    entry.extParam1 = followObjectId;
                                    entry.extParam2 = unread > 0 ? "red" : "";
                                    entry.extParam3 = String.valueOf(unread);
                                    LogAgent2.writeLog2(entry);

                                    String followObjectId1 = model.followObjectId;
                                    AlipayLogAgent.writeLog(
                                            AlipayApplication.getInstance().getApplicationContext(),
                                            BehaviourIdEnum.OPENPAGE, "", null,
                                            "public",
                                            "",
                                            "publicContactView", "", "alipayHome", "", "u", "c", followObjectId1, "", "", "", "");

                                    // The reported position is the ListView position plus one,
                                    // headers included, so the first row below one header is
                                    // reported as 2.
                                    LifeLogUtil.reportMessageCardExposure(
                                            positionOfListView + 1, //列表从1开始
                                            model.followObjectId,
                                            String.valueOf(model.unReadMsgCount),
                                            "false",
                                            "native://default",
                                            LifeLogUtil.resolveBizTypeName(model.latestMsgBox),
                                            model.latestMsgShowType,
                                            "",
                                            model.unreadFeedsCount	> 0 ? "true" : "false",
                                            model.latestMsg,
                                            String.valueOf(model.latestMsgTime),
                                            "",
                                            "",
                                            ""
                                    );
                                }
                            }
                        }
                    }
                }
            });
            // Long presses on headers and rows are always consumed by returning true, so a long
            // press never also fires the tap handler.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int positionOfListView, long id) {
                    int headerCount = listView.getHeaderViewsCount();
                    if (positionOfListView < headerCount) {
                        return true;
                    } else {
                        final FollowAccountShowModel model;
                        Object object = adapter.getItem(positionOfListView - headerCount);
                        if (object instanceof FollowAccountShowModel) {
                            model = (FollowAccountShowModel) object;
                            // Menu item types select the action in the dialog listener: 1 pins, 2
                            // unpins, 3 deletes and 6 unfollows.
                            final ArrayList<PopMenuItem> list = new ArrayList<PopMenuItem>();
                            if (null != model) {

                                if (!TextUtils.equals(model.followObjectId, "public_no_follow")//排除未关注项
                                        && !TextUtils.equals(model.latestMsgBox, MsgBizType.RECOMMEND.getCode()) //排除推荐项 置顶删除操作
                                        ) {

                                    // The aggregate "public_no_follow" row and recommendation rows
                                    // get only the delete item. Other rows also get unfollow, plus
                                    // a pin or unpin item unless topType is "force".
                                    if (!"force".equals(model.topType)) {
                                        PopMenuItem topItem;
                                        // A pinned row offers unpin (type 2) and an unpinned one
                                        // offers pin (type 1), so exactly one of the two appears.
                                        if (model.top) {
                                            topItem = new PopMenuItem(getActivity().getString(ResourceIds.StringRes2.PPListFragment_569));
                                            topItem.setType(2);
                                        } else {
                                            topItem = new PopMenuItem(getActivity().getString(ResourceIds.StringRes2.PPListFragment_573));
                                            topItem.setType(1);
                                        }
                                        list.add(topItem);
                                    }
                                    PopMenuItem unfollowItem = new PopMenuItem(
                                            getActivity().getString(ResourceIds.StringRes2.unfollow_life_account_info));
                                    unfollowItem.setType(6);
                                    list.add(unfollowItem);
                                }
                                // Delete is added for every non-null model, so the list is
                                // non-empty whenever a row model was found.
                                PopMenuItem deleteItem = new PopMenuItem(
                                        getActivity().getString(ResourceIds.StringRes2.PPListFragment_584));
                                deleteItem.setType(3);
                                list.add(deleteItem);
                            }


                            if (!list.isEmpty()) {
                                final Activity activity = getActivity();
                                if (activity == null || activity.isFinishing()) {
                                    return true;//通常不会触发
                                }
                                final AUListDialog dialog = new AUListDialog(list, activity);
                                dialog.setOnItemClickListener(new OnItemClickListener() {

                                    @Override
                                    public void onItemClick(int position) {
                                        if (null != list) {
                                            // The tapped position indexes the same list the dialog
                                            // was built from, so the item and its type match what
                                            // was shown.
                                            PopMenuItem menuItem = list.get(position);

                                            int type = menuItem.getType();

                                            if (type == 2 && chatApi != null) {
                                                chatApi.unTop(model.followObjectId);

                                                // Unpinning changes data behind the adapter, so the
                                                // row is re-read after the call and passed to
                                                // updateItem. If the re-read returns null, the
                                                // adapter is left as is and only the position report
                                                // is written.
                                                FollowAccountShowModel showModel = FollowAccountBiz2.getFollowAccountShowModel3(userId, model.followObjectId);
                                                if (null != showModel) {
                                                    //需在top/untop后更新数据源
                                                    adapter.updateItem(showModel);
                                                    // APP follow types are logged under different case
                                                    // ids from other types, both with the account id in
                                                    // extParam1.
                                                    if (StringUtils.equalsIgnoreCase("APP", showModel.followType)) {
                                                        String followObjectId = showModel.followObjectId;
                                                        LogEntry entry = new LogEntry("UC-SERVICE-34",
                                                                "clicked", "public", "publicIndexList", "publicIndexList",
                                                                "cancelTopApp" + followObjectId, "");
                                                        entry.extParam1 = followObjectId;
                                                        LogAgent2.writeLog2(entry);
                                                    } else {
                                                        String followObjectId = showModel.followObjectId;
                                                        LogEntry entry = new LogEntry("UC-SERVICE-04",
                                                                "clicked", "public", "publicIndexList", "publicIndexList",
                                                                "cancelTopPublic" + followObjectId, "");
                                                        entry.extParam1 = followObjectId;
                                                        LogAgent2.writeLog2(entry);
                                                    }
                                                }

                                                LifeLogUtil.reportNewBoxClickAlt(
                                                        positionOfListView + 1, //列表从1开始
                                                        model.followObjectId,
                                                        "false"
                                                );
                                            } else if (type == 1 && chatApi != null) {
                                                // Same order as unpin: call the chat API, then
                                                // re-read and update the row so its pinned state
                                                // shows.
                                                chatApi.top(model.followObjectId);

                                                FollowAccountShowModel showModel = FollowAccountBiz2.getFollowAccountShowModel3(userId, model.followObjectId);
                                                //需在top/untop后更新数据源
                                                if (null != showModel) {
                                                    adapter.updateItem(showModel);
                                                    if (StringUtils.equalsIgnoreCase("APP", showModel.followType)) {
                                                        String followObjectId = showModel.followObjectId;
                                                        LogEntry entry = new LogEntry("UC-SERVICE-33",
                                                                "clicked", "public", "publicIndexList", "publicIndexList",
                                                                "topApp" + followObjectId, "");
                                                        entry.extParam1 = followObjectId;
                                                        LogAgent2.writeLog2(entry);
                                                    } else {
                                                        String followObjectId = showModel.followObjectId;
                                                        LogEntry entry = new LogEntry("UC-SERVICE-03",
                                                                "clicked", "public", "publicIndexList", "publicIndexList",
                                                                "topPublic" + followObjectId, "");
                                                        entry.extParam1 = followObjectId;
                                                        LogAgent2.writeLog2(entry);
                                                    }
                                                }

                                                LifeLogUtil.reportNewBoxExposure(
                                                        positionOfListView + 1, //列表从1开始
                                                        model.followObjectId,
                                                        "false");

                                            } else if (type == 3 && chatApi != null) {
                                                // Only the delete request and its logs happen here;
                                                // the adapter is not touched in this handler.
                                                chatApi.deleteFollowAccountShowInfo(model.followObjectId);
                                                String followObjectId = model.followObjectId;
                                                Behavor behavor = new Behavor();
                                                behavor.setUserCaseID("UC-FWC-150521-06");
                                                behavor.setAppID("public");
                                                behavor.setSeedID("deleteFWChat");
                                                behavor.setParam1(followObjectId);
                                                LoggerFactory.getBehavorLogger().click(behavor);

                                                LifeLogUtil.reportMsgTypeClickAlt(
                                                        positionOfListView + 1, //列表从1开始
                                                        model.followObjectId,
                                                        "false",
                                                        Boolean.toString(model.isFollow()),
                                                        LifeLogUtil.resolveBizTypeName(model.latestMsgBox)
                                                );
                                            } else if (type == 6) {
                                                // Unfollow is requested by a local broadcast
                                                // carrying the row's id, display name and 1-based
                                                // position, not by a chat API call, so it runs even
                                                // when chatApi is null.
                                                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
                                                Intent intent = new Intent("com.alipay.socialsdk.recentUnfollow");
                                                intent.putExtra("itemType", "public_normal");
                                                intent.putExtra("itemId", model.followObjectId);
                                                intent.putExtra("displayName", model.name);
                                                intent.putExtra("isNewBox", "false");
                                                intent.putExtra("itemIndex", positionOfListView + 1);
                                                intent.putExtra("isVip",false);

                                                localBroadcastManager.sendBroadcast(intent);
                                                LoggerFactory.getTraceLogger().debug("PP_PPListFragment", "sendUnfollowBroadcast: id : " + model.followObjectId + "_" + model.name);

                                                LifeLogUtil.reportNewBoxClickSpm(
                                                        positionOfListView + 1, //列表从1开始
                                                        model.followObjectId,
                                                        "false"
                                                );
                                            }
                                        }
                                    }
                                });
                                // Tapping outside closes the dialog without any action, since the
                                // listener runs only for a chosen item.
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();

                                // These reports run each time the menu is shown, before any choice
                                // is made. The pinned state decides which of the last two is
                                // written.
                                LifeLogUtil.reportNewBoxEventExposure(
                                        positionOfListView + 1, //列表从1开始
                                        model.followObjectId,
                                        "false"
                                );
                                LifeLogUtil.reportMsgTypeEvent(
                                        positionOfListView + 1, //列表从1开始
                                        model.followObjectId,
                                        "false",
                                        Boolean.toString(model.isFollow()),
                                        LifeLogUtil.resolveBizTypeName(model.latestMsgBox)
                                );

                                if (model.top) {
                                    //置顶状态下
                                    LifeLogUtil.reportNewBoxEvent(
                                            positionOfListView + 1, //列表从1开始
                                            model.followObjectId,
                                            "false");
                                } else {
                                    //未置顶状态下
                                    LifeLogUtil.reportCardIsNewBoxExposure(
                                            positionOfListView + 1, //列表从1开始
                                            model.followObjectId,
                                            "false");
                                }
                            }
                        }
                    }
                    // Returned on every path, including non-model items and a finishing activity.
                    return true;
                }
            });
        }
        // Runs once the view exists, so the placeholder matches stored data even before the
        // background load finishes.
        refreshEmptyView(); //更新空页面布局
        if (chatApi != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Sets the chat API's list state to true, passing whether this is the filter-2
                    // view and whether it is the whole-list view. onDestroy sends false with the
                    // same two flags.
                    chatApi.setOnChatList(true, filterType == 2,  filterType == 0);
                    chatApi.retryLoadFail();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so the layout is inflated here and kept in
        // rootView for findChildView. attachToRoot is false because the framework attaches the
        // returned view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.Layout2.pplist_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {

        // The false list state is sent on a background thread. Unregistering runs directly on the
        // calling thread with the same app id, user id and handle used at registration.
        if (null != chatSdkService) {
            if (chatApi != null) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        chatApi.setOnChatList(false, filterType == 2, filterType == 0);
                    }
                });
            }
            chatSdkService.unRegisterChatApi("20000042", ChatUtils.getCurrentUserId(), chatApi);
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveMessage(ChatMessage msg) {
        // Only messages for the user captured at construction are handled; others are ignored.
        if (null != msg && StringUtils.equals(msg.userId, userId)) {
            // The row is looked up by the message's target id and passed through
            // checkBeforeUpdate. In the whole-list view, a message from an unfollowed sender
            // therefore updates the aggregate row.
            final FollowAccountShowModel model = checkBeforeUpdate(FollowAccountBiz2.getFollowAccountShowModel3(msg.userId, msg.toId));
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateItem(model);
                    // The list is made visible before the empty-state check runs again.
                    listView.setVisibility(View.VISIBLE);
                    refreshEmptyView();//更新空页面布局
                }
            });
        }
    }

    @Override
    public void onReload(String userId, List<FollowAccountShowModel> models) {
        // The models argument is not used. Rows are re-queried for the matching user with the
        // current filter, then applied on the main thread.
        if (StringUtils.equals(userId, this.userId)) {
            //重新查询数据
            final List<FollowAccountShowModel> tempList = queryFollowAccounts(userId);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Items are cleared first, so a null query result leaves the list empty
                    // instead of keeping stale rows.
                    adapter.items.clear();
                    if (null != tempList) {
                        adapter.setItems(tempList);
                    }
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    refreshEmptyView();//更新空页面布局
                }
            });
        }
    }

    /**
     * Cleared message boxes leave the list unchanged; this callback is empty, as are onFeedsReaded
     * and onUpdateSendStatus.
     */
    @Override
    public void onClearMsg(String userId, String msgBoxType) {
    }

    @Override
    public void onFeedsReaded(String targetId) {
    }

    @Override
    public void onAddorUpdate(String userId, final FollowAccountShowModel model) {
        if (StringUtils.equals(userId, this.userId) && null != model) {
            // The row is re-read from storage rather than taken from the event, then filtered
            // through checkBeforeUpdate.
            final FollowAccountShowModel  showItem = checkBeforeUpdate(FollowAccountBiz2.getFollowAccountShowModel3(model.userId, model.followObjectId));

            // In the whole-list view, an item that still reads isFollow "0" after that check is
            // not shown or updated, only logged.
            boolean blockFollow = (showItem != null && filterType == 0 && TextUtils.equals(showItem.isFollow, "0"));
            if (blockFollow) {
                LogCatUtil.debug("PP_PPListFragment", "onAddorUpdate: filterType=" + filterType
                        + (showItem != null ? ";showItem.isFollow=" + showItem.isFollow : ";showItem is null")
                );
            } else {
                final String targetUserId = userId;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        String vipId = model.vip;
                        // A VIP account (judged by userVip) is removed in every view except filter
                        // 1. Otherwise the re-read row is passed to updateItem.
                        if (UserIdUtil.isVip(model.userVip) && filterType != 1) {// vip服务不在该列表展示
                            adapter.removeItem(targetUserId, model.followObjectId);
                        } else {
                            adapter.updateItem(showItem);
                        }
                        listView.setVisibility(View.VISIBLE);
                        refreshEmptyView();//更新空页面布局
                    }
                });
            }
        }
    }

    @Override
    public void onDelete(String userId, final String targetId) {

        // Unlike the other callbacks, no user check is made here. The event's user id and target
        // id are both passed to removeItem, and the empty state is rechecked.
        final String targetUserId = userId;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adapter.removeItem(targetUserId, targetId);
                refreshEmptyView();//更新空页面布局
            }
        });

    }

    @Override
    public void onDeleteShowItem(String userId, final String targetId) {

        // Same handling as onDelete: the row for this user and target is removed on the main
        // thread and the empty state is rechecked.
        final String targetUserId = userId;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adapter.removeItem(targetUserId, targetId);
                refreshEmptyView();//更新空页面布局
            }
        });

    }

    @Override
    public void onUpdateSendStatus(int statusCode, String accountId) {

    }

}
