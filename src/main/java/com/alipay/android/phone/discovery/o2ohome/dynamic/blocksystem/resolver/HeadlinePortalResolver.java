/*
 * Drives a rotating headline banner. resolve turns the template data into location fields and a
 * list of Content entries, fills a two-child ViewSwitcher with the first entries, and wires up
 * click and exposure logging. The nested Flipper runnable is posted on a main-looper handler with
 * this resolver as token; every flipIntervalMs it advances displayIndex, rebinds the hidden child
 * and switches to it. The attach and detach callbacks registered in prepare start and cancel that
 * schedule, and add or remove a local broadcast receiver whose pause and resume actions do the
 * same. displayIndex, contents and holder are shared by resolve, the click listener and Flipper.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.PutiLog;
import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadlinePortalResolver implements View.OnAttachStateChangeListener, IResolver {
    /**
     * Entries parsed from contentList in resolve; Flipper cycles through them, and with fewer than
     * two entries no flip happens.
     */
    List<Content> contents;
    Holder holder;
    private JSONObject contextData;
    Flipper flipper;
    /**
     * These are matched with endsWith because the filter registered on attach prefixes both
     * actions with the o2ohome package name.
     */
    final static String ACTION_PAUSE = "O2oWidgetGroup.onPause";
    final static String ACTION_RESUME = "O2oWidgetGroup.onResume";
    public static final float PI = (float) Math.PI;
    /**
     * Quarter-turn constant used by both interpolators, so their curves run from 0 to 1 as t goes
     * from 0 to 1.
     */
    public static float HALF_PI = PI * 0.5f;
    /**
     * Set and cleared by the attach callbacks; Flipper stops rescheduling itself while this is
     * false.
     */
    boolean attached = false;

    @Override
    public IResolver.ResolverHolder prepare(View view, Object itemData) {
        // Removing before adding leaves a single registration when prepare runs again for the same
        // view, so each attach event is handled once.
        view.removeOnAttachStateChangeListener(this);
        view.addOnAttachStateChangeListener(this);
        return new Holder(view);
    }

    /**
     * Every flip post and removal passes this resolver as token, so removeCallbacks only touches
     * flips queued by this instance.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay before each flip, counted from the moment it is scheduled via uptimeMillis; the 600 ms
     * animations run inside it.
     */
    long flipIntervalMs = 3100;
    /**
     * Index in contents of the entry now shown; Flipper advances it, and the click listener reads
     * it to pick topParam and the 1-based spm suffix.
     */
    int displayIndex = 0;
    LBSData lbsData;

    @Override
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder resolverHolder) {
        holder = (Holder)resolverHolder;
        contextData = (JSONObject)templateContext.data;

        LBSData data = new LBSData();
        data.longitude = contextData.getString("longitude");
        data.latitude = contextData.getString("latitude");
        // Cast directly, so contextData must hold a CityInfo object under cityInfo rather than
        // plain JSON.
        CityInfo cityInfo = (CityInfo) contextData.get("cityInfo");
        data.adCode = cityInfo.cityId;
        data.bizAreaId = cityInfo.businessAreaId;
        lbsData = data;
        contents = new ArrayList<>();
        JSONArray contentsJSONArray = contextData.getJSONArray("contentList");
        // Entries that castToJavaBean turns into null are skipped, so contents can be shorter than
        // contentList.
        for (Object object : contentsJSONArray) {
            Content content = TypeUtils.castToJavaBean(object, Content.class);
            if (content != null) {
                contents.add(content);
            }
        }

        ViewSwitcher viewSwitcher = holder.viewSwitcher;

        // Enter set: slides the incoming child up from one own-height below to rest while fading
        // it in; true makes both children share the set's interpolator.
        AnimationSet enterAnimationSet = new AnimationSet(true);
        TranslateAnimation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromX
                Animation.RELATIVE_TO_SELF, 0.0f, // toX
                Animation.RELATIVE_TO_SELF, 1.0f, // fromY
                Animation.RELATIVE_TO_SELF, 0.0f);   // toY
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        enterAnimationSet.addAnimation(outAnimation);
        enterAnimationSet.addAnimation(alphaAnimation);
        // 1 - cos(πt/2) starts slowly and speeds up: t=0.5 gives about 0.29, and t=1 gives 1.
        enterAnimationSet.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                return (float)(1+(-1.0*Math.cos(HALF_PI *t)));
            }
        });

        enterAnimationSet.setDuration(600);



        // Exit set: slides the outgoing child from rest to one own-height above while fading it
        // out, so the old and new items move up together.
        AnimationSet exitAnimationSet = new AnimationSet(true);

        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromX
                Animation.RELATIVE_TO_SELF, 0.0f, // toX
                Animation.RELATIVE_TO_SELF, 0.0f, // fromY
                Animation.RELATIVE_TO_SELF, -1.0f);   // toY

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f,0f);
        exitAnimationSet.addAnimation(inAnimation);
        // sin(πt/2) starts fast and slows down: t=0.5 gives about 0.71.
        exitAnimationSet.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                return (float)Math.sin(HALF_PI*t);
            }
        });
        exitAnimationSet.addAnimation(alphaAnimation2);
        exitAnimationSet.setDuration(600);

        viewSwitcher.setInAnimation(enterAnimationSet);
        viewSwitcher.setOutAnimation(exitAnimationSet);
        // Clearing first keeps the switcher at two children across repeated resolves, since
        // ViewSwitcher throws when given a third.
        holder.viewSwitcher.removeAllViews();
        // Inflates one child per entry, at most two; with a single entry only one child exists,
        // which is why Flipper needs two entries before switching.
        for (int i = 0; i < 2 && i < contents.size(); i++) {
            String itemViewName = null;
            Object data1 = templateContext.data;
            if (data1 instanceof JSONObject) {
                JSONObject itemJSONObject = (JSONObject)data1;
                if (itemJSONObject.containsKey("_config")) {
                    JSONObject configJsonObject = itemJSONObject.getJSONObject("_config");
                    itemViewName = configJsonObject.getString("itemView");
                }
            }
            View itemView = MistLayoutInflater.from(templateContext.rootView.getContext()).inflate(itemViewName, holder.viewSwitcher, false);
            holder.viewSwitcher.addView(itemView);
            bindItem(itemView, contents.get(i), i);
        }

        // Rotation restarts at the first entry, which is the child shown after the views are
        // re-added.
        displayIndex = 0;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), HeadlineActivity.class);
                try{
                    intent.putExtra("longitude", lbsData.longitude);
                    intent.putExtra("latitude", lbsData.latitude);
                    intent.putExtra("adCode", lbsData.adCode);
                    intent.putExtra("bizAreaId", lbsData.bizAreaId);
                } catch (Exception e) {
                    O2OLog.getInstance().error("StackTrace", e);
                }
                // Guards against empty contents: the activity still opens with a null topParam,
                // but no click is logged.
                Content current = displayIndex < contents.size() ? contents.get(displayIndex) : null;
                intent.putExtra("topParam", current != null ? current.topParam : null);
                AlipayUtils.startActivity(intent);
                if (current == null) {
                    return;
                }
                // The suffix is 1-based: displayIndex 0 logs as a13.b42.c3194.1, which matches the
                // tag bindItem put on that item.
                String spmId = "a13.b42.c3194." + (displayIndex + 1);
                String urlParmStr = current.topParam;
                // Tags are joined as first;second, and a missing Item contributes the text null,
                // e.g. null;Food.
                String tagStr = (current.firstContent != null ? current.firstContent.tag : null) + ";"
                        + (current.secondContent != null ? current.secondContent.tag : null);
                Map<String, String> argMap = new HashMap<>();
                argMap.put("itemstring", urlParmStr);
                argMap.put("tagstring", tagStr);
                SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), spmId, argMap);
            }
        });

        // Created once and kept across resolves; the attach callback and the receiver only
        // schedule flips when it exists, so rotation cannot start before the first resolve.
        if (flipper == null)
        {
            flipper = new Flipper();
        }

        reportExposure(templateContext,contents,holder.itemView);
        return true;
    }

    /**
     * Logs one exposure for the whole banner that covers every entry, not just the visible one.
     * Each value is prefixed with a semicolon, so topParams x and y give ;x;y. Null tags are left
     * out, while a null topParam appears as ;null.
     */
    private static void reportExposure(final TemplateContext templateContext, final List<Content> contents, View holderItemView) {
        String urlParmStr = "";
        String tagStr = "";
        for (int i = 0; i < contents.size(); i++) {
            Content content = contents.get(i);
            if (content != null) {
                urlParmStr += ";" + content.topParam;
                if (content.firstContent != null && content.firstContent.tag != null) {
                    tagStr += ";" + content.firstContent.tag;
                }
                if (content.secondContent != null && content.secondContent.tag != null) {
                    tagStr += ";" + content.secondContent.tag;
                }
            }
        }
        Map<String, String> argMap = new HashMap<>();
        argMap.put("itemstring", urlParmStr);
        argMap.put("tagstring", tagStr);
        SpmMonitorWrap.setViewSpmTag("a13.b42.c3194",holderItemView);
        SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), "a13.b42.c3194", argMap);
    }

    /**
     * Views are located by tag, and a missing Item has its tag and title views hidden so nothing
     * from an earlier bind stays visible.
     */
    private static void bindItem(View itemView, Content content, int i) {
        // The tag suffix is position plus one, so item ids line up with the spm id logged on
        // click.
        SpmMonitorWrap.setViewSpmTag("a13.b42.c3194." + (i + 1), itemView);
        TextView fcTagView = (TextView) itemView.findViewWithTag("fc_tag");
        TextView fcTitleView = (TextView) itemView.findViewWithTag("fc_title");
        TextView scTagView = (TextView) itemView.findViewWithTag("sc_tag");
        TextView scTitleView = (TextView) itemView.findViewWithTag("sc_title");

        if (content.firstContent != null) {
            fcTagView.setText(content.firstContent.tag);
            // The badge gets a rounded outline with a 2 dp radius and a 0.5 dp stroke, and a new
            // shape is built on every bind.
            fcTagView.setBackgroundDrawable(CommonShape.build()
                            .setRadius(CommonUtils.dp2Px(2))
                            .setStroke(CommonUtils.dp2Px(0.5f), 0xFFFF6633)
                            .setColor(0xFFFFFF)
                            .show());
            fcTagView.setVisibility(View.VISIBLE);
            setHighlightedText(fcTitleView,content.firstContent.title, content.firstContent.redText);
            fcTitleView.setVisibility(View.VISIBLE);
        } else {
            fcTagView.setVisibility(View.GONE);
            fcTitleView.setVisibility(View.GONE);
        }

        if (content.secondContent != null) {
            scTagView.setText(content.secondContent.tag);
            scTagView.setBackgroundDrawable(CommonShape.build()
                            .setRadius(CommonUtils.dp2Px(2))
                            .setStroke(CommonUtils.dp2Px(0.5f), 0xFFFF6633)
                            .setColor(0xFFFFFF)
                            .show());
            scTagView.setVisibility(View.VISIBLE);

            setHighlightedText(scTitleView,content.secondContent.title, content.secondContent.redText);
            scTitleView.setVisibility(View.VISIBLE);
        } else {
            scTagView.setVisibility(View.GONE);
            scTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps every occurrence of highlightText in a red font tag and renders the result through
     * Html.fromHtml. For example, title "Save 50% now" with redText "50%" shows only 50% in red.
     * If either string is null, the title is set as plain text.
     */
    private static void setHighlightedText(TextView textView, String sourceText, String highlightText) {
        if (sourceText != null && highlightText != null) {
            String html = sourceText.replace(highlightText, "<font color=\"#ff1800\">" + highlightText + "</font>");
            textView.setText(Html.fromHtml(html));
        } else {
            textView.setText(sourceText);
        }
    }

    /**
     * Pause cancels this resolver's pending flip. Resume cancels and then reposts one full
     * interval later, so repeated resumes never queue two flips.
     */
    private BroadcastReceiver flipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().endsWith(ACTION_PAUSE)) {
                PutiLog.e("flip receive PAUSE!");
                if (flipper != null) {
                    handler.removeCallbacks(flipper, HeadlinePortalResolver.this);
                }
            } else if (intent.getAction().endsWith(ACTION_RESUME)) {
                PutiLog.e("flip receive RESUME!");
                if (flipper != null) {
                    handler.removeCallbacks(flipper, HeadlinePortalResolver.this);
                    handler.postAtTime(flipper, HeadlinePortalResolver.this, SystemClock.uptimeMillis() + flipIntervalMs);
                }
            }
        }
    };

    /**
     * Schedules the first flip one interval after attachment and starts listening for pause and
     * resume; both happen only when a Flipper exists.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        this.attached = true;
        PutiLog.e("attachState : attached filpper=" + flipper);
        if (flipper  != null) {
            handler.removeCallbacks(flipper, this);
            handler.postAtTime(flipper, this, SystemClock.uptimeMillis() + flipIntervalMs);
            IntentFilter pauseFilter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome." + ACTION_PAUSE);
            pauseFilter.addAction("com.alipay.android.phone.discovery.o2ohome." + ACTION_RESUME);
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(flipReceiver, pauseFilter);
        }
    }

    /**
     * Clearing attached makes a flip that is already running skip its repost; any pending flip is
     * removed as well.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        this.attached = false;
        PutiLog.e("attachState : detached");
        if (flipper != null) {
            LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(flipReceiver);
            handler.removeCallbacks(flipper, this);
        }
    }

    /**
     * Each run shows the next entry and reposts itself while the view is attached.
     */
    class Flipper implements Runnable {
        public Flipper() {
            PutiLog.e("new flipper");
        }

        @Override
        public void run() {
            // Fewer than two entries means at most one child, so there is nothing to switch;
            // detachment ends the chain without a repost.
            if (contents == null || contents.size() < 2 || !attached) {
                PutiLog.e("flip end when detached!");
                return;
            }
            // Wraps around: with three entries the index goes 0, 1, 2, 0.
            if (displayIndex < contents.size() - 1) {
                displayIndex++;
            } else {
                displayIndex = 0;
            }

            PutiLog.e("flip >> run next displayContentIndex = " + displayIndex);
            // With two children the hidden one is 1 minus the shown one, so 0 becomes 1 and 1
            // becomes 0.
            int nextChild = 1 - holder.viewSwitcher.getDisplayedChild();
            View child = holder.viewSwitcher.getNextView();
            // The hidden child is rebound before switching, so its new text is already in place
            // when the enter animation starts.
            bindItem(child, contents.get(displayIndex), displayIndex);

            holder.viewSwitcher.setDisplayedChild(nextChild);
            // Removing first keeps at most one pending flip, even if an attach or resume posted
            // one in the meantime.
            handler.removeCallbacks(this, HeadlinePortalResolver.this);
            if (HeadlinePortalResolver.this.attached) {
                handler.postAtTime(this, HeadlinePortalResolver.this, SystemClock.uptimeMillis() + flipIntervalMs);
            }
        }
    }

    /**
     * Filled from each contentList entry by fastjson. topParam is passed to HeadlineActivity and
     * logged, and the two Items fill the two lines of one banner item.
     */
    public static class Content {
        public String topParam;
        public Item firstContent;
        public Item secondContent;
    }

    /**
     * One line of a banner item: tag is the badge text, and redText is the part of title drawn in
     * red.
     */
    public static class Item {
        public String tag;
        public String title;
        public String redText;
    }

    public static class LBSData
    {
        public String longitude;
        public String latitude;
        public String bizAreaId;
        public String adCode;
    }

    /**
     * Keeps the root view, which receives the click listener, and the switcher found by its
     * view_switcher tag.
     */
    public class Holder extends ResolverHolder {
        public View itemView;
        public ViewSwitcher viewSwitcher;

        public Holder(View itemView) {
            this.itemView = itemView;
            viewSwitcher = (ViewSwitcher) itemView.findViewWithTag("view_switcher");
        }
    }
}
