/*
 * Keeps the animated emotion gifs of chat message views in step with their downloads. showGif
 * registers each message view under a key for its page, tags it with the gif's key, shows the
 * first frame, and then plays a local file, shows a retry view or starts a download. Download
 * callbacks post work to the main thread. That work finds every view on the same page whose tag
 * still carries the gif's key, and updates its progress, starts the animation or shows the retry
 * view. Two shared structures hold this together: templatesByKey maps page keys to their views,
 * and runningIdList keeps one in-flight download per page and gif. release and stopAllGif stop the
 * animations.
 */
package com.alipay.mobile.chatapp.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.photo.util.DiskFormatter;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.GifViewHolder;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgBaseView;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate3;
import com.alipay.mobile.chatapp.data.EmotionDownloadManager;
import com.alipay.mobile.chatapp.util.EmotionUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Gif视图管理器
 */
public class GifViewManager {
	/**
	 * Passed to the PatchProxy call that opens most methods here; when that call reports
	 * isSupported, the method returns the proxy's result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Looked up from the application's service context the first time loadGifFromNet needs it
	 * while it is still null.
	 */
	public MultimediaFileService fileService;
	private static GifViewManager instance;
	/**
	 * Every view change that follows a download callback is posted here, so it runs on the main
	 * looper whatever thread the callback arrives on.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Flags of downloads in flight, each the page key, package id, emotion id and fid joined
	 * together; reads and writes synchronize on the list itself.
	 */
	private List<String> runningIdList;
	/**
	 * Page key to the message views shown on that page. Download results never hold a view; they
	 * walk this set and match views by the gif key in their holder tag.
	 */
	public HashMap<String, Set<ChatMsgTemplate3>> templatesByKey;

	/**
	 * A listener that does nothing, set on the first-frame image by showGif.
	 */
	public View.OnClickListener emptyClickListener;
	
