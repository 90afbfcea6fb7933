/*
 * Renders a financial-product card from a FinProductV2CardModel: a header, a swipeable pager of at
 * most three product pages, and a row of profit items. renderData binds the card's exposure group
 * before building the profit row, because the first and last profit items attach their own
 * exposures to that group. A StringBuilder gathers a one-line debug summary as each binder runs.
 * The nested adapter holds the pager pages, their per-page tracking parameters and the selected
 * page. It sends two exposure events whenever a page is shown as current or selected.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.FinProductV2CardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.render.engine.viewcommon.DividerView;
import com.alipay.android.render.engine.viewcommon.HeaderView;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理财卡片
 */
public class FinProductV2CardView extends FrameLayout implements ExposureListener  {

    /**
     * Used both as the log tag and in the warnings printed by the exposure callbacks.
     */
    public static final String TAG = "FinProductV2CardView";

    private Context context;

    private FinProductV2CardModel cardModel;

    /**
     * Recreated on every renderData call; the bindProfit methods append to it, so it has to exist
     * before getProfitView runs.
     */
    private StringBuilder logBuilder ;

    private View rootView ;

    private HeaderView headerView;

    private ViewPager contentPager;
    private FinProductContentAdapter contentAdapter;
    private View contentDivider;
    private LinearLayout profitContainer;
    private DividerView dividerView;
    /**
     * Used only in the warning text of the profit-item exposure callbacks.
     */
    private String cardId = "";
    private ExposureGroup exposureGroup ;
    private View spacerView;

    /**
     * Profit item views kept by position and reused across renders. The list only grows, so a
     * later render with fewer items leaves the extra views cached but detached.
     */
    List<RelativeLayout> cacheViewList = new ArrayList<>();

    public FinProductV2CardView(Context context) {
        super(context);
        // The layout is inflated only when a context is given; renderData relies on rootView and
        // the other views found by inflateLayout.
        if (context != null) {
            this.context = context;
            inflateLayout();
        }
    }

    /**
     * Accepts the generic card model and casts it, so any other BaseCardModel subtype would fail
     * here with a ClassCastException.
     */
    public void renderData(BaseCardModel cardModel) {
        renderData((FinProductV2CardModel)cardModel);
    }

    public void renderData (FinProductV2CardModel finProductV2CardModel){
        this.cardModel = finProductV2CardModel ;
        // A null model hides the whole card and skips all binding.
        if ( this.cardModel == null ){
            this.rootView.setVisibility( View.GONE );
            return;
        } else {
            this.rootView.setVisibility( View.VISIBLE );
        }
        logBuilder = new StringBuilder() ;

        // Must come before getProfitView, because bindProfitItem attaches item exposures to the
        // exposureGroup created here.
        bindExposure( cardModel.spmId );

        headerView.setData(this.cardModel, this.cardModel.d15291, false);

        logBuilder.append("content{");
        getContentView( );
        logBuilder.append("|fagId").append( cardModel.fagId );
        logBuilder.append("}profit{");
        getProfitView( );
        logBuilder.append("}");

        //日志
        logBuilder.append("|floor: ").append( cardModel.obFloor) ;
        logBuilder.append( "|mtrAbTest: ").append( cardModel.mtrAbTest);
        logBuilder.append("|crowdId: ").append( cardModel.crowdId );
        logBuilder.append("|scm: ").append( cardModel.scm );
        logBuilder.append("|spaceId: ").append( cardModel.spaceId );
        logBuilder.append( "|spmId: ").append( cardModel.spmId );
        // Whether the bottom divider shows is left to the DividerView, based on the model's flag.
        dividerView.isHideDivider( this.cardModel.isHideDivider );
        logBuilder.append( "|isHideDivider: ").append( cardModel.isHideDivider );

        LoggerUtils.debug( TAG , logBuilder.toString() ) ;
    }

    private void bindExposure( String spmId ){
        ExposureTools.unbindExposure(this);
        // The group is obtained per render and keyed by the card's spmId; the item and page
        // exposures are bound into it.
        exposureGroup = ExposureManager.getInstance().obtainExposureGroup( this , spmId );
        ExposureTools.bindExposure( this , exposureGroup );
    }


