/*
 * Binds the emotion-store list of package briefs to rows and drives each package's download, from
 * the button tap to local install. For every row, getView works out a status in a fixed order
 * (found in the local cache list, then tracked by EmoiDownloadStatusMgr, then the brief's state),
 * and setDownloadView shows the matching layout. Tapping download fetches the package zip through
 * MultimediaFileService. Progress is recorded in EmoiDownloadStatusMgr and broadcast as a message,
 * and a finished download goes to AddEmotionAsyncTask, which installs it through
 * EmotionDataManager. Row views are recycled, so each ViewHolder carries the package id it is
 * bound to, and asynchronous callbacks only reset a holder still bound to their package.
 */
package com.alipay.mobile.emotion.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.handle.msg.HandlerMessage;
import com.alipay.mobile.emotion.handle.msg.MessageUtil;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobile.emotion.util.EmoiDownloadStatusMgr;
import com.alipay.mobile.emotion.util.EmoiDownloader;
import com.alipay.mobile.emotion.util.EmotionPackageDownloadHelper;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.emotion.widget.AddPackageCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * emotion store emotionPackageList item adapter.
 * 
 */
/**
 * desc：下载表情item的adapter
 */
public class EmotionDownloadListAdapter extends BaseAdapter {
	private final Activity mActivity;
	private final List<EmotionPackageBriefVO> mEmotionPackageBriefVOList;
	/**
	 * Ids in this list mark packages as already installed. It is replaced wholesale by
	 * updateCachePackageList and may be null, which getEmotionItemStatus allows for.
	 */
	private List<EmoiPackageModel> localCachePackageList = null;

	/**
	 * Both services are looked up once from the micro-application context. fileService runs the
	 * zip downloads and imageService loads row icons under the social_emotion business tag.
	 */
	private final MultimediaFileService fileService;
	private final MultimediaImageService imageService;

	public EmotionDownloadListAdapter(Activity activity, List<EmotionPackageBriefVO> mEmotionPackageBriefVOList, List<EmoiPackageModel> cachePackageList) {
		super();
		this.mActivity = activity;
		this.mEmotionPackageBriefVOList = mEmotionPackageBriefVOList;
		this.localCachePackageList = cachePackageList;
		this.fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
		imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of zero, so no rows are built.
		if (mEmotionPackageBriefVOList == null || mEmotionPackageBriefVOList.isEmpty()) {
			return 0;
		}

		return mEmotionPackageBriefVOList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mEmotionPackageBriefVOList.isEmpty()) {
			return null;
		}

		return mEmotionPackageBriefVOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views of one row, looked up once per inflated layout. packageId is rewritten on each bind
	 * and lets download callbacks tell whether the holder still shows their package.
	 */
	public static class ViewHolder {
		APImageView emoiIcon;
		APTextView emoiName;
		APTextView emoiCreateTime;
		View emoiDownloadDesc;
		View emotionDownloadFinish;
		APButton emotionDownloadBtn;
		// 下载进度的状态图
		View emoiDownloadProgressStatus;
		APProgressBar emoiDownloadProgress;
		View line;
		// 当前绑定的表情包id
		String packageId;
	}

	/**
	 * Linear search that returns the first brief whose package id matches. It returns null for an
	 * empty id, for a null or empty list, or when nothing matches.
	 */
	public EmotionPackageBriefVO getModelByDataId(String packageId) {
		if (TextUtils.isEmpty(packageId) || mEmotionPackageBriefVOList == null || mEmotionPackageBriefVOList.isEmpty()) {
			return null;
		}

		for (EmotionPackageBriefVO emoiPackageModel : mEmotionPackageBriefVOList) {
			if (TextUtils.equals(packageId, emoiPackageModel.getPackageId())) {
				return emoiPackageModel;
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EmotionPackageBriefVO model = mEmotionPackageBriefVOList.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.emotion_download_item, null);
			holder.emoiIcon = (APImageView) convertView.findViewById(R.id.emoi_avatar);
			holder.emoiName = (APTextView) convertView.findViewById(R.id.emoi_package_name);
			holder.emoiCreateTime = (APTextView) convertView.findViewById(R.id.emoi_package_download_time);
			holder.emoiDownloadDesc = convertView.findViewById(R.id.emoi_download_desc); // 下载状态
			holder.emotionDownloadFinish = convertView.findViewById(R.id.btn_download_over); // 下载完成后的"下载完毕"
			holder.emotionDownloadBtn = (APButton) convertView.findViewById(R.id.btn_download_emoi); // "下载"按钮
			holder.emoiDownloadProgressStatus = convertView.findViewById(R.id.emoi_download_progress_status); // 进度条状态布局
			holder.emoiDownloadProgress = (APProgressBar) convertView.findViewById(R.id.emoi_download_progress);
			holder.line = convertView.findViewById(R.id.line);
			// The holder is stored under a keyed tag, so the plain tag set at the end of getView
			// can hold a marker string without overwriting it. Both branches must use the same
			// key.
			convertView.setTag(R.layout.emotion_store_item, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.emotion_store_item);
		}

		// The divider line shows under every row but the last. With 3 rows, positions 0 and 1 show
		// it and position 2 hides it.
		if (position < getCount() - 1) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}
		holder.emoiName.setText(model.getName());
		holder.emoiCreateTime.setText(model.gmtCreate);
		imageService.loadImage(model.getIconFid(), holder.emoiIcon, null, "social_emotion");

