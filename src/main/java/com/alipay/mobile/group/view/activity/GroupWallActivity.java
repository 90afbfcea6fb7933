/*
 * Shows a full-screen wall for one community: a vertical list of posted events, a horizontal strip
 * of member avatars with an online count, and an effect layer on top. onCreate builds the views
 * and reads communityId from the intent. Only when the app is a GroupApp does it create a
 * GroupWallPresenter and ask it to refresh; the presenter reports back through the WallCallback
 * methods. Events pushed by sync go into a queue, and a main-thread Handler drains that queue one
 * event every 500 ms; online-count updates go through the same Handler. Closing sends a local
 * broadcast, and onDestroy clears pending messages, detaches the presenter and logs one exposure
 * event per recorded pop type.
 */
package com.alipay.mobile.group.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.antui.utils.ToolUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.egg.EggEffect;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.memberview.WallCallback;
import com.alipay.mobile.group.proguard.presenter.GroupWallPresenter;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.view.adapter.WallHorizontalAdapter;
import com.alipay.mobile.group.view.adapter.WallVerticalAdapter;
import com.alipay.mobile.group.view.widget.EggLinearLayout;
import com.alipay.mobilecommunity.common.service.rpc.model.CommunityMember;
import com.alipay.mobilecommunity.common.service.rpc.model.RpcWallEvent;
import com.alipay.mobilecommunity.common.service.rpc.model.SyncWallEvent;
import com.alipay.mobilecommunity.common.service.rpc.resp.ActionOnWallResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryWallInfoResp;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GroupWallActivity extends BaseActivity implements WallCallback {

    private static final String TAG = "GroupWallActivity";

    /**
     * Created in onCreate only when mApp is a GroupApp, so it stays null otherwise, and onDestroy
     * checks for that.
     */
    public GroupWallPresenter presenter;

    /**
     * Read from the "communityId" intent extra. It filters incoming sync events and is attached to
     * every tracking record.
     */
    public String communityId;

    private WallVerticalAdapter verticalAdapter;
    // 横滚列表，头像滚动
    private WallHorizontalAdapter horizontalAdapter;

    private AUHorizontalListView horizontalListView;

    private APRelativeLayout contentLayout;

    private APListView verticalListView;

    private APTextView onlineUsersText;

    private APImageView shutdownImage;
    private APButton closeButton;

    private APTextView emptyWallText;

    /**
     * A concurrent queue, so onWallSynced can add to it while the Handler polls from it. It is
     * unbounded, and it is drained only by the refresh messages.
     */
    private BlockingQueue<RpcWallEvent> eventQueue = new LinkedBlockingQueue<RpcWallEvent>();

    /**
     * The count last shown in onlineUsersText. It is also sent as "count" in the float_open
     * broadcast.
     */
    private int onlineCount;
    //统计上屏信息
    private HashMap<Long, String> popTypeMap = new HashMap<Long, String>();

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after super.finish() removes the exit animation on every path that closes
        // the activity.
        overridePendingTransition(0, 0);
    }

    /**
     * 监听到同步上墙消息
     *
     * @param syncWallEvent
     */
    @Override
    public final void onWallSynced(SyncWallEvent syncWallEvent) {
        // Drops null events and events for any other community. The comparison relies on
        // communityId having been set in onCreate.
        if (syncWallEvent == null || !TextUtils.equals(syncWallEvent.communityId, communityId)) {
            LogCatUtil.error(TAG, "syncWallEvent+=" + syncWallEvent);
            return;
        }
        try {
            // Type 0 carries new wall events and type 2 an online change; any other type is
            // ignored.
            if (syncWallEvent.type.intValue() == 0) {
                List<RpcWallEvent> tmpList = syncWallEvent.events;
                if (tmpList != null && tmpList.size() > 0) {
                    try {
                        // The whole batch is queued and then one refresh message is sent. The
                        // Handler keeps rescheduling itself while items remain, so a single
                        // message drains the batch.
                        eventQueue.addAll(tmpList);
                    } catch (Throwable e) {
                        LogCatUtil.error(TAG, e);
                    }
                    handler.sendEmptyMessage(msgRefresh);
                }

            } else if (syncWallEvent.type.intValue() == 2) {
                // online changed
                // Moves the view update onto the handler's thread, carrying this event's values: a
                // negative total means no server total was given, so the handler falls back to the
                // avatar count.
                handler.obtainMessage(msgOnline, syncWallEvent).sendToTarget();
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
    }

    @Override
    public final void onWallActionResult(ActionOnWallResp actionOnWallResp) {
        LogCatUtil.debug(TAG, "resp=" + actionOnWallResp);
        // A "300" status fires the welcome effect. Any other status with a non-empty memo shows
        // that memo as a short toast. A null response, or one with no memo, does nothing.
        if (actionOnWallResp != null && "300".equals(actionOnWallResp.resultStatus)) {
            try {
                // Builds a group holding one welcome_emoji effect of 2500 ms, with a group
                // duration of 5000 ms and a gap of 2.
                EggEffectGroup effectGroup = new EggEffectGroup(20000943);
                EggEffect effect = new EggEffect("GroupWallActivity", true);
                effect.setResourceBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.welcome_emoji));
                effect.setDuration(2500);
                effectGroup.addEggEffect(effect);
                effectGroup.setEffectGap(2);
                effectGroup.setEffectDuration(5000L);
                Calendar calendar = Calendar.getInstance();
                // Start time.
                calendar.set(2017, 1, 1);
                effectGroup.setStartTime(calendar.getTime());
                // End time.
                calendar.set(2099, 1, 1);
                effectGroup.setEndTime(calendar.getTime());
                EggMgr.getInstance().setEggTyle(EggMgr.EggType.CONTENT);
                // eggsDisplayer and eggLayout are assigned at the end of onCreate.
                eggsDisplayer.fireEggs(eggLayout, effectGroup, "20000943");
            } catch (Throwable e) {
                LogCatUtil.error(TAG, e);
            }
        } else if (actionOnWallResp != null && "200".equals(actionOnWallResp.resultStatus)
                   && StringUtils.isNotEmpty(actionOnWallResp.memo)) {
            toast(actionOnWallResp.memo, Toast.LENGTH_SHORT);
        } else if (actionOnWallResp != null && StringUtils.isNotEmpty(actionOnWallResp.memo)) {
            toast(actionOnWallResp.memo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 返回整个上墙界面的所有信息
     *
     * @param queryWallInfoResp
     */
    @Override
    public final void onWallInfoLoaded(QueryWallInfoResp queryWallInfoResp) {
        if (queryWallInfoResp == null) {
            return;
        }
        try {
            List<RpcWallEvent> tmpList = queryWallInfoResp.events;
            // A non-empty initial list replaces the adapter data, and the last row is selected so
            // the newest event is visible. Otherwise the empty-wall text is shown.
            if (tmpList != null && tmpList.size() > 0) {
                verticalAdapter.setData(tmpList);
                verticalListView.setSelection(tmpList.size() - 1);
            } else {
                emptyWallText.setVisibility(View.VISIBLE);
            }
            List<CommunityMember> latestUsers = queryWallInfoResp.latestUsers;
            if (latestUsers != null && latestUsers.size() > 0) {
                horizontalAdapter.addMembers(latestUsers);
            }
            // More than 19 avatars means the server total is used. With 25 avatars and totalOnline
            // 340, the count shown is 340; with 7 avatars it is 7. Unlike the Handler, this path
            // has no check for a negative total.
            if (horizontalAdapter.getCount() > 19) {
                onlineCount = queryWallInfoResp.totalOnline;
            } else {
                onlineCount = horizontalAdapter.getCount();
            }
            onlineUsersText.setText(String.format(getResources().getString(R.string.online_users),
                GroupUtil.formatOnlineCount(onlineCount)));
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
    }

    @Override
    public final void onWallInfoRefreshed(QueryWallInfoResp queryWallInfoResp) {
        if (queryWallInfoResp != null && StringUtils.isNotEmpty(queryWallInfoResp.memo)) {
            toast(queryWallInfoResp.memo, Toast.LENGTH_SHORT);
        }
        // The empty-wall text is shown on every refresh result, after the memo toast when there is
        // one.
        emptyWallText.setVisibility(View.VISIBLE);
    }

    final void notifyFloatOpen() {
        // Broadcast locally on back press and on the close button. The shutdown dialog sends
        // float_close_notification instead.
        Intent intent = new Intent("float_open_notification");
        intent.putExtra("count", onlineCount);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        notifyFloatOpen();
    }

    /* 
     * 消息刷新，消息上屏
     */
    private final int msgRefresh = 0;
    /**
     * These values mirror sync types 0 and 2, but the Handler compares them on its own.
     */
    private final int msgOnline = 2;
    /**
     * Created while the activity is constructed, so it is bound to the main looper and all view
     * updates it makes run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgRefresh) {
                try {
                    // An empty queue ends the drain chain without scheduling another message.
                    if (eventQueue == null || eventQueue.peek() == null) {
                        return;
                    }

                    // The event is polled before the view check, so if either view is null that
                    // event is dropped.
                    RpcWallEvent event = eventQueue.poll();
                    if (verticalListView == null || verticalAdapter == null) {
                        return; // 列表为空，不处理
                    }
                    LogCatUtil.debug(TAG, "refresh RpcWallEvent = " + event);
                    verticalAdapter.addEvent(event);
                    // Scrolling one row past the last visible position brings the newly added row
                    // into view.
                    verticalListView.smoothScrollToPosition(verticalListView.getLastVisiblePosition() + 1);
                    if (eventQueue.size() > 0) {
                        // Paces the drain at one event per 500 ms. With three queued events, they
                        // appear at about 0, 500 and 1000 ms.
                        sendEmptyMessageDelayed(msgRefresh, 500);
                    }
                } catch (Throwable e) {
                    LogCatUtil.error(TAG, e);
                }
            } else if (msg.what == msgOnline) {
                // obj is the SyncWallEvent that onWallSynced attached for type 2.
                SyncWallEvent onlineEvent = (SyncWallEvent) msg.obj;
                if (onlineEvent.communityMember != null) {
                    horizontalAdapter.addMember(onlineEvent.communityMember);
                }
                // 当头像数量大于19的时候，使用totalOnline这个在线人数，否则使用真实的数量
                if (horizontalAdapter.getCount() > 19 && onlineEvent.totalOnline >= 0) {
                    // With 20 avatars and totalOnline 340, the count shown is 340. With 20 avatars
                    // and totalOnline -1, it falls back to 20.
                    onlineCount = (int) onlineEvent.totalOnline;
                } else {
                    onlineCount = horizontalAdapter.getCount();
                }
                onlineUsersText.setText(String.format(getResources().getString(R.string.online_users),
                    GroupUtil.formatOnlineCount(onlineCount)));
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_wall);

        // 在线人数
        onlineUsersText = (APTextView) findViewById(R.id.text_online_users);

        // 收回按钮
        shutdownImage = (APImageView) findViewById(R.id.img_shutdown);
        // 关闭按钮
        closeButton = (APButton) findViewById(R.id.btn_close);

        // 默认文字
        emptyWallText = (APTextView) findViewById(R.id.wall_default_txt);

        // 竖滚列表，消息上墙列表
        verticalListView = (APListView) findViewById(R.id.float_list_vertical);
        verticalAdapter = new WallVerticalAdapter(this);
        verticalListView.setAdapter(verticalAdapter);
        verticalListView.setDividerHeight(0);
        // Stacking from the bottom keeps the newest events at the foot of the list.
        verticalListView.setStackFromBottom(true); // 从底部开始平滑滚动

        // 横滚列表，头像滚动
        horizontalListView = (AUHorizontalListView) findViewById(R.id.float_list_horizontal);
        horizontalAdapter = new WallHorizontalAdapter(this);
        horizontalListView.setAdapter(horizontalAdapter);
        horizontalListView.setHorizontalFadingEdgeEnabled(true);
        // A fading edge of 35 dp, converted to pixels for this screen.
        horizontalListView.setFadingEdgeLength(DensityUtil.dip2px(this, 35));
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        // A transparent selector hides the press highlight on avatars.
        horizontalListView.setSelector(cd);

        // On concave screens, the top padding is set to the status-bar height so content does not
        // sit beneath it; with a height of 0, no padding is applied.
        if (ToolUtils.isConcaveScreen(this)) {
            contentLayout = (APRelativeLayout) findViewById(R.id.float_content_rl);
            if (AUStatusBarUtil.getStatusBarHeight(this) > 0) {
                contentLayout.setPadding(0, AUStatusBarUtil.getStatusBarHeight(this), 0, 0);
            }
        }

        try {
            // mApp comes from BaseActivity. Any other app type finishes the activity with no
            // presenter.
            if (mApp instanceof GroupApp) {
                presenter = new GroupWallPresenter(this, this, (GroupApp) mApp);

                Intent intent = getIntent();
                if (intent == null) {
                    LogCatUtil.error(TAG, "intent is null");
                    finish();
                }
                communityId = intent.getStringExtra("communityId");
                // An empty id finishes the activity and returns before any listener is attached,
                // so neither button responds.
                if (StringUtils.isEmpty(communityId)) {
                    LogCatUtil.error(TAG, "communityId is = " + communityId);
                    finish();
                    return;
                }

                // Results come back through onWallInfoLoaded or onWallInfoRefreshed.
                presenter.refreshWallInfo(communityId);

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyFloatOpen();
                        finish();
                    }
                });
                shutdownImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirm dialog. The positive button broadcasts
                        // float_close_notification and then finishes; the cancel button has no
                        // listener.
                        alert(getString(R.string.wall_invisible_title), getString(R.string.wall_invisible_content), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("float_close_notification");
                                LocalBroadcastManager.getInstance(GroupWallActivity.this).sendBroadcast(intent);
                                finish();
                            }
                        }, getString(R.string.cancel), null);
                    }
                });
                // Hidden until a response decides whether the wall is empty.
                emptyWallText.setVisibility(View.GONE);
            } else {
                LogCatUtil.error(TAG, "current mApp is not GroupApp, so finish");
                finish();
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }

        // This runs even after an earlier finish(), because it sits outside the try block. The
        // effect displayer is sized to the full display.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        eggsDisplayer = new ChatEggsEffectDisplayer(getApplicationContext(), size.x, size.y);
        eggLayout = (EggLinearLayout) findViewById(R.id.egg_ll);
        eggLayout.setmEggsEffectDisplayer(eggsDisplayer);

        SpmTracker.onPageCreate(this, "a24.b2604");
    }

    protected ChatEggsEffectDisplayer eggsDisplayer;
    private EggLinearLayout eggLayout;

    /**
     * Keyed by event id, so a repeated id keeps only the last pop type. The entries are logged in
     * onDestroy.
     */
    public final void putPopType(Long eventId, String popType) {
        popTypeMap.put(eventId, popType);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Clears pending refresh and online messages so the drain chain stops once the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        // 埋点
        for (Long eventId : popTypeMap.keySet()) {
            // One exposure record is written per stored event id; every record carries the same
            // communityId, which may be null.
            String currentCommunityId = communityId;
            String popType = popTypeMap.get(eventId);
            try {
                Behavor behavor = new Behavor();
                behavor.setSeedID("a24.b2604.c5921");
                behavor.setUserCaseID("quanzi88888");
                behavor.setBehaviourPro("Group");
                behavor.addExtParam("community_id", currentCommunityId);
                behavor.addExtParam("pop_type", popType);
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
            } catch (Throwable e) {
                LogCatUtil.error("TrackIntegrator", e);
            }
        }
        SpmTracker.onPageDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> extraMap = new HashMap<String, String>();
        // communityId is attached to the pause record, and it is null when the intent carried no
        // id.
        extraMap.put("community_id", communityId);
        SpmTracker.onPagePause(this, "a24.b2604", "Group", extraMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a24.b2604");
    }
}
