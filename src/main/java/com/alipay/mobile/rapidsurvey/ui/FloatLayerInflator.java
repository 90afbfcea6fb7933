package com.alipay.mobile.rapidsurvey.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;

/**
 * 在页面上方叠加问卷/主动服务浮层：浮层加在页面的内容区域（android.R.id.content）之上，
 * 每个页面至多一个。
 */
public class FloatLayerInflator {

    private static final String TAG = "[Questionnaire]FloatLayer";

    /** 浮层视图的tag，用于找回并移除 */
    private static final String FLOAT_LAYER_TAG = "rapidsurvey_float_layer";

    /** 创建浮层内容 */
    public interface ViewCreater {
        View createView();
    }

    /**
     * Adds the created view over the activity's content and returns it; null when it could not be
     * shown (no content area, no view). A layer already on the activity is replaced.
     */
    public static View inflate(Activity activity, ViewCreater creater) {
        if (activity == null || activity.isFinishing() || creater == null) {
            return null;
        }
        try {
            View contentArea = activity.findViewById(android.R.id.content);
            if (!(contentArea instanceof ViewGroup)) {
                return null;
            }
            View content = creater.createView();
            if (content == null) {
                return null;
            }
            removeSurvey(activity);
            content.setTag(FLOAT_LAYER_TAG);
            ((ViewGroup) contentArea).addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RapidSurveyHelper.updateInvitationActivity(activity);
            return content;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "添加浮层异常", e);
            return null;
        }
    }

    /**
     * Removes the activity's layer, if it has one.
     */
    public static void removeSurvey(Activity activity) {
        if (activity == null) {
            return;
        }
        View contentArea = activity.findViewById(android.R.id.content);
        if (!(contentArea instanceof ViewGroup)) {
            return;
        }
        View layer = contentArea.findViewWithTag(FLOAT_LAYER_TAG);
        if (layer != null) {
            ((ViewGroup) contentArea).removeView(layer);
            if (RapidSurveyHelper.getInvitationActivity() == activity) {
                RapidSurveyHelper.updateInvitationActivity(null);
            }
        }
    }
}
