/*
 * A FrameLayout that stacks a Lottie animation view under an image placeholder, loads the
 * animation JSON from params, prepares its image assets and then configures and optionally starts
 * playback. applyParams picks the source: inline JSON, a path URL, or a djangoId with md5.
 * Download callbacks feed parseLottie, which stores the JSON in mParams and passes it to
 * prepareAssets. prepareAssets fetches each image asset, counting down mBitmapLatch once per
 * asset, and installs a delegate that serves the decoded bitmaps. setPlayerParams applies settings
 * on the main thread, and playback waits on the latch for up to ten seconds.
 */
package com.alipay.mobile.beehive.lottie.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.lottie.ImageAssetDelegate;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieImageAsset;
import com.alipay.mobile.beehive.lottie.TraceUtils;
import com.alipay.mobile.beehive.lottie.util.DownloadFileUtils;
import com.alipay.mobile.beehive.util.Logger;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player registers itself as one of its own animator listeners, using the callbacks for
 * logging and for flipping direction on repeat.
 */
public class LottiePlayer extends FrameLayout implements Animator.AnimatorListener {

    private static final String TAG = "LottiePlayer";

    protected LottieParams mParams;
    protected LottieAnimationView mLottieAnimationView;
    protected ImageView mPlaceholder;
    /**
     * Starts at count zero so that playing without image assets does not wait. prepareAssets
     * replaces it with a latch sized to the asset count.
     */
    protected CountDownLatch mBitmapLatch = new CountDownLatch(0);
    /**
     * Mirrors every listener added through addAnimatorListener, including this player, so that
     * destroy can detach them all from the view.
     */
    protected List<Animator.AnimatorListener> listeners = new ArrayList<>();

    /**
     * Set by detach from the view's animating state and read by attach to decide whether to reload
     * and resume.
     */
    protected boolean mIsPlaying = false;
    /**
     * Resume point for play(): pause and goToAndStop store it, and goToAndPlay resets it to 0
     * after seeking.
     */
    protected float mProgress = 0;

    public LottiePlayer(Context context) {
        super(context);
        mLottieAnimationView = new LottieAnimationView(context);
        mPlaceholder = new ImageView(context);
        addView(mLottieAnimationView);
        addView(mPlaceholder);
        // The placeholder stays hidden unless setPlaceHolder receives a non-empty URL or
        // downgradeToPlaceholder runs.
        mPlaceholder.setVisibility(View.GONE);
        addAnimatorListener(this);
        mLottieAnimationView.setImageAssetsFolder("");
    }

    /**
     * A null argument only logs and keeps the previous mParams. If path and djangoId are both
     * empty, mParams is replaced but nothing loads.
     */
    public void applyParams(LottieParams params) {
        if (params == null) {
            Logger.e(TAG, "applyParams: params is null.");
        } else {
            Logger.d(TAG, "applyParams -> " + params.toString());
            mParams = params;
            if (mParams.getLottieJson() != null) {
                prepareAssets(mParams.getLottieJson());
            } else {
                String path = mParams.getPath();
                if (TextUtils.isEmpty(path)) {
                    Logger.i(TAG, "applyParams: path is empty.");
                    String djangoId = mParams.getDjangoId();
                    if (TextUtils.isEmpty(djangoId)) {
                        Logger.e(TAG, "applyParams: djangoId is empty.");
                    } else {
                        parseLottieFromDjangoId(djangoId, mParams.getMd5());
                    }
                } else {
                    parseLottieFromUrl(path);
                }
            }
        }
    }

    public void play() {
        try {
            Logger.e(TAG, "start play.");
            // The timeout result is ignored, so playback starts even when some assets are missing;
            // the delegate draws those as blanks. Only an interruption switches to the
            // placeholder.
            mBitmapLatch.await(10, TimeUnit.SECONDS);
            goToAndPlay(mProgress);
        } catch (InterruptedException e) {
            e.printStackTrace();
            downgradeToPlaceholder();
        }
    }

    public void stop() {
        mLottieAnimationView.setProgress(0);
        mLottieAnimationView.cancelAnimation();
    }

    public void play(int startFrame, int endFrame) {
        mLottieAnimationView.playAnimation(startFrame, endFrame);
    }

    public void play(float startProgress, float endProgress) {
        // Each bound is clamped into [0, 1] on its own, so (-0.5, 1.2) becomes (0, 1).
        float p1 = Math.max(startProgress, 0.0f);
        startProgress = Math.min(p1, 1.0f);
        p1 = Math.max(endProgress, 0.0f);
        endProgress = Math.min(p1, 1.0f);
        mLottieAnimationView.playAnimation(startProgress, endProgress);
    }

