/*
 * Builds an emotion keyboard: a horizontal tab bar of emotion packages and shortcut tabs sits
 * above a paged ViewPager of emotion panels, with a row of dots showing the page within the
 * current package. init inflates the layout, sizes the panel grids, loads the package and page
 * lists, builds the tab adapter and then the pager, in that order because each step reads fields
 * the earlier ones set. Tab clicks move the pager through changeSelectedState, and page swipes
 * move the tab highlight through onPageSelected and refreshByIndex. Both paths share
 * currentPosition and currentPackageId. In ALL_MODE the view also listens for package list changes
 * while attached and rebuilds the pager and tabs on the main thread.
 */
package com.alipay.mobile.emotion.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APHorizontalScrollView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.adapter.EmotionTabBarAdapter;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.model.EmoiPageModel;
import com.alipay.mobile.emotion.model.EmotionTabBarItemModel;
import com.alipay.mobile.emotion.model.PanelInfo;
import com.alipay.mobile.emotion.util.EmotionBoardHelper;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.EmotionMakerHelper;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.emotion.widget.APEmotionHorizontalScrollController;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.util.ArrayList;
import java.util.List;

public class EmotionsLayout extends APLinearLayout implements OnPageChangeListener
{
    /**
     * Pager adapter that builds one panel per entry of the outer emoiPageModelList and records the
     * page the pager treats as primary.
     */
    protected class EmotionPagerAdapter extends PagerAdapter
    {
        /** 当前View */
        private View mCurrentView;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Objects returned by instantiateItem are views; anything else is ignored here.
            if(!(object instanceof View)){
                return;
            }
            View view = (View) object;
            // A page view is detached only once the pager holds more than 30 children. Below that
            // it stays in the container, so instantiateItem can find it again by its tag without
            // rebuilding the panel.
            if (container.getChildCount() > 30)
            {
                ((ViewPager) container).removeView(view);
                try
                {
                    // Errors while clearing the cache or the children are only logged, so one
                    // failing page does not interrupt the pager's update.
                    view.destroyDrawingCache();
                    if (view instanceof ViewGroup)
                    {
                        final ViewGroup gView = (ViewGroup) view;
                        gView.removeAllViews();
                    }
                } catch (Throwable e)
                {
                    LoggerFactory.getTraceLogger().error(EmotionsLayout.class.getSimpleName(), e);
                }
            }
        }

        @Override
        public void finishUpdate(View container)
        {

        }

        @Override
        public int getCount()
        {
            // Reads the outer list directly, so whenever that list is replaced the pager needs a
            // new adapter, which is what the data listener does.
            return emoiPageModelList.size();
        }

