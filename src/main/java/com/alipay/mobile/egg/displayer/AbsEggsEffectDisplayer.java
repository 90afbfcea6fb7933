/*
 * Plays a short animated "egg" effect over a view. Drawables from an EggEffectGroup are wrapped in
 * AnimateDrawable objects, each driven by its own Animation, and painted by drawEggs with the host
 * ViewGroup's Canvas. fireEggs resets per-play state, splits the group's effects into one-shot and
 * cycling lists, adds the one-shot eggs and a first batch of cycling eggs, then invalidates;
 * drawEggs keeps invalidating and adds another cycling batch every eggDensity frames until the
 * group's effect duration has passed. A shared animation listener counts running animations, so
 * the listener hears once when the first starts and once when the last ends, and then all lists
 * are reset. Groups of type "1" instead download one file and show it as a floating GIF over the
 * activity content for up to four seconds.
 */
package com.alipay.mobile.egg.displayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.egg.EggEffect;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.egg.EggType;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.egg.view.AnimateDrawable;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.widget.APMGifView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * T is the caller's key for a play: equals() on it decides whether a repeated fire is ignored
 * while a play is running; subclasses turn it into a group through getEggEffectGroupByArgs.
 */
public abstract class AbsEggsEffectDisplayer<T> implements EggsEffectDisplayer<T> {
    /**
     * Drives which cycling effect each new egg uses, the frames that get a bigger egg, and the
     * bigger egg's size.
     */
    protected Random mRandom = new Random();
    /**
     * 当前的EggsEffect
     */
    private EggEffectGroup mCurrentEggsGroup;

    /**
     * 当前的args
     */
    private T mCurrentArgs = null;
    /**
     * 当前开始的时间
     */
    private long mStartTime = 0;
    /**
     * 是否被清理
     */
    private boolean isCleared = false;
    /**
     * 正在播放的动画个数
     */
    private int mAnimationCount = 0;
    /**
     * Gets pre-display, finish and cancel callbacks; may be null, and every call site checks for
     * that.
     */
    private EffectDisplayerListener mEffectDisplayerListener;

    /**
     * True from the first animation start of a play until the last animation ends or the play is
     * cleared.
     */
    private boolean isInPlayingMode = false;
    
    /**
     * drawableCount values at which the next batch turns one egg into a bigger one; -1 marks an
     * unused slot, since the frame counter starts at 0 and only goes up.
     */
    private int[] biggerNumber = new int[3];
    /**
     * Carries the size decision from the bigger-egg block to the point where the AnimateDrawable
     * is built, within the same handleEggEffect call.
     */
    private boolean isBigger = false;
    /**
     * Limits a batch to one bigger egg: cleared when a bigger egg is made, set again after each
     * cycling batch.
     */
    private boolean firstBig = true;
    private int eggDensity = 20;//密度 值越小密度越大
    private int totalBiggerNum = 0;//一屏中大鸡蛋的个数

    /**
     * The most recent floating GIF, kept so the next fireEggs can take it out of the content
     * container.
     */
    private APMGifView floatGifView;
    
    /**
     * Bound to the main looper, so the floating GIF is added and removed on the UI thread even
     * when the download callback runs elsewhere.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public final void onAnimationStart(Animation animation) {
            // Only the first start of a play switches into playing mode and sends the pre-display
            // callback; later starts just raise the count.
            if (mAnimationCount == 0) {
                isInPlayingMode = true;
                if(mEffectDisplayerListener != null){
                	mEffectDisplayerListener.onPreEffectDisplay(mCurrentEggsGroup);
                }
            }
            mAnimationCount++;
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            mAnimationCount--;
            // Using <= rather than == still ends the play if the count has dropped below zero.
            if (mAnimationCount <= 0) {
                if (mEffectDisplayerListener != null) {
                    mEffectDisplayerListener.onFinishEffectDisplay(mCurrentEggsGroup);
                }
                isInPlayingMode = false;
                // Ends the play: lists, cache and frame counter are emptied so the next fire
                // starts fresh.
                reset();
            }
        }
    };

    /**
     * Synchronized because drawing, animation listeners, fire and clear all add to or clear these
     * collections.
     */
    private volatile List<AnimateDrawable> animateList = Collections
            .synchronizedList(new ArrayList<AnimateDrawable>());;
    /**
     * Caches one Drawable per resource path for cycling effects, so repeated batches reuse it
     * instead of decoding the file again.
     */
    private volatile Map<String, Drawable> recycleDrawables = Collections
            .synchronizedMap(new HashMap<String, Drawable>());
    private volatile List<EggEffect> cycleEggEffects = Collections
            .synchronizedList(new ArrayList<EggEffect>());
    private volatile List<EggEffect> onceEggEffects = Collections
            .synchronizedList(new ArrayList<EggEffect>());
    /**
     * Counts drawEggs frames since the last reset; it times the cycling batches and is matched
     * against biggerNumber.
     */
    private int drawableCount;
    /**
     * Looked up once here and used only to download the floating GIF's file.
     */
    private MultimediaFileService multimediaFileService;

