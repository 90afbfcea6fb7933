/*
 * Shows one page of face stickers in a RecyclerView and turns each one into a playing animation in
 * the background. startAnimationTasks cancels every not-yet-started task in the shared taskMap,
 * then submits a FrameMakeTask or AnimMakeTask per item, keyed by page and position. Their
 * callbacks count down one CountDownLatch shared by the batch and post to the main-thread handler.
 * The posted runnables call notifyItemChanged with a payload, and the payload bind either starts
 * the AnimationDrawable directly or falls back to a full bind. The listener hears once per batch
 * when every item is done, and full binds show animations only while containerVisible is true.
 */
package com.alipay.android.phone.emotionmaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.util.AnimMakeTask;
import com.alipay.android.phone.emotionmaker.util.FrameMakeTask;
import com.alipay.android.phone.emotionmaker.util.RunStatusTask;
import com.alipay.android.phone.emotionmaker.util.StickerManager;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

public class EmotionStickerListAdapter extends RecyclerView.Adapter {

    /**
     * Public and static so the callback classes log under the same tag.
     */
    public static String LOG_TAG = "EmotionSticker";
    /**
     * Bound to the main looper, so runnables posted by the task callbacks touch views on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    public List<EmotionStickerListItem> items = new ArrayList();
    /**
     * Weak references to every holder this adapter created; cleared entries are pruned in
     * onCreateViewHolder.
     */
    public LinkedList<WeakReference<StickerHolder>> holders = new LinkedList<WeakReference<StickerHolder>>();
    /**
     * Read by full binds to decide between starting and stopping animations; changed through
     * setContainerVisible.
     */
    public boolean containerVisible = false;
    /**
     * Width and height passed to every thumbnail load.
     */
    private int imageSize = 320;
    public int page = 0;
    public String croppedFacePath;
    public String faceId;
    private Context context;
    /**
     * Package-private so the done runnables can reach it; it may be null, and every caller checks.
     */
    StickerChangedListener listener;

    private MultimediaImageService imageService;
    private ThreadPoolExecutor executor;
    /**
     * Maps "page index" keys to the last task submitted for that slot; for example, page 2, item 5
     * is "2 5". Weak values let finished tasks be collected.
     */
    private Map<String, WeakReference<RunStatusTask>> taskMap;
    /**
     * Decoded once, from croppedFacePath, when the first frame task is needed, then reused by
     * every later frame task of this adapter.
     */
    private Bitmap faceBitmap;

    public interface StickerChangedListener {
        public void onStickerChanged();
    }

    public static final class StickerHolder extends RecyclerView.ViewHolder {
        final EmotionStickerListAdapter adapter;
        public APImageView gifView;
        APProgressBar progressBar;
        APImageView thumbnail;

        public StickerHolder(EmotionStickerListAdapter emotionStickerListAdapter, View view) {
            super(view);
            adapter = emotionStickerListAdapter;
            progressBar = (APProgressBar) view.findViewById(R.id.emotion_maker_progress);
            thumbnail = (APImageView) view.findViewById(R.id.emotion_maker_thumbnail);
            gifView = (APImageView) view.findViewById(R.id.emotion_maker_gifview);
        }
    }

    public EmotionStickerListAdapter(Context context,
                                     StickerChangedListener listener, int page,
                                     ThreadPoolExecutor executor,
                                     Map<String, WeakReference<RunStatusTask>> taskMap) {
        this.context = context;
        this.listener = listener;
        this.executor = executor;
        this.taskMap = taskMap;
        this.page = page;
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
    }


    /**
     * Swaps the thumbnail and progress bar for the animation view and starts playback; like any
     * view change, it must run on the main thread.
     */
    private static void showAnimation(AnimationDrawable animation,
                                      StickerHolder stickerHolder) {
        stickerHolder.gifView.setBackgroundDrawable(animation);
        stickerHolder.thumbnail.setVisibility(View.GONE);
        stickerHolder.progressBar.setVisibility(View.GONE);
        stickerHolder.gifView.setVisibility(View.VISIBLE);
        animation.start();
    }

