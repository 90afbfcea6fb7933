/*
 * Turns a ViewItems list into RecyclerView rows for the app market, choosing a layout from each
 * item's integer viewType and binding the matching item data into its holder. onCreateViewHolder
 * picks a holder class by viewType; onBindViewHolder then chooses by holder class and casts the
 * item at the same position to match. Bound app items may get the single shared ad-corner object
 * from getSpaceObjectInfo, which sends a SHOW feedback and exposure log the first time that object
 * is handed out. Every method first calls PatchProxy.proxy with instantRunRedirect, and when the
 * result reports isSupported it uses that result and skips its own body. dataHelper is not set by
 * the constructor and is dereferenced during layout, so it must be assigned before the list is
 * shown.
 */
package com.alipay.android.phone.home.market.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.android.phone.home.market.itemdata.AppItemInfo;
import com.alipay.android.phone.home.market.itemdata.HeaderItemInfo;
import com.alipay.android.phone.home.market.itemdata.PopItemInfo;
import com.alipay.android.phone.home.market.itemdata.RecommendItemInfo;
import com.alipay.android.phone.home.market.itemdata.SegmentItemInfo;
import com.alipay.android.phone.home.market.itemdata.TitleItemInfo;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.market.viewholder.AppViewHolder;
import com.alipay.android.phone.home.market.viewholder.DivisionViewHolder;
import com.alipay.android.phone.home.market.viewholder.EmptyViewHolder;
import com.alipay.android.phone.home.market.viewholder.HeaderViewHolder;
import com.alipay.android.phone.home.market.viewholder.PopViewHolder;
import com.alipay.android.phone.home.market.viewholder.RecommendViewHolder;
import com.alipay.android.phone.home.market.viewholder.SegmentViewHolder;
import com.alipay.android.phone.home.market.viewholder.TitleViewHolder;
import com.alipay.android.phone.home.util.MarketLoggerUtils;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * app主区域，组装各种view
 *
 */
