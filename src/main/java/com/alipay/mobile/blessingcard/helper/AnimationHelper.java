/*
 * Builds and starts the card animations: Lottie loading through a cache, alpha fades, 3D
 * rotations, and multi-stage scale bounces. Public play methods put together view animations from
 * private factories. getScalePistonAnimation returns only its first stage and chains the rest
 * through addAnimationListener, so each stage starts the next on the same view when it ends. Many
 * timings are computed at call time from the shared, non-final defaultDuration, so changing it
 * shifts offsets and lengths in every method. Every method first calls PatchProxy.proxy, and when
 * the result is marked supported it returns at once, with the proxied result if it has one.
 */
package com.alipay.mobile.blessingcard.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.android.phone.lottie.OnCompositionLoadedListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.app.ui.FuRotate3dAnimation;
import com.alipay.mobile.blessingcard.component.ResourceCacheManager;

import java.util.List;

/**
 * 卡片相关动画的工具方法集合
 */
public class AnimationHelper {

    /**
     * Static target passed to every PatchProxy.proxy call in the static methods; each anonymous
     * listener declares its own.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Base length in milliseconds. The rotation length (minus 100, so 300), the fade and face
     * offsets (minus 260, so 140), the logo offset (minus 100) and the icon bounce (plus 50, so
     * 450) all come from it.
     */
    public static int defaultDuration = 400;

    /**
     * Receives the composition from loadLottieJson, either from the cache or from the asset
     * loader; the loader's value is forwarded without a null check, so implementations must handle
     * null.
     */
    public interface LoadCallback {
        /**
         * 加载完成
         */
        void onLoaded(LottieComposition lottieComposition);
    }