        public View getmCurrentView()
        {
            return this.mCurrentView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // A tag such as "page#3" marks the view for position 3, so an attached view is
            // returned instead of a new panel being built.
            String tag = "page#" + position;
            View view = container.findViewWithTag(tag);
            if (view == null)
            {
                view = EmotionsLayout.this.createPagerItemView(position);
                view.setTag(tag);
                ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ViewPager) container).addView(view, 0, layoutParams);
            }

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Identity check: a page matches only the exact view object that instantiateItem
            // returned.
            return ((object instanceof View) && (view == ((View) object)));
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader)
        {

        }

        @Override
        public Parcelable saveState()
        {
            // Returning null means the pager keeps no adapter state across a save and restore.
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            super.setPrimaryItem(container, position, object);
            if(!(object instanceof View)) {
                return;
            }
            // Records the primary page so getmCurrentView returns the panel currently shown.
            this.setmCurrentView((View) object);
        }

        public void setmCurrentView(View mCurrentView)
        {
            this.mCurrentView = mCurrentView;
        }

        @Override
        public void startUpdate(View container)
        {

        }
    }

    /**
     * OnClickEmotionListener
     */
    public interface OnClickEmotionListener
    {
        /**
         * Values passed as viewType to onClick; which value a click carries is decided by the
         * panel that reports it.
         */
        public static final int  EMOTION_TYPE_BASIC  = 1;
        public static final int  EMOTION_TYPE_OP     = 2;
        public static final int  EMOTION_TYPE_EMO    = 3;
        public static final int  EMOTION_TYPE_CO     = 4;

        /**
         * on click emotion item
         * @param model
         * @param packageId
         * @param viewType        EMOTION_TYPE_BASIC;EMOTION_TYPE_OP;EMOTION_TYPE_EMO
         * @param index           The current position within this package
         * @param totalIndex      The current position within all emotions
         */
        void onClick(EmotionModelVO model,
                     String packageId,
                     int viewType,
                     int index,
                     int totalIndex);
    }

    /**
     * 表情模式：全部
     * */
    public static final int ALL_MODE = 0;

    /**
     * 表情模式：仅基础表情
     * */
    public static final int ONLY_BASIC_MODE = 1;

    /**
     * Bound to the main looper, so work posted from page-change and data-change callbacks runs on
     * the UI thread.
     */
    private final Handler                  mHandler                = new Handler(Looper.getMainLooper());

    /** 分页viewpager*/
    private EmotionViewPager              viewPager;
    /**
     * Badge on the store tab. It is looked up only when initEmotionMakerBadge shows it and stays
     * null otherwise, which the click handler checks.
     */
    private APTextView tvBadge;

    /** 分页导航的 布局 小黄点集合*/
    private APLinearLayout                  guideRoundLayout;

    private EmotionPagerAdapter mAdapter;
    /**
     * Package list and the flat list of pages across all packages. In ONLY_BASIC_MODE both hold
     * only the basic package; otherwise they come from EmotionDataManager and are replaced on each
     * data change.
     */
    private List<EmoiPackageModel>       emoiPackageModelList;
    private List<EmoiPageModel>          emoiPageModelList;

    /**当前选中的packageId*/
    private String                       currentPackageId        = "basic";

    /**基础表情在所有表情list中的位置*/
    private int                          basicEmotionPosition;
    /**当前选中的位置*/
    private int                          currentPosition;

    /**
     * Grid sizes handed to the chartlet and custom panels; initPanelInfo fills them before any
     * panel is created.
     */
    private final PanelInfo              chartletPanelInfo       = new PanelInfo();
    private final PanelInfo              customPanelInfo         = new PanelInfo();

    /**
     * bar上的每个表情tab适配器
     */
    private EmotionTabBarAdapter emotionTabAdapter;

    /**表情tab bar的滚动控制器*/
    private APEmotionHorizontalScrollController              emotionHorizontalScrollController;

    /**
     * Handed to every panel built in createPagerItemView. It is null when the one- or two-argument
     * constructor is used.
     */
    private OnClickEmotionListener mOnClickEmotionListener;

    /**表情模式全部或者仅基础表情*/
    private int mode;
    /**
     * Optional extras. When present, the search tab writes its flags into this same Bundle.
     */
    private Bundle params;

    public EmotionsLayout(Context context)
    {
        this(context, null);
    }

    public EmotionsLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, null);
    }

    public EmotionsLayout(Context context, AttributeSet set, OnClickEmotionListener onClickEmotionListener)
    {
        this(context, set, onClickEmotionListener, ALL_MODE, null);
    }

    public EmotionsLayout(Context context, AttributeSet set, OnClickEmotionListener onClickEmotionListener, int mode)
    {
        this(context, set, onClickEmotionListener, mode, null);
    }

    public EmotionsLayout(Context context, AttributeSet set,
                          OnClickEmotionListener onClickEmotionListener,
                          int mode,
                          Bundle params)
    {
        // All constructors end here. mode and params are stored before init because init branches
        // on mode and the search tab reads params.
        super(context, set);
        this.mOnClickEmotionListener = onClickEmotionListener;
        this.mode = mode;
        this.params = params;
        init(context);
    }

    /**************************************************  private start ********************************************************** */

    private void changePanelSelectedState(EmotionTabBarItemModel tabModel)
    {
        // Jumps without animation to the page stored on the tab model. If the page changes,
        // onPageSelected then refreshes the dots and the tab.
        viewPager.setCurrentItem(tabModel.pageIndex, false);
    }

    /**
     * 设置当前选中，上面的表情bar，和下面的轮播
     * @param position the item from emotionTabAdapter availabled
     */
    private void changeSelectedState(int position, String currentPackageId)
    {
        //if the position is out of the package range, show the basic package
        if(mode != ONLY_BASIC_MODE){
            // The accepted range runs from the basic tab up to count minus 2, which leaves out the
            // trailing manager tab. For example, with 6 tabs a position of 5, or any position
            // below basicEmotionPosition, falls back to the basic package.
            if (position < basicEmotionPosition || position > emotionTabAdapter.getCount() - 2)
            {
                position = basicEmotionPosition;
                currentPackageId = "basic";
            }
        }

        final EmotionTabBarItemModel tabModel = emotionTabAdapter.getItem(position);
        // Order: the tab highlight first, then the dots reset to the package's first page, then
        // the pager jump. A jump that changes the page triggers onPageSelected, which posts
        // refreshByIndex.
        changeTabSelectedState(position, currentPackageId);
        refreshGuideRoundLayout(tabModel.internalModel.emotionPageNum, 0);
        changePanelSelectedState(tabModel);
    }

    /**
     * 改变bar表情tab的选中状态
     * @param position
     * @param currentPackageId
     */
    private void changeTabSelectedState(int position, String currentPackageId)
    {
        //change old to unselected
        emotionHorizontalScrollController.getView(this.currentPosition).setBackgroundResource(R.drawable.emotion_tab_normal);
        
        // The old tab is cleared before currentPosition moves, so the highlight leaves the
        // previous tab. The controller must hold views at both positions.
        this.currentPosition = position;
        this.currentPackageId = currentPackageId;
        
        //change selected item
        emotionHorizontalScrollController.getView(this.currentPosition).setBackgroundResource(R.drawable.emotion_tab_selected);
    }

    /**
     * Tab of viewType 2: a click launches the app named by url with the given params instead of
     * selecting a package.
     */
    private EmotionTabBarItemModel createAppTabModel(int iconResourceId, String url, String id,
                                                     Bundle params, String name)
    {
        EmotionTabBarItemModel model = new EmotionTabBarItemModel();
        model.internalModel = new EmoiPackageModel();
        model.internalModel.iconResourceId = iconResourceId;
        model.internalModel.id = id;
        model.internalModel.name = name;
        model.viewType = 2;
        model.gotoUrl = url;
        model.params = params;
        return model;
    }

    /**
     * Tab of viewType 1: a click opens url through JumpUtil.startH5OrActivty, and no params are
     * attached.
     */
    private EmotionTabBarItemModel createGotoTabModel(int iconResourceId, String url, String id, String name)
    {
        EmotionTabBarItemModel model = new EmotionTabBarItemModel();
        model.internalModel = new EmoiPackageModel();
        model.internalModel.iconResourceId = iconResourceId;
        model.internalModel.id = id;
        model.internalModel.name = name;
        model.viewType = 1;
        model.gotoUrl = url;
        return model;
    }

    /**
     * One page dot, 18 by 8 dp, showing the unselected image. refreshGuideRoundLayout adds its
     * padding and marks the selected one.
     */
    private APImageView createGuideRound()
    {
        final APImageView guideRound = new APImageView(getContext());
        guideRound.setScaleType(ImageView.ScaleType.CENTER);
        guideRound.setImageResource(R.drawable.round_dot);
        guideRound.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 18), DensityUtil.dip2px(getContext(), 8)));
        return guideRound;
    }

    private View createPagerItemView(int position)
    {
        AbsEmotionPanel pagerView = null;
        final EmoiPageModel pageModel = emoiPageModelList.get(position);

        // faceType 6 gives the basic panel, 5 gives the custom grid sized by customPanelInfo, and
        // any other value gives the chartlet grid sized by chartletPanelInfo. Both grid panels get
        // viewPager as their interceptable view.
        if (6 == pageModel.faceType)
        {
            BasicEmotionPanel bPanel=new BasicEmotionPanel(getContext(), null, pageModel.basicEmotionsItems);
            bPanel.setOnClickEmotionListener(mOnClickEmotionListener);
            pagerView = bPanel;
        }
        else if(5 == pageModel.faceType){
            CustomEmotionPanel customPanel=new CustomEmotionPanel(getContext());
            customPanel.setInterceptableView(viewPager);
            customPanel.setEmotionItems(pageModel.chartletEmotionsItems);
            customPanel.setOnClickEmotionListener(mOnClickEmotionListener);
            customPanel.initEmotionPanel(customPanelInfo);
            pagerView=customPanel;
        }
        else
        {
            ChartletEmotionPanel cPanel = new ChartletEmotionPanel(getContext());
            cPanel.setInterceptableView(viewPager);
            cPanel.setEmotionItems(pageModel.chartletEmotionsItems);
            cPanel.setOnClickEmotionListener(mOnClickEmotionListener);
            cPanel.initEmotionPanel(chartletPanelInfo);
            pagerView = cPanel;
        }

        return pagerView;
    }

    private String getPackageIdByPosition(int position)
    {
        final EmotionTabBarItemModel tabModel = emotionTabAdapter.getItem(position);
        // Yields null when the tab model or its package is missing, and callers then store that
        // null as currentPackageId.
        return (tabModel!=null && tabModel.internalModel!=null)?tabModel.internalModel.id:null;
    }
    
    private int getPositionByPackageId(String packageId){
        // Linear scan over all tabs that returns the first one whose package id matches. An empty
        // id or no match gives basicEmotionPosition.
        int targetPack = basicEmotionPosition;
        if(!StringUtils.isEmpty(packageId)){
            for(int i = 0; i < emotionTabAdapter.getCount(); i++){
                final EmotionTabBarItemModel tabModel = emotionTabAdapter.getItem(i);
                if(tabModel!=null && tabModel.internalModel!=null && packageId.equals(tabModel.internalModel.id)){
                    targetPack = i;
                    break;
                }
            }
        }
        return targetPack;
    }

    private void initDataManager()
    {
        // Custom emotions are pushed into EmotionDataManager before the lists are read, in both
        // modes.
        EmotionDataManager.getInstence().setCustomEmotionModelVOList(CustomEmotionDataManager.getInstence().getShowCustomEmotionList(false), true);

        // Basic-only mode builds its own one-package list and page list instead of using the
        // shared lists.
        if (mode == ONLY_BASIC_MODE)
        {
            emoiPackageModelList = new ArrayList<>();
            emoiPackageModelList.add(EmotionDataManager.getInstence().createBasicEmotionPackage());
            emoiPageModelList = new ArrayList<>();
            emoiPageModelList.addAll(EmotionDataManager.getInstence().createBasicModelByPackage(emoiPackageModelList.get(0)));
        }
        else
        {
            emoiPackageModelList = EmotionDataManager.getInstence().getAllEmoiPackageModelList();
            emoiPageModelList = EmotionDataManager.getInstence().getEmoiPageModelList();
        }
    }

    /**
     * 初始化表情maker小红点
     * @param view
     */
    private void initEmotionMakerBadge( View view)
    {
        // No badge when the maker is offline or the view is in basic-only mode.
        if(!EmotionMakerHelper.isMakerOnline() || (mode == ONLY_BASIC_MODE)){
            return;
        }

        String storeBadge = StorageHelper.getString("store_badge");
        // A stored value other than "YES" (in any case) shows the badge, and a missing value keeps
        // it hidden. A store tab click writes "yes", which hides the badge on the next build.
        if(storeBadge != null && !storeBadge.equalsIgnoreCase("YES")){
            tvBadge = (APTextView)view.findViewById(R.id.tv_badge);
            tvBadge.setVisibility(View.VISIBLE);
        }
    }

    private void initEmtionsTab()
    {
        List<EmotionTabBarItemModel> list = EmotionTabBarItemModel.makeEmotionTabModelList(emoiPackageModelList);

        // Final order in ALL_MODE is the store tab, then the search tab if enabled, then one tab
        // per package, and the manager tab last. The search tab is inserted at index 0 first and
        // the store tab second, so the store tab ends up in front.
        if(mode != ONLY_BASIC_MODE){
            list.add(createGotoTabModel(R.drawable.icon_setting_emotion, "alipays://platformapi/startapp?appId=20000999&path=manager", "manager", getContext().getString(R.string.my_emotion)));

            if(EmotionBoardHelper.gifSearchEnabled()){
                Bundle paramsBundle = null;
                // Without caller params a fresh Bundle is used; with them, the flags are written
                // into the caller's own Bundle.
                if(params!=null)
                    paramsBundle = params;
                else
                    paramsBundle = new Bundle();

                paramsBundle.putInt("isRedDot",EmotionBoardHelper.needShowRedDot() ? 1 : 0);
                paramsBundle.putString("sourceId","emotionBoard");
                list.add(0, createAppTabModel(R.drawable.icon_search_emotion, "60000065", "search", paramsBundle, getContext().getString(R.string.search_emotion)));
            }
            list.add(0, createGotoTabModel(R.drawable.icon_emotion_store, "alipays://platformapi/startapp?appId=20000999&path=store", "store", getContext().getString(R.string.app_name)));
        }

        emotionTabAdapter = new EmotionTabBarAdapter(getContext(), list);
        emotionTabAdapter.setOnItemClickListener(new EmotionTabBarAdapter.OnItemClickListener()
        {
            @Override
            public void OnItemClick(View v, EmotionTabBarItemModel model)
            {
                // Each tab view carries its index as its tag, and clicking the tab that is already
                // selected does nothing.
                Integer position = (Integer) v.getTag();
                if(position==null || !(position.equals(currentPosition)))//if not change not too
                {
                    // viewType 1 and 2 open another page or app; every other tab selects its
                    // package in the pager.
                    if(1 == model.viewType){
                        JumpUtil.startH5OrActivty(model.gotoUrl);
                    }else if(2 == model.viewType){
                        JumpUtil.startApp(model.gotoUrl, model.params);
                    }else{
                        changeSelectedState(position, getPackageIdByPosition(position));
                    }

                    // Opening the store hides its "new" icon and its badge and stores both flags
                    // so they stay hidden.
                    if("store".equals(model.internalModel.id)){
                        APImageView imageView = (APImageView) v.findViewById(R.id.iv_new);
                        if(imageView != null){
                            imageView.setVisibility(View.GONE);
                            StorageHelper.setString("store_new", "false");
                        }
                        if(tvBadge != null){
                            tvBadge.setVisibility(View.GONE);
                            StorageHelper.setString("store_badge", "yes");
                        }
                    }

                    if("search".equals(model.internalModel.id)){
                        APImageView reddot = (APImageView) v.findViewById(R.id.iv_reddot);
                        if(reddot != null){
                            reddot.setVisibility(View.GONE);
                            StorageHelper.setString("search_new", "false");
                        }
                    }

                    // For a package of type 5, a custom emotion sync is started and the click is
                    // tracked.
                    if(model != null && 5 == model.internalModel.type)
                    {
                        CustomEmotionDataManager.runSyncTask(false);
                        SpmTracker.click(this, "a21.b1637.c3028.d6074", "SocialChat", null);
                    }
                }
            }
        });
        emotionHorizontalScrollController.setAdapter(emotionTabAdapter);
    }

    private void initPanelInfo()
    {
        // Chartlet cells are 86 dp square and custom cells 60 dp square, both laid out in 4
        // columns.
        chartletPanelInfo.mGridViewColumnHeight = DensityUtil.dip2px(getContext(), 86);
        chartletPanelInfo.mGridViewColumnWidth = chartletPanelInfo.mGridViewColumnHeight;
        chartletPanelInfo.mGridViewNumColumns = 4;

        customPanelInfo.mGridViewColumnHeight = DensityUtil.dip2px(getContext(), 60);
        customPanelInfo.mGridViewColumnWidth = customPanelInfo.mGridViewColumnHeight;
        customPanelInfo.mGridViewNumColumns = 4;
    }

    private void initViewPager()
    {
        viewPager = (EmotionViewPager) findViewById(R.id.viewpager);
        mAdapter = new EmotionPagerAdapter();
        viewPager.setAdapter(mAdapter);
        // This layout receives page changes so it can keep the tab and the dots in step.
        viewPager.setOnPageChangeListener(this);
        //缓存上一页或者下一页,保证左右滑动到下一页 这一页的表情面板还在
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // Draws the dots and the tab highlight for page 0 right away instead of waiting for a page
        // change.
        refreshByIndex(0);
    }

    /**
     * refresh by current view's index
     * 
     * @param position
     */
    private void refreshByIndex(int position)
    {
        if (emoiPageModelList != null)
        {
            // position must be a valid index into the page list.
            EmoiPageModel model = emoiPageModelList.get(position);

            refreshGuideRoundLayout(model.pageNum, model.pageIndex);
            // The tab moves in basic-only mode, when the page belongs to the basic package, or
            // when the page belongs to a different tab than the highlighted one. Swiping between
            // pages of the same non-basic package leaves the tab and the bar's scroll alone.
            if(mode == ONLY_BASIC_MODE || model.cIndex == basicEmotionPosition || currentPosition != model.cIndex)
            {
                changeTabSelectedState(model.cIndex, this.getPackageIdByPosition(model.cIndex));
                emotionHorizontalScrollController.scrollTo(model.cIndex);
            }
        }

    }

    private void refreshGuideRoundLayout(int pageNum, int pageIndex)
    {
        // When the dot count already matches, the existing dots only get new images; otherwise all
        // of them are rebuilt. For example, moving from page 0 to page 1 of a 3-page package just
        // swaps two images.
        if (pageNum == guideRoundLayout.getChildCount())
        {
            for (int i = 0; i < pageNum; i++)
            {
                View child = guideRoundLayout.getChildAt(i);
                if (child instanceof APImageView)
                {
                    APImageView round = (APImageView) child;
                    round.setImageResource(R.drawable.round_dot);
                    if (i == pageIndex)
                    {
                        round.setImageResource(R.drawable.round_dot_selected);
                    }
                }
            }
        }
        else
        {
            guideRoundLayout.removeAllViews();
            for (int i = 0; i < pageNum; i++)
            {
                APImageView guideRound = createGuideRound();
                if (i == pageIndex)
                {
                    guideRound.setImageResource(R.drawable.round_dot_selected);
                }
                guideRound.setPadding(DensityUtil.dip2px(getContext(), 5), 0, DensityUtil.dip2px(getContext(), 5), 0);
                guideRoundLayout.addView(guideRound);
            }
        }

        // A single page hides the dots but keeps their space. With pageNum 0 the row is empty and
        // stays visible.
        if(pageNum == 1)
            guideRoundLayout.setVisibility(View.INVISIBLE);
        else
            guideRoundLayout.setVisibility(View.VISIBLE);
    }

    /**************************************************  private end ********************************************************** */

    /**************************************************  public start ********************************************************** */

    /**
     * 获得当前packageId
     * @return
     */
    public String getCurrentPackageId(){
        return this.currentPackageId;
    }

    /**
     * Called from the constructor. The steps run in this order because each reads fields set by
     * the ones before.
     */
    public void init(Context context)
    {
        if(mode == ONLY_BASIC_MODE){
            // currentPosition must point to an existing tab before the first
            // changeTabSelectedState clears its highlight. Basic-only mode has its one tab at 0.
            this.currentPosition = 0;
        }else{
            this.basicEmotionPosition = EmotionDataManager.getInstence().getBasicEmotionPosition();
            this.currentPosition = this.basicEmotionPosition;
        }

        View root = LayoutInflater.from(context).inflate(R.layout.layout_emotion, this, true);
        // The tab bar gets the screen width, and 47 dp is passed as the width of the bar's side
        // buttons.
        int scrollerWidth = getResources().getDisplayMetrics().widthPixels;
        int leftAndRightButtonWidth = DensityUtil.dip2px(context, 47);
        this.guideRoundLayout = (APLinearLayout) root.findViewById(R.id.ll_guide_round);
        APHorizontalScrollView horizontalScrollView = (APHorizontalScrollView) root.findViewById(R.id.emotion_tab_scrollview);
        APLinearLayout horizontalScrollLayout = (APLinearLayout) root.findViewById(R.id.emotion_tab);
        emotionHorizontalScrollController = new APEmotionHorizontalScrollController(horizontalScrollView, horizontalScrollLayout, scrollerWidth, leftAndRightButtonWidth);

        initEmotionMakerBadge(root);
        initPanelInfo();
        initDataManager();
        initEmtionsTab();
        initViewPager();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only ALL_MODE uses the shared lists, so only it listens. Each registration on attach is
        // paired with a removal on detach.
        if(mode != ONLY_BASIC_MODE)
            EmotionDataManager.getInstence().registerListener(dataChangeListner);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mode != ONLY_BASIC_MODE)
            EmotionDataManager.getInstence().unRegisterListener(dataChangeListner);
    }

    public void onPageScrollStateChanged(int arg0)
    {
        
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }
    
    @Override
    public void onPageSelected(final int position)
    {
        // Posting runs the refresh on the main thread after the pager finishes its current
        // dispatch.
        mHandler.post(new Runnable(){

            @Override
            public void run()
            {
                refreshByIndex(position);
            }});
    }
    
    /**
     * Selects the package's tab and pages, then scrolls the bar to that tab. An unknown id falls
     * back to the basic tab.
     */
    public void setSelectedPackage(String packageId){
        //ignore an empty packageId
        if(!StringUtils.isEmpty(packageId)){
            int targetPack = getPositionByPackageId(packageId);
            changeSelectedState(targetPack, packageId);
            emotionHorizontalScrollController.scrollTo(targetPack);
        }
    }
    
    /**************************************************  public end ********************************************************** */
    
    private final EmotionDataManager.OnChangeEmoiPackageListListener dataChangeListner = new EmotionDataManager.OnChangeEmoiPackageListListener()
    {

        @Override
        public void OnChange(final EmotionConstants.ChangeType changType, final int position)
        {
            mHandler.post(new Runnable (){

                @Override
                public void run()
                {
                    // Both lists and the adapter are replaced together so getCount matches the new
                    // page list. The tab bar is then rebuilt and the previously selected package
                    // is selected again by id.
                    emoiPackageModelList = EmotionDataManager.getInstence().getAllEmoiPackageModelList();
                    emoiPageModelList = EmotionDataManager.getInstence().getEmoiPageModelList();
                    mAdapter = new EmotionPagerAdapter();
                    viewPager.setAdapter(mAdapter);
                    initEmtionsTab();
                    int targetPack = getPositionByPackageId(currentPackageId);
                    changeSelectedState(targetPack, currentPackageId);
                }});
        }
    };
}
