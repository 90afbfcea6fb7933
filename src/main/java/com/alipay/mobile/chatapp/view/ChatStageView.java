/*
 * Shows a chat's apps as a paged grid of eight cells per page (four columns) inside a ViewPager,
 * with a circle indicator and an empty view when there are no apps. refreshView resets state,
 * copies the apps, builds one grid page per eight apps and may jump to the page of the first app
 * carrying a space card badge. Each page's ChatStageGridAdapter maps its cell positions onto the
 * shared apps list and binds a ChatStageViewHolder. Clicks go through GridItemClickListener, which
 * checks isAppEnable before calling the registered listener. Apps that are not yet available are
 * observed, and update routes their InstallStatus to the holder stored under their appId.
 */
package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatStageViewHolder;
import com.alipay.mobile.chatapp.model.SimpleSpaceObjectInfo;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.InstallStatus;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The pager listener only logs in onPageSelected, and the item-click callback is empty because
 * each grid cell gets its own click listener in getView.
 */
public class ChatStageView extends APFrameLayout implements ViewPager.OnPageChangeListener, Animation.AnimationListener, AdapterView.OnItemClickListener, Observer {
	/**
	 * When this is non-null, most methods hand their arguments to PatchProxy.proxy and return its
	 * result instead of running their own body if the result reports isSupported.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    private static int defaultWidth = 250;
    private GridItemClickListener itemClickListener;
    /**
     * Owned by this view: refreshView adds the caller's entries into this list, so later changes
     * to the caller's list do not show here, and onViewDestroy empties it.
     */
    private List<App> apps;
    private int totalHeight = 0;
    private View emptyView;
    
    private ChatStagePagerAdapter pagerAdapter;
    private View rootView;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    
    /**
     * One inflated page per eight apps, indexed by page. It is null when there are no apps, and
     * the pager's count is its length.
     */
    private View[] gridPages;
    
    private Animation showAnimation;
	private Animation hideAnimation;
	
	/**
	 * Page index of the first app found by refreshView's badge scan. It stays -1 until a match is
	 * found.
	 */
	private int currentGridPage = -1;
	
	private View indicatorLayout;

    private MultimediaImageService imageService;

    /** key: appId， value:ChatStageViewHolder */
	private Map<String, ChatStageViewHolder> holdersByAppId;
	
	/**
	 * Pixel size used as both width and height when icons are loaded.
	 */
	private int iconSize;

	/** 当前聊天关系 */
    private int chatRelation = 18;

    /** 会话类型 */
    public String chatType;
    
    /** 空间卡片对象数据 key:appId*/
    public HashMap<String, SimpleSpaceObjectInfo > spaceObjectInfos;
    
    /** 是否开启陌生人权限检查 */
    private boolean strangerCheckEnabled = true;

	/**
	 * Only fired from GridItemClickListener, and only for apps that pass isAppEnable.
	 */
	public interface OnChateAppSelectedListener{
		/**
		 * 点击openapp按钮 
		 * @param app
		 * @param holder 点击的item对应的holder对象
		 */
		public void onChatStageAppSelected(App app,ChatStageViewHolder holder);
	}
	
	private OnChateAppSelectedListener appSelectListener;
	/**
	 * All three constructors run init, so the layout, pager wiring and image service exist before
	 * any refresh.
	 */
	public ChatStageView(Context context) {
		super(context);
		init();
	}
	
