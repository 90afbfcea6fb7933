/*
 * Renders the recommendation row of the app market list: a bold heading, a horizontal list of
 * recommended apps and a divider. setItemInfo hands the item's recommends to the inner
 * HorizontalListAdapter and registers this holder as the item's observer, so later view-state
 * changes show or hide the whole row. The adapter's getView fills each cell with an icon, a bold
 * description, a name and an optional ad corner badge. It also wires a click that either opens the
 * actionUrl through jumpByScheme or launches the app, then sends click feedback and SPM logs.
 * MarketAppDataHelper is shared state: scrolling sets exposureDirty, and recommendPositions gates
 * the SHOW feedback.
 */
package com.alipay.android.phone.home.market.viewholder;

import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.itemdata.RecommendItemInfo;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.android.phone.home.market.recommend.RecommendInfo;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.openplatform.R;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场ViewHolder--推荐ViewHolder
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder implements BaseItemInfo.ViewStateObserver {
    /**
     * Every PatchProxy.proxy call in this class passes this field; when the returned result
     * reports isSupported, the method returns that result or returns early instead of running its
     * own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;

    /**
     * Binds the fixed parts of the row once; the adapter is created here with an empty list, so
     * setItemInfo must be called afterwards to fill it.
     */
    public RecommendViewHolder(View itemView, Context context, MarketAppDataHelper appDataHelper) {
        super(itemView);
        this.context = context;
        this.appDataHelper = appDataHelper;
        launcherAppUtils = new LauncherAppUtils(context);

        rootView = itemView;
        // 粗体显示
        SpannableString tipString = new SpannableString(context.getString(R.string.recommend));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Flags 0 over the whole length make the entire heading bold.
        tipString.setSpan(boldSpan, 0, tipString.length(), 0);
        ((TextView) itemView.findViewById(R.id.recomend_title)).setText(tipString);
        // 横向滚动列表
        horizontalList = (AUHorizontalListView) itemView.findViewById(R.id.recommend_horizontal_list);
        // 分隔线
        divisionView = itemView.findViewById(R.id.recomend_division);

        // listView adapter
        adapter = new HorizontalListAdapter(context);
        // The adapter starts with an empty list, so no cell is built until setItemInfo supplies
        // items; by then imageService, assigned below, is available to getView.
        horizontalList.setAdapter(adapter);

        // 图片服务
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());

        // scroll listener
        horizontalList.setOnScrollListener(new AUHorizontalListView.OnScrollListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onScrollStateChanged(AUHorizontalListView view, int scrollState) {

            }

            @Override
            public void onScroll(AUHorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, "onScroll(com.alipay.mobile.antui.basic.AUHorizontalListView,int,int,int)", new Class[]{AUHorizontalListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Any scroll callback, even one that leaves the visible range unchanged, sets the
                // dirty flag; nothing in this class clears it.
                appDataHelper.exposureDirty = true;
            }
        });
    }

    /** Shows the item's recommendations and follows its view state. */
    public void setItemInfo(RecommendItemInfo itemInfo) {
        // Set before applying the state so that later changes to this item call onViewStateChanged
        // on this holder.
        itemInfo.observer = this;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a non-null
        // list is shared with the item rather than copied, so later changes to it show after the
        // next notifyDataSetChanged.
        adapter.items = itemInfo.recommends == null ? new ArrayList<RecommendInfo>() : itemInfo.recommends;
        adapter.notifyDataSetChanged();
        // Applies the item's current state at once rather than waiting for a change.
        onViewStateChanged(itemInfo.state);
    }

    /** The recommendations show only while the list is not being edited. */
    @Override
    public void onViewStateChanged(ViewItemState newState) {
        // A null state counts as NORMAL; every other state sets GONE, so the hidden row also takes
        // no layout space.
        rootView.setVisibility(newState == null || newState == ViewItemState.NORMAL ? View.VISIBLE : View.GONE);
    }

    /**
     * 推荐单项数据
     */
    public class HorizontalListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;
        // listView items
        public List<RecommendInfo> items = new ArrayList<>();
        // 布局inflater
        private final LayoutInflater inflater;
        // 密度
        private float density;

        public HorizontalListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Kept for loadAdCornerInfo, which picks a smaller badge text size when density is
            // exactly 1.5.
            this.density = context.getResources().getDisplayMetrics().density;
        }

        private RecommendInfo getRecommendItem(int position){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "getItem(int)", new Class[]{Integer.TYPE}, RecommendInfo.class);
            if (proxyResult.isSupported) {
                return (RecommendInfo) proxyResult.result;
            }
            // No bounds check here; getView checks the upper bound before calling it.
            return items.get(position);
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getCount()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getRecommendItem(position);

        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids are not stable when the list contents change.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // A single view type means any convertView handed back belongs to this layout and
            // carries a ViewHolder tag.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }

            // Logs and returns null for a position at or past the current count, for example
            // position 5 when items holds 5 entries.
            if(position >= getCount()){
                LoggerFactory.getTraceLogger().error("RecommendViewHolder","position =" + position + ", getCount():" + getCount());
                return null;
            }

            // 视图持有者
            ViewHolder viewHolder;
            // 第一次初始化，bindView
            if (null == convertView) {
                // attachToRoot is false because the list adds the returned view itself; passing
                // parent still lets the layout params resolve against it.
                convertView = inflater.inflate(R.layout.market_recommend_item_layout, parent, false);
                viewHolder = new ViewHolder();
                // icon
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.recommend_icon_im);
                // 推荐文案
                viewHolder.descView = (TextView) convertView.findViewById(R.id.recomend_desc_tv);
                // app名字
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.recomend_name_tv);
                // 广告层
                viewHolder.adCornerLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_ad_rl);
                // The tag lets a recycled convertView skip the findViewById lookups in the else
                // branch.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final because the click listener and accessibility delegate below capture it; each
            // bind installs new ones, so a recycled cell never keeps the previous item's handlers.
            final RecommendInfo recommendInfo = getRecommendItem(position);
            LoggerFactory.getTraceLogger().debug("RecommendViewHolder","----spaceObjectInfo loadImage, appId:" + recommendInfo.appId + ", fappId:" + recommendInfo.fappId + "," + "recommendInfo.iconUrl:" + recommendInfo.iconUrl+ ","+ "recommendInfo.appDesc:" + recommendInfo.appDesc);
            // icon
            imageService.loadImage(recommendInfo.iconUrl, viewHolder.iconView, recommendInfo.defaultIcon, 160, 160, "wallet_home");

            // 推荐文案
            SpannableString tipString = new SpannableString(Html.fromHtml(recommendInfo.appDesc));
            // The description is parsed as HTML, and a bold span over its full length is then
            // added on top of any markup styling; the icon above is requested with size arguments
            // 160 and 160.
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            tipString.setSpan(boldSpan, 0, tipString.length(), 0);
            viewHolder.descView.setText(tipString);

            // The badge is loaded next, reusing a view cached in the badge layout's tag.
            viewHolder.nameView.setText(recommendInfo.appName);

            // 加载广告角标
            loadAdCornerInfo(viewHolder.adCornerLayout, recommendInfo);

            // Looked up once per bind and captured by the click listener below, which uses it for
            // the terminal CLICK feedback.
            final AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
            // 点击事件
            viewHolder.adCornerLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onClick(View view) {
                    // The listener is set on adCornerLayout, so clicks land on the badge layer
                    // view.
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LoggerFactory.getTraceLogger().debug("RecommendViewHolder","----spaceObjectInfo actionUrl = ---- " + recommendInfo.actionUrl + ", appId:" + recommendInfo.appId );
                    // A non-empty actionUrl takes the scheme route; otherwise the app is launched
                    // with the market stage key and the badge text, or with an empty string when
                    // there is no badge text.
                    if(!TextUtils.isEmpty(recommendInfo.actionUrl)){
                        jumpByScheme(recommendInfo);
                    }else{
                        String contentInfo = "";
                        if(recommendInfo.adCornerInfo != null && !TextUtils.isEmpty(recommendInfo.adCornerInfo.content)){
                            contentInfo = recommendInfo.adCornerInfo.content;
                        }
                        // A fresh Handler is made on the clicking thread for each launch.
                        launcherAppUtils.launchAppCore(recommendInfo.app, new Handler(),
                                AlipayHomeConstants.marketStageKey, contentInfo);
                    }

                    // 上报terminal
                    if(!TextUtils.isEmpty(recommendInfo.spaceObjectId)){
                        // Terminal CLICK under the recommend space code is sent only when
                        // spaceObjectId is non-empty.
                        advertisementService.userFeedback(AdSpaceCodeEnum.APPCENTER_RECOMMEN.code, recommendInfo.spaceObjectId, "CLICK");
                    }

                    // 角标广告点击上报
                    if(recommendInfo.adCornerInfo != null && !TextUtils.isEmpty(recommendInfo.adCornerInfo.objectId)){
                        // The badge has its own CLICK under the icon space code, keyed by the
                        // badge's objectId; the SPM logs after this block run on every click, with
                        // the ad flag true whenever adCornerInfo is non-null, and the grid log
                        // uses fappId only when appId is null, not when it is empty.
                        LoggerFactory.getTraceLogger().debug("RecommendViewHolder","recommendInfo.adCornerInfo click app:" + recommendInfo.appId);
                        ((AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName()))
                                .userFeedback(AdSpaceCodeEnum.APPICON.code, recommendInfo.adCornerInfo.objectId, "CLICK");
                    }

                    // 点击
                    SpmLogUtil.recommendSpaceClick2(position, recommendInfo.spaceObjectId, recommendInfo.fappId, recommendInfo.appId, recommendInfo.adCornerInfo == null ? false : true);
                    // spm点击
                    SpmLogUtil.gridClick2(recommendInfo.appId==null?recommendInfo.fappId:recommendInfo.appId, AlipayHomeConstants.recommendKey, recommendInfo.adCornerInfo == null ? false : true, position);
                }
            });

            // accessibilityInfo
            ViewCompat.setAccessibilityDelegate(viewHolder.iconView, new AccessibilityDelegateCompat() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void onInitializeAccessibilityNodeInfo(final View view, final AccessibilityNodeInfoCompat info) {
                    if (PatchProxy.proxy(new Object[]{view, info}, this, patchRedirect, false, "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)", new Class[]{View.class, AccessibilityNodeInfoCompat.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The super call runs first so the default node fields are filled before the
                    // description is overwritten.
                    super.onInitializeAccessibilityNodeInfo(view, info);
                    if (info != null) {
                        // With a non-empty AccessibilityLabel extra, the description is that label
                        // followed by the ad tip, else just the ad tip; the extra is cast to
                        // String, so it must hold a String.
                        if(recommendInfo.extInfo != null && !TextUtils.isEmpty((CharSequence) recommendInfo.extInfo.get("AccessibilityLabel"))){
                            info.setContentDescription((String) recommendInfo.extInfo.get("AccessibilityLabel") + context.getString(R.string.recommend_ad_tip));
                        }else{
                            info.setContentDescription(context.getString(R.string.recommend_ad_tip));
                        }
                    }
                }
            });

            // 上报曝光
            if(!TextUtils.isEmpty(recommendInfo.spaceObjectId) && !appDataHelper.recommendPositions.containsKey(recommendInfo.spaceObjectId)){
                // 上报terminal
                advertisementService.userFeedback(AdSpaceCodeEnum.APPCENTER_RECOMMEN.code, recommendInfo.spaceObjectId, "SHOW");
            }
            // 记录position
            if(!TextUtils.isEmpty(recommendInfo.spaceObjectId)){
                // The SHOW feedback above runs before this call and only for a non-empty id that
                // is not yet a key in recommendPositions; the id and the current position are then
                // passed to setRecommendIds on every bind.
                appDataHelper.setRecommendIds(recommendInfo.spaceObjectId, position);
            }

            return convertView;
        }

        /**
         * 加载广告角标，首次展示时上报曝光
         */
        private void loadAdCornerInfo(RelativeLayout adCornerLayout, RecommendInfo recommendInfo) {
            if (PatchProxy.proxy(new Object[]{adCornerLayout, recommendInfo}, this, patchRedirect, false, "loadAdCornerInfo(android.widget.RelativeLayout,com.alipay.android.phone.home.market.recommend.RecommendInfo)", new Class[]{RelativeLayout.class, RecommendInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // 复用已添加的角标
            APTextView adCornerView = null;
            // The badge view is cached in the layout's tag under R.id.market_adconer, so a
            // recycled cell reuses one view instead of adding another on each bind.
            if (adCornerLayout.getTag(R.id.market_adconer) != null && adCornerLayout.getTag(R.id.market_adconer) instanceof APTextView) {
                adCornerView = (APTextView) adCornerLayout.getTag(R.id.market_adconer);
            }
            SpaceObjectInfo adCornerInfo = recommendInfo.adCornerInfo;
            if (adCornerInfo != null) {
                String content = adCornerInfo.content;
                LoggerFactory.getTraceLogger().debug("loadAdCornerInfo", "appgroup-loadAdCornerInfo, appId = " + adCornerInfo.widgetId + " ;spaceObjectInfo = " + adCornerInfo.toString());
                // First badge for this layout: it is created hidden, styled as a single ellipsized
                // line and placed above and to the right of the icon, then added and cached in the
                // tag.
                if (adCornerView == null) {
                    adCornerView = new APTextView(context);
                    adCornerView.setVisibility(View.GONE);
                    adCornerView.setTextColor(context.getResources().getColor(R.color.appgroup_app_item_adcorner_textcolor));
                    adCornerView.setSingleLine(true);
                    adCornerView.setEllipsize(TextUtils.TruncateAt.END);
                    adCornerView.setBackgroundResource(R.drawable.adcorner);
                    adCornerView.setGravity(Gravity.CENTER);
                    adCornerView.setIncludeFontPadding(true);
                    int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_left_padding);
                    int cornerHeight = context.getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_height);
                    adCornerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cornerHeight);
                    params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.recommend_item_adcorner_left_margin);
                    params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_bottom_margin);
                    params.addRule(RelativeLayout.ABOVE, R.id.recommend_icon_im);
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.recommend_icon_im);
                    adCornerLayout.addView(adCornerView, params);
                    adCornerLayout.setTag(R.id.market_adconer, adCornerView);
                }
                // Text size in dip: content of 4 or more characters gives 6, while shorter or null
                // content gives 6 at density 1.5 and 8 otherwise; so "AD" at density 2.0 gets 8
                // and "ABCD" gets 6 at any density.
                adCornerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content != null && content.length() >= 4 ? 6.0F : density == 1.5 ? 6.0F : 8.0F);
                adCornerView.setText(content);
                adCornerView.setVisibility(View.VISIBLE);
                // adCornerShown lives on the RecommendInfo object, so badge SHOW is sent once per
                // object however often the cell rebinds; a new object for the same app reports
                // again.
                if (!recommendInfo.adCornerShown) {
                    ((AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName()))
                            .userFeedback(AdSpaceCodeEnum.APPICON.code, recommendInfo.adCornerInfo.objectId, "SHOW");
                    recommendInfo.adCornerShown = true;
                }
            } else if (adCornerView != null) {
                // Without badge info a cached badge is hidden, not removed, so a later item can
                // reuse it.
                adCornerView.setVisibility(View.GONE);
            }
        }

        /**
         * 视图持有者
         */
        private class ViewHolder {
            // icon
            public ImageView iconView;
            // 推荐文案
            public TextView descView;
            // APP名称
            public TextView nameView;
            // 广告层
            public RelativeLayout adCornerLayout;
        }
    }

    /**
     * 根据scheme 跳转
     */
    private void jumpByScheme(RecommendInfo recommendInfo) {
        // The empty actionUrl check repeats the caller's, so a direct call with no URL does
        // nothing.
        if (PatchProxy.proxy(new Object[]{recommendInfo}, this, patchRedirect, false, "jumpByScheme(com.alipay.android.phone.home.market.recommend.RecommendInfo)", new Class[]{RecommendInfo.class}, Void.TYPE).isSupported || TextUtils.isEmpty(recommendInfo.actionUrl)) {
            return;
        }
        // The badge text, or an empty string, goes into the stage URI together with fappId.
        String contentInfo = "";
        if(recommendInfo.adCornerInfo != null && !TextUtils.isEmpty(recommendInfo.adCornerInfo.content)){
            contentInfo = recommendInfo.adCornerInfo.content;
        }
        // 编造stage
        String stage = LauncherAppUtils.modifyStageSchemaUri(recommendInfo.actionUrl, recommendInfo.fappId, contentInfo);
        // 根据scheme跳转
        Uri uri = Uri.parse(stage);
        // The rewritten URI string is parsed and handed to SchemeService for dispatch.
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        schemeService.process(uri);
    }

    // listView实例
    private AUHorizontalListView horizontalList;
    // listView adapter
    public HorizontalListAdapter adapter;
    // 图片服务
    private MultimediaImageService imageService;
    // logic
    private LauncherAppUtils launcherAppUtils;
    // 全局datahelper
    private final MarketAppDataHelper appDataHelper;
    // 渲染区域
    public View rootView;
    // 区域结尾分隔线
    public View divisionView;
}