    public void pause() {
        // Saves the current progress so that a later play() resumes from this point rather than
        // from 0.
        mProgress = mLottieAnimationView.getProgress();
        mLottieAnimationView.pauseAnimation();
    }

    public void goToAndPlay(float progress) {
        progress = Math.max(progress, 0.0f);
        progress = Math.min(progress, 1.0f);
        // The seek comes after playAnimation so the running animation is placed at the requested
        // point. mProgress is then cleared so the saved point is used only once.
        mLottieAnimationView.playAnimation();
        setProgress(progress);
        mProgress = 0;
    }

    public void goToAndStop(float progress) {
        progress = Math.max(progress, 0.0f);
        progress = Math.min(progress, 1.0f);
        // Cancels before seeking and stores the clamped value, so the next play() resumes from the
        // frame shown here.
        mLottieAnimationView.cancelAnimation();
        setProgress(progress);
        mProgress = progress;
    }

    public void setProgress(float progress) {
        float p = Math.max(progress, 0.0f);
        progress = Math.min(p, 1.0f);
        mLottieAnimationView.setProgress(progress);
    }

    /**
     * Requires mParams to be set. A negative count loops forever; any other value is an exact
     * repeat count. The value is written back to mParams, which setPlayerParams relies on.
     */
    public void setRepeatCount(int count) {
        mParams.setRepeatCount(count);
        if (count < 0) {
            mLottieAnimationView.loop(true);
        } else {
            mLottieAnimationView.loop(false);
            mLottieAnimationView.setRepeatCount(count);
        }
    }

    /**
     * The speed is written back to mParams because onAnimationRepeat reads it from there to
     * reverse direction.
     */
    public void setSpeed(float speed) {
        mParams.setSpeed(speed);
        mLottieAnimationView.setSpeed(speed);
    }

    public boolean isPlaying() {
        return mLottieAnimationView.isAnimating();
    }

    public void detach() {
        // Must be read before pause(), which stops the animation and would make isPlaying false.
        mIsPlaying = isPlaying();
        pause();
    }

    public void attach() {
        if (mIsPlaying) {
            // Runs the whole load path again from the stored params, then plays once the current
            // latch allows it, starting from the progress that pause saved.
            applyParams(mParams);
            playWhenAssetsReady();
        }
    }

    public LottieAnimationView getLottie() {
        return mLottieAnimationView;
    }

    public long getDuration() {
        return mLottieAnimationView.getDuration();
    }

    public float getProgress() {
        return mLottieAnimationView.getProgress();
    }

    /**
     * Cancels the animation and swaps visibility so only the placeholder shows. The placeholder
     * has no image if its download never succeeded.
     */
    public void downgradeToPlaceholder() {
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(View.GONE);
        mPlaceholder.setVisibility(View.VISIBLE);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
        // Registered in both places so that destroy can later remove it from the view.
        mLottieAnimationView.addAnimatorListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        listeners.remove(listener);
        mLottieAnimationView.removeAnimatorListener(listener);
    }