    /**
     * 加载 Lottie JSON 信息，优先使用缓存
     */
    public static void loadLottieJson(Context context, final String cacheKey, String assetName, final LoadCallback loadCallback) {
        if (PatchProxy.proxy(new Object[]{context, cacheKey, assetName, loadCallback},
                null, redirectTarget, true,
                "loadLottieJson(android.content.Context,java.lang.String,java.lang.String,com.alipay.mobile.blessingcard.helper.AnimationHelper$LoadCallback)",
                new Class[]{Context.class, String.class, String.class, LoadCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The cache is keyed by cacheKey alone, whatever assetName is. On a hit the callback runs
        // at once on the calling thread and no asset is read.
        LottieComposition lottieComposition = ResourceCacheManager.getInstance().getLottie(cacheKey);
        if (lottieComposition != null) {
            loadCallback.onLoaded(lottieComposition);
        } else {
            LottieComposition.Factory.fromAssetFileName(context, assetName, new OnCompositionLoadedListener() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public void onCompositionLoaded(LottieComposition lottieComposition) {
                    if (PatchProxy.proxy(new Object[]{lottieComposition},
                            this, redirectTarget, false,
                            "onCompositionLoaded(com.alipay.android.phone.lottie.LottieComposition)",
                            new Class[]{LottieComposition.class},
                            Void.TYPE).isSupported) {
                        return;
                    }
                    // 完成之后，直接调用
                    loadCallback.onLoaded(lottieComposition);
                    // The callback runs before caching, so it also sees a null result. Only a
                    // non-null composition is stored, so a null result is loaded again on the next
                    // call with the same key.
                    if (lottieComposition != null) {
                        ResourceCacheManager.getInstance().setLottie(cacheKey, lottieComposition);
                    }
                }
            });
        }
    }

    /**
     * 对View列表播放透明度从0.2到1的动画
     */
    public static void playViewListFadeOutAnimation(List<View> content, int duration) {
        if (PatchProxy.proxy(new Object[]{content, duration},
                null, redirectTarget, true,
                "playViewListFadeOutAnimation(java.util.List,int)",
                new Class[]{List.class, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // Each view gets its own AlphaAnimation from 0.2 to 1 over duration ms. An empty list does
        // nothing and a null list throws. With no fillAfter, the view's own alpha applies again
        // once the fade ends.
        for (View view : content) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
            alphaAnimation.setDuration(duration);  // 设置时长
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * 普通动画
     */
    public static void playNormalCard(Context context, View container) {
        if (PatchProxy.proxy(new Object[]{context, container, null, null},
                null, redirectTarget, true,
                "playNormalCard(android.content.Context,android.view.View,java.lang.Runnable,java.lang.Runnable)",
                new Class[]{Context.class, View.class, Runnable.class, Runnable.class},
                Void.TYPE).isSupported) {
            return;
        }
        //开始播放动画
        AnimationSet normalCardAnimationSet = getNormalCardAnimationSet(context, container, null, null);
        // Rotation and first bounce stage start together on the container; the set's
        // AlphaShowListener sets the container's alpha to 1 when it starts.
        container.startAnimation(normalCardAnimationSet);
    }

    /**
     * 获取普通卡片动画列表
     */
    private static AnimationSet getNormalCardAnimationSet(final Context context, final View view, Runnable beforeAnimationAction, Runnable afterAnimationAction) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, view, beforeAnimationAction, afterAnimationAction},
                null, redirectTarget, true,
                "getNormalCardAnimationSet(android.content.Context,android.view.View,java.lang.Runnable,java.lang.Runnable)",
                new Class[]{Context.class, View.class, Runnable.class, Runnable.class},
                AnimationSet.class);
        if (proxyResult.isSupported) {
            return (AnimationSet) proxyResult.result;
        }
        // The rotation turns from -180 to 0 degrees over 300 ms by default. The scale is the 400
        // ms bounce from 0 to 1.04, then 0.98, then 1.02 and back to 1.
        FuRotate3dAnimation rotate3dAnimation = getRotate3dAnimation(context, view, beforeAnimationAction);
        ScaleAnimation scaleAnimation = getScaleMinToMaxAnimation(view, afterAnimationAction);

        // false means each child keeps its own interpolator, so the set does not replace the
        // rotation's AccelerateInterpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotate3dAnimation);
        animationSet.addAnimation(scaleAnimation);
        // Keeps the set's final transformation after it ends instead of restoring the view.
        animationSet.setFillAfter(true);

        // 动画开始时恢复透明度
        animationSet.setAnimationListener(new AlphaShowListener(view));
        return animationSet;
    }

    /**
     * 展示展卡片时候的动画
     */
    public static void playNormalCardAppearAnimation(Context context, final View container,
                                                     final List<View> mappingAnimationViewList,
                                                     final Runnable afterAnimationAction) {
        if (PatchProxy.proxy(new Object[]{context, container, mappingAnimationViewList, afterAnimationAction},
                null, redirectTarget, true,
                "playNormalCardAppearAnimation(android.content.Context,android.view.View,java.util.List,java.lang.Runnable)",
                new Class[]{Context.class, View.class, List.class, Runnable.class},
                Void.TYPE).isSupported) {
            return;
        }
        //清除容器上原有的动画
        container.clearAnimation();
        // The center is computed from the size the container reports now; before layout both
        // values are 0.
        float centerX = container.getWidth() / 2.0f;
        float centerY = container.getHeight() / 2.0f;
        // The rotation runs from -360 to 0 degrees over 500 ms, and the bounce's first stage runs
        // 600 ms. With 600, unitDuration = (long)(1040/600) = 1, so the later stages last about
        // 60, 40+60 and 20+120 ms.
        FuRotate3dAnimation rotate3dAnimation = new FuRotate3dAnimation(context, -360, 0, centerX, centerY, 0, 1, 1, 1, 1, false);
        rotate3dAnimation.setDuration(500);
        ScaleAnimation scaleAnimation = getScalePistonAnimation(600, container, 1.04f, 0.98f, 1.02f);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotate3dAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation},
                        this, redirectTarget, false,
                        "onAnimationStart(android.view.animation.Animation)",
                        new Class[]{Animation.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // 如果有映射对象
                if (mappingAnimationViewList != null) {
                    for (View mappingAnimationView : mappingAnimationViewList) {
                        //先将映射的view隐藏
                        mappingAnimationView.setVisibility(View.INVISIBLE);
                    }
                }
                //有点不清楚为什么这里需要手动控制可见性，动画会改变View的visibility值吧？
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation},
                        this, redirectTarget, false,
                        "onAnimationEnd(android.view.animation.Animation)",
                        new Class[]{Animation.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Once the set ends, the mapped views become visible and fade from 0.2 to 1 over
                // 900 ms. afterAnimationAction is then run without a null check, so callers must
                // always pass one.
                if (mappingAnimationViewList != null) {
                    for (View mappingAnimationView : mappingAnimationViewList) {
                        mappingAnimationView.setVisibility(View.VISIBLE);
                    }
                    playViewListFadeOutAnimation(mappingAnimationViewList, 900);  // 对关联对象播放透明度渐变动画
                }
                // 动画完成之后，调用后处理动画
                afterAnimationAction.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the set is started here; the remaining bounce stages are started later by the
        // listeners that getScalePistonAnimation attached.
        container.startAnimation(animationSet);
    }

    /**
     * 展开卡片动画
     */
    public static void playFunctionCardFaceViewAnimation(View faceView, View iconView, View mainTextView, View logoTextView,
                                                         View subTextView) {
        if (PatchProxy.proxy(new Object[]{faceView, iconView, mainTextView, logoTextView, subTextView},
                null, redirectTarget, true,
                "playFunctionCardFaceViewAnimation(android.view.View,android.view.View,android.view.View,android.view.View,android.view.View)",
                new Class[]{View.class, View.class, View.class, View.class, View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Only faceView is checked. The other four views go straight to startAnimation and must be
        // non-null. Each fades from 0 to 1 over 600 ms after a 140 ms offset by default.
        if (faceView == null) {
            return;
        }

        //展开后的文字形状动画调整
        playNormalCardAlphaOffset(faceView);//边框背景图
        playNormalCardAlphaOffset(iconView);//福卡头部图
        playNormalCardAlphaOffset(mainTextView);//主标题
        playNormalCardAlphaOffset(logoTextView);//蓝色logo，广告
        playNormalCardAlphaOffset(subTextView);//子标题/固定广告，如情感卡等固定广告内容
    }

    /**
     * 展开卡片动画
     */
    public static void playNormalCardFaceViewAnimation(View faceView, View iconView, View titleTextView,
                                                       View sugTextView, View subTextView, View adTextView, View logoTextView) {
        if (PatchProxy.proxy(new Object[]{faceView, iconView, titleTextView, sugTextView, subTextView,
                        adTextView, logoTextView},
                null, redirectTarget, true,
                "playNormalCardFaceViewAnimation(android.view.View,android.view.View,android.view.View,android.view.View,android.view.View,android.view.View,android.view.View)",
                new Class[]{View.class, View.class, View.class, View.class, View.class, View.class, View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // If any of the seven views is null, nothing is animated, so no view is left with only
        // part of the effect.
        if (faceView == null || iconView == null || titleTextView == null || sugTextView == null || adTextView == null || subTextView == null
                || logoTextView == null) {
            return;
        }

        //展开后的文字形状动画调整
        playNormalCardAlphaOffset(sugTextView);//主标题
        playNormalCardAlphaOffset(titleTextView);//主标题
        playNormalCardAlphaOffset(subTextView);//固定广告
        playNormalCardAlphaOffset(adTextView);//广告问号
        playNormalCardAlphaOffset(logoTextView);//蓝色logo，广告

        // Icon and face get the bounce with a first stage of defaultDuration + 50 = 450 ms.
        // unitDuration = (long)(1040/450) = 2, so the later stages last about 30, 20+60 and 10+120
        // ms.
        ScaleAnimation iconScaleAnimation = getScaleMinToMaxAnimationFuIcon(iconView, null);
        // The offset applies only to the first stage; the chained stages start without delay when
        // the previous stage ends.
        iconScaleAnimation.setStartOffset(defaultDuration - 260);
        iconView.startAnimation(iconScaleAnimation);

        //展开后的展板动画调整
        ScaleAnimation faceScaleAnimation = getScaleMinToMaxAnimationFuIcon(faceView, null);
        faceScaleAnimation.setStartOffset(defaultDuration - 260);
        faceView.startAnimation(faceScaleAnimation);
    }

    /**
     * 播放 ZHAN 动画
     */
    public static void playZhanLogoAnimation(View view) {
        if (PatchProxy.proxy(new Object[]{view},
                null, redirectTarget, true,
                "playZhanLogoAnimation(android.view.View)",
                new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Bounces from 0 to 0.95, down to 0.7, up to 1.01 and back to 1. With 400, unitDuration =
        // (long)(950/400) = 2, so the stages last 400, about 125, about 155+60 and about 5+120 ms.
        ScaleAnimation iconScaleAnimation = getScalePistonAnimation(defaultDuration, view, 0.95f, 0.7f, 1.01f);
        // The first stage waits defaultDuration - 100 ms, 300 by default.
        iconScaleAnimation.setStartOffset(defaultDuration - 100);
        view.startAnimation(iconScaleAnimation);
    }

    /**
     * 抽奖卡片出现动画：封面翻转到一半后换成翻转视图继续翻转，
     * 随后翻转视图淡出、结果视图放大回弹并淡入
     */
    public static void playLotteryCardAppearAnimation(final View coverView, final View flipView, final View resultView,
                                                      final Runnable afterAnimationAction) {
        if (PatchProxy.proxy(new Object[]{coverView, flipView, resultView, afterAnimationAction},
                null, redirectTarget, true,
                "playLotteryCardAppearAnimation(android.view.View,android.view.View,android.view.View,java.lang.Runnable)",
                new Class[]{View.class, View.class, View.class, Runnable.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Third step: the flip and result views pulse to 1.1 and back while the flip view fades to
        // 0. setDuration(300) on the set applies to every child animator.
        final AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(ObjectAnimator.ofFloat(flipView, View.SCALE_X, 1.0f, 1.1f, 1.0f))
                .with(ObjectAnimator.ofFloat(flipView, View.SCALE_Y, 1.0f, 1.1f, 1.0f))
                .with(ObjectAnimator.ofFloat(resultView, View.SCALE_X, 1.0f, 1.1f, 1.0f))
                .with(ObjectAnimator.ofFloat(resultView, View.SCALE_Y, 1.0f, 1.1f, 1.0f))
                .with(ObjectAnimator.ofFloat(flipView, View.ALPHA, 1.0f, 0.0f));
        scaleAnimatorSet.setDuration(300);
        // Runs apart from the set so its 600 ms fade outlasts the 300 ms pulse; it is started from
        // the pulse's onAnimationStart.
        final Animator resultAlphaAnimator = ObjectAnimator.ofFloat(resultView, View.ALPHA, 0.5f, 1.0f);
        resultAlphaAnimator.setDuration(600);
        scaleAnimatorSet.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator},
                        this, redirectTarget, false,
                        "onAnimationStart(android.animation.Animator)",
                        new Class[]{Animator.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // The result view is shown at alpha 0 just before its 0.5 to 1 fade starts, so it
                // does not appear at its earlier alpha first.
                resultView.setVisibility(View.VISIBLE);
                resultView.setAlpha(0f);
                resultAlphaAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator},
                        this, redirectTarget, false,
                        "onAnimationEnd(android.animation.Animator)",
                        new Class[]{Animator.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // The flip view leaves the layout when the pulse ends. The optional
                // afterAnimationAction runs about 900 ms after the cover began turning, with about
                // 300 ms of the result fade still left.
                flipView.setVisibility(View.GONE);
                if (afterAnimationAction != null) {
                    afterAnimationAction.run();
                }
            }
        });

        // 翻转视图从-90度转到-180度
        final FuRotate3dAnimation flipRotateAnimation = new FuRotate3dAnimation(flipView.getContext(), -90, -180,
                flipView.getWidth() / 2, flipView.getHeight() / 2, 0, 1, 1, 1, 1, false);
        // The center is given as an int, so odd sizes truncate: a width of 101 gives 50. The size
        // is read now, before the flip view is made visible.
        flipRotateAnimation.setDuration(300);
        flipRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation},
                        this, redirectTarget, false,
                        "onAnimationEnd(android.view.animation.Animation)",
                        new Class[]{Animation.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // The pulse starts only after the flip view has turned from -90 to -180 degrees.
                scaleAnimatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        // 封面从0度转到-90度
        FuRotate3dAnimation coverRotateAnimation = new FuRotate3dAnimation(coverView.getContext(), 0, -90,
                coverView.getWidth() / 2, coverView.getHeight() / 2, 0, 1, 1, 1, 1, false);
        coverRotateAnimation.setDuration(300);
        coverRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation},
                        this, redirectTarget, false,
                        "onAnimationEnd(android.view.animation.Animation)",
                        new Class[]{Animation.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // At -90 degrees the cover is swapped for the flip view, which turns on from -90
                // to -180 degrees.
                coverView.setVisibility(View.GONE);
                flipView.setVisibility(View.VISIBLE);
                flipView.startAnimation(flipRotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        // Only the cover rotation is started here; each later step is started from the previous
        // step's listener, so nothing else moves until the cover rotation ends.
        coverView.startAnimation(coverRotateAnimation);
    }


    /**
     * Fades the view from 0 to 1 over 600 ms after an offset of defaultDuration - 260 ms, 140 by
     * default. The default fillBefore keeps alpha 0 during the offset. startAnimation replaces any
     * animation already on the view.
     */
    private static void playNormalCardAlphaOffset(View view) {
        if (PatchProxy.proxy(new Object[]{view},
                null, redirectTarget, true,
                "playNormalCardAlphaOffset(android.view.View)",
                new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        //展开后的文字渐变动画调整
        AlphaAnimation subTextAlphaAnimation = new AlphaAnimation(0f, 1f);
        subTextAlphaAnimation.setStartOffset(defaultDuration - 260);
        subTextAlphaAnimation.setDuration(600);
        view.startAnimation(subTextAlphaAnimation);
    }


    /**
     * Sets a listener on animation1, replacing any it had, since an Animation holds one listener.
     * When animation1 ends, animation2 is started on view if both are non-null, then
     * afterActionRunnable runs if non-null.
     */
    private static void addAnimationListener(final View view, Animation animation1, final Animation animation2, final Runnable afterActionRunnable) {
        if (PatchProxy.proxy(new Object[]{view, animation1, animation2, afterActionRunnable},
                null, redirectTarget, true,
                "addAnimationListener(android.view.View,android.view.animation.Animation,android.view.animation.Animation,java.lang.Runnable)",
                new Class[]{View.class, Animation.class, Animation.class, Runnable.class},
                Void.TYPE).isSupported) {
            return;
        }
        animation1.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation},
                        this, redirectTarget, false,
                        "onAnimationEnd(android.view.animation.Animation)",
                        new Class[]{Animation.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (animation2 != null && view != null) {
                    view.startAnimation(animation2);
                }
                if (afterActionRunnable != null) {
                    afterActionRunnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Short form of the bounce: starts from scale 0, ends at 1 and passes no runnable.
     */
    private static ScaleAnimation getScalePistonAnimation(int duration, final View view, float scaleMax,
                                                          float scaleMin, float resumeScale) {
        return getScalePistonAnimation(duration, view, null, 0f, scaleMax, scaleMin, resumeScale, 1f);
    }

    /**
     * Builds four ScaleAnimations around the view's center: beginScale to scaleMax over duration,
     * then scaleMax to scaleMin, scaleMin to resumeScale and resumeScale to endScale. Only the
     * first is returned; starting it on view runs the others one after another.
     */
    private static ScaleAnimation getScalePistonAnimation(int duration, final View view, Runnable afterRunnable, float beginScale,
                                                          float scaleMax, float scaleMin, float resumeScale, float endScale) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{duration, view, afterRunnable, beginScale,
                        scaleMax, scaleMin, resumeScale, endScale},
                null, redirectTarget, true,
                "getScalePistonAnimation(int,android.view.View,java.lang.Runnable,float,float,float,float,float)",
                new Class[]{int.class, View.class, Runnable.class, float.class, float.class, float.class, float.class, float.class},
                ScaleAnimation.class);
        if (proxyResult.isSupported) {
            return (ScaleAnimation) proxyResult.result;
        }
        // Later stage lengths scale with the size of each step relative to the first stage. With
        // duration 400 and scaleMax 1.04, unitDuration = (long)2.6 = 2. Then 1.04 to 0.98 takes
        // about 30 ms, 0.98 to 1.02 about 20 ms, and 1.02 to 1 about 10 ms.
        long unitDuration = (long) (scaleMax * 1000 / duration);
        long duration1 = (long) (Math.abs(scaleMax - scaleMin) * 1000 / unitDuration);
        long duration2 = (long) (Math.abs(resumeScale - scaleMin) * 1000 / unitDuration);
        long duration3 = (long) (Math.abs(resumeScale - 1f) * 1000 / unitDuration);
        final ScaleAnimation scaleAnimation1 = new ScaleAnimation(beginScale, scaleMax, beginScale, scaleMax,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(scaleMax, scaleMin, scaleMax, scaleMin,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final ScaleAnimation scaleAnimation3 = new ScaleAnimation(scaleMin, resumeScale, scaleMin, resumeScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final ScaleAnimation scaleAnimation4 = new ScaleAnimation(resumeScale, endScale, resumeScale, endScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each stage holds its end scale until the next stage is started on the view, so no jump
        // shows between stages.
        scaleAnimation1.setFillAfter(true);
        scaleAnimation2.setFillAfter(true);
        scaleAnimation3.setFillAfter(true);
        scaleAnimation4.setFillAfter(true);
        scaleAnimation1.setDuration(duration);
        scaleAnimation2.setDuration(duration1);
        // Fixed extras: the rebound stage gets 60 ms and the final settle 120 ms on top of their
        // computed lengths.
        scaleAnimation3.setDuration(duration2 + 60);
        scaleAnimation4.setDuration(120 + duration3); //最后的复原动画
        // Stage 1 starts stage 2, stage 2 starts stage 3 and stage 3 starts stage 4. Stage 4 has
        // nothing to start and no runnable.
        addAnimationListener(view, scaleAnimation1, scaleAnimation2, null);
        addAnimationListener(view, scaleAnimation2, scaleAnimation3, null);
        addAnimationListener(view, scaleAnimation3, scaleAnimation4, null);
        addAnimationListener(view, scaleAnimation4, null, null);
        return scaleAnimation1;
    }

    /**
     * The 1.04, 0.98, 1.02 bounce with a first stage of defaultDuration, 400 ms by default.
     */
    private static ScaleAnimation getScaleMinToMaxAnimation(View view, Runnable afterRunnable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, afterRunnable},
                null, redirectTarget, true,
                "getScaleMinToMaxAnimation(android.view.View,java.lang.Runnable)",
                new Class[]{View.class, Runnable.class},
                ScaleAnimation.class);
        if (proxyResult.isSupported) {
            return (ScaleAnimation) proxyResult.result;
        }
        return getScalePistonAnimation(defaultDuration, view, 1.04f, 0.98f, 1.02f);
    }


    /**
     * Same bounce as getScaleMinToMaxAnimation, with the first stage lengthened to defaultDuration
     * + 50, 450 ms by default, which also changes unitDuration.
     */
    private static ScaleAnimation getScaleMinToMaxAnimationFuIcon(View view, Runnable afterRunnable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, afterRunnable},
                null, redirectTarget, true,
                "getScaleMinToMaxAnimationFuIcon(android.view.View,java.lang.Runnable)",
                new Class[]{View.class, Runnable.class},
                ScaleAnimation.class);
        if (proxyResult.isSupported) {
            return (ScaleAnimation) proxyResult.result;
        }
        return getScalePistonAnimation(defaultDuration + 50, view, 1.04f, 0.98f, 1.02f);
    }


    /**
     * 旋转动画：绕y轴旋转
     */
    private static FuRotate3dAnimation getRotate3dAnimation(Context context, final View view, final Runnable afterRunnable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, view, afterRunnable},
                null, redirectTarget, true,
                "getRotate3dAnimation(android.content.Context,android.view.View,java.lang.Runnable)",
                new Class[]{Context.class, View.class, Runnable.class},
                FuRotate3dAnimation.class);
        if (proxyResult.isSupported) {
            return (FuRotate3dAnimation) proxyResult.result;
        }
        // Turns from -180 to 0 degrees around the center read from the view's current size, over
        // defaultDuration - 100 ms, 300 by default. The accelerate interpolator makes it start
        // slowly and end fast. afterRunnable, if non-null, runs from the rotation's end listener.
        float centerX = view.getWidth() / 2.0f;
        float centerY = view.getHeight() / 2.0f;
        // 创建3D旋转动画效果
        FuRotate3dAnimation rotate3dAnimation = new FuRotate3dAnimation(context, -180, 0, centerX, centerY, 0, 1, 1, 1, 1, false);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator()); // 加速运动
        rotate3dAnimation.setDuration(defaultDuration - 100);
        // 设置动画结束监听
        addAnimationListener(view, rotate3dAnimation, null, afterRunnable);

        return rotate3dAnimation;
    }
}