		// Recorded on every bind because the holder may be recycled from another package; pending
		// download callbacks compare against this value.
		holder.packageId = model.getPackageId();
		final EmoiDownloader.DownloadStatus downloadStatus = getEmotionItemStatus(model);
		setDownloadView(holder, downloadStatus, model);
		// The plain tag is the package id plus "#prg#Tag", for example "42#prg#Tag" for package
		// 42.
		convertView.setTag(model.getPackageId() + "#prg#Tag");
      return convertView;
	}

	/**
	 * The order of the checks sets precedence. A package found in the local cache list reports
	 * Success even if a download record exists. Only after that does an active record in
	 * EmoiDownloadStatusMgr mean Downloading; otherwise state 0 means Saleout and any other state
	 * means Init.
	 */
	private EmoiDownloader.DownloadStatus getEmotionItemStatus(final EmotionPackageBriefVO model) {
		if (localCachePackageList != null) {
			// 已在缓存队列的
			for (EmoiPackageModel packageModel : localCachePackageList) {
				if (packageModel.getId().equals(model.getPackageId())) {
					return EmoiDownloader.DownloadStatus.Success;
				}
			}
		}

		// 缓存队列内没有的
		if (true == EmoiDownloadStatusMgr.getInstance().isContainEmoiDownload(model.getPackageId())) {
			// 下载中
			return EmoiDownloader.DownloadStatus.Downloading;
		} else {
			if (model.getState() == 0) {
				// 已下架
				return EmoiDownloader.DownloadStatus.Saleout;
			} else {
				// 未下载
				return EmoiDownloader.DownloadStatus.Init;
			}
		}
	}

	/**
	 * Public entry for pushing a percentage into a bound row. If the progress bar is hidden, the
	 * row is first switched to the downloading layout; then the bar is set out of 100, so 37 fills
	 * 37 percent.
	 */
	public void onDownloading(final ViewHolder holder, int progress, EmotionPackageBriefVO model) {
		if (holder.emoiDownloadProgress.getVisibility() != View.VISIBLE) {
			setDownloadingView(holder, model);
		}

		if (holder.emoiDownloadProgress != null) {
			holder.emoiDownloadProgress.setMax(100);
			holder.emoiDownloadProgress.setProgress(progress);
		}
	}

	/**
	 * Shows the progress layout in place of the description. It seeds the bar with the last
	 * progress stored in EmoiDownloadStatusMgr for this package, so a row rebound mid-download
	 * resumes at the recorded value instead of zero.
	 */
	public void setDownloadingView(final ViewHolder holder, EmotionPackageBriefVO model) {
		holder.emoiDownloadProgressStatus.setVisibility(View.VISIBLE);
		holder.emoiDownloadDesc.setVisibility(View.GONE);
		holder.emoiDownloadProgress.setVisibility(View.VISIBLE);
		holder.emoiDownloadProgress.setMax(100);
		holder.emoiDownloadProgress.setProgress(EmoiDownloadStatusMgr.getInstance().getEmoiDownloader(model.getPackageId()));
	}

	private void setDownloadView(final ViewHolder holder, EmoiDownloader.DownloadStatus status, final EmotionPackageBriefVO mEmotionPackageBriefVO) {
		switch (status) {
			case Saleout:
				setSaleoutView(holder); // 已下架
				break;
			case Init:
				setInitDownloadView(holder, mEmotionPackageBriefVO); // 初始下载
				break;
			case Downloading:
				setDownloadingView(holder, mEmotionPackageBriefVO); // 下载中
				break;
			case Success:
				setSuccessDownloadView(holder); // 下载完成
				break;
		}
	}

	/**
	 * Downloaded state: the description area stays visible with the finished label, and the
	 * download button is hidden.
	 */
	private void setSuccessDownloadView(final ViewHolder holder) {
		holder.emoiDownloadProgressStatus.setVisibility(View.GONE);
		holder.emoiDownloadDesc.setVisibility(View.VISIBLE);
		holder.emotionDownloadFinish.setVisibility(View.VISIBLE);
		holder.emotionDownloadBtn.setVisibility(View.GONE);
	}

	/**
	 * The button stays visible but is disabled and shows the sale-out text, so it cannot be
	 * clicked.
	 */
	private void setSaleoutView(final ViewHolder holder) {
		holder.emoiDownloadProgressStatus.setVisibility(View.GONE);
		holder.emoiDownloadDesc.setVisibility(View.VISIBLE);
		holder.emotionDownloadFinish.setVisibility(View.GONE);
		holder.emotionDownloadBtn.setText(mActivity.getResources().getString(R.string.saleout));
		holder.emotionDownloadBtn.setClickable(false); // 不能点击
		holder.emotionDownloadBtn.setEnabled(false); // 不能点击
		holder.emotionDownloadBtn.setVisibility(View.VISIBLE);
	}

	private void setInitDownloadView(final ViewHolder holder, final EmotionPackageBriefVO model) {
		holder.emoiDownloadProgressStatus.setVisibility(View.GONE);
		holder.emoiDownloadDesc.setVisibility(View.VISIBLE);
		holder.emotionDownloadFinish.setVisibility(View.GONE);
		holder.emotionDownloadBtn.setText(mActivity.getResources().getString(R.string.download));
		holder.emotionDownloadBtn.setClickable(true);
		holder.emotionDownloadBtn.setEnabled(true);
		holder.emotionDownloadBtn.setVisibility(View.VISIBLE);

		// "下载"按钮, 先下载资源zip文件再解压缩
		holder.emotionDownloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				setDownloadingView(holder, model);
				downloadFile(holder, model);
			}
		});
	}

	/**
	 * 点击下载
	 * 
	 * @param holder
	 * @param model
	 */
	private void downloadFile(final ViewHolder holder, final EmotionPackageBriefVO model) {
		// The request uses the package's file id as the cloud id and saves to the package's root
		// folder from MagicZipFileReader plus "<packageId>.zip"; for example, id 42 saves as
		// 42.zip inside that folder.
		APFileReq req = new APFileReq();
		req.setCloudId(model.getPackageFid());

		String savePath = MagicZipFileReader.getEmotionRootFolderPath(model.getPackageId())
		        + File.separator + model.getPackageId() + ".zip";
		req.setSavePath(savePath);
		// One map per download, refilled on each progress callback and sent as the message
		// payload, so receivers see the latest packageId and progress of this download.
		final HashMap<String, Object> progressParams = new HashMap<String, Object>();
		fileService.downLoad(req, new APFileDownCallback() {
			@Override
			public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int progress, int index, long downloadedSize, long totalSize) {
			}

			@Override
			public void onDownloadError(APMultimediaTaskModel taskModel,
			        APFileDownloadRsp rsp) {
				// Dropping the record makes getEmotionItemStatus fall back to Init or Saleout the
				// next time the row is bound.
				EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(model.getPackageId());
				// 在主线程提示用户
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// After the toast, the row is reset to Init only if the holder still shows
						// this package; a recycled holder now bound elsewhere is left alone.
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.download_error_tips), Toast.LENGTH_SHORT).show();
						// 修改状态
						if (TextUtils.equals(holder.packageId, model.getPackageId())) {
							setInitDownloadView(holder, model);
						}
					}
				});
			}

			@Override
			public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress,
			        long downloadedSize, long totalSize) {
				// 更新progressBar
				progressParams.put("packageId", model.getPackageId());
				// Storing the progress in EmoiDownloadStatusMgr lets later binds show Downloading
				// at this value. The message carries the same numbers so listeners can refresh the
				// list.
				progressParams.put("progress", progress);
				// 刷新列表
				EmoiDownloadStatusMgr.getInstance().addEmoiDownloader(model.getPackageId(), progress);
				MessageUtil.sendMessage(new HandlerMessage("dwd:progressupdate", progressParams));
			}

			@Override
			public void onDownloadFinished(APMultimediaTaskModel taskModel,
			        APFileDownloadRsp rsp) {
				// Installing is handed to an AsyncTask, so EmotionDataManager.addEmotionPackage is
				// called from the task's background step.
				new AddEmotionAsyncTask(holder, model).execute();
			}

			@Override
			public void onDownloadStart(APMultimediaTaskModel taskModel) {
				// Registering with progress 0 at start makes rows bound from now on report
				// Downloading.
				EmoiDownloadStatusMgr.getInstance().addEmoiDownloader(model.getPackageId(), 0);
			}
		}, "social_emotion");
	}

	/**
	 * Installs one downloaded package. The outcome arrives only through the AddPackageCallback,
	 * whose two branches each post their work to the UI thread; the task's own return value and
	 * post-execute step do nothing.
	 */
	private class AddEmotionAsyncTask extends AsyncTask<String, Integer, EmotionPackageBriefVO> {

		private final ViewHolder viewHolder;
		private final EmotionPackageBriefVO emotionPackageBriefVO;

		public AddEmotionAsyncTask(final ViewHolder viewHolder, final EmotionPackageBriefVO emotionPackageBriefVO) {
			this.viewHolder = viewHolder;
			this.emotionPackageBriefVO = emotionPackageBriefVO;
		}

		@Override
		protected EmotionPackageBriefVO doInBackground(String... params) {
			EmotionDataManager.getInstence().addEmotionPackage(emotionPackageBriefVO, new AddPackageCallback() {
				@Override
				public void onSuccess() {
					// 加入缓存队列
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 为被动下载的表情加购
							(new EmotionPackageDownloadHelper.PurchaseEmotionPackageTask()).execute(emotionPackageBriefVO.getPackageId());
							
							// 进度条结束，"下载"变成"下载完毕"
							EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(emotionPackageBriefVO.getPackageId());
							// Success updates no row directly: the download record is removed and
							// an install message is sent. A row then shows Success only once its
							// package is in the cache list passed to updateCachePackageList.
							notifyDownloadStatus(emotionPackageBriefVO.getPackageId(), EmoiDownloader.DownloadStatus.Success); // 通知第一页
							// For this one fixed package id, a KEY_BUILD_IN_FLAG entry is also
							// stored as "true".
							if ("1788303168490637619".equals(emotionPackageBriefVO.getPackageId())) {
								StorageHelper.setString("KEY_BUILD_IN_FLAG", "true");
							}
						}
					});
				}

				@Override
				public void onFail(final String failDesc) {
					// 如果失败则重置状态
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 進度條結束,"下載"變成"重新下載"
							EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(emotionPackageBriefVO.getPackageId());
							// As with download errors, only a holder still bound to this package
							// is reset, so its button offers download again.
							if (TextUtils.equals(viewHolder.packageId, emotionPackageBriefVO.getPackageId())) {
								setInitDownloadView(viewHolder, emotionPackageBriefVO);
							}
							Toast.makeText(mActivity, failDesc, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
			return emotionPackageBriefVO;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		protected void onPostExecute(EmotionPackageBriefVO result) {
		}
	}

	/**
	 * 通知第一页更新view
	 * 
	 * @param packageId
	 * @param status
	 */
	private void notifyDownloadStatus(String packageId, EmoiDownloader.DownloadStatus status) {
		// Broadcasts the com.alipay.emotion.message.install message, with the package id stored
		// under the key packageId.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("packageId", packageId);
		MessageUtil.sendMessage(new HandlerMessage("com.alipay.emotion.message.install", map));
	}

	/**
	 * 更新列表缓存
	 * @param cachePackageList
	 */
	public void updateCachePackageList(final List<EmoiPackageModel> cachePackageList) {
		// Swaps the list that getEmotionItemStatus checks. This does not call
		// notifyDataSetChanged, so visible rows change only when they are next bound.
		this.localCachePackageList = cachePackageList;
	}
}
