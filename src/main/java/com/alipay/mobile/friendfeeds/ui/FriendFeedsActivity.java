/*
 * Friend-feed screen built on a pull-refresh ListView, with a FriendFeedsListViewHolder that owns
 * the list data, handlers and logging. onCreate reads the intent mode and creates the holder,
 * dispatching operation 13 when the mode is "cache". initViews, which runs after the views are
 * injected, hands the list to the holder and sets up the title bar with a published-list button
 * and a double-tap-to-top gesture; in cache mode it also fills the list from position 0. onPause
 * flushes logs and marks the page hidden, and onResume marks it visible. onDestroy saves the
 * cards, accounts and scroll position to the cache, then unregisters observers and quits the
 * worker thread.
 */
package com.alipay.mobile.friendfeeds.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.friendfeeds.utils.FriendFeedsListViewHolder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcardwidget.base.model.FriendFeedsData;
import com.alipay.mobile.timelineapp.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 好友动态页面
 */
@EActivity(resName = "friendfeeds_activity")
public class FriendFeedsActivity extends SocialBaseActivity {

    @ViewById(resName = "friendfeeds_title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName = "friendfeeds_list")
    protected BosomPullRefreshListView listView;

    /**
     * Created in onCreate, and initViews uses it, so it must exist before the views are injected.
     */
    private FriendFeedsListViewHolder listViewHolder;
    /**
     * intent 中 mode 为 cache 时以缓存模式打开
     */
    private boolean fromCacheMode = false;


    @AfterViews
    protected final void initViews() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleBar.setTitleText(getString(R.string.friend_feeds_title));
        listViewHolder.initListView(listView);

        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.friend_feeds_publised);
        titleBar.getGenericButton().setContentDescription(getResources().getString(R.string.tallk_back_published_icon));
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listViewHolder.refreshPublishedList();
            }
        });
        // 双击回顶
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default duration: from row 40 or beyond it stays 500 ms, so the jump task is
                // posted 550 ms later.
                int duration = 500;
                FriendFeedsListViewHolder holder = listViewHolder;
                // Here refreshing marks a pending first tap, so this branch handles the second tap
                // of a double tap.
                if (holder.refreshing) {
                    int firstVisiblePosition = holder.listView.getFirstVisiblePosition();
                    if (firstVisiblePosition == 0) {
                        SocialLogger.info("tm", "double click when pos 0");
                        holder.listView.setSelection(0);
                    } else {
                        // needRefresh is set only when the list is not already at the top.
                        holder.viewHelper.needRefresh = true;
                        if (firstVisiblePosition < 40) {
                            // Duration grows with distance: row 10 gives 10*10+100 = 200 ms, and
                            // row 39 gives 490 ms.
                            duration = firstVisiblePosition * 10 + 100;
                            holder.listView.smoothScrollToPositionFromTop(0, 0, duration);
                        } else {
                            // From row 40 or beyond the list first jumps to row 40, so the smooth
                            // scroll covers at most 40 rows.
                            holder.listView.setSelection(40);
                            holder.listView.smoothScrollToPositionFromTop(0, 0, 500);
                        }
                        // The jump task runs 50 ms after the scroll should end, for example 250 ms
                        // after a second tap at row 10.
                        holder.handler.postDelayed(holder.doubleClickJumpTask, duration + 50);
                    }
                    // Clearing the flag and cancelling the pending recorder closes the double-tap
                    // window, so the next tap starts a new one.
                    holder.refreshing = false;
                    if (holder.doubleClickRecorder != null) {
                        holder.handler.removeCallbacks(holder.doubleClickRecorder);
                    }
                } else {
                    // 首次点击后等待第二次点击
                    if (holder.doubleClickRecorder == null) {
                        // The recorder is created on the first tap only and reused afterwards.
                        holder.doubleClickRecorder = holder.new DoubleClickTimeRecorder((byte) 0);
                    }
                    holder.refreshing = true;
                    holder.handler.removeCallbacks(holder.doubleClickRecorder);
                    // Removing the recorder before posting restarts the 350 ms window from this
                    // tap; if no second tap comes in time, the recorder runs on the handler.
                    holder.handler.postDelayed(holder.doubleClickRecorder, 350L);
                }
            }
        });
        // In cache mode the cached data is shown as soon as the views exist.
        if (fromCacheMode){
            listViewHolder.firstUpdateMainView(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or extras, or any mode other than "cache", opens the screen normally.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String mode = getIntent().getExtras().getString("mode");
            if (TextUtils.equals(mode, "cache")) {
                fromCacheMode = true;
            }
        }
        listViewHolder = new FriendFeedsListViewHolder(this);
        // The cache load is dispatched before the views exist; initViews later fills the list from
        // position 0.
        if (fromCacheMode)
            listViewHolder.dispatchOperation(13);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listViewHolder != null) {
            listViewHolder.logUtil.flushPendingLogs();
        }
        if (listViewHolder != null) {
            listViewHolder.setPageVisible(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listViewHolder != null) {
            listViewHolder.setPageVisible(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listViewHolder != null) {
            FriendFeedsListViewHolder holder = listViewHolder;
            SocialLogger.info("tm", "\u52a8\u6001\u5217\u8868 releaseListView " + holder);
            // 保存列表数据与当前位置到缓存
            if (!holder.splitDataList.getSourceData().isEmpty()) {
                View childAt = holder.listView.getChildAt(0);
                // The top offset of the first visible child lets the list be restored to the same
                // pixel position; it is 0 when no child is laid out.
                int topOffset = childAt != null ? childAt.getTop() : 0;
                FriendFeedsData data = new FriendFeedsData();
                data.hasMore = holder.hasMore;
                // The list, account map and user id set are copied into new collections, so later
                // changes to the holder's collections do not alter the snapshot.
                data.baseCardList = new ArrayList<>(holder.splitDataList.getSourceData().size());
                data.baseCardList.addAll(holder.splitDataList.getSourceData());
                data.accountMap = new HashMap<>();
                data.accountMap.putAll(holder.accountMap);
                data.allAccountSet = new HashSet<>();
                data.allAccountSet.addAll(holder.allUserIds);
                Bundle extBundle = data.getExtBundle();
                extBundle.putInt("lastTimePos", holder.listView.getFirstVisiblePosition());
                extBundle.putInt("lastTimePosOffset", topOffset);
                holder.getCardDBService().saveFriendFeedData2Cache(data);
            }
            holder.unregisterObservers();
            // The worker thread is quit only if it exists and has a handler.
            if (holder.handlerThread != null && holder.handlerThread.getHandler() != null) {
                holder.handlerThread.quit();
            }
        }
    }
}
