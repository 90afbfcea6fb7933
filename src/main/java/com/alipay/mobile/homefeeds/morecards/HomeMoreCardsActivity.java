/*
 * Hosts a pull-to-refresh card list whose data and decisions come from a MoreCardsPresenterImpl
 * built in onCreate from the MoreCardsProviders sources. The presenter drives the screen back
 * through the MoreCardsView callbacks, such as initAdapter and the show* state methods. List
 * headers hold template views for the loading, no-data and no-data-without-network states; these
 * are built on first use, cached by template id and switched so that at most one group is visible.
 * A local broadcast receiver is live between onStart and onStop, and the destroyed flag lets
 * isFinishingOrDestroyed report a torn-down screen.
 */
package com.alipay.mobile.homefeeds.morecards;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.homefeeds.R;
import com.alipay.mobile.homefeeds.helper.CardActionHelper;
import com.alipay.mobile.homefeeds.helper.CardMenuRouter;
import com.alipay.mobile.homefeeds.morecards.base.MoreCardsPresenterBase;
import com.alipay.mobile.homefeeds.morecards.data.MoreCardsProviders;
import com.alipay.mobile.homefeeds.morecards.data.source.CardSource;
import com.alipay.mobile.homefeeds.morecards.data.source.DeleteSource;
import com.alipay.mobile.homefeeds.morecards.data.source.MenuSource;
import com.alipay.mobile.homefeeds.morecards.data.source.PresenterSource;
import com.alipay.mobile.homefeeds.morecards.data.source.RelationSource;
import com.alipay.mobile.homefeeds.view.CardListViewFooter;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialDialogHelper;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeMoreCardsActivity extends BaseFragmentActivity implements MoreCardsView {

    /**
     * Given to DeleteAnimationHelper; because it is created on the main looper, anything posted
     * through it runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Maps a template id to the views switchTemplate built for it: "unknownLoading" maps to four
     * views, while "noData" and "noDataNoNet" map to one each. An id is stored only after its
     * views were built without an exception.
     */
    private Map<String, List<View>> templateViews = new HashMap<String, List<View>>();

    /**
     * Header containers for the template views; each is added to the list once in onCreate, and
     * afterwards only its children change.
     */
    private APLinearLayout loadingContainer;
    private APLinearLayout noDataContainer;
    private APLinearLayout noDataNoNetContainer;

    /**
     * Reset in onCreate and set in onDestroy; isFinishingOrDestroyed combines it with isFinishing.
     */
    private boolean destroyed = false;

    /**
     * Package-visible so the static helpers above can reach it; setPresenter replaces it with a
     * cast, which throws ClassCastException for any MoreCardsPresenterBase that is not a
     * MoreCardsPresenter.
     */
    MoreCardsPresenter presenter;

    public HomeMoreCardsActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    // Pull-to-refresh: mark a load as requested and reload from the presenter
    static void requestRefresh(HomeMoreCardsActivity activity) {
        // Sets the flag first and then triggers the reload; setLoadRequested lets the presenter
        // clear it again.
        activity.loadRequested = true;
        activity.presenter.refresh();
    }

    /**
     * Always returns true, so a caller can pass its result on directly.
     */
    static boolean markLoadRequested(HomeMoreCardsActivity activity) {
        activity.loadRequested = true;
        return true;
    }

    // Shows the loading footer and asks the presenter for the next page
    static void loadMore(HomeMoreCardsActivity activity) {
        // With no cards yet, the footer shows its empty-data loading variant, otherwise the
        // regular one; either is set before loadMore, so any state the presenter's reply sets
        // replaces it.
        if (activity.presenter.isDataEmpty()) {
            activity.footerView.showLoadingEmptyDataView();
        } else {
            activity.footerView.showLoadingView();
        }
        activity.presenter.loadMore();
    }

    @Override
    public final void setPresenter(MoreCardsPresenterBase presenter) {
        this.presenter = (MoreCardsPresenter) presenter;
    }

    BosomPullRefreshListView refreshListView;
    CardListViewFooter footerView;
    /**
     * Each listener receives this activity in its constructor; both are attached to
     * refreshListView in onCreate.
     */
    private BosomPullRefreshListView.RefreshListener refreshListener = new CardsRefreshListener(this);
    private AbsListView.OnScrollListener scrollListener = new CardsScrollListener(this);
    /**
     * Created only in initAdapter; notifyDataChanged and resetCards dereference it, so they must
     * not run before initAdapter has been called.
     */
    com.alipay.mobile.homefeeds.adapter.MoreCardsAdapter adapter;

    private SocialDialogHelper dialogHelper;
    private DeleteAnimationHelper deleteAnimationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.footer_bg);
        setContentView(R.layout.home_more_cards_activity);

        destroyed = false;

        // The results of the getInstance calls are discarded; only the static provide methods
        // supply the five sources.
        MoreCardsProviders.getInstance();
        CardSource cardService = MoreCardsProviders.provideCardSource();
        MoreCardsProviders.getInstance();
        RelationSource relationSource = MoreCardsProviders.provideRelationSource();

        MoreCardsProviders.getInstance();
        DeleteSource deleteSource = MoreCardsProviders.provideDeleteSource();
        MoreCardsProviders.getInstance();
        PresenterSource presenterSource = MoreCardsProviders.providePresenterSource();
        MoreCardsProviders.getInstance();
        MenuSource menuSource = MoreCardsProviders.provideMenuSource();

        // This activity is passed as the view, so the presenter reports back through the
        // MoreCardsView methods below.
        presenter = new MoreCardsPresenterImpl(this, cardService, relationSource, deleteSource, presenterSource, menuSource);
        refreshListView = (BosomPullRefreshListView) findViewById(R.id.cards_list);
        APTitleBar titleBar = (APTitleBar) findViewById(R.id.more_card_title_bar);
        // Inflated without a parent, so it is given explicit AbsListView layout params (full
        // width, wrapped height) before being added as a list footer.
        footerView = (CardListViewFooter) LayoutInflater.from(this).inflate(R.layout.card_list_foot, null);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        String title = getString(R.string.more_cards_activity_title);
        titleBar.setTitleText(title);

        HomeServiceLocator locator = HomeServiceLocator.getInstance();
        // The image service is looked up once and cached in the shared locator for later calls; if
        // the lookup yields null, the list runs without the optimizeView call.
        if (locator.multimediaImageService == null) {
            locator.multimediaImageService = (MultimediaImageService) locator.microApplicationContext
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        MultimediaImageService imageService = locator.multimediaImageService;
        if (null != imageService) {
            imageService.optimizeView(refreshListView, null);
        }

        refreshListView.setRefreshListener(refreshListener);
        refreshListView.addOnScrollListener(scrollListener);

        refreshListView.setLoadingText("");
        dialogHelper = new SocialDialogHelper(this);

        loadingContainer = new APLinearLayout(this);
        loadingContainer.setOrientation(APLinearLayout.VERTICAL);

        noDataContainer = new APLinearLayout(this);
        noDataNoNetContainer = new APLinearLayout(this);

        // Builds and shows the four loading placeholders before any data arrives; loadingContainer
        // must already exist, because switchTemplate adds into it.
        switchTemplate("unknownLoading");

        // A blank view one pixel high fills the fixed header slot.
        View placeholder = new View(this);
        placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        refreshListView.setFixedHeaderView(placeholder);

        // The order of these calls sets the on-screen order: loading, no-data and no-network
        // headers, then the card rows, then the footer.
        refreshListView.addHeaderView(loadingContainer);
        refreshListView.addHeaderView(noDataContainer);
        refreshListView.addHeaderView(noDataNoNetContainer);
        refreshListView.addFooterView(footerView);

        // Must exist before the presenter starts, because initAdapter hands it to the adapter and
        // deleteCard uses it.
        deleteAnimationHelper = new DeleteAnimationHelper(handler);

        // Called last, after every view, container and helper above exists, because the view
        // callbacks the presenter may invoke touch them.
        presenter.init();
        presenter.start();
    }

    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onStart() {
        super.onStart();

        // A new receiver is made on each start and listens for "refresh_home_card" on the
        // application-wide LocalBroadcastManager; onStop unregisters it, so these broadcasts are
        // handled only between start and stop.
        refreshReceiver = new CardRefreshReceiver(this);
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).
                registerReceiver(refreshReceiver, new IntentFilter("refresh_home_card"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
        // The null check covers a stop with no receiver registered.
        if (null != refreshReceiver) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before presenter.destroy, so any isFinishingOrDestroyed check made
        // during teardown already returns true.
        destroyed = true;
        presenter.destroy();
    }

    @Override
    public final void initAdapter(SplitDataList<BaseCard> cards, RelationProcessor relationProcessor,
                                  CardMenuRouter menuRouter, CardActionHelper actionHelper) {
        HomeServiceLocator locator = HomeServiceLocator.getInstance();
        CardWidgetService service = locator.getCardWidgetService();
        // Passes null in one listener slot and the "home_notification_more" tag, the same value
        // switchTemplate puts under "from" in its bundle.
        adapter = new com.alipay.mobile.homefeeds.adapter.MoreCardsAdapter(this, service, cards, menuRouter, null,
                relationProcessor, actionHelper, deleteAnimationHelper, "home_notification_more");
        refreshListView.setAdapter(adapter);
    }

    @Override
    public final boolean isFinishingOrDestroyed() {
        return isFinishing() || destroyed;
    }

    @Override
    public final void setRefreshing(boolean refreshing) {
        // The flag goes straight to startRefresh; showNoData, showNoDataNoNet and
        // showLoadMoreState end the refresh through refreshFinished instead.
        refreshListView.startRefresh(refreshing);
    }

    @Override
    public final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void resetCards() {
        adapter.reset();
    }

    boolean loadRequested;

    @Override
    public final void setLoadRequested(boolean loadRequested) {
        this.loadRequested = loadRequested;
    }

    @Override
    public final void showNoDataNoNet() {
        // Stops the pull-refresh indicator and hides every footer, so only the no-network template
        // remains visible.
        refreshListView.refreshFinished();
        footerView.goneAllFooter();
        switchTemplate("noDataNoNet");
    }

    @Override
    public final void showNoData() {
        refreshListView.refreshFinished();
        footerView.goneAllFooter();
        switchTemplate("noData");
    }

    @Override
    public final void showLoadMoreState(boolean hasMore) {
        refreshListView.refreshFinished();
        if (hasMore) {
            footerView.showHasMoreLoadMoreView();
        } else {
            footerView.showHasNoMoreView();
        }
        // An empty id hides every template group and leaves the card rows and the footer visible.
        switchTemplate("");
    }

    @Override
    public final void showEmptyState() {
        footerView.showEmptyView();
        switchTemplate("");
    }

    @Override
    public final void showLoadMoreFooter(boolean hasMore) {
        switchTemplate("");
        if (hasMore) {
            footerView.showHasMoreLoadMoreView();
        } else {
            footerView.showHasNoMoreView();
        }
    }

    @Override
    public final void showEmptyListState(boolean hasMore) {
        // With more pages, the list stays open with the empty-list footer; without them, the
        // footer is hidden and the no-data template shows, as in showNoData but without calling
        // refreshFinished.
        if (hasMore) {
            footerView.showHaveMoreEmptyListView();
            switchTemplate("");
        } else {
            footerView.goneAllFooter();
            switchTemplate("noData");
        }
    }

    @Override
    public final void showNoMoreEmptyState(boolean hasMore) {
        if (hasMore) {
            footerView.showHaveMoreEmptyListView();
        } else {
            footerView.showHasNoMoreView();
        }
        switchTemplate("");
    }

    @Override
    public final void showMoreFooter(boolean hasMore) {
        if (hasMore) {
            footerView.showHasMoreLoadMoreView();
        } else {
            footerView.showHasNoMoreView();
        }
        switchTemplate("");
    }

    @Override
    public final void showMoreFooterState(boolean hasMore) {
        if (hasMore) {
            footerView.showHasMoreLoadMoreView();
        } else {
            footerView.showHasNoMoreView();
        }
        switchTemplate("");
    }

    @Override
    public final void showToast(String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            SocialSimpleToast.showToast(this, msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void showRejectDialog() {
        // The "i know" button has no listener, and the "go set" button uses GoSetClickListener;
        // the two trailing true values are passed unchanged to SocialDialogHelper.alert.
        dialogHelper.alert(null,
                this.getResources().getString(R.string.reject_tips_m1),
                this.getResources().getString(R.string.i_know), null,
                this.getResources().getString(R.string.go_set), new GoSetClickListener(this), null, true, true);
    }

    @Override
    public final void deleteCard(SplitDataList<BaseCard> cards, BaseCard card) {
        // The helper works on the row for card inside refreshListView together with the same cards
        // list; DeleteCardCallback receives this activity and the card.
        deleteAnimationHelper.startDeleteOperation(
                refreshListView,
                cards,
                card,
                new DeleteCardCallback(this, card));
    }

    private static void setViewsVisibility(List<View> views, int visibility) {
        // Null or empty lists are ignored, which covers any id whose views failed to build.
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows the views of one template id and hides all the others, building and caching them first
     * when the id is new. Example: onCreate passes "unknownLoading", which builds four views into
     * loadingContainer and shows them. A later "noData" builds one view into noDataContainer,
     * shows it and hides the four loading views. An empty id then hides both groups.
     */
    private void switchTemplate(String templateId) {
        if (null == templateViews) {
            return;
        }
        if (TextUtils.isEmpty(templateId)) {
            // With an empty id, nothing is built, and every cached group is hidden.
            Set<String> keys = templateViews.keySet();
            for (String s : keys) {
                List<View> views = templateViews.get(s);
                setViewsVisibility(views, View.GONE);
            }
            return;
        }

        if (!templateViews.containsKey(templateId) && !TextUtils.isEmpty(templateId)) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "home_notification_more");
            // A throwaway BaseCard carries only the template id and a client id made unique by the
            // current time; for example, time 12345 with "noData" gives "12345noData".
            BaseCard card = new BaseCard();
            card.templateId = templateId;
            card.clientCardId = System.currentTimeMillis() + templateId;

            try {
                HomeServiceLocator homeServiceLocator = HomeServiceLocator.getInstance();
                CardWidgetService cardWidgetService = homeServiceLocator.getCardWidgetService();
                List<View> views = new ArrayList<View>();
                // Loading views are bound with no event listener, while both no-data variants get
                // the presenter's listener, so their events reach the presenter.
                if ("unknownLoading".equals(templateId)) {
                    for (int i = 0; i < 4; i++) {
                        View loadingView = cardWidgetService.getOrBindCardView(this, card, null, null, null, null, null, bundle);
                        loadingContainer.addView(loadingView);
                        views.add(loadingView);
                    }
                    templateViews.put("unknownLoading", views);
                } else if ("noData".equals(templateId)) {
                    View nodataView = cardWidgetService.getOrBindCardView(this, card, null, presenter.getCardEventListener(), null, null, null, bundle);
                    views.add(nodataView);
                    noDataContainer.addView(nodataView);
                    templateViews.put("noData", views);
                } else if ("noDataNoNet".equals(templateId)) {
                    View nodataNoNet = cardWidgetService.getOrBindCardView(this, card, null, presenter.getCardEventListener(), null, null, null, bundle);
                    noDataNoNetContainer.addView(nodataNoNet);
                    views.add(nodataNoNet);
                    templateViews.put("noDataNoNet", views);
                }
            } catch (Throwable e) {
                SocialLogger.error("hf", e);
            }
        }

        // An id other than the three known ones builds nothing and is never cached, so this loop
        // hides every group.
        Set<String> keys = templateViews.keySet();
        for (String key : keys) {
            List<View> views = templateViews.get(key);
            if (key.equals(templateId)) {
                setViewsVisibility(views, View.VISIBLE);
            } else {
                setViewsVisibility(views, View.GONE);
            }
        }
    }
}