    public AbsEggsEffectDisplayer() {
        super();
        multimediaFileService = (MultimediaFileService) LauncherApplicationAgent
                .getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(MultimediaFileService.class.getName());
    }

    @Override
    public void drawEggs(ViewGroup viewGroup, Canvas canvas) {
        // With no live eggs the method returns before invalidate, which is what stops the redraw
        // loop once every animation has ended.
        if (animateList == null || animateList.isEmpty()) {
            return;
        }

        // Walking backwards lets remove(index) drop ended eggs without shifting the entries still
        // to visit.
        for (int index = animateList.size() - 1; index >= 0; index--) {
            // A clear during the frame stops drawing at once.
            if (!isContinue()) {
                return;
            }
            // The list can shrink during the loop when a listener or clear calls reset, so stale
            // indices are skipped.
            if (index >= animateList.size()) {
                continue;
            }
            AnimateDrawable animatedDrawable = animateList.get(index);
            if (animatedDrawable.hasEnded()) {
                animateList.remove(index);
            } else {
                animatedDrawable.draw(canvas);
            }
        }

        long time = System.currentTimeMillis() - mStartTime;
        // With eggDensity 20, frames 0, 20, 40 and so on each add getEffectGap() cycling eggs
        // while elapsed time is within the effect duration; frame 0 adds a batch on top of the one
        // fireEggs already added.
        if (drawableCount % eggDensity == 0 && time <= mCurrentEggsGroup.getEffectDuration()) {
            appendCycleEggs(viewGroup, mCurrentEggsGroup.getEffectGap());
        }
        drawableCount++;
        // Asks for the next frame, which calls this method again.
        viewGroup.invalidate();
    }

    /**
     * Plays an explicitly given group: all bigger-egg slots are set to -1, so no bigger eggs
     * appear, and the floating GIF is never touched.
     */
    public void fireEggs(ViewGroup viewGroup, EggEffectGroup eggsEffectData, T args) {
        if (viewGroup == null || eggsEffectData == null) {
            return;
        }

        // 如果正在播放中，就直接退出
        if (isInPlayingMode() && args.equals(mCurrentArgs)) {
            return;
        }

        EggEffectGroup currentEggEffectGroup = mCurrentEggsGroup;
        // While playing, the same group id leaves the running play alone; a different group
        // cancels it first.
        if (isInPlayingMode()) {
            if (currentEggEffectGroup != null
                    && currentEggEffectGroup.getId() == eggsEffectData.getId()) {
                return;
            }
            clearPreviousEffectDisplayer(viewGroup);
        }

        this.mCurrentEggsGroup = eggsEffectData;
        this.isCleared = false;
        Arrays.fill(biggerNumber, -1);

        // 设置当前args
        mCurrentArgs = args;

        // 当前的时间
        mStartTime = System.currentTimeMillis();

        // Appends to the effect lists, relying on reset having emptied them when the previous play
        // finished or was cleared.
        prepareNextEffectDisplayer();

        appendOnceEggs(viewGroup);

        appendCycleEggs(viewGroup, mCurrentEggsGroup.getEffectGap());
        viewGroup.invalidate();
    }
    
