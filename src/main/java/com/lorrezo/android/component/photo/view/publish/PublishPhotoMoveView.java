/*
 * Shows a horizontal strip of picked photos or one video, with an add button at the end, and
 * uploads each item as soon as it is added. Three lists stay index-aligned: imagePath, mTaskList
 * and the adapter's photos. Every add, drag-reorder and delete updates all three. Upload callbacks
 * write a state into each Photo's extraInfo map, and onBindViewHolder reads it to draw a progress
 * or error overlay. Dragging an item down past a caller-supplied delete view removes it through
 * adjustImage and removePhoto. Callers then read cloud ids, count tasks not in state 1, retry
 * tasks in state 2, or call destroy to cancel every task.
 */
package com.lorrezo.android.component.photo.view.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.video.CompressLevel;
import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.service.KbPhotoService;
import com.lorrezo.android.component.photo.service.PhotoListener;
import com.lorrezo.android.component.photo.service.Utils;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.component.photo.utils.PathUtils;
import com.lorrezo.android.component.photo.utils.VideoHelper;
import com.lorrezo.android.component.uploader.IUploaderListener;
import com.lorrezo.android.component.uploader.IUploaderResult;
import com.lorrezo.android.component.uploader.IUploaderTask;
import com.lorrezo.android.component.uploader.KbUploader;
import com.lorrezo.android.component.uploader.UploaderError;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishPhotoMoveView extends LinearLayout {
    /**
     * Thumbnail edge in pixels, converted from 100dp, used for both width and height of every
     * bound item.
     */
    private static final int thumbSize = CommonUtils.dp2Px(100);
    /**
     * These four codes are bit flags, so checkIfVideoValid can OR them: OUT_OF_SIZE (1) |
     * OUT_OF_DURATION (2) gives 3, which equals OUT_OF_BOTH.
     */
    public final static int OK = 0;
    public final static int OUT_OF_SIZE = 1;
    public final static int OUT_OF_DURATION = 2;
    public final static int OUT_OF_BOTH = 3;
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String CONTENT_TYPE_IMAGE = "image";

    private RecyclerView recyclerView;
    RecycleViewAdapter adapter;
    private View deleteView;
    private DragListener dragListener;
    private boolean dragging;
    /**
     * Default duration limit of 15000, in the same units that Photo.getVideoDuration returns. It
     * is compared in checkIfVideoValid and again before starting a video upload.
     */
    private long maxVideoDuration = 15 * 1000;
    /**
     * 180 * 1024 * 1024 = 188743680 bytes. This still fits in an int before widening to long, and
     * setMaxVideoSize never raises the limit above it.
     */
    private long maxVideoSize = 180 * 1024 * 1024;
    boolean isUploadResPublic = false;
    private boolean canRepeatSelectedPhoto = true;
    /**
     * Paths in display order. Index i here, index i in mTaskList and index i in adapter.photos
     * describe the same item.
     */
    final List<String> imagePath = new ArrayList<>();
    /**
     * One entry per item, parallel to imagePath. An entry is null when a video was over a limit
     * and no upload was started.
     */
    final ArrayList<IUploaderTask> mTaskList = new ArrayList<>();
    private String contentType = CONTENT_TYPE_IMAGE;
    private boolean needEditAfterTakePhoto = false;

    OnPhotoChangedListener onPhotoChangedListener;
    OnPhotoUploadSuccessListener onPhotoUploadSuccessListener;

    public PublishPhotoMoveView(Context context) {
        super(context, null);
        initView(context);
    }

    public PublishPhotoMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Turns a picked path into something the uploader can read. If PathUtils.extractFile yields no
     * file, the string is passed to VideoHelper.getVideoPathById; otherwise the path is used
     * unchanged.
     */
    private static String resolveUploadPath(String path) {
        java.io.File file = PathUtils.extractFile(path);
        if (file == null) {
            return VideoHelper.getVideoPathById(path);
        } else {
            return path;
        }
    }

    public void setMaxVideoDuration(long maxDuration) {
        this.maxVideoDuration = maxDuration;
    }

    public void setMaxVideoSize(long maxSize) {
        // The cap means a caller can only tighten the size limit. For example, passing 500 MB
        // still leaves 188743680 bytes.
        this.maxVideoSize = Math.min(maxSize, 180 * 1024 * 1024);
    }

    /**
     * Checks videos in display order and returns the flags of the first one that breaks a limit.
     * Later videos are not examined. With no videos, or all within limits, it returns OK. Limits
     * are exceeded only when strictly greater than the maximum.
     */
    public int checkIfVideoValid() {
        int result = OK;
        for (Photo photo : adapter.photos) {
            if (photo.isVideo()) {
                if (photo.getPhotoSize() > maxVideoSize) {
                    result |= OUT_OF_SIZE;
                }
                if (photo.getVideoDuration() > maxVideoDuration) {
                    result |= OUT_OF_DURATION;
                }
                // result starts at OK for each call and is only ORed within one video, so a
                // non-zero value here always belongs to the current photo.
                if (result != OK) {
                    return result;
                }
            }
        }
        return OK;
    }

    /**
     * Builds the list, shows the add footer from the start, and attaches an ItemTouchHelper. That
     * helper reorders items by long-press drag and deletes an item dragged far enough down toward
     * deleteView.
     */
    private void initView(final Context context) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.public_photo_move, this, true);
        recyclerView = inflate.findViewById(R.id.public_photo_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecycleViewAdapter();
        recyclerView.setAdapter(adapter);
        // The footer is added only after setAdapter, so the insert notification reaches an
        // attached adapter; with no photos the footer is the only item.
        adapter.setFooterView();
        // 拖动item、拖入删除区域删除
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Undoes the 1.16 scale applied in onSelectedChanged and resets both listener
                // states. It also clears dragging, so a finished gesture cannot trigger a delete.
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setScaleX(1f);
                viewHolder.itemView.setScaleY(1f);
                if (dragListener != null) {
                    dragListener.deleteState(false);
                    dragListener.dragState(false);
                }
                dragging = false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only photo items may be dragged, in any direction. The footer returns no flags,
                // so it stays last. Swiping is turned off.
                final boolean isNormal = viewHolder.getItemViewType() == RecycleViewAdapter.TYPE_NORMAL;
                // 是normal，可以长按拖拽
                // 不支持侧滑
                final int dragFlag = isNormal ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
                final int swipeFlag = 0;
                return makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // dragging is set true whenever ItemTouchHelper asks for an animation duration.
                // onChildDraw deletes an item only while this flag is true.
                dragging = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // 不同类别的ViewHolder不能交换
                final boolean isSame = viewHolder.getItemViewType() == target.getItemViewType();
                if (isSame) {
                    if (viewHolder.getItemViewType() == RecycleViewAdapter.TYPE_NORMAL && target.getItemViewType() == RecycleViewAdapter.TYPE_NORMAL) {
                        // Both positions are read before notifyItemMoved, so the swap and the
                        // notification use the same pre-move indices. imagePath, adapter.photos and
                        // mTaskList are reordered together.
                        Collections.swap(imagePath, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        Collections.swap(adapter.photos, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        Collections.swap(mTaskList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        // Because false is returned, ItemTouchHelper does not treat this as a
                        // completed move; the data swap and notifyItemMoved above are what reorder
                        // the list.
                        adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    }
                }
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Reacts only when a drag or swipe starts. The idle callback on release is left to
                // clearView, which restores the scale.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setScaleX(1.16f);
                    viewHolder.itemView.setScaleY(1.16f);
                    if (dragListener != null) {
                        dragListener.dragState(true);
                    }
                }

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Without a delete zone or a listener, no delete tracking happens and the item
                // is only drawn following the drag.
                if (dragListener == null || deleteView == null) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    return;
                }
                // pos is reused for two screen positions: first deleteView, then this
                // RecyclerView. That gives the vertical distance between them.
                int[] pos = new int[2];
                deleteView.getLocationOnScreen(pos);
                // 1. 垂直方向， deleteView在屏幕上的纵坐标
                int deleteRecyclerViewY = pos[1];
                // 2. RecyclerView在屏幕上的纵坐标
                recyclerView.getLocationOnScreen(pos);
                // 3. 拖入删除区域的 Y轴位移阈值
                int y = deleteRecyclerViewY - pos[1] - CommonUtils.dp2Px(106);
                // Worked example: deleteView top at screen y 1800 and list top at 1000, with 106dp
                // = 318px at density 3, gives y = 482. A downward drag of more than 482px marks
                // the delete zone.
                if (dY > y) {
                    dragListener.deleteState(true);
                    if (dragging) {// 是拖动状态，而非释放
                        // 按当前顺序记录索引，移除被拖动的一项后同步删除
                        List<PhotoInfo> localPhotoList = new ArrayList<>();
                        // Each photo is stamped with its current position before conversion, so
                        // the PhotoInfo list carries the indexes that adjustImage compares against
                        // imagePath.
                        for (int index = 0; index < adapter.photos.size(); index++) {
                            Photo kbPhoto = adapter.photos.get(index);
                            kbPhoto.setPhotoIndex(index);
                            localPhotoList.add(Utils.KbPhoto2PhotoInfo(kbPhoto));
                        }
                        // Removing the dragged position leaves the list one shorter. adjustImage
                        // then finds that one missing index. For example, with 3 items and item 1
                        // dragged, the kept indexes {0, 2} make path 1 and task 1 go.
                        localPhotoList.remove(viewHolder.getAdapterPosition());
                        // This must run before removePhoto: adjustImage trims imagePath and
                        // cancels the task, then returns the removed paths for the adapter to
                        // drop.
                        List<String> newPaths = adjustImage(localPhotoList, getPhotoPaths());
                        // removePhoto matches by path string, not position, and drops the first
                        // photo with that path.
                        adapter.removePhoto(newPaths);
                        // A delete can bring the count back under 9, or remove the only video, so
                        // the add footer is shown again. setFooterView does nothing if it is
                        // already visible.
                        if (localPhotoList.size() < 9 && !hasVideo()) {
                            adapter.setFooterView();
                        }
                        if (onPhotoChangedListener != null) {
                            onPhotoChangedListener.onPhotoDeleted();
                        }
                        if (dragListener != null) {
                            dragListener.deleteState(false);
                            dragListener.dragState(false);
                        }
                        // Clearing dragging before returning stops later draw frames of the same
                        // gesture from deleting another item. Skipping super means the removed
                        // item is not drawn at its drag offset.
                        dragging = false;
                        return;
                    }
                } else {
                    dragListener.deleteState(false);
                }
                // Reached when the item is above the threshold, or past it but not in the dragging
                // state; the item is drawn following the finger as usual.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        });

        // The SPM tag set after attaching labels this whole view for the exposure and click
        // logging used elsewhere in the file.
        helper.attachToRecyclerView(recyclerView);
        SpmMonitorWrap.setViewSpmTag("c13963.d25822", this);
    }

    public void setOnPhotoUploadSuccessListener(OnPhotoUploadSuccessListener onPhotoUploadSuccessListener) {
        this.onPhotoUploadSuccessListener = onPhotoUploadSuccessListener;
    }

    public void setOnPhotoChangedListener(OnPhotoChangedListener onPhotoChangedListener) {
        this.onPhotoChangedListener = onPhotoChangedListener;
    }

    /**
     * Emptiness is judged by imagePath, not by the adapter. The footer never counts.
     */
    public boolean isEmpty() {
        return imagePath == null || imagePath.isEmpty();
    }

    /**
     * Collects cloud ids only from non-null tasks in state 1, in display order, since drags swap
     * mTaskList together with the photos. Null tasks for rejected videos are skipped.
     */
    public ArrayList<String> getPhotoCloudIds() {
        final ArrayList<String> photoCloudIds = new ArrayList<>();
        for (int i = 0; i < mTaskList.size(); i++) {
            if (mTaskList.get(i) != null && mTaskList.get(i).getTaskState() == 1) {
                photoCloudIds.add(mTaskList.get(i).getUploadResult().getCloudId());
            }
        }
        return photoCloudIds;
    }

    /**
     * Despite returning an int, this counts the non-null tasks whose state is not 1. Zero means
     * every started upload is in state 1. Null entries are not counted.
     */
    public int isUploadFinish() {
        int count = 0;
        for (IUploaderTask mTask : mTaskList) {
            if (mTask != null && mTask.getTaskState() != 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Calls retry only on non-null tasks in state 2. Tasks in other states are left alone.
     */
    public void retryUpload() {
        for (IUploaderTask mTask : mTaskList) {
            if (mTask != null && mTask.getTaskState() == 2) {
                mTask.getUploadRequest().retry();
            }
        }
    }

    /**
     * Cancels every started upload and empties all three parallel lists. Listener callbacks that
     * arrive after the cancel still write into the Photo objects they captured.
     */
    public void destroy() {
        for (IUploaderTask mTask : mTaskList) {
            if (mTask != null) {
                mTask.getUploadRequest().cancel();
            }
        }
        mTaskList.clear();
        imagePath.clear();
        adapter.photos.clear();
    }

    public List<String> getPhotoPaths() {
        return imagePath;
    }

    /**
     * Returns true as soon as any non-null photo is a video. An empty or null list gives false.
     */
    public boolean hasVideo() {
        if (adapter.photos == null || adapter.photos.isEmpty()) {
            return false;
        }
        for (Photo photo : adapter.photos) {
            if (photo != null && photo.isVideo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * old interface, does nothing
     *
     * @param enableSupportVideo ignored
     */
    @Deprecated
    public void enableSupportVideo(boolean enableSupportVideo) {

    }

    public String getContentType() {
        return contentType;
    }

    /**
     * A null or empty argument leaves the previous value. Only the two CONTENT_TYPE constants lead
     * to a picker when the footer is clicked.
     */
    public void setContentType(String videoOnly) {
        if (StringUtils.isNotEmpty(videoOnly)) {
            contentType = videoOnly;
        }
    }

    /**
     * Compares the indexes carried by the kept PhotoInfo items with every position in photoPaths.
     * Positions not kept are the ones removed. Nothing happens, and null is returned, when either
     * list is null or both have the same size. Callers pass the returned paths to removePhoto.
     */
    public List<String> adjustImage(List<PhotoInfo> filePaths, List<String> photoPaths) {
        // 找出不在 filePaths 索引中的路径，取消对应的上传任务并移除
        List<String> removePath = null;
        // Equal sizes are taken to mean nothing was deleted, so the lists are untouched even if
        // the indexes differ.
        if (filePaths != null && photoPaths != null && filePaths.size() != photoPaths.size()) {
            ArrayList<Integer> resultIndex = new ArrayList<Integer>();
            for (PhotoInfo info : filePaths) {
                resultIndex.add(info.getPhotoIndex());
            }
            // 选择后PhotoPaths.size > filePaths.size
            removePath = new ArrayList<>();
            List<Integer> removedIndexes = new ArrayList<>();
            // Example: photoPaths [a, b, c] and kept indexes [0, 2] give removePath [b] and
            // removedIndexes [1].
            for (int i = 0; i < photoPaths.size(); i++) {
                if (!resultIndex.contains(i)) {
                    removePath.add(photoPaths.get(i));
                    removedIndexes.add(i);
                }
            }

            // imagePath and mTaskList are parallel, so each removed index drops its path and its
            // task, from the end, and a repeat of a removed path stays. When called with
            // getPhotoPaths, photoPaths is this same list, which is why removePath is built first.
            for (int i = removedIndexes.size() - 1; i >= 0; i--) {
                int index = removedIndexes.get(i);
                if (index < mTaskList.size()) {
                    IUploaderTask task = mTaskList.remove(index);
                    if (task != null) {
                        task.getUploadRequest().cancel();
                    }
                }
                imagePath.remove(index);
            }
        }
        return removePath;
    }

    /**
     * Adds newly picked items. For each one it starts an upload, records the path and task, and
     * inserts the photo into the adapter, then decides whether the add footer stays. When repeats
     * are not allowed, everything already shown is replaced by the new pick.
     */
    public void addImageConcisely(List<Photo> filePaths) {
        if (filePaths != null && !filePaths.isEmpty()) {
            // In this mode the footer click gives the picker the current photos and a limit of 9.
            // The returned list is therefore the full new selection, and the old uploads are
            // cancelled.
            if (!canRepeatSelectedPhoto) {
                // 不允许添加重复图片，重置图片列表合集
                for (IUploaderTask uploader : mTaskList) {
                    if (uploader != null) {
                        uploader.getUploadRequest().cancel();
                    }
                }
                mTaskList.clear();
                imagePath.clear();
                // removePhotoList runs only when more than one item is present; with just the
                // footer there are no photos to remove.
                if (adapter.getItemCount() > 1) {
                    adapter.removePhotoList();
                }
            }
            // Adding proceeds while fewer than 9 photos are shown and no video is present.
            if (adapter.photos.size() < 9 && !hasVideo()) {
                // The 9-item and video checks are made once, before the loop. One call can
                // therefore add a whole batch even if it takes the count past 9, while a single
                // video blocks any further add.
                for (final Photo filePath : filePaths) {
                    if (filePath != null && !TextUtils.isEmpty(filePath.getPhotoPath()) && filePath != null) {
                        // 图片上传状态记录
                        if (filePath.extraInfo == null) {
                            // extraInfo holds the upload state that onBindViewHolder reads, and it
                            // is what the success listener receives. The listener below captures
                            // this same Photo.
                            filePath.extraInfo = new HashMap<>();
                        }
                        // 设置上传回调
                        IUploaderListener listener = new IUploaderListener() {

                            @Override
                            public void onStart(final IUploaderTask uploaderTask) {
                                if (CommonUtils.isDebug) {
                                    O2OLog.getInstance().debug("PublishPhotoMoveView", "onStartUpload");
                                }
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Callbacks may arrive off the UI thread, so each state
                                        // change is posted through the Activity. This cast
                                        // requires the view's context to be an Activity.
                                        filePath.extraInfo.put("upload_state", "onStart");
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onWait(IUploaderTask uploaderTask) {
                                if (CommonUtils.isDebug) {
                                    O2OLog.getInstance().debug("PublishPhotoMoveView", "onWait");
                                }
                            }

                            @Override
                            public void onPause(IUploaderTask uploaderTask) {
                                if (CommonUtils.isDebug) {
                                    O2OLog.getInstance().debug("PublishPhotoMoveView", "onPause");
                                }
                            }

                            @Override
                            public void onResume(IUploaderTask uploaderTask) {
                                if (CommonUtils.isDebug) {
                                    O2OLog.getInstance().debug("PublishPhotoMoveView", "onResume");
                                }
                            }

                            @Override
                            public void onCancel(IUploaderTask uploaderTask) {

                            }

                            @Override
                            public void onProgress(IUploaderTask uploaderTask, final int percents) {
                                if (CommonUtils.isDebug) {
                                    O2OLog.getInstance().debug("PublishPhotoMoveView", "onProgress progress:" + percents);
                                }
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        filePath.extraInfo.put("upload_state", "onProgress");
                                        filePath.extraInfo.put("progress_state", percents);
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }

                            @Override
                            public void onSuccess(IUploaderTask uploaderTask, IUploaderResult result) {
                                if (CommonUtils.isDebug) {
                                    O2OLog.getInstance().debug("PublishPhotoMoveView", "onSuccess");
                                }
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        filePath.extraInfo.put("upload_state", "onSuccess");
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // The lock is the anonymous uploader listener, which is separate
                                // for each photo, so calls for different photos are not serialised
                                // against each other. The success listener runs on the uploader's
                                // callback thread, not the posted UI runnable.
                                synchronized (this) {
                                    if (onPhotoUploadSuccessListener != null) {
                                        onPhotoUploadSuccessListener.onPhotoUploadSuccess(result.getCloudId(), filePath.extraInfo);
                                    }
                                }
                                // The watermark is recorded after the success listener is
                                // notified, using the same cloud id.
                                WaterMarkManager.getInstance().addMark(result.getCloudId());
                            }

                            @Override
                            public void onFailure(IUploaderTask uploaderTask, UploaderError error) {
                                if (CommonUtils.isDebug) {
                                    if (error != null)
                                        O2OLog.getInstance().debug("PublishPhotoMoveView", "onError e = " + error.info);
                                    else
                                        O2OLog.getInstance().debug("PublishPhotoMoveView", "onError e = null");
                                }

                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        filePath.extraInfo.put("upload_state", "onFailure");
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        };

                        IUploaderTask uploaderTask;
                        if (filePath.isVideo()) {
                            // A video is uploaded only when it is strictly under both the duration
                            // and the size limit. Otherwise no task is started, but the item is
                            // still shown and listed.
                            boolean p = filePath != null && filePath.getVideoDuration() < maxVideoDuration && filePath.getPhotoSize() < maxVideoSize;
                            if (p) {
                                // Both uploads go through resolveUploadPath, while imagePath below
                                // keeps the original picked string, which is what removePhoto
                                // later matches on.
                                uploaderTask = KbUploader.get().uploadVideo(resolveUploadPath(filePath.getPhotoPath()), "O2O_multimedia", listener);
                            } else {
                                uploaderTask = null;
                            }

                        } else {
                            uploaderTask = KbUploader.get().uploadImage(resolveUploadPath(filePath.getPhotoPath()), "O2O_multimedia", listener);
                        }
                        // A null entry keeps mTaskList parallel to imagePath.
                        mTaskList.add(uploaderTask);
                        // Path and task are appended together so their indexes stay aligned; the
                        // adapter insert follows so position i in the list matches both.
                        imagePath.add(filePath.getPhotoPath());
                        adapter.addPhoto(filePath);
                    }
                }
                // 未满9张且没有视频时显示添加按钮，否则隐藏
                if (adapter.getItemCount() - 1 < 9 && !hasVideo()) {
                    // With the footer showing, getItemCount() - 1 is the photo count. For example,
                    // 8 photos plus the footer gives 9 - 1 = 8 < 9, so the footer stays; a 9th
                    // photo makes it 9 and the footer goes.
                    adapter.setFooterView();
                } else {
                    adapter.removeFooterView();
                }
            } else {
                // Reached when 9 or more photos are already shown or a video is present. The
                // message depends on hasVideo, and the footer is hidden again.
                new AUNoticeDialog(getContext(), "", (hasVideo() ? "只能发布1个视频" : "上传图片已有9个，达到上限。"), "知道了", null).show();
                adapter.removeFooterView();
            }
        }
    }

    /**
     * When false, each new pick replaces all current items instead of adding to them, and the
     * picker is offered the full limit of 9.
     */
    public void setCanRepeatSelectedPhoto(boolean canRepeatSelectedPhoto) {
        this.canRepeatSelectedPhoto = canRepeatSelectedPhoto;
    }

    public void setUploadResPublic(boolean uploadResPublic) {
        isUploadResPublic = uploadResPublic;
    }

    /**
     * Only read when the footer is clicked, where it is passed to the picker bundle.
     */
    public void setNeedEditAfterTakePhoto(boolean needEditAfterTakePhoto) {
        this.needEditAfterTakePhoto = needEditAfterTakePhoto;
    }


    public boolean isNeedEditAfterTakePhoto() {
        return needEditAfterTakePhoto;
    }

    /**
     * Lists the photos and, when footerVisible is set, one extra trailing footer item that opens
     * the picker. Positions 0 to photos.size() - 1 are photos, so photo positions match imagePath
     * and mTaskList.
     */
    public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.MyViewHolder> {
        public final static int TYPE_FOOTER = 0;
        public final static int TYPE_NORMAL = 1;
        public View mFooterView;
        /**
         * All footer handling is driven by this flag. getItemCount and getItemViewType both read
         * it to place the footer last.
         */
        private boolean footerVisible;
        /**
         * Read and reordered directly by the outer view; see the overview for how it stays aligned
         * with imagePath and mTaskList.
         */
        private List<Photo> photos = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Example: 3 photos with the footer gives 4 items, so position 3 is the footer and
            // positions 0 to 2 are photos.
            if (footerVisible && position == getItemCount() - 1) {
                // 最后一个item设置为footerView
                return TYPE_FOOTER;
            }
            return TYPE_NORMAL;
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final MyViewHolder holder;
            View view = null;
            // mFooterView is stored before the holder is built, so MyViewHolder can tell the
            // footer apart and skip looking up photo views it does not have.
            if (viewType == TYPE_FOOTER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_photo_move_add, parent, false);
                mFooterView = view;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click fetches the picker service again and builds a fresh bundle,
                        // so the limits reflect the photos present at that moment.
                        KbPhotoService photoService = (KbPhotoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(KbPhotoService.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("needEdit", true);
                        bundle.putBoolean("needEditAfterTakePhoto", isNeedEditAfterTakePhoto());
                        // With repeats allowed, the limit is what is left of 9; for example, 3
                        // shown photos give 6. Without repeats, the picker gets 9 because its
                        // result replaces the current set.
                        int maxSelect = canRepeatSelectedPhoto ? 9 - imagePath.size() : 9;
                        bundle.putInt("maxSelect", maxSelect);
                        bundle.putString("maxSelectMsg", "最多只能选" + maxSelect + "张图哦~");
                        bundle.putString("businessId", "O2O_multimedia");

                        // Null when repeats are allowed; otherwise the current photos are handed
                        // over, so the picker can start from them.
                        List<Photo> photoList = null;
                        if (!canRepeatSelectedPhoto) {
                            photoList = adapter.photos;
                        }

                        // Video mode asks the selector for video only, with cutting, a 60000 time
                        // limit and 540p compression. Image mode uses takePhoto with the same
                        // bundle. Any other contentType opens nothing, but the click is still
                        // logged.
                        if (CONTENT_TYPE_VIDEO.equals(contentType)) {
                            bundle.putBoolean("SELECT_VIDEO_ONLY", true);
                            bundle.putBoolean("ENABLE_VIDEO_CUT", true);
                            bundle.putInt("VIDEO_TIME_LIMIT", 60 * 1000);
                            bundle.putString("VIDEO_COMPRESS_LEVEL", CompressLevel.V540P.name());
                            photoService.selectPhoto(photoList, bundle, new PhotoListener.OnSelectListener() {
                                @Override
                                public void onPhotoSelected(List<Photo> photos, Bundle bundle) {
                                    if (photos != null && !photos.isEmpty()) {
                                        if (CommonUtils.isDebug) {
                                            O2OLog.getInstance().debug("PublishPhotoMoveView", "takePhoto photo.size:" + photos.size());
                                        }
                                        // Picked items go through the same add path as any other
                                        // caller, and onPhotoAdded fires only for a non-empty
                                        // result; a cancel changes nothing.
                                        addImageConcisely(photos);
                                        if (onPhotoChangedListener != null)
                                            onPhotoChangedListener.onPhotoAdded();
                                    }
                                }

                                @Override
                                public void onSelectCanceled() {

                                }
                            });
                        } else if (CONTENT_TYPE_IMAGE.equals(contentType)) {
                            photoService.takePhoto(photoList, bundle, new PhotoListener.OnSelectListener() {

                                @Override
                                public void onPhotoSelected(List<Photo> photos, Bundle bundle) {
                                    if (photos != null && !photos.isEmpty()) {
                                        if (CommonUtils.isDebug) {
                                            O2OLog.getInstance().debug("PublishPhotoMoveView", "takePhoto photo.size:" + photos.size());
                                        }
                                        addImageConcisely(photos);
                                        if (onPhotoChangedListener != null)
                                            onPhotoChangedListener.onPhotoAdded();
                                    }
                                }

                                @Override
                                public void onSelectCanceled() {

                                }
                            });
                        }

                        SpmMonitorWrap.behaviorClick(v.getContext(), "c13963.d25822");
                    }
                });
                holder = new MyViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publicview_img_grid_move_item, parent, false);
                holder = new MyViewHolder(view);
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            // The footer adds one to the photo count only while it is visible.
            int count = photos.size();
            return (footerVisible) ? count + 1 : count;
        }

        public void addPhoto(Photo photo) {
            photos.add(photo);
            // Inserting at the last photo index places the new item before the footer, which
            // shifts down by one.
            notifyItemInserted(photos.size() - 1);
        }

        /**
         * Replaces only the adapter's photos and redraws everything; imagePath and mTaskList are
         * not touched here.
         */
        public void setPhotoList(List<Photo> filePaths) {
            photos.clear();
            photos.addAll(filePaths);
            notifyDataSetChanged();
        }

        /**
         * The count is taken before clearing so the range notification covers exactly the removed
         * photos; the footer, if shown, remains.
         */
        public void removePhotoList() {
            final int itemCount = photos.size();
            photos.clear();
            notifyItemRangeRemoved(0, itemCount);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Footer holders have no photo views, so binding is skipped for them entirely.
            if (getItemViewType(position) != TYPE_FOOTER) {
                final Photo photo = photos.get(position);
                String path = photo.getPhotoPath();
                // The video icon shows only for videos, whose thumbnail comes from VideoHelper
                // instead of the image loader.
                holder.videoIcon.setVisibility(photo.isVideo() ? VISIBLE : GONE);
                if (photo.isVideo()) {
                    VideoHelper.loadVideoAlbum(path, holder.imageView, thumbSize, thumbSize, null, null, "O2O_comment_small");
                } else {
                    ImageBrowserHelper.getInstance().bindImage(holder.imageView, path, R.drawable.loading_img, thumbSize, thumbSize, "O2O_comment_small");
                }
                SpmMonitorWrap.behaviorExpose(getContext(), "c10728", null);

                // 设置已上传图片状态
                String uploadState = "";
                // An empty or missing extraInfo leaves the state empty, which falls to the last
                // branch and hides both overlays.
                if (photo.extraInfo != null && photo.extraInfo.size() > 0) {
                    uploadState = (String) photo.extraInfo.get("upload_state");
                }
                // onStart shows the overlay without changing its height, so it keeps whatever size
                // it had from layout or an earlier bind.
                if (StringUtils.equals(uploadState, "onStart")) {
                    holder.uploadProgressView.setVisibility(VISIBLE);
                    holder.uploadErrorButton.setVisibility(GONE);
                } else if (StringUtils.equals(uploadState, "onSuccess")) {
                    holder.uploadProgressView.setVisibility(GONE);
                    holder.uploadErrorButton.setVisibility(GONE);
                } else if (StringUtils.equals(uploadState, "onFailure")) {
                    // 设置进度条高度
                    ViewGroup.LayoutParams layoutParams = holder.uploadProgressView.getLayoutParams();
                    // On failure the overlay covers the full image height and the error button
                    // shows. The height is read from the current image view, so it is zero before
                    // the first layout.
                    layoutParams.height = holder.imageView.getHeight();
                    holder.uploadProgressView.setLayoutParams(layoutParams);

                    holder.uploadProgressView.setVisibility(VISIBLE);
                    holder.uploadErrorButton.setVisibility(VISIBLE);
                } else if (StringUtils.equals(uploadState, "onProgress")) {
                    // 设置进度条高度
                    ViewGroup.LayoutParams layoutParams = holder.uploadProgressView.getLayoutParams();
                    // The overlay shrinks as the upload advances. For example, 40 percent on a
                    // 200px image gives (1 - 0.4) * 200 = 120px. The stored Integer is turned into
                    // text and then into a Float.
                    layoutParams.height = (int) ((1 - Float.valueOf(String.valueOf(photo.extraInfo.get("progress_state"))) / 100) * holder.imageView.getHeight());
                    holder.uploadProgressView.setLayoutParams(layoutParams);
                    holder.uploadProgressView.setVisibility(VISIBLE);
                    holder.uploadErrorButton.setVisibility(GONE);
                } else {
                    holder.uploadProgressView.setVisibility(GONE);
                    holder.uploadErrorButton.setVisibility(GONE);
                }

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击预览图片
                        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
                        MicroApplication topApp = AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp();
                        ArrayList<PhotoInfo> localPhotoList = new ArrayList<>();
                        // Previews always show the adapter's photos in display order, and position
                        // is the tapped item, which the bundle uses as the first shown page.
                        for (Photo kbPhoto : adapter.photos) {
                            localPhotoList.add(Utils.KbPhoto2PhotoInfo(kbPhoto));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("previewClickExit", true);// 点击退出图片预览界面
                        bundle.putBoolean("enableDelete", true);
                        bundle.putInt("previewPosition", position);
                        bundle.putBoolean("showTextIndicator", true);// 显示当前预览图片的角标，如：当前第10张

                        photoService.browsePhoto(topApp, localPhotoList, bundle, new PhotoBrowseListener() {
                            @Override
                            public boolean onBottomMenuClick(Activity activity, List<PhotoInfo> filePaths, PhotoMenu menu) {
                                return false;
                            }

                            @Override
                            public boolean onLongPressMenuClick(Activity activity, PhotoInfo filePath, PhotoMenu menu) {
                                return false;
                            }

                            @Override
                            public boolean onPhotoDelete(List<PhotoInfo> filePaths, Bundle b) {
                                // filePaths is what the viewer keeps after a delete. adjustImage
                                // compares the indexes it carries with imagePath to find the
                                // removed paths, cancels their tasks, and the adapter then drops
                                // the matching photos.
                                List<String> deleteFiles = adjustImage(filePaths, getPhotoPaths());
                                adapter.removePhoto(deleteFiles);
                                // Uses the remaining count to decide whether to bring back the add
                                // footer, mirroring the drag-delete path.
                                if (filePaths.size() < 9 && !hasVideo()) {
                                    adapter.setFooterView();
                                }
                                if (onPhotoChangedListener != null)
                                    onPhotoChangedListener.onPhotoDeleted();
                                // The viewer is always told false, and it is the code above that
                                // updates this view's lists.
                                return false;
                            }
                        });

                        SpmMonitorWrap.behaviorClick(v.getContext(), "c10728.d30392");
                    }
                });
            }

        }

        /**
         * The flag is set before notifying, so getItemCount() - 1 already points at the new footer
         * position; repeat calls are ignored.
         */
        public void setFooterView() {
            if (!footerVisible) {
                footerVisible = true;
                notifyItemInserted(getItemCount() - 1);
            }
        }

        /**
         * The notification is sent while the flag is still true, so getItemCount() - 1 is the
         * footer's current index; only then is it hidden.
         */
        public void removeFooterView() {
            if (footerVisible) {
                notifyItemRemoved(getItemCount() - 1);
                footerVisible = false;
            }
        }

        /**
         * For each path, scans photos from the start and removes at most one match, then redraws
         * all items. A null or empty list does nothing.
         */
        public void removePhoto(List<String> deleteFiles) {
            if (deleteFiles != null && !deleteFiles.isEmpty()) {
                for (String file : deleteFiles) {
                    Iterator<Photo> iterator = adapter.photos.iterator();
                    while (iterator.hasNext()) {
                        Photo photo = iterator.next();
                        // One photo goes for each removed path, so a repeat of it stays.
                        // Null photos and null names are skipped.
                        if (photo != null && file != null && file.equals(photo.getPhotoPath())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                // A single full refresh covers any number of removals, since positions of the
                // remaining items may all have shifted.
                notifyDataSetChanged();
            }
        }

        /**
         * Holds the image, progress overlay, error button and video icon for one photo item; for
         * the footer these stay null.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private O2OShapeImageView imageView;
            private ImageView uploadProgressView;
            private ImageView videoIcon;
            private View uploadErrorButton;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The footer is recognised by identity with mFooterView, which onCreateViewHolder
                // sets just before building its holder; each photo item also gets rounded corners
                // of 2dp.
                if (itemView != mFooterView) {
                    imageView = itemView.findViewById(R.id.img_comment);
                    imageView.setShape(1, Utils.dip2px(getContext(), 2.0f));
                    uploadProgressView = itemView.findViewById(R.id.img_upload_process);
                    uploadErrorButton = itemView.findViewById(R.id.img_upload_err_btn);
                    videoIcon = itemView.findViewById(R.id.video_icon);
                }
            }
        }
    }

    /**
     * Receives deleteState(true) while a dragged item is past the delete threshold, and false when
     * it leaves or the gesture ends. dragState is true from the start of a drag until clearView or
     * a delete.
     */
    public interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isStart);
    }

    /**
     * onPhotoAdded fires after a picker returns items; onPhotoDeleted fires after a drag delete or
     * a delete from the preview.
     */
    public interface OnPhotoChangedListener {
        void onPhotoAdded();

        void onPhotoDeleted();
    }

    public interface OnPublishViewClickListener {
        void onClickImage(int position, View view);

        void onClickAddImage();
    }

    /**
     * Called once per successful upload with its cloud id and the photo's own extraInfo map, the
     * same map this view keeps writing upload states into.
     */
    public interface OnPhotoUploadSuccessListener {
        void onPhotoUploadSuccess(String mediaId, Map<String, Object> extraInfo);
    }

    /**
     * Without this view, onChildDraw never checks the delete zone, so items can only be reordered.
     */
    public void setDeleteView(View view) {
        this.deleteView = view;
    }

    /**
     * Needed together with setDeleteView for drag delete to work; clearView and onSelectedChanged
     * also report to it when it is set.
     */
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}
