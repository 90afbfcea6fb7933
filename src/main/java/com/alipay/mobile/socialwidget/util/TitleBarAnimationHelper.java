/*
 * Runs the friend-tab title bar switch. The first bar fades out while the second bar's title
 * slides up and an optional Lottie guide plays. Then the first bar fades back in while that title
 * slides down, and an opTitle subtitle rises and later shakes while the played flag is false. play
 * chains the two fades in one AnimatorSet on the UI thread. downloadAnimationFile fetches the
 * animation JSON through the multimedia file service and calls play when it finishes, with the
 * parsed file, or with null on error. zoneDataModel supplies the shared bizConf data and flag.
 */
package com.alipay.mobile.socialwidget.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.contact.model.OPTZoneDataModel;
import com.alipay.mobile.socialwidget.view.SocialFriendTabSecondTitleBar;
import com.alipay.mobile.socialwidget.view.SocialFriendTabTitleBar;

import org.json.JSONObject;

/**
 * 动画相关辅助类
 * 主要实现：
 * 1- 播放体验馆动画
 * 2- tab第一titlebar 和 第二titlebar 切换动画
 */
public class TitleBarAnimationHelper {
    /**
     * Hot-patch hook target passed to every PatchProxy.proxy call in this class and its anonymous
     * listeners; when a call is reported as supported, that method returns at once, with the
     * patched result where it returns a value.
     */
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Source of animationRsId, opTitle and isOpTitlePlayed; the constructor does not set it, so it
     * must be assigned before downloadAnimationFile, the runnable or the fade-in start dereference
     * it.
     */
    OPTZoneDataModel zoneDataModel;

    /**
     * The first title bar: its alpha is faded and its subtitle shows opTitle; the measured heights
     * of both bars set the slide distances, so an unmeasured bar gives a height of 0 and no slide.
     */
    SocialFriendTabTitleBar titleBar;
    SocialFriendTabSecondTitleBar secondTitleBar;

    public TitleBarAnimationHelper(SocialFriendTabTitleBar titleBar, SocialFriendTabSecondTitleBar secondTitleBar) {
        this.titleBar = titleBar;
        this.secondTitleBar = secondTitleBar;
    }