    @Override
    public void fireEggs(final ViewGroup viewGroup,final T args) {
        if(viewGroup == null || args == null){
            return;
        }

        // 如果正在播放中，就直接退出
        if (isInPlayingMode() && args.equals(mCurrentArgs)) {
            return;
        }
        
        EggEffectGroup currentEggEffectGroup = mCurrentEggsGroup;
        // The subclass maps the args to a group; null means nothing is played.
        final EggEffectGroup eggsEffectData = getEggEffectGroupByArgs(args);
        if (eggsEffectData == null) {
            return;
        }
        final Context context = viewGroup.getContext();
        // The floating GIF needs an Activity, because it is added to that activity's
        // android.R.id.content frame.
        if (context instanceof Activity) {
            final FrameLayout container = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
            // A GIF from an earlier fire is taken down before anything else is shown.
            if (floatGifView != null) {
                container.removeView(floatGifView);
            }
            if ("1".equals(eggsEffectData.type)) {
                handlerFloatEgg(context, container, eggsEffectData);

            }
        }

        // This runs for type "1" groups too, so a floating GIF also cancels a different running
        // egg play.
        if (isInPlayingMode()) {
            if (currentEggEffectGroup != null
                    && currentEggEffectGroup.getId() == eggsEffectData.getId()) {
                return;
            }
            clearPreviousEffectDisplayer(viewGroup);
        }

        // Only groups other than type "1" start the falling egg play; type "1" stops at the
        // floating GIF.
        if (!"1".equals(eggsEffectData.type)) {
            this.mCurrentEggsGroup = eggsEffectData;
            this.isCleared = false;

            // Between 1 and 3 bigger eggs per play. Slots beyond totalBiggerNum are set to -1 so
            // they never match a frame count.
            totalBiggerNum = mRandom.nextInt(3) + 1;

            // For example, totalBiggerNum 2 with draws 4 and 7 gives slots (4+1)*20=100 and
            // (7+1+10)*20=360, plus -1; slot i always falls between (i*10+1)*20 and (i*10+10)*20,
            // a multiple of 20, so it lines up with a batch frame.
            for (int i = 0; i < biggerNumber.length; i++) {
                biggerNumber[i] = i < totalBiggerNum ? (mRandom.nextInt(10) + 1 + i * 10) * eggDensity : -1;
            }

            // 设置当前args
            mCurrentArgs = args;

            // 当前的时间
            mStartTime = System.currentTimeMillis();

            prepareNextEffectDisplayer();

            appendOnceEggs(viewGroup);

            appendCycleEggs(viewGroup, mCurrentEggsGroup.getEffectGap());
            viewGroup.invalidate();
        }
    }

    /**
     * 当前是否正在播放动画
     */
    public boolean isInPlayingMode() {
        return isInPlayingMode;
    }

    /**
     * 停止掉上次的动画
     */
    public void clearPreviousEffectDisplayer(final ViewGroup viewGroup) {
        // drawEggs checks this flag through isContinue and stops drawing in the middle of a frame.
        this.isCleared = true;

        if (animateList != null && !animateList.isEmpty()) {
            for (AnimateDrawable animatedDrawable : animateList) {
                animatedDrawable.stopAnimationNow();
            }
        }

        if (mEffectDisplayerListener != null) {
            // A cleared play sends a cancel callback instead of a finish callback.
            mEffectDisplayerListener.onCancelEffectDisplay(mCurrentEggsGroup);
        }
        reset();
    }

    private void reset() {
        // The current group, args and bigger-egg slots are left as they are; the next fire
        // overwrites them.
        isInPlayingMode = false;
        mAnimationCount = 0;
        drawableCount = 0;
        animateList.clear();
        recycleDrawables.clear();
        cycleEggEffects.clear();
        onceEggEffects.clear();
    }

    private void appendOnceEggs(ViewGroup viewGroup) {
        Resources resources = viewGroup.getResources();
        int size = onceEggEffects.size();
        // Each one-shot effect adds exactly one egg.
        for (int i = 0; i < size; i++) {
            handleEggEffect(resources, onceEggEffects.get(i));
        }
    }

    /**
     * 随机追加若干个循环播放的鸡蛋
     */
    private void appendCycleEggs(ViewGroup viewGroup, int eggCount) {
        Resources resources = viewGroup.getResources();
        int size = cycleEggEffects.size();
        if (size > 0) {
            for (int i = 0; i < eggCount; i++) {
                int index = mRandom.nextInt(size);
                handleEggEffect(resources, cycleEggEffects.get(index));
            }
            // Re-arms bigger-egg selection for the next batch.
            firstBig = true;
        }
    }

