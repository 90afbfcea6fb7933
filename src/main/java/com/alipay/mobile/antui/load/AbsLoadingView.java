package com.alipay.mobile.antui.load;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The loading shown at the top of a pull-to-refresh list: it follows the pull
 * ({@link #onPullOver}), then loads until {@link #finishLoading}. Its listener hears when a load
 * first shows.
 */
public abstract class AbsLoadingView extends FrameLayout {

    /** Told when the loading has appeared. */
    public interface LoadingListener {
        void onLoadingAppeared();
    }

    private LoadingListener loadingListener;
    private String loadingText;
    private String style;
    private boolean loading;
    private boolean paused;
    private boolean firstLoadingAppeared;

    public AbsLoadingView(Context context) {
        super(context);
    }

    public AbsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadingText(String text) {
        this.loadingText = text;
    }

    public String getLoadingText() {
        return loadingText;
    }

    /** The look the loading takes (a style name such as "_BLUE"). */
    public void initAnimation(String style) {
        this.style = style;
    }

    public String getLoadingStyle() {
        return style;
    }

    /** The list was pulled {@code distance} px of the {@code refreshDistance} that starts a refresh. */
    public void onPullOver(int distance, int refreshDistance) {
        float progress = refreshDistance <= 0 ? 1f : Math.min(1f, Math.max(0f, distance / (float) refreshDistance));
        setAlpha(progress);
    }

    public void startLoading() {
        loading = true;
        paused = false;
        setAlpha(1f);
        if (!firstLoadingAppeared) {
            firstLoadingAppeared = true;
            if (loadingListener != null) {
                loadingListener.onLoadingAppeared();
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public void finishLoading() {
        loading = false;
        firstLoadingAppeared = false;
    }

    public boolean isFirstLoadingAppeared() {
        return firstLoadingAppeared;
    }

    public void setFirstLoadingAppeared(boolean appeared) {
        firstLoadingAppeared = appeared;
    }

    public boolean isLoading() {
        return loading && !paused;
    }
}
