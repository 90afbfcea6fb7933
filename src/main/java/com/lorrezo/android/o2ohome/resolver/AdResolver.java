/*
 * Runs an auto-advancing ad carousel whose content comes from a template's JSON data. resolve
 * reads the ad array and display options, then sets up the indicator, the pager height, the
 * adapter and the touch and page listeners. It then creates, reuses or drops a Flipper that moves
 * the pager forward on a main-thread Handler every interval milliseconds. Attach callbacks and
 * local pause/resume broadcasts start and stop that timer, and prepare must run first so the
 * resolver receives attach events. Each item holder registers its own receiver that pauses and
 * resumes GIF drawables while its image is attached.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerViewAccessibilityDelegate;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable.APMGifDrawable;
import com.alipay.android.phone.o2o.common.view.O2OIndicatorView;
import com.alipay.android.phone.o2o.common.view.horizonLoopView.LoopRecyclerViewPager;
import com.alipay.android.phone.o2o.common.view.horizonLoopView.RecyclerViewPager;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Collections;
import java.util.Map;

public class AdResolver implements View.OnAttachStateChangeListener, IResolver {
    /**
     * Action suffixes. They are registered with a fixed prefix, and receivers match them with
     * endsWith.
     */
    static final String ACTION_PAUSE = "O2oWidgetGroup.onPause";

    static final String ACTION_RESUME = "O2oWidgetGroup.onResume";
    /**
     * Set only by the attach callbacks. Flipper checks it before scrolling, so after a detach the
     * loop stops at its next run.
     */
    boolean attached = false;
    /**
     * Non-null only while the most recent resolve saw two or more ads.
     */
    Flipper flipper = null;
    /**
     * Every post uses the resolver as its token, so removeCallbacks(flipper, this) cancels only
     * the flips this resolver scheduled.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between flips. resolve overwrites it from scrollCycleTime in seconds, for
     * example 5 becomes 5000.
     */
    long interval = 3000;
    /**
     * A pause cancels the pending flip. A resume first removes any pending flip and then posts one
     * a full interval ahead, so repeated resumes never queue two flips.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().endsWith(ACTION_PAUSE)) {
                if (null != flipper) {
                    handler.removeCallbacks(flipper, AdResolver.this);
                }
            } else if (intent.getAction().endsWith(ACTION_RESUME)) {
                if (null != flipper) {
                    handler.removeCallbacks(flipper, AdResolver.this);
                    handler.postAtTime(flipper, AdResolver.this, SystemClock.uptimeMillis() + interval);
                }
            }
        }
    };
    /**
     * Filled in by resolve. prepare tags the view with whatever value is present at that moment.
     */
    String spm = "";
    /**
     * Kept so the next resolve can remove the old listener; otherwise each rebind would stack
     * another listener holding an older ad array.
     */
    RecyclerViewPager.OnPageChangedListener pageChangedListener;

    /**
     * Tags the view and subscribes to its attach state. It returns null, so there is no holder to
     * reuse.
     */
    @Override
    public ResolverHolder prepare(final View view, Object tag) {
        SpmMonitorWrap.setViewSpmTag(spm, view);
        view.addOnAttachStateChangeListener(this);
        return null;
    }

    /**
     * The timer is restarted one interval out and the broadcast receiver is registered, both only
     * when a flipper exists.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        attached = true;
        if (null != flipper) {
            handler.removeCallbacks(flipper, AdResolver.this);
            handler.postAtTime(flipper, AdResolver.this, SystemClock.uptimeMillis() + interval);
            IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome." + ACTION_PAUSE);
            filter.addAction("com.alipay.android.phone.discovery.o2ohome." + ACTION_RESUME);
            LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(actionReceiver, filter);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        attached = false;
        // Unregistering a receiver that is not registered does nothing, so this runs even without a flipper.
        LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(actionReceiver);
        if (null != flipper) {
            handler.removeCallbacks(flipper, AdResolver.this);
        }
    }

    /**
     * Order matters: interval and spm are read before anything uses them, and the pager height is
     * set before AdAdapter captures it.
     */
    @Override
    public boolean resolve(final TemplateContext ctx, ResolverHolder holder) {

        // ctx.data must be a JSONObject, or this cast throws ClassCastException.
        JSONObject data = (JSONObject) ctx.data;
        if (data.containsKey("scrollCycleTime")) {
            // Seconds are converted to milliseconds with int arithmetic, for example 3 becomes
            // 3000.
            interval = data.getIntValue("scrollCycleTime") * 1000;
        }
        spm = ctx.model.getTemplateConfig().getString("page");
        final JSONArray jsonArray = data.getJSONArray("advertisements");
        final O2OIndicatorView view = (O2OIndicatorView) ctx.rootView.findViewWithTag("indicator");
        final LoopRecyclerViewPager pager = (LoopRecyclerViewPager) ctx.rootView.findViewWithTag("pager");

        // Reports one exposure for the whole carousel, with object IDs each followed by ';'. Two
        // ads "a" and "b" give "a;b;", and an empty array gives "".
        if (null != jsonArray) {
            StringBuilder builder = new StringBuilder();
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                builder.append(jsonArray.getJSONObject(i).getString("objectId")).append(";");
            }
            Map<String, String> params = Collections.singletonMap("adid", builder.toString());
            SpmMonitorWrap.setViewSpmTag(spm, ctx.rootView);
            SpmMonitorWrap.behaviorExpose(ctx.rootView.getContext(), spm, params);
        }

        // The indicator is shown only for two or more ads. A single ad or a missing array hides
        // it.
        if (null != jsonArray && jsonArray.size() > 1) {
            // ARGB white at alpha 0x4c, roughly 30% opacity, for unselected dots.
            int indicatorColor = 0x4cffffff;
            int indicatorSelectedColor = Color.WHITE;
            if (data.containsKey("indicatorColor")) {
                String colorStr = data.getString("indicatorColor");
                if (!TextUtils.isEmpty(colorStr)) {
                    indicatorColor = Color.parseColor(colorStr);
                }
            }
            if (data.containsKey("indicatorSelectedColor")) {
                String colorStr = data.getString("indicatorSelectedColor");
                if (!TextUtils.isEmpty(colorStr)) {
                    indicatorSelectedColor = Color.parseColor(colorStr);
                }
            }
            view.setIndicatorColor(indicatorColor, indicatorSelectedColor);
            // The indicator starts with the first dot selected.
            view.setCount(jsonArray.size(), 0);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        pager.setLayoutManager(new LinearLayoutManager(ctx.rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Scales the height to the screen width while keeping the picture's aspect ratio. For
        // example, picWidth 750, picHeight 300 and a width of 1080 pixels give 300*1080/750 = 432.
        if (data.containsKey("picWidth")) {
            int width = data.getIntValue("picWidth");
            int height = data.getIntValue("picHeight");
            int realHeight = (int) (height * ctx.rootView.getResources().getDisplayMetrics().widthPixels * 1.0f / width);
            pager.getLayoutParams().height = realHeight;
        }

        // The adapter is built after the height change so it captures the adjusted height.
        final AdAdapter adapter = new AdAdapter(ctx, pager.getLayoutParams().height, spm);
        pager.setAdapter(adapter);
        // A null array is allowed; getItemCount then reports zero.
        adapter.setData(jsonArray);

        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With fewer than two ads, swallow everything except down/up so the pager cannot be dragged
                boolean ret = jsonArray == null || jsonArray.size() < 2;
                return ret && event.getAction() != MotionEvent.ACTION_DOWN && MotionEvent.ACTION_UP != event.getAction();
            }
        });
        // Removes the listener added by the previous resolve before replacing the field.
        pager.removeOnPageChangedListener(pageChangedListener);
        pageChangedListener = new RecyclerViewPager.OnPageChangedListener() {

            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // The loop pager's positions run past the ad count, so the modulo maps them back
                // onto dots. With 3 ads, position 7 selects dot 1.
                if (jsonArray != null && jsonArray.size() > 1 && newPosition >= 0) {
                    view.setSelection(newPosition % jsonArray.size());
                }
            }
        };
        pager.addOnPageChangedListener(pageChangedListener);
        // Installed on every resolve, replacing any earlier delegate on this pager.
        pager.setAccessibilityDelegateCompat(new RVAccessibilityDelegate(this, pager));

        // An existing flipper keeps its token and any pending post, and only its pager is swapped.
        // A new flipper is not posted here; its first run is scheduled on attach or on a resume
        // broadcast.
        if (null != jsonArray && jsonArray.size() > 1) {
            if (null != flipper) {
                flipper.pager = pager;
            } else {
                flipper = new Flipper(AdResolver.this, pager);
            }
        } else {
            // With fewer than two ads, the pending flip is cancelled before the reference is
            // dropped, so no orphaned runnable keeps scrolling.
            if (null != flipper) {
                handler.removeCallbacks(flipper, AdResolver.this);
            }
            flipper = null;
        }
        return true;
    }

    /**
     * Binds each ad's JSON object to a view inflated from the template's item layout.
     */
    static class AdAdapter extends RecyclerView.Adapter<AdItemHolder> {
        JSONArray objects;
        Env env;

        String itemLayout;
        String spm;

        int height;

        AdAdapter(TemplateContext ctx, int height, String spm) {
            this.spm = spm;
            // Layout name from the template config; onCreateViewHolder inflates it for every
            // holder.
            this.itemLayout = ctx.model.getTemplateConfig().getString("item_layout");
            this.height = height;
            this.env = ctx.env;
        }

        public void setData(JSONArray objects) {
            this.objects = objects;
            notifyDataSetChanged();
        }

        @Override
        public AdItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdItemHolder(MistLayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false, "home_ad_item"));
        }

        @Override
        public void onBindViewHolder(AdItemHolder holder, final int position) {
            final JSONObject jsonObject = objects.getJSONObject(position);
            // Writes a 1-based index into the ad object itself, so the caller's JSON is changed;
            // position 0 stores 1.
            jsonObject.put("_index", position + 1);
            MistViewBinder.from().bind(env, holder.itemView, jsonObject, null);
            // Per-item tag, for example spm "x.y" at position 0 gives "x.y.1".
            final String itemSpm = String.format("%s.%s", spm, position + 1);
            // Captured by the click listener below. Each bind replaces the listener, so a recycled
            // view always reports its current ad.
            final Map<String, String> params = Collections.singletonMap("adid", jsonObject.getString("objectId"));
            SpmMonitorWrap.setViewSpmTag(itemSpm, holder.itemView);
            SpmMonitorWrap.behaviorExpose(holder.itemView.getContext(), itemSpm, params);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmMonitorWrap.behaviorClick(v.getContext(), itemSpm, params);
                    AlipayUtils.executeUrl(jsonObject.getString("jumpUrl"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == objects ? 0 : objects.size();
        }
    }

    /**
     * The receiver is registered at once if the image is already attached, because the attach
     * listener fires only on later attaches.
     */
    static class AdItemHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public AdItemHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewWithTag("image");
            final GifControlReceiver receiver = new GifControlReceiver();
            receiver.imageView = image;
            final IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome." + AdResolver.ACTION_PAUSE);
            filter.addAction("com.alipay.android.phone.discovery.o2ohome." + AdResolver.ACTION_RESUME);
            if (ViewCompat.isAttachedToWindow(image)) {
                LocalBroadcastManager.getInstance(image.getContext()).registerReceiver(receiver, filter);
            }
            receiver.imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The receiver is registered on every attach and removed on detach. This ties GIF
                    // control to the image's time in a window.
                    LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(receiver, filter);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(receiver);
                }
            });
        }
    }

    /**
     * Each run moves the pager one position forward and schedules the next run. It stops when the
     * resolver is detached or its pending post is removed.
     */
    static class Flipper implements Runnable {
        final AdResolver resolver;
        /**
         * Not final, so resolve can point a reused flipper at a new pager.
         */
        LoopRecyclerViewPager pager;

        Flipper(AdResolver resolover, LoopRecyclerViewPager pager) {
            this.resolver = resolover;
            this.pager = pager;
        }

        @Override
        public void run() {
            if (resolver.attached) {
                int position = pager.getCurrentPosition();
                pager.smoothScrollToPosition(position + 1);
                // Clearing any pending post before reposting keeps at most one flip queued.
                resolver.handler.removeCallbacks(Flipper.this, resolver);
                if (resolver.attached) {
                    resolver.handler.postAtTime(Flipper.this, resolver, SystemClock.uptimeMillis() + resolver.interval);
                }
            }
        }
    }

    /**
     * Pauses or resumes the image's drawable only when it is an APMGifDrawable; other drawables
     * are ignored.
     */
    static class GifControlReceiver extends BroadcastReceiver {
        /**
         * Set by AdItemHolder before the receiver is registered; onReceive dereferences it without
         * a null check.
         */
        ImageView imageView;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the full prefixed action, not just the suffix used by the resolver's own
            // receiver.
            if (intent.getAction().endsWith("com.alipay.android.phone.discovery.o2ohome." + AdResolver.ACTION_PAUSE)) {
                if (imageView.getDrawable() instanceof APMGifDrawable) {
                    O2OLog.getInstance().debug("AdResolver", "stop gif.");
                    ((APMGifDrawable) imageView.getDrawable()).pauseAnimation();
                }
            } else if (intent.getAction().endsWith("com.alipay.android.phone.discovery.o2ohome." + AdResolver.ACTION_RESUME)) {
                if (imageView.getDrawable() instanceof APMGifDrawable) {
                    O2OLog.getInstance().debug("AdResolver", "resume gif.");
                    ((APMGifDrawable) imageView.getDrawable()).startAnimation();
                }
            }
        }
    }

    /**
     * Gives the pager a fixed content description and does not pass on accessibility events it
     * receives.
     */
    public static class RVAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {

        final AdResolver resolver;

        public RVAccessibilityDelegate(AdResolver resolver, RecyclerView recyclerView) {
            super(recyclerView);
            this.resolver = resolver;
        }


        /**
         * The empty body drops every event handed to this method instead of forwarding it.
         */
        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {

        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // A fixed description replaces whatever the superclass set, so screen readers announce
            // the carousel as a single labelled element.
            info.setContentDescription("轮播广告");
        }
    }
}
