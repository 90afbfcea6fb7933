/*
 * Red-envelope template picker: a horizontal strip of labels sits above a grid of templates for
 * the selected label, with an optional recommended row as the grid header, paging on scroll, and
 * click feedback for promoted templates. onCreate builds a TemplatePresenterImpl with this
 * activity as its view, and the TemplateView2 methods hand list and error updates to the UI
 * thread. The first renderLabelDetail builds both grid adapters, starts the promotion query and
 * creates pagingState once; a label click resets that paging state and asks the presenter to
 * select the label. Tapping a template opens TemplatePreviewActivity for request code 0, and an OK
 * result closes this screen, passing the same data on. Most methods first call PatchProxy.proxy
 * and skip their own body when the returned result isSupported.
 */
package com.alipay.android.phone.discovery.envelope.templates.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.templates.view.widget.LabelTemplateAdapter;
import com.alipay.android.phone.discovery.envelope.templates.view.widget.RecommendTemplateAdapter;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.load.GridViewWithHeaderAndFooter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model.SpaceIcon;
import com.alipay.mobile.redenvelope.proguard.presenter.TemplatePresenter;
import com.alipay.mobile.redenvelope.proguard.presenter.TemplatePresenterImpl;
import com.alipay.mobile.redenvelope.proguard.ui.FlowTipFragment;
import com.alipay.mobile.redenvelope.proguard.util.IconDrawables;
import com.alipay.mobile.redenvelope.proguard.util.PromotionUtils;
import com.alipay.mobile.redenvelope.proguard.adapter.DefaultLoadMoreAdapter;
import com.alipay.mobile.redenvelope.proguard.adapter.RpcViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Label adapter, detail adapter, paging state and promotion map are shared fields, read and
 * written only inside UI-thread runnables or view callbacks.
 */
public class TemplateListActivity extends EnvelopeBaseContentActivity implements TemplateView2 {
    /**
     * Static redirect handed to every PatchProxy.proxy call made on this activity's own methods,
     * including those guarded inline inside anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect9;

    /**
     * Layout for the whole screen, set in onCreate before initViews looks up the grid and its
     * container.
     */
    private int contentLayoutId = ResourceIds.LayoutRes2.activity_template_list;
    /**
     * Layout inflated on its own in initViews to become the horizontal label RecyclerView.
     */
    private int labelListLayoutId = ResourceIds.LayoutRes2.template_list_label_list_rv;
    /**
     * Row layout used by LabelAdapter.onCreateViewHolder for each label chip.
     */
    private int labelItemLayoutId = ResourceIds.LayoutRes2.list_item_template_label;

    /**
     * Presenter that loads pages and keeps the selected label; LabelAdapter reads that selection
     * to style each chip.
     */
    TemplatePresenter labelStore;
    /**
     * Not attached by setContentView; renderLabelDetail passes it to detailAdapter as a dockable
     * header.
     */
    private RecyclerView labelRecyclerView;
    /**
     * Null until the first renderLabelList, which creates it; later calls only swap its data.
     */
    LabelAdapter labelAdapter;
    /**
     * Created once by the first renderLabelDetail; later calls leave it as it is.
     */
    LabelTemplateAdapter detailAdapter;
    RecommendTemplateAdapter recommendAdapter; //推荐模板的adapter
    /**
     * Null until initLoadMore runs from the first renderLabelDetail, so showLabelPageLoadError and
     * label clicks depend on that call having happened.
     */
    RpcViewController pagingState;
    /**
     * Stays null until the promotion query answers, so clicks before then send no promotion
     * feedback.
     */
    Map<String, SpaceIcon> promotionInfos; // 素材id和营销投放的映射
    private FrameLayout detailContainer;
    private GridViewWithHeaderAndFooter detailGridView;
    /**
     * Hidden and set back to null by hideLabelPageLoadError when present.
     */
    FlowTipFragment detailFragment;
    /**
     * Built lazily by showInitError and set to null by hideInitError, so the next error builds a
     * fresh fragment.
     */
    private FlowTipFragment errorView;
    /**
     * Click debounce flag for the template grid: cleared on a tap and set again 500 ms later.
     */
    private boolean itemClickEnabled = true;

