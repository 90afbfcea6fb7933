package com.alipay.mobile.antui.pop;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A small view that floats over the bottom left of a page: a title (tapping it is the view's
 * click) and a close mark (tapping it asks to remove the view). One view is moved from page to
 * page: it is attached to an activity's window and removed from it again.
 */
public class AUPopFloatView extends LinearLayout {

    /** Told about taps on the view (its title) and on its close mark. */
    public interface AUPopFloatEventListener {
        void onClick(View view);

        void onRemove(View view);
    }

    private final TextView titleView;
    private final TextView closeView;
    private AUPopFloatEventListener listener;
    private WeakReference<Activity> currentActivity;

    public AUPopFloatView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xe6333333);
        setPadding(dp(12), dp(6), dp(8), dp(6));
        titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setSingleLine(true);
        addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        closeView.setTextColor(0xffcccccc);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeView.setPadding(dp(10), 0, dp(2), 0);
        addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AUPopFloatView.this);
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemove(AUPopFloatView.this);
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setAUPopFloatEventListener(AUPopFloatEventListener listener) {
        this.listener = listener;
    }

    /** The activity the view is attached to, or null when it is attached to none. */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** Puts the view over the activity's content, at its bottom left. */
    public void attachToActivity(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        removeFromParent();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        params.bottomMargin = dp(96);
        decor.addView(this, params);
        currentActivity = new WeakReference<Activity>(activity);
    }

    /** Takes the view off the page it is on. */
    public void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        currentActivity = null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