    /**
     * 收益item的标题
     */
    private void bindProfitTitle( FinProductV2CardModel.FinProductProfit  profit, AUTextView titleTextView ){
        logBuilder.append("title:").append( profit.title ) ;
        titleTextView.setBoldText( profit.title );
        // Like the subtitle, the colour is looked up per card type, falling back to the shared
        // fh_title resource colour.
        titleTextView.setTextColor( ColorUtils.getCardColor(this.cardModel.cardTypeId , "TITLE" ,true ,
                getResources().getColor( R.color.fh_title ) ) );
    }

    /**
     * 收益item的子标题
     */
    private void bindProfitSubTitle(FinProductV2CardModel.FinProductProfit profit, TextView subTitleTextView) {
        logBuilder.append( "|subTitle:" ).append( profit.subTitle );
        subTitleTextView.setText( profit.subTitle );
        subTitleTextView.setTextColor( ColorUtils.getCardColor(this.cardModel.cardTypeId , "SUBTITLE" ,true ,
                getResources().getColor( R.color.fh_sub_title ) ) );
    }

    private void bindProfitIcon( FinProductV2CardModel.FinProductProfit profit , ImageView iconImageView ){
        // The follow action is logged here only; the click handling itself is set up in
        // bindProfitItem.
        logBuilder.append("|followAction:").append( profit.followAction );
        ImageLoadUtils.loadImage( iconImageView , profit.icon , R.dimen.di_fin_product_profit_icon_w_h );
    }

