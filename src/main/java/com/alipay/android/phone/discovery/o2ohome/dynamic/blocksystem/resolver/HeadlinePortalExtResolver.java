/*
 * Drives a rotating headline card. resolve reads location fields and contentList from the template
 * data, inflates up to two item views into a ViewSwitcher, fills them with bindContent, and sets a
 * click handler that opens HeadlineActivity. Flipper runs on a main-looper Handler, always posted
 * with this resolver as token. Each run advances displayIndex, rebinds the hidden child and swaps
 * it in. Attach and detach callbacks and local pause/resume broadcasts start and stop that timer,
 * and the attached flag stops a late run. resolve must run before the view attaches, because the
 * attach callback schedules and registers only once flipper exists.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.PutiLog;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadlinePortalExtResolver implements View.OnAttachStateChangeListener, IResolver {

    public static final float PI = 3.1415927F;
    /**
     * Quarter wave: the interpolators below feed HALF_PI * input to cos or sin, so input 0..1 maps
     * to output 0..1.
     */
    public static float HALF_PI = 0.5f * PI;

    /**
     * The receiver matches these with endsWith, and the filter registered on attach prefixes them
     * with the package name.
     */
    static final String ACTION_PAUSE = "O2oWidgetGroup.onPause";
    static final String ACTION_RESUME = "O2oWidgetGroup.onResume";

    Holder holder;

    /**
     * Every post and removal passes this resolver as token, so removeCallbacks(flipper, this)
     * cancels only this resolver's pending flips.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the attach callbacks. Flipper checks it before flipping and again before rescheduling
     * itself.
     */
    boolean attached = false;

    private JSONObject data;
    LBSData lbsData;
    List<Content> contents;
    Flipper flipper;
    /**
     * Delay between flips. With the 600 ms animations, each item rests about 2.5 s before the next
     * transition.
     */
    long flipIntervalMs = 3100;
    /**
     * Index into contents of the item now shown. The click handler reads it for topParam and the
     * spm position.
     */
    int displayIndex = 0;

    // 监听页面暂停和打开
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pause drops the pending flip. Resume removes first, then reposts, so at most one
            // flip is pending and it waits a full interval.
            if (intent.getAction().endsWith(ACTION_PAUSE)) {
                PutiLog.e("flip receive PAUSE!");
                if (flipper != null) {
                    handler.removeCallbacks(flipper, HeadlinePortalExtResolver.this);
                }
            }
            else if (intent.getAction().endsWith(ACTION_RESUME)){
                PutiLog.e("flip receive RESUME!");
                if (flipper != null) {
                    handler.removeCallbacks(flipper, HeadlinePortalExtResolver.this);
                    handler.postAtTime(flipper, HeadlinePortalExtResolver.this, SystemClock.uptimeMillis() + flipIntervalMs);
                }
            }
        }
    };

    @Override
    public IResolver.ResolverHolder prepare(View layoutView, Object o) {
        // Removing before adding keeps a repeated prepare on the same view from registering this
        // listener twice.
        layoutView.removeOnAttachStateChangeListener(this);
        layoutView.addOnAttachStateChangeListener(this);

        return new Holder(this, layoutView);
    }

    @Override
    public boolean resolve(final TemplateContext templateContext, IResolver.ResolverHolder resolverHolder) {
        holder = (Holder) resolverHolder;

        data = (JSONObject) templateContext.data;

        // parse lbsData
        JSONObject lbsContent = data;
        LBSData lbs = new LBSData();
        lbs.longitude = lbsContent.getString("longitude");
        lbs.latitude = lbsContent.getString("latitude");
        // cityInfo must be a CityInfo object placed in the map, not parsed JSON; the next line
        // dereferences it.
        CityInfo cityInfo = (CityInfo) lbsContent.get("cityInfo");
        lbs.adCode = cityInfo.cityId;
        lbs.bizAreaId = cityInfo.businessAreaId;
        lbsData = lbs;

        // parse contents
        contents = new ArrayList<Content>();
        JSONArray array = data.getJSONArray("contentList");
        // contentList must be present. Entries that castToJavaBean turns into null are skipped.
        for (Object obj : array) {
            Content content = TypeUtils.castToJavaBean(obj, Content.class);
            if (content != null) {
                contents.add(content);
            }
        }

        ViewSwitcher vs = holder.viewSwitcher;
        AnimationSet inAnim = new AnimationSet(true);
        // Slides in from one view height below to its place while fading in. The ease-in curve 1 -
        // cos(πx/2) gives about 0.29 at input 0.5.
        TranslateAnimation inMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);
        inAnim.addAnimation(inMove);
        inAnim.addAnimation(inAlpha);
        inAnim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) (-1.0d * Math.cos(HALF_PI * input) + 1.0d);
            }
        });
        inAnim.setDuration(600);

        AnimationSet outAnim = new AnimationSet(true);
        // Slides up by one view height while fading out. The sin curve eases out, giving about
        // 0.71 at input 0.5.
        TranslateAnimation outMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
        outAnim.addAnimation(outMove);
        outAnim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) Math.sin(HALF_PI * input);
            }
        });
        outAnim.addAnimation(outAlpha);
        outAnim.setDuration(600);

        vs.setInAnimation(inAnim);
        vs.setOutAnimation(outAnim);


        // ViewSwitcher refuses a third child, so a rebind must clear the old pair before adding
        // new ones.
        holder.viewSwitcher.removeAllViews();
        // At most two views are inflated; Flipper later rebinds whichever one is hidden. With a
        // single item only one child exists, and Flipper never runs a flip.
        for (int i = 0; i < 2 && i < contents.size(); i++) {
            View item = null;

            Object data = templateContext.data;
            String itemViewName = null;
            if (data instanceof JSONObject) {
                JSONObject dataObject = (JSONObject)data;
                if(dataObject.containsKey("_config"))
                {
                    // If _config or itemView is absent, itemViewName stays null and is passed to
                    // the inflater as is.
                    itemViewName = dataObject.getJSONObject("_config").getString("itemView");
                }
            }

            item = MistLayoutInflater.from(templateContext.rootView.getContext()).inflate(itemViewName, holder.viewSwitcher, false);
            holder.viewSwitcher.addView(item);
            bindContent(item, contents.get(i), i);
        }
        // The first child shown holds contents[0], so the index restarts with the fresh views.
        displayIndex = 0;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), HeadlineActivity.class);
                // Any exception while copying location extras is logged, and the activity still
                // starts.
                try {
                    intent.putExtra("longitude", lbsData.longitude);
                    intent.putExtra("latitude", lbsData.latitude);
                    intent.putExtra("adCode", lbsData.adCode);
                    intent.putExtra("bizAreaId", lbsData.bizAreaId);
                } catch (Exception e) {
                    O2OLog.getInstance().error("StackTrace", e);
                }
                // With an empty list, displayIndex 0 is not less than size 0. topParam is then
                // null and no articleid is sent.
                boolean hasShown = displayIndex < contents.size();
                String topParam = hasShown ? contents.get(displayIndex).topParam : null;
                intent.putExtra("topParam", topParam);
                AlipayUtils.startActivity(intent);

                // The position suffix is 1-based: displayIndex 2 yields suffix ".3".
                String spmPos = "a13.b42.c5645." + (displayIndex+1);
                Map<String, String> ut = new HashMap<String, String>();
                if (hasShown) {
                    ut.put("articleid", topParam);
                }
                SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), spmPos, ut);
            }
        });

        // One Flipper per resolver is reused across resolves, so removeCallbacks always targets
        // the same Runnable that was posted.
        if (flipper == null) {
            flipper = new Flipper(this);
        }

        return true;
    }

    /**
     * Fills one item view, found by tags, from a content. The image frame shows only when imageUrl
     * is non-empty, and the video badge inside it shows only when hasVideo is set. The spm tag
     * uses position + 1.
     */
    static void bindContent(View item, Content content, int position) {

        SpmMonitorWrap.setViewSpmTag("a13.b42.c5645." + (position+1), item);
        View imageFrame = item.findViewWithTag("imageFrame");
        ImageView image = (ImageView) item.findViewWithTag("image");
        ImageView video = (ImageView) item.findViewWithTag("video");
        TextView titleTV = (TextView) item.findViewWithTag("title");
        View extInfoLine = item.findViewWithTag("extInfoLine");
        TextView ei1TV = (TextView) item.findViewWithTag("extInfo1");
        TextView ei2TV = (TextView) item.findViewWithTag("extInfo2");

        if (!TextUtils.isEmpty(content.imageUrl)) {
            imageFrame.setVisibility(View.VISIBLE);

            // 绑定图片
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", image, content.imageUrl, R.drawable.default_80_65, CommonUtils.dp2Px(38.0f), CommonUtils.dp2Px(38.0f), "O2O_HomePage");
            ImageView border = (ImageView) item.findViewWithTag("border");
            // A fresh border drawable with a 2 px grey stroke is built on every bind.
            Drawable cd = CommonShape.build().setStroke(2, 0xffd9d9d9).setColor(0xffffff).show();
            border.setBackgroundDrawable(cd);

            if (content.hasVideo) {
                ImageBrowserHelper.getInstance().bindImage(video, "https://static.example/zos/rmsportal/jopPjSaSusQAdzyNHMVQ.png", 0,
                        60, 60, "O2O_HomePage");
                video.setVisibility(View.VISIBLE);
            }
            else {
                video.setVisibility(View.GONE);
            }
        }
        else {
            imageFrame.setVisibility(View.GONE);
        }

        String title = content.title;
        String redNsg = content.redText;
        // Highlighting needs both strings. The title is HTML-escaped, then each occurrence of
        // redText is wrapped in a font tag. For example, "Sale 50%" with "50%" becomes "Sale <font
        // color=\"#ff5500\">50%</font>".
        if (title != null && redNsg != null) {
            String t = TextUtils.htmlEncode(title)
                    .replace(redNsg, "<font color=\"#ff5500\">"+redNsg+"</font>");
            titleTV.setText(Html.fromHtml(t));
        }
        else {
            titleTV.setText(title);
        }

        // The extra line is hidden only when both extInfo fields are empty; otherwise both texts
        // are set, even if one is empty.
        if (TextUtils.isEmpty(content.extInfo1) &&
                TextUtils.isEmpty(content.extInfo2)) {
            extInfoLine.setVisibility(View.GONE);
        }
        else {
            extInfoLine.setVisibility(View.VISIBLE);
            ei1TV.setText(content.extInfo1);
            ei2TV.setText(content.extInfo2);
        }


        // 重新触发标题布局
        titleTV.requestLayout();
    }


    @Override
    public void onViewAttachedToWindow(View view) {
        attached = true;
        PutiLog.e("attachState : attached filpper=" + flipper);
        if (flipper != null) {
            handler.removeCallbacks(flipper, this);
            // The first flip comes one full interval after attach. The receiver is registered
            // under the same flipper check that detach uses to unregister, so the two calls stay
            // paired.
            handler.postAtTime(flipper, this, SystemClock.uptimeMillis() + flipIntervalMs);

            IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome." + ACTION_PAUSE);
            filter.addAction("com.alipay.android.phone.discovery.o2ohome." + ACTION_RESUME);
            LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        attached = false;
        PutiLog.e("attachState : detached");
        if (flipper != null) {
            LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(receiver);
            // Cancels the pending flip. A run already in progress still sees attached false and
            // does not repost.
            handler.removeCallbacks(flipper, this);
        }
    }

    static class Flipper implements Runnable {

        final HeadlinePortalExtResolver resolver;

        public Flipper(HeadlinePortalExtResolver resolver) {
            this.resolver = resolver;
            PutiLog.e("new flipper");
        }

        @Override
        public void run() {
            // Flips only while attached with at least two items. The index wraps to the start, so
            // three items go 0, 1, 2, 0.
            if (resolver.attached && resolver.contents != null && resolver.contents.size() >= 2) {
                if (resolver.displayIndex < resolver.contents.size() -1 ) {
                        resolver.displayIndex++;
                }
                else {
                    resolver.displayIndex = 0;
                }

                PutiLog.e("flip >> run next displayContentIndex = " + resolver.displayIndex);

                // The two children alternate. getNextView returns the hidden one, which is rebound
                // before setDisplayedChild runs the in and out animations.
                int idx = 1 - resolver.holder.viewSwitcher.getDisplayedChild();
                View item = resolver.holder.viewSwitcher.getNextView();
                HeadlinePortalExtResolver.bindContent(item, resolver.contents.get(resolver.displayIndex), resolver.displayIndex);
                resolver.holder.viewSwitcher.setDisplayedChild(idx);

                // Removing before reposting keeps a single pending flip, even if resume or attach
                // already queued one.
                resolver.handler.removeCallbacks(this, resolver);
                if (resolver.attached) {
                    resolver.handler.postAtTime(this, resolver, SystemClock.uptimeMillis() + resolver.flipIntervalMs);
                }

                // add spm expose
                Map<String, String> ut = new HashMap<String, String>();
                // Sends the id of the item just shown as articleid, together with an expose event
                // on the card.
                if (resolver.contents != null && resolver.contents.size() > 0 && resolver.contents.get(resolver.displayIndex) != null) {
                    ut.put("articleid", resolver.contents.get(resolver.displayIndex).id);
                }
                SpmMonitorWrap.setViewSpmTag("a13.b42.c5645", resolver.holder.itemView);
                SpmMonitorWrap.behaviorExpose(resolver.holder.itemView.getContext(), "a13.b42.c5645", ut);
            } else {
                PutiLog.e("flip end when detached!");
            }
        }
    }

    /**
     * Holds the card root and the ViewSwitcher tagged "view_switcher" found inside it. resolve
     * reads both.
     */
    public static class Holder extends IResolver.ResolverHolder {
        final HeadlinePortalExtResolver resolver;
        public View itemView;
        public ViewSwitcher viewSwitcher;

        public Holder(HeadlinePortalExtResolver resolver, View itemView) {
            this.resolver = resolver;
            this.itemView = itemView;
            viewSwitcher = (ViewSwitcher) itemView.findViewWithTag("view_switcher");
        }
    }

    /**
     * Location strings copied from the template data by resolve and passed as intent extras on
     * click.
     */
    public static class LBSData {
        public String longitude;
        public String latitude;
        public String bizAreaId;
        public String adCode;
    }

}
