package com.alipay.mobile.framework.loading;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The view shown while an app is being started. The framework makes one through the factory set
 * on its LoadingPageManager.
 */
public class LoadingView extends FrameLayout {

    public interface Factory {
        LoadingView createLoadingView(String sourceAppId, String targetAppId, Bundle params);
    }

    protected Activity hostActivity;

    public LoadingView(Context context) {
        this(context, null, 0);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onHandleMessage(String tag, Map<String, Object> param) {
    }

    /** Hands a message (an update of its looks ...) to this view's onHandleMessage. */
    public void sendMessage(String tag, Map<String, Object> param) {
        onHandleMessage(tag, param);
    }

    /** Plays the named animation; this view has none, so the listener hears its end at once. */
    public void performAnimation(String name, Animator.AnimatorListener listener) {
        if (listener != null) {
            listener.onAnimationEnd(null);
        }
    }
}