    /**
     * Only the first and last profit items get their own exposure, with d15289 and d15290 as the
     * second SPM part; any middle item keeps an empty finSpmId for its click log. With a single
     * item, position 0 takes the first branch only, so it exposes under d15289.
     */
    private void bindProfitItem(List<FinProductV2CardModel.FinProductProfit> footerList, int position, final FinProductV2CardModel.FinProductProfit profit, final View itemView) {
        String finSpmId = "";
        // Cached views are reused across renders, so any previous exposure binding on this view is
        // dropped before a new one is added.
        ExposureTools.unbindExposure(itemView);
        if ( position == 0 ){
            finSpmId =SpmExpHelper.joinDottedPair(this.cardModel.spmId,this.cardModel.d15289);
                final Map<String ,String> params = SpmExpHelper.buildCardParams(this.cardModel, this.cardModel.d15289, null);
             ExposureListener exposureListener = new ExposureListener() {
                 public View getView(String key) {
                     return itemView;
                 }

                  public void onExposure(String key) {
                      // Guard for a callback that fires without a model or profit; it only logs a
                      // warning and sends nothing.
                      if ( cardModel == null  || profit == null ){
                          LoggerUtils.warn(TAG ,  String.format("%s %s %s", "onExposure:contentItem", cardId,
                                  "no valid data found." ) );
                          return;
                      }
                      SpmTrackerEvent tracker = new SpmTrackerEvent(getContext(), SpmExpHelper.joinDottedPair(cardModel.spmId,cardModel.d15289), "FORTUNEAPP", params, 2);
                      String spmDescription = SpmExpHelper.describeSpmId(cardModel.spmId , cardModel.d15289);
                      SpmTrackerManager.getInstance().putEvent(spmDescription, tracker);
                  }
             } ;
             ExposureTools.bindExposureToGroup( itemView ,
                     ExposureManager.getInstance().obtainExposure(exposureListener, finSpmId), exposureGroup);

        } else if ( position == footerList.size() -1 ){
            finSpmId =SpmExpHelper.joinDottedPair(this.cardModel.spmId,this.cardModel.d15290);
            final Map<String ,String> params = SpmExpHelper.buildCardParams(this.cardModel, this.cardModel.d15290, null);
            ExposureListener exposureListener = new ExposureListener() {
                public View getView(String key) {
                    return itemView;
                }

                public void onExposure(String key) {
                    if ( cardModel == null  || profit == null ){
                        LoggerUtils.warn(TAG ,  String.format("%s %s %s", "onExposure:contentItem", cardId,
                                "no valid data found." ) );
                        return;
                    }
                    SpmTrackerEvent tracker = new SpmTrackerEvent(getContext(), SpmExpHelper.joinDottedPair(cardModel.spmId,cardModel.d15290), "FORTUNEAPP", params, 2);
                    String spmDescription = SpmExpHelper.describeSpmId(cardModel.spmId , cardModel.d15290);
                    SpmTrackerManager.getInstance().putEvent(spmDescription, tracker);
                }
            } ;
            ExposureTools.bindExposureToGroup( itemView ,
                    ExposureManager.getInstance().obtainExposure(exposureListener, finSpmId), exposureGroup);

        }

        if (!TextUtils.isEmpty(profit.followAction)) {
            // The click log uses the same finSpmId as the item's exposure, and params built from
            // the card alone.
            itemView.setOnClickListener(new OnClickListenerWithLog(itemView, finSpmId , SpmExpHelper.buildCardParams( cardModel )  ) {
                @Override
                public void onClickWithLog( View v ) {
                    FollowActionHelper.doFollowAction( FinProductV2CardView.this.getContext() , profit.followAction );
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }

    public void getContentView(){
        // An empty or absent content list hides both the pager and its divider.
        if(!ToolsUtils.isEmpty(cardModel.contentList) ){
            // The adapter is created once and then reused by later renders. It also listens for
            // page changes, which drives the exposure of each page as it is selected.
            if (contentAdapter == null) {
                contentAdapter = new FinProductContentAdapter(getContext(), contentPager);
                contentPager.setAdapter(contentAdapter);
                contentPager.addOnPageChangeListener(contentAdapter);
            }
            final FinProductContentAdapter adapter = contentAdapter;
            adapter.setData( this.cardModel);
            contentPager.setVisibility( View.VISIBLE);
            contentDivider.setVisibility( View.VISIBLE);
        }else{
            contentPager.setVisibility( View.GONE);
            contentDivider.setVisibility( View.GONE);
        }

    }

    public void getProfitView(  ){
        // The row is rebuilt from scratch on every render, while the item views themselves come
        // from cacheViewList when one exists at that index.
        profitContainer.removeAllViews();
        List<FinProductV2CardModel.FinProductProfit> footerList = cardModel.footerList;
        if( !ToolsUtils.isEmpty( footerList ) ){
            FinProductV2CardModel.FinProductProfit profit = null;
            for (int i = 0; i < footerList.size(); i++) {
                profit = footerList.get(i);
                RelativeLayout itemView = null ;
                // Reuses the cached view at this index, or inflates a new one and caches it.
                if ( i < this.cacheViewList.size() ) {
                    itemView = this.cacheViewList.get(i) ;
                } else {
                    itemView = (RelativeLayout) inflate( getContext() , R.layout.fortune_home_view_fin_product_profit_item , null);

                    // A width of 0 with weight 1 makes all items share the row width equally at a
                    // fixed 77dp height; for example, two items each take half.
                    int itemHeight = DensityUtil.dip2px( getContext(), 77 );
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, itemHeight, 1);
                    itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    itemView.setLayoutParams(lp);
                    this.cacheViewList.add( itemView ) ;
                }

                AUTextView titleTextView = (AUTextView) itemView.findViewById( R.id.fh_tv_fin_product_profit_title);
                TextView subTitleTextView = (TextView) itemView.findViewById( R.id.fh_tv_fin_product_profit_sub_title);
                ImageView iconImageView = (ImageView) itemView.findViewById( R.id.fh_iv_fin_product_profit_icon );

                bindProfitTitle( profit ,  titleTextView );
                bindProfitSubTitle( profit, subTitleTextView );
                bindProfitIcon( profit , iconImageView );
                bindProfitItem( footerList , i, profit , itemView ) ;
                this.profitContainer.addView(itemView);
            }

            // 假如只有一个，需要显示一个空白的条目
            if (footerList.size() == 1) {
                if (spacerView == null) {
                    spacerView = new View(this.context);
                }
                // Layout params are set only once, because the spacer is created once and reused.
                if (spacerView.getLayoutParams() == null) {
                    int itemHeight = DensityUtil.dip2px( getContext(), 77 );
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, itemHeight, 1);
                    spacerView.setLayoutParams(lp);
                }
                this.profitContainer.addView( spacerView );
            }
        }
    }


    @Override
    public View getView(String s) {
        return this;
    }

        /**
         * 将 layout 文件铺开
         */
        public void inflateLayout( ) {

            // Inflates into this FrameLayout; the returned root is this view itself, so the
            // lookups below search the inflated children.
            this.rootView = inflate(this.context, R.layout.fortune_home_view_fin_product_v2, this);

            this.headerView = (HeaderView) this.rootView.findViewById(R.id.fh_hv_header );
            this.contentPager = (ViewPager) this.rootView.findViewById(R.id.fh_ll_fin_product_content);
            this.contentDivider = this.rootView.findViewById(R.id.fh_divider_fin_product);
            this.profitContainer = (LinearLayout) this.rootView.findViewById( R.id.fh_ll_fin_product_profit);
            this.dividerView = (DividerView) this.rootView.findViewById( R.id.fh_divider );
        }

    /**
     * Records nothing for the card as a whole; its tracking events come from the profit items and
     * the pager pages.
     */
    @Override
    public void onExposure(String s) {

    }

    /**
     * Pager adapter for the product pages that also acts as the pager's page-change listener.
     * setData rebuilds the page list and two parallel lists of tracking parameters, one entry per
     * page by index, which instantiateItem and exposeItem read.
     */
    public static class FinProductContentAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{
        private ViewPager pager;

        /**
         * exposureParams holds the full per-page parameters; itemParams holds copies with scm and
         * ob_id blanked and scm_item removed, used for the secondary event.
         */
        private List<Map<String, String>> exposureParams;
        private List<Map<String, String>> itemParams;

        private Context context;
        /**
         * A fixed pool of five page views reused by position modulo five. Since setData keeps at
         * most three pages, each position maps to its own slot.
         */
        private FinProductV2ItemView[] itemViews;
        /**
         * The page last selected by the user, 0 until onPageSelected runs; instantiateItem exposes
         * a page right away only when it is this one.
         */
        private int currentPosition = 0;


        private List<FinProductV2CardModel.FinProductContent> contents = new ArrayList<FinProductV2CardModel.FinProductContent>();
        private FinProductV2CardModel cardModel;

        public FinProductContentAdapter(Context context, ViewPager pager) {
            this.exposureParams = new ArrayList<Map<String, String>>();
            this.itemParams = new ArrayList<Map<String, String>>();

            this.context = context;
            this.pager = pager;
            // Keeps two pages on each side alive, so all three pages can stay instantiated
            // together.
            this.pager.setOffscreenPageLimit(2);
            this.itemViews = new FinProductV2ItemView[5];
        }

        /**
         * Returns null for an out-of-range index rather than throwing; exposeItem treats that as
         * no valid data.
         */
        public FinProductV2CardModel.FinProductContent getContent(int location) {
            if (contents.size() > location) {
                return contents.get(location);
            }
            return null;
        }

        public FinProductV2CardModel getModel() {
            return this.cardModel;
        }

        public void setData(FinProductV2CardModel cardModel) {
            this.cardModel = cardModel;
            // only take first three item
           List<FinProductV2CardModel.FinProductContent> localContents = null;
            // Lists longer than three are cut to their first three entries; shorter lists are used
            // as they are.
            if(cardModel.contentList != null && cardModel.contentList.size() > 3){
                localContents = new ArrayList<>();
                localContents.add(cardModel.contentList.get(0));
                localContents.add(cardModel.contentList.get(1));
                localContents.add(cardModel.contentList.get(2));

            }
            // The negative page margin is recomputed only when the shown size differs from the
            // contents currently shown.
            int shownSize = localContents != null ? localContents.size() : (cardModel.contentList != null ? cardModel.contentList.size() : 0);
            if (cardModel.contentList != null && shownSize != this.contents.size()) {
                int pageMarginSize = context.getResources().getDimensionPixelSize(R.dimen.fin_product_content_viewpage_page_margin);
                int actualMarginSize = 0;
                if (shownSize > 1) {
                    // Negative margin so neighbouring pages overlap; for example, with a 10px
                    // dimension, 3 pages give -(3*10)/2 = -15px and 2 pages give -20px, while a
                    // single page gets 0.
                    actualMarginSize = -(shownSize * pageMarginSize) / (shownSize - 1);
                }
                this.pager.setPageMargin(actualMarginSize);
            }

            // All three lists are cleared and refilled together, so index i of each always refers
            // to the same page.
            this.contents.clear();
            this.exposureParams.clear();
            this.itemParams.clear();

            if(localContents != null)
                this.contents.addAll(localContents);
            else
                this.contents.addAll(cardModel.contentList);


            for (FinProductV2CardModel.FinProductContent content: this.contents) {
                Map<String, String> param = SpmExpHelper.buildCardParams(this.cardModel , this.cardModel.fagId, content.obId, content.obType);

                // 添加 scm_item、fund_studio 字段
                if (param != null) {
                    // A page whose obId has no entry in scmItems still gets an scm_item key, with
                    // an empty string.
                    String scmItem = this.cardModel.scmItems.get(content.obId);
                    if (scmItem == null) {
                        scmItem = "";
                    }
                    param.put("scm_item", scmItem);
                    // fund_studio is "1" only when the page has a featureImage.
                    param.put("fund_studio", TextUtils.isEmpty(content.featureImage) ? "0" : "1");
                }

                this.exposureParams.add(param);

                Map<String, String> itemParam = new HashMap<String, String>();
                itemParam.putAll(param);
                itemParam.put("scm", "");
                itemParam.put("ob_id", "");
                if (itemParam.containsKey("scm_item")) {
                    itemParam.remove("scm_item");
                }
                this.itemParams.add(itemParam);
            }
            // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
            // re-instantiate every page with the new data.
            this.notifyDataSetChanged();
        }

        public Map<String, String> getExposureParams(int location) {
            if (this.exposureParams.size() > location) {
                return this.exposureParams.get(location);
            }
            return null;
        }

        public Map<String, String> getItemParams(int location) {
            if (this.itemParams.size() > location) {
                return this.itemParams.get(location);
            }
            return null;
        }

        /**
         * Sends two events for one page. The main one uses the full parameters under d25392 plus
         * the index, and the secondary one uses the reduced parameters under d25391 plus the
         * index.
         */
        public void exposeItem(int location) {
            FinProductV2CardModel.FinProductContent content = getContent(location);
            if (cardModel == null || content == null ) {
                LoggerUtils.warn(TAG ,  String.format("%s %s %s", "onExposure:contentItem", content != null ? content.obId : "null" ,
                        "no valid data found." ) );
                return;
            }
            Map<String, String> exposureParam = getExposureParams(location);
            String exposureSpmId = buildSpmId(location);

            SpmTrackerEvent tracker = new SpmTrackerEvent(context, exposureSpmId, "FORTUNEAPP", exposureParam, 2);
            String spmDescription = SpmExpHelper.describeSpm(exposureParam, exposureSpmId);
            SpmTrackerManager.getInstance().putEvent(spmDescription, tracker);

            Map<String, String> itemsParam = getItemParams(location);
            String itemsExposureSpmId = buildSecondarySpmId(location);

            SpmTrackerEvent itemsExposureTracker = new SpmTrackerEvent(context, itemsExposureSpmId, "FORTUNEAPP", itemsParam, 2);
            String itemsExposureSpmDescription = SpmExpHelper.describeSpm(itemsParam, itemsExposureSpmId);
            SpmTrackerManager.getInstance().putEvent(itemsExposureSpmDescription, itemsExposureTracker);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public String buildSpmId(int location) {
            final FinProductV2CardModel cardModel = getModel();
            // The page index is added to the second part, so page 1 uses d25392 + "_1".
            return SpmExpHelper.joinDottedPair(cardModel.spmId, cardModel.d25392 + "_" + location );
        }

        public String buildSecondarySpmId(int location) {
            final FinProductV2CardModel cardModel = getModel();
            return SpmExpHelper.joinDottedPair(cardModel.spmId, cardModel.d25391 + "_" + location );
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed so that notifyDataSetChanged always rebuilds the
            // pages.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FinProductV2ItemView itemView = itemViews[position % 5];
            if (itemView == null) {
                itemView = new FinProductV2ItemView( context );
                itemViews[position % 5] = itemView;
            }
            // The same pooled view is re-rendered with this page's content, its position and the
            // page count every time it is instantiated.
            itemView.renderData(contents.get(position), position, this.getCount(), this);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewPager.LayoutParams();
            }
            // Pages always fill the pager's width and wrap their content height, whatever params
            // the reused view carried before.
            layoutParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            container.addView(itemView, layoutParams);

            // Only the current page is exposed when it is created; the other pages are exposed
            // later, when onPageSelected fires for them.
            if (position == currentPosition) {
                exposeItem(position);
            }

            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {
            // Stored first, so a later re-instantiation exposes this page rather than the one
            // shown before.
            currentPosition = i;
            exposeItem(i);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