    /**
     * 结果图动画合并
     */
    public final void startAnimationTasks() {
        // Returns before touching taskMap or the executor, so an empty page cancels nothing and
        // never notifies the listener.
        if (items == null || items.size() == 0) {
            return;
        }
        LogCatLog.d(LOG_TAG, "Page" + page + " start animation tasks");
        CountDownLatch countDownLatch;
        // Cancels only tasks that have not started; running ones finish, and the per-item check
        // below avoids submitting them again.
        if (this.taskMap != null) {
            for (Map.Entry<String, WeakReference<RunStatusTask>> entry : this.taskMap.entrySet()) {
                if (entry != null) {
                    WeakReference<RunStatusTask> runStatusTaskReference = entry.getValue();
                    if (runStatusTaskReference != null) {
                        RunStatusTask statusTask = runStatusTaskReference.get();
                        if (statusTask != null && !statusTask.isStarted()) {
                            LogCatLog.d(LOG_TAG, "Page" + page + ", Cancel task: " + statusTask);
                            statusTask.cancel(true);
                        }
                    }
                }
            }
        }
        if (this.executor != null) {
            // purge removes cancelled Future tasks from the executor's queue so they do not wait
            // for a thread.
            this.executor.purge();
        }
        // One count per item. Null items, already animated items and items whose task is still
        // running count down at once. The others count down from their task callback, and whoever
        // finds the count at zero notifies the listener.
        countDownLatch = new CountDownLatch(items.size());

        for (int ii = 0; ii < items.size(); ++ii) {
            EmotionStickerListItem stickerModel = items.get(ii);
            if (stickerModel == null) {
                countDownLatch.countDown();
                continue;
            }

            LogCatLog.d(LOG_TAG, "Page" + page + ", start animation: " + ii + ", " + stickerModel.stickerId + ",  status=" + stickerModel.frameIndex);
            // Matches the key written on submission; for example, page 0, item 3 reads "0 3".
            WeakReference<RunStatusTask> slotReference = this.taskMap != null ? this.taskMap.get(page + " " + ii) : null;
            RunStatusTask slotTask = slotReference != null ? slotReference.get() : null;
            // frameIndex 1 and 3 are the values set just before a frame or animation task is
            // submitted, so a started task in that state still owns this slot. Its callback counts
            // down the latch it was built with, not this one.
            if (slotTask != null && slotTask.isStarted()
                    && (stickerModel.frameIndex == 1 || stickerModel.frameIndex == 3)) {
                // The task for this slot is still running, so it is not submitted again.
                countDownLatch.countDown();
                continue;
            }
            // Below 2, frames are not rendered yet; the frame task's callback also builds the
            // animation, so one task covers both steps.
            if (stickerModel.frameIndex < 2) {
                if (faceBitmap == null) {
                    // decodeFile returns null if the file cannot be decoded, and that null is
                    // passed to the task as is.
                    faceBitmap = BitmapFactory.decodeFile(croppedFacePath);
                }
                // Set before submission so a later call sees the slot as in progress.
                stickerModel.frameIndex = 1;
                File stickerDir = new File(StickerManager.getStickerDir(stickerModel, faceId));
                // Created ahead of the frame task; full binds later load 0.png from this
                // directory. mkdirs also creates missing parents.
                if (!stickerDir.exists()) {
                    stickerDir.mkdirs();
                }
                final FrameMakeTask frameMakeTask = new FrameMakeTask(faceId, faceBitmap, stickerModel, new FrameMakeCallback(this, countDownLatch, ii));

                if (this.taskMap != null) {
                    // Replaces any earlier task for this slot, so a later call can check whether
                    // this one has started.
                    this.taskMap.put(page + " " + ii, new WeakReference<RunStatusTask>(frameMakeTask));
                }
                if (this.executor != null) {
                    this.executor.execute(frameMakeTask);
                } else {
                    // Without an executor, tasks go to the shared BackgroundExecutor, which the
                    // purge above does not reach.
                    BackgroundExecutor.execute(frameMakeTask);
                }

            } else if (stickerModel.animation == null) {
                // frameIndex is 2 or more here but no drawable exists yet, so only the animation
                // is built; 3 marks it as in progress.
                stickerModel.frameIndex = 3;
                final AnimMakeTask animMakeTask = new AnimMakeTask(faceId, stickerModel, new AnimMakeCallback(this, countDownLatch, ii));
                if (this.taskMap != null) {
                    this.taskMap.put(page + " " + ii, new WeakReference<RunStatusTask>(animMakeTask));
                }
                if (this.executor != null) {
                    this.executor.execute(animMakeTask);
                } else {
                    BackgroundExecutor.execute(animMakeTask);
                }
            } else {
                // The animation is already built. The item itself is the payload, which is not an
                // AnimationDrawable, so the payload bind falls through to a full bind; with
                // containerVisible true and frameIndex 4, that starts the animation.
                notifyItemChanged(ii, stickerModel);
                countDownLatch.countDown();
            }
        }

        // Covers the case where every item was null, already animated or still running, so no
        // callback will arrive.
        if (countDownLatch.getCount() == 0 && AnimDoneRunnable.NOTIFIED_LATCHES.add(countDownLatch)
                && this.listener != null) {
            this.listener.onStickerChanged();
        }
    }