	public ChatStageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChatStageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * 根据流程代码，获取对应位置code
	 * @param chatType
	 * @return
	 */
	private String getCurrentStageCode(String chatType){
		// Unknown and null types fall back to "contactA", the same code as "1". For example, "3"
		// gives "chatRoomA". The code selects the app's name, icon URL and extras for this chat.
		if(changeQuickRedirect!=null){
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatType},this,changeQuickRedirect,false,"getCurrentStageCode(java.lang.String)",new Class[]{java.lang.String.class},String.class);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		if("1".equals(chatType)){//流程--单聊
			return "contactA";
		}else if("2".equals(chatType)){//流程--群
			return "contactB";
		}else if("3".equals(chatType)){//流程--聊天室
			return "chatRoomA";
		}else{
			return "contactA";
		}
	}

	private void init() {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "init()", new Class[]{}, Void.TYPE).isSupported) {
				return;
			}
		}
		// With attachToRoot set to true, inflate returns this view itself, so rootView is this
		// ChatStageView and the lookups below search its new children.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.chat_stage_view, this, true);
		pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.chat_stage_indicator);
		viewPager = (ViewPager) rootView.findViewById(R.id.chat_stage_viewpager);
		emptyView = rootView.findViewById(R.id.chat_stage_empty);

		indicatorLayout = rootView.findViewById(R.id.chat_stage_indicator_layout);
		
		// The adapter is set on the pager before the indicator is bound to it, so the indicator
		// sees the pager's adapter.
		pagerAdapter = new ChatStagePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
		pageIndicator.setViewPager(viewPager);
		itemClickListener = new GridItemClickListener();
		
		initAnimation();
		
		// The image service is fetched once from the application's service registry and is used by
		// every grid cell's getView to load icons.
		imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());

		iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.chat_stage_appicon);
	}
	
	private void initAnimation(){
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "initAnimation()", new Class[]{}, Void.TYPE).isSupported) {
				return;
			}
		}
		// Reads the view's full height from resources into totalHeight.
		totalHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.chat_stage_view_totle_height);
	}
	
	/** 每页显示的应用数 */
	private int getGridViewNums(){
		// Page size. Together with four columns this gives two rows per page. The paging,
		// getItem's index math and the badge page lookup all depend on it.
		return 8;
	}
	
	private int getGridViewPage(){
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getGridViewPage()", new Class[0], Integer.TYPE);
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result).intValue();
			}
		}
		int page = 0;
		if(apps!=null){
			// Ceiling division: 9 apps give (9+7)/8 = 2 pages, 8 give 1, and an empty list gives
			// 0.
			page = (apps.size()+getGridViewNums()-1)/getGridViewNums();
		}
		return page;
	}
	
	private int getTotleCount(){
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getTotleCount()", new Class[0], Integer.TYPE);
			if (proxyResult.isSupported) {
				return ((Integer) proxyResult.result).intValue();
			}
		}
		// Returns 0 when apps has not been created yet, so getItem returns null instead of
		// indexing.
		int count = 0;
		if(apps!=null){
			count = apps.size();
		}
		return count;
	}
	
	/**
	 * 创建一页应用网格
	 * @param page 页码
	 * @return
	 */
	private View initGridView(int page){
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(page)}, this, changeQuickRedirect, false, "initGridView(int)", new Class[]{Integer.TYPE}, View.class);
			if (proxyResult.isSupported) {
				return (View) proxyResult.result;
			}
		}
		// Inflated without a parent because the pager attaches the page itself in instantiateItem.
		// Each page gets its own adapter that knows its page index.
		View gridPage = LayoutInflater.from(getContext()).inflate(R.layout.chat_stage_gridlayout, null);
		APGridView gridView = (APGridView) gridPage.findViewById(R.id.home_apps_grid);
		gridView.setNumColumns(4);
		gridView.setAdapter(new ChatStageGridAdapter(page));
		return gridPage;
	}
	
	public void setChatRelation(int relation){
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{Integer.valueOf(relation)}, this, changeQuickRedirect, false, "setChatRelation(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
				return;
			}
		}
		LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "chatstageview change permission to" + relation);
		// Only a real change triggers a refresh. Because getItemPosition returns POSITION_NONE,
		// notifyDataSetChanged makes the pager drop and re-add every page.
		if(chatRelation!=relation){
			chatRelation = relation;
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	public void onViewDestroy() {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "onViewDestroy()", new Class[]{}, Void.TYPE).isSupported) {
				return;
			}
		}
		// Unregisters this view from each app so install updates stop arriving, then empties the
		// list and the holder map. refreshView calls this first, so it also serves as the reset
		// before a new list.
		if(apps!=null){
			for(App app:apps){
				if(app!=null)
					app.deleteObserver(this);
			}
			apps.clear();
		}
		if (holdersByAppId!=null) {
			holdersByAppId.clear();
		}
	
	}
	
	public synchronized void refreshView(List<App> apps, int chatPermisson, String chatType, HashMap<String, SimpleSpaceObjectInfo > spaceObjectInfos) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{apps, Integer.valueOf(chatPermisson), chatType, spaceObjectInfos}, this, changeQuickRedirect, false, "refreshView(java.util.List,int,java.lang.String,java.util.HashMap)", new Class[]{List.class, Integer.TYPE, String.class, HashMap.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // Stored before the pages are built, because the grid adapters read chatType and
        // spaceObjectInfos while binding cells.
        this.chatType = chatType;
        this.spaceObjectInfos = spaceObjectInfos;
		// The list is created once and reused. onViewDestroy below clears it rather than replacing
		// it.
		if (this.apps == null) {
			this.apps = new ArrayList<App>();
		}
		if (!TextUtils.isEmpty(chatType)) {
            if (chatType.equals("2") || chatType.equals("3")){
                strangerCheckEnabled = false;
            }
        }
        // Clears the previous apps, observers and holders before the new list is added.
        onViewDestroy();
        // Assigned directly, without setChatRelation's notify, because the pager is rebuilt below
        // in either branch.
        chatRelation = chatPermisson;
        if(apps != null && !apps.isEmpty()){
            this.apps.addAll(apps);
            emptyView.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // Old page views are removed before the page array is replaced. For example, 10 apps
            // give two pages, and the second shows apps 8 and 9 plus six invisible cells.
            viewPager.removeAllViews();
            gridPages = new View[getGridViewPage()];
            for (int i = 0; i < getGridViewPage(); i++) {
                gridPages[i] = initGridView(i);
            }
            // The adapter is notified before the indicator so the indicator recounts pages from
            // the new array. The pager then returns to the first page.
            pagerAdapter.notifyDataSetChanged();
            pageIndicator.notifyDataSetChanged();//重新计算
            viewPager.setCurrentItem(0);
            // The indicator is hidden when there is only one page.
            if (getGridViewPage() > 1) {
                pageIndicator.setIndicatorHide(false);
            } else {
                pageIndicator.setIndicatorHide(true);
            }
            
            int totalSize = this.apps.size();
            // Finds the first app that would show a badge: available, present in spaceObjectInfos,
            // enabled, and with this chat type's red point not yet clicked. Index 11 gives page 1,
            // and the pager jumps there without scrolling. A match on page 0 needs no jump because
            // page 0 is already selected.
            for (int i = 0; i< totalSize; i++) {
                App app = this.apps.get(i);
                if (app != null && app.isAvailable()
                    && this.spaceObjectInfos != null
                    && this.spaceObjectInfos.containsKey(app.getAppId())
                    && !ChatMsgSpManager.isChatStageRedPointIsClicked(this.chatType)
                    && isAppEnable(app)) {
                    this.currentGridPage = i / getGridViewNums();
                    if (currentGridPage > 0) {
                        this.viewPager.setCurrentItem(currentGridPage, false);
                    }
                    break;
                }
            }
        } else {
            // gridPages is nulled before notify so that getCount reports 0 and the pager removes
            // all pages.
            gridPages = null;
            pagerAdapter.notifyDataSetChanged();
            viewPager.removeAllViews();
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            pageIndicator.notifyDataSetChanged();//重新计算
            pageIndicator.setIndicatorHide(true);
            indicatorLayout.setVisibility(View.GONE);
        }
	}
	
    
    /**
     * 使用当前聊天关系刷新UI.
     * @param apps
     * @param chatType
     */
    public synchronized void refreshView(List<App> apps, String chatType, HashMap<String, SimpleSpaceObjectInfo > spaceObjectInfos) {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{apps, chatType, spaceObjectInfos}, this, changeQuickRedirect, false, "refreshView(java.util.List,java.lang.String,java.util.HashMap)", new Class[]{List.class, String.class, HashMap.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // Reuses the current relation, so only the apps, chat type and space data change.
        this.refreshView(apps, this.chatRelation, chatType, spaceObjectInfos);
    }

    /**
     * 当前聊天关系下应用是否可用
     * @param app
     * @return
     */
    /**
     * Whether an available, enabled app of the stage has a space card entry: the stage button
     * then shows its red dot.
     */
    public boolean needShowNewFlag() {
        // Unlike refreshView's page scan, this check does not consult the clicked red-point state,
        // so it can be true after the user has already opened the stage.
        if (apps == null || spaceObjectInfos == null) {
            return false;
        }
        for (App app : apps) {
            if (app != null && app.isAvailable() && spaceObjectInfos.containsKey(app.getAppId()) && isAppEnable(app)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAppEnable(App app){
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, "isAppEnable(com.alipay.mobile.framework.service.ext.openplatform.app.App)", new Class[]{App.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean permissionEnable = true;//默认有权限访问
        // Only relation 17 with the check enabled can disable an app. Then only apps marked as
        // stranger apps stay enabled. A null app counts as not a stranger app and is disabled.
        if (chatRelation == 17
                && this.strangerCheckEnabled) {//陌生人权限
            if (!isStrangerApp(app)) {//陌生人权限不能访问非陌生人应用
                permissionEnable = false;
            }
        }
        return permissionEnable;
    }
    
    /**
     * 该应用是否陌生人应用
     * @param app
     * @return
     */
    private boolean isStrangerApp(App app){
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, "isStrangerApp(com.alipay.mobile.framework.service.ext.openplatform.app.App)", new Class[]{App.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The app's extras for the current stage code must hold "strangerApp" equal to exactly
        // "1". A missing map or any other value, such as "0", gives false.
        boolean strangerApp = false;
        if (app != null) {// 陌生人权限
            Map<String, String> statgeJsonMap = app.getExtra(getCurrentStageCode(chatType));
            if (statgeJsonMap != null) {
                String strangerAppVal = statgeJsonMap.get("strangerApp");
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp",
                    app.getName(getCurrentStageCode(chatType)) + "; friendApp:" + strangerAppVal);
                if (!TextUtils.isEmpty(strangerAppVal) && "1".equals(strangerAppVal)) {
                    strangerApp = true;
                }
            }
        }
        return strangerApp;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
				return;
			}
		}
		// Identity comparison: only the hide animation's end hides the view.
		if(animation==hideAnimation){
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "onAnimationStart(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
				return;
			}
		}
		// The view is made visible as soon as the show animation starts, so the animation is seen.
		if(animation==showAnimation){
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set on every grid cell, including invisible empty cells. It needs the cell's tag to be its
	 * holder and the holder's contentView tag to be an App, both of which getView sets.
	 */
	private class GridItemClickListener implements OnClickListener{
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onClick(View v) {
			if (changeQuickRedirect != null) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
			}
			if (v == null || v.getTag() == null || !(v.getTag() instanceof ChatStageViewHolder)) {
				return;
			}
			ChatStageViewHolder holder = (ChatStageViewHolder)v.getTag();
			if(appSelectListener!=null && holder != null && holder.contentView.getTag() != null && holder.contentView.getTag() instanceof App){
				App app = (App) holder.contentView.getTag();
				// Disabled apps do not reach the listener. Duration 0 is Toast.LENGTH_SHORT.
				if(isAppEnable(app)){
				    appSelectListener.onChatStageAppSelected(app,holder);
                } else {
                    Toast.makeText(getContext(),R.string.only_friends_can_do_this,0).show();
                }
				
			}
		}
		
	}
	
	/**
	 * Serves the prebuilt pages from gridPages instead of creating views on demand.
	 */
	public class ChatStagePagerAdapter extends PagerAdapter{
		public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public int getCount() {
			if (changeQuickRedirect != null) {
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getCount()", new Class[0], Integer.TYPE);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			int count = 0;
			if(gridPages!=null)
				count = gridPages.length;
			return count;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity works because instantiateItem returns the page view itself as the key.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (changeQuickRedirect != null) {
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, "instantiateItem(android.view.ViewGroup,int)", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
				if (proxyResult.isSupported) {
					return proxyResult.result;
				}
			}
			// Adds the cached page for this position to the pager and returns that same view as
			// its key.
			if(position < gridPages.length){
				if(gridPages != null)
				container.addView(gridPages[position]);
			}
			return gridPages[position];
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (changeQuickRedirect != null) {
				if (PatchProxy.proxy(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, "destroyItem(android.view.ViewGroup,int,java.lang.Object)", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
					return;
				}
			}
			// Only detaches the page. The view stays in gridPages and can be added again.
			if(gridPages != null && position < gridPages.length){
				container.removeView(gridPages[position]);
			}
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged discard and re-instantiate all pages,
			// so a new gridPages array or relation takes effect.
			return PagerAdapter.POSITION_NONE;
		}

	}
	
	/**
	 * Each page reports eight cells, whatever the number of apps, so the last page is padded with
	 * cells whose item is null.
	 */
	public class ChatStageGridAdapter extends BaseAdapter{
		public static ChangeQuickRedirect changeQuickRedirect;
		
		private int gridPageIndex = -1;
		
		public ChatStageGridAdapter(int pageIndex){
			gridPageIndex = pageIndex;
		}
		
		@Override
		public int getCount() {
			if (changeQuickRedirect != null) {
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getCount()", new Class[0], Integer.TYPE);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			return getGridViewNums();
		}

		@Override
		public Object getItem(int position) {
			if (changeQuickRedirect != null) {
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "getItem(int)", new Class[]{Integer.TYPE}, Object.class);
				if (proxyResult.isSupported) {
					return proxyResult.result;
				}
			}
			// The global index is page times eight plus position. For example, page 1, position 3
			// gives index 11. With 10 apps that is past the end, so null is returned.
			int index = gridPageIndex*getGridViewNums()+position;
			App app = null;
			if(index<getTotleCount()){
				app = apps.get(index);
			}
			return app;
		}

		@Override
		public long getItemId(int position) {
			// Every cell reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (changeQuickRedirect != null) {
				PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
				if (proxyResult.isSupported) {
					return (View) proxyResult.result;
				}
			}
			ChatStageViewHolder holder = null;
			// A recycled cell reuses its holder. Otherwise the layout is inflated and the holder
			// is filled and stored as the cell's tag.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ChatStageViewHolder)convertView.getTag();
			} else {//未创建、重新创建item
				holder = new ChatStageViewHolder();
		        convertView = LayoutInflater.from(getContext()).inflate(
		                R.layout.chat_stage_grid_item, null);
				holder.rootView = convertView.findViewById(R.id.grid_item_root);
		        holder.contentView = convertView.findViewById(R.id.grid_item_rl);
		        holder.titleView = (APTextView) convertView.findViewById(R.id.appname_tv);
		        holder.iconView = (APImageView) convertView.findViewById(R.id.app_icon);
		        holder.statusIconView = (APImageView) convertView
		    			.findViewById(R.id.app_not_valid);
		    	holder.newFlagView = (APTextView) convertView.findViewById(R.id.app_operations);
		    	holder.subtitleView = (APTextView)convertView
		    			.findViewById(R.id.app_state_install_tv);
		    	holder.progressBar = (APProgressBar) convertView
		    			.findViewById(R.id.chat_stage_install_progressbar);
		    	convertView.setTag(holder);
			}
	    	App app = (App)getItem(position);
	    	// An empty cell keeps its slot in the grid, but it is hidden and disabled.
	    	if (app==null) {
	            holder.rootView.setEnabled(false);
	            holder.rootView.setVisibility(View.INVISIBLE);
	        } else {
	        	holder.rootView.setVisibility(View.VISIBLE);
	            holder.rootView.setEnabled(true);
	            holder.contentView.setBackgroundResource(R.drawable.chat_stage_app_item_selector);
	            // Name and icon URL come from the stage code, and the fallback drawable from the
	            // parent stage code. The icon is loaded as a square of iconSize.
	            holder.titleView.setText(app.getName(getCurrentStageCode(chatType)));
	            String parentCode = getChatStageParentCode(chatType);
	            Drawable defaultDrawable = app.getLocalDrawableByStage(parentCode,getContext().getResources().getDrawable(
	                 R.drawable.app_default));
	            imageService.loadImage(app.getIconUrl(getCurrentStageCode(chatType)), holder.iconView,
	                    defaultDrawable, iconSize, iconSize, MultiCleanTag.ID_OTHERS);
	            // An available app shows its space card text as a badge when that text is
	            // non-empty. An app not yet available registers this view as an observer and
	            // stores the holder so install progress reaches this cell. Observable.addObserver
	            // ignores repeats, and a later bind replaces the stored holder.
	            if(app.isAvailable()){
	                 if (spaceObjectInfos != null) {
                         SimpleSpaceObjectInfo spaceObjectInfo = spaceObjectInfos.get(app.getAppId());
                         if (spaceObjectInfo != null && !TextUtils.isEmpty(spaceObjectInfo.content)) {
                             holder.newFlagView.setVisibility(View.VISIBLE);
                             holder.newFlagView.setText(spaceObjectInfo.content);
                         } else {
                             holder.newFlagView.setVisibility(View.INVISIBLE);
                         }
                     } else {
                         holder.newFlagView.setVisibility(View.INVISIBLE);
                     }
	            } else {
	                app.addObserver(ChatStageView.this);//install progress
	                add2AppObserver(app.getAppId(), holder);
	            }
	            // A disabled app never shows a badge, even if one was set above.
	            if(!isAppEnable(app)){
	            	holder.newFlagView.setVisibility(View.INVISIBLE);
	            }
	            // The App is stored here for GridItemClickListener to read back on click.
	            holder.contentView.setTag(app);
	        }
	    	convertView.setOnClickListener(itemClickListener);
			return convertView;
		}
		
	}

	public void setOnChatAppSelectListener(OnChateAppSelectedListener listener){
		this.appSelectListener = listener;
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{Integer.valueOf(arg0)}, this, changeQuickRedirect, false, "onPageSelected(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
				return;
			}
		}
        // Each page change sends a click log carrying the chat type.
        HashMap<String, String> statMap = new HashMap<String, String>();
        statMap.put("chattype", chatType);
        SpmLogger.spmClick("a21.b331.c9471.d25155", null, null, null, statMap);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		
	}
	
	   /**
     * 根据流程代码，获取对应主流程代码
     * @param chatType
     * @return
     */
    private String getChatStageParentCode(String chatType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatType}, this, changeQuickRedirect, false, "getChatStageParentCode(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // "2" gives "contactGroup", "3" gives "chatRoomGroup", and anything else, including "1"
        // and null, gives "contactStage". The result chooses the app's local fallback icon.
        String parentCode = "contactStage";
        if ("2".equals(chatType)) {
            parentCode = "contactGroup";
        } else if ("3".equals(chatType)) {
            parentCode = "chatRoomGroup";
        }
        return parentCode;
    }

	/**
	 * 安装状态更新
	 * @param observable
	 * @param data
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{observable, data}, this, changeQuickRedirect, false, "update(java.util.Observable,java.lang.Object)", new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported) {
				return;
			}
		}

		// Ignores any data that is not an InstallStatus and any app whose id is null or empty.
		// Otherwise it forwards the status with the stage code to the holder of that appId, if one
		// is stored.
		if (data != null && data instanceof InstallStatus){
			App app = ((InstallStatus) data).getApp();
			if (app == null || app.getAppId() == null || app.getAppId().equals("")) {
				return;
			}
			ChatStageViewHolder holder = holdersByAppId.get(app.getAppId());
			if (holder != null) {
				holder.installStatusUpdate((InstallStatus) data, getContext(), getCurrentStageCode(chatType));
			}
		}
    }

    /**
	 * key: appId; value: ChatStageViewHolder
	 * @param appId
	 * @param holder
	 */
	private void add2AppObserver(String appId, ChatStageViewHolder holder){
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{appId, holder}, this, changeQuickRedirect, false, "add2AppObserver(java.lang.String,com.alipay.mobile.chatapp.adapter.ChatStageViewHolder)", new Class[]{String.class, ChatStageViewHolder.class}, Void.TYPE).isSupported) {
				return;
			}
		}
    	// The map is created on first use. A second holder for the same appId replaces the first,
    	// so updates go to the cell bound most recently.
    	if (holdersByAppId == null){
            holdersByAppId = new HashMap<String, ChatStageViewHolder>();
        }
        holdersByAppId.put(appId, holder);
	}
}
