/*
 * Backs a scrolling list of public accounts with one follow button per row, and keeps the rows in
 * mListDatas unique by publicId. getItemView binds each row, records its ViewHolder in viewHolders
 * under the publicId, and picks the button state from pendingFollowIds and the model's
 * followStatus; the recycler listener drops a holder once its view is scrapped. A follow tap
 * passes the model to the listener and marks the id pending, so the row shows processing until
 * updateFollowStatus clears it. Status changes come from direct calls or from local add/remove
 * broadcasts, which the receiver only gets between registerReceiver2 and unregisterReceiver2.
 */
package com.alipay.mobile.publicadd.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.ScrollMoreListAdapter;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.res.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class PublicItemListAdapter extends ScrollMoreListAdapter
{
	/**
	 * Maps a publicId to the holder of the row last bound to it; getItemView fills it and the
	 * recycler listener prunes it, so a lookup misses once the row's view has been scrapped.
	 */
	private final Map<String, ViewHolder> viewHolders;
	/**
	 * Handler() binds to the constructing thread's looper, so posts land on the main thread only
	 * if the adapter is built there.
	 */
	private final Handler mainHandler;

	// AspectJ join point describing PublicFollowChangeReceiver.onReceive for the woven advice
	private static final JoinPoint.StaticPart onReceiveStaticPart;

	static
	{
		Factory factory = new Factory("PublicItemListAdapter.java", PublicFollowChangeReceiver.class);
		onReceiveStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onReceive",
				"com.alipay.mobile.publicadd.adapter.PublicItemListAdapter$PublicFollowChangeReceiver",
				"android.content.Context:android.content.Intent", "context:intent", "", "void"), 658);
	}

	/**
	 * Gets the local add/remove follow broadcasts and, instead of handling them inline, passes an
	 * OnReceiveClosure to AliAspectCenter; the closure's run forwards to dispatchFollowChange.
	 */
	class PublicFollowChangeReceiver extends BroadcastReceiver
	{
	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
	    // This receiver serves as both this and target, and the two arguments go with it, so the
	    // join point describes this execution of onReceive.
	    JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
	    AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
	    // Order matters: OnReceiveClosure.run reads the receiver at index 0 and the intent at
	    // index 2.
	    Object[] state = {this, context, intent, joinPoint};
	    aspectCenter.doAspect(new OnReceiveClosure(state).linkClosureAndJoinPoint(69648));
	  }

	  /**
	   * Lets the static dispatchFollowChange reach the enclosing adapter through a receiver
	   * reference.
	   */
	  private PublicItemListAdapter outerAdapter()
	  {
	    return PublicItemListAdapter.this;
	  }
	}

	/**
	 * Null until registerReceiver2 runs and again after a successful unregisterReceiver2; the null
	 * check in registerReceiver2 stops a second registration.
	 */
	PublicFollowChangeReceiver receiver;
	/**
	 * Exposure keys, either publicId or publicId-suffix, kept in insertion order; getItemView adds
	 * to it only while initialLoad is false.
	 */
	private final Set<String> exposedItemKeys;
	/**
	 * Ids whose follow was started from a row tap and has not settled yet; getItemView shows those
	 * rows as processing, and updateFollowStatus removes an id when its result arrives.
	 */
	private final Set<String> pendingFollowIds;
	private boolean initialLoad;
	/**
	 * Used as both the width and the height of loaded avatars; read from a dimension resource in
	 * the constructor.
	 */
	int iconSize;
	private MultimediaImageService imageService;
	/**
	 * Optional callback; while it is null, taps are ignored, hasMore reports false and onMore does
	 * nothing.
	 */
	public PublicItemListener listener;
	View.OnClickListener followClickListener;
	View.OnClickListener noOpClickListener;
	View.OnClickListener itemClickListener;

	/**
	 * Linear scan that returns the first model whose publicId equals the argument, or null when
	 * nothing matches or the list is empty.
	 */
	private PublicListItemModel findItemById(String paramString)
	{
	    Iterator localIterator = this.mListDatas.iterator();
	    PublicListItemModel localPublicListItemModel;
	    do
	    {
	      boolean bool = localIterator.hasNext();
	      // Resetting to null before the exit test makes an unmatched scan return null instead of
	      // the last item it saw.
	      localPublicListItemModel = null;
	      if (!bool)
	        break;
	      localPublicListItemModel = (PublicListItemModel)localIterator.next();
	    }
	    while (!StringUtils.equals(paramString, localPublicListItemModel.publicId));
	    return localPublicListItemModel;
	}

	  // state 3: processing, 2: not followed yet, anything else: already added
	  private static void setButtonState(ViewHolder paramViewHolder, int paramInt)
	  {
	    // A null holder is ignored, so callers can pass a viewHolders lookup straight in.
	    if (paramViewHolder == null)
	      return;
	    if (paramInt == 3)
	    {
	      paramViewHolder.addedText.setVisibility(View.GONE);
	      paramViewHolder.toAddLayout.setVisibility(View.GONE);
	      paramViewHolder.processLayout.setVisibility(View.VISIBLE);
	      return;
	    }
	    if (paramInt == 2)
	    {
	      paramViewHolder.addedText.setVisibility(View.GONE);
	      paramViewHolder.toAddLayout.setVisibility(View.VISIBLE);
	      paramViewHolder.processLayout.setVisibility(View.GONE);
	      return;
	    }
	    // Any other state, including the 1 passed for followed rows, shows the added label.
	    paramViewHolder.addedText.setVisibility(View.VISIBLE);
	    paramViewHolder.toAddLayout.setVisibility(View.GONE);
	    paramViewHolder.processLayout.setVisibility(View.GONE);
	  }

	  /**
	   * Null or empty input does nothing and null elements are skipped. An item whose publicId is
	   * already present replaces the old entry: the old one is removed and the new one is
	   * appended. Example: [A, B] plus A' gives [B, A']. A non-model element throws, and any
	   * elements before it stay added. Unlike addData, this method does not call super.addData.
	   */
	  @Override
	  public final void addAllData(List<Object> paramList)
	  {
	    if ((paramList == null) || (paramList.isEmpty()))
	      return;
	    Iterator localIterator = paramList.iterator();
	    while (localIterator.hasNext())
	    {
	      Object localObject = localIterator.next();
	      if (localObject == null)
	        continue;
	      if (!(localObject instanceof PublicListItemModel))
	        throw new RuntimeException("only PublicListItemModel list can add to RecommendListAdapter");
	      PublicListItemModel localPublicListItemModel = (PublicListItemModel)localObject;
	      PublicListItemModel localPublicListItemModel1 = findItemById(localPublicListItemModel.publicId);
	      if (localPublicListItemModel1 != null)
	        this.mListDatas.remove(localPublicListItemModel1);
	      this.mListDatas.add(localPublicListItemModel);
	    }
	  }

	  /**
	   * Uses the same replace-by-publicId rule as addAllData for a single item, then also passes
	   * the object to super.addData.
	   */
	  @Override
	  public final void addData(Object paramObject)
	  {
	    if (paramObject == null)
	      return;
	    if (!(paramObject instanceof PublicListItemModel))
	      throw new RuntimeException("only PublicListItemModel list can add to RecommendListAdapter");
	    PublicListItemModel localPublicListItemModel = (PublicListItemModel)paramObject;
	    PublicListItemModel localPublicListItemModel1 = findItemById(localPublicListItemModel.publicId);
	    if (localPublicListItemModel1 != null)
	      this.mListDatas.remove(localPublicListItemModel1);
	    this.mListDatas.add(localPublicListItemModel);
	    super.addData(paramObject);
	  }

	  @Override
	  public final int getCount()
	  {
	    return this.mListDatas.size();
	  }

	  @Override
	  protected final View getFailView()
	  {
	    TextView localTextView = new TextView(this.mContext);
	    AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -2);
	    // The wrap-content height set above is replaced by a fixed height taken from the same
	    // dimension that getLoadingView uses.
	    localLayoutParams.height = ((int)this.mContext.getResources().getDimension(R.dimen.search_loading_view_height));
	    localTextView.setLayoutParams(localLayoutParams);
	    // Gravity 17 is Gravity.CENTER.
	    localTextView.setGravity(17);
	    localTextView.setText(this.mContext.getText(R.string.load_fail));
	    return localTextView;
	  }

	  @Override
	  public final Object getItem(int paramInt)
	  {
	    // Positions at or past the end give null instead of throwing.
	    if (paramInt >= this.mListDatas.size())
	      return null;
	    return this.mListDatas.get(paramInt);
	  }

	  @Override
	  public final long getItemId(int paramInt)
	  {
	    // The position serves as the id, so an item's id changes whenever rows before it are added
	    // or removed.
	    return paramInt;
	  }

	  @Override
	  protected final View getItemView(int paramInt, View paramView, ViewGroup paramViewGroup)
	  {
	    ViewHolder localViewHolder;
	    String str1;
	    // A newly inflated row gets a holder stored as its tag; a recycled row reuses that tag,
	    // which itemClickListener also reads back.
	    if (paramView == null)
	    {
	    	paramView = LayoutInflater.from(this.mContext).inflate(R.layout.pp_search_result_item, null);
	        localViewHolder = new ViewHolder();
	        localViewHolder.icon = ((ImageView)paramView.findViewById(R.id.pp_ivResultPic));
	        localViewHolder.nameText = ((TextView)paramView.findViewById(R.id.pp_tvResultName));
	        localViewHolder.addedText = ((TextView)paramView.findViewById(R.id.pp_tvAdded));
	        localViewHolder.toAddLayout = ((LinearLayout)paramView.findViewById(R.id.pp_tvToAdd));
	        localViewHolder.processLayout = ((LinearLayout)paramView.findViewById(R.id.pp_tvProcess));
	        localViewHolder.descText = ((TextView)paramView.findViewById(R.id.pp_tvResultDesc));
	        // The custom label is set only when a row is inflated, so a later change to
	        // addButtonText reaches newly inflated rows only.
	        if (!TextUtils.isEmpty(this.addButtonText))
	        {
	        	((TextView)paramView.findViewById(R.id.add_text)).setText(this.addButtonText);
	        }
	        paramView.setTag(localViewHolder);
	    }else{
	    	localViewHolder = (ViewHolder)paramView.getTag();
	    }
	    // The cast depends on every entry being a PublicListItemModel, which addData and
	    // addAllData enforce.
	    PublicListItemModel localPublicListItemModel = (PublicListItemModel)this.mListDatas.get(paramInt);
	    if (localPublicListItemModel == null)
	      return paramView;
	    // Id and position are rewritten on every bind because the holder belongs to the recycled
	    // view, not to the item; the click listeners use position to fetch the model.
	    localViewHolder.publicId = localPublicListItemModel.publicId;
	    localViewHolder.position = paramInt;
	    // Registering under the current id lets showProcessing and updateFollowStatus restyle this
	    // row later without a rebind.
	    this.viewHolders.put(localPublicListItemModel.publicId, localViewHolder);
	    this.imageService.loadImage(localPublicListItemModel.avatar, localViewHolder.icon, this.mContext.getResources().getDrawable(R.drawable.public_platform_default_icon), this.iconSize, this.iconSize, "public_platform");
	    localViewHolder.nameText.setText(localPublicListItemModel.name);
	    if (StringUtils.isEmpty(localPublicListItemModel.desc))
    	{
    		localViewHolder.descText.setVisibility(View.GONE);
    	}else
    	{
    		localViewHolder.descText.setText(localPublicListItemModel.desc);
    		localViewHolder.descText.setVisibility(View.VISIBLE);
    	}
	    // A pending id takes priority over followStatus, so a tapped row keeps showing processing.
	    // Otherwise only "1" means followed, and any other value, null included, shows the add
	    // button.
	    if ((localPublicListItemModel.publicId != null) && (this.pendingFollowIds.contains(localPublicListItemModel.publicId)))
	      setButtonState(localViewHolder, 3);
	    else if ("1".equals(localPublicListItemModel.followStatus))
	      setButtonState(localViewHolder, 1);
	    else
	      setButtonState(localViewHolder, 2);
	    // The add button carries the holder as its own tag because followClickListener receives
	    // the button, not the row, as its view.
	    localViewHolder.toAddLayout.setOnClickListener(this.followClickListener);
	    localViewHolder.toAddLayout.setTag(localViewHolder);
	    // Giving the processing indicator its own listener makes it consume taps, so they do not
	    // trigger the row's item click.
	    localViewHolder.processLayout.setOnClickListener(this.noOpClickListener);
	    paramView.setOnClickListener(this.itemClickListener);
	    // Exposure key example: id "p1" with suffix "s" gives "p1-s"; a blank suffix leaves just
	    // "p1".
	    str1 = localPublicListItemModel.publicId;
	    if (StringUtils.isNotBlank(localPublicListItemModel.exposureSuffix))
	    {
	      String str2 = str1 + "-";
	      str1 = str2 + localPublicListItemModel.exposureSuffix;
	    }
	    // Each key is recorded once, and only while initialLoad is false.
	    if ((!this.initialLoad) && (!this.exposedItemKeys.contains(str1)))
	      this.exposedItemKeys.add(str1);
	    return paramView;
	  }

	  @Override
	  protected final View getLoadingView()
	  {
	    View localView = LayoutInflater.from(this.mContext).inflate(com.alipay.mobile.ui.R.layout.refresh_loading, null);
	    AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -2);
	    localLayoutParams.height = ((int)this.mContext.getResources().getDimension(R.dimen.search_loading_view_height));
	    localView.setLayoutParams(localLayoutParams);
	    return localView;
	  }

	  @Override
	  public final boolean hasMore()
	  {
	    if (this.listener != null)
	      return this.listener.hasMore();
	    return false;
	  }

	  @Override
	  protected final void itemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	  {
	  }

	  @Override
	  protected final void onMore()
	  {
	    // The next page is requested only when the listener says more data exists; hasMore repeats
	    // the null check.
	    if ((this.listener != null) && (hasMore()))
	      this.listener.onLoadMore();
	  }

	  @Override
	  protected final void onRetry()
	  {
	  }

	  /**
	   * Subscribes once to the remove and add actions on the application's LocalBroadcastManager;
	   * a call made while receiver is already set does nothing. If registration throws, the error
	   * is logged and receiver stays set, so later calls do not try again.
	   */
	  public final void registerReceiver2()
	  {
	    if (this.receiver == null)
	    {
	      LoggerFactory.getTraceLogger().debug("PP_PublicItemListAdapter", "start reister publicSearchResultReceiver");
	      this.receiver = new PublicFollowChangeReceiver();
	      IntentFilter localIntentFilter = new IntentFilter();
	      localIntentFilter.addAction("com.alipay.mobile.android.main.publichome.remove");
	      localIntentFilter.addAction("com.alipay.mobile.android.main.publichome.add");
	      try
	      {
	        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).registerReceiver(this.receiver, localIntentFilter);
	        return;
	      }
	      catch (Exception localException)
	      {
	        LoggerFactory.getTraceLogger().error("PP_PublicItemListAdapter", "register publicSearchResultReceiver", localException);
	      }
	    }
	  }

	  /**
	   * Switches a bound row to processing by id; an empty id or an unbound row is ignored.
	   * pendingFollowIds is left as it is, so a later rebind takes its state from followStatus
	   * unless the id is pending.
	   */
	  public final void showProcessing(String paramString)
	  {
	    if (StringUtils.isEmpty(paramString))
	      return;
	    ViewHolder localViewHolder = this.viewHolders.get(paramString);
	    if (localViewHolder == null)
	      return;
	    setButtonState(localViewHolder, 3);
	  }

	  /**
	   * receiver is cleared only after a successful unregister, which lets registerReceiver2
	   * subscribe again; on failure it stays set and the error is logged.
	   */
	  public final void unregisterReceiver2()
	  {
	  	LoggerFactory.getTraceLogger().debug("PP_PublicItemListAdapter", "start unregister publicSearchResultReceiver");
	    if (this.receiver != null)
	    {
	      try
	      {
	        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).unregisterReceiver(this.receiver);
	        this.receiver = null;
	        return;
	      }
	      catch (Exception localException)
	      {
	        LoggerFactory.getTraceLogger().error("PP_PublicItemListAdapter", "unregister publicSearchResultReceiver", localException);
	      }
	    }
	  }

	  /**
	   * Applies a new followStatus for one publicId: it clears the pending mark, rewrites every
	   * matching model whose status differs, and restyles the bound row if either of those
	   * happened. Example: "p1" is pending with status "0" and the target is "1"; the pending mark
	   * is removed, the model becomes "1", and the row shows added. An empty id returns at once.
	   */
	  public final void updateFollowStatus(final String paramString1, final String paramString2)
	  {
	    if (StringUtils.isEmpty(paramString1))
	      return;
	    LoggerFactory.getTraceLogger().debug("PP_PublicItemListAdapter", "updateItemStatues publicId=" + paramString1);
	    Runnable local1 = new Runnable()
	    {
	      @Override
	      public final void run()
	      {
	        // Tracks whether anything changed; clearing a pending mark alone still forces a
	        // restyle, because the row may be showing processing with an unchanged status.
	        boolean bool = false;
	        if (PublicItemListAdapter.this.pendingFollowIds.contains(paramString1))
	        {
	          PublicItemListAdapter.this.pendingFollowIds.remove(paramString1);
	          bool = true;
	        }
	        ViewHolder localViewHolder = PublicItemListAdapter.this.viewHolders.get(paramString1);
	        // If the row is not bound, the model's followStatus is still updated and only the
	        // button restyle is skipped.
	        Iterator localIterator = PublicItemListAdapter.this.mListDatas.iterator();
	        while (localIterator.hasNext())
	        {
	          Object localObject = localIterator.next();
	          if (!(localObject instanceof PublicListItemModel))
	            continue;
	          PublicListItemModel localPublicListItemModel = (PublicListItemModel)localObject;
	          if (!StringUtils.equals(localPublicListItemModel.publicId, paramString1))
	            continue;
	          if (StringUtils.equals(paramString2, localPublicListItemModel.followStatus))
	            continue;
	          localPublicListItemModel.followStatus = paramString2;
	          LoggerFactory.getTraceLogger().debug("PP_PublicItemListAdapter", "follow status change publicId=" + paramString1 + ",target_followStatus=" + paramString2);
	          bool = true;
	        }
	        if ((!bool) || (localViewHolder == null))
	          return;
	        LoggerFactory.getTraceLogger().debug("PP_PublicItemListAdapter", "update follow button view publicId=" + paramString1);
	        // Only "1" counts as followed; "0" from a remove broadcast, or any other value, brings
	        // back the add button.
	        if (StringUtils.equals("1", paramString2))
	        {
	          PublicItemListAdapter.setButtonState(localViewHolder, 1);
	          return;
	        }
	        PublicItemListAdapter.setButtonState(localViewHolder, 2);
	      }
	    };
	    // Off the main thread the work is posted to mainHandler and the call returns before it
	    // runs; on the main thread it runs at once, so the views are only touched from the UI
	    // thread.
	    if (Thread.currentThread() != Looper.getMainLooper().getThread())
	    {
	      this.mainHandler.post(local1);
	      return;
	    }
	    local1.run();
	  }

	public PublicItemListAdapter(Context layoutInflater, ListView view) {
		super(layoutInflater, view);
		mainHandler = new Handler();
		exposedItemKeys = new LinkedHashSet();
		pendingFollowIds = new HashSet();
		viewHolders = new HashMap();
		// Starting true keeps getItemView from recording exposure keys.
		initialLoad = true;
		followClickListener = new View.OnClickListener() {
			@Override
			public final void onClick(View paramView)
		    {
		        // Taps are ignored when there is no listener, no holder tag or no id. A stored
		        // position at or past the list end is logged and dropped instead of indexing out
		        // of bounds.
		        if ((paramView == null) || (PublicItemListAdapter.this.listener == null))
		          return;
		        PublicItemListAdapter.ViewHolder localViewHolder = (PublicItemListAdapter.ViewHolder) paramView.getTag();
		        if ((localViewHolder == null) || (localViewHolder.publicId == null))
		          return;
		        if (localViewHolder.position >= PublicItemListAdapter.this.mListDatas.size())
		        {
		          LogCatUtil.error("PP_PublicItemListAdapter",
		              "holder.position=" + localViewHolder.position + "; list size="
		                  + PublicItemListAdapter.this.mListDatas.size());
		          return;
		        }
		        PublicListItemModel localPublicListItemModel = (PublicListItemModel) PublicItemListAdapter.this.mListDatas.get(localViewHolder.position);
		        PublicItemListAdapter.this.listener.onFollowClick(localPublicListItemModel);
		        // The id is marked pending after the callback returns, and the button is not
		        // restyled here; showProcessing or the next bind shows processing.
		        PublicItemListAdapter.this.pendingFollowIds.add(localViewHolder.publicId);
		    }

		};
		noOpClickListener = new View.OnClickListener() {
			@Override
			public final void onClick(View paramView)
			{
			}

		};
		// Uses the same guards as the follow listener, but reads the holder from the row view's
		// tag and passes the model to onItemClick.
		itemClickListener = new View.OnClickListener() {
			@Override
			public final void onClick(View paramView)
			{
				if ((paramView == null) || (PublicItemListAdapter.this.listener == null))
					return;
				PublicItemListAdapter.ViewHolder localViewHolder = (PublicItemListAdapter.ViewHolder) paramView
						.getTag();
				if ((localViewHolder == null) || (localViewHolder.publicId == null))
					return;
				if (localViewHolder.position >= PublicItemListAdapter.this.mListDatas.size())
				{
					LogCatUtil.error("PP_PublicItemListAdapter",
							"holder.position=" + localViewHolder.position + "; list size="
									+ PublicItemListAdapter.this.mListDatas.size());
					return;
				}
				PublicListItemModel localPublicListItemModel = (PublicListItemModel) PublicItemListAdapter.this.mListDatas
						.get(localViewHolder.position);
				PublicItemListAdapter.this.listener.onItemClick(localPublicListItemModel);
			}

		};
		addButtonText = "";
		mIsAutoLoad = true;
		imageService = ((MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(MultimediaImageService.class.getName()));
		iconSize = layoutInflater.getResources().getDimensionPixelSize(R.dimen.pplist_default_icon_image_height);
		// When a row view goes to the scrap heap, its id leaves viewHolders, so later status
		// updates for it change only the model.
		view.setRecyclerListener(new android.widget.AbsListView.RecyclerListener() {
			@Override
			public final void onMovedToScrapHeap(View paramView) {
				Object localObject = paramView.getTag();
				if ((localObject instanceof ViewHolder)) {
					ViewHolder localViewHolder = (ViewHolder) localObject;
					if (StringUtils.isNotBlank(localViewHolder.publicId))
						viewHolders.remove(localViewHolder.publicId);
				}
			}
		});

	}

	/**
	 * Sets mIsLoading before calling onMore, so further taps are ignored while mIsLoading stays
	 * true.
	 */
	private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			LogCatLog.d("SubscribeMarketActivity_TAG", "mfootViewOnClickListener.onClick() " + mIsLoading);
			if (PublicItemListAdapter.this.mIsLoading)
				return;
			PublicItemListAdapter.this.mIsLoading = true;
			PublicItemListAdapter.this.onMore();

		}
	};
	/**
	 * Caches a row's child views together with the publicId and position it was last bound to; it
	 * is the tag of both the row view and its add button.
	 */
	public static final class ViewHolder
	  {
	    public TextView addedText;
	    public TextView descText;
	    public ImageView icon;
	    public TextView nameText;
	    public int position;
	    public LinearLayout processLayout;
	    public String publicId;
	    public LinearLayout toAddLayout;
	  }
	  /**
	   * Empty by default, which keeps the layout's own add label.
	   */
	  String addButtonText;

	  /**
	   * Maps the remove action to status "0" and the add action to "1" for the id in the objectId
	   * extra; any other action is ignored. If reading the extra throws, the error is logged and
	   * the id stays null.
	   */
	  static final void dispatchFollowChange(PublicFollowChangeReceiver paramPublicFollowChangeReceiver, Intent paramIntent)
	  {
	    String str1 = paramIntent.getAction();
	    LoggerFactory.getTraceLogger().debug("PP_PublicItemListAdapter", "receiver follow status changed" + str1);
	    String str2 = null;
	    try
	    {
	      str2 = paramIntent.getStringExtra("objectId");
	    }
	    catch (Exception localException)
	    {
	      LogCatUtil.error("publicPlatform", localException);
	    }
	    if ("com.alipay.mobile.android.main.publichome.remove".equals(str1))
	      paramPublicFollowChangeReceiver.outerAdapter().updateFollowStatus(str2, "0");
	    else if ("com.alipay.mobile.android.main.publichome.add".equals(str1))
	      paramPublicFollowChangeReceiver.outerAdapter().updateFollowStatus(str2, "1");
	  }
	
}
