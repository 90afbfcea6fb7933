/*
 * Shows a horizontal carousel of ad images from the business data's item list; it scrolls by
 * itself, tracks exposures and opens each item's action URL on tap. bindInternal passes the item
 * template to Holder.refresh, which resets state, sizes the pictures, installs an adapter and
 * starts the timer. Holder owns a main-thread handler that advances the pager one position every 4
 * seconds while there is more than one item. Attaching to a window starts the timer and registers
 * for local pause and resume broadcasts; detaching stops the timer and unregisters. ScrollReceiver
 * relays those broadcasts to the holder.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OIndicatorView;
import com.alipay.android.phone.o2o.common.view.horizonLoopView.RecyclerViewPager;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioFrameLayout;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.LanternRecyclerViewPager;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.ScrollSpeedLinearLayoutManger;

public class ScrollAdResolver extends IntlResolver {

	private static class Attrs {
		public static final String itemList = "itemList";

		public static final String actionUrl = "actionUrl";
		public static final String name = "name";
		public static final String cdpSpaceCode = "cdpSpaceCode";
		public static final String objectId = "objectId";

		public static final String hrefUrl = "hrefUrl";
		public static final String imageUrl = "imageUrl";
		public static final String picWidth = "picWidth";
		public static final String picHeight = "picHeight";
		public static final String indexInPage = "indexInPage";

		private static class Config {
			public static final String item = "item";
		}
	}

	@Override
	protected IntlResolverHolder createHolder(View view) {
		return new Holder(view);
	}

	@Override
	protected boolean bindInternal(IntlResolverHolder holder) {
		Holder resolverHolder = (Holder) holder;
		String itemTemplate = resolverHolder.getResolverConfig().getString(Attrs.Config.item);
		return resolverHolder.refresh(itemTemplate);
	}

	/**
	 * The item template must provide views tagged image and ratio_layout_inner of these types.
	 */
	private static class AdItemViewHolder extends RecyclerView.ViewHolder {
		ImageView mImageView;
		FixedRatioFrameLayout ratioLayoutInner;

		public AdItemViewHolder(View itemView) {
			super(itemView);
			mImageView = (ImageView) itemView.findViewWithTag("image");
			ratioLayoutInner = (FixedRatioFrameLayout) itemView.findViewWithTag("ratio_layout_inner");
		}
	}

	static class Holder extends IntlResolverHolder implements View.OnAttachStateChangeListener {

		private Handler handler = new Handler(Looper.getMainLooper());
		/**
		 * Each run scrolls one position ahead and queues itself again, so the loop lasts until the
		 * callback is removed.
		 */
		private Runnable autoScrollRunnable = new Runnable() {
			@Override
			public void run() {
				final int oldPosition = viewPager.getCurrentPosition();
				final int newPosition = oldPosition + 1;
				viewPager.smoothScrollToPosition(newPosition);
				scheduleAutoScroll(false);
			}
		};

		/**
		 * Registered with the local broadcast manager while the root view is attached, and
		 * unregistered when it detaches.
		 */
		private BroadcastReceiver scrollReceiver = new ScrollReceiver(this);

		final void stopAutoScroll() {
			handler.removeCallbacks(autoScrollRunnable);
		}

		/**
		 * Passing true drops any queued callback first, so a restart never leaves two timers
		 * advancing the pager. The run loop passes false because its own callback is no longer
		 * queued while it runs.
		 */
		final void scheduleAutoScroll(boolean removePending) {
			if (removePending) {
				stopAutoScroll();
			}
			if (itemCount > 1) {
				handler.postDelayed(autoScrollRunnable, 4000);
			}
		}

		@Override
		public void onViewAttachedToWindow(View v) {
			// Restarts the carousel when the view returns to a window after detaching stopped it.
			scheduleAutoScroll(true);

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup.onPause");
			filter.addAction("com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup.onResume");
			LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(scrollReceiver, filter);
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			stopAutoScroll();
			LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(scrollReceiver);
		}

		private LanternRecyclerViewPager viewPager;
		private O2OIndicatorView indicatorView;

		public Holder(View view) {
			super(view);

			// init views
			indicatorView = (O2OIndicatorView) findViewWithTag("scroll_indicator");
			indicatorView.setIndicatorSize(5, 5);
			indicatorView.setIndicatorInterval(6);
			indicatorView.setIndicatorColor(0xFFF0F0F0, 0xFFCCCCCC);

			// scroll viewpager
			viewPager = (LanternRecyclerViewPager) findViewWithTag("view_pager");
			ScrollSpeedLinearLayoutManger linearLayoutManger =
					new ScrollSpeedLinearLayoutManger(mContext, LinearLayoutManager.HORIZONTAL, false);
			linearLayoutManger.setSpeedCustomized(0.2f);
			viewPager.setLayoutManager(linearLayoutManger);
			viewPager.setHasFixedSize(true);
			viewPager.setListener(new LanternRecyclerViewPager.Listener() {
				@Override
				public void onPreScrollToPosition(int from) {
					// Before the pager scrolls to a position, the pending advance is replaced by a
					// fresh 4-second delay.
					scheduleAutoScroll(true);
				}
			});

			viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
				@Override
				@SuppressLint("DefaultLocale")
				public void OnPageChanged(int oldPosition, int newPosition) {
					if (itemCount > 1) {
						// real current position
						int currentPageIndex = newPosition % itemCount;
						indicatorView.setSelection(currentPageIndex);
					}
				}
			});

			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// disable by item count
					return itemCount <= 1 && (event.getAction() != MotionEvent.ACTION_DOWN &&
							MotionEvent.ACTION_UP != event.getAction());
				}
			});

			// bind attach event
			view.removeOnAttachStateChangeListener(this);
			// Removing the listener first guarantees this holder is registered on the view at most
			// once.
			view.addOnAttachStateChangeListener(this);
		}

		/**
		 * Read by the adapter, the page and touch listeners and the timer. Zero or one disables
		 * auto-scroll, swiping and the indicator.
		 */
		private int itemCount;

		public boolean refresh(final String itemTemplate) {
			// The count and the timer are reset before the list is checked, so a missing or empty
			// list leaves the carousel idle and returns false.
			itemCount = 0;
			stopAutoScroll();

			final JSONArray itemList = mBizData.getJSONArray(Attrs.itemList);
			if (itemList == null || itemList.isEmpty()) {
				return false;
			}

			itemCount = itemList.size();
			indicatorView.setCount(itemCount, 0);
			// INVISIBLE rather than GONE keeps the indicator's space in the layout when there is a
			// single item.
			indicatorView.setVisibility(itemCount > 1 ? View.VISIBLE : View.INVISIBLE);

			int picWidth = DynamicUtils.Json.getIntSafe(mBizData, Attrs.picWidth);
			int picHeight = DynamicUtils.Json.getIntSafe(mBizData, Attrs.picHeight);
			// Both sizes must be positive to set the aspect ratio; otherwise 13:4, which is 3.25,
			// is used.
			float picRatio = (picWidth > 0 && picHeight > 0) ? ((float)picWidth / picHeight) : (13 / 4f);
			final float ratio = picRatio;

			// Fills the first number of every spm id; the item position plus 1 fills the second.
			final int indexInPage = DynamicUtils.Json.getIntSafe(mBizData, Attrs.indexInPage);

			viewPager.setAdapter(new RecyclerView.Adapter<AdItemViewHolder>() {
				@Override
				public int getItemCount() {
					return itemCount;
				}

				@Override
				public AdItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					View itemView = inflate(itemTemplate, parent, false);
					return new AdItemViewHolder(itemView);
				}

				@Override
				public void onBindViewHolder(AdItemViewHolder holder, final int position) {
					final JSONObject item = itemList.getJSONObject(position);

					// Images span the screen width minus 15 dp on each side, and the height
					// follows from the ratio: a 1080 px screen at density 3 gives 1080 - 90 = 990
					// px wide and 990 / 3.25 = 304 px tall.
					int imageWidth = DynamicUtils.getScreenWidth() - CommonUtils.dp2Px(15 * 2);
					int imageHeight = (int)(imageWidth / ratio);
					holder.ratioLayoutInner.getFixedRatioSupporter().setRatio(ratio);

					// The picture loads from hrefUrl, while a tap opens actionUrl.
					IntlImageUrlBinder.newBinder()
							.url(item.getString(Attrs.hrefUrl)).size(imageWidth, imageHeight)
							.supportGif(true).useWebpFormat(false)
							.defaultImage(getDrawableResId("loading_img"))
							.bizId("O2OIntl_home")
							.bind(holder.mImageView);

					// spm tracker
					final String cdpSpaceCode = mBizData.getString(Attrs.cdpSpaceCode);
					final String name = item.getString(Attrs.name);
					final String objectId = item.getString(Attrs.objectId);

					{
						// Exposure is sent each time a position is bound, so rebinding a recycled
						// view reports it again.
						String exposureSpmId = IntlSpmTracker.buildSeedID__X_M$N("a108.b553.c6834", indexInPage, position + 1);
						setViewSpmTag(holder.itemView, exposureSpmId);
						newSpmTracker(exposureSpmId)
								.setExposureKey(null)
								.addExtParam(Attrs.cdpSpaceCode, cdpSpaceCode)
								.addExtParam(Attrs.name, name)
								.addExtParam(Attrs.objectId, objectId)
								.exposure(holder.itemView.getContext());
					}

					// add click event
					final String url = item.getString(Attrs.actionUrl);
					final String clickSpmId = IntlSpmTracker.buildSeedID__X_M$N("a108.b553.c6834", indexInPage, position + 1);
					setViewSpmTag(holder.mImageView, clickSpmId);
					// Only the image takes taps, and the click is tracked before the URL runs.
					holder.mImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							newSpmTracker(clickSpmId)
									.addExtParam(Attrs.cdpSpaceCode, cdpSpaceCode)
									.addExtParam(Attrs.name, name)
									.addExtParam(Attrs.objectId, objectId)
									.click(v.getContext());
							AlipayUtils.executeUrl(url);
						}
					});
				}
			});

			// stopAutoScroll already ran at the start of refresh, so this queues the only pending
			// advance.
			scheduleAutoScroll(false);
			return true;
		}
	}

	static class ScrollReceiver extends BroadcastReceiver {

		final Holder holder;

		ScrollReceiver(Holder holder) {
			this.holder = holder;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Pause removes the pending advance. Resume queues it again, which does nothing when
			// there is one item or none.
			if ("com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup.onPause".equals(action)) {
				holder.stopAutoScroll();
			} else if ("com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup.onResume".equals(action)) {
				holder.scheduleAutoScroll(true);
			}
		}
	}
}
