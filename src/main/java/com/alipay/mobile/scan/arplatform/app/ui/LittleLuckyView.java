/*
 * Shows a lucky-card popup. show() sets the button label and an optional link from the model. It
 * then either loads the card image through the multimedia image service or falls back to a bundled
 * default drawable. Every path ends in showLittleLuckyViewWithAnimation, which notifies the
 * listener and plays ArFuCardAnimation on the main thread; the button appears only after that
 * animation ends. hide() removes the view at once or after a fade, and the listener must be set
 * before show() or the show notification is missed.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.distinguishprod.common.service.gw.model.route.LuckyCardModelPB;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

public class LittleLuckyView extends FrameLayout {

    private final static String TAG = "LittleLuckyView";

    private ImageView imageView;
    private Button retryBtn;
    private View bgView;
    private View linkView;
    private LuckyCardModelPB mLuckyCardModel;

    private LittleLuckyViewListener listener;
    private Animation disappearAnimation;

    private Drawable defaultDrawable;

    public interface LittleLuckyViewListener {
        void onCloseLittleLuckyView();

        void onShowLittleLuckyView();
    }

    public LittleLuckyView(Context context) {
        super(context);
        init(context);
    }

    public LittleLuckyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LittleLuckyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs the runnable inline when already on the main looper, otherwise queues it with
     * View.post, so the image-download callbacks can call into view code from any thread.
     */
    private void ensureOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * attachToRoot is true, so the inflated layout becomes this FrameLayout's child and the
     * findViewById lookups below resolve inside it.
     */
    private void init(Context context) {
        defaultDrawable = context.getResources().getDrawable(R.drawable.default_xqx);
        LayoutInflater.from(context).inflate(R.layout.little_lucky_view, this, true);
        imageView = (ImageView) findViewById(R.id.lucky_card_pic);
        retryBtn = (Button) findViewById(R.id.lucky_card_btn);
        bgView = findViewById(R.id.lucky_card_bg);
        linkView = findViewById(R.id.lucky_card_link);
    }

    /**
     * The file id goes in as the request path and imageView is attached, so the service puts the
     * image into the view itself. Both outcomes start the show animation; the error path also
     * swaps in the default drawable.
     */
    private void loadLuckCardImage(String fileId) {

        MultimediaImageService multimediaImageService = MicroServiceUtil.getExtServiceByInterface(
                MultimediaImageService.class);
        APImageLoadRequest request = new APImageLoadRequest();

        request.path = fileId;
        request.loadType = 3;
        request.imageView = imageView;
        request.callback = new APImageDownLoadCallback() {
            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                Logger.d(TAG, "Failed to load lucky card image " + e);

                // 加载图片出错也需要启动动画
                showLittleLuckyViewWithAnimation(true);
            }

            @Override
            public void onProcess(String s, int i) {
            }

            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                Logger.i(TAG, "Load lucky card image succeeded");
                // 加载图片成功之后才启动动画
                showLittleLuckyViewWithAnimation(false);
            }
        };

        multimediaImageService.loadImage(request, "LittleLucky");
    }

    /**
     * When useDefaultImage is true, whatever the image view holds is replaced by defaultDrawable.
     * The listener is told before the card animation starts.
     */
    private void showLittleLuckyViewWithAnimation(final boolean useDefaultImage) {
        ensureOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowLittleLuckyView();
                }

                if (useDefaultImage) {
                    imageView.setImageDrawable(defaultDrawable);
                }

                startLuckyCardAnimation();
            }
        });
    }

    /**
     * The fade from alpha 1 to 0 over 500 ms is created on first use and reused by later hides. An
     * alpha animation does not change visibility, so the end callback sets the view and button to
     * GONE.
     */
    private void startDisappearWithAnimation() {
        if (disappearAnimation == null) {
            disappearAnimation = new AlphaAnimation(1.0f, 0.0f);
            disappearAnimation.setDuration(500);
            disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                    retryBtn.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }

        startAnimation(disappearAnimation);
    }

    /**
     * A new ArFuCardAnimation is built on each call over this view, the image and the background.
     */
    private void startLuckyCardAnimation() {
        Logger.d(TAG, "startLuckyCardAnimation");

        // 动画之前隐藏retryBtn
        retryBtn.setVisibility(View.GONE);

        ArFuCardAnimation animation = new ArFuCardAnimation(getContext(), this, imageView, bgView);
        animation.setFuCardAnimationListener(new ArFuCardAnimation.FuCardAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // After a 50 ms delay the button is raised above the animated views with
                // bringToFront and made visible.
                retryBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 将按钮置于最前并显示
                        retryBtn.bringToFront();
                        retryBtn.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        });
        animation.show();
    }

    /**
     * Both branches leave the view and button GONE; the animated branch does so only when the fade
     * ends.
     */
    public void hide(boolean withAnimation) {
        if (withAnimation) {
            startDisappearWithAnimation();
        } else {
            setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);
        }
    }

    public void setListener(LittleLuckyViewListener listener) {
        this.listener = listener;
    }

    /**
     * A null model is accepted: the button gets the default label, the link is hidden and the
     * default image is shown.
     */
    public void show(LuckyCardModelPB luckyCardModel) {
        mLuckyCardModel = luckyCardModel;

        // 设置按钮
        if (mLuckyCardModel != null && !TextUtils.isEmpty(mLuckyCardModel.luckyCardBtn)) {
            retryBtn.setText(mLuckyCardModel.luckyCardBtn);
            // Only this exact label gets a content description for accessibility.
            if (mLuckyCardModel.luckyCardBtn.equals("知道了")) {
                retryBtn.setContentDescription("今天已经不能扫到福卡了");
            }
        } else {
            retryBtn.setText("再来一次");
        }

        // 隐藏retryBtn
        retryBtn.setVisibility(View.GONE);

        // The click only notifies the listener; hiding the view is left to the listener, for
        // example through hide().
        retryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseLittleLuckyView();
                }
            }
        });

        // 设置链接
        if (mLuckyCardModel != null && !TextUtils.isEmpty(mLuckyCardModel.luckyCardLink)) {
            linkView.setVisibility(View.VISIBLE);
            linkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the link follows the model of the most
                    // recent show() call.
                    AlipayUtils.openGeneralUrl(mLuckyCardModel.luckyCardLink);
                }
            });
        } else {
            linkView.setVisibility(View.GONE);
        }

        if (mLuckyCardModel != null && !TextUtils.isEmpty(mLuckyCardModel.luckyCardId)) {
            // A non-empty card id starts an asynchronous load; otherwise the default image is
            // shown at once.
            loadLuckCardImage(luckyCardModel.luckyCardId);
        } else {
            showLittleLuckyViewWithAnimation(true);
        }
    }
}
