/*
 * Builds the category tab strip of the app market and scrolls the market app list when a tab is
 * clicked. initData copies the category list and fills the AUSegment through initSegment, one
 * ItemCategory per non-null entry. It then installs a tab listener that maps a tab index to that
 * entry's position in the adapter items. The listener scrolls the shared marketAppsRecyclerView so
 * the item ends up 48dp below the list top. Every method first hands its arguments to PatchProxy
 * and skips its own body when the proxy result is supported.
 */
package com.alipay.android.phone.home.market.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alipay.android.phone.home.market.adapters.ViewItems;
import com.alipay.android.phone.home.market.itemdata.AppItemInfo;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.android.phone.home.market.recyclerviews.MarketAppsRecyclerView;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.model.ItemCategory;
import com.alipay.mobile.antui.segement.AUSegment;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.List;

public class AppTypeSegmentUtil {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Created lazily in getInstance under the class lock; it is the one instance whose
     * marketAppsRecyclerView the tab listeners read.
     */
    private static AppTypeSegmentUtil instance;

    /**
     * Read when a tab is clicked, not when initData runs, so it may be assigned after initData;
     * while it is null, clicks only log an error.
     */
    public MarketAppsRecyclerView marketAppsRecyclerView;

    private AppTypeSegmentUtil() {
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent callers share a
     * single instance; a supported proxy result is returned instead of it.
     */
    public static synchronized AppTypeSegmentUtil getInstance() {
        AppTypeSegmentUtil appTypeSegmentUtil;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "getInstance()", new Class[0], AppTypeSegmentUtil.class);
        if (proxy.isSupported) {
            appTypeSegmentUtil = (AppTypeSegmentUtil) proxy.result;
        } else {
            if (instance == null) {
                instance = new AppTypeSegmentUtil();
            }
            appTypeSegmentUtil = instance;
        }
        return appTypeSegmentUtil;
    }