    /**
     * 下载动画文件，完成后播放动画
     *
     * @param activity 当前页面
     */
    void downloadAnimationFile(final Activity activity) {
        final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{activity}, this, redirectTarget, false, "downloadAnimationFile(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        // The cloud id and save path are filled in only when messageModel and bizConf are both
        // present; otherwise the request goes out without them.
        APFileReq fileReq = new APFileReq();
        if (zoneDataModel.messageModel != null && zoneDataModel.messageModel.bizConf != null) {
            //文件远程id -- bizConf.animationRsId
            fileReq.setCloudId(zoneDataModel.messageModel.bizConf.animationRsId);
            //文件存储的绝对路径
            fileReq.setSavePath(LottieUtil.getAnimationPath2(activity, zoneDataModel.messageModel.bizConf.animationRsId + ".json"));
        }

        // 保存文件到本地
        MultimediaFileService multiServie = (MultimediaFileService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
        multiServie.downLoad(fileReq, new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel taskModel) {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{taskModel}, this, redirectTarget, false, "onDownloadStart(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel)", new Class[]{APMultimediaTaskModel.class}, Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                SocialLogger.debug("TitleBarAnimationHelper", "体验馆动画资源onDownloadStart");
            }

            // The progress callbacks are left empty; only start, finish and error are acted on.
            @Override
            public void onDownloadProgress(APMultimediaTaskModel taskModel, int i, long l, long l2) {
            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int i, int i2, long l, long l2) {
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{taskModel, rsp}, this, redirectTarget, false, "onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)", new Class[]{APMultimediaTaskModel.class, APFileDownloadRsp.class}, Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                // 保存好文件后，再调用一次播放动画
                SocialLogger.debug("TitleBarAnimationHelper", "体验馆动画资源下载成功 + destPath:" + rsp.getFileReq().getSavePath());
                // The saved path is read back from the request carried in the response; an empty
                // path means no file to play, so the switch animation is skipped entirely in that
                // case.
                String destPath = rsp.getFileReq().getSavePath();
                if (!TextUtils.isEmpty(destPath)) {
                    // play checks the current looper itself, so this callback may arrive on any
                    // thread.
                    final JSONObject animationJSONObject = LottieUtil.getAnimationJSONObject(destPath);
                    play(activity, animationJSONObject);
                } else {
                    SocialLogger.debug("TitleBarAnimationHelper", "下载动画资源成功 but has no file");
                }
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{taskModel, rsp}, this, redirectTarget, false, "onDownloadError(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)", new Class[]{APMultimediaTaskModel.class, APFileDownloadRsp.class}, Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                SocialLogger.debug("TitleBarAnimationHelper", "验馆动画资源 onDownloadError");
                // On error the bar switch still runs with a null config, so the title bars change
                // but no Lottie guide is shown.
                TitleBarAnimationHelper.this.play(activity, null);
            }
        }, "");
    }


    /**
     * 播放动画：titlebar 透明度先由1到0，再由0到1；不在主线程时切到 UI 线程播放
     *
     * @param activity
     * @param animationConf 动画信息配置，可为 null
     */
    void play(final Activity activity, final JSONObject animationConf) {
        final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{activity, animationConf}, this, redirectTarget, false, "play(android.app.Activity,org.json.JSONObject)", new Class[]{Activity.class, JSONObject.class}, Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        SocialLogger.debug("TitleBarAnimationHelper", "启动动画");

        // Animators on views are started on the main thread; from any other thread the same set is
        // posted to the activity's UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final AnimatorSet animatorSet0 = new AnimatorSet();
            // Sequential timing: fade-out runs 0 to 1000 ms, then fade-in waits 500 ms and runs
            // 1500 ms, so the first bar is fully opaque again about 3000 ms after start.
            animatorSet0.playSequentially(createFadeOutAnimator(animationConf), createFadeInAnimator());
            animatorSet0.start();
        } else {

            // Off the main thread with a null activity, nothing is posted and no animation plays.
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE);
                        if (patchProxy.isSupported) {
                            return;
                        }
                        final AnimatorSet animatorSet0 = new AnimatorSet();
                        animatorSet0.playSequentially(createFadeOutAnimator(animationConf), createFadeInAnimator());
                        animatorSet0.start();
                    }
                });
        }
    }

    /**
     * 由0到1 的透明度渐变动画
     */
    final ObjectAnimator createFadeInAnimator() {
        ObjectAnimator animator1;//由0到1渐变动画
        final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initTitleBarAlphaAnimation0To1()", new Class[0], ObjectAnimator.class);
        if (patchProxy.isSupported) {
            return (ObjectAnimator) patchProxy.result;
        }
        // Restores the first bar's alpha from 0 to 1; the 500 ms start delay holds it transparent
        // for a moment after the fade-out ends, while the second bar is on show.
        animator1 = ObjectAnimator.ofFloat(titleBar, "alpha", 0f, 1f);
        animator1.setDuration(1500);//第一个动画由0到1 的透明度渐变
        animator1.setStartDelay(500);

        // The listener fires when the fade-in actually begins, after its start delay, which is
        // what times the second title's slide-down and the opTitle rise with the first bar's
        // return.
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{animation}, this, redirectTarget, false, "onAnimationStart(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                //播放第二标题下移动动画
                playSecondTitleBarTitleDownAnimation();

                // The rise and the delayed shake run only while isOpTitlePlayed is false; this
                // class reads the flag but does not set it.
                if (!zoneDataModel.isOpTitlePlayed) {
                    SocialLogger.info("TitleBarAnimationHelper", "OpTitle 动画没有播放过，准备播放");
                    //播放OpTitle上冲动画
                    playTitleBarSubTitleUpAnimation();

                    //抖动动画
                    postDelayTitleBarSubTitleUpDownAnimation();
                }

            }

            private void playSecondTitleBarTitleDownAnimation() {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "playSecondTitleBarTitleDownAnimation()", new Class[0], Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                // Moves the second bar's title down by one second-bar height over 700 ms after a
                // 150 ms delay, the reverse of the slide-up in the fade-out.
                ObjectAnimator downAnimator = ObjectAnimator.ofFloat(secondTitleBar.getTitleTextView(), "TranslationY", 0f, secondTitleBar.getMeasuredHeight());
                downAnimator.setDuration(700);
                downAnimator.setStartDelay(150);
                downAnimator.setRepeatMode(ValueAnimator.REVERSE);
                downAnimator.start();
            }

            private void playTitleBarSubTitleUpAnimation() {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "playTitleBarSubTitleUpAnimation()", new Class[0], Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                SocialLogger.info("TitleBarAnimationHelper", "OpTitle 先上升");
                // opTitle is read from messageModel.bizConf without a null check, so both must be
                // present when the fade-in starts.
                titleBar.setSubtitleToLeftContainer(zoneDataModel.messageModel.bizConf.opTitle);
                titleBar.getSubTitle().setVisibility(View.VISIBLE);
                // The subtitle starts one first-bar height below its place and rises to offset 0
                // over 1000 ms; it is made visible before the start so the rise can be seen.
                ObjectAnimator upAnimator = ObjectAnimator.ofFloat(titleBar.getSubTitle(), "TranslationY", titleBar.getMeasuredHeight(), 0f);
                upAnimator.setDuration(1000);
                upAnimator.setRepeatMode(ValueAnimator.RESTART);
                upAnimator.start();
                titleBar.getSubTitle().setVisibility(View.VISIBLE);
            }

            private void postDelayTitleBarSubTitleUpDownAnimation() {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "postDelayTitleBarSubTitleUpDownAnimation()", new Class[0], Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                // Posted 2000 ms later on the first bar's message queue, after the 1000 ms rise
                // has finished, so the shake starts from the subtitle's resting place.
                titleBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE);
                        if (patchProxy.isSupported) {
                            return;
                        }
                        playTitleBarSubTitleUpDownAnimation();
                    }
                }, 2000);
            }

            // OpTitle 上下往复晃动
            private void playTitleBarSubTitleUpDownAnimation() {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "playTitleBarSubTitleUpDownAnimation()", new Class[0], Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                SocialLogger.info("TitleBarAnimationHelper", "OpTitle 播放晃动动画");
                // Shifts the subtitle between -6 and 6 pixels vertically, reversing every 500 ms
                // without end (one full up-and-down cycle takes 1000 ms); as a view Animation it
                // keeps running until cleared or replaced on the subtitle.
                TranslateAnimation shakeAnimation = new TranslateAnimation(0f, 0f, -6f, 6f);
                shakeAnimation.setRepeatMode(Animation.REVERSE);
                shakeAnimation.setRepeatCount(Animation.INFINITE);
                shakeAnimation.setDuration(500);
                titleBar.getSubTitle().setVisibility(View.VISIBLE);
                titleBar.getSubTitle().startAnimation(shakeAnimation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Returned unstarted; play starts it as the second step of its AnimatorSet.
        return animator1;
    }

    /**
     * 由1到0 的透明度渐变动画
     */
    final ObjectAnimator createFadeOutAnimator(final JSONObject animationConf) {
        ObjectAnimator animator0;//由1到0渐变动画
        final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{animationConf}, this, redirectTarget, false, "initTitleBarAlphaAnimation1To0(org.json.JSONObject)", new Class[]{JSONObject.class}, ObjectAnimator.class);
        if (patchProxy.isSupported) {
            return (ObjectAnimator) patchProxy.result;
        }
        // Fades the first bar from fully opaque to transparent over 1000 ms; its start triggers
        // the second bar's entrance, so both happen at once.
        animator0 = ObjectAnimator.ofFloat(titleBar, "alpha", 1f, 0f);
        animator0.setDuration(1000);//1000毫秒  第二个透明度动画置为0的透明度动画


        animator0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{animation}, this, redirectTarget, false, "onAnimationStart(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                playSecondTitleUpAnimation();
            }

            // 第二标题上移，开始时展示第二titlebar并播放引导动画
            private void playSecondTitleUpAnimation() {
                final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "playSecondTitleUpAnimation()", new Class[0], Void.TYPE);
                if (patchProxy.isSupported) {
                    return;
                }
                // Raises the second bar's title from one second-bar height below to its place over
                // 700 ms, after a 150 ms delay.
                ObjectAnimator upAnimator = ObjectAnimator.ofFloat(secondTitleBar.getTitleTextView(), "TranslationY", secondTitleBar.getMeasuredHeight(), 0f);
                upAnimator.setDuration(700);
                upAnimator.setStartDelay(150);
                upAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{animation}, this, redirectTarget, false, "onAnimationStart(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE);
                        if (patchProxy.isSupported) {
                            return;
                        }
                        // 确保第二layout已经显示
                        secondTitleBar.setVisibility(View.VISIBLE);

                        // 播放引导动画
                        if (animationConf != null) {
                            secondTitleBar.getLottieLayout().setAnimationSource(animationConf, ImageView.ScaleType.CENTER_CROP);
                            secondTitleBar.getLottieLayout().playAnimation();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                upAnimator.start();
            }

            // The end, cancel and repeat callbacks are empty; this class never hides the second
            // bar again after showing it.
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Returned unstarted as the first step of play's sequence; its listener runs when the set
        // starts it.
        return animator0;
    }
}
