/*
 * Captures the home feed list into one tall bitmap on a background executor and stores it, with
 * the tap regions of its items, as a per-user loading cache. The worker thread handles one
 * position at a time: it posts a MeasureLayoutTask to the UI thread, waits on a latch, pops the
 * produced view and records its tap regions offset by the running height. It then posts one
 * DrawCacheTask per view, which paints that view into a shared canvas below the previous one. The
 * file and metadata are written only if the card data still matches a snapshot taken before the
 * capture. Static flags let other callers see whether a capture is running or was dropped because
 * data changed.
 */
package com.alipay.mobile.homefeeds.helper;

import static com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper.logCachePlan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.alipay.android.phone.businesscommon.advertisement.ui.banner.AdBannerView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LoadingCache.LoadingCacheUtil;
import com.alipay.mobile.framework.LoadingCache.LoadingViewCacheInfo;
import com.alipay.mobile.framework.LoadingCache.LoadingViewInfo;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.homefeeds.view.HomeCacheLoadingView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.base.mist.BaseMistCardView;
import com.alipay.mobile.socialcardwidget.base.view.IBaseViewMsg;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoadingCacheBitmapHelper {
	static final String TAG = "_hf_pl_lcu";
	/**
	 * True from the start of a capture until drawing finishes; reportForeCacheTime reads it.
	 */
	private static boolean saving = false;
	/**
	 * Wall-clock start of the current capture, used by reportForeCacheTime.
	 */
	private static long cacheStartTime;
	/** 中途数据变化了而不需要储存 */
	private static boolean dataChanged = false;

	/**
	 * Uses the view width, but when that exceeds the reported screen height (landscape) it falls
	 * back to the shorter side of the decor view. For example, a 2340 wide view with screen height
	 * 1080 and a 2340x1080 decor gives 1080. Returns 0 for a null view unless isOnPause, and may
	 * return -1 when the fallback finds no activity, window or decor view.
	 */
	public static int getCacheWidth(Activity activity, View view, boolean isOnPause) {
		int w = 0;
		if (view != null) {
			w = view.getWidth();
			int metricsH = LoadingCacheUtil.getWindowScreen().heightPixels;

			if (w > metricsH) {
				SocialLogger.info(TAG, String.format("横屏，大于高度 w %s metricsH %s ", w, metricsH));
				w = getDecorMinSize(activity);
				// A width still larger after the fallback is only logged and is returned as is.
				if(w > metricsH){
					logCachePlan("initCacheWidth","w = "+w,"metricsH = "+metricsH);
					SocialLogger.info(TAG, String.format(
							"横屏，有虚拟键占用像素 w %s metricsH %s ", w , metricsH));
				}
			}
		}

		if (w <= 0 && isOnPause) {
			w = getDecorMinSize(activity);
		}
		return w;
	}

	/**
	 * Returns the shorter side of the decor view, or -1 with an error report when the activity,
	 * its window or the decor view is null.
	 */
	private static int getDecorMinSize(Activity activity) {
		int w = -1;
		if (activity != null && activity.getWindow() != null) {
			if(activity.getWindow().getDecorView() != null){
				w = Math.min(activity.getWindow().getDecorView().getWidth(),activity.getWindow().getDecorView().getHeight());
			}else{
				HomeFeedsExposureHelper.reportBusinessError("100105","activity.getWindow().getDecorView()==null");
			}
		}else{
			HomeFeedsExposureHelper.reportBusinessError("100105","activity or activity.getWindow()==null");
		}
		return w;
	}

	/**
	 * Walks the view tree depth first, listing each node before its children, and returns the tap
	 * regions found. The root's position is x and y as given, and each nested group adds its own
	 * left and top before its children. With a root at y 300, a child at top 40 and a grandchild
	 * at top 10 inside it, the grandchild starts at y 350.
	 */
	private static List<LoadingViewInfo> collectLoadingViews(View view, int x, int y,
			boolean fromRoot,HashMap<View, String> asyncViewMap) {
		List<LoadingViewInfo> infos = new ArrayList<LoadingViewInfo>();
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			addLoadingViewInfo(infos, viewGroup, x, y, fromRoot,asyncViewMap);
			// The root's own offset is already in x and y, so it is not added again.
			if (!fromRoot){
				x += viewGroup.getLeft();
				y += viewGroup.getTop();
			}
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View childView = viewGroup.getChildAt(i);
				infos.addAll(collectLoadingViews(childView, x, y, false,asyncViewMap));
			}
		} else {
			addLoadingViewInfo(infos, view, x, y, fromRoot,asyncViewMap);
		}

		return infos;
	}

	public static void saveLoadingCacheAsync(final Activity activity,final BosomPullRefreshListView recyclabilityLoadingList,
			final  String userId, final int listWidth, final int cacheLoadingHeight,
			final SplitDataList<BaseCard> crDatas) {
		// Nothing is scheduled without a list and a user id; the id names both the cache file and
		// the saved info.
		if (recyclabilityLoadingList == null || TextUtils.isEmpty(userId)) {
			String msg = "listView=" + recyclabilityLoadingList + "|userId=" + userId;
			SocialLogUtil.reportBusinessError("100101", msg, null);
			return;
		}

		ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Clears the dropped-capture flag so consumeDataChanged reports only this
					// run's outcome.
					saving = true;
					dataChanged = false;
					cacheStartTime = System.currentTimeMillis();
					logCachePlan("saveToBitmap", "", "");
					ListAdapter listAdapter = recyclabilityLoadingList.getAdapter();
					if (listAdapter == null) {
						SocialLogUtil.reportBusinessError("100101", "adapter is null", null);
						return;
					}
					SocialLogger.info(TAG, "--------------begin--------------");
					SocialLogger.info(TAG, String.format(
							"listWidthWhenPause %s now %s cacheLoadingHeight %s ",
							listWidth, recyclabilityLoadingList.getWidth(), HomeCacheLoadingView.getCacheViewHeight()));

					if (listWidth > 0) {
						// Snapshot of the card list taken before capture; it is compared
						// afterwards to detect data that changed while views were being drawn.
						List<BaseCardModelWrapper<BaseCard>> oldCardData = new ArrayList<BaseCardModelWrapper<BaseCard>>(
								crDatas.getSplitData());

						long t = System.currentTimeMillis();
						ArrayList<LoadingViewInfo> allViewInfos = new ArrayList<LoadingViewInfo>();

						int allItemsHeight = 0;
						List<View> allViews = new ArrayList<View>();
						Stack<View> views = new Stack<View>();

						// The visible range is read once before the loop; each MeasureLayoutTask
						// uses it to decide whether to reuse an on-screen child.
						int itemsCount = listAdapter.getCount();
						int firstVisiblePosition = recyclabilityLoadingList.getFirstVisiblePosition();
						int lastVisiblePosition = recyclabilityLoadingList.getLastVisiblePosition();
						long t0 = System.currentTimeMillis();
						SocialLogger.info(TAG," itemsCount = "+itemsCount
								+ " firstVisiblePos = "+firstVisiblePosition
								+ " lastVisiblePos = "+lastVisiblePosition
								+ " headerCount " + recyclabilityLoadingList.getHeaderViewsCount() + " footerCount = "
								+ recyclabilityLoadingList.getFooterViewsCount());
						// Starts at position 1, so position 0 is never captured. Each iteration
						// hands one position to the UI thread and blocks until that task is done,
						// so the stack never holds more than one view.
						for (int i = 1; i < itemsCount; i++) {

							final CountDownLatch signal = new CountDownLatch(1);
							final AtomicBoolean success = new AtomicBoolean(true);
							long ts0 = SystemClock.uptimeMillis();

							if (activity == null) {
								SocialLogger.error(TAG," activity is "+activity);
								logCachePlan("saveToBitmapFail","activityNull","");
								return;
							}
							activity.runOnUiThread(new MeasureLayoutTask(i, lastVisiblePosition,
									firstVisiblePosition, recyclabilityLoadingList, listAdapter, listWidth, views,
									success, signal));
							try {
								// Waits without a timeout; a wait over 5000 ms is only logged
								// below.
								signal.await();
							} catch (Throwable e) {
								logCachePlan("saveToBitmapFail","100103",e.getMessage());
								SocialLogger.error(TAG,e);
								return;
							}
							long ts = SystemClock.uptimeMillis();
							long e0 = ts - ts0;
							if (e0 > 5000) {
								logCachePlan("awaitTimeout", "view step cost " + e0,"");
							}
							// Only an exception in the measure task fails the whole capture.
							// Skipped positions leave the stack empty and are passed over.
							if (!success.get()) {
								return;
							}
							if (!views.empty()) {
								View view = views.pop();
								HashMap<View, String> asyncViewMap = null;
								if(view instanceof BaseMistCardView){
									asyncViewMap = BaseMistCardView.class.cast(view).getAsyncHomeCacheMap();
								}
								// The view's regions are placed at x 0 and at the combined height
								// of all views before it, which matches where DrawCacheTask will
								// draw it.
								allViewInfos.addAll(collectLoadingViews(view, 0,
										allItemsHeight,true,asyncViewMap));
								int h = view.getHeight();
								allItemsHeight += view.getHeight();
								allViews.add(view);

								SocialLogger.info(TAG, " popHeight =" + h
										+ " measureHeight =" + view.getMeasuredHeight()
										+" after add View allHeight = " + allItemsHeight + " view is " + view);
							}
						}
						// A non-positive total, such as when no view was collected, ends the run
						// before any bitmap is allocated.
						if (allItemsHeight <= 0) {
							String msg = "allItemsHeight=" + allItemsHeight;
							SocialLogUtil.reportBusinessError("100101", msg, null);
							logCachePlan("saveToBitmapFail","100101","allItemsHeight=" + allItemsHeight);
							return;
						}
						SocialLogger.info(TAG, " generate view cost " + (System.currentTimeMillis() - t0));

						int allViewCount = allViews.size();
						if (allViewCount <= 0) {
							SocialLogger.error(TAG, " no view 2 show");
							logCachePlan("saveToBitmapFail","100101","allViews is empty");
							SocialLogUtil.reportBusinessError("100101", "allViews is empty", null);
							return;
						}
						SocialLogger.info(TAG, " activity is finishing "+activity.isFinishing());
						
						long t1 = System.currentTimeMillis();
						// RGB_565 uses two bytes per pixel, so a 1080 x 3000 capture needs about
						// 6.5 MB. An exception thrown here is reported by the outer catch.
						Bitmap bitmap = Bitmap.createBitmap(listWidth, allItemsHeight, Bitmap.Config.RGB_565);
						Canvas bigCanvas = new Canvas(bitmap);
						Paint paint = new Paint();

						// Shared y offset that each DrawCacheTask reads and advances; views are
						// drawn one after another in the order they were collected.
						AtomicInteger height = new AtomicInteger(0);
						for (View v : allViews) {
							final CountDownLatch signal = new CountDownLatch(1);
							final AtomicBoolean success = new AtomicBoolean(true);
							long ts0 = SystemClock.uptimeMillis();

							// cacheLoadingHeight is passed as the task's sample count, which
							// controls its all-black check.
							activity.runOnUiThread(new DrawCacheTask(v,success, cacheLoadingHeight,
									bigCanvas, height, paint, signal));
							try {
								signal.await();
							} catch (Throwable e) {
								SocialLogger.error(TAG,e);
								logCachePlan("saveToBitmapFail","100103",e.getMessage());
								return;
							}
							long ts = SystemClock.uptimeMillis();
							long e0 = ts - ts0;
							if (e0 > 5000) {
								logCachePlan("awaitTimeout", "draw step cost " + e0, "");
							}

							if (!success.get()) {
								SocialLogger.error(TAG,"draw eoor");
								return;
							}

						}
						// Drawing is over at this point; the finally block also clears the flag
						// for early exits.
						saving = false;// 保存begin
						SocialLogger.info(TAG, " drawCache and createBitmap cost +"
								+ (System.currentTimeMillis() - t1));
						// Compares the snapshot with the current list; on any difference the
						// bitmap is discarded and dataChanged is set.
						if (isCardDataUnchanged(oldCardData, crDatas.getSplitData())) {
							String path = "";
							// The cache file is named by the MD5 of a fixed prefix plus the user
							// id, under the app's files directory.
							if (!TextUtils.isEmpty(userId)) {
								path = AlipayApplication.getInstance().getApplicationContext().getFilesDir().getPath()
										+ "/" + (MD5Util.encrypt("hf_" + userId));
							}
							path = LoadingCacheUtil.saveLoadingCacheBitmap(bitmap, path);

							SocialLogger.info(TAG, "path:" + path);

							// Metadata is saved only when at least one tap region was found and
							// the bitmap was written to a non-empty path. Along with the regions,
							// it records the language, font gear, screen density and client
							// version at capture time.
							if (!allViewInfos.isEmpty() && !TextUtils.isEmpty(path)) {
								LoadingViewCacheInfo cacheInfo = new LoadingViewCacheInfo();
								cacheInfo.userId = userId;
								cacheInfo.bitmapPath = path;
								cacheInfo.bitmapWidth = bitmap.getWidth();
								cacheInfo.bitmapHeigh = bitmap.getHeight();
								cacheInfo.loadingViews = allViewInfos;
								cacheInfo.language = LocaleHelper.getInstance().getAlipayLocaleDes();
								cacheInfo.font = LoadingCacheUtil.getTextSizeGear();
								cacheInfo.densityDpi = LoadingCacheUtil.getWindowScreen().densityDpi;
								cacheInfo.createTime = System.currentTimeMillis();
								cacheInfo.productVersion = LoggerFactory.getLogContext().getProductVersion();
								SocialLogger.info(TAG, "font:" + cacheInfo.font + " 语言：" + cacheInfo.language
										+ " 屏幕密度:" + cacheInfo.densityDpi
										+ " 客户端版本号:" + cacheInfo.productVersion);
								LoadingCacheUtil.saveCacheToSp(cacheInfo, userId);
								long end1 = System.currentTimeMillis();
								SocialLogger.info(TAG, "end cost : " + (end1 - t));
								logCachePlan("saveToBitmapTime", "" + (end1 - t),"");
							}
							// Captures taller than 3900 px are reported with their height, bitmap
							// height, view count and path.
							if (allItemsHeight > 3900) {
								int bitMapHeight = -1;
								if (bitmap != null) {
									bitMapHeight = bitmap.getHeight();
								}
								SocialLogger.info(TAG, "allItemsHeightErr allItemsHeight:"
										+ allItemsHeight
										+ " bitMapHeight:"
										+ bitMapHeight
										+ " allViewCount:" + allViewCount + " path:" + path);
								String mpas = "" + allItemsHeight
										+ "_" + bitMapHeight
										+ "_" + allViewCount + "_" + path;
								SocialLogUtil.reportBusinessError("200001", mpas, null);
							}
						} else {
							// Read and cleared by consumeDataChanged.
							dataChanged = true;
							SocialLogger.error(TAG, " dataChanged save failed");
							logCachePlan("saveToBitmapFail","105","dataChangeIgnore");
							return;
						}
					} else {

						// For a non-positive width, reports the width and measured width of each
						// ancestor of the list.
						String msg = "listWidthWhenPause=" + listWidth + "/" + describeParentSizes(recyclabilityLoadingList);
						HomeFeedsExposureHelper.reportBusinessError("100105",msg);
						logCachePlan("saveToBitmapFail","100105",msg);
						return;
					}
				} catch (Throwable e) {
					SocialLogUtil.reportBusinessError("100103", e.getMessage(), null);
					SocialLogger.error(TAG, " sExecutor ", e);
					logCachePlan("saveToBitmapFail","100103",e.getMessage());
				} finally {
					// Reset here so a failed or early-returning run never leaves saving set.
					saving = false;
					SocialLogger.info(TAG, " cacheBitmap end");
				}
			}

			
			
		});
		
	}

	/**
	 * Deletes the bitmap recorded in the current cache info through the image service. Does
	 * nothing when the service, the info or its path is missing, and only logs failures.
	 */
	public static void deleteCachedBitmap(MultimediaImageService mImageService) {
		if (mImageService != null && LoadingCacheUtil.getCacheInfo()!=null && !TextUtils.isEmpty(LoadingCacheUtil.getCacheInfo().bitmapPath)) {
			try {
				mImageService.deleteCache(LoadingCacheUtil.getCacheInfo().bitmapPath);
			} catch (Throwable e) {
				SocialLogger.error(TAG, e);
			}
		}
	}

	/**
	 * GONE views add no region. The action comes, in order of preference, from the async card map
	 * (spmType 0), an IBaseViewMsg (spmType from event(0)) or an ad banner's current URL (spmType
	 * 2), and a view without a non-empty action adds nothing. Non-root views are offset by their
	 * own left and top.
	 */
	private static void addLoadingViewInfo(List<LoadingViewInfo> infos, View view, int x, int y,
			boolean fromRoot, HashMap<View, String> asyncViewMap) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		String action = null;
		int spmType = 0;
		// 异步卡片提供的 action
		if(asyncViewMap != null && asyncViewMap.containsKey(view)) {
			action = asyncViewMap.get(view);
			spmType = 0;
		} else {
			//正常情况
			if (view instanceof IBaseViewMsg) {
				action = ((IBaseViewMsg) view).getAction();
				spmType = ((IBaseViewMsg) view).event(0);
			} else if (view instanceof AdBannerView){
				action = ((AdBannerView)view).getCurrentActionUrl();
				spmType = 2;
			}
		}

		if (!TextUtils.isEmpty(action)) {
			LoadingViewInfo info = new LoadingViewInfo();
			info.w = view.getWidth();
			info.h = view.getHeight();
			info.spmType = spmType;
			if (fromRoot) {
				info.start_x = x;
				info.start_y = y;
			} else {
				info.start_x = view.getLeft() + x;
				info.start_y = view.getTop() + y;
			}
			
			info.url = action;
			infos.add(info);
		}
	}
	

	/**
	 * The lists count as unchanged only when they have the same size and each pair at the same
	 * index is equal. Two empty lists count as unchanged, and any exception counts as changed.
	 */
	private static boolean isCardDataUnchanged(
			List<BaseCardModelWrapper<BaseCard>> oldCardData,
			List<BaseCardModelWrapper<BaseCard>> newCardData) {
		boolean dataUnchanged = true;
		try {
			if (oldCardData.size() == newCardData.size()) {
				for(int i = 0;i<oldCardData.size();i++){
					BaseCardModelWrapper<BaseCard> oldWrapper = oldCardData.get(i);
					BaseCardModelWrapper<BaseCard> newWrapper = newCardData.get(i);
					if (!oldWrapper.equals(newWrapper)) {
						dataUnchanged = false;
						break;
					}
				}
			} else {
				dataUnchanged = false;
			}
		} catch (Throwable e) {
			dataUnchanged = false;
			SocialLogger.error(TAG, e);
			logCachePlan("saveToBitmapFail","106",e.getMessage());
		}
		if (dataUnchanged) {
			SocialLogger.info(TAG, " cardData not changed");
		}
		return dataUnchanged;
	}

	/**
	 * Climbs upward from the list's parent, writing width|measuredWidth/ for each ancestor and
	 * ending with NULL:-1|-1. For two ancestors this gives 1080|1080/1080|1080/NULL:-1|-1; the
	 * list itself is not included.
	 */
	private static String describeParentSizes(View recyclabilityLoadingList) {
		if (recyclabilityLoadingList != null && recyclabilityLoadingList.getParent() instanceof View) {
			View parent = (View) recyclabilityLoadingList.getParent();
			return (parent.getWidth() + "|" + parent.getMeasuredWidth() + "/" +
					describeParentSizes(parent));
		} else {
			return "NULL:-1|-1";
		}
	}

	/**
	 * Reports and clears a dropped capture in one step, so only the first call after a drop
	 * returns true.
	 */
	public static boolean consumeDataChanged() {
		boolean changed = false;
		if (dataChanged) {
			SocialLogger.error(TAG, " saveBitmap when dataChanged");
			logCachePlan("resaveBitmap", "107", "dataChangeIgnoreTime");
			dataChanged = false;
			changed = true;
		}
		return changed;
	}

	/**
	 * Logs how long the current capture has run, but only while saving is true; the elapsed time
	 * is wall-clock time since cacheStartTime.
	 */
	public static void reportForeCacheTime() {
		if (LoadingCacheBitmapHelper.saving) {
			long currentTimeMillis = System.currentTimeMillis();
			long startToFinish = currentTimeMillis - LoadingCacheBitmapHelper.cacheStartTime;
			logCachePlan("time_fore_cache", String.valueOf(startToFinish), "");
			SocialLogger.error(TAG, " 距离截图开始 " + startToFinish);
		}
	}
}