	/**
	 * Creates the shared instance on first call under the class lock; stopAllGif reads its state
	 * through this method.
	 */
	public static synchronized GifViewManager getInstance() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], GifViewManager.class);
		if (patchProxyResult.isSupported) {
			return (GifViewManager) patchProxyResult.result;
		}
		if (instance == null) {
			instance = new GifViewManager();
		}

		return instance;
	}

	/**
	 * Starts with no pages, no running downloads and a no-op click listener.
	 */
	public GifViewManager() {
		runningIdList = new ArrayList<String>();
		templatesByKey = new HashMap<String, Set<ChatMsgTemplate3>>();
		emptyClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}


	/**
	 * Shows an emotion's gif in the template: the view is kept under its page's key and tagged
	 * with the gif's key and position; its first frame shows while the gif is found. A gif the
	 * template's info has a local file for plays at once; one whose download failed before shows
	 * the retry view; any other is downloaded (once per page and gif).
	 */
	public final void showGif(ChatMsgBaseView view, EmotionMediaInfo info, Context context, Drawable defaultDrawable,
							  int position, String cleanId, int[] size, MultimediaImageService imageService,
							  String clientMsgId, EmotionDownloadManager downloadManager) {
		// The view must be a ChatMsgTemplate3, or this cast throws ClassCastException.
		ChatMsgTemplate3 template = (ChatMsgTemplate3) view;
		String viewKey = getGifViewCacheKey(context);
		// The page's set is created on first use, so release and the posted updates later find
		// this view under the same key.
		Set<ChatMsgTemplate3> templates = templatesByKey.get(viewKey);
		if (templates == null) {
			templates = new HashSet<ChatMsgTemplate3>();
			templatesByKey.put(viewKey, templates);
		}
		templates.add(template);
		// A fresh holder replaces any earlier tag, so a result for the gif this view showed before
		// no longer matches it.
		GifViewHolder holder = new GifViewHolder();
		holder.gifKey = EmotionUtil.getGifKey(info.packageId, info.emotionId, info.emotionFid);
		holder.position = position;
		template.setTag(R.id.tag_key_gifmanager_chatmsgtemplate3, holder);
		// The info and clean id stored here are read back later, by onLoadError to pick the retry
		// view and by the retry click listener to start the download again.
		template.retryLayout.setTag(info);
		template.retryLayout.setTag(R.id.tag_key_clean_id, cleanId);
		// Retry and gif views are hidden so that only the first-frame image shows until one of the
		// branches below changes the view.
		template.retryLayout.setVisibility(View.GONE);
		template.gifView.setVisibility(View.GONE);
		template.msgImage.setVisibility(View.VISIBLE);
		template.msgImage.setOnClickListener(emptyClickListener);
		// Without an image service no first frame is requested, and the image keeps whatever it
		// showed before.
		if (imageService != null) {
			loadFirstFrameImage(template.msgImage, size, info.emotionFid, "social_chat", imageService, defaultDrawable);
		}
		// A local file that exists wins. Otherwise a cleanId that downloadManager.prevent accepts
		// goes straight to the retry view, and only then is a download tried.
		if (!TextUtils.isEmpty(info.localPath) && new File(info.localPath).exists()) {
			setGifByTag(viewKey, holder.gifKey, info.localPath);
		} else if (downloadManager != null && downloadManager.prevent(cleanId)) {
			onLoadError(viewKey, holder.gifKey, cleanId, downloadManager);
		} else if (add2RunningIdList(viewKey, info.packageId, info.emotionId, info.emotionFid)) {
			template.downloadGifLayout.setVisibility(View.VISIBLE);
			// isCover is false and there is no old clean id, so the file service gets a plain
			// request.
			loadGifFromNet(info.packageId, info.emotionId, info.emotionFid, false, viewKey, null, cleanId, downloadManager);
		}
	}

	/** The page closes: its templates are let go and their gifs stop. */
	public final void release(Context context) {
		// Removing the set first means updates that are posted later for this page find no views
		// and change nothing.
		Set<ChatMsgTemplate3> templates = templatesByKey.remove(getGifViewCacheKey(context));
		if (templates != null) {
			for (ChatMsgTemplate3 template : templates) {
				template.gifView.stopAnimation();
			}
		}
	}

	/** The list scrolls: every gif shown stops playing. */
	public static void stopAllGif() {
		// Walks the views of all pages, not just one.
		for (Set<ChatMsgTemplate3> templates : getInstance().templatesByKey.values()) {
			for (ChatMsgTemplate3 template : templates) {
				template.gifView.stopAnimation();
			}
		}
	}

	/**
	 * 根据Context获得唯一的缓存key
	 */
	public final String getGifViewCacheKey(Context context) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "getGifViewCacheKey(android.content.Context)", new Class[]{Context.class}, String.class);
		if (patchProxyResult.isSupported) {
			return (String) patchProxyResult.result;
		}
		// The key is the context's simple class name followed by its hash code in hex; a context
		// of class Foo with hash code 255 gives "Fooff".
		return context.getClass().getSimpleName() + Integer.toHexString(context.hashCode());
	}

	/**
	 * 大gif下载失败后，显示重试的Image
	 */
	public final void showRetryViewForBigGif(ChatMsgTemplate3 chatMsgTv) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{chatMsgTv}, this, changeQuickRedirect, false, "showRetryViewForBigGif(com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate3)", new Class[]{ChatMsgTemplate3.class}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}
		// Only views that have a progress bar, a size text and a retry layout get the large-gif
		// retry view; for any other view the call changes nothing.
		if (chatMsgTv.downloadProgressBar != null) {
			if (chatMsgTv.gifSizeText != null && chatMsgTv.retryLayout != null) {
				chatMsgTv.retryLayout.setVisibility(View.VISIBLE);
				chatMsgTv.downloadGifIcon.setImageDrawable(chatMsgTv.downloadGifIcon.getContext().getResources().getDrawable(R.drawable.icon_gif_download_error));

				// 显示gif的大小
				EmotionMediaInfo emotionMediaInfo = (EmotionMediaInfo) chatMsgTv.retryLayout.getTag();
				if (emotionMediaInfo != null) {
					long gifLength = emotionMediaInfo.getGifSize();
					DiskFormatter formatter = new DiskFormatter();

					// The size text is formatted from the byte count stored on the info tagged by
					// showGif.
					chatMsgTv.gifSizeText.setText(formatter.format(emotionMediaInfo.gifSize));

					SocialLogger.debug("chap", "下载gif失败，gif的大小为：" + gifLength);
				}

				// The size text is made visible only for a positive size.
				if (emotionMediaInfo.getGifSize() > 0) {
					chatMsgTv.gifSizeText.setVisibility(View.VISIBLE);
				}

				chatMsgTv.downloadProgressBar.setVisibility(View.GONE);
				chatMsgTv.gifView.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * 小gif的点击监听器
	 */
	public class GifDownloadClickListener implements View.OnClickListener {
		/**
		 * An inner class, so each click reaches the outer manager to start the download again.
		 */
		public static ChangeQuickRedirect changeQuickRedirect;
		ChatMsgTemplate3 template;
		/**
		 * The same manager that showRetryViewForSmallGif received, which the download callbacks
		 * use to record failure or success under cleanId.
		 */
		EmotionDownloadManager downloadManager;
		// 重试的ID
		String cleanId;

		public GifDownloadClickListener(String cleanId, EmotionDownloadManager downloadManager, ChatMsgTemplate3 template) {
			this.cleanId = cleanId;
			this.downloadManager = downloadManager;
			this.template = template;
		}

		@Override
		public void onClick(View v) {
			PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE);
			if (patchProxyResult.isSupported) {
				return;
			}
			EmotionMediaInfo emotionInfo = (EmotionMediaInfo) template.retryLayout.getTag();
			// The clean id tagged by showGif goes to the file service as the old clean id, while
			// the listener's own cleanId is the one that success and failure are recorded under.
			String oldRetryCleanId = (String) template.retryLayout.getTag(R.id.tag_key_clean_id);

			String viewKey = GifViewManager.this.getGifViewCacheKey(v.getContext());
			String gifFid = emotionInfo.emotionFid;
			String packageId = emotionInfo.getPackageId();
			String id = emotionInfo.getEmotionId();

			// 显示正在下载的小图标
			template.downloadGifLayout.setVisibility(View.VISIBLE);

			// 开始网络下载
			GifViewManager.this.loadGifFromNet(packageId, id, gifFid, false, viewKey, oldRetryCleanId, cleanId, downloadManager);
		}
	}

	/**
	 * 小gif的显示重试图片
	 */
	public final void showRetryViewForSmallGif(ChatMsgTemplate3 chatMsgTv, String cleanId, EmotionDownloadManager downloadManager) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{chatMsgTv, cleanId, downloadManager}, this, changeQuickRedirect, false, "showRetryViewForSmallGif(com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate3,java.lang.String,com.alipay.mobile.chatapp.data.EmotionDownloadManager)", new Class[]{ChatMsgTemplate3.class, String.class, EmotionDownloadManager.class}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}
		// 显示下载失败的Icon
		chatMsgTv.showRetryView();
		// Tapping the download icon retries through a listener that carries this clean id and
		// manager.
		chatMsgTv.downloadGifIcon.setOnClickListener(new GifDownloadClickListener(cleanId, downloadManager, chatMsgTv));
		chatMsgTv.gifView.setVisibility(View.GONE);
		// INVISIBLE keeps the layout's space in the view while hiding it, unlike GONE.
		chatMsgTv.downloadGifLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载Gif的首帧
	 */
	public final void loadFirstFrameImage(final APImageView img, final int[] mWidthAndHeight, final String emotionUrl, final String bizType, MultimediaImageService imageService, Drawable defaultDrawable) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{img, mWidthAndHeight, emotionUrl, bizType, imageService, defaultDrawable}, this, changeQuickRedirect, false, "loadFirstFrameImage(com.alipay.mobile.commonui.widget.APImageView,int[],java.lang.String,java.lang.String,com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,android.graphics.drawable.Drawable)", new Class[]{APImageView.class, int[].class, String.class, String.class, MultimediaImageService.class, Drawable.class}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}

		// The size array must hold at least two entries, width first and height second; the
		// default drawable shows while the image loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder().
				width(Integer.valueOf(mWidthAndHeight[0])).
				height(Integer.valueOf(mWidthAndHeight[1])).
				usingSourceType(true).
				showImageOnLoading(defaultDrawable).
				build();

		// The callback only logs: success or failure of the first frame changes no state here.
		imageService.loadImage(emotionUrl, img, options, new APImageDownLoadCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSucc(APImageDownloadRsp rsp) {
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, "onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp)", new Class[]{APImageDownloadRsp.class}, Void.TYPE);
				if (patchProxyResult.isSupported) {
					return;
				}
				SocialLogger.debug("chap", "首帧图下载成功");
			}

			@Override
			public void onError(APImageDownloadRsp rsp, Exception exception) {
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rsp, exception}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE);
				if (patchProxyResult.isSupported) {
					return;
				}
				SocialLogger.debug("chap", "首帧图下载错误:" + rsp.taskModel);
			}

			@Override
			public void onProcess(String source, int progress) {
			}
		}, bizType);
	}

	/**
	 * Posts to the main thread a step that plays the file at oldFilePath in every view of the page
	 * whose holder gif key equals gifMapKey. It also hides the download icon and any large-gif
	 * progress, size and retry views.
	 */
	public final void setGifByTag(final String viewKey, final String gifMapKey, final String oldFilePath) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewKey, gifMapKey, oldFilePath}, this, changeQuickRedirect, false, "setGifByTag(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}
		mainHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
				if (patchProxyResult.isSupported) {
					return;
				}
				// The page's set is read when the step runs, not when it is posted, so a page
				// released in between is skipped.
				Set<ChatMsgTemplate3> items = templatesByKey.get(viewKey);
				if (items != null) {
					for (ChatMsgTemplate3 msgTv : items) {
						// The instanceof check also skips views whose tag is missing.
						if (msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3) instanceof GifViewHolder) {
							GifViewHolder retryClearHolder = (GifViewHolder) msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3);
							SocialLogger.debug("chap", "View缓存holder中的gifkey=" + retryClearHolder.gifKey);
							if (gifMapKey.equals(retryClearHolder.gifKey)) {
								SocialLogger.debug("chap", "setGifByTag,pos=" + ((GifViewHolder) msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3)).position);

								// 隐藏正在下载的小图标
								msgTv.downloadGifLayout.setVisibility(View.GONE);

								long start = System.currentTimeMillis();

								// 显示gif动画
								msgTv.gifView.init(oldFilePath);
								SocialLogger.debug("chap", "init gif path cost time : " + (System.currentTimeMillis() - start));
								msgTv.gifView.startAnimation();

								msgTv.gifView.setVisibility(View.VISIBLE);

								// Large-gif extras are hidden only on views that have all of them.
								if (msgTv.downloadProgressBar != null) {
									if (msgTv.gifSizeText != null && msgTv.retryLayout != null) {
										msgTv.downloadProgressBar.setVisibility(View.GONE);
										msgTv.gifSizeText.setVisibility(View.GONE);
										msgTv.retryLayout.setVisibility(View.GONE);
										msgTv.downloadGifIcon.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Downloads the gif by its fid through the file service, and sends start, progress, finish and
	 * error to this page's matching views. Nothing happens when isCover is true.
	 */
	public final void loadGifFromNet(String packageId, String emotionId, final String gifFid, boolean isCover, final String viewKey, String oldCleanId, final String cleanId, final EmotionDownloadManager downloadManager) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{packageId, emotionId, gifFid, new Byte(isCover ? (byte) 1 : (byte) 0), viewKey, oldCleanId, cleanId, downloadManager}, this, changeQuickRedirect, false, "loadGifFromNet(java.lang.String,java.lang.String,java.lang.String,boolean,java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.chatapp.data.EmotionDownloadManager)", new Class[]{String.class, String.class, String.class, Boolean.TYPE, String.class, String.class, String.class, EmotionDownloadManager.class}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}

		if (!isCover) {
			final String finalEmotionId = emotionId;
			final String finalGifFid = gifFid;
			final String finalPackageId = packageId;

			// The request asks for the fid as cloud id with type "image".
			APFileReq fileReq = new APFileReq();
			fileReq.setCloudId(gifFid);
			fileReq.setType("image");
			SocialLogger.debug("chap", "开始下载gif " + "，gifFid:" + gifFid);

			if (fileService == null) {
				fileService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
			}

			// The old clean id is handed to the file service together with the request.
			fileService.downLoad(fileReq, new APFileDownCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onDownloadFinished(APMultimediaTaskModel model, final APFileDownloadRsp rsp) {
					PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{model, rsp}, this, changeQuickRedirect, false, "onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)", new Class[]{APMultimediaTaskModel.class, APFileDownloadRsp.class}, Void.TYPE);
					if (patchProxyResult.isSupported) {
						return;
					}
					SocialLogger.debug("chap", "下载gif 成功" + " + destPath:" + rsp.getFileReq().getSavePath() + "，，gifFid=" + gifFid);

					// 如果图片重试下载成功，则将其清除
					if (downloadManager != null) {
						// Pairs with fail in onDownloadError, so a retry that succeeds clears what
						// a failed attempt recorded under cleanId.
						downloadManager.removeFail(cleanId);
					}

					String coorGifKey = EmotionUtil.getGifKey(finalPackageId, finalEmotionId, finalGifFid);
					// The running flag is dropped before the gif is shown, so a later showGif on
					// this page can start a new download of the same gif.
					removeFromRunningIdList(viewKey, finalPackageId, finalEmotionId, finalGifFid);
					String destPath = rsp.getFileReq().getSavePath();
					if (!TextUtils.isEmpty(destPath)) {
						setGifByTag(viewKey, coorGifKey, destPath);
					} else {
						SocialLogger.debug("chap", "下载gif 成功 " + " but has no file");
					}
				}

				@Override
				public void onDownloadError(APMultimediaTaskModel model, APFileDownloadRsp rsp) {
					PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{model, rsp}, this, changeQuickRedirect, false, "onDownloadError(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)", new Class[]{APMultimediaTaskModel.class, APFileDownloadRsp.class}, Void.TYPE);
					if (patchProxyResult.isSupported) {
						return;
					}
					// 如果图片重试下载失败，则将其添加失败标识
					if (downloadManager != null) {
						// The failure is recorded under cleanId with the gif key; showGif checks
						// it later through prevent before it downloads again.
						downloadManager.fail(cleanId, EmotionUtil.getGifKey(finalPackageId, finalEmotionId, finalGifFid));
					}

					SocialLogger.debug("chap", "onDownloadError gifFid=" + gifFid);
					// Dropping the running flag lets a later showGif or retry start this download
					// again.
					removeFromRunningIdList(viewKey, finalPackageId, finalEmotionId, finalGifFid);
					final String coorGifKey = EmotionUtil.getGifKey(finalPackageId, finalEmotionId, finalGifFid);
					// 在主线程中更新显示下载错误图片
					onLoadError(viewKey, coorGifKey, cleanId, downloadManager);

				}

				@Override
				public void onDownloadBatchProgress(APMultimediaTaskModel model, int index, int count, long completeSize, long totalSize) {
					PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{model, new Integer(index), new Integer(count), new Long(completeSize), new Long(totalSize)}, this, changeQuickRedirect, false, "onDownloadBatchProgress(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,int,int,long,long)", new Class[]{APMultimediaTaskModel.class, Integer.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
					if (patchProxyResult.isSupported) {
						return;
					}
					SocialLogger.debug("chap", "onDownloadBatchProgress");
				}

				@Override
				public void onDownloadProgress(APMultimediaTaskModel model, final int progress, long completeSize, long totalSize) {
					PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{model, new Integer(progress), new Long(completeSize), new Long(totalSize)}, this, changeQuickRedirect, false, "onDownloadProgress(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,int,long,long)", new Class[]{APMultimediaTaskModel.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
					if (patchProxyResult.isSupported) {
						return;
					}
					// The gif key is rebuilt from the captured ids, so progress reaches the views
					// that are showing this gif now.
					final String fixGifKey = EmotionUtil.getGifKey(finalPackageId, finalEmotionId, finalGifFid);
					updateProgressByTag(viewKey, fixGifKey, progress);
				}

				@Override
				public void onDownloadStart(APMultimediaTaskModel model) {
					PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "onDownloadStart(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel)", new Class[]{APMultimediaTaskModel.class}, Void.TYPE);
					if (patchProxyResult.isSupported) {
						return;
					}
					SocialLogger.debug("chap", "onDownloadStart，gifFid=" + finalGifFid);
					final String fixGifKey = EmotionUtil.getGifKey(finalPackageId, finalEmotionId, finalGifFid);
					// The outer class is named because the callback's own onDownloadStart(model)
					// would otherwise be called.
					GifViewManager.this.onDownloadStart(viewKey, fixGifKey);
				}
			}, oldCleanId);
		}
	}

	/**
	 * Posts a step that logs the position of each view on the page that matches the gif key; no
	 * view is changed.
	 */
	private void onDownloadStart(final String viewKey, final String fixGifKey) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewKey, fixGifKey}, this, changeQuickRedirect, false, "onDownloadStart(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}
		mainHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
				if (patchProxyResult.isSupported) {
					return;
				}
				Set<ChatMsgTemplate3> items = templatesByKey.get(viewKey);
				if (items != null) {
					for (ChatMsgTemplate3 msgTv : items) {
						if (msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3) instanceof GifViewHolder) {
							GifViewHolder retryClearHolder = (GifViewHolder) msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3);
							if (fixGifKey.equals(retryClearHolder.gifKey)) {
								SocialLogger.debug("chap", "onDownloadStart,pos=" + ((GifViewHolder) msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3)).position);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Posts a step that sets the progress on each matching view's progress bar, if it has one, and
	 * shows the bar. It then hides the size text and the retry layout, and makes the download icon
	 * invisible.
	 */
	private void updateProgressByTag(final String viewKey, final String fixGifKey, final int progress) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewKey, fixGifKey, new Integer(progress)}, this, changeQuickRedirect, false, "updateProgressByTag(java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}
		mainHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
				if (patchProxyResult.isSupported) {
					return;
				}
				Set<ChatMsgTemplate3> items = templatesByKey.get(viewKey);
				if (items != null) {
					for (ChatMsgTemplate3 msgTv : items) {
						if (msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3) instanceof GifViewHolder) {
							GifViewHolder retryClearHolder = (GifViewHolder) msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3);
							if (fixGifKey.equals(retryClearHolder.gifKey)) {

								if (msgTv.downloadProgressBar != null) {
									msgTv.downloadProgressBar.setProgress(progress);
									msgTv.downloadProgressBar.setVisibility(View.VISIBLE);
								}
								msgTv.gifSizeText.setVisibility(View.GONE);
								// Retry layout and icon are changed only when they are currently
								// shown, so repeated progress steps leave them alone.
								if (msgTv.retryLayout.getVisibility() == View.VISIBLE) {
									msgTv.retryLayout.setVisibility(View.GONE);
								}

								if (msgTv.downloadGifIcon.getVisibility() == View.VISIBLE) {
									msgTv.downloadGifIcon.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Posts a step that shows a retry view on every matching view of the page, choosing by the gif
	 * size on the info tagged in showGif.
	 */
	private void onLoadError(final String viewKey, final String coorGifKey, final String cleanId, final EmotionDownloadManager downloadManager) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewKey, coorGifKey, cleanId, downloadManager}, this, changeQuickRedirect, false, "onLoadError(java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.chatapp.data.EmotionDownloadManager)", new Class[]{String.class, String.class, String.class, EmotionDownloadManager.class}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}
		mainHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
				if (patchProxyResult.isSupported) {
					return;
				}
				Set<ChatMsgTemplate3> items = templatesByKey.get(viewKey);
				if (items != null) {
					for (ChatMsgTemplate3 msgTv : items) {
						if (msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3) instanceof GifViewHolder) {
							GifViewHolder retryClearHolder = (GifViewHolder) msgTv.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3);
							if (coorGifKey.equals(retryClearHolder.gifKey)) {

								EmotionMediaInfo info = (EmotionMediaInfo) msgTv.retryLayout.getTag();
								// The threshold is 1 * 1024 * 1024 = 1048576 bytes: a 500000-byte
								// gif gets the small retry view with its click listener, and a
								// 2000000-byte gif gets the large one.
								if (info.getGifSize() < 1 * 1024 * 1024) {
									// 显示小的GIF下载错误
									showRetryViewForSmallGif(msgTv, cleanId, downloadManager);
								} else {
									// 显示gif下载错误的gif图片
									showRetryViewForBigGif(msgTv);
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Returns true only when the flag was absent and is now added, so that caller alone starts the
	 * download. For page "Fooff", package "p1", emotion "e1" and fid "f1", the flag is
	 * "Fooffp1e1f1".
	 */
	public final boolean add2RunningIdList(String finalViewKey, String packageId, String emotionId, String fid) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{finalViewKey, packageId, emotionId, fid}, this, changeQuickRedirect, false, "add2RunningIdList(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class}, Boolean.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Boolean) patchProxyResult.result).booleanValue();
		}
		// The parts are joined with no separator.
		String flag = finalViewKey + packageId + emotionId + fid;
		boolean add = false;
		synchronized (runningIdList) {
			if (!runningIdList.contains(flag)) {
				runningIdList.add(flag);
				add = true;
			}
		}

		return add;
	}

	/**
	 * Builds the same flag as add2RunningIdList and removes it if present; an absent flag leaves
	 * the list unchanged.
	 */
	public final void removeFromRunningIdList(String finalViewKey, String packageId, String emotionId, String fid) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{finalViewKey, packageId, emotionId, fid}, this, changeQuickRedirect, false, "removeFromRunningIdList(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
		if (patchProxyResult.isSupported) {
			return;
		}
		String flag = finalViewKey + packageId + emotionId + fid;
		synchronized (runningIdList) {
			runningIdList.remove(flag);
		}
	}
}
