/*
 * Shows a full-screen page that loads an H5 page behind an animated loading overlay. onCreate
 * reads the jumpUrl extra, builds the H5 parameters, asks H5Service for a page, registers a
 * FloorH5Plugin that calls back onLoaded, onFail or onClose, and slides six dish images in. The
 * Lottie loading animation loops until mLoaded turns true; then, at its next 50% point, it is
 * cancelled and the finish animation plays. When that ends, the exit animation slides the dishes
 * out, fades the overlay and hides it. On the first resume a ready broadcast is sent after 500 ms.
 */
package com.lorrezo.android.o2ohome.floor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageCallback;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FloorActivity extends O2oBaseActivity implements View.OnAttachStateChangeListener, FloorH5Plugin.H5CallBack {

    /**
     * Sent once, 500 ms after the first onResume.
     */
    public static final String ACTION_FLOOR_READY = "com.alipay.android.phone.discovery.o2ohome.FloorActivity.ready";
    /**
     * Set by onLoaded or onFail and read on each loading-animation frame; once true it stays true.
     */
    AtomicBoolean mLoaded = new AtomicBoolean(false);
    String mUrl;
    ViewGroup h5Container;
    ViewGroup mParent;
    View loadingWrap;
    View backView;
    LottieAnimationView mLoading, mLoadingFinish;
    /**
     * Incremented on each repeat of the looping loading animation.
     */
    int mLoadingRepeat = 0;
    /**
     * Set only by onFail.
     */
    AtomicBoolean mLoadFail = new AtomicBoolean(false);
    /**
     * Makes the ready broadcast a one-shot across repeated resumes.
     */
    boolean notifyReady = false;
    AnimatorSet mEnterAnim, mExitAnim;
    ImageView floor_dish_1, floor_dish_2, floor_dish_3, floor_dish_4, floor_dish_5, floor_dish_6;
    ImageView floorSmile;
    ImageView floor_dish_text;
    AUTitleBar mTitleBar;
    View h5View;

    /**
     * Stops the loading loop only after loading ends and only at a frame whose progress truncates
     * to 50, i.e. in [0.50, 0.51). For example, progress 0.507 gives 50 and cancels; a frame at
     * 0.49 followed by 0.52 misses it, so the loop runs another cycle.
     */
    private ValueAnimator.AnimatorUpdateListener floorProgressListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            if (mLoaded.get()) {
                int p = (int) (100 * (Float) animator.getAnimatedValue());
                if (p == 50) {
                    animator.cancel();
                    floorSmile.setVisibility(View.GONE);
                    mLoadingFinish.setAnimation("floor_loading_finish.json");
                    mLoadingFinish.loop(false);
                    mLoadingFinish.playAnimation();
                }
            }
        }
    };

    private AnimatorListenerAdapter loadingRepeatListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationRepeat(Animator animation) {
            mLoadingRepeat ++;
        }
    };

    /**
     * Chains the finish animation into the exit animation.
     */
    private AnimatorListenerAdapter exitAnimEndListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            mExitAnim = new AnimatorSet();
            // Mirrors the enter animation: dishes 1 to 3 move left by their layout width, 4 to 6
            // move right.
            ObjectAnimator p1 = ObjectAnimator.ofFloat(floor_dish_1, "translationX", 0, -floor_dish_1.getLayoutParams().width).setDuration(800);
            ObjectAnimator p2 = ObjectAnimator.ofFloat(floor_dish_2, "translationX", 0, -floor_dish_2.getLayoutParams().width).setDuration(800);
            ObjectAnimator p3 = ObjectAnimator.ofFloat(floor_dish_3, "translationX", 0, -floor_dish_3.getLayoutParams().width).setDuration(800);
            ObjectAnimator p4 = ObjectAnimator.ofFloat(floor_dish_4, "translationX", 0, floor_dish_4.getLayoutParams().width).setDuration(800);
            ObjectAnimator p5 = ObjectAnimator.ofFloat(floor_dish_5, "translationX", 0, floor_dish_5.getLayoutParams().width).setDuration(800);
            ObjectAnimator p6 = ObjectAnimator.ofFloat(floor_dish_6, "translationX", 0, floor_dish_6.getLayoutParams().width).setDuration(800);
            ObjectAnimator p7 = ObjectAnimator.ofFloat(loadingWrap, "alpha", 1, 0).setDuration(1000);
            ObjectAnimator p8 = ObjectAnimator.ofFloat(mParent, "alpha", 1, 0).setDuration(1000);
            // The 500 ms delay holds back p1, and every animator joined with with() starts
            // alongside it, so all eight begin together after the delay.
            mExitAnim.play(p1).with(p4).with(p2).with(p5).with(p3).with(p6).after(500).with(p7).with(p8);

            mExitAnim.start();

            // Added after start() but still receives the end callback.
            mExitAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mParent.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Copies each query parameter into the bundle as a string. For example, a URL ending in
     * ?url=x&a=1 gives url=x and a=1; a repeated key keeps only its first value.
     */
    private static void parseQueryParams(String url, Bundle par) {
        Uri u = Uri.parse(url);

        Set<String> ps = u.getQueryParameterNames();
        for (String p : ps) {
            par.putString(p, u.getQueryParameter(p));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including the early exit in onCreate.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public String getPageSpmId() {
        return "a13.b2711";
    }

    /**
     * Reached from the back view and from the plugin callback.
     */
    @Override
    public void onClose() {
        O2OLog.getInstance().debug("FloorActivity", "manual close.");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.kb_home_floor);

        mUrl = getIntent().getStringExtra("jumpUrl");

        mTitleBar = (AUTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitleText(getString(R.string.kb_loft_page));

        mParent = (ViewGroup) findViewById(R.id.parent);
        h5Container = (ViewGroup) findViewById(R.id.h5Container);
        mLoading = (LottieAnimationView) findViewById(R.id.loading);
        mLoadingFinish = (LottieAnimationView) findViewById(R.id.loading_finish);
        // mLoading drives the end of loading; mLoadingFinish drives the exit through
        // exitAnimEndListener.
        mLoading.addAnimatorUpdateListener(floorProgressListener);
        mLoading.addAnimatorListener(loadingRepeatListener);
        mLoading.addOnAttachStateChangeListener(this);
        mLoadingFinish.addOnAttachStateChangeListener(this);
        mLoadingFinish.addAnimatorListener(exitAnimEndListener);

        backView = findViewById(R.id.backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        loadingWrap = findViewById(R.id.loadingWrap);
        floor_dish_text = (ImageView) findViewById(R.id.floor_dish_text);
        floor_dish_1 = (ImageView) findViewById(R.id.floor_dish_1);
        floor_dish_2 = (ImageView) findViewById(R.id.floor_dish_2);
        floor_dish_3 = (ImageView) findViewById(R.id.floor_dish_3);
        floor_dish_4 = (ImageView) findViewById(R.id.floor_dish_4);
        floor_dish_5 = (ImageView) findViewById(R.id.floor_dish_5);
        floor_dish_6 = (ImageView) findViewById(R.id.floor_dish_6);
        floorSmile = (ImageView) findViewById(R.id.floorSmile);

        // setOnClickListener makes the view clickable even with a null listener, so the overlay
        // takes taps instead of passing them through.
        mParent.setOnClickListener(null);

        // Views are bound before this check, so onDestroy can still remove listeners after this
        // early finish.
        if (mUrl == null) {
            finish();
            return;
        }

        Bundle params = new Bundle();
        // An alipays: URL passes its own query parameters to the container; any other URL is
        // passed whole as url.
        if (mUrl.startsWith("alipays:")) {
            parseQueryParams(mUrl, params);
        } else {
            params.putString("url", mUrl);
        }

        // Page and mini-page ids go to the container as a JSON string under extLogInfo.
        JSONObject extLog = new JSONObject();
        extLog.put("pageId", SpmMonitorWrap.getPageId(FloorActivity.this));
        extLog.put("miniPageId", SpmMonitorWrap.getMiniPageId(FloorActivity.this));
        params.putString("extLogInfo", extLog.toJSONString());

        H5Service h5Service = (H5Service) AlipayUtils.getExtServiceByInterface(H5Service.class);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);

        bundle.addListener(new H5Listener() {

            @Override
            public void onSessionCreated(H5Session h5Session) {
            }

            @Override
            public void onPageCreated(H5Page h5Page) {
                // The activity is passed as the plugin's H5CallBack.
                h5Page.getPluginManager().register(new FloorH5Plugin(FloorActivity.this));
            }

            @Override
            public void onPageDestroyed(H5Page h5Page) {

            }

            @Override
            public void onSessionDestroyed(H5Session h5Session) {
            }

        });

        // With no service no page is requested, and mLoaded stays false.
        if (h5Service != null) {
            h5Service.createPageAsync(FloorActivity.this, bundle, new H5PageCallback() {
                @Override
                public void onCreatePage(H5Page h5Page) {
                    if (h5Page == null) {
                        onFail();
                    } else {
                        h5View = h5Page.getContentView();
                        // Falls back to the web view's view when the page has no content view.
                        if (h5View == null)
                            h5View = h5Page.getWebView() != null ? h5Page.getWebView().getView() : null;

                        if (h5View == null) {
                            onFail();
                            return;
                        }

                        h5Container.addView(h5View,
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }

                @Override
                public void onFinish() {
                }

            });
        }

        // Posted to the message queue so it runs after onCreate has finished setting up the
        // content.
        mParent.post(new Runnable() {
            @Override
            public void run() {
                mEnterAnim = new AnimatorSet();
                ObjectAnimator p1 = ObjectAnimator.ofFloat(floor_dish_1, "translationX", -floor_dish_1.getLayoutParams().width, 0);
                ObjectAnimator p2 = ObjectAnimator.ofFloat(floor_dish_2, "translationX", -floor_dish_2.getLayoutParams().width, 0);
                ObjectAnimator p3 = ObjectAnimator.ofFloat(floor_dish_3, "translationX", -floor_dish_3.getLayoutParams().width, 0);
                ObjectAnimator p4 = ObjectAnimator.ofFloat(floor_dish_4, "translationX", floor_dish_4.getLayoutParams().width, 0);
                ObjectAnimator p5 = ObjectAnimator.ofFloat(floor_dish_5, "translationX", floor_dish_5.getLayoutParams().width, 0);
                ObjectAnimator p6 = ObjectAnimator.ofFloat(floor_dish_6, "translationX", floor_dish_6.getLayoutParams().width, 0);
                // The set's duration applies 800 ms to each of the six child animators.
                mEnterAnim.setDuration(800).playTogether(p1, p4, p2, p5, p3, p6);
                mEnterAnim.start();
                mEnterAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Listeners are removed before end() so jumping to final values fires no callbacks into
        // the destroyed activity.
        if (mEnterAnim != null) {
            mEnterAnim.removeAllListeners();
            mEnterAnim.end();
        }

        if (mExitAnim != null) {
            mExitAnim.removeAllListeners();
            mExitAnim.end();
        }
        mLoading.removeAnimatorListener(loadingRepeatListener);
        mLoading.removeUpdateListener(floorProgressListener);
        mLoadingFinish.removeAnimatorListener(exitAnimEndListener);

    }

    @Override
    public void onFail() {
        O2OLog.getInstance().error("FloorActivity", "load h5 fail.");
        // A failure also counts as loaded, so the loading loop still stops and the overlay exits.
        mLoaded.compareAndSet(false, true);
        mLoadFail.compareAndSet(false, true);
    }

    @Override
    public void onLoaded() {
        // Hidden only on success; after a failure the title bar stays visible.
        mTitleBar.setVisibility(View.GONE);
        O2OLog.getInstance().debug("FloorActivity", "load h5 success.");
        mLoaded.compareAndSet(false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!notifyReady) {
            notifyReady = true;
            // Delayed 500 ms after the first resume, then never repeated.
            mParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ACTION_FLOOR_READY);
                    LocalBroadcastManager.getInstance(FloorActivity.this).sendBroadcast(intent);
                }
            }, 500);
        }
    }
    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
