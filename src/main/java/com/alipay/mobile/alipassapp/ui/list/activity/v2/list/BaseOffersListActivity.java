/*
 * Runs a paged, grouped list of passes loaded by a group-list RPC; subclasses supply the group
 * type, the time status and how each item view is created and bound. Start-up reads intent extras
 * and builds a cache key. The current-time list then renders any disk-cached result before
 * locating the device, while other lists locate straight away, and both paths end in startRpc with
 * the location or with nulls. Each response passes through doRenderActivity, which appends items
 * to the shared mData list, advances the page counter, caches the first current page and rebuilds
 * the adapter, or shows an empty view with guide entries. The adapter delegate reads mData
 * directly and draws group headers, fold controls for the share group and a footer of server
 * actions; deleting rows or scrolling to the end asks for more pages.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ActionItem;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CommonTipInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassListResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.cache.CacheKeys;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.util.FlowTipHelper;
import com.alipay.mobile.alipassapp.ui.common.LocationCallback2;
import com.alipay.mobile.alipassapp.ui.common.LocationHelper;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.list.KbRecyclerView;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.PassListAdapter;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.RPCModel.GroupPassListRpcModel;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.OffersListEmptyDataView;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.EmptyDataClickListener;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 卡包相关列表的基础页面
 *
 */
public abstract class BaseOffersListActivity extends O2oBaseActivity implements KbRecyclerView.OnMoreListener {

    /**
     * Intent extra read by parseTitle for the first title bar text; a loaded result's pageTitle
     * replaces it later.
     */
    public static final String EXTRA_KEY_TITLE = "EXTRA_KEY_TITLE";
    public static final String EXTRA_KEY_GROUP_TYPE = "EXTRA_KEY_GROUP_TYPE";

    /**
     * Value of the "past" key in the extra JSON that keeps the expired-entry button; any other
     * value hides it.
     */
    private static final int SHOW_EXPIRED_ENTRY = 1;

    /**
     * 标识当前页面是否处于激活状态
     */
    protected boolean isResumed;
    /**
     * 是否隐藏过期入口
     */
    protected boolean mDisableExpiredEntry;

    @SuppressWarnings("FieldCanBeLocal")
    private ViewStub noDataViewStub;
    /**
     * Backing list that the adapter delegate reads by position. Network pages are appended to it,
     * the first current-list page replaces it, and deletions remove from it; each change is
     * followed by notifyDataChanged.
     */
    protected List<PassListInfoDTO> mData = new LinkedList<PassListInfoDTO>();
    /**
     * Footer link, filled from the result's bottomActionItem2 and drawn only once hasMore is
     * false.
     */
    ActionItem mBottomActionItem;
    /**
     * Footer get-card entry, filled from the result's bottomActionItem.
     */
    ActionItem mGetCardAction;
    /**
     * Set from network results only, so a cached render leaves it as it was; it gates load-more
     * and the footer.
     */
    protected boolean hasMore = false;
    private LinearLayoutManager mLinearLayoutManager;
    protected PassListAdapter mSectionAdapter;
    /**
     * Number of network pages that returned items. The next request asks for page mCurrentPage +
     * 1, and the count stays 0 after a cached render so the first network page can replace the
     * cached rows.
     */
    private int mCurrentPage;
    /**
     * Location strings sent with each request; they are null when location was unavailable.
     */
    private String mLatitude;
    private String mLongitude;
    private String mCityCode;
    /**
     * Disk cache key from buildCacheKey, fixed in onCreate before any cache read or write.
     */
    private String mCacheKey;
    private String mPartnerId;
    private String mExtraParam;
    /**
     * Filled with the group type, the partner id (empty if absent) and the extra param's hashCode
     * (0 if absent), e.g. group G with partner P1 and no extra gives "LT:G|PID:P1|EHC:0".
     */
    private static final String CACHE_KEY_PATTERN = "LT:%s|PID:%s|EHC:%s";
    private static final String KEY_EXPIRED_ENTRY = "past";
    protected LayoutInflater mInflater;
    @SuppressWarnings("deprecation")
    protected APTitleBar mTitleBar;
    /**
     * Set once a load-more starts, so that RPC outcomes are reported back to the recycler view's
     * load-more footer.
     */
    private boolean isUpdateByPullUp;
    protected ViewGroup mContentRoot;
    private OffersListEmptyDataView noDataView;
    protected KbRecyclerView mRecyclerView;
    