    private void handleEggEffect(Resources resources, EggEffect eggEffect) {
        String resourcePath = eggEffect.getResourcePath();
        Drawable drawable = null;
        // Only cycling effects read from or write to the cache; one-shot effects decode a new
        // Drawable each time.
        if (eggEffect.isCycle()) {
            drawable = recycleDrawables.get(resourcePath);
        }

        float density = resources.getDisplayMetrics().density;
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        
        //高屏幕上至少按5倍密度计算鸡蛋的大小
        if (heightPixels > 2000 && density < 5.0f) {
            // For example, density 3.0 on a 2340-pixel-high screen becomes 5.0, so a normal egg is
            // 125px and a bigger one 210px or 160px.
            density = 5.0f;
        }

        if (drawable == null) {
            // Only Image effects produce a Drawable; any other type, or a failed decode, skips
            // this egg.
            if (eggEffect.getEggType() == EggType.Image) {
                if (eggEffect.getResourceBitmap() != null) {
                    drawable = new BitmapDrawable(eggEffect.getResourceBitmap());
                } else {
                    drawable = Drawable.createFromPath(resourcePath);
                }
            }
            if (drawable == null) {
                return;
            }
            // A normal egg is a square 25 times the density; at density 3.0 that is 75px.
            drawable.setBounds(0, 0, (int) (25f * density), (int) (25f * density));
            if (eggEffect.isCycle()) {
                recycleDrawables.put(resourcePath, drawable);
            }
        }
        
        Drawable biggerDrawable = null;
        
        // A bigger egg is made only on a frame listed in biggerNumber and only for the first egg
        // of that batch.
        if ((drawableCount == biggerNumber[0] || drawableCount == biggerNumber[1] || drawableCount == biggerNumber[2])
                && firstBig) {
            if (eggEffect.getResourceBitmap() != null) {
                biggerDrawable = new BitmapDrawable(eggEffect.getResourceBitmap());
            } else {
                biggerDrawable = Drawable.createFromPath(resourcePath);
            }
            
            int drawableWidth = 0;
            int drawableHeight = 0;
            // The first slot always gets the 42-unit size; later slots choose 42 or 32 at random.
            if (drawableCount == biggerNumber[0]) {
                drawableWidth = drawableHeight = (int) (42f * density);
            } else {
                if (mRandom.nextBoolean()) {
                    drawableWidth = drawableHeight = (int) (42f * density);
                } else {
                    drawableWidth = drawableHeight = (int) (32f * density);
                }
            }
            if (biggerDrawable == null) {
                // If the bigger Drawable cannot be decoded, no egg at all is added for this
                // effect.
                return;
            }
            biggerDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

            isBigger = true;
            firstBig = false;
        } 

        // The animation is sized from the normal Drawable's intrinsic size, whether or not a
        // bigger Drawable is shown.
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        try {
            Animation animation = null;
            // When there is no animation creator, or it returns null, no egg is added.
            if (getAnimationCreator() != null) {
                animation = getAnimationCreator().getEggEffectAnimation(drawableWidth, drawableHeight, eggEffect);
            }

            if (animation != null) {
                // Effects with follow-ups get a wrapping listener that adds those follow-up eggs
                // when this one ends.
                if (eggEffect.getNextEggEffects() != null
                        && !eggEffect.getNextEggEffects().isEmpty()) {
                    animation.setAnimationListener(getAnimationListener(resources,
                            eggEffect.getNextEggEffects()));
                } else {
                    animation.setAnimationListener(mAnimationListener);
                }

                AnimateDrawable mAnimatedDrawable = null;
                if (isBigger) {
                    mAnimatedDrawable = new AnimateDrawable(biggerDrawable, animation);
                    isBigger = false;
                } else {
                    mAnimatedDrawable = new AnimateDrawable(drawable, animation);
                }

                // Added to the list before the animation starts, so the next frame draws it.
                animateList.add(mAnimatedDrawable);
                mAnimatedDrawable.startAnimationNow();
            }
        } catch (Throwable e) {
            // Any failure here only drops this egg and is logged; the rest of the batch goes on.
            LoggerFactory.getTraceLogger().error(EggMgr.TAG, e);
        }
    }

