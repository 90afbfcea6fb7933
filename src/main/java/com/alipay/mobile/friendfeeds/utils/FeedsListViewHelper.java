package com.alipay.mobile.friendfeeds.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.friendfeeds.view.FriendFeedsCardListViewFooter;
import com.alipay.mobile.friendfeeds.view.FriendFeedsHeaderUnReadView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialDialogHelper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcommonsdk.api.view.PubFailHeaderView;

import java.util.List;

/**
 * The feeds list's views around the cards: the unread header (first header), the send-failed
 * header (second header), the footer's load-more states; and loading the next page when the list
 * is scrolled to its end.
 *
 * List states: 2 a page was added, 3 cards were loaded, 4 no cards, 5 the first load failed, 7 a
 * load failed with cards shown, 8 stored cards shown, 9 the next page failed with no cards, 10 the
 * next page failed or was empty with cards shown, 11 no cards after a delete or the next page, 14
 * the last card is being deleted, 15 the kept cards of the last visit shown, 16 none kept.
 */
public class FeedsListViewHelper {
    private final FriendFeedsListViewHolder holder;
    public final BosomPullRefreshListView listView;
    public final Activity context;
    public final SocialDialogHelper dialogHelper;
    /** Whether a load of cards runs (the first load, a pull, or the next page). */
    public volatile boolean loading = false;
    /** Set while the title's double tap scrolls the list to the top; the jump task clears it. */
    public boolean needRefresh = false;
    public View.OnClickListener remindClickListener;
    public PubFailHeaderView.HeaderPubFailViewOnClickListener pubFailClickListener;
    public APLinearLayout firstHeaderLayout;
    public APLinearLayout secondHeaderLayout;
    public APLinearLayout thirdHeaderLayout;
    public APLinearLayout fourthHeaderLayout;
    public APLinearLayout fifthHeaderLayout;
    public FriendFeedsCardListViewFooter footerView;
    private String loadingType;
    private FriendFeedsHeaderUnReadView unReadView;
    private PubFailHeaderView pubFailView;

    public FeedsListViewHelper(FriendFeedsListViewHolder holder, BosomPullRefreshListView listView, Activity activity,
                               MultimediaImageService imageService, CardWidgetService cardWidgetService, boolean newFriendTab) {
        this.holder = holder;
        this.listView = listView;
        this.context = activity;
        this.dialogHelper = new SocialDialogHelper(activity);
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMoreIfNeeded();
                }
            }
        });
    }

    /** The id of the last card of a batch, where the next page starts; null for no cards. */
    public static String findLastCardId(List<BaseCard> cards) {
        return cards == null || cards.isEmpty() ? null : cards.get(cards.size() - 1).clientCardId;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    private void loadMoreIfNeeded() {
        if (!holder.hasMore || loading || holder.splitDataList == null || holder.splitDataList.getSplitData().isEmpty()) {
            return;
        }
        loading = true;
        if (footerView != null) {
            footerView.showLoading();
        }
        holder.dispatchOperation(5);
    }

    /** With cards shown: when the list's end is in sight, the next page is loaded. */
    public void updatePreviewState(boolean resetFooter) {
        int count = listView.getCount();
        if (count > 0 && listView.getLastVisiblePosition() >= count - 1) {
            loadMoreIfNeeded();
        } else if (resetFooter) {
            updateViewState(3, holder.hasMore);
        }
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    public void updateViewState(int state, boolean hasMore) {
        SocialLogger.info("tm", "list state " + state + " hasMore " + hasMore + " " + loadingType);
        if (footerView == null) {
            return;
        }
        switch (state) {
            case 2:
            case 3:
            case 8:
            case 10:
            case 15:
                if (hasMore) {
                    footerView.showMoreDefault();
                } else {
                    footerView.showEndHasNoMore();
                }
                break;
            case 4:
            case 5:
            case 9:
            case 11:
            case 14:
            case 16:
                footerView.showEmpty();
                break;
            case 7:
                footerView.showEndHasMore();
                break;
            default:
                break;
        }
        if (state != 8 && state != 14) {
            listView.refreshFinished();
        }
    }

    /** The unread header: shown with its text, or hidden. */
    public void updateUnReadView(boolean show, String text) {
        if (unReadView == null) {
            if (!show) {
                return;
            }
            unReadView = new FriendFeedsHeaderUnReadView(context);
            unReadView.setUnReadViewListener(remindClickListener);
            firstHeaderLayout.addView(unReadView);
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
            secondHeaderLayout.addView(pubFailView);
        }
        pubFailView.setFailTipsText(text);
        pubFailView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
