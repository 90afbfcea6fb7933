/*
 * RecyclerView version of the friend-feed screen, with a FriendFeedsRecyclerViewHolder that owns
 * the adapter, handlers, pending tasks and logging. onCreate reads the intent mode and creates the
 * holder, running data operation 13 when the mode is "cache". initViews, which runs after the
 * views are injected, attaches the pull-refresh RecyclerView and sets up the title bar with a
 * publish button and a double-tap-to-top gesture; in cache mode it also fills the list from
 * position 0. onPause only flushes pending logs. onDestroy saves the cards, accounts and scroll
 * position under new_ keys, then tears the holder down in a separate step.
 */
package com.alipay.mobile.friendfeeds.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.beehive.template.view.recyclerview.BosomPullRefreshRecyclerView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.friendfeeds.utils.FriendFeedsRecyclerViewHolder;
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

@EActivity(resName = "activity_new_friend_feeds")
public class NewFriendFeedsActivity extends SocialBaseActivity {
	
	
    @ViewById(resName = "friendfeeds_title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName = "friendfeeds_list")
    protected BosomPullRefreshRecyclerView recyclerView;

    private FriendFeedsRecyclerViewHolder recyclerViewHolder;
    /**
     * intent 中 mode 为 cache 时以缓存模式打开
     */
    private boolean fromCacheMode = false;
    
    @AfterViews
    protected final void initViews() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleBar.setTitleText(getString(R.string.friend_feeds_title));
       
        recyclerView.setHasFixedSize(true);//如果卡片格局全是固定格式的,可以开启这个，这样在卡片插入，删除的时候，就不用全屏幕刷新了
        recyclerViewHolder.initListView(recyclerView);

        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.friend_feeds_publised);
        titleBar.getGenericButton().setContentDescription(getResources().getString(R.string.tallk_back_published_icon));
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	recyclerViewHolder.publishedFeeds();
            }
        });
        // 双击回顶
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	FriendFeedsRecyclerViewHolder holder = recyclerViewHolder;
            	// Here clickBlocked marks a pending first tap, so this branch handles the second
            	// tap.
            	if (holder.clickBlocked) {
            		int firstVisiblePosition = holder.listView.getFirstVisiblePosition();
            		if (firstVisiblePosition == 0) {
            			SocialLogger.info("tm", "double click when pos 0");
            			holder.listView.setSelection(0);
            		} else {
            			// isScrollingToTop is set only when the list actually has to scroll.
            			holder.viewHelper.isScrollingToTop = true;
            			if (firstVisiblePosition < 40) {
            				holder.listView.smoothScrollToPosition(0);
            			} else {
            				// Jumping to row 40 first limits the smooth scroll to 40 rows; unlike
            				// the ListView screen, no task is posted after the scroll.
            				holder.listView.setSelection(40);
            				holder.listView.smoothScrollToPosition(0);
            			}
            		}
            		// Clearing the flag and cancelling the pending recorder closes the double-tap
            		// window.
            		holder.clickBlocked = false;
            		if (holder.doubleClickRecorder != null) {
            			holder.mainHandler.removeCallbacks(holder.doubleClickRecorder);
            		}
            	} else {
            		// 首次点击后等待第二次点击
            		if (holder.doubleClickRecorder == null) {
            			// The recorder is created on the first tap only and reused afterwards.
            			holder.doubleClickRecorder = holder.new DoubleClickTimeRecorder((byte) 0);
            		}
            		holder.clickBlocked = true;
            		holder.mainHandler.removeCallbacks(holder.doubleClickRecorder);
            		// Removing the recorder before posting restarts the 350 ms window from this
            		// tap; if no second tap comes in time, the recorder runs on the main handler.
            		holder.mainHandler.postDelayed(holder.doubleClickRecorder, 350L);
            	}
            }
        });
        // In cache mode the cached data is shown as soon as the views exist.
        if(fromCacheMode){
        	recyclerViewHolder.updateMainViewFromCache(0);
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
        recyclerViewHolder = new FriendFeedsRecyclerViewHolder(this);
        // The cache load is requested before the views exist; initViews later fills the list from
        // position 0.
        if (fromCacheMode)
        	recyclerViewHolder.operateData(13, true);
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the holder and its log util are checked, since either may be missing.
        if(recyclerViewHolder != null && recyclerViewHolder.friendLogUtil != null){
        	recyclerViewHolder.friendLogUtil.flushPendingLogs();
        }

    }

 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerViewHolder != null) {
        	FriendFeedsRecyclerViewHolder holder = recyclerViewHolder;
        	// A failure in caching or teardown is logged instead of crashing destroy; a caching
        	// failure does not skip the teardown steps.
        	try {
        		SocialLogger.info("tm", "\u52a8\u6001\u5217\u8868 releaseListView " + holder);
        		// 保存列表数据与当前位置到缓存
        		if (!holder.adapter.isAdapterEmpty()) {
        			View childAt = holder.listView.getChildAt(0);
        			int topOffset = childAt != null ? childAt.getTop() : 0;
        			FriendFeedsData data = new FriendFeedsData();
        			data.hasMore = holder.hasMore;
        			// The adapter's card total sizes the new list, and queryCard supplies the
        			// cards copied into the snapshot.
        			data.baseCardList = new ArrayList<>(holder.adapter.getCardTotalCount());
        			data.baseCardList.addAll(holder.adapter.queryCard());
        			data.accountMap = new HashMap<>();
        			data.accountMap.putAll(holder.accountMap);
        			data.allAccountSet = new HashSet<>();
        			data.allAccountSet.addAll(holder.allUserIds);
        			Bundle extBundle = data.getExtBundle();
        			// The new_ prefix keeps this screen's saved position apart from the ListView
        			// screen's lastTimePos keys.
        			extBundle.putInt("new_lastTimePos", holder.listView.getFirstVisiblePosition());
        			extBundle.putInt("new_lastTimePosOffset", topOffset);
        			holder.getCardDBService().saveFriendFeedData2Cache(data);
        		}
        	} catch (Throwable e) {
        		SocialLogger.error("tm", e);
        	}
        	try {
        		// Pending tasks are dropped before the adapter is destroyed and the observers are
        		// removed.
        		holder.pendingTasks.clear();
        		if (holder.adapter != null) {
        			holder.adapter.destroy();
        		}
        		holder.unregisterObservers();
        		if (holder.handlerThread.getHandler() != null) {
        			holder.handlerThread.quit();
        		}
        		if (holder.mainHandler != null) {
        			// Passing null removes every pending callback and message on the main handler,
        			// including a pending double-tap recorder.
        			holder.mainHandler.removeCallbacksAndMessages(null);
        		}
        	} catch (Throwable e) {
        		SocialLogger.error("tm", e);
        	}
        }
    }
}
