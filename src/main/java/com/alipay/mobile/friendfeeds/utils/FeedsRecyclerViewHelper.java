package com.alipay.mobile.friendfeeds.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.beehive.template.view.recyclerview.BosomPullRefreshRecyclerView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.friendfeeds.view.FriendFeedsHeaderUnReadView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialDialogHelper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcommonsdk.api.view.PubFailHeaderView;

import java.util.List;

/**
 * The recycler feeds page's views around the cards: the unread and send-failed headers, the
 * footer, the load-more row's states (the list states of FeedsListViewHelper; 1 and 13 a next
 * page is asked for); the UI tasks held while the list moves run once it stops, and a double tap
 * scroll to the top ends in a refresh.
 */
public class FeedsRecyclerViewHelper {
    private final FriendFeedsRecyclerViewHolder holder;
    public final BosomPullRefreshRecyclerView recyclerView;
    public final Activity context;
    public final SocialDialogHelper dialogHelper;
    /** Set while the title's double tap scrolls the list to the top. */
    public boolean isScrollingToTop = false;
    public View.OnClickListener messageClickListener;
    public PubFailHeaderView.HeaderPubFailViewOnClickListener pubFailClickListener;
    public APLinearLayout unreadHeaderLayout;
    public APLinearLayout pubFailHeaderLayout;
    public APLinearLayout loadingHeaderLayout;
    public APLinearLayout tipHeaderLayout;
    public APLinearLayout bottomHeaderLayout;
    public int footerHeight;
    public APView footerView;
    private String loadingType;
    private FriendFeedsHeaderUnReadView unReadView;
    private PubFailHeaderView pubFailView;

    public FeedsRecyclerViewHelper(FriendFeedsRecyclerViewHolder holder, BosomPullRefreshRecyclerView recyclerView, Activity activity,
                                   MultimediaImageService imageService, CardWidgetService cardWidgetService, boolean newFriendTab) {
        this.holder = holder;
        this.recyclerView = recyclerView;
        this.context = activity;
        this.dialogHelper = new SocialDialogHelper(activity);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (state != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                Runnable task;
                while ((task = FeedsRecyclerViewHelper.this.holder.pendingTasks.poll()) != null) {
                    task.run();
                }
                if (isScrollingToTop) {
                    isScrollingToTop = false;
                    FeedsRecyclerViewHelper.this.holder.scrollToTopTask.run();
                }
            }
        });
    }

    /** The id of the last card of a batch, where the next page starts; null for no cards. */
    public static String getLastFeedId(List<BaseCard> cards) {
        return FeedsListViewHelper.findLastCardId(cards);
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    /** Gives the footer its height. */
    public void updateFooterView() {
        footerView.getLayoutParams().height = footerHeight;
        recyclerView.updateFooterView(footerView);
    }

    public void updateLoadState(int state, boolean hasMore) {
        SocialLogger.info("tm", "list state " + state + " hasMore " + hasMore + " " + loadingType);
        switch (state) {
            case 2:
            case 3:
            case 8:
            case 10:
            case 15:
                if (hasMore) {
                    recyclerView.loadMoreOnceComplete();
                } else {
                    recyclerView.loadMoreNoMoreData();
                }
                break;
            case 4:
            case 5:
            case 9:
            case 11:
            case 14:
            case 16:
                recyclerView.loadMoreNoMoreData(true);
                break;
            case 7:
                recyclerView.loadMoreFail();
                break;
            default:
                return;
        }
        if (state != 8 && state != 14) {
            recyclerView.refreshFinished();
        }
    }

    /** The unread header: shown with its text, or hidden. */
    public void updateUnReadView(boolean show, String text) {
        if (unReadView == null) {
            if (!show) {
                return;
            }
            unReadView = new FriendFeedsHeaderUnReadView(context);
            unReadView.setUnReadViewListener(messageClickListener);
            unreadHeaderLayout.addView(unReadView);
        }
        unReadView.setUnReadText(text);
        unReadView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The send-failed header: shown with its tip, or hidden. */
    public void updatePubFailView(boolean show, String text) {
        if (pubFailView == null) {
            if (!show) {
                return;
            }
            pubFailView = new PubFailHeaderView(context);
            pubFailView.setOnClickFailListener(pubFailClickListener);
            pubFailHeaderLayout.addView(pubFailView);
        }
        pubFailView.setFailTipsText(text);
        pubFailView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