    /**
     * Wraps the shared listener so start and end still update the running count, while the end
     * also adds the follow-up effects.
     */
    private Animation.AnimationListener getAnimationListener(final Resources resources,
            final ArrayList<EggEffect> nextEffects) {
        return new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                mAnimationListener.onAnimationStart(animation);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Follow-up eggs are added first, and the shared end handling runs after them.
                for (EggEffect eggEffect : nextEffects) {
                    handleEggEffect(resources, eggEffect);
                }
                mAnimationListener.onAnimationEnd(animation);
            }
        };
    }

    /**
     * Subclasses can override this to stop drawing under their own conditions; by default only a
     * clear stops it.
     */
    protected boolean isContinue() {
        return !isCleared;
    }



    protected abstract EggEffectGroup getEggEffectGroupByArgs(T args);

    /**
     * Defaults to true; subclasses can override it.
     */
    protected boolean isEnableAlpha() {
        return true;
    }

    @Override
    public void setEffectDisplayerListener(EffectDisplayerListener effectDisplayerListener) {
        mEffectDisplayerListener = effectDisplayerListener;
    }

    public EffectDisplayerListener getEffectDisplayerListener() {
        return mEffectDisplayerListener;
    }

    /**
     * Appends without clearing, so calling it twice in one play lists every effect twice; null
     * effects are skipped.
     */
    public void prepareNextEffectDisplayer() {
        for (int i = 0; i < mCurrentEggsGroup.getEffectsCount(); i++) {
            EggEffect eggEffect = mCurrentEggsGroup.getEggEffectByIndex(i);
            if (eggEffect != null) {
                if (eggEffect.isCycle()) {
                    cycleEggEffects.add(eggEffect);
                } else {
                    onceEggEffects.add(eggEffect);
                }
            }
        }
    }

    private void handlerFloatEgg(final Context context, final FrameLayout container,
            final EggEffectGroup eggsEffectData) {
        APFileReq fileReq = new APFileReq();
        // The download uses the first effect's resourceId as the cloud id; a download error is
        // only logged, and no GIF is shown.
        fileReq.setCloudId(eggsEffectData.getEggEffectByIndex(0).resourceId);

        multimediaFileService.downLoad(fileReq, new APFileDownCallback() {

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel model, int progress, int count,
                    long currentSize, long totalSize) {

            }

            @Override
            public void onDownloadError(APMultimediaTaskModel model, APFileDownloadRsp rsp) {
                LoggerFactory.getTraceLogger().warn("EggMgr", "onDownloadError:" + rsp);
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel model, APFileDownloadRsp rsp) {
                LoggerFactory.getTraceLogger().warn("EggMgr", "floatEgg download." + rsp);
                addFloatEggToWin(rsp, context, container, eggsEffectData);
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel model, int progress, long currentSize,
                    long totalSize) {

            }

            @Override
            public void onDownloadStart(APMultimediaTaskModel model) {
                LoggerFactory.getTraceLogger().warn("EggMgr", "onDownloadStart");

            }
        }, "beehive_egg");
    }

    private void addFloatEggToWin(final APFileDownloadRsp rsp, final Context context, final FrameLayout container,
            final EggEffectGroup eggsEffectData) {
        final APMGifView gifView = new APMGifView(context);
        // The GIF is removed 4000 ms after the download finishes unless a click removes it first;
        // this delayed post runs after the add posted below.
        mUIHandler.postDelayed(new Runnable() {
            public void run() {
                if (gifView != null && container != null)
                    container.removeView(gifView);
            }
        }, 4000);

        gifView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click closes the GIF, opens the group's url and records a click event, adding
                // keyword and name when eggDataModel is set.
                if (gifView != null && container != null)
                    container.removeView(gifView);

                JumpUtil.processSchema(eggsEffectData.url);
                
                Map<String, String> argsMap = new HashMap<String, String>();
                if (null != eggsEffectData.eggDataModel) {
                    argsMap.put("keyword", eggsEffectData.eggDataModel.keyword);
                    argsMap.put("name", eggsEffectData.eggDataModel.eggName);
                }
                SpmTracker.click(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get(), "a21.b2135.c8605.d15304", "SocialChat", argsMap);
            }
        });
        
        // Stored before the view is actually added, so a fire that comes in meanwhile can still
        // remove it.
        floatGifView = gifView;
        mUIHandler.post(new Runnable() {

            public void run() {

                // A 114dp square at the top centre, 78dp below the top of the content frame.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 114),
                        DensityUtil.dip2px(context, 114));
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.topMargin = DensityUtil.dip2px(context, 78);

                container.addView(gifView, lp);
                // The view is always added, but it loads and animates only when the response
                // carries a file request with a save path.
                if (rsp != null && rsp.getFileReq() != null) {
                    gifView.init(rsp.getFileReq().getSavePath());
                    gifView.startAnimation();
                }
            }
        });
    }
}