    /**
     * Only showing starts work; hiding just clears the flag, and later full binds stop the
     * animations.
     */
    public final void setContainerVisible(boolean visible) {
        containerVisible = visible;
        if (containerVisible) {
            startAnimationTasks();
        }
    }

    @Override
    public int getItemCount() {
        // Null entries count as positions; binding one leaves its holder unchanged.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StickerHolder holder = (StickerHolder) viewHolder;
        EmotionStickerListItem data = items.get(i);
        if (data != null) {
            LogCatLog.d(LOG_TAG, "Page" + page + " onBindViewHolder " + data.stickerId
                    + " faceId=" + faceId + "  status=" + data.frameIndex + " containerVisiable=" + containerVisible);
            // From 2 up, the composed first frame 0.png is loaded from the sticker directory;
            // below 2, the sticker's own image is shown under a progress bar.
            if (data.frameIndex >= 2) {
                holder.progressBar.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.gifView.setVisibility(View.GONE);
                if (imageService != null) {
                    imageService.loadImage(StickerManager.getStickerDir(data, faceId) + File.separator + "0.png",
                            holder.thumbnail, null, imageSize, imageSize, "GIF_MAKER");
                }

            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.gifView.setVisibility(View.GONE);
                if (imageService != null) {
                    imageService.loadImage(data.stickerName,
                            holder.thumbnail, null, imageSize, imageSize, "GIF_MAKER");
                }

            }
            // A full bind starts a ready animation only while visible and stops a playing one
            // otherwise, so hidden pages do not keep animating.
            if (containerVisible) {
                if (data.frameIndex == 4 && data.animation != null) {
                    EmotionStickerListAdapter.showAnimation(data.animation, holder);
                }
            } else {
                Drawable drawable = holder.gifView.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                holder.gifView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list asks for a full bind, as after notifyItemChanged with no payload.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Only the first payload is read; others merged into the same change are ignored.
        Object payload = payloads.get(0);
        // An AnimationDrawable comes from the done runnables and starts at once, skipping the
        // thumbnail reload and the containerVisible check; any other payload, such as an item,
        // gets a full bind.
        if (payload instanceof AnimationDrawable && holder instanceof StickerHolder) {
            EmotionStickerListAdapter.showAnimation((AnimationDrawable) payload, (StickerHolder) holder);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.emotion_maker_grid_item, null);
        StickerHolder holder = new StickerHolder(this, view);
        // The list grows by one per created holder; the loop then drops entries whose holder has
        // been collected.
        holders.add(new WeakReference<StickerHolder>(holder));
        Iterator<WeakReference<StickerHolder>> iterator = holders.iterator();
        while (iterator.hasNext()) {
            WeakReference<StickerHolder> next = iterator.next();
            if (next.get() == null)
                iterator.remove();
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof StickerHolder) {
            StickerHolder stickerHolder = (StickerHolder) holder;
            // Clearing the thumbnail and stopping and detaching the animation keep a reused holder
            // from playing or showing the previous item.
            stickerHolder.thumbnail.setImageDrawable(null);
            Drawable drawable = stickerHolder.gifView.getBackground();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            stickerHolder.gifView.setBackgroundDrawable(null);
        }
    }
}
