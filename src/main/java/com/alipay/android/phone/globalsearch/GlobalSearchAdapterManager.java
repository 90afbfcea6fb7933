/*
 * Keeps one manager per activity and, through it, one row renderer per list view type for the
 * global search screens. A view type is turned into a CellType by BraletroManager, the CellType
 * decides which renderer class is built with the manager's activity, and that renderer is cached
 * so later rows of the same view type reuse the same instance. getInstance creates managers
 * lazily, and release disposes one and drops it from the shared static map. dispose in turn
 * disposes every cached renderer, so release should be called when the activity goes away.
 */
package com.alipay.android.phone.globalsearch;

import android.app.Activity;
import android.content.Context;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.globalsearch.item.SearchItemRenderer;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.BraletroManager;
import com.alipay.android.phone.globalsearch.adapter.AppAdapter;
import com.alipay.android.phone.globalsearch.adapter.BillAdapter;
import com.alipay.android.phone.globalsearch.adapter.ChatAdapter;
import com.alipay.android.phone.globalsearch.adapter.CouponAdapter;
import com.alipay.android.phone.globalsearch.adapter.FriendAdapter;
import com.alipay.android.phone.globalsearch.adapter.FriendSuggestAdapter;
import com.alipay.android.phone.globalsearch.adapter.GiftAdapter;
import com.alipay.android.phone.globalsearch.adapter.HelpAdapter;
import com.alipay.android.phone.globalsearch.adapter.HomeGlobalView;
import com.alipay.android.phone.globalsearch.adapter.HotNewsView;
import com.alipay.android.phone.globalsearch.adapter.MessageBoxView;
import com.alipay.android.phone.globalsearch.adapter.PublicPlatformView;
import com.alipay.android.phone.globalsearch.adapter.RelatedSearchView;
import com.alipay.android.phone.globalsearch.adapter.StockItemAdapter;
import com.alipay.android.phone.globalsearch.adapter.SuggestItemAdapter;
import com.alipay.android.phone.globalsearch.adapter2.BraleTroAdapter;
import com.alipay.android.phone.globalsearch.adapter2.LoadingFooterAdapter;
import com.alipay.android.phone.globalsearch.adapter2.MoreItemAdapter;
import com.alipay.android.phone.globalsearch.adapter2.SearchResultAdapter2;
import com.alipay.android.phone.globalsearch.adapter2.SplitLineAdapter;
import com.alipay.android.phone.globalsearch.adapter2.BottomPaddingAdapter;
import com.alipay.android.phone.globalsearch.adapter2.TitleAdapter;
import com.alipay.android.phone.globalsearch.adapter2.TitleMoreAdapter;
import com.alipay.android.phone.globalsearch.scroll.section.AboutSearchRenderer;
import com.alipay.android.phone.globalsearch.scroll.section.HorizontalScrollRenderer;
import com.alipay.android.phone.globalsearch.scroll.section.MovieView;
import com.alipay.android.phone.globalsearch.scroll.section.NormalSiView;
import com.alipay.android.phone.globalsearch.scroll.section.NormalView;
import com.alipay.android.phone.globalsearch.scroll.section.RecentGridRenderer;
import com.alipay.android.phone.globalsearch.scroll.section.StockView;
import com.alipay.android.phone.globalsearch.scroll.section.SuggestContactView;
import com.alipay.android.phone.globalsearch.scroll.section.SuggestGlobalView;
import com.alipay.android.phone.globalsearch.scroll.section.SuggestLocalView;
import com.alipay.android.phone.globalsearch.pileup.AppGridRenderer;
import com.alipay.android.phone.globalsearch.pileup.GridRenderer;
import com.alipay.android.phone.globalsearch.pileup.HomeTileRenderer;
import com.alipay.android.phone.globalsearch.pileup.HotWordRenderer;
import com.alipay.android.phone.globalsearch.pileup.PileUpAdapter;
import com.alipay.android.phone.globalsearch.pileup.SplitUnitAdapter;
import com.alipay.android.phone.globalsearch.scroll.item.MovieItemRenderer;
import com.alipay.android.phone.globalsearch.scroll.item.MovieMoreRenderer;
import com.alipay.android.phone.globalsearch.scroll.item.NormalMoreRenderer;
import com.alipay.android.phone.globalsearch.scroll.item.SmallIconItemRenderer;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSearchAdapterManager implements IDisposable {
  /**
   * Static registry keyed by the activity itself. It holds a strong reference to each activity and
   * its manager until release removes the entry.
   */
  private static Map<Context, GlobalSearchAdapterManager> instances = new HashMap<Context, GlobalSearchAdapterManager>();
  private Activity activity;
  /**
   * Maps a list view type to the single renderer built for it. Every row of that type is drawn by
   * the same instance, so renderers must not keep per-row state outside the views they bind.
   */
  private Map<Integer, SearchItemRenderer> viewCache;
  
  private GlobalSearchAdapterManager(Activity activity) {
    this.viewCache = new HashMap<Integer, SearchItemRenderer>();
    this.activity = activity;
  }
  
  /**
   * Returns the manager for this activity, creating and registering it on first use. The same
   * activity always gets back the same instance until release is called.
   */
  public static GlobalSearchAdapterManager getInstance(Activity activity) {
    GlobalSearchAdapterManager manager = null;
    // A finishing activity gets null and no new entry is made, so callers must handle a null
    // manager during teardown.
    if (!activity.isFinishing()) {
      if (!instances.containsKey(activity)) {
        instances.put(activity, new GlobalSearchAdapterManager(activity));
      }
      manager = instances.get(activity);
    }
    return manager;
  }
  
  /**
   * Disposes the activity's manager before removing it, so its renderers drop their activity
   * references too. Calling it for an activity that has no manager does nothing.
   */
  public static void release(Activity activity) {
    if (instances.containsKey(activity)) {
      instances.get(activity).dispose();
      instances.remove(activity);
    }
  }
  
  /**
   * Builds the renderer lazily on the first request for a view type and serves the cached one
   * after that. Call it only before dispose, because renderers built afterwards would receive the
   * null activity that dispose leaves behind.
   */
  public final SearchItemRenderer getItemView(int viewType) {
    if (!this.viewCache.containsKey(viewType)) {
      // This local name refers to the same map as the field, so the put below fills the shared
      // cache.
      Map<Integer, SearchItemRenderer> viewCache = this.viewCache;
      Integer key = Integer.valueOf(viewType);
      SearchItemRenderer renderer;
      // The cell type must not be null: switching on a null enum value throws
      // NullPointerException.
      CellType cellType = BraletroManager.getInstance().getCellType(viewType);
      
      switch (cellType) {
        case HomeListTitle:
          renderer = new HomeTileRenderer(this.activity);
          break;
        case GridAppItem:
          renderer = new AppGridRenderer(this.activity);
          break;
        case HomeGlobal:
          renderer = new HomeGlobalView(this.activity);
          break;
        case FrontHotWord:
          renderer = new HotWordRenderer(this.activity);
          break;
        case SplitUnit:
          renderer = new SplitUnitAdapter(this.activity);
          break;
        case SuggestGlobal:
          renderer = new SuggestGlobalView(this.activity);
          break;
        case SuggestLocal:
          renderer = new SuggestLocalView(this.activity);
          break;
        case SuggestContact:
          renderer = new SuggestContactView(this.activity);
          break;
        case SuggestFriend:
          renderer = new FriendSuggestAdapter(this.activity);
          break;
        case Help:
          renderer = new HelpAdapter(this.activity);
          break;
        case Chat:
          renderer = new ChatAdapter(this.activity);
          break;
        case Suggest:
          renderer = new SuggestItemAdapter(this.activity);
          break;
        case TitleMore:
          renderer = new TitleMoreAdapter(this.activity);
          break;
        case Header:
          renderer = new TitleAdapter(this.activity);
          break;
        case More:
          renderer = new MoreItemAdapter(this.activity);
          break;
        case Loading:
          renderer = new LoadingFooterAdapter(this.activity);
          break;
        case Divier:
          renderer = new SplitLineAdapter(this.activity);
          break;
        case Padding:
          renderer = new BottomPaddingAdapter(this.activity);
          break;
        case Stock:
          renderer = new StockView(this.activity);
          break;
        case StockOld:
          renderer = new StockItemAdapter(this.activity);
          break;
        case Coupon:
          renderer = new CouponAdapter(this.activity);
          break;
        case Bill:
          renderer = new BillAdapter(this.activity);
          break;
        case HotNews:
          renderer = new HotNewsView(this.activity);
          break;
        case App:
          renderer = new AppAdapter(this.activity);
          break;
        case Movie:
          renderer = new MovieView(this.activity);
          break;
        case NormalSi:
          renderer = new NormalSiView(this.activity);
          break;
        case Normal:
          renderer = new NormalView(this.activity);
          break;
        case Friend:
          renderer = new FriendAdapter(this.activity);
          break;
        case AboutSearch:
          renderer = new AboutSearchRenderer(this.activity);
          break;
        case MessageBox:
          renderer = new MessageBoxView(this.activity);
          break;
        case RelatedSearch:
          renderer = new RelatedSearchView(this.activity);
          break;
        case Gift:
          renderer = new GiftAdapter(this.activity);
          break;
        // Two cell types share this renderer class, but because the cache is keyed by view type,
        // each view type still gets its own instance.
        case PublicPlatFormLocal:
        case PublicPlatform:
          renderer = new PublicPlatformView(this.activity);
          break;
        case HScroll:
          renderer = new HorizontalScrollRenderer(this.activity);
          break;
        case GridRecent:
          renderer = new RecentGridRenderer(this.activity);
          break;
        case PileUp:
          renderer = new PileUpAdapter(this.activity);
          break;
        case Grid:
          renderer = new GridRenderer(this.activity);
          break;
        // Both scroll item variants are drawn by the same small-icon renderer class.
        case ScrollNormal:
        case ScrollNormalSi:
          renderer = new SmallIconItemRenderer(this.activity);
          break;
        case ScrollMovie:
          renderer = new MovieItemRenderer(this.activity);
          break;
        case ScrollNormalMore:
          renderer = new NormalMoreRenderer(this.activity);
          break;
        case ScrollMovieMore:
          renderer = new MovieMoreRenderer(this.activity);
          break;
        // Default maps to SearchResultAdapter2. Any cell type without its own case falls through
        // to BraleTroAdapter.
        case Default:
          renderer = new SearchResultAdapter2(this.activity);
          break;
        default:
          renderer = new BraleTroAdapter(this.activity);
          break;
      }
      viewCache.put(key, renderer);
    }
    // The int key is boxed to Integer here, so it matches the key stored by the put above.
    return viewCache.get(viewType);
  }
  
  @Override
  public final void dispose() {
    this.activity = null;
    for (SearchItemRenderer renderer : this.viewCache.values()) {
      renderer.dispose();
    }
    this.viewCache.clear();
  }
}