    private AppLogger mLogger = AppLogger.getLogger(BaseOffersListActivity.class);
    /**
     * Used only to log the outgoing request; the format arguments in startRpc follow the same
     * field order.
     */
    static final String REQ_PATTERN = "GroupType=%s,timeStatus=%s,pageSize=%d,lat=%s,lon=%s,adCode=%s,pageNum=%d,partnerId=%s";
    static final String LBS_LOG_SOURCE = "LBS_BaseOffersListActivity";
    /**
     * Intent extra key for the extInfo string, which is sent with requests and parsed for the
     * expired-entry flag.
     */
    private static final String EXTRA_PARAM = "e";

    /**
     * 是否为当前列表
     */
    public boolean isCurrentList() {
        // Time status is compared case-insensitively; the current list is the only one that reads
        // and writes the disk cache.
        return StringUtils.equalsIgnoreCase(getTimeStatus(), "CURRENT");
    }

    public boolean isHistoryList() {
        return StringUtils.equalsIgnoreCase(getTimeStatus(), "PAST");
    }

    public boolean isPresentableList() {
        return StringUtils.equalsIgnoreCase(getTimeStatus(), "PRESENTABLE");
    }

    protected abstract String getGroupType();

    protected abstract String getTimeStatus();

    /**
     * Subclass hook that acts as the adapter's item view holder factory; onBindContent below fills
     * each holder from one PassListInfoDTO.
     */
    abstract RecyclerView.ViewHolder onCreateContent(ViewGroup parent);

