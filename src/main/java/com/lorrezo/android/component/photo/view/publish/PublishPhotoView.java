/*
 * Shows picked images, or one video, as a flow of square thumbnails that ends in an add tile, and
 * uploads each item as soon as it is added. Tapping the add tile opens a picker through
 * KbPhotoService. The picker's listener hands the result to addImageConcisely, which inflates a
 * tile, starts an upload through KbUploader and records the path, the Photo and the task. Tapping
 * a tile opens a preview that allows deletion; when it closes, adjustImage drops the deleted
 * tiles, paths and tasks, and photoList is pruned to match. Upload callbacks switch tile state on
 * the UI thread and report each cloud id to the success listener, and destroy cancels the tasks
 * that remain.
 */
package com.lorrezo.android.component.photo.view.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.video.CompressLevel;
import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.service.KbPhotoService;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishPhotoView extends O2OFlowLayout {

	/**
	 * Package-private so that the two picker listeners log under the same tag.
	 */
	static final String logTag = PublishPhotoView.class.getSimpleName();

	/**
	 * Sent as the picker's businessId and as the business code of every image and video upload.
	 */
	private static final String BIZ_CODE = "O2O_multimedia";

	public static final String CONTENT_TYPE_IMAGE = "image";
	public static final String CONTENT_TYPE_VIDEO = "video";

	/**
	 * Created in init, and every photo tile is inserted before it, so it stays the last child and
	 * getChildCount() - 1 is the number of photo tiles.
	 */
	PhotoAddView photoAddView;
	OnPhotoChangedListener onPhotoChangedListener;
	OnPhotoUploadSuccessListener onPhotoUploadSuccessListener;

	/**
	 * In milliseconds; a video is uploaded only if its duration is strictly below this.
	 */
	private long maxVideoDuration = 15 * 1000L; // 15s
	/**
	 * In bytes, 180 MiB is 188743680; setMaxVideoSize never raises it past this.
	 */
	private long maxVideoSize = 180 * 1024 * 1024L; // 180M
	boolean isUploadResPublic = false;
	boolean canRepeatSelectedPhoto = true; // 是否可重复选择照片，默认是true
	/**
	 * Set once the tiles have been given itemWidthHeight, so the first-layout pass does not size
	 * them again.
	 */
	boolean isSetTheWidthHeight = false;

	/**
	 * Picked paths in tile order: index i here matches child i and photoList entry i, which
	 * browsePhoto and adjustImage rely on.
	 */
	final List<String> imagePath = new ArrayList<>();
	final List<Photo> photoList = new ArrayList<>();
	/**
	 * Side in pixels of each square tile; it stays 0 until the first layout with a positive width.
	 */
	int itemWidthHeight;

	/**
	 * Upload tasks in start order; a video rejected for size or duration gets no task, so this
	 * list can be shorter than imagePath.
	 */
	final ArrayList<IUploaderTask> mTaskList = new ArrayList<>();

	String contentType = CONTENT_TYPE_IMAGE;

	private boolean needEditAfterTakePhoto = false;

	/**
	 * Bit flags returned by checkIfVideoValid, where OUT_OF_BOTH is 1 | 2 = 3.
	 */
	public static final int OK = 0;
	public static final int OUT_OF_SIZE = 1;
	public static final int OUT_OF_DURATION = 2;
	public static final int OUT_OF_BOTH = OUT_OF_SIZE | OUT_OF_DURATION;

	public static interface OnPhotoChangedListener {
		void onPhotoAdded();
		void onPhotoDeleted();
	}

	public static interface OnPhotoUploadSuccessListener {
		void onPhotoUploadSuccess(String photoId, Map<String, Object> extras);
	}

	public PublishPhotoView(Context context) {
		super(context, null);
		init();
	}

	public PublishPhotoView(Context context, AttributeSet attribute) {
		super(context, attribute);
		init();
	}

	/**
	 * 不是文件路径时按视频 id 取路径，否则原样返回
	 */
	private static String resolvePhotoPath(String path) {
		if (PathUtils.extractFile(path) == null) {
			return VideoHelper.getVideoPathById(path);
		}
		return path;
	}

	private void init() {

		// In edit mode (layout preview) there is no add tile and no layout listener.
		if (!isInEditMode()) {
			isRespectMatchParentForWidth = true;
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// The listener removes itself after the first pass with a positive width, so
					// later width changes do not resize the tiles.
					if (getWidth() > 0) {
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						if (CommonUtils.isDebug) {
							O2OLog.getInstance().debug(logTag, "getWidth onGlobalLayout = " + getWidth());
							O2OLog.getInstance().debug(logTag, "getMeasuredWidth onGlobalLayout = " + getMeasuredWidth());
						}
						// Three tiles fit in a row: for example, a width of 1080, no padding and
						// 18 px of left plus right margin give (1080 - 54) / 3 = 342.
						itemWidthHeight = (getWidth() - getPaddingLeft() - getPaddingRight() -
								(horizontal_leftmargin + horizontal_rightmargin) * 3) / 3;
						if (CommonUtils.isDebug) {
							O2OLog.getInstance().debug(logTag, "itemWidthHeight onGlobalLayout = " + itemWidthHeight);
						}
						// Tiles added before this first layout got 0 x 0 params from
						// setItemLayoutParams, and this loop gives them the real size.
						if (!isSetTheWidthHeight) {
							isSetTheWidthHeight = true;
							int childCount = getChildCount();
							for (int i = 0; i < childCount; i++) {
								View childView = getChildAt(i);
								if (childView instanceof PhotoAddView) {
									((PhotoAddView)childView).setViewSize(itemWidthHeight);
								} else {
									setItemLayoutParams(getChildAt(i));
								}
							}
						}
					}
				}
			});

			photoAddView = new PhotoAddView(getContext());
			photoAddView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					selectPhoto();
				}
			});

			// Only true when init runs again from resetState, where the size from the earlier
			// layout is still set.
			if (itemWidthHeight > 0) {
				isSetTheWidthHeight = true;
				photoAddView.setViewSize(itemWidthHeight);
			}
			addView(photoAddView);
		}

		SpmMonitorWrap.setViewSpmTag("c13963.d25822", this);
		setChildrenMargin(CommonUtils.dp2Px(3.0F), CommonUtils.dp2Px(3.0F), CommonUtils.dp2Px(3.0F), CommonUtils.dp2Px(3.0F));
	}

	/**
	 * 打开选择图片或视频的页面
	 */
	private void selectPhoto() {
		KbPhotoService photoService = (KbPhotoService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(KbPhotoService.class.getName());
		Bundle bundle = new Bundle();
		bundle.putBoolean("needEdit", true);
		bundle.putBoolean("needEditAfterTakePhoto", isNeedEditAfterTakePhoto());
		int maxSelect;
		// When repeats are allowed, new picks are added to the current ones, so the cap is what is
		// left of 9 (4 already picked gives 5); otherwise the old set is passed to the picker and
		// replaced, so the full 9 is offered.
		if (canRepeatSelectedPhoto) {
			maxSelect = 9 - imagePath.size();
		} else {
			maxSelect = 9;
		}
		bundle.putInt("maxSelect", maxSelect);
		bundle.putString("maxSelectMsg", "最多只能选" + maxSelect + "张图哦~");
		bundle.putString("businessId", BIZ_CODE);
		// 不可重复选择时，带上已选的照片
		List<Photo> selectedPhotos = null;
		if (!canRepeatSelectedPhoto) {
			selectedPhotos = photoList;
		}
		// Videos go through selectPhoto with a 60000 ms picker limit, which is separate from the
		// maxVideoDuration checked at upload; images go through takePhoto; any other contentType
		// opens nothing.
		if (CONTENT_TYPE_VIDEO.equals(contentType)) {
			bundle.putBoolean("SELECT_VIDEO_ONLY", true);
			bundle.putBoolean("ENABLE_VIDEO_CUT", true);
			bundle.putInt("VIDEO_TIME_LIMIT", 60000);
			bundle.putString("VIDEO_COMPRESS_LEVEL", CompressLevel.V540P.name());
			photoService.selectPhoto(selectedPhotos, bundle, new SelectPhotoListener(this));
		} else if (CONTENT_TYPE_IMAGE.equals(contentType)) {
			photoService.takePhoto(selectedPhotos, bundle, new TakePhotoListener(this));
		}
	}

	/**
	 * 预览已添加的照片，可在预览中删除
	 */
	private void browsePhoto(int position) {
		PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(PhotoService.class.getName());
		MicroApplication application = AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp();
		ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
		for (Photo photo : photoList) {
			photoInfos.add(Utils.KbPhoto2PhotoInfo(photo));
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("previewClickExit", true);
		bundle.putBoolean("enableDelete", true);
		bundle.putInt("previewPosition", position);
		bundle.putBoolean("showTextIndicator", true);
		// The preview may delete items, and each returned PhotoInfo carries its index in the list
		// that was passed in.
		photoService.browsePhoto(application, photoInfos, bundle, new PhotoBrowseListener() {
			@Override
			public void onBrowseFinish(List<PhotoInfo> photos, Bundle bundle) {
				// Removes the deleted tiles, paths and tasks; null or empty means the preview
				// returned as many photos as imagePath holds.
				List<String> removedPaths = adjustImage(photos, imagePath);
				if (removedPaths == null || removedPaths.isEmpty()) {
					return;
				}
				// adjustImage does not touch photoList, so it is pruned here by the indexes the
				// preview kept.
				List<Integer> keptIndexes = new ArrayList<>();
				for (PhotoInfo p : photos) {
					keptIndexes.add(p.getPhotoIndex());
				}
				Iterator<Photo> iterator = photoList.iterator();
				int index = 0;
				while (iterator.hasNext()) {
					Photo photo = iterator.next();
					if (photo != null && !keptIndexes.contains(index)) {
						iterator.remove();
					}
					index++;
				}
				// Same add-tile update as at the end of addImageConcisely, since the count may now
				// be below 9 or the video may be gone.
				if (getChildCount() > 0) {
					photoAddView.setViewState(1); // 选择状态
				}
				if (getChildCount() - 1 < 9 && !hasVideo()) {
					photoAddView.setVisibility(View.VISIBLE);
				} else {
					photoAddView.setVisibility(View.GONE);
				}
				if (onPhotoChangedListener != null) {
					onPhotoChangedListener.onPhotoDeleted();
				}
			}
		});
	}

	private void setItemLayoutParams(View itemview){
		ViewGroup.LayoutParams param = itemview.getLayoutParams();
		// A view inflated with a null parent has no layout params, so new ones are made.
		if (param == null) {
			param = new ViewGroup.LayoutParams(itemWidthHeight, itemWidthHeight);
		} else{
			param.width = itemWidthHeight;
			param.height = itemWidthHeight;
		}
		itemview.setLayoutParams(param);
	}

	/**
	 * 添加图片或视频并开始上传，超出时长或大小限制的视频不会上传
	 */
	public void addImageConcisely(final List<Photo> photoList) {

		if (photoList == null || photoList.isEmpty()) {
			return;
		}

		//不可重复选择图片，则将上一次的任务取消掉
		if (!canRepeatSelectedPhoto) {
			// The previous picks were passed to the picker, so the whole set is replaced: old
			// tasks are cancelled, and every photo tile is removed while the add tile stays.
			for (IUploaderTask uploadItem : mTaskList) {
				uploadItem.getUploadRequest().cancel();
			}
			mTaskList.clear();
			imagePath.clear();
			PublishPhotoView.this.photoList.clear();
			// 则要移除之前img元素
			if (this.getChildCount() > 1) {
				removeViews(0, this.getChildCount() - 1);
			}
		}
		//照片超过9张或已有视频时，不能继续添加
		if(getChildCount()-1>= 9||hasVideo()){
			// Checked once, before the loop; when it trips, nothing from the list is added.
			AUNoticeDialog dailog = new AUNoticeDialog(getContext(), "", hasVideo() ? "只能发布1个视频" : "上传图片已有9个，达到上限。", "知道了", null);
			dailog.show();
			photoAddView.setVisibility(View.GONE);
			return;
		}
		for (final Photo photo : photoList) {
			if (photo == null) {
				continue;
			}
			if (TextUtils.isEmpty(photo.getPhotoPath())) {
				continue;
			}

			final String photoPath = photo.getPhotoPath();
			FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.publicview_img_grid_item,
					null);
			/**
			 * 设置grid每一个item的宽和高
			 */
			setItemLayoutParams(frameLayout);

			O2OShapeImageView img = (O2OShapeImageView) frameLayout.findViewById(R.id.img_comment);
			img.setShape(1, Utils.dip2px(getContext(), 2.0F));
			final ImageView uploadProcess = (ImageView) frameLayout.findViewById(R.id.img_upload_process);
			final View uploadErrBtn = frameLayout.findViewById(R.id.img_upload_err_btn);
			ImageView videoIcon = (ImageView) frameLayout.findViewById(R.id.video_icon);
			videoIcon.setVisibility(photo.isVideo() ? View.VISIBLE : View.GONE);
			if(photo.isVideo()){
				VideoHelper.loadVideoAlbum(photoPath, img, itemWidthHeight, itemWidthHeight, null, null, "O2O_comment_small");
			}

			else {
				ImageBrowserHelper.getInstance().bindImage(img, photoPath, R.drawable.loading_img,
						itemWidthHeight, itemWidthHeight, "O2O_comment_small");
			}
			// Inserting at the add tile's index keeps the add tile last and keeps tile order equal
			// to imagePath order.
			addView(frameLayout, indexOfChild(photoAddView));
			SpmMonitorWrap.behaviorExpose(frameLayout.getContext(), "c10728", null);

			// 开始上传，回调接口
			IUploaderListener uploadItemListener = new IUploaderListener() {

				// Callbacks that touch views cast the view's context to Activity and post to its
				// UI thread, so the view must sit in an Activity; each tile's progress and error
				// views are captured here.
				@Override
				public void onCancel(IUploaderTask task) {

				}

				@Override
				public void onFailure(final IUploaderTask task, UploaderError error) {
					if (CommonUtils.isDebug) {
						if (error != null) {
							O2OLog.getInstance().debug(logTag, "onError e = " + error.info);
						} else {
							O2OLog.getInstance().debug(logTag, "onError e = null");
						}
					}
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (uploadProcess != null ) {
								uploadProcess.setVisibility(View.GONE);
							}
							if(uploadErrBtn!=null){
								uploadErrBtn.setVisibility(View.VISIBLE);
							}
						}
					});
				}

				@Override
				public void onPause(IUploaderTask task) {
					if (CommonUtils.isDebug) {
						O2OLog.getInstance().debug(logTag, "onPause");
					}
				}

				@Override
				public void onProgress(final IUploaderTask task, final int progress) {
					if (CommonUtils.isDebug) {
						O2OLog.getInstance().debug(logTag, "onProgress progress:" + progress);
					}
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (uploadProcess != null ) {
								uploadProcess.setVisibility(View.VISIBLE);
								// The upload progress is used as the drawable level of the
								// progress image.
								uploadProcess.setImageLevel(progress);
							}
							if (uploadErrBtn != null) {
								uploadErrBtn.setVisibility(View.GONE);
							}
						}
					});
				}

				@Override
				public void onResume(IUploaderTask task) {
					if (CommonUtils.isDebug) {
						O2OLog.getInstance().debug(logTag, "onResume");
					}
				}

				@Override
				public void onStart(IUploaderTask task) {
					if (CommonUtils.isDebug) {
						O2OLog.getInstance().debug(logTag, "onStartUpload");
					}
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (uploadProcess != null) {
								uploadProcess.setVisibility(View.VISIBLE);
								uploadProcess.setImageLevel(0);
							}
							if (uploadErrBtn != null) {
								uploadErrBtn.setVisibility(View.GONE);
							}
						}
					});
				}

				@Override
				public void onSuccess(IUploaderTask task, IUploaderResult result) {
					if (CommonUtils.isDebug) {
						O2OLog.getInstance().debug(logTag, "onSuccess");
					}
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploadProcess.setVisibility(View.GONE);
							if (uploadErrBtn != null) {
								uploadErrBtn.setVisibility(View.GONE);
							}
						}
					});
					synchronized (this) {
						if (onPhotoUploadSuccessListener != null) {
							onPhotoUploadSuccessListener.onPhotoUploadSuccess(result.getCloudId(), photo.extraInfo);
						}
					}

					WaterMarkManager.getInstance().addMark(result.getCloudId());
				}

				@Override
				public void onWait(IUploaderTask task) {
					if (CommonUtils.isDebug) {
						O2OLog.getInstance().debug(logTag, "onWait");
					}
				}

			};
			IUploaderTask mTaskItem = null;
			if (photo.isVideo()) {
				// Both limits are strict, so a video exactly at maxVideoDuration is not uploaded;
				// a rejected video still shows as a tile and is recorded below, only without a
				// task.
				boolean isVideoValid = photo != null && photo.getVideoDuration() < maxVideoDuration && photo.getPhotoSize() < maxVideoSize;
				if (isVideoValid) {
					String path = resolvePhotoPath(photoPath);
					mTaskItem = KbUploader.get().uploadVideo(path, BIZ_CODE, uploadItemListener);
				}
			} else {
				String path = resolvePhotoPath(photoPath);
				mTaskItem = KbUploader.get().uploadImage(path, BIZ_CODE, uploadItemListener);
			}
			if (mTaskItem != null) {
				mTaskList.add(mTaskItem);
			}
			imagePath.add(photoPath);
			this.photoList.add(photo);
			frameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tile's child index is its position in photoList, which is where the
					// preview opens.
					browsePhoto(indexOfChild(view));
				}
			});

		}

		if (getChildCount() > 0) {
			photoAddView.setViewState(1); // 选择状态
		}
		// The add tile shows only while there are fewer than 9 photo tiles and none is a video;
		// for example, 9 tiles make 10 children and hide it.
		if (getChildCount() - 1 < 9 && !hasVideo()) {
			photoAddView.setVisibility(View.VISIBLE);
		} else {
			photoAddView.setVisibility(View.GONE);
		}
	}

	/**
	 * True if any non-null entry in photoList is a video; an empty list gives false.
	 */
	public boolean hasVideo() {
		if (photoList == null || photoList.isEmpty()) {
			return false;
		}
		for (Photo photo : photoList) {
			if (photo == null) {
				continue;
			}

			// 有视频
			if (photo.isVideo()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return {@link #OK} or {@link #OUT_OF_DURATION} or {@link
	 *     #OUT_OF_SIZE} or {@link #OUT_OF_BOTH}
	 */
	public int checkIfVideoValid() {
		// Returns at the first video over either limit, so later videos are not checked; a video
		// over both limits gives 1, then 1 | 2 = 3. Here a limit counts as exceeded only when the
		// value is strictly above it.
		int i = OK;
		for (Photo photo : photoList) {
			if (photo.isVideo()) {
				if (photo.getPhotoSize() > maxVideoSize) {
					i = OUT_OF_SIZE;
				}
				if (photo.getVideoDuration() > maxVideoDuration) {
					i |= OUT_OF_DURATION;
				}
				if (i != OK) {
					return i;
				}
			}
		}
		return i;
	}

	/**
	 * Retries only tasks in state 2; videos rejected when added have no task, so they are never
	 * retried.
	 */
	public void retryUpload() {
		for (IUploaderTask uploadItem : mTaskList) {
			if (uploadItem.getTaskState() == 2) {// 失败的
				uploadItem.getUploadRequest().retry();
			}
		}
	}

	public boolean isEmpty() {
		return imagePath == null || imagePath.isEmpty();
	}

	/**
	 * Returns the internal list itself, so callers see later changes, and any change they make
	 * alters the view's state.
	 */
	public List<String> getPhotoPaths() {
		return imagePath;
	}

	/**
	 * Takes only tasks in state 1, in task order, so the result can be shorter than getPhotoPaths.
	 */
	public ArrayList<String> getPhotoCloudIds() {
		ArrayList<String> cloudIds = new ArrayList<String>();
		for (int i = 0; i < mTaskList.size(); i++) {
			if (mTaskList.get(i).getTaskState() == 1) {// 成功的
				cloudIds.add((mTaskList.get(i).getUploadResult().getCloudId()));
			}
		}
		return cloudIds;
	}

	/**
	 * Counts the tasks not in state 1, so 0 means every task has succeeded or there are none.
	 */
	public int isUploadFinish() {
		int i = 0;
		for (int j = 0; j < mTaskList.size(); j++) {
			if (mTaskList.get(j).getTaskState() != 1) {// 未成功的 计数
				i++;
			}
		}
		return i;
	}

	/** Told each photo's cloud id (and the photo's extra info) as its upload succeeds. */
	public void setOnPhotoUploadSuccessListener(OnPhotoUploadSuccessListener listener) {
		this.onPhotoUploadSuccessListener = listener;
	}

	public void setUploadResPublic(boolean uploadResPublic) {
		isUploadResPublic = uploadResPublic;
	}

	@Deprecated
	public void enableSupportVideo(boolean enable) {
	}

	public void setMaxVideoDuration(long maxVideoDuration) {
		this.maxVideoDuration = maxVideoDuration;
	}

	/** @param maxVideoSize bytes, max is 180M */
	public void setMaxVideoSize(long maxVideoSize) {
		// Larger values are clamped; for example, 200 MiB becomes 188743680 bytes.
		maxVideoSize = Math.min(maxVideoSize, 180 * 1024 * 1024L);
		this.maxVideoSize = maxVideoSize;
	}

	/**
	 * photoAddView is null in edit mode, since init does not create it there.
	 */
	public void enableTips(CharSequence tips) {
		photoAddView.setTips(tips);
	}

	/**
	 * @param contentTypeStr {@link #CONTENT_TYPE_IMAGE} or {@link
	 *     #CONTENT_TYPE_VIDEO}，为空时不修改
	 */
	public void setContentType(String contentTypeStr) {
		if (StringUtils.isNotEmpty(contentTypeStr)) {
			contentType = contentTypeStr;
		}
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * 销毁的时候 调用这个，把未完成的任务取消
	 */
	public void destroy() {
		// Cancels and forgets every task, path and photo but leaves the tiles on screen;
		// resetState removes the views first.
		for (IUploaderTask uploadItem : mTaskList) {
			uploadItem.getUploadRequest().cancel();
		}
		mTaskList.clear();
		imagePath.clear();
		photoList.clear();
	}

	public void setNeedEditAfterTakePhoto(boolean needEditAfterTakePhoto) {
		this.needEditAfterTakePhoto = needEditAfterTakePhoto;
	}

	public boolean isNeedEditAfterTakePhoto() {
		return needEditAfterTakePhoto;
	}

	/**
	 * 可重复选择照片
	 */
	public void setCanRepeatSelectedPhoto(boolean canRepeatSelectedPhoto){
		this.canRepeatSelectedPhoto = canRepeatSelectedPhoto;
	}

	/**
	 * removeAllViews also drops the add tile, so init must run afterwards to create and add a new
	 * one, along with a new layout listener.
	 */
	public void resetState() {
		removeAllViews();
		destroy();
		init();
	}

	/**
	 * 移除不在 images 中的图片及其上传任务
	 * 有移除，则返回移除路径的集合；数量一致时返回null
	 *
	 * @param images 保留下来的图片信息
	 * @param basePaths 当前的图片路径集合
	 * @return 被移除的图片路径
	 */
	public List<String> adjustImage(List<PhotoInfo> images, List<String> basePaths) {
		// Equal sizes mean nothing was deleted; null is also returned for null input.
		List<String> removedUriStrs = null;
		if (images == null || basePaths == null || images.size() == basePaths.size()) {
			return removedUriStrs;
		}

		// Each kept photo's index is its position in basePaths, so any position missing from this
		// list was deleted.
		List<Integer> imgIndexList = new ArrayList<>();
		for (PhotoInfo p : images) {
			imgIndexList.add(p.getPhotoIndex());
		}

		// Views are collected first and removed afterwards, because removing inside the loop would
		// shift getChildAt indexes; for example, 4 paths with kept indexes 0 and 2 remove children
		// 1 and 3 and return paths 1 and 3.
		List<View> removeList = new ArrayList<>();
		List<Integer> removedIndexes = new ArrayList<>();
		removedUriStrs = new ArrayList<>();
		for (int i = 0; i < basePaths.size(); i++) {
			if (!imgIndexList.contains(i)) {
				removeList.add(getChildAt(i));
				removedUriStrs.add(basePaths.get(i));
				removedIndexes.add(i);
			}
		}

		// 移除多于的视图
		for (int i = 0; i < removeList.size(); i++) {
			removeView(removeList.get(i));
		}
		// 移除任务
		// The task is found by the path's position in imagePath. Paths at or past the end of
		// mTaskList have no task to cancel. Entries are removed by index, from the end, so the
		// indexes still match and a repeat of a removed path stays.
		for (int i = removedIndexes.size() - 1; i >= 0; i--) {
			int index = removedIndexes.get(i);
			if (index < mTaskList.size()) {
				mTaskList.remove(index).getUploadRequest().cancel();
			}
			// Paths are removed from imagePath, whatever list was passed in as basePaths.
			imagePath.remove(index);
		}
		return removedUriStrs;
	}


}
