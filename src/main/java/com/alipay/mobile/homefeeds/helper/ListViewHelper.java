package com.alipay.mobile.homefeeds.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.homefeeds.listholder.HomeListController;
import com.alipay.mobile.homefeeds.view.CardListViewFooter;
import com.alipay.mobile.homefeeds.view.HomeAdbannerView;
import com.alipay.mobile.homefeeds.view.HomeBoothView;
import com.alipay.mobile.homefeeds.view.HomeKeywordView;
import com.alipay.mobile.homefeeds.view.HomeListView;
import com.alipay.mobile.homefeeds.view.HomeMoreCardsView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialDialogHelper;
import com.alipay.mobile.socialcardwidget.base.model.HomeCardData;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list's views around the cards: the header (advertisement banner and message cards),
 * the footer (load-more states and keyword recommendations) and the operation booth; the list's
 * states; and loading the next page when the list is scrolled to its end.
 *
 * List states: 2 a page was added, 3 cards were loaded, 4 no cards, 5 the first load failed, 6
 * loading with nothing stored, 7 a load failed with cards shown, 8 stored cards shown, 9 the next
 * page failed with no cards, 10 the next page failed or was empty with cards shown, 11 no cards
 * after the next page, 14 the last card is being deleted.
 */
public final class ListViewHelper {
    private final HomeListController controller;
    private final HomeListView listView;
    /** The home activity. */
    public final Activity context;
    /** The list itself, as the view that is shown. */
    public final View rootView;
    private final APAdvertisementView.IonShowNotify adShowNotify;
    private final AULinearLayout headerContainer;
    /** Whether a load of cards runs (a pull, or the next page). */
    public volatile boolean loading = false;
    public SocialDialogHelper dialogHelper;
    public HomeAdbannerView adbannerView;
    public HomeMoreCardsView moreCardsView;
    private CardListViewFooter footer;
    private HomeBoothView boothView;
    private boolean homeVisible = true;

    public ListViewHelper(HomeListController controller, HomeListView listView, Activity activity,
                          MultimediaImageService imageService, CardWidgetService cardWidgetService,
                          APAdvertisementView.IonShowNotify adShowNotify, AULinearLayout headerContainer) {
        this.controller = controller;
        this.listView = listView;
        this.context = activity;
        this.rootView = listView;
        this.adShowNotify = adShowNotify;
        this.headerContainer = headerContainer;
    }

    /** Adds the banner and the message cards to the header, the footer, and the end-of-list loader. */
    public void initHeaderViews(RelationProcessor relationProcessor, boolean unknownLoading) {
        adbannerView = new HomeAdbannerView(context, adShowNotify);
        headerContainer.addView(adbannerView);
        moreCardsView = new HomeMoreCardsView(context, null, relationProcessor);
        headerContainer.addView(moreCardsView);
        // The footer's rows come from its layout (the footer view is the layout's root).
        footer = (CardListViewFooter) android.view.LayoutInflater.from(context).inflate(com.alipay.mobile.homefeeds.R.layout.home_list_footer, listView, false);
        listView.addFooterView(footer);
        if (unknownLoading) {
            footer.showLoadingView();
        } else {
            footer.hideFooter();
        }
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

    private void loadMoreIfNeeded() {
        if (!controller.hasMore || loading || controller.loadingMore || controller.dataList == null
                || controller.dataList.getSplitData().isEmpty()) {
            return;
        }
        controller.loadingMore = true;
        loading = true;
        footer.showLoadingView();
        controller.postOperation(5);
    }

    public void onAdShow(boolean isShow) {
        if (adbannerView != null) {
            adbannerView.setAdbannerviewVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setListVisible(boolean visible) {
        listView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Home shown or left: the banner's rotation runs only while home is shown. */
    public void setHomeVisible(boolean visible) {
        homeVisible = visible;
        if (adbannerView != null) {
            adbannerView.setRotationViewRunning(visible);
        }
    }

    /** The list is shown again: the shown rows are bound again, exposure starts over. */
    public void onListShown(boolean shown) {
        setHomeVisible(shown);
        if (shown) {
            controller.adapter.notifyDataSetChanged();
        }
    }

    /** The header's message cards are drawn again (their accounts or contents changed). */
    public void refreshHeader() {
        if (moreCardsView != null) {
            moreCardsView.refreshMoreCards();
        }
    }

    public void setListState(int state, boolean hasMore) {
        SocialLogger.info("hf_pl", "list state " + state + " hasMore " + hasMore);
        if (footer == null) {
            return;
        }
        switch (state) {
            case 2:
            case 3:
            case 8:
            case 10:
                if (hasMore) {
                    footer.showHasMoreLoadMoreView();
                } else {
                    footer.showHasNoMoreView(state == 3);
                }
                break;
            case 4:
            case 11:
            case 14:
                footer.showEmptyView();
                break;
            case 5:
            case 9:
                footer.showLoadingEmptyDataView();
                break;
            case 6:
                footer.showLoadingView();
                break;
            case 7:
                footer.showHaveMoreEmptyListView();
                break;
            default:
                break;
        }
        if (state != 6 && state != 8) {
            listView.finishRefreshHomeStyle();
        }
    }

    /** The stored cards are shown: the header takes the stored message card. */
    public void bindLocalData(HomeCardData cardData, boolean reportSpm) {
        if (moreCardsView != null && cardData != null) {
            moreCardsView.updateView(cardData, reportSpm);
        }
    }

    /** The first network load is in: the header's message cards are bound. */
    public void onInitNetFinished() {
        if (moreCardsView != null) {
            moreCardsView.bindData();
        }
    }

    /** The footer's keyword recommendations, shown when there is no next page. */
    public void updateKeywordRecs(HomeCardData.HomeKeywordRecInfo keywordRecs, boolean hasMore) {
        if (footer == null || keywordRecs == null || keywordRecs.homeKeywordInfos == null) {
            return;
        }
        List<HomeKeywordView.ViewKeywordData> keywords = new ArrayList<HomeKeywordView.ViewKeywordData>();
        for (int i = 0; i < keywordRecs.homeKeywordInfos.size(); i++) {
            HomeCardData.HomeKeywordInfo info = keywordRecs.homeKeywordInfos.get(i);
            HomeKeywordView.ViewKeywordData data = new HomeKeywordView.ViewKeywordData();
            data.type = info.type;
            data.name = info.keyword;
            data.schema = info.schema;
            data.index = i;
            keywords.add(data);
        }
        footer.setKeywordText(keywordRecs.text, keywords);
        if (!hasMore) {
            footer.showHasNoMoreView(false);
        }
    }

    /** An operation booth sent with the cards shows over the list for a while. */
    public void showOperationInfo(Handler handler, MultimediaImageService service, ViewGroup rootGroup,
                                  HomeCardData.HomeOperationInfo operationInfo) {
        if (operationInfo == null || rootGroup == null || !homeVisible) {
            return;
        }
        HomeBoothView.OperationInfo info = HomeBoothView.createOperationInfo(operationInfo.getTemplateJsonObj());
        if (info == null) {
            return;
        }
        if (boothView == null) {
            boothView = new HomeBoothView(context, handler);
            rootGroup.addView(boothView);
        }
        boothView.setData(service, info, new HomeBoothView.HomeBoothListener() {
            @Override
            public void event(int eventId, String event) {
                SocialLogger.info("hf_pl", "booth event " + eventId + " " + event);
            }
        });
    }

    /** Back to the top, as before a full refresh. */
    public void resetList() {
        listView.setSelection(0);
        if (footer != null) {
            footer.hideFooter();
        }
    }
}
