/*
 * An arrow icon that, once bound through onBind, toggles another tagged view's visibility when a
 * third tagged view is clicked. onBind reads its settings from a map, finds both views by tag
 * under the root view, and sets itself as the click listener of the clickable one. onClick rotates
 * the arrow; when the short animation ends, it shows or hides the target and logs the action. The
 * rotation direction comes from whether the target is shown when the animation starts, so the
 * arrow reflects the state being left.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MonitorParse;
import com.alipay.android.phone.discovery.o2o.detail.route.ScrollToMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.IPutiBind;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.commonui.widget.APImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 可动态使能的箭头
 *
 *
 */

public class DynamicArrowWidget extends APImageView implements View.OnClickListener, IPutiBind {

    /**
     * Found by the ctag value under the root view; this is the view whose visibility each click
     * toggles.
     */
    private View targetView;
    private String shopId = "";
    private String scrollTo;
    private String spmId = "";
    /**
     * Found by the etag value. This widget becomes its click listener, so taps on this view, not
     * on the arrow, drive the toggle.
     */
    private View clickView;
    private MonitorParse.MonitorModel monitorModel;

    public DynamicArrowWidget(Context context) {
        super(context);
        setImageResource(R.drawable.arrow_down);
    }

    public DynamicArrowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.arrow_down);
    }

    public DynamicArrowWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImageResource(R.drawable.arrow_down);
    }

    /**
     * A visible target turns the arrow from 180 to 0 degrees and a hidden one from 0 to 180. The
     * listener, if given, applies the visibility change after the 15 ms rotation.
     */
    private void animateArrow(AnimatorListenerAdapter listener) {
        ObjectAnimator animator2;
        if (targetView.isShown()) {
            animator2 = ObjectAnimator.ofFloat(this, "rotation", 180, 0);
        } else {
            animator2 = ObjectAnimator.ofFloat(this, "rotation", 0, 180);
        }
        if (listener != null) {
            animator2.addListener(listener);
        }
        animator2.setDuration(15);
        animator2.start();
    }

    @Override
    public void onBind(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        // The shop id is read before mo because parseMonitorConfig receives it.
        if (map.containsKey("s")) {
            shopId = (String) map.get("s");
        }
        if (map.containsKey("mo")) {
            monitorModel = MonitorParse.parseMonitorConfig((String) map.get("mo"), shopId);
        }
        // Tags are looked up from the root view at bind time, so both tagged views must already be
        // in the same hierarchy when onBind runs.
        View rootView = getRootView();
        String targetTag = null;
        if (map.containsKey("ctag") && rootView != null) {
            targetTag = (String) map.get("ctag");
            targetView = rootView.findViewWithTag(targetTag);
        }
        String clickTag = null;
        if (map.containsKey("etag") && rootView != null) {
            clickTag = (String) map.get("etag");
            clickView = rootView.findViewWithTag(clickTag);
        }

        if (map.containsKey("spm")) {
            spmId = (String) map.get("spm");
        }

        // Binding stops here when either tagged view was not found.
        if (null == clickView || null == targetView) {
            return;
        }

        // scrollTo is stored only once both views have been found.
        if (map.containsKey("scrollTo") && rootView != null) {
            scrollTo = (String) map.get("scrollTo");
        }

        clickView.setClickable(true);
        //给点击view标记SPM
        SpmMonitorWrap.setViewSpmTag(spmId, clickView);
        clickView.setOnClickListener(this);

        // isopen only rotates the arrow; the target's visibility is left unchanged.
        if (map.containsKey("isopen") && "true".equals(map.get("isopen"))) {
            animateArrow(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before a successful binding do nothing.
        if (targetView == null) {
            return;
        }
        animateArrow(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility is read here, after the rotation, so it still matches the state that
                // chose the rotation direction.
                if (targetView != null) {
                    Map<String, String> clickArg = new HashMap<String, String>();
                    clickArg.put("shopid", shopId);
                    if (targetView.isShown()) {
                        targetView.setVisibility(GONE);
                        clickArg.put("title", "hide");
                        SpmMonitorWrap.behaviorClick(getContext(), spmId, clickArg);
                    } else {
                        targetView.setVisibility(VISIBLE);

                        // Opening the target can also post a ScrollToMessage with the configured
                        // scrollTo and shop id through RouteManager; closing never does.
                        if (!TextUtils.isEmpty(scrollTo)) {
                            ScrollToMessage message = new ScrollToMessage();
                            message.scrollTo = scrollTo;
                            message.shopId = shopId;
                            RouteManager.getInstance().post(message);
                        }
                        // The parsed monitor model is reported only on the show path.
                        MonitorParse.behaviorClick(monitorModel);
                        clickArg.put("title", "show");
                        SpmMonitorWrap.behaviorClick(getContext(), spmId, clickArg);
                    }
                }
            }
        });
    }

}