public class MarketAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String LOG_TAG = "MarketAppsAdapter";

    /**
     * Passed to each PatchProxy.proxy call in this class; a result whose isSupported is true
     * replaces that method's own logic.
     */
    public static ChangeQuickRedirect instantRunRedirect;

    /**
     * Loaded once per adapter and given to every AppViewHolder on bind, so all app rows share one
     * Animation instance.
     */
    private Animation zoomOutAnimation;

    /**
     * Row data indexed by adapter position; getItemCount and getItemViewType treat a null list as
     * empty.
     */
    public ViewItems items = new ViewItems();

    /**
     * Dereferenced when creating or binding empty rows and when binding app rows (stage code,
     * empty height, homeAppIds), so it must be assigned before the first layout pass.
     */
    public MarketAppDataHelper dataHelper;

    /**
     * Points at the most recently created header holder; each creation of a type 4 row replaces
     * it.
     */
    private HeaderViewHolder headerViewHolder;

    /**
     * One ad-corner object, returned by getSpaceObjectInfo only for the app item whose appId
     * equals its getAppId().
     */
    public SimpleSpaceObjectInfo spaceObjectInfo; // key on appID

    private Context context;

    public MarketAppsAdapter(Context context) {

        this.context = context;
        if (zoomOutAnimation == null) {
            // Uses the constructor's context, since no other context is stored yet at this point.
            zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        }

    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, instantRunRedirect, false, "getItemCount()", new Class[]{}, Integer.TYPE);
        if (!result.isSupported) {
            // A null list reports zero rows, so RecyclerView never asks for a position.
            if (items == null) return 0;

            return items.size();
        } else {
            return ((Integer) result.result).intValue();
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, instantRunRedirect, false, "getItemViewType(int)", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (!result.isSupported) {

            // A null list or a null entry maps to type 6, which onCreateViewHolder builds as an
            // EmptyViewHolder; for example, a null entry at position 3 renders as a blank row of
            // dataHelper.getEmptyHeight() pixels.
            if (items == null || items.get(position) == null) {
                // empty item
                return 6;
            }
            return items.get(position).viewType;

        } else {
            return ((Integer) result.result).intValue();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Chooses by holder class, not viewType, and casts items.get(position) to the matching
        // item class; if the item's viewType disagrees with its class, the cast throws
        // ClassCastException.
        if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, instantRunRedirect, false, "onBindViewHolder(android.support.v7.widget.RecyclerView$ViewHolder,int)", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {

            if (holder instanceof TitleViewHolder) {
                TitleItemInfo itemInfo = (TitleItemInfo) items.get(position);
                ((TitleViewHolder) holder).setItemInfo(context, itemInfo);
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onBindViewHolder-title, " + "groupId = " + itemInfo.subtitle + "; header position = " + position);
            } else if (holder instanceof AppViewHolder) {
                AppItemInfo itemInfo = (AppItemInfo) items.get(position);
                // Reassigned on every bind, so it is null for every item except the one matching
                // spaceObjectInfo, and the first such bind also triggers the one-time show report.
                itemInfo.spaceInfo = getSpaceObjectInfo(itemInfo);
                ((AppViewHolder) holder).setEditAnimation(zoomOutAnimation, items.extraParams);
                ((AppViewHolder) holder).setItemInfo(items, itemInfo);
                // The item's subtitle is recorded as the exposure stage code on every app bind, so
                // the last bound app row wins.
                dataHelper.setMarketExposureStageCode(itemInfo.subtitle);
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onBindViewHolder-app, " + "groupId = " + itemInfo.subtitle + "; appName = " + itemInfo.title + ";position = " + position);
            } else if (holder instanceof RecommendViewHolder) {
                RecommendItemInfo recommendItemInfo = (RecommendItemInfo) items.get(position);
                ((RecommendViewHolder) holder).setItemInfo(recommendItemInfo);
            } else if (holder instanceof SegmentViewHolder) {
                SegmentItemInfo segmentItemInfo = (SegmentItemInfo) items.get(position);
                ((SegmentViewHolder) holder).setItemInfo(segmentItemInfo);
            } else if (holder instanceof HeaderViewHolder) {
                // The header takes its app list and state from the item on each bind rather than
                // keeping them from creation.
                HeaderItemInfo headerItemInfo = (HeaderItemInfo) items.get(position);
                ((HeaderViewHolder) holder).initData(headerItemInfo.apps, headerItemInfo.state);
            } else if (holder instanceof EmptyViewHolder) {
                ((EmptyViewHolder) holder).setViewHeight(dataHelper.getEmptyHeight());
            } else if (holder instanceof PopViewHolder) {
                MarketLoggerUtils.debug(LOG_TAG, "set pop itemInfo");
                ((PopViewHolder) holder).setItemInfo((PopItemInfo) items.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type codes: 0 title, 2 segment, 3 recommend, 4 header, 5 division, 6 empty, 7 pop; any
        // other value, including 1 used by app items, falls through to the app holder.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, instantRunRedirect, false, "onCreateViewHolder(android.view.ViewGroup,int)", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (!result.isSupported) {

            RecyclerView.ViewHolder viewHolder;
            View v;
            if (viewType == 4) {
                // header
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCreateViewHolder-header.");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_info_header, parent, false);
                headerViewHolder = new HeaderViewHolder(v);
                viewHolder = headerViewHolder;
            } else if (viewType == 5) {
                // division
                LoggerFactory.getTraceLogger().debug(LOG_TAG,"onCreateViewHolder-devision.");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_info_division, parent, false);
                viewHolder = new DivisionViewHolder(v);
            } else if (viewType == 0) {
                // title
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCreateViewHolder-title.");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_info_title, parent, false);
                TitleViewHolder holder = new TitleViewHolder(v);
                viewHolder = holder;
            } else if (viewType == 2) {
                // segment
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCreateViewHolder-segment.");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_app_type_layout, parent, false);
                viewHolder = new SegmentViewHolder(v, dataHelper);
            } else if (viewType == 3) {
                // recommend
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCreateViewHolder-recommend.");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_recommend_app_layout, parent, false);
                viewHolder = new RecommendViewHolder(v, parent.getContext(), dataHelper);
            } else if (viewType == 6) {
                // empty
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCreateViewHolder-empty.");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_info_empty, parent, false);
                EmptyViewHolder viewHolder1 = new EmptyViewHolder(v);
                viewHolder = viewHolder1;
                // Height is set here and again on bind, so a recycled empty holder also picks up
                // the current dataHelper.getEmptyHeight().
                viewHolder1.setViewHeight(dataHelper.getEmptyHeight());
            } else if (viewType == 7) {
                // pop
                MarketLoggerUtils.debug(LOG_TAG, "onCreateViewHolder-pop.");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_info_pop, parent, false);
                viewHolder = new PopViewHolder(v, parent.getContext());
            } else {
                // app
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onCreateViewHolder-app.");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_info, parent, false);
                AppViewHolder holder = new AppViewHolder(v, parent.getContext());
                viewHolder = holder;
                // The holder handles click and long click on the whole row view, so row taps reach
                // AppViewHolder rather than the adapter.
                v.setOnClickListener(holder);
                v.setOnLongClickListener(holder);
            }
            return viewHolder;

        } else {
            return (RecyclerView.ViewHolder) result.result;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!PatchProxy.proxy(new Object[]{holder}, this, instantRunRedirect, false, "onViewRecycled(android.support.v7.widget.RecyclerView$ViewHolder)", new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            // Only delegates to the base class; holders keep their state until the next bind
            // overwrites it.
            super.onViewRecycled(holder);
        }
    }

    /**
     * Called only from getSpaceObjectInfo after the appIds already match; for example, a
     * recent-stage type 1 item whose appId is also in dataHelper.homeAppIds returns false and gets
     * no corner.
     */
    private boolean isAdCornerAvailable(AppItemInfo itemInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemInfo}, this, instantRunRedirect, false, "isAdCornerAvailable(com.alipay.android.phone.home.market.itemdata.AppItemInfo)", new Class[]{AppItemInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // only app items with an appId that are not on the home page and belong to the recent stage
        return (itemInfo.viewType == 1 && !TextUtils.isEmpty(itemInfo.appId)) && (!dataHelper.homeAppIds.contains(itemInfo.appId) && TextUtils.equals(itemInfo.subtitle, MarketAppDataHelper.RECENT_STAGE_CODE));
    }

    private SimpleSpaceObjectInfo getSpaceObjectInfo(AppItemInfo appItemInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appItemInfo}, this, instantRunRedirect, false, "getSpaceObjectInfo(com.alipay.android.phone.home.market.itemdata.AppItemInfo)", new Class[]{AppItemInfo.class}, SimpleSpaceObjectInfo.class);
        if (result.isSupported) {
            return (SimpleSpaceObjectInfo) result.result;
        }
        // A missing ad object or item means no corner for this row.
        if (spaceObjectInfo == null || appItemInfo == null) {
            return null;
        }
        // Only the single item whose appId equals the ad object's appId can receive it; every
        // other row gets null here.
        if (!TextUtils.equals(spaceObjectInfo.getAppId(), appItemInfo.appId)) {
            return null;
        }
        if (spaceObjectInfo != null && isAdCornerAvailable(appItemInfo)) {
            // The reported flag limits the SHOW feedback and exposure log to one per ad object,
            // although this runs on every rebind of the row while scrolling.
            if (!spaceObjectInfo.isReported()) {
                LoggerFactory.getTraceLogger().debug("AdCorner", "appgroup getAppIconAdObject, report show time, objectId = " + spaceObjectInfo.getObjectId());
                // The advertisement service is looked up through the application's
                // micro-application context each time a report is due.
                AdvertisementService service = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(AdvertisementService.class.getName());
                // Reports the object as shown under the APPICON space code, keyed by its objectId.
                service.userFeedback(AdSpaceCodeEnum.APPICON.code, spaceObjectInfo.getObjectId(), "SHOW");

                // 上报曝光
                SpmLogUtil.marketSpaceExposure2(appItemInfo.appId, appItemInfo.subtitle);

                // Set only after both reports return; if either throws, the flag stays false and
                // the next bind of this row tries again.
                spaceObjectInfo.setReported(true);
            }

            // Returns the shared instance, so every bind of the matching item gets the same
            // object.
            return spaceObjectInfo;
        }

        // Reached when the appId matches but isAdCornerAvailable rejects the item, for example an
        // app already shown on the home page, so no corner is shown.
        return null;
    }

}
