/*
 * Shows a bar that slides in from the left with a name and an add button, runs the caller's follow
 * action through AddFollowBlock, and then shows the outcome. show fills in and reveals the bar. A
 * click disables the button and calls the block. The caller must then call onFollowFinish, which
 * re-enables the button and either swaps in the success label and slides the bar out, or shows the
 * error as a toast.
 */
package com.alipay.mobile.scan.arplatform.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.scan.arplatform.R;

public class LifeFollowBar extends FrameLayout {

    private TextView lifeNameTv;
    private TextView lifeLabelTv;
    private APButton addButton;
    private TextView successLabelTv;

    public LifeFollowBar(Context context) {
        super(context);
        init();
    }

    public LifeFollowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LifeFollowBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.life_follow_bar, this, true);
        lifeNameTv = (TextView) findViewById(R.id.life_bar_name);
        lifeLabelTv = (TextView) findViewById(R.id.life_bar_label);
        addButton = (APButton) findViewById(R.id.life_bar_add);
        successLabelTv = (TextView) findViewById(R.id.life_bar_success);
    }

    /**
     * Resets every child to the follow layout, so a bar left in the success state can be shown
     * again.
     */
    public void show(String lifeName, final AddFollowBlock block) {
        lifeNameTv.setText(lifeName);
        lifeNameTv.setVisibility(VISIBLE);
        lifeLabelTv.setVisibility(VISIBLE);
        addButton.setVisibility(VISIBLE);
        successLabelTv.setVisibility(GONE);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onFollowFinish re-enables it, which blocks repeat taps
                // while a follow is pending.
                addButton.setEnabled(false);
                if (block != null) {
                    block.addFollow();
                }
            }
        });
        setVisibility(View.VISIBLE);
        // The slide starts on the next pre-draw, when getWidth() reflects the layout; the listener
        // removes itself so the animation runs once per show.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Starts one full width to the left and moves to the laid-out position over 600
                // ms.
                TranslateAnimation animation = new TranslateAnimation(-getWidth(), 0, 0, 0);
                animation.setDuration(600);
                startAnimation(animation);
                return true;
            }
        });
    }

    public interface AddFollowBlock {
        void addFollow();
    }

    public void onFollowFinish(boolean success, String error) {
        if (addButton != null) {
            addButton.setEnabled(true);
        }
        if (success) {
            lifeNameTv.setVisibility(INVISIBLE);
            lifeLabelTv.setVisibility(INVISIBLE);
            addButton.setVisibility(INVISIBLE);
            successLabelTv.setVisibility(VISIBLE);
            // The success label stays for 500 ms before the bar slides out.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissWithAnim(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A TranslateAnimation without fill-after snaps back when it ends, so
                            // the bar is hidden here to keep it off screen.
                            setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 500);
        } else {
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Slides the bar one width to the left over 600 ms but does not hide the view, so callers hide
     * it in the listener, as onFollowFinish does.
     */
    public void dismissWithAnim(Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(0, -getWidth(), 0, 0);
        animation.setDuration(600);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        startAnimation(animation);
    }
}
