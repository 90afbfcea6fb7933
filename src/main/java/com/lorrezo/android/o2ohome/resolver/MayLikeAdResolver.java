/*
 * Binds a horizontal, looping ad carousel from template data and advances it automatically while
 * its view is attached to a window. `prepare` registers the resolver as an attach-state listener.
 * `resolve` reads the `ext` settings, sizes the pager, and installs the adapter, touch handler and
 * accessibility delegate. It creates a `Flipper` only when there are at least two ads. `Flipper`
 * and the attach callbacks share the `attached` flag, `flipper`, `handler` and `interval`. Every
 * post uses this resolver as its token, so `removeCallbacks(flipper, this)` cancels whichever tick
 * is queued.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerViewAccessibilityDelegate;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.horizonLoopView.LoopRecyclerViewPager;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.Collections;
import java.util.Map;

public class MayLikeAdResolver implements View.OnAttachStateChangeListener, IResolver {
	/**
	 * Set only by the attach and detach callbacks; `Flipper` and `resolve` read it to decide
	 * whether to schedule another tick.
	 */
	boolean attached = false;

	/**
	 * Scrolls its pager one page forward per tick and reposts itself while the view stays
	 * attached.
	 */
	class Flipper implements Runnable {
		LoopRecyclerViewPager pager;

		Flipper(LoopRecyclerViewPager pager) {
			this.pager = pager;
		}

		@Override
		public void run() {
			if (!attached) {
				return;
			}
			int c = pager.getCurrentPosition();
			pager.smoothScrollToPosition(c + 1);

			// Drops any tick still queued under this token before posting, so at most one tick is
			// pending.
			handler.removeCallbacks(this, MayLikeAdResolver.this);

			if (attached) {
				handler.postAtTime(this, MayLikeAdResolver.this, SystemClock.uptimeMillis() + interval);
			}
		}
	}

	Flipper flipper = null;

	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Delay between flips, in milliseconds; for example, `scrollCycleTime` 5 gives 5000.
	 */
	long interval = 3 * 1000;
	String spm = "";

	@Override
	public void onViewAttachedToWindow(View v) {
		// Restarts the countdown from now: the queued tick is cancelled and a fresh one is posted
		// one interval ahead.
		attached = true;
		if (flipper != null) {
			handler.removeCallbacks(flipper, this);
			handler.postAtTime(flipper, this, SystemClock.uptimeMillis() + interval);
			IntentFilter intentFilter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
			intentFilter.addAction("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume");
		}
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// Clears the flag before cancelling, so a tick that is already running sees `attached ==
		// false` and does not repost.
		attached = false;
		if (flipper != null) {
			handler.removeCallbacks(flipper, this);
		}
	}

	@Override
	public boolean resolve(final TemplateContext element, ResolverHolder holder) {
		JSONObject dt = ((JSONObject) element.data);

		JSONObject ext = dt.getJSONObject("ext");
		// The value carries over between binds, so when the key is absent the previous interval
		// stays in force.
		if (ext.containsKey("scrollCycleTime")) {
			interval = ext.getIntValue("scrollCycleTime") * 1000;
		}
		spm = element.model.getTemplateConfig().getString("page");

		final JSONArray array = ext.getJSONArray("advertisements");
		LoopRecyclerViewPager page = (LoopRecyclerViewPager) element.rootView.findViewWithTag("pager");

		if (array != null) {
			// Builds one semicolon-terminated list such as "id1;id2;" and reports it as a single
			// exposure for the whole carousel.
			StringBuilder sb = new StringBuilder();
			int c = array.size();
			for (int i = 0; i < c; ++i) {
				sb.append(array.getJSONObject(i).getString("objectId")).append(";");
			}
			Map<String, String> params = Collections.singletonMap("adid", sb.toString());
			SpmMonitorWrap.setViewSpmTag(spm, element.rootView);
			SpmMonitorWrap.behaviorExpose(element.rootView.getContext(), spm, params);
		}
		page.setLayoutManager(new LinearLayoutManager(element.rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));

		// Keeps the picture's aspect ratio at full screen width: picWidth 750, picHeight 300 on a
		// 1080-pixel screen gives 300*1080/750 = 432.
		if (ext.containsKey("picWidth")) {
			int picWidth = ext.getIntValue("picWidth");
			int picHeight = ext.getIntValue("picHeight");
			int width = element.rootView.getResources().getDisplayMetrics().widthPixels;
			int height = (int) (picHeight * width * 1.0f / picWidth);
			page.getLayoutParams().height = height;
		} else {
			// Falls back to a 220:1242 ratio; a 1080-pixel screen gives (int) 191.3 = 191.
			int height = (int) (element.rootView.getResources().getDisplayMetrics().widthPixels * 220 * 1.0f / 1242);
			page.getLayoutParams().height = height;
		}

		page.setAdapter(new AdAdapter(array, element, page.getLayoutParams().height));

		page.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // With fewer than two ads, it consumes every action except 0 (down) and 1 (up), so
                // a drag cannot move the pager. Otherwise it returns false and the pager handles
                // the touch.
                return (array == null || array.size() < 2)
                        && event.getAction() != 0
                        && 1 != event.getAction();
            }
		});

		page.setAccessibilityDelegateCompat(new RVAccessibilityDelegate(page));

		// Cancels the tick from the previous bind before `flipper` is replaced, so it stops
		// driving the old pager.
		if (flipper != null) {
			handler.removeCallbacks(flipper, this);
		}
		// If the view is not yet attached, `onViewAttachedToWindow` posts the first tick.
		if (array != null && array.size() > 1) {
			flipper = new Flipper(page);
			if (attached) {
				handler.postAtTime(flipper, this, SystemClock.uptimeMillis() + interval);
			}
		} else {
			flipper = null;
		}
		return true;
	}

	public class RVAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
		public RVAccessibilityDelegate(RecyclerView recyclerView) {
			super(recyclerView);
		}

		@Override
		public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
			// Swallows every accessibility event the pager would send.
			return;
		}

		@Override
		public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
			super.onInitializeAccessibilityNodeInfo(host, info);
			// Gives the pager a fixed spoken label in place of per-item text.
			info.setContentDescription("轮播广告");
		}
	}

	@Override
	public ResolverHolder prepare(View view, Object o) {
		// Ties auto-flipping to window attachment; no holder is returned.
		view.addOnAttachStateChangeListener(this);
		return null;
	}

	/**
	 * Each item is bound through the template engine, tagged and exposed with its own
	 * position-based spm, and loaded with its cover image. Each item opens its `jumpUrl` when
	 * clicked.
	 */
	static class AdAdapter extends RecyclerView.Adapter<AdItemHolder> {

		JSONArray objects;
		TemplateContext tplCtx;
		String spm;
		int height;

		AdAdapter(JSONArray arr, TemplateContext c, int height) {
			this.objects = arr;
			this.tplCtx = c;
			this.spm = c.model.getTemplateConfig().getString("page");
            this.height = height;
		}

		@Override
		public int getItemCount() {
			return objects != null ? objects.size() : 0;
		}

		@Override
		public void onBindViewHolder(AdItemHolder holder, final int position) {
			final JSONObject item = objects.getJSONObject(position);
			// Writes a 1-based index into the array's own item object, so the template binding can
			// read it.
			item.put("_index", (position + 1));

			MistViewBinder.from().bind(tplCtx.env, holder.itemView, item, null);

			// Position 0 with spm "x" gives "x.d12687_1"; the same string is used for the click
			// report.
			String p = String.format("%s.d12687_%s", spm, (position + 1));
			final String dSpm = p;
            final Map<String, String> params = Collections.singletonMap("adid", item.getString("objectId"));
			SpmMonitorWrap.setViewSpmTag(p, holder.itemView);
			SpmMonitorWrap.behaviorExpose(holder.itemView.getContext(), p, params);

            String coverImage = item.getString("coverImage");
            int width = CommonUtils.getScreenWidth();
            Resources resources = holder.image.getResources();
            // Looks up the placeholder drawable by its qualified name at run time; `getIdentifier`
            // yields 0 when the name is not found.
            int resId = resources.getIdentifier("com.alipay.android.phone.discovery.o2ohome:drawable/default_theme", null, null);
            // Requests the cover at screen width and at the pager height computed in `resolve`.
            ImageLoader.loadImage(holder.image.getContext().getPackageName(), holder.image, coverImage, resId, width, height, "O2O_HomePage");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmMonitorWrap.behaviorClick(v.getContext(), dSpm, params);
                    AlipayUtils.executeUrl(item.getString("jumpUrl"));
                }
            });
		}

		@Override
		public AdItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The item layout name comes from template config, so every item uses the same layout.
			String layoutName = tplCtx.model.getTemplateConfig().getString("item_layout");
			MistLayoutInflater layoutInflater = MistLayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(layoutName, parent, false, "home_ad_item");
			return new AdItemHolder(view);
		}
	}

	static class AdItemHolder extends RecyclerView.ViewHolder {
		public ImageView image;

		public AdItemHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewWithTag("image");
		}
	}

}