    /**
     * Selects tab i on the helper's segmentView; with no segmentView it logs an error and returns
     * without selecting anything. The index is passed on unchecked.
     */
    public static void setAppTypeSegmentIndex(MarketAppDataHelper marketAppDataHelper, int i) {
        if (!PatchProxy.proxy(new Object[]{marketAppDataHelper, Integer.valueOf(i)}, null, quickRedirect, true, "setAppTypeSegmentIndex(com.alipay.android.phone.home.market.util.MarketAppDataHelper,int)", new Class[]{MarketAppDataHelper.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (marketAppDataHelper.segmentView == null) {
                LoggerFactory.getTraceLogger().error("AppTypeSegmentUtil", "setAppTypeSegmentIndex error!");
                return;
            }
            marketAppDataHelper.segmentView.setCurrentSelTab(i);
        }
    }

    /**
     * Tabs take only the segment's name, and null entries are dropped, so with nulls in the list
     * the tab count is smaller than the list size. When z is true the two-argument init overload
     * is called with true.
     */
    private static void initSegment(AUSegment aUSegment, List<AppTypeSegment> list, boolean z) {
        if (!PatchProxy.proxy(new Object[]{aUSegment, list, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "initSegment(com.alipay.mobile.antui.segement.AUSegment,java.util.List,boolean)", new Class[]{AUSegment.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            ArrayList arrayList = new ArrayList();
            for (AppTypeSegment appTypeSegment : list) {
                if (appTypeSegment != null) {
                    ItemCategory itemCategory = new ItemCategory();
                    itemCategory.categoryname = appTypeSegment.name;
                    arrayList.add(itemCategory);
                }
            }
            if (z) {
                aUSegment.init(arrayList, true);
            } else {
                aUSegment.init(arrayList);
            }
        }
    }

    /**
     * A null or empty list is logged and the method returns, leaving the segment and any earlier
     * listener untouched. The list is copied into arrayList, and the listener reads that copy, so
     * later changes to the caller's list do not change what a tab index maps to.
     */
    public final void initData(final AUSegment aUSegment, final List<AppTypeSegment> list, boolean z) {
        if (!PatchProxy.proxy(new Object[]{aUSegment, list, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "initData(com.alipay.mobile.antui.segement.AUSegment,java.util.List,boolean)", new Class[]{AUSegment.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (list == null || list.isEmpty()) {
                LoggerFactory.getTraceLogger().error("AppTypeSegmentUtil", "appTypes is null");
                return;
            }
            final List<AppTypeSegment> arrayList = new ArrayList<>();
            arrayList.addAll(list);
            initSegment(aUSegment, arrayList, z);
            aUSegment.setTabSwitchListener(new AUSegment.TabSwitchListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onTabClick(int i, View view) {
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i), view}, this, quickRedirect, false, "onTabClick(int,android.view.View)", new Class[]{Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                        // An index past the copied list, e.g. i = 5 with 5 segments, is logged and
                        // the click is ignored.
                        if (arrayList == null || i >= arrayList.size()) {
                            LoggerFactory.getTraceLogger().error("AppTypeSegmentUtil", "appTypes is null : " + (arrayList == null) + ", position = " + i);
                        } else if (AppTypeSegmentUtil.this.marketAppsRecyclerView == null) {
                            LoggerFactory.getTraceLogger().error("AppTypeSegmentUtil", "marketAppsRecyclerView is null");
                        } else {
                            final MarketAppsRecyclerView marketAppsRecyclerView = AppTypeSegmentUtil.this.marketAppsRecyclerView;
                            AppTypeSegment appTypeSegment = arrayList.get(i);
                            if (appTypeSegment == null) {
                                LoggerFactory.getTraceLogger().error("AppTypeSegmentUtil", "appTypeSegment is null");
                                return;
                            }
                            // position is the adapter index that is looked up in ViewItems and
                            // used as the scroll target.
                            int i2 = appTypeSegment.position;
                            final ViewItems viewItems = marketAppsRecyclerView.getMarketAppsAdapter().items;
                            final GridLayoutManager gridLayoutManager = (GridLayoutManager) marketAppsRecyclerView.getLayoutManager();
                            // The visible range picks one of three cases: the target is at or
                            // above the first visible item, the target is on screen, or the target
                            // is below the last visible item.
                            int findFirstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                            int findLastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                            Handler handler = new Handler(Looper.getMainLooper());
                            BaseItemInfo baseItemInfo = viewItems.get(i2);
                            // Target at or above the top, e.g. i2 = 3 with first visible 10. The
                            // list jumps to it, and 50 ms later, after that layout, it scrolls
                            // back by 48dp so the item sits 48dp below the list top.
                            if (i2 <= findFirstVisibleItemPosition) {
                                marketAppsRecyclerView.scrollToPosition(i2);
                                // Both item kinds get the same delayed 48dp adjustment.
                                if (baseItemInfo instanceof AppItemInfo) {
                                    handler.postDelayed(new Runnable() {
                                        public static ChangeQuickRedirect quickRedirect;

                                        public final void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                marketAppsRecyclerView.scrollBy(0, -DensityUtil.dip2px(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), 48.0f));
                                            }
                                        }
                                    }, 50);
                                } else {
                                    handler.postDelayed(new Runnable() {
                                        public static ChangeQuickRedirect quickRedirect;

                                        public final void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                marketAppsRecyclerView.scrollBy(0, -DensityUtil.dip2px(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), 48.0f));
                                            }
                                        }
                                    }, 50);
                                }
                            } else if (i2 <= findLastVisibleItemPosition) {
                                // Target on screen: its child index is i2 minus the first visible
                                // position, e.g. i2 = 15 with first visible 10 gives child 5.
                                // Scrolling by that child's top minus 48dp moves it to 48dp below
                                // the list top without a jump.
                                marketAppsRecyclerView.scrollBy(0, marketAppsRecyclerView.getChildAt(i2 - findFirstVisibleItemPosition).getTop() - DensityUtil.dip2px(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), 48.0f));
                            } else {
                                // Target below the screen: jump first, then after 50 ms recompute
                                // the child index from the new first visible position.
                                marketAppsRecyclerView.scrollToPosition(i2);
                                handler.postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect quickRedirect;

                                    public final void run() {
                                        int findFirstVisibleItemPosition;
                                        // The bounds check skips the adjustment when the target is
                                        // not among the laid-out children, so getChildAt is only
                                        // called with an index inside the child range.
                                        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && i2 - (findFirstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()) >= 0 && i2 - findFirstVisibleItemPosition < marketAppsRecyclerView.getChildCount()) {
                                            marketAppsRecyclerView.scrollBy(0, marketAppsRecyclerView.getChildAt(i2 - findFirstVisibleItemPosition).getTop() - DensityUtil.dip2px(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), 48.0f));
                                        }
                                    }
                                }, 50);
                            }
                            // Logs the click with the segment's typeId and with whether the
                            // segment reports a right view for tab i.
                            SpmLogUtil.appSegmentClick2(appTypeSegment.typeId, aUSegment.getRightViewScroll(i) != null);
                        }
                    }
                }
            });
        }
    }
}
