/*
 * Shows a frame-by-frame animation in an O2OFrameView, built from local image resources, remote
 * image URLs, or both. handleStyle fills the frame lists, the per-frame times and the one-shot
 * flag, so it must run before applyAttribute reads them. applyAttribute loads every local frame at
 * once and plays them, then requests each URL through the configured resource provider. Each
 * remote result, or the local frame at the same position when a request fails, lands in
 * loadedFrames by position. playFrames builds and starts the animation only when every position
 * has a drawable, and reports start, repeat and end as node events.
 */
package com.alipay.android.phone.o2o.common.mistaddon.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alipay.android.phone.o2o.common.view.O2OAnimationDrawable;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.node.image.LocalImageInfo;
import com.lorrezo.android.mist.util.ImageLoader;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimationImpl extends AbsAddonStub {

    /**
     * Local frame descriptions parsed from the "frames" style, one per position; stays null until
     * that style arrives with a non-empty list.
     */
    private LocalImageInfo[] frames;
    /**
     * Remote frame URLs from the "frames-url" style, in play order; the same URL may appear more
     * than once.
     */
    ArrayList<String> framesUrl;

    /**
     * Frame time used for any position that has no entry in durations.
     */
    private int duration = 200;
    /**
     * Per-position frame times; position i uses durations[i] only when the array is long enough,
     * so with durations {100, 300} and four frames the times are 100, 300, 200, 200.
     */
    private int[] durations;
    private boolean oneShot = false;

    /**
     * Remote results keyed by frame position, filled by the load callbacks and compared against
     * framesUrl.size() before playing.
     */
    SparseArray<Drawable> loadedFrames = new SparseArray<>();
    /**
     * Local drawables keyed by frame position; they also stand in for a remote frame whose request
     * failed.
     */
    SparseArray<Drawable> localFrames = new SparseArray<>();

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        return O2OFrameView.class;
    }

    /**
     * The bundle name is copied only when the frame names a non-empty bundle that differs from the
     * parent's, so frames from the parent's own bundle leave it unset. The package name comes from
     * the frame, else the parent env, else the given package name. With null info, as for remote
     * loads, only the two package fallbacks apply.
     */
    private static Env createEnv(LocalImageInfo localImageInfo,
                                 Env parentEnv, String packageName) {
        Env env = new Env();
        if (localImageInfo != null) {
            if (!TextUtils.isEmpty(localImageInfo.bundleName) && !TextUtils.equals(parentEnv.bundleName, localImageInfo.bundleName)) {
                env.bundleName = localImageInfo.bundleName;
            }
            env.packageName = localImageInfo.packageName;
        }
        if (TextUtils.isEmpty(env.packageName)) {
            env.packageName = parentEnv.packageName;
        }
        if (TextUtils.isEmpty(env.packageName)) {
            env.packageName = packageName;
        }
        return env;
    }

    // First position holding url that has no result yet, so repeated URLs fill one slot each.
    private int nextUnloadedIndex(String url) {
        // For URLs [a, b, a], the first result for a takes position 0 and the second takes
        // position 2, because loadedFrames already holds key 0.
        for (int i = 0; i < framesUrl.size(); i++) {
            if (TextUtils.equals(framesUrl.get(i), url) && loadedFrames.indexOfKey(i) < 0) {
                return i;
            }
        }
        // Reached when every position of url already has a result; it reuses the url's first
        // position, or -1 when url is not in the list.
        return framesUrl.indexOf(url);
    }

    // Starts the animation only once every frame up to length is available.
    private void playFrames(View view, SparseArray<Drawable> drawables, int length) {
        // The size check only counts keys, so the loop below still checks that each position
        // 0..length-1 really holds a drawable.
        if(drawables.size() == length) {
            final O2OAnimationDrawable animationDrawable = new O2OAnimationDrawable();
            for (int i = 0; i < length; i++) {
                Drawable drawable = drawables.get(i);
                // A missing drawable at any position aborts without touching the view. This
                // happens when a local image did not load, or when a failed URL had no local frame
                // at its position.
                if (drawable == null) {
                    return;
                }
                animationDrawable.addFrame(drawable, durations != null && durations.length > i ? durations[i] : duration);
            }
            animationDrawable.setOneShot(oneShot);
            final O2OFrameView imageview = (O2OFrameView) view;
            // Replaces whatever the view showed, so a finished remote set takes over from a local
            // animation started earlier in the same apply.
            imageview.setImageDrawable(animationDrawable);
            // Each callback fires the plain event and its "-once" counterpart, the names declared
            // in eventNames.
            animationDrawable.setAnimationListener(new O2OAnimationDrawable.AnimationListener() {
                @Override
                public void onAnimationEnd() {
                    FrameAnimationImpl.this.getDisplayNode().triggerEvent(imageview, "on-end", null);
                    FrameAnimationImpl.this.getDisplayNode().triggerEvent(imageview, "on-end-once", null);
                }
                @Override
                public void onAnimationRepeat() {
                    FrameAnimationImpl.this.getDisplayNode().triggerEvent(imageview, "on-repeat", null);
                    FrameAnimationImpl.this.getDisplayNode().triggerEvent(imageview, "on-repeat-once", null);
                }

                @Override
                public void onAnimationStart() {
                    FrameAnimationImpl.this.getDisplayNode().triggerEvent(imageview, "on-start", null);
                    FrameAnimationImpl.this.getDisplayNode().triggerEvent(imageview, "on-start-once", null);
                }
            });
            // O2OFrameView also restarts this drawable on attach and when it becomes visible, so
            // starting here covers a view that is already on screen.
            animationDrawable.start();
        }
    }

    @Override
    public void applyAttribute(final View view, DisplayAddonNode node) {
        // Local frames load first, so localFrames is complete before any remote request is sent
        // and can serve as the fallback in onFailure.
        if (frames != null) {
            if (frames != null) {
                localFrames.clear();
                for (int i = 0; i < frames.length; i++) {
                    LocalImageInfo localImageInfo = frames[i];
                    // Synchronous load of one local resource, with the env resolved per frame so
                    // each frame can name its own bundle or package.
                    Drawable drawable = ImageLoader.getInstance().loadLocalImageInternal(
                            createEnv(localImageInfo, getDisplayNode().getMistContext().env,
                                    view.getContext().getPackageName()), null,
                            view.getResources(),
                            localImageInfo.resName, false, false);
                    localFrames.put(i, drawable);
                }
            }
            // Plays only if every local load returned a drawable.
            playFrames(view, localFrames, frames.length);
        }
        if (framesUrl != null) {
            if (framesUrl != null) {
                // Cleared so that results from an earlier apply do not count toward the size check
                // in playFrames.
                loadedFrames.clear();
                final OnRemoteImgLoadCallback callback = new OnRemoteImgLoadCallback() {
                    @Override
                    public void onFailure(String url, Throwable e) {
                        // Fall back to the local frame at the same position.
                        int index = nextUnloadedIndex(url);
                        Drawable drawable = localFrames.get(index);
                        loadedFrames.put(index, drawable);
                        playFrames(view, loadedFrames, framesUrl.size());
                    }

                    @Override
                    public void onSuccess(String url, Drawable drawable) {
                        // Each result fills the first still-empty position of the URL, so repeated
                        // URLs get one key each.
                        int index = nextUnloadedIndex(url);
                        loadedFrames.put(index, drawable);
                        playFrames(view, loadedFrames, framesUrl.size());
                    }
                };
                // One env serves every URL; with no frame info it carries only the inherited
                // package name.
                final Env env = createEnv(null, getDisplayNode().getMistContext().env,
                        view.getContext().getPackageName());
                Config.ResProvider resProvider = MistCore.getInstance().getConfig().getResProvider();
                for (int i = 0; i < framesUrl.size(); i++) {
                    final String imageUrl = framesUrl.get(i);
                    Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
                    resParam.value = imageUrl;
                    resParam.put("env", env);
                    // Taken per request so the error log can report how long that request took;
                    // dividing the nanosecond difference by 1000000 gives milliseconds.
                    final long start = System.nanoTime();
                    resProvider.obtainRemote("image", resParam, new Config.ResProvider.DataCallback<Drawable>() {
                        @Override
                        public void onResult(String type, Drawable bitmapDrawable, Throwable e) {
                            if (e == null) {
                                callback.onSuccess(imageUrl, bitmapDrawable);
                            } else {
                                KbdLog.e("FrameAnimation url " + imageUrl + " error:" + e.getMessage()
                                        + " cost " + (System.nanoTime() - start) / 1000000);
                                callback.onFailure(imageUrl, e);
                            }
                        }
                    }, true);
                }
            }
        }
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        // Each recognised key replaces the matching field; unknown keys are ignored.
        if ("frames".equals(key)) {
            List list = (List) value;
            // A null or empty list leaves any earlier frames in place.
            if (list != null && list.size() > 0) {
                int count = list.size();
                frames = new LocalImageInfo[count];
                for (int i = 0; i < count; i++) {
                    // String.valueOf turns non-string entries into their text before
                    // LocalImageInfo.parser reads them.
                    String url = String.valueOf(list.get(i));
                    frames[i] = LocalImageInfo.parser(url);
                }
            }
        } else if ("oneshot".equals(key)) {
            // Accepts a Boolean, or any value whose text is "true" in any letter case; every other
            // value gives false.
            this.oneShot = value instanceof Boolean ? (Boolean)value : Boolean.parseBoolean(String.valueOf(value));
        } else if ("duration".equals(key)) {
            // The value must be a Number; its fractional part is dropped.
            this.duration = ((Number)value).intValue();
        } else if ("durations".equals(key)) {
            List list = (List) value;
            if (list != null && list.size() > 0) {
                int count = list.size();
                durations = new int[count];
                for (int i = 0; i < count; i++) {
                    // Each entry must be a Number.
                    Number duration = (Number)list.get(i);
                    durations[i] = duration.intValue();
                }
            }
        } else if ("frames-url".equals(key)) {
            List list = (List) value;
            if (list != null && list.size() > 0) {
                int count = list.size();
                // A new list each time, so a later "frames-url" style replaces the earlier URLs
                // instead of adding to them.
                framesUrl = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String url = String.valueOf(list.get(i));
                    framesUrl.add(i, url);
                }
            }
        }
        return false;
    }

    @Override
    public String[] eventNames() {
        // These are the names fired by the animation listener built in playFrames.
        return new String[]{
                "on-start", "on-start-once",
                "on-repeat", "on-repeat-once",
                "on-end", "on-end-once"};
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        return new O2OFrameView(context);
    }

    /**
     * Connects the resource provider's single result callback to the position bookkeeping in
     * applyAttribute.
     */
    interface OnRemoteImgLoadCallback {
        void onSuccess(String url, Drawable drawable);
        void onFailure(String url, Throwable e);
    }
}
