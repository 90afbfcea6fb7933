/*
 * Feeds a RecyclerView home grid. setAppList turns up to 11 app items plus a fixed "more" item
 * into HomeItemInfo rows, padded with blank rows to a multiple of four, and onBindViewHolder
 * passes each row's app to a HomeGridRecylerViewHolder. A single recommendation, spaceObjectInfo,
 * is chosen by setSimpleSpaceObjectInfo. getSimpleSpaceObjectInfo attaches it to the app whose id
 * it names, or, under extra checks against the appIds set, to the classified-app entry. adShowable
 * is reset to true by each list or recommendation change and is cleared after a direct match,
 * which closes the classified path. Most methods first consult PatchProxy and return its result
 * when it is marked supported.
 */
package com.alipay.android.phone.home.homegrid;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.app.HomeClassifiedApp;
import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeGridRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rows in display order, rebuilt by setAppList; a row whose appItem is null is a blank padding
     * cell.
     */
    private List<HomeItemInfo> itemInfos = new ArrayList<>();

    private Context context;
    private AppManageService appManageService;
    /**
     * The one recommendation for the whole grid, or null; it is read by getSimpleSpaceObjectInfo
     * on every bind.
     */
    public SimpleSpaceObjectInfo spaceObjectInfo;
    /**
     * Guarded by its own monitor. setAllAppIdSet and setAppList replace its contents, while
     * getSimpleSpaceObjectInfo iterates it during binds.
     */
    public Set<String> appIds = new HashSet<>();
    /**
     * 是否允许展示推荐位
     */
    public boolean adShowable = true;


    /**
     * Resolves the advertisement and app-manage services once from the framework's
     * micro-application context.
     */
    public HomeGridRecylerAdapter(Context context){
        this.context = context;
        this.advertisementService = (AdvertisementService)AlipayApplication.getInstance().
                getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
        this.appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AppManageService.class.getName());
    }

    /**
     * 获取推荐空间相关信息
     */
    public final SimpleSpaceObjectInfo getSimpleSpaceObjectInfo(String appId, boolean needMonitor){
        // needMonitor is boxed as a Byte of 1 or 0 for the proxy call.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, new Byte(needMonitor ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "getSimpleSpaceObjectInfo(java.lang.String,boolean)",
                new Class[]{String.class, boolean.class}, SimpleSpaceObjectInfo.class);
        if (result.isSupported) {
            return (SimpleSpaceObjectInfo) result.result;
        }
        SimpleSpaceObjectInfo objectInfo = null;
        // There are two paths. The classified app gets the recommendation only if adShowable is
        // true, the recommendation's app id is in appIds, and that app has a non-empty description
        // under marketStageKey. Any other app gets it only when its id equals the recommendation's
        // app id.
        if(spaceObjectInfo != null){
            if(TextUtils.equals(appId, HomeClassifiedApp.getInstance(context).getAppId())){
                if(adShowable){
                    synchronized (appIds){
                        if(appIds.size() > 0){
                            for(String appIdSet : appIds){
                                // The loop stops at the first id equal to the recommendation's
                                // app, whether or not that app passes the description check.
                                if(TextUtils.equals(spaceObjectInfo.getAppId(), appIdSet)){
                                    if(appManageService != null){
                                        App appManageServiceAppById = appManageService.getAppById(appIdSet);
                                        if(appManageServiceAppById != null && !TextUtils.isEmpty(appManageServiceAppById.getDesc(AlipayHomeConstants.marketStageKey))){//如果被添加到首页分类应用了才返回推荐位信息
                                            objectInfo = spaceObjectInfo;
                                            // The classified entry's exposure is logged under the
                                            // same id that getHomeMoreItem gives the "more" item.
                                            SpmLogUtil.homeSpaceExposure2("20000081");
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }else if(TextUtils.equals(appId, spaceObjectInfo.getAppId())){
                objectInfo = spaceObjectInfo;
            }
        }
        if (objectInfo != null) {
            // isReported lives on the shared object, so the SHOW feedback and exposure log fire
            // only once for it even though rows are rebound often.
            if (!objectInfo.isReported()) {
                LoggerFactory.getTraceLogger().debug("AdCorner", "home getAppIconAdObject, report show time, objectId = " + objectInfo.getObjectId());
                advertisementService.userFeedback(AdSpaceCodeEnum.APPICON.code, objectInfo.getObjectId(), "SHOW");
                SpmLogUtil.homeSpaceExposure2(appId);
                objectInfo.setReported(true);
            }
            // A direct match with needMonitor true sets adShowable to false. The classified entry
            // then stops receiving the recommendation until setAppList or setSimpleSpaceObjectInfo
            // resets the flag. For example, if app X matches and the classified app is bound after
            // it, the classified app gets null; bound before X, it still gets the recommendation.
            if(!TextUtils.equals(appId, HomeClassifiedApp.getInstance(context).getAppId()) && needMonitor){
                adShowable = false;
            }
        }
        return objectInfo;
    }

    /**
     * The ids of all apps the user has; the classified app's recommendation is shown only for one
     * of them (getSimpleSpaceObjectInfo).
     */
    public final void setAllAppIdSet(Set<String> allAppIds) {
        synchronized (appIds) {
            // A null or empty set leaves the current ids in place instead of clearing them.
            if (allAppIds != null && !allAppIds.isEmpty()) {
                appIds.clear();
                appIds.addAll(allAppIds);
            }
        }
    }

    /**
     * The app icon space's first entry that names an app and a corner text becomes the grid's
     * recommendation; none clears it. The grid is bound again.
     */
    public final void setSimpleSpaceObjectInfo(SpaceInfo spaceInfo) {
        SimpleSpaceObjectInfo objectInfo = null;
        if (spaceInfo != null && spaceInfo.spaceObjectList != null) {
            for (SpaceObjectInfo info : spaceInfo.spaceObjectList) {
                if (info != null && !TextUtils.isEmpty(info.widgetId) && !TextUtils.isEmpty(info.content)) {
                    objectInfo = new SimpleSpaceObjectInfo(info);
                    break;
                }
            }
        }
        spaceObjectInfo = objectInfo;
        // This reset lets the new recommendation appear on the classified entry again.
        adShowable = true;
        notifyDataSetChanged();
    }

    /**
     * 设置列表
     */
	public final void setAppList(List<HomeGridAppItem> appList, Set<String> appIds2) {
	    if (PatchProxy.proxy(new Object[]{appList, appIds2}, this, changeQuickRedirect, false,
                "setAppList(java.util.List,java.util.Set)", new Class[]{List.class, Set.class}, void.class).isSupported) {
	        return;
        }
	    LoggerFactory.getTraceLogger().debug("HomeGridRecylerAdapter", "home refreshAppList");
        synchronized (appIds){
            // As in setAllAppIdSet, a null or empty appIds2 keeps the existing ids.
            if(appIds2 != null && !appIds2.isEmpty()){
                appIds.clear();
                appIds.addAll(appIds2);
            }
        }
		itemInfos.clear();
		List<HomeItemInfo> appItemList = new ArrayList<>();
		int appNum = 0;
        if (appList != null && !appList.isEmpty()) {
            for (HomeGridAppItem item : appList) {
                HomeItemInfo itemInfo = new HomeItemInfo(item);
                // Only the first 11 items are kept. Later items are wrapped but dropped, so with
                // the "more" item there are at most 12 real cells.
                if(appNum < 11){
                    appItemList.add(itemInfo);
                    appNum++;
                    LoggerFactory.getTraceLogger().debug("HomeGridRecylerAdapter", "setAppList app:"+ item.appId);
                }
            }
        }
		// The "more" item always follows the real apps and is counted in appNum, so the padding
		// covers it too.
		appItemList.add(new HomeItemInfo(getHomeMoreItem()));
		appNum++;
		//view要4对齐，补充自然行最后空白的view
		int leftNum = appNum % 4 == 0 ? 0
				: 4 - appNum % 4;
		LoggerFactory.getTraceLogger().debug("HomeGridRecylerAdapter", "setAppList, leftNum = "+leftNum+"; valid AppNum = "+appNum);
		// For example, 5 apps plus "more" gives 6, and 6 % 4 = 2, so 2 blank cells bring the total
		// to 8. With 11 apps plus "more" the total is 12 and no padding is added.
		for (int i = 0; i < leftNum; i++) {
			appItemList.add(new HomeItemInfo(null));
		}
        itemInfos.addAll(appItemList);
        // Rebuilding the list re-enables the classified-app recommendation.
        adShowable = true;
        notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemCount()",
				new Class[0], int.class);
		if (result.isSupported) {
			return ((Integer) result.result).intValue();
		}
		return itemInfos.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(postion)}, this, changeQuickRedirect, false,
                "onBindViewHolder(android.support.v7.widget.RecyclerView$ViewHolder,int)",
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // onCreateViewHolder only ever creates HomeGridRecylerViewHolder, so every row passes this
        // check.
        if(viewHolder instanceof HomeGridRecylerViewHolder) {
            HomeItemInfo homeItemInfo = itemInfos.get(postion);
            HomeGridAppItem appItem = homeItemInfo.appItem;
            // Blank padding rows have no app, so they skip the recommendation lookup and reach
            // setApp as null. needMonitor is true here so that a direct match can turn off
            // adShowable.
            if (appItem != null) {
                ((HomeGridRecylerViewHolder) viewHolder).spaceObjectInfo = this.getSimpleSpaceObjectInfo(appItem.appId, true);

            }
            ((HomeGridRecylerViewHolder) viewHolder).setApp(appItem, postion);
        }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, "onCreateViewHolder(android.view.ViewGroup,int)",
                new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        LoggerFactory.getTraceLogger().debug("HomeGridRecylerAdapter", "onCreateViewHolder-HomeGrid-app.");
        AppItemRelativeLayout view = this.generateView(parent);
        HomeGridRecylerViewHolder viewHolder = new HomeGridRecylerViewHolder(view, parent.getContext());
        // The holder handles both taps and long presses on its own view.
        view.setOnClickListener(viewHolder);
        view.setOnLongClickListener(viewHolder);
        return viewHolder;
    }


    /**
     * 生成View对象
     */
    private AppItemRelativeLayout generateView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false,
                "generateView(android.view.ViewGroup)", new Class[]{ViewGroup.class}, AppItemRelativeLayout.class);
        if (result.isSupported) {
            return (AppItemRelativeLayout) result.result;
        }
        AppItemRelativeLayout view;

        // If inflating with the parent's context throws, the layout is inflated again through
        // HomeGridGroupContext, whose resources come from the named bundle. An exception from that
        // second attempt is not caught here.
        try {
            LoggerFactory.getTraceLogger().info("HomeGridRecylerAdapter", "generateView");
            view = (AppItemRelativeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_app_info, parent, false);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("HomeGridRecylerAdapter", "generateView error->getViewMockContext");
            //失败时改用bundle资源的Context重新加载
            view = (AppItemRelativeLayout) LayoutInflater.from(new HomeGridGroupContext(
                    parent.getContext())).inflate(R.layout.home_app_info, parent, false);
        }
        return view;
    }


    private HomeGridAppItem getHomeMoreItem(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getHomeMoreItem()", new Class[0], HomeGridAppItem.class);
        if (result.isSupported) {
            return (HomeGridAppItem) result.result;
        }
        // The "more" item has a fixed id and a local drawable, with no remote icon, jump scheme or
        // login requirement.
        HomeGridAppItem homeGridAppItem = new HomeGridAppItem();
        homeGridAppItem.appId = "20000081";
        homeGridAppItem.appName = AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext().getResources().getString(R.string.recent_more);
        homeGridAppItem.needTaobaoAcount = false;
        homeGridAppItem.jumpScheme = "";
        homeGridAppItem.isIconRemote = false;
        homeGridAppItem.appIconUrl = "";
        homeGridAppItem.localDrawableId = R.drawable.app_recent_more;
        return homeGridAppItem;
    }

    /**
     * Receives the SHOW feedback the first time a recommendation is returned.
     */
    protected AdvertisementService advertisementService;

    /**
     * 使用开放平台bundle资源的Context
     */
    public static class HomeGridGroupContext extends ContextThemeWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        Resources resources = null;

        /**
         * Wraps the given context; only getResources is overridden.
         */
        public HomeGridGroupContext(final Context context) {
            super(context, -1);
        }

        @Override
        public Resources getResources() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "getResources()", new Class[0], Resources.class);
            if (result.isSupported) {
                return (Resources) result.result;
            }
            // The bundle's resources are fetched on the first call and then reused. If the lookup
            // returns null, it is tried again on the next call.
            if (resources == null) {// 缓存起来
                resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-openplatformhome");
            }
            return resources;
        }
    }

}