    public void destroy() {
        // Removing through the iterator lets the loop empty the list while walking it.
        Iterator<Animator.AnimatorListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Animator.AnimatorListener next = iterator.next();
            mLottieAnimationView.removeAnimatorListener(next);
            iterator.remove();
        }
        mLottieAnimationView.cancelAnimation();
        // Without params there are no assets to release. Bitmaps are recycled and data is cleared,
        // so the player cannot render these assets afterwards.
        if (mParams == null) {
            return;
        }
        for (Map.Entry<String, LottieParams.Asset> entry : mParams.getAssets().entrySet()) {
            LottieParams.Asset asset = entry.getValue();
            // 下载失败的资源以null存入
            if (asset == null) {
                continue;
            }
            Bitmap bitmap = asset.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            asset.data = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger.i(TAG, "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.i(TAG, "onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Logger.i(TAG, "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Logger.i(TAG, "onAnimationRepeat");
        if (mParams != null) {
            // With autoReverse set, every repeat negates the speed, and setSpeed writes it back into
            // mParams, so the direction alternates on each pass.
            if (mParams.isAutoReverse()) {
                setSpeed(-1 * mParams.getSpeed());
            }
        }
    }

    /**
     * Maps each asset id to a relative path made from the "u" directory and the "p" name, skipping
     * entries without "p". For example, u "/images" and p "img.png" give "images/img.png". A
     * JSONException ends the loop and returns the entries collected so far.
     */
    private HashMap<String, String> getAssetsFromJson(JSONObject lottieConfig) {
        HashMap<String, String> assets = new HashMap<>();
        try {
            JSONArray jsonArray = lottieConfig.getJSONArray("assets");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject asset = (JSONObject) jsonArray.get(i);
                if (asset.has("p")) {
                    String url = "";
                    if (asset.has("u")) {
                        url = (String) asset.opt("u");
                        // The leading slash is dropped so the path stays relative when it is
                        // appended to a base directory or assets path.
                        if (url.startsWith("/")) {
                            url = url.substring(1, url.length());
                        }
                        if (!url.endsWith("/")) {
                            url = url + "/";
                        }
                    }
                    assets.put((String) asset.opt("id"), url + asset.opt("p").toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return assets;
    }

    /**
     * Every branch shown counts down mBitmapLatch exactly once, on success or failure, so each
     * asset releases its share of the wait.
     */
    private void getBitmapsFromAssets(final String key, final String url) {
        if (url.contains(";base64,")) {
            // Takes everything after the eight-character ";base64," marker as the payload, so
            // "data:image/png;base64,XYZ" yields "XYZ".
            String base64Image = url.substring(url.indexOf(";base64,") + 8);
            Logger.d(TAG, "base64 -> " + base64Image);
            byte[] data = null;
            try {
                data = Base64.decode(base64Image, Base64.NO_WRAP);
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
            if (data == null || data.length == 0){
                Logger.e(TAG, "getBitmapsFromAssets: base64 decode failed.");
            }
            // The entry is stored even when data is null or empty, after the failure is logged.
            mParams.getAssets().put(key, new LottieParams.Asset(data));
            mBitmapLatch.countDown();
        } else {
            TraceUtils.trace("preDownloadUrl", url, key);
            String urlString = url;
            // Files from the unzipped directory are used only when no assets path is set and a
            // lottie file exists. Any relative path that resolves outside that directory is stored
            // as null and skips the download.
            if (TextUtils.isEmpty(mParams.getAssetsPath()) && mParams.getLottieFile() != null) {
                File baseDir = mParams.getLottieFile();
                if (!isInsideDir(baseDir, new File(baseDir, urlString))) {
                    Logger.e(TAG, "getBitmapsFromAssets: asset path outside lottie dir -> " + url);
                    mParams.getAssets().put(key, null);
                    mBitmapLatch.countDown();
                    return;
                }
                urlString = "file:" + mParams.getLottieFile().getAbsolutePath() + File.separator + urlString;
            } else {
                // The assets path is prefixed as it is, with no separator added, so it has to end
                // with one itself.
                urlString = mParams.getAssetsPath() + urlString;
            }
            Logger.d(TAG, "url -> " + urlString);

            LottieHelper.getResourceWithUrl(urlString, new DownloadFileUtils.WrapResponseListener() {
                @Override
                public void onError(String error) {
                    TraceUtils.trace("downloadUrlFailed", url, key);
                    Logger.e(TAG, "getBitmapsFromAssets -> " + error);
                    mParams.getAssets().put(key, null);
                    mBitmapLatch.countDown();
                }

                @Override
                public void onSuccess(InputStream is) {
                    TraceUtils.trace("downloadUrlSuccess", url, key);
                    mParams.getAssets().put(key, new LottieParams.Asset(is));
                    mBitmapLatch.countDown();
                }
            });
        }
    }

    /**
     * Canonical paths resolve ".." segments before the comparison. The separator suffix keeps
     * "/a/bc" from counting as inside "/a/b". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The placeholder is shown at once and hidden by an update listener on the first animation
     * frame. The listener stays registered and runs on every frame.
     */
    private void setPlaceHolder(final String placeholder) {
        if (TextUtils.isEmpty(placeholder)) {
            Logger.i(TAG, "setPlaceHolder: url is empty.");
        } else {
            mPlaceholder.setVisibility(View.VISIBLE);
            mLottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPlaceholder.setVisibility(View.GONE);
                }
            });

            LottieHelper.getResourceWithUrl(placeholder, new DownloadFileUtils.WrapResponseListener() {
                @Override
                public void onError(String error) {
                    Logger.e(TAG, "setPlaceHolder -> " + error);
                }

                @Override
                public void onSuccess(InputStream is) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap == null) {
                        Logger.e(TAG, "setPlaceHolder -> onGetResponse: decode bitmap failed.");
                    } else {
                        mPlaceholder.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Serves bitmaps by asset id from mParams. A missing, null or undecoded entry gets a 1x1
     * ALPHA_8 bitmap, so rendering continues without that image.
     */
    private ImageAssetDelegate mImageAssetDelegate = new ImageAssetDelegate() {

        @Override
        public final Bitmap fetchBitmap(final LottieImageAsset asset) {
            final String id = asset.getId();
            LottieParams.Asset assetData = mParams.getAssets().get(id);
            Bitmap bitmap;
            if (assetData != null && assetData.getBitmap() != null) {
                TraceUtils.trace("loadImageSuccess", id);
                Logger.e(TAG, "fetchBitmap success");
                bitmap = assetData.getBitmap();
            } else {
                Logger.e(TAG, "fetchBitmap failed");
                TraceUtils.trace("loadImageFailed", id);
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }
            return bitmap;
        }
    };

    @SneakyThrows
    private void parseLottie(InputStream lottieStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = lottieStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        String lottieString = new String(out.toByteArray());
        mParams.setLottieJson(new JSONObject(lottieString));
        prepareAssets(mParams.getLottieJson());
    }

    private void parseLottieFromDjangoId(final String djangoId, final String md5) {
        LottieHelper.getResourceFromDjangoId(djangoId, md5, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onError(String error) {
                Logger.e(TAG, "parseLottieFromDjangoId -> " + error);
            }

            @Override
            public void onSuccess(InputStream is) {
                // Points mParams at the unzipped directory for this djangoId so that relative
                // asset paths resolve against it in getBitmapsFromAssets.
                mParams.setLottieFile(DownloadFileUtils.getLottieUnzipDir(djangoId));
                parseLottie(is);
            }
        });
    }

    private void parseLottieFromUrl(String url) {
        LottieHelper.getResourceWithUrl(url, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onError(String error) {
                Logger.e(TAG, "parseLottieFromUrl -> " + error);
            }

            @Override
            public void onSuccess(InputStream is) {
                parseLottie(is);
            }
        });
    }

    private void prepareAssets(JSONObject lottieJson) {
        if (lottieJson.has("assets")) {
            HashMap<String, String> assets = getAssetsFromJson(lottieJson);
            if (assets.isEmpty()) {
                setPlayerParams();
            } else {
                // The new latch is installed before any fetch starts, so callbacks that complete
                // at once still count down this latch and not the old one.
                mBitmapLatch = new CountDownLatch(assets.size());
                Iterator<Map.Entry<String, String>> iterator = assets.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String url = entry.getValue();
                    Logger.d(TAG, "lottie asset -> " + key + ": " + url);
                    getBitmapsFromAssets(key, url);
                }
                mLottieAnimationView.setImageAssetDelegate(mImageAssetDelegate);//图片异步加载，播放前通过latch等待
                // Runs immediately without waiting for the assets; only the playback start waits
                // on the latch.
                setPlayerParams();
            }
        } else {
            setPlayerParams();
        }
    }

    private void setPlayerParams() {
        // 此处可能并不在主线程，涉及到对view的操作，要post到主线程
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                setSpeed(mParams.getSpeed());
                // With autoReverse, the count becomes twice the original plus one on the view, so
                // 2 gives 5, while mParams goes back to 2. A count of -1 gives -1*2+1 = -1 and
                // keeps looping.
                setRepeatCount(mParams.getRepeatCount());
                if (mParams.isAutoReverse()) {
                    int repeatCount = mParams.getRepeatCount();
                    setRepeatCount(repeatCount * 2 + 1);
                    mParams.setRepeatCount(repeatCount);
                }
                setPlaceHolder(mParams.getPlaceholder());
                mLottieAnimationView.setAnimation(mParams.getLottieJson());
                if (mParams.isOptimize()) {
                    LottieHelper.setLottieRepeatCount(mLottieAnimationView);
                }
                if (mParams.isAutoPlay()) {
                    // Runs after setAnimation so the composition is loaded before playback starts.
                    playWhenAssetsReady();
                }
            }
        });
    }

    private void playWhenAssetsReady() {
        // Captures the current latch, so if prepareAssets later installs a new one, this wait is
        // unaffected. A zero count plays at once on the calling thread.
        final CountDownLatch latch = mBitmapLatch;
        if (latch.getCount() == 0) {
            play();
            return;
        }
        // The wait runs on a separate thread so the caller, here the main thread, is not blocked.
        // The result is then posted back, and only an interruption leads to the placeholder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean interrupted = false;
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
                final boolean downgrade = interrupted;
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (downgrade) {
                            downgradeToPlaceholder();
                        } else {
                            goToAndPlay(mProgress);
                        }
                    }
                });
            }
        }).start();
    }
}