    abstract void onBindContent(RecyclerView.ViewHolder holder, final PassListInfoDTO data, int pos);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mLogger.debug("onCreate:###");
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_v2_base_list);
        mContentRoot = (ViewGroup) findViewById(R.id.ll_content_root);
        noDataViewStub = (ViewStub) findViewById(R.id.empty_view_stub);
        mTitleBar = (APTitleBar) findViewById(R.id.title_bar);
        // The title comes from the intent until a result supplies pageTitle.
        mTitleBar.setTitleText(parseTitle());
        mRecyclerView = (KbRecyclerView) findViewById(R.id.rv_item_list);
        // Must run before setupRecyclerView and checkCache. It sets mPartnerId, mExtraParam and
        // mCacheKey and calls the abstract getGroupType, so subclasses must answer it this early.
        parseParam();

        setupRecyclerView();
        // The current list shows cached data first, and checkCache calls locate once the read
        // returns; other lists go straight to location and the network.
        if (isCurrentList()) {
            this.checkCache();
        } else {
            this.locate();
        }
    }

    @Override
    public HashMap<String, String> getExtParam() {
        // Returns null when no extra param came in; otherwise the map holds one entry, "extInfo",
        // with the raw string.
        HashMap<String, String> extParam = null;
        if (!TextUtils.isEmpty(mExtraParam)) {
            extParam = new HashMap<String, String>();
            extParam.put("extInfo", mExtraParam);
        }
        return extParam;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isResumed = true;
        //隐藏过期入口
        if (mDisableExpiredEntry) {
            mTitleBar.getGenericButton().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
    }


    /**
     * 图片方式呈现空列表
     */
    protected void showNoDataView(List<CommonTipInfo> tipInfoList, CommonTipInfo commonTipInfo) {
        // The stub is inflated on first use only; later calls just make the existing view visible
        // again.
        if (this.noDataView == null) {
            this.noDataView = (OffersListEmptyDataView) noDataViewStub.inflate().findViewById(R.id.cv_empty_content);
        } else {
            this.noDataView.setVisibility(View.VISIBLE);
        }
        OffersListEmptyDataView noDataView = this.noDataView;
        if (commonTipInfo != null) {
            AlipassHelper.loadImage(noDataView.emptyLogo, commonTipInfo.logo, AlipassHelper.DEFAULT_IMAGE_OPTIONS);
            noDataView.emptyTitle.setText(StringUtils.trim(commonTipInfo.title));
        } else {
            noDataView.emptyLogo.setVisibility(View.GONE);
            noDataView.emptyTitle.setVisibility(View.GONE);
        }
        if (tipInfoList != null && !tipInfoList.isEmpty()) {
            noDataView.entryContainer.setVisibility(View.VISIBLE);
            // Old entries are cleared so that repeated calls do not stack entries.
            noDataView.entryContainer.removeAllViews();
            int index = 0;
            for (CommonTipInfo entryInfo : tipInfoList) {
                ViewGroup entryView = (ViewGroup) noDataView.inflater.inflate(R.layout.view_item_offers_list_support_entry, null);
                ImageView entryLogo = (ImageView) entryView.findViewById(R.id.iv_entry_logo);
                TextView entryTitle = (TextView) entryView.findViewById(R.id.tv_entry_title);
                AlipassHelper.loadImage(entryLogo, entryInfo.logo, AlipassHelper.DEFAULT_IMAGE_OPTIONS);
                entryTitle.setText(StringUtils.trim(entryInfo.title));
                // Entries without a jump URL are still shown but get no click listener and no
                // exposure log.
                if (!StringUtils.isEmpty(entryInfo.jumpUrl)) {
                    String listType = OffersListEmptyDataView.getListType(entryView);
                    // Default exposure pattern; the "card" and "ticket" list types pick their own.
                    // The position is 1-based, e.g. the third entry is formatted with 3.
                    String spmPattern = "a144.b1451.c4921.%d";
                    if (StringUtils.equals("card", listType)) {
                        spmPattern = "a144.b1450.c4920.%d";
                    } else if ("ticket".equalsIgnoreCase(listType)) {
                        spmPattern = "a144.b1452.c13150.%d";
                    }
                    String spmId = ListSpmTracker.formatSpm(spmPattern, index + 1);
                    SpmMonitorWrap.behaviorExpose(entryView.getContext(), spmId, null);
                    entryView.setOnClickListener(new EmptyDataClickListener(noDataView, entryInfo, index, listType));
                } else {
                    noDataView.logger.info(entryInfo.title + ": item jump url is Empty.");
                }
                noDataView.entryContainer.addView(entryView);
                // Read after addView because inflating with a null parent leaves no layout params;
                // addView supplies the container's defaults, which then get the top margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) entryView.getLayoutParams();
                layoutParams.topMargin = (int) noDataView.getResources().getDimension(R.dimen.di_30_px);
                entryView.setLayoutParams(layoutParams);
                index++;
            }
        } else {
            noDataView.entryContainer.setVisibility(View.GONE);
        }
        // The list stays hidden while the empty view shows; doRenderActivity turns it back on when
        // a result has no emptyTip.
        mRecyclerView.setVisibility(View.GONE);
    }

    //发起网络请求
    protected void startRpc(boolean showTitleBarLoading) {
        this.mLogger.info("startRpc:###");

        // Page size is fixed at 20, and the location fields may be null when locating failed.
        GroupPassListReq request = new GroupPassListReq();
        request.groupType = getGroupType();
        request.timeStatus = getTimeStatus();
        request.pageSize = 20;
        request.longitude = mLongitude;
        request.latitude = mLatitude;
        request.cityAdCode = mCityCode;
        request.pageNum = mCurrentPage + 1;//页码从1开始
        request.partnerId = mPartnerId;
        request.extInfo = mExtraParam;

        this.mLogger.info("Req:" +
                String.format(REQ_PATTERN, request.groupType, request.timeStatus, request.pageSize, request.latitude,
                        request.longitude, request.cityAdCode, request.pageNum, request.partnerId));

        // Location-triggered loads show a title bar spinner; load-more, deletion and empty-list
        // reloads pass false and run silently.
        LoadingMode loadingMode = showTitleBarLoading ? LoadingMode.TITLEBAR_LOADING : LoadingMode.SILENT;
        // 当没有数据时显示flow_tip，当存在有效数据时，不显示flow_tip
        GroupPassListRpcModel rpcModel = new GroupPassListRpcModel(request, loadingMode, !(mData.size() > 0));
        RpcExecutor executor = new RpcExecutor(rpcModel, BaseOffersListActivity.this);
        // On failure the load-more finish is reported before any tip is shown; a gateway exception
        // only reports finish, with no tip or toast.
        executor.setListener(new RpcResultHandler() {
            @Override
            public void onSuccessResult(Object obj) {
                BaseOffersListActivity.this.mLogger.info("onBizSuccess:###");
                // A success object of another type is ignored, but the load-more footer is still
                // told the load succeeded.
                if (obj instanceof GroupPassListResult) {
                    doRenderActivity((GroupPassListResult) obj, false);
                }
                pendingToNotifyLoadFinish(true);
            }

            @Override
            public void onFailedDetail(RpcExecutor executor, String resultCode, String resultStatus) {
                BaseOffersListActivity.this.mLogger.info("onBizFailed:###");
                pendingToNotifyLoadFinish(false);
                notifyBizFailed(executor, resultCode);
            }

            @Override
            public void onGwException(RpcExecutor executor, int errorCode, String errorMessage) {
                BaseOffersListActivity.this.mLogger.info("onGwException:###");
                pendingToNotifyLoadFinish(false);
            }
        });
        executor.run();
    }

    private void notifyBizFailed(RpcExecutor executor, String resultCode) {
        this.mLogger.info("notifyBizFailed:###");
        // For result code 1513 only a log line is written, and the list and screen stay as they
        // are.
        if ("1513".equals(resultCode)) {
            this.mLogger.info("Data no change, ignore.");
        } else {
            // The tip text comes from the response's resultView; a missing or non-matching
            // response shows nothing.
            Object resObj = executor.getResponse();
            if (resObj instanceof GroupPassListResult) {
                GroupPassListResult res = (GroupPassListResult) resObj;
                String resultView = res.resultView;
                //列表为空，显示flow_tip
                if (mData.isEmpty()) {
                    this.mLogger.info("Show warn flow tip view.");
                    FlowTipHelper.showWarnFlowTip(executor, resultView);
                } else { //列表有数据，toast下result view
                    if (!TextUtils.isEmpty(resultView)) {
                        this.mLogger.info("Toast result view.");
                        toast(resultView, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Shared by cached and network results. With isRenderCache set, hasMore, the page counter and
     * the cache write are left untouched, so a cached page serves only as a preview.
     */
    private void doRenderActivity(final GroupPassListResult result, boolean isRenderCache) {
        mTitleBar.setTitleText(result.pageTitle);
        if (!isRenderCache)
            this.hasMore = result.hasMore;
        // Selection is reset while no network page has been counted, that is, before the first
        // page's items are added.
        if (mCurrentPage == 0)
            mSectionAdapter.delegate.clearSelection();
        // An empty page still rebuilds the adapter, so the footer can bind again with the new
        // hasMore.
        if (result.passList != null && !result.passList.isEmpty())
            renderItems(result, isRenderCache);
        else
            notifyDataChanged();
        this.mLogger.info("onBizSuccess:### hasMore = " + this.hasMore);
        //是否有数据展示判断
        if (result.emptyTip != null) {
            this.mLogger.info("No data, show empty tip.");
            showNoDataView(result.guidItems, result.emptyTip);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (noDataView != null) noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Never returns null: a missing intent or a missing extra yields an empty string.
     */
    private String parseTitle() {
        Intent launchIntent = getIntent();
        String title = "";
        if (launchIntent != null) {
            title = launchIntent.getStringExtra(EXTRA_KEY_TITLE);
            if (title == null) {
                title = "";
            }
        }
        return title;
    }

    /**
     * The adapter is built before setAdapter so that setAdapter gets a non-null adapter, and this
     * activity serves as the load-more listener.
     */
    private void setupRecyclerView() {
        initAdapter();
        mLinearLayoutManager = new LinearLayoutManager(this);
        //流式行为
        mRecyclerView.setOnMoreListener(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mSectionAdapter);
    }

    private void initAdapter() {
        // The delegate reads mData live, so every change to mData must be followed by
        // notifyDataChanged to rebuild the groups.
        PassListAdapter.GroupedPassAdapter adapterDelegate = new PassListAdapter.GroupedPassAdapter() {
            @Override
            public Object getItem(int position) {
                return mData.get(position);
            }

            @Override
            public int getDataCount() {
                return mData.size();
            }

            @Override
            public boolean hasHeader() {
                return true;
            }

            @Override
            public boolean hasFooter() {
                return true;
            }

            @Override
            public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
                return new SectionHeaderHolder(mInflater.inflate(R.layout.view_v2_section_header, parent, false));
            }

            @Override
            public void bindHeaderViewHolder(final RecyclerView.ViewHolder holder, Object model) {
                final PassListInfoDTO headerModel = (PassListInfoDTO) model;
                final SectionHeaderHolder sectionHeaderHolder = ((SectionHeaderHolder) holder);
                // Items with an empty belongSetTitle get a hidden header; only the "share" group
                // shows fold controls and is clickable.
                boolean showHeader = !TextUtils.isEmpty(headerModel.belongSetTitle);
                final boolean isShareGroup = StringUtils.equals("share", headerModel.belongSet);
                sectionHeaderHolder.sectionName.setText(headerModel.belongSetTitle);
                sectionHeaderHolder.headerContent.setVisibility(showHeader ? View.VISIBLE : View.GONE);
                if (showHeader) {
                    // isGroupSelected is passed as the folded flag, so a selected group shows the
                    // folded arrow and label.
                    sectionHeaderHolder.bindFoldState(countGroupChildren(headerModel.belongSet),
                            isGroupSelected(headerModel.belongSet), isShareGroup);
                    // Cleared first because holders are recycled and may still carry the listener
                    // of a share header.
                    sectionHeaderHolder.rootView.setOnClickListener(null);
                    if (isShareGroup) {
                        sectionHeaderHolder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Toggles the group in the adapter, then rebinds this header at
                                // once with the new count and state.
                                toggleGroup(mRecyclerView.getAdapter(), headerModel.belongSet);
                                sectionHeaderHolder.bindFoldState(countGroupChildren(headerModel.belongSet),
                                        isGroupSelected(headerModel.belongSet), isShareGroup);
                            }
                        });
                    }
                }
            }

            @Override
            public String getGroupKey(int pos) {
                return mData.get(pos).belongSet;
            }

            @Override
            public boolean isItemSelectable(String groupKey) {
                // Only items in the "share" group can be selected, which ties selection to the
                // same group key as folding.
                return StringUtils.equals("share", groupKey);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
                return onCreateContent(parent);
            }

            @Override
            public void bindItemViewHolder(RecyclerView.ViewHolder holder, Object model, int pos) {
                PassListInfoDTO listInfoModel = ((PassListInfoDTO) model);
                onBindContent(holder, listInfoModel, pos);
            }

            @Override
            public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
                return new OffersFooterHolder(mInflater.inflate(R.layout.view_v2_offers_list_footer, parent, false));
            }

            @Override
            public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
                // The footer is filled only on the last page; while hasMore is true the holder is
                // left untouched.
                if (holder instanceof OffersFooterHolder && !hasMore) {
                    if (mBottomActionItem != null || mGetCardAction != null) {//如果服务端两个控制字段都为空时，不显示底部文字区域。
                        OffersFooterHolder bottomActionHolder = (OffersFooterHolder) holder;
                        //有领卡入口则显示，否则不显示。
                        if (mGetCardAction != null) {
                            // A plus icon, sized from a dimension resource, is drawn to the left
                            // of the get-card text.
                            bottomActionHolder.getCardFooter.setVisibility(View.VISIBLE);
                            bottomActionHolder.getCardText.setText(mGetCardAction.actionText);
                            int iconWidth = getResources().getDimensionPixelSize(R.dimen.bottom_action_icon_height);
                            AUIconDrawable addDrawable = new AUIconDrawable(BaseOffersListActivity.this,
                                    new IconPaintBuilder(getResources().getColor(R.color.alipay_blue),
                                            iconWidth, com.alipay.mobile.antui.R.string.iconfont_add));
                            bottomActionHolder.getCardText.setCompoundDrawablesWithIntrinsicBounds(addDrawable, null, null, null);
                            bottomActionHolder.getCardFooter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Fast repeated taps are dropped, so the URL opens and the
                                    // click is logged once.
                                    if (!CommonUtils.isFastClick()) {
                                        AlipayUtils.executeUrl(mGetCardAction.actionUrl);
                                        ListSpmTracker.trackPageClick(BaseOffersListActivity.this, getPageSpmId());
                                    }
                                }
                            });
                        } else {
                            bottomActionHolder.getCardFooter.setVisibility(View.GONE);
                        }
                        if (mBottomActionItem != null) {
                            bottomActionHolder.bottomActionContainer.setVisibility(View.VISIBLE);
                            bottomActionHolder.bottomActionText.setText(mBottomActionItem.actionText);
                            // The arrow icon uses the same blue as the get-card plus icon.
                            int iconWidth = getResources().getDimensionPixelSize(R.dimen.footer_action_arrow);
                            AUIconDrawable arrowDrawable = new AUIconDrawable(BaseOffersListActivity.this,
                                    new IconPaintBuilder(getResources().getColor(R.color.alipay_blue),
                                            iconWidth, com.alipay.mobile.antui.R.string.iconfont_right_arrow));
                            bottomActionHolder.bottomActionIcon.setImageDrawable(arrowDrawable);
                            bottomActionHolder.bottomActionContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!CommonUtils.isFastClick()) {
                                        AlipayUtils.executeUrl(mBottomActionItem.actionUrl);
                                        ListSpmTracker.trackPageClick(BaseOffersListActivity.this, getPageSpmId());
                                    }
                                }
                            });
                        } else {
                            bottomActionHolder.bottomActionContainer.setVisibility(View.GONE);
                        }
                        // Footer exposure is logged on each bind that reaches this point, tagged
                        // with this page's spm id.
                        String pageSpmId = BaseOffersListActivity.this.getPageSpmId();
                        Map<String, String> spmParams = new HashMap<String, String>();
                        spmParams.put("pageSpm", pageSpmId);
                        SpmMonitorWrap.behaviorExpose(BaseOffersListActivity.this, "a144.b1450.c13673", spmParams);
                    }
                }
            }
        };

        mSectionAdapter = new PassListAdapter(adapterDelegate);

    }

    /**
     * Static, since it only looks up views in the footer layout.
     */
    public static final class OffersFooterHolder extends RecyclerView.ViewHolder {
        public ViewGroup bottomActionParent;
        public ViewGroup getCardFooter;
        public ViewGroup bottomActionContainer;
        public TextView getCardText;
        public TextView bottomActionText;
        public ImageView bottomActionIcon;

        public OffersFooterHolder(View itemView) {
            super(itemView);
            bottomActionParent = (ViewGroup) itemView.findViewById(R.id.tv_bottom_action_parent);
            getCardFooter = (ViewGroup) itemView.findViewById(R.id.vg_get_card_footer);

            bottomActionContainer = (ViewGroup) itemView.findViewById(R.id.vg_bottom_action);
            getCardText = (TextView) itemView.findViewById(R.id.tv_get_card);
            bottomActionText = (TextView) itemView.findViewById(R.id.tv_bottom_action);
            bottomActionIcon = (ImageView) itemView.findViewById(R.id.iv_bottom_action);
        }
    }

    /**
     * An inner class because its constructor draws the arrow with the activity's resources.
     */
    public final class SectionHeaderHolder extends RecyclerView.ViewHolder {
        public ViewGroup headerContent;
        public TextView sectionName;
        public TextView totalCount;
        public ImageView arrowImage;
        public View foldGroup;
        public View rootView;

        public SectionHeaderHolder(View itemView) {
            super(itemView);
            headerContent = (ViewGroup) itemView.findViewById(R.id.header_content);
            sectionName = (TextView) itemView.findViewById(R.id.tv_section_name);
            totalCount = (TextView) itemView.findViewById(R.id.total_count);
            arrowImage = (ImageView) itemView.findViewById(R.id.arrow_image);
            foldGroup = itemView.findViewById(R.id.fold_group);
            rootView = itemView;
            // The arrow icon points right; bindFoldState rotates it to show the fold state.
            AUIconDrawable arrowDrawable = new AUIconDrawable(BaseOffersListActivity.this,
                    new IconPaintBuilder(BaseOffersListActivity.this.getResources().getColor(R.color.text_gray),
                            BaseOffersListActivity.this.getResources().getDimensionPixelSize(R.dimen.fold_arrow_icon),
                            com.alipay.mobile.antui.R.string.iconfont_right_arrow));
            Paint paint = sectionName.getPaint();
            if (paint != null) {
                paint.setFakeBoldText(true);
            }
            arrowImage.setImageDrawable(arrowDrawable);
        }

        //可折叠分组显示展开/收起状态及数量
        public final void bindFoldState(int count, boolean folded, boolean foldable) {
            // Non-foldable groups hide the whole fold control.
            if (foldable) {
                // The label is one of two fixed strings chosen by folded, followed by the count;
                // e.g. count 4 gives that string plus "(4)". The arrow turns 90 degrees when
                // folded and -90 otherwise.
                String text = (folded ? "\u5c55\u5f00" : "\u6536\u8d77") + String.format("(%d)", Integer.valueOf(count));
                totalCount.setText(text);
                arrowImage.setRotation(folded ? 90.0F : -90.0F);
                foldGroup.setVisibility(View.VISIBLE);
            } else {
                foldGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares the layout's last visible position with the layout's last position. This is true only
     * when hasMore is set.
     */
    protected boolean checkNeed2PageRequest() {
        // Used after a deletion; true when more pages exist and the layout's last row is on
        // screen.
        return hasMore &&
                mLinearLayoutManager.findLastVisibleItemPosition() == mLinearLayoutManager.getItemCount() - 1;
    }

    protected void notifyDataChanged() {
        // The delegate is rebuilt first so that its grouping matches mData before the view
        // redraws.
        mSectionAdapter.delegate.rebuild();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }


    //删除单个卡片
    protected void doDeleteItem(String passId) {
        this.mLogger.info("doDeleteItem:### passId=" + passId);
        // Only the first row with a matching passId is removed; the break also ends the loop right
        // after the removal, since iterating on after remove would throw
        // ConcurrentModificationException.
        for (PassListInfoDTO model : mData) {
            if (TextUtils.equals(model.passId, passId)) {
                mData.remove(model);
                notifyDataChanged();
                onItemDeleted();
                break;
            }
        }
    }

    private void onItemDeleted() {
        this.mLogger.info("onItemDeleted:###");
        // If the end of the list is visible and more pages exist, the next page fills the gap;
        // otherwise a list that is now empty triggers a reload.
        if (checkNeed2PageRequest()) {
            this.mLogger.info("Trigger load more..");
            startRpc(false);
        } else {
            checkNoData();
        }
    }

    private void checkNoData() {
        if (mData.size() == 0) {
            this.mLogger.info("checkNoData:### hasMoreData:" + hasMore);
            // The request uses the current page counter, so it asks for the page after the last
            // one loaded.
            startRpc(false);
        }
    }

    private void onRPCReturn(GroupPassListResult obj) {
        // bottomActionItem feeds the get-card entry and bottomActionItem2 feeds the footer link.
        mGetCardAction = obj.bottomActionItem;
        mBottomActionItem = obj.bottomActionItem2;
        // The first network page of the current list replaces any cached rows and is written to
        // disk under mCacheKey for later reads.
        if (isCurrentList() && mCurrentPage == 0) {
            mData.clear();
            DiskCacheHelper.asyncWriteToDisk(obj, CacheKeys.getCacheKeyEntry(mCacheKey));
        }
        // Counted only when the page had items, e.g. after pages 1 and 2 arrive, the next request
        // asks for page 3.
        mCurrentPage++;
    }

    private void renderItems(GroupPassListResult result, boolean isRenderCache) {
        // Cached results skip onRPCReturn, so they neither advance the page nor clear rows.
        if (!isRenderCache)
            onRPCReturn(result);
        this.mLogger.info("Result contain pass list,currentPage = " + mCurrentPage);
        mData.addAll(result.passList);
        notifyDataChanged();
    }

    /**
     * Silent request for the next page; the flag makes RPC outcomes report to the recycler's
     * onLoadMoreFinish.
     */
    @Override
    public void onLoadMore() {
        startRpc(false);
        isUpdateByPullUp = true;
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    /**
     * Reported only after a load-more has started; initial loads leave the recycler's load-more
     * state alone.
     */
    private void pendingToNotifyLoadFinish(boolean isSucceed) {
        if (isUpdateByPullUp) {
            mRecyclerView.onLoadMoreFinish(isSucceed);
        }
    }

    /**
     * Reads the cached result asynchronously. locate runs in the callback whether or not the cache
     * had a result, so the network request always follows any cached render.
     */
    private void checkCache() {
        Class<GroupPassListResult> passListResultClass = GroupPassListResult.class;
        DiskCacheHelper.ReadJsonNotify<GroupPassListResult> readJsonNotify = new DiskCacheHelper.ReadJsonNotify<GroupPassListResult>() {
            @Override
            public void readJsonResult(GroupPassListResult result) {
                BaseOffersListActivity.this.mLogger.info("Read disk cache returned");
                if (result != null) {
                    BaseOffersListActivity.this.mLogger.info("Has cache,render it.");
                    doRenderActivity(result, true);
                } else
                    BaseOffersListActivity.this.mLogger.info("No cache.");
                locate();
            }
        };
        DiskCacheHelper.asyncReadFromDisk(passListResultClass, CacheKeys.getCacheKeyEntry(mCacheKey),
                readJsonNotify);
    }

    /**
     * Both location outcomes start a request with title-bar loading; on failure the location
     * fields are nulled so that the request carries none.
     */
    private void locate() {
        this.mLogger.info("locate:###");
        LocationHelper.getInstance().requestLocation(this, new LocationCallback2() {
            @Override
            public void onLocationReceived(LBSLocation location) {
                mLogger.info("onLocationUpdate:###");
                mLongitude = String.valueOf(location.getLongitude());
                mLatitude = String.valueOf(location.getLatitude());
                mCityCode = String.valueOf(location.getAdCode());
                mLogger.info("Update poi to:" + String.format("Lat:%s,Lon:%s,ADCode:%s", mLatitude, mLongitude, mCityCode));
                startRpc(true);
            }

            @Override
            public void onLocationUnavailable() {
                mLogger.info("onLocationFailed:###");
                mLongitude = null;
                mLatitude = null;
                mCityCode = null;
                startRpc(true);
            }
        }, "alipass");
    }


    private void parseParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // partnerId and the extra param both feed the cache key, so different values keep
            // separate caches.
            mPartnerId = intent.getStringExtra("partnerId");
            mExtraParam = intent.getStringExtra(EXTRA_PARAM);
            // Without an extra param, mDisableExpiredEntry stays false and the expired entry is
            // kept.
            if (!TextUtils.isEmpty(mExtraParam)) {
                mDisableExpiredEntry = !showExpireEntryByExtInfo(mExtraParam);
            }
        }
        mCacheKey = buildCacheKey();
        mLogger.info("CacheKey : " + mCacheKey);
    }

    private String buildCacheKey() {
        return String.format(CACHE_KEY_PATTERN, getGroupType(),
                TextUtils.isEmpty(mPartnerId) ? "" : mPartnerId,
                TextUtils.isEmpty(mExtraParam) ? 0 : mExtraParam.hashCode());
    }

    /**
     * Returns true only when the JSON has "past" equal to 1. For example, {"past":1} keeps the
     * entry, {"past":0} or no "past" key hides it, and text that fails to parse returns false.
     */
    private boolean showExpireEntryByExtInfo(String extinfo) {
        boolean showExpiredEntry = true;
        if (!TextUtils.isEmpty(extinfo)) {
            try {
                JSONObject ext = JSON.parseObject(extinfo);
                int b = ext.getIntValue(KEY_EXPIRED_ENTRY);
                if (SHOW_EXPIRED_ENTRY == b) {
                    showExpiredEntry = true;
                } else {
                    showExpiredEntry = false;
                }
            } catch (Exception e) {
                //扩展信息解析失败时不显示过期入口
                return false;
            }
        } else {
            // Empty input also hides the entry, though parseParam only calls this with non-empty
            // text.
            showExpiredEntry = false;
        }
        return showExpiredEntry;
    }
}