    /**
     * Fixed page identifier reported for this screen; it is not looked up or derived.
     */
    @Override
    public final String getPageName() {
        return "a76.b3751";
    }

    /**
     * Request code 0 is the one jumpToTemplatePreview uses, so only a preview that ends with
     * RESULT_OK closes this list and forwards its result Intent unchanged; other codes or a cancel
     * keep the list open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect9, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Order matters: the presenter exists before any view method can reach it, the content view is
     * set before initViews calls findViewById, and onEnterPage runs last so all views are ready
     * for the data it brings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect9, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Presenter receives this activity as its TemplateView2; the view methods below are what
        // it gets to call.
        labelStore = new TemplatePresenterImpl(this);
        titleBar.setTitleText(getString(ResourceIds.StringRes2.coupon_theme)); //标题文本
        setContentView(contentLayoutId);
        initViews();
        initTitleBarHelp();
        labelStore.onEnterPage();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Grid and container lookups return null unless setContentView already ran, which onCreate
        // ensures.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect9, false, "initViews()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null parent, so it is not added to the screen here; it only appears once
        // detailAdapter docks it.
        labelRecyclerView = (RecyclerView) LayoutInflater.from(this).inflate(labelListLayoutId, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation turns the label list into a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelRecyclerView.setLayoutManager(layoutManager);
        detailGridView = (GridViewWithHeaderAndFooter) findViewById(ResourceIds.IdRes2.gv_label_template_list);
        detailContainer = (FrameLayout) findViewById(ResourceIds.IdRes2.fl_label_template_list);
    }

    /**
     * Help button is shown only when CouponConfig returns a non-empty URL; with an empty or null
     * URL the title bar stays without it.
     */
    private void initTitleBarHelp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect9, false, "initTitleBarHelp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Captured as final so the click listener opens the same URL read at setup time.
        final String helpUrl = CouponConfig.getTemplateMarketHelpUrl();
        if (!TextUtils.isEmpty(helpUrl)) {
            titleBar.setGenericButtonIcon(IconDrawables.getHelpDrawable2(this));
            titleBar.getGenericButton().setContentDescription(getString(ResourceIds.StringRes2.template_list_help));
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        HelpPageOpener.openPage(helpUrl);
                    }
                }
            });
        }
    }

    /**
     * Progress display itself is delegated to the base class's showProgress2.
     */
    @Override
    public final void showLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect9, false, "showLoading()", new Class[0], Void.TYPE).isSupported) {
            showProgress2();
        }
    }

    /**
     * Runs its work through runOnUiThread so fragment and visibility changes happen on the UI
     * thread whichever thread calls it; if the fragment manager is null or destroyed it only logs.
     */
    @Override
    public final void showInitError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect9, false, "showInitError()", new Class[0], Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
                            // Reused while present, so repeated errors without a hide in between
                            // show the same fragment and retry listener.
                            if (errorView == null) {
                                errorView = new FlowTipFragment();
                                errorView.initWithAction(getString(ResourceIds.StringRes2.try_again), new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public final void onClick(View view) {
                                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                            // Retry restarts the whole page load through the
                                            // presenter, the same entry point onCreate uses.
                                            labelStore.onEnterPage();
                                        }
                                    }
                                });
                            }
                            TemplateListActivity.this.startFragment2(errorView, null);
                            // Main content is hidden while the error fragment is up; hideInitError
                            // makes it visible again.
                            findViewById(ResourceIds.IdRes2.ll_content).setVisibility(View.GONE);
                        } else {
                            LogCatLog.e("TemplateListActivity", "showInitError() - isFinishing(): " + isFinishing() + ", FragmentManager: " + getSupportFragmentManager());
                        }
                    }
                }
            });
        }
    }

    /**
     * Delegates to the base class's hideProgress2; no thread switch is done here.
     */
    @Override
    public final void hideLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect9, false, "hideLoading()", new Class[0], Void.TYPE).isSupported) {
            hideProgress2();
        }
    }

    /**
     * Undo of showInitError, also posted to the UI thread and skipped when the fragment manager is
     * gone.
     */
    @Override
    public final void hideInitError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect9, false, "hideInitError()", new Class[0], Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        FragmentManager fm = getSupportFragmentManager();
                        if (fm != null && !fm.isDestroyed()) {
                            // Requires an error fragment to exist, the fragment container to be in
                            // the layout and the activity not to be finishing; otherwise nothing
                            // changes, including ll_content.
                            if (errorView != null && findViewById(ResourceIds.IdRes2.fragment_content) != null && !isFinishing()) {
                                FragmentTransaction transaction = fm.beginTransaction();
                                transaction.hide(errorView);
                                // commitAllowingStateLoss lets the hide go through even after the
                                // activity state was saved, where a plain commit would throw.
                                transaction.commitAllowingStateLoss();
                                // Cleared so a later showInitError creates a new fragment instead
                                // of re-showing the hidden one.
                                errorView = null;
                                findViewById(ResourceIds.IdRes2.ll_content).setVisibility(View.VISIBLE);
                            }
                        } else {
                            LogCatLog.e("TemplateListActivity", "hideInitError() - isFinishing(): " + isFinishing() + ", FragmentManager: " + getSupportFragmentManager());
                        }
                    }
                }
            });
        }
    }

    /**
     * Dereferences pagingState at once, so it expects initLoadMore to have run already.
     */
    @Override
    public final void showLabelPageLoadError(GiftTagViewInfo tag) {
        if (!PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect9, false, "showLabelPageLoadError(com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo)", new Class[]{GiftTagViewInfo.class}, Void.TYPE).isSupported) {
            // Either branch ends with a short network-error toast and handleRpcFinish, which
            // returns pagingState to a finished request state.
            if (pagingState.hasData()) {
                showLoadPageError(tag);
            } else {
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            // Uses the application context, so the toast does not depend on this
                            // activity's window.
                            AUToast.makeToast(AlipayApplication.getInstance().getApplicationContext(), R.drawable.toast_exception, getString(ResourceIds.StringRes2.network_error), Toast.LENGTH_SHORT).show();
                            pagingState.handleRpcFinish();
                        }
                    }
                });
            }
        }
    }

    private void showLoadPageError(GiftTagViewInfo tag) {
        if (!PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect9, false, "showLoadPageError(com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo)", new Class[]{GiftTagViewInfo.class}, Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        AUToast.makeToast(AlipayApplication.getInstance().getApplicationContext(), R.drawable.toast_exception, getString(ResourceIds.StringRes2.network_error), Toast.LENGTH_SHORT).show();
                        pagingState.handleRpcFinish();
                    }
                }
            });
        }
    }

    /**
     * Labels arrive as a list; the first call creates the adapter and click listener, later calls
     * copy the new labels into the existing adapter.
     */
    @Override
    public final void renderLabelList(final List<GiftTagViewInfo> tagList) {
        if (!PatchProxy.proxy(new Object[]{tagList}, this, changeQuickRedirect9, false, "renderLabelList(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if (labelAdapter == null) {
                            LabelClickListener labelClickListener = new LabelClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public final void onLabelClicked(final GiftTagViewInfo tag) {
                                    if (!PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "onLabelClicked(com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo)", new Class[]{GiftTagViewInfo.class}, Void.TYPE).isSupported) {
                                        if (tag != null) {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("tagID", tag.tagId);
                                            RedEnvelopeLogger.logClicked("", "a76.b3751.c8868.d15788", params);
                                        }
                                        // Selection change is itself guarded as a redirectable
                                        // selectLabel step on the activity.
                                        if (!PatchProxy.proxy(new Object[]{tag}, TemplateListActivity.this, changeQuickRedirect9, false, "selectLabel(com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo)", new Class[]{GiftTagViewInfo.class}, Void.TYPE).isSupported) {
                                            final GiftTagViewInfo oldTag = labelStore.getSelectedLabel();
                                            // A new label, a missing old one or a null tag all
                                            // count as a change; for old tagId A, clicking A does
                                            // nothing, while clicking B resets paging and selects
                                            // B.
                                            if (oldTag == null || tag == null || !TextUtils.equals(oldTag.tagId, tag.tagId)) {
                                                // Paging is reset before the new label is selected
                                                // so progress from the old label is not reused.
                                                pagingState.reset();
                                                // Queued on the grid's message queue, so the
                                                // presenter selection and chip restyling run after
                                                // this click handler returns.
                                                detailGridView.post(new Runnable() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public final void run() {
                                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                            labelStore.selectLabel(tag);
                                                            // Rebinds all chips so onBindViewHolder restyles the
                                                            // new selection and the old one.
                                                            labelAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            };
                            // Adapter keeps its own copy of tagList, so later changes to the
                            // caller's list need setmDatas to show.
                            labelAdapter = new LabelAdapter(TemplateListActivity.this, tagList, labelClickListener);
                            labelRecyclerView.setAdapter(labelAdapter);
                        } else {
                            // setmDatas only replaces the data; the explicit notify is what
                            // refreshes the chips.
                            labelAdapter.setmDatas(tagList);
                            labelAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the first call builds the grid; later calls reach just initLoadMore, which returns at
     * once when pagingState already exists.
     */
    @Override
    public final void renderLabelDetail(final List<GiftHbTemplateViewInfo> hbTemplateList, final List<GiftHbTemplateViewInfo> recommendHbTemplateList, final String title,
                                    final boolean hasMoreData, final int pageSize) {
        // Boolean is boxed as a Byte of 1 or 0 for the proxy call, matching the Boolean.TYPE entry
        // in the signature array.
        if (!PatchProxy.proxy(new Object[]{hbTemplateList, recommendHbTemplateList, title, Byte.valueOf(hasMoreData ? (byte) 1 : (byte) 0), Integer.valueOf(pageSize)}, this, changeQuickRedirect9, false, "renderLabelDetail(java.util.List,java.util.List,java.lang.String,boolean,int)", new Class[]{List.class, List.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if (detailAdapter == null) {
                            // hasMoreData is passed to the adapter here and later also decides
                            // load-more setup in initLoadMore.
                            detailAdapter = new LabelTemplateAdapter(TemplateListActivity.this, hbTemplateList, detailGridView, hasMoreData);
                            // Recommended header is added only for a non-null, non-empty list;
                            // otherwise the grid has no header of its own.
                            if (recommendHbTemplateList != null && !recommendHbTemplateList.isEmpty()) {
                                View headerView;
                                // Proxy may supply the header view; when its result isSupported,
                                // that returned View is used instead of building one here.
                                PatchProxyResult headerProxyResult = PatchProxy.proxy(new Object[]{recommendHbTemplateList, title}, TemplateListActivity.this, changeQuickRedirect9, false,
                                        "setupRecommendHeaderView(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, View.class);
                                if (!headerProxyResult.isSupported) {
                                    APLinearLayout headerLayout = (APLinearLayout) LayoutInflater.from(TemplateListActivity.this).inflate(ResourceIds.LayoutRes2.template_list_recommend_lv, null);
                                    AUHorizontalListView listView = (AUHorizontalListView) headerLayout.findViewById(ResourceIds.IdRes2.horizontal_list);
                                    // Value 2 is View.OVER_SCROLL_NEVER, turning off the
                                    // over-scroll effect on the recommended row.
                                    listView.setOverScrollMode(2);
                                    TextView titleTV = (TextView) headerLayout.findViewById(ResourceIds.IdRes2.recommend_list_title);

                                    // Title is set only when non-empty; otherwise the layout's own
                                    // text for that TextView stays.
                                    if (StringUtils.isNotEmpty(title)) {
                                        titleTV.setText(title);
                                    }
                                    // Adapter is kept in a field so the promotion query result can
                                    // be pushed into it later.
                                    recommendAdapter = buildRecommendAdapter();
                                    recommendAdapter.addData(recommendHbTemplateList);
                                    listView.setAdapter(recommendAdapter);
                                    // Trace line written only in the debug environment; the
                                    // listener below is set in every case.
                                    if (EnvelopeUiUtil.isDebugEnv()) {
                                        LoggerFactory.getTraceLogger().debug("TemplateListDebug", "setOnItemClick()");
                                    }
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                                if (!PatchProxy.proxy(new Object[]{adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                                                    // Recommended row looks up the item at the raw
                                                    // position, then opens its preview and reports a
                                                    // click if a promotion exists for its hbTemplateId.
                                                    GiftHbTemplateViewInfo item = (GiftHbTemplateViewInfo) recommendAdapter.getItem(position);
                                                    jumpToTemplatePreview(item);
                                                    // No feedback is sent before the promotion map has
                                                    // arrived or for a null item; the preview call
                                                    // itself ignores null.
                                                    if (!(item == null || promotionInfos == null)) {
                                                        SpaceIcon spaceIcon = promotionInfos.get(item.hbTemplateId);
                                                        if (spaceIcon != null) {
                                                            PromotionUtils.feedBackPromoIcon2(spaceIcon.spaceInfo.objectId, AdvertisementService.Behavior.CLICK);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    headerView = headerLayout;
                                } else {
                                    headerView = (View) headerProxyResult.result;
                                }
                                // Header goes in before setAdapter below, as it must be in place
                                // when the grid gets its adapter.
                                detailAdapter.addHeaderView2(headerView);
                            }
                            if (labelRecyclerView != null) {
                                // Label strip is handed to the adapter with a height from
                                // resources and detailContainer, where it can be docked.
                                detailAdapter.setDockableHeaderView2(labelRecyclerView, getResources().getDimensionPixelSize(ResourceIds.DimenRes.template_label_list_height), detailContainer);
                            }
                            detailGridView.setAdapter(detailAdapter);
                            // Grid clicks are debounced: after one accepted tap, further taps are
                            // ignored for 500 ms.
                            detailGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (!PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                                        // the grid position counts the header rows, so skip them
                                        int itemIndex = position - (detailGridView.getNumColumns() * detailGridView.getHeaderViewCount());
                                        if (itemClickEnabled) {
                                            itemClickEnabled = false;
                                            // Flag comes back through the grid's own queue after
                                            // 500 ms.
                                            detailGridView.postDelayed(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public final void run() {
                                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                        itemClickEnabled = true;
                                                    }
                                                }
                                            }, 500);
                                            GiftHbTemplateViewInfo item = (GiftHbTemplateViewInfo) detailAdapter.getItem(itemIndex);
                                            jumpToTemplatePreview(item);
                                            // Promotion feedback mirrors the recommended row: only
                                            // when both the item and the promotion map exist and
                                            // the map holds the item's hbTemplateId.
                                            if (!(item == null || promotionInfos == null)) {
                                                SpaceIcon spaceIcon = promotionInfos.get(item.hbTemplateId);
                                                if (spaceIcon != null) {
                                                    PromotionUtils.feedBackPromoIcon2(spaceIcon.spaceInfo.objectId, AdvertisementService.Behavior.CLICK);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            // Promotion query starts once, together with the first adapters, as
                            // its own redirectable initPromotionInfos step.
                            if (!PatchProxy.proxy(new Object[0], TemplateListActivity.this, changeQuickRedirect9, false, "initPromotionInfos()", new Class[0], Void.TYPE).isSupported) {
                                PromotionUtils.getTemplatePromotionInfos2(new PromotionUtils.QueryTemplatePromoListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public final void onResult(final Map<String, SpaceIcon> queryResult) {
                                        if (!PatchProxy.proxy(new Object[]{queryResult}, this, changeQuickRedirect, false, "queryCompletion(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
                                            // Result may arrive off the UI thread, so the map and
                                            // the adapter refresh are moved onto it.
                                            runOnUiThread(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public final void run() {
                                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                        // Stored for the click handlers, which map a
                                                        // template's hbTemplateId to its promotion entry.
                                                        promotionInfos = queryResult;
                                                        // Either adapter may be missing: the recommended one
                                                        // exists only when a header was built here.
                                                        if (recommendAdapter != null) {
                                                            recommendAdapter.adEntries = promotionInfos;
                                                            recommendAdapter.notifyDataSetChanged();
                                                        }
                                                        if (detailAdapter != null) {
                                                            detailAdapter.adEntries = promotionInfos;
                                                            detailAdapter.notifyDataSetChanged();
                                                        }
                                                    }

                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                        // pageSize is passed as the first argument, which initLoadMore takes in
                        // its index parameter to build RpcViewController.
                        initLoadMore(pageSize, hasMoreData);
                    }
                }
            });
        }
    }

    /**
     * Builds the recommended-row adapter from a padding dimension and the screen width in pixels,
     * unless the proxy returns an adapter.
     */
    private RecommendTemplateAdapter buildRecommendAdapter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect9, false, "buildRecommendAdapter()", new Class[0], RecommendTemplateAdapter.class);
        if (proxyResult.isSupported) {
            return (RecommendTemplateAdapter) proxyResult.result;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new RecommendTemplateAdapter(this,
                getResources().getDimensionPixelSize(ResourceIds.DimenRes.universal_horizontal_lv_padding), metrics.widthPixels);
    }

    /**
     * Page results go to pagingState on the UI thread; the detail error is hidden first.
     */
    @Override
    public final void loadPageSuccess(final boolean hasMoreData, final List<GiftHbTemplateViewInfo> hbTemplateList, final int index) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(hasMoreData ? (byte) 1 : (byte) 0), hbTemplateList, Integer.valueOf(index)}, this, changeQuickRedirect9, false, "loadPageSuccess(boolean,java.util.List,int)", new Class[]{Boolean.TYPE, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        hideLabelPageLoadError();
                        // hasMoreData is updated before handleRpcSuccessView2 so the controller
                        // sees the new flag while it handles the page.
                        pagingState.hasMoreData = hasMoreData;
                        pagingState.handleRpcSuccessView2(hbTemplateList, index);
                    }
                }
            });
        }
    }

    /**
     * Posts its own runnable, so when called from another runnable it runs after that one ends.
     */
    private void hideLabelPageLoadError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect9, false, "hideLabelPageLoadError()", new Class[0], Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Same guards as hideInitError apart from the fragment manager check: a
                        // fragment must exist, the container must be present and the activity not
                        // finishing.
                        if (detailFragment != null && findViewById(ResourceIds.IdRes2.fragment_content) != null && !isFinishing()) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.hide(detailFragment);
                            // commitAllowingStateLoss avoids an exception when the activity state
                            // was already saved.
                            transaction.commitAllowingStateLoss();
                            detailFragment = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs its setup only once: after pagingState exists, including after pagingState.reset(),
     * later calls do nothing.
     */
    private void initLoadMore(final int index, boolean hasMoreData) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(index), Byte.valueOf(hasMoreData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect9, false, "initLoadMore(int,boolean)", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && pagingState == null) {
            pagingState = new RpcViewController(index);
            // Controller and adapter share the detail grid's adapter, so paging results reach the
            // grid.
            pagingState.adapter = detailAdapter;
            // Initial flag both sets pagingState.hasMoreData and picks the adapter mode: load-more
            // enabled, or marked as fully loaded.
            if (hasMoreData) {
                pagingState.hasMoreData = true;
                detailAdapter.enableLoadMore2();
            } else {
                pagingState.hasMoreData = false;
                detailAdapter.hasLoadedAll2();
            }

            // Listener reads pagingState when it fires, so the controller reset on a label change
            // still drives later loads.
            detailAdapter.autoLoadListener = new DefaultLoadMoreAdapter.AutoLoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onAutoLoad() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onScrollMore()", new Class[0], Void.TYPE).isSupported) {
                        // Presenter is asked for the next page with pagingState.remainingCount.
                        labelStore.loadPage(pagingState.remainingCount);
                    }
                }
            };
        }
    }

    /**
     * Null templates are ignored, so no log and no navigation happen for them.
     */
    public final void jumpToTemplatePreview(GiftHbTemplateViewInfo templete) {
        if (!PatchProxy.proxy(new Object[]{templete}, this, changeQuickRedirect9, false, "jumpToTemplatePreview(com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo)", new Class[]{GiftHbTemplateViewInfo.class}, Void.TYPE).isSupported) {
            if (templete != null) {
                RedEnvelopeLogger.logClicked("", "a76.b3751.c16903.d30171");
                // Preview gets this activity's launch extras plus the chosen template under the
                // "template" key.
                Bundle bundle = getIntent().getExtras();
                bundle.putSerializable("template", templete);
                // Request code 0 ties the result back to the check in onActivityResult.
                ActivityNavigator.startActivityForResult(TemplatePreviewActivity.class, 0, bundle);
            }
        }
    }

    /**
     * 标签点击监听器
     */
    interface LabelClickListener {
        /**
         * 标签点击事件
         *
         * @param tag - 标签信息
         */
        void onLabelClicked(GiftTagViewInfo tag);
    }

    /**
     * 顶部标签适配器
     */
    final class LabelAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Adapter's own list, filled from the constructor or setmDatas and never the caller's list
         * object.
         */
        List<GiftTagViewInfo> labels;
        private Context context;
        private LabelClickListener listener;

        /**
         * Labels are copied into a new ArrayList; a null list fails at addAll.
         */
        public LabelAdapter(Context context, List<GiftTagViewInfo> labels, LabelClickListener listener) {
            this.context = context;
            this.listener = listener;
            this.labels = new ArrayList<>();
            this.labels.addAll(labels);
        }

        /**
         * Clears and refills in place, so the list object never changes; callers must notify the
         * adapter afterwards.
         */
        public void setmDatas(List<GiftTagViewInfo> mDatas) {
            if (!PatchProxy.proxy(new Object[]{mDatas}, this, changeQuickRedirect, false, "setmDatas(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
                this.labels.clear();
                this.labels.addAll(mDatas);
            }
        }

        @Override
        public final int getItemCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemCount()", new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            return labels.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "onBindViewHolder(android.support.v7.widget.RecyclerView$ViewHolder,int)", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                // Holder keeps the bound tag so its click listener reports the label shown at
                // click time, not the one at creation.
                GiftTagViewInfo label = labels.get(position);
                ((LabelViewHolder) holder).tagInfo = label;
                ((LabelViewHolder) holder).labelText.setText(label.tagName);
                // Chip counts as selected only when the presenter's selected label has the same
                // tagId; with no selection every chip gets the unselected background and color.
                if (labelStore.getSelectedLabel() == null || !TextUtils.equals(labelStore.getSelectedLabel().tagId, label.tagId)) {
                    ((LabelViewHolder) holder).labelText.setBackground(getResources().getDrawable(ResourceIds.DrawableRes2.bg_label_item_unselected));
                    ((LabelViewHolder) holder).labelText.setTextColor(getResources().getColor(ResourceIds.ColorRes2.template_list_label_unselected));
                } else {
                    ((LabelViewHolder) holder).labelText.setBackground(getResources().getDrawable(ResourceIds.DrawableRes2.bg_label_item_selected));
                    ((LabelViewHolder) holder).labelText.setTextColor(getResources().getColor(ResourceIds.ColorRes2.template_list_label_selected));
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "onCreateViewHolder(android.view.ViewGroup,int)", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (proxy.isSupported) {
                return (RecyclerView.ViewHolder) proxy.result;
            }
            // Inflated against the parent without attaching, as RecyclerView adds the view itself.
            View rootView = LayoutInflater.from(context).inflate(labelItemLayoutId, parent, false);
            final LabelViewHolder labelViewHolder = new LabelViewHolder(rootView);
            // Holder stored as the view tag so the shared click listener can find it from the
            // clicked view.
            rootView.setTag(labelViewHolder);
            labelViewHolder.labelText = (APTextView) rootView.findViewById(ResourceIds.IdRes2.tv_label);
            rootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        LabelViewHolder holder = (LabelViewHolder) v.getTag();
                        // Passes the holder's current tagInfo, which onBindViewHolder updates on
                        // each rebind.
                        listener.onLabelClicked(holder.tagInfo);
                    }
                }
            });
            return labelViewHolder;
        }

        /**
         * Fields are filled by the adapter: labelText in onCreateViewHolder, tagInfo in
         * onBindViewHolder.
         */
        public final class LabelViewHolder extends RecyclerView.ViewHolder {

            public GiftTagViewInfo tagInfo;
            public APTextView labelText;

            public LabelViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
