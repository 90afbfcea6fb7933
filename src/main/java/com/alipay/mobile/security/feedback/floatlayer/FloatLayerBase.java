/*
 * Base class for a floating view layered over the current activity in response to event-bus
 * events. open registers for the screenshot and detach events on the UI thread. A screenshot event
 * attaches the layer by adding a tagged transparent FrameLayout host to the activity's decor view
 * and placing the lazily created content view inside it; a detach event removes both. Subclasses
 * supply the host tag, the content view and optional layout params, and hook in through onCreate,
 * onContentViewCreated, onAttach and onDestroy. close tears this down and removes the layer from
 * FloatLayerManager.
 */
package com.alipay.mobile.security.feedback.floatlayer;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.security.feedback.FeedbackController;
import com.alipay.mobile.security.feedback.util.FeedbackUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class FloatLayerBase implements IEventSubscriber{

    public static final String PARAM_PERMANENT = "permanent";
    public static final String PARAM_EXCLUDE = "exclude";

    /**
     * Set by open and read only by isPermanent.
     */
    private HashMap<String, String> params;
    /**
     * Held weakly so the layer does not keep a finished activity alive. It is set on each attach
     * that finds a host and is not cleared by detach.
     */
    private WeakReference<Activity> hostActivityRef;
    /**
     * The same names are used to register in open and to unregister in close.
     */
    private String[] events = {"event_page_screen_shot", "event_detch_float_view"};

    /**
     * Created once on the first attach that finds a host, then reused for every later attach,
     * moving between activities' host frames.
     */
    private View contentView;

    public FloatLayerBase() {
        // This hook runs inside the base constructor, before the subclass's own field initialisers
        // and constructor body.
        onCreate();
    }

    protected void onCreate() {
    }

    protected void onContentViewCreated() {
    }

    protected void onAttach() {

    }

    protected void onDestroy() {
    }

    protected abstract String getHostTag();

    protected View createHostView() {
        // Transparent frame built from the application context rather than the activity.
        FrameLayout hostLayout = new FrameLayout(FeedbackUtil.getApplicationContext());
        hostLayout.setBackgroundColor(Color.TRANSPARENT);
        return hostLayout;
    }

    protected FrameLayout.LayoutParams createHostViewLayoutParams(
            Activity hostActivity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.NO_GRAVITY;

        return params;
    }

    protected abstract View createContentView(ViewGroup group);

    public void open(HashMap<String, String> params) {
        EventBusManager.getInstance().register(this, ThreadMode.UI, events);
        this.params = params;
    }

    public void close() {
        // Detaches from the last recorded activity if it is still reachable, then stops listening,
        // leaves the manager and runs onDestroy.
        Activity activity = getActivity();
        if (activity != null) {
            detach(activity);
        }
        EventBusManager.getInstance().unregister(this, events);
        FloatLayerManager.getInstance().remove(this);
        onDestroy();
    }

    @Override
    public void onEvent(String eventName, Object eventArgs) {
        // Both events carry a Pair whose second element is a WeakReference to the activity. A
        // collected activity or an argument of another type throws, and the error is logged here
        // instead of propagating.
        try {
            if (TextUtils.equals(eventName, "event_page_screen_shot")) {
                Activity activity = ((WeakReference<Activity>) (((Pair) eventArgs).second)).get();
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "screenshot event:" + activity.getLocalClassName());
                attach(activity);
            } else if (TextUtils.equals(eventName, "event_detch_float_view")) {
                Activity activity = ((WeakReference<Activity>) (((Pair) eventArgs).second)).get();
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "float layer dismiss:" + activity.getLocalClassName());
                detach(activity);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", "onEvent error", e);
        }
    }

    protected Activity getActivity() {
        return hostActivityRef != null ? hostActivityRef.get() : null;
    }

    public void attach(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // Ensures the tagged host exists, then looks it up again. The lookup yields null when
            // the decor view is not a FrameLayout or had no child before the host was added.
            addHostView(activity);
            ViewGroup hostViewContainer = findHostView(activity);
            if (hostViewContainer != null) {
                hostActivityRef = new WeakReference<>(activity);
                // Content is built only once; onContentViewCreated runs only for that first
                // creation.
                if (contentView == null) {
                    contentView = createContentView(hostViewContainer);
                    onContentViewCreated();
                }
                if (contentView != null) {
                    // onAttach runs before the already-attached check, so it runs on every
                    // screenshot event even when nothing is re-added.
                    onAttach();
                    if (contentView.getParent() == hostViewContainer) {
                        LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "has attach");
                        return;
                    }
                    // Removes the view from any previous parent, such as another activity's host,
                    // before adding it here, because a view can have only one parent.
                    FeedbackUtil.removeFromParent(contentView);
                    addToHostView(hostViewContainer, contentView);
                    hostViewContainer.invalidate();
                    // The show event is logged only when the content is actually added, with the
                    // current page's spm or an empty string.
                    TrackIntegrator.PageInfo pageInfo = TrackIntegrator.getInstance().getCurrentPageInfo();
                    String pageSpm = pageInfo != null ? pageInfo.spm : "";
                    LogUtils.event("UC-SCREENSHOT-170222-01", "screenshotshow", "y", FeedbackController.getInstance().getCurrentAppId(), pageSpm, null);
                }
            }
        } else {
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", getClass().getSimpleName() + " attach failed for context null");
        }
    }

    private void addToHostView(ViewGroup hostViewContainer, View contentView) {
        hostViewContainer.addView(contentView);
    }

    private void removeFromHostView(ViewGroup hostViewContainer, View contentView) {
        if (contentView.getParent() != null && contentView.getParent() == hostViewContainer) {
            FeedbackUtil.removeFromParent(contentView);
        }
    }

    private void addHostView(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            if (decorView instanceof FrameLayout) {
                FrameLayout activityViewContainer = (FrameLayout) decorView;
                // Adds a host only when the decor already has a child and no host with this tag
                // exists, so repeated attaches do not stack hosts.
                if (activityViewContainer.getChildCount() > 0) {
                    if (findHostView(activity) == null) {
                        View hostView = createHostView();
                        hostView.setTag(getHostTag());
                        FrameLayout.LayoutParams params = createHostViewLayoutParams(activity);
                        hostView.setClickable(false);
                        hostView.setFocusable(false);
                        activityViewContainer.addView(hostView, params);
                        hostView.bringToFront();
                    }
                }
            }
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().warn("SCREEN_FEEDBACK", t);
        }
    }

    protected final ViewGroup findHostView(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof FrameLayout) {
            FrameLayout activityViewContainer = (FrameLayout) decorView;
            ViewGroup hostView = null;
            int count = activityViewContainer.getChildCount();
            // Index 0 is skipped, so with fewer than two children there is nothing to find. Among
            // later children, the first one whose String tag equals getHostTag() is returned.
            if (count < 2) {
                return null;
            }
            for (int index = 1; index < count; index++) {
                View child = activityViewContainer.getChildAt(index);
                if (child != null && child.getTag() instanceof String) {
                    if (TextUtils.equals(getHostTag(), (String) child.getTag())) {
                        hostView = (ViewGroup) child;
                        break;
                    }
                }
            }
            return hostView;
        } else {
            return null;
        }
    }

    /**
     * Skips null or finishing activities. Otherwise it removes the content from the host, then the
     * host from the decor, keeping the content view and activity reference for reuse.
     */
    public synchronized void detach(Activity activity) {
        if (activity != null && !activity.isFinishing()) {

            ViewGroup hostViewContainer = findHostView(activity);
            if (hostViewContainer != null) {
                removeFromHostView(hostViewContainer, contentView);
                removeHostView(activity);
            }
        }
    }

    private void removeHostView(Activity activity) {
        if (activity != null) {
            try {
                View decorView = activity.getWindow().getDecorView();
                if (decorView instanceof FrameLayout) {
                    FrameLayout activityViewContainer = (FrameLayout) decorView;
                    if (activityViewContainer.getChildCount() > 0) {
                        ViewGroup hostView = findHostView(activity);
                        if (hostView != null) {
                            FeedbackUtil.removeFromParent(hostView);
                        }
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("SCREEN_FEEDBACK", e);
            }
        }
    }

    public View findViewById(int resId) {
        if (contentView != null) {
            return contentView.findViewById(resId);
        } else {
            return null;
        }
    }

    public View getContentView() {
        return contentView;
    }


    public boolean isPermanent() {
        // True only when the permanent param is exactly the lowercase string "true"; missing
        // params or any other value give false.
        if (params != null) {
            String permanentFlag = params.get(PARAM_PERMANENT);
            if (TextUtils.equals("true", permanentFlag)) {
                return true;
            }
        }
        return false;
    }
}
