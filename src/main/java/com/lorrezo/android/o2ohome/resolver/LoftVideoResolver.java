/*
 * Binds a home-page floor template that shows a muted, looping video over a static image, and
 * falls back to the image when the video can't be played. resolve sizes the frame to the screen
 * width and then picks one path: play a cached video at once, download it on Wi-Fi, or show only
 * the image. It records the chosen path in the resolver's showtype before reporting an exposure.
 * PlayViewHolder owns the frame, the image and a lazily created SightVideoPlayView; its playView
 * and hasStart fields are shared by the download callback, the error listener, the pause/resume
 * receiver and the attach listener. Attaching the play view registers the receiver and resumes
 * playback, while detaching unregisters it and schedules a stop ten seconds later unless the view
 * reattaches first.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView.OnPlayErrorListener;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2ohome.refresh.RouteMsgJumpFloor;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 第一楼视频模板 resolver
 * 
 */
public class LoftVideoResolver implements IResolver {

	final String TAG = "LoftVideoResolver";
	/**
	 * Milliseconds between a detach and the delayed stopPlay run by cleanRunnable.
	 */
	static final long CLEAN_DELAY = 10000L;
	static final String BIZ_CODE = "O2O_HomePage";

	/**
	 * Config key read by isPlayIfCacheEnabled; its value is JSON whose "switch" field decides the
	 * cached-play path.
	 */
	static final String PLAY_CACHE_KEY = "O2O_VIDEO_PLAYIFCACHE_SWITCH";
	/**
	 * Matched with endsWith in the receiver; onViewAttachedToWindow registers these with the
	 * o2ohome package prefix.
	 */
	static final String ACTION_PAUSE = "O2oWidgetGroup.onPause";
	static final String ACTION_RESUME = "O2oWidgetGroup.onResume";
	String spmId = "a13.b42.c6076";
	String clickId = "a13.b42.c6076.d9849";
	/**
	 * One value per resolver instance, shared by all its holders: each resolve overwrites it, and
	 * any holder's click reads whatever the latest resolve left here.
	 */
	String showtype = "pic";

	@Override
	public ResolverHolder prepare(View view, Object data) {
		return new PlayViewHolder(this,view);
	}

	@Override
	public boolean resolve(TemplateContext context, ResolverHolder holder) {
		JSONObject data = (JSONObject) context.data;
		final PlayViewHolder playHolder = (PlayViewHolder) holder;
		// 按照image设置的宽和高来适配宽度
		float width = data.getFloat("width");
		float height = data.getFloat("height");
		// Height keeps the template's aspect ratio at full screen width, e.g. screen 1080, width
		// 750, height 300 gives 1080 / 750 * 300 = 432.
		playHolder.relayoutHeight = (int) (CommonUtils.getScreenWidth() / width * height);
		playHolder.relayoutWidth = CommonUtils.getScreenWidth();
		FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(playHolder.relayoutWidth, playHolder.relayoutHeight);
		playHolder.frame.setLayoutParams(p2);
		playHolder.frame.requestLayout();
		O2OLog.getInstance().info(TAG, "width=" + playHolder.relayoutWidth + ", height=" + playHolder.relayoutHeight);

		// Stops playback before posting the jump message, so the video doesn't keep running behind
		// the next floor.
		playHolder.frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playHolder.stopPlay();
				RouteMsgJumpFloor jumpFloor = new RouteMsgJumpFloor();
				jumpFloor.secondFloorType = playHolder.resolver.showtype;
				RouteManager.getInstance().post(jumpFloor);
			}
		});
		playHolder.mVideoUrl = data.getString("videoUrl");
		playHolder.mImageUrl = data.getString("imageUrl");
		O2OLog.getInstance().info(TAG, "videoUrl=" + playHolder.mVideoUrl + ", imageUrl=" + playHolder.mImageUrl);

		// default show static image
		playHolder.resolver.showtype = "pic";

		// check if show video by cache config and is video cached
		boolean ifPlayCache = isPlayIfCacheEnabled();
		boolean isVideoCached = PlayViewHolder.getVideoService().isVideoAvailable(playHolder.mVideoUrl);
		O2OLog.getInstance().info(TAG, "ifPlayCache=" + ifPlayCache + ", isVideoCached=" + isVideoCached);
		// Only when the config switch is on and the video is already cached does it skip the image
		// and play at once.
		if (ifPlayCache && isVideoCached) {
			playHolder.createPlayViewIfNeed();
			playHolder.initPlayViewAndPlay();
			playHolder.resolver.showtype = "video";
		} else {
			// show static image
			if (playHolder.image != null) {
				playHolder.image.setVisibility(View.VISIBLE);
			}
			ImageBrowserHelper.getInstance().bindImage(playHolder.image, playHolder.mImageUrl, R.drawable.floor_default_image,
					playHolder.relayoutWidth, playHolder.relayoutHeight, false, BIZ_CODE);

			// Without Wi-Fi nothing is downloaded and only the image is shown.
			if (NetworkUtils.isWiFiMobileNetwork(context.rootView.getContext())) {
				O2OLog.getInstance().info(TAG, "is wifi network");
				playHolder.createPlayViewIfNeed();
				// The cache is checked again here because the first check only counted when the
				// switch was on.
				if (PlayViewHolder.getVideoService().isVideoAvailable(playHolder.mVideoUrl)) {
					playHolder.initPlayViewAndPlay();
				} else {
					// download video
					PlayViewHolder.getVideoService().loadShortVideo(playHolder.mVideoUrl, playHolder.playView,
							playHolder.frame.getContext().getResources().getDrawable(R.drawable.floor_default_image), playHolder.downloadCallback, true,
							BIZ_CODE);
					O2OLog.getInstance().info(TAG, "load video service, video id=" + playHolder.mVideoUrl);
				}
				// Set to "video" even while a download is pending; a later download error shows
				// the image but does not change this value.
				playHolder.resolver.showtype = "video";
			} else {
				O2OLog.getInstance().info(TAG, "is  not wifi network!!! show static image");
				// Also removes a play view left from an earlier binding of this holder, so the
				// image is not covered by an old video.
				playHolder.onVideoError();
			}
		}
		Map<String, String> args = new HashMap<String, String>();
		args.put("showtype", playHolder.resolver.showtype);
		SpmMonitorWrap.behaviorExpose(context.rootView.getContext(), playHolder.resolver.spmId, args);
		return false;
	}

	/**
	 * check if play video if it is cached
	 */
	static boolean isPlayIfCacheEnabled() {
		try {
			ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
					.findServiceByInterface(ConfigService.class.getName());
			if (configService != null) {
				String value = configService.getConfig(PLAY_CACHE_KEY);
				O2OLog.getInstance().info("LoftVideoResolver", "getIfPlayCacheConfig value=" + value);
				// A missing config enables cached play; otherwise only {"switch":"true"} enables
				// it, while "false" or no switch field disables it.
				if (value == null) {
					return true;
				} else {
					JSONObject json = JSON.parseObject(value);
					String open = json.getString("switch");
					return "true".equals(open);
				}
			}
		} catch (Exception e) {
			// Any exception, such as malformed JSON, falls through to the default of true, as does
			// a missing ConfigService.
			O2OLog.getInstance().info("LoftVideoResolver", "getIfPlayCacheConfig error:" + e.getMessage());
		}
		// default as true
		return true;
	}

	/**
	 * Holds the views for one template instance and drives the play view through create, init,
	 * start, stop and error.
	 */
	static class PlayViewHolder extends ResolverHolder implements OnAttachStateChangeListener {

		final LoftVideoResolver resolver;
		FrameLayout frame = null;
		ImageView image;
		/**
		 * Null until createPlayViewIfNeed runs, and null again after onVideoError.
		 */
		SightVideoPlayView playView = null;
		VideoPlayParams params = null;
		String mVideoUrl = null;
		String mImageUrl = null;
		/**
		 * True from startPlay until stopPlay; it keeps startPlay and initPlayViewAndPlay from
		 * restarting a running video.
		 */
		boolean hasStart = false;
		/**
		 * Set by resolve before any play or image binding, which size the video crop and image
		 * with them.
		 */
		int relayoutHeight;
		int relayoutWidth;
		// for video download callback
		APVideoDownloadCallback downloadCallback = new APVideoDownloadCallback() {

			@Override
			public void onDownloadStart(APMultimediaTaskModel taskModel) {
				O2OLog.getInstance().info("LoftVideoResolver", "loadShortVideo onDownloadStart");
			}

			@Override
			public void onDownloadFinished(APVideoDownloadRsp rsp) {
				O2OLog.getInstance().info("LoftVideoResolver", "loadShortVideo onDownloadFinished");
				// A return code of 0 counts as success; the play is posted to the play view's
				// queue instead of running in the callback, and nothing runs if onVideoError has
				// already cleared playView.
				if (rsp.getRetCode() == 0) {
					if (playView != null) {
						playView.post(new Runnable() {
							@Override
							public void run() {
								initPlayViewAndPlay();
							}
						});
					}
				}
			}

			@Override
			public void onDownloadError(APVideoDownloadRsp rsp) {
				O2OLog.getInstance().info("LoftVideoResolver", "loadShortVideo onDownloadError, msg=" + rsp.getMsg());
				if (frame != null) {
					frame.post(new Runnable() {
						@Override
						public void run() {
							onVideoError();
						}
					});
				}
			}

			@Override
			public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress) {
				O2OLog.getInstance().info("LoftVideoResolver", "loadShortVideo onDownloadProgress, what=" + progress);
			}

			@Override
			public void onThumbDownloadFinished(APVideoDownloadRsp rsp) {
				O2OLog.getInstance().info("LoftVideoResolver", "loadShortVideo onThumbDownloadFinished");
			}
		};

		/**
		 * onpause or onresume action will auto trigger receive logic. Then will
		 * do pause or resume operation
		 */
		private BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Actions are matched by suffix, so the prefixed actions registered in
				// onViewAttachedToWindow reach these branches.
				if (intent.getAction().endsWith(ACTION_PAUSE)) {
					O2OLog.getInstance().info(resolver.TAG, "action pause");
					stopPlay();
				} else if (intent.getAction().endsWith(ACTION_RESUME)) {
					O2OLog.getInstance().info(resolver.TAG, "action resume");
					startPlay();
				}

			}
		};
		/**
		 * The holder is passed as the token to removeCallbacks and postAtTime, so only this
		 * holder's pending stop is cancelled or replaced.
		 */
		private Handler handler = new Handler(Looper.getMainLooper());
		private Runnable cleanRunnable = new Runnable() {
			@Override
			public void run() {
				O2OLog.getInstance().info(resolver.TAG, "mCleanPlayViewRunnable run");
				stopPlay();
			}
		};

		public PlayViewHolder(LoftVideoResolver resolver, View view) {
			this.resolver = resolver;
			// The template's views are found by tag, so the layout must tag them "frame" and
			// "image".
			frame = (FrameLayout) view.findViewWithTag("frame");
			image = (ImageView) view.findViewWithTag("image");
			SpmMonitorWrap.setViewSpmTag(resolver.spmId, view);
			SpmMonitorWrap.setViewSpmTag(resolver.clickId, frame);
		}

		static MultimediaVideoService getVideoService() {
			return (MultimediaVideoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
					.findServiceByInterface(MultimediaVideoService.class.getName());
		}

		final void createPlayViewIfNeed() {
			O2OLog.getInstance().info(resolver.TAG, "createPlayViewIfNeed");
			// The same video URL reuses the current view and keeps its play state.
			if (playView != null && mVideoUrl != null && mVideoUrl.equals(playView.getVideoId())) {
				O2OLog.getInstance().info(resolver.TAG,
						"try to create play view but last videoId=" + playView.getVideoId() + ", desired videoId=" + mVideoUrl + ", hasStart=" + hasStart);
				return;
			}
			if (playView != null) {
				O2OLog.getInstance().info(resolver.TAG, "initPlayViewAndPlay last playView.videoId=" + playView.getVideoId());
				playView.removeOnAttachStateChangeListener(this);
				// Removal is deferred 1000 ms, and the old view stays in the frame meanwhile; by
				// the time this runs, playView points at the new view, so the old one is the child
				// removed, and only one child is removed per run.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						// stop and remove the first stale child that is neither the image nor the current play view
						int childCount = frame.getChildCount();
						for (int i = 0; i < childCount; i++) {
							View child = frame.getChildAt(i);
							if (child == image || child == playView) {
								continue;
							}
							if (child instanceof SightVideoPlayView) {
								((SightVideoPlayView) child).stop();
							}
							frame.removeView(child);
							O2OLog.getInstance().info(resolver.TAG, "initPlayViewAndPlay remove and stop playView=" + child);
							break;
						}
					}
				}, 1000);
			}
			// The new view starts GONE with hasStart reset, so nothing plays until
			// initPlayViewAndPlay makes it visible.
			params = new VideoPlayParams();
			params.mType = VideoPlayParams.TYPE_LAZY;
			playView = new SightVideoPlayView(frame.getContext(), params);
			ViewGroup.LayoutParams p3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			playView.setLayoutParams(p3);
			playView.setVisibility(View.GONE);
			playView.addOnAttachStateChangeListener(this);
			frame.addView(playView, p3);
			hasStart = false;
			O2OLog.getInstance().info(resolver.TAG, "create playView=" + playView);
		}

		final void initPlayViewAndPlay() {
			O2OLog.getInstance().info(resolver.TAG, "initPlayViewAndPlay playView=" + playView);
			if (playView == null) {
				O2OLog.getInstance().info(resolver.TAG, "initPlayViewAndPlay playView = null, wait for another refresh");
				return;
			}

			// An already running view is left alone, so repeated resolves or download callbacks
			// don't restart it.
			if (hasStart) {
				O2OLog.getInstance().info(resolver.TAG, "initPlayViewAndPlay playView hasStart=" + hasStart);
				return;
			}
			
			// Fresh params each time: audio off, with the video URL as the id, cropped to the
			// frame size computed in resolve.
			params = new VideoPlayParams();
			params.mBizId = BIZ_CODE;
			params.mEnableAudio = false;
			params.mVideoId = mVideoUrl;

			O2OLog.getInstance().info(resolver.TAG, "init play view, id=" + params.mVideoId);
			playView.setAutoFitCenter(false);
			playView.setCenterCropped(relayoutWidth, relayoutHeight, relayoutWidth, relayoutHeight);
			playView.setLooping(true);
			playView.setVideoParams(params);
			playView.setOnErrorListener(new OnPlayErrorListener() {
				@Override
				public void onError(int what, String extra) {
					O2OLog.getInstance().info(resolver.TAG, "playView onError what:" + what + ", extra:" + extra);
					if (frame != null) {
						frame.post(new Runnable() {
							@Override
							public void run() {
								onVideoError();
							}
						});
					}
				}
			});
			// Removing before adding keeps the holder registered only once, however often this
			// runs.
			playView.removeOnAttachStateChangeListener(this);
			playView.addOnAttachStateChangeListener(this);
			// Visibility must change first, because startPlay only starts a VISIBLE view.
			image.setVisibility(View.GONE);
			playView.setVisibility(View.VISIBLE);
			startPlay();

		}

		/**
		 * Falls back to the image and tears down the play view, unregistering the receiver here
		 * because the attach listener is removed before the view leaves the frame.
		 */
		final void onVideoError() {
			if (image != null) {
				image.setVisibility(View.VISIBLE);
			}
			ImageBrowserHelper.getInstance().bindImage(image, mImageUrl, R.drawable.floor_default_image, relayoutWidth, relayoutHeight, BIZ_CODE);
			stopPlay();
			if (playView != null) {
				playView.setVisibility(View.GONE);
				playView.removeOnAttachStateChangeListener(this);
				LocalBroadcastManager.getInstance(frame.getContext()).unregisterReceiver(receiver);
				frame.removeView(playView);
				// Clearing the field makes later download or play callbacks find no view and do
				// nothing.
				playView = null;
			}
			O2OLog.getInstance().info(resolver.TAG, "on video error, image visible, play view gone");
		}

		final void stopPlay() {
			if (playView != null) {
				// Resetting hasStart lets a later resume or reattach start the same view again.
				hasStart = false;
				playView.stop();
				O2OLog.getInstance().info(resolver.TAG, "playView stop");
			}
		}

		final void startPlay() {
			// A start happens only for an existing, visible view that isn't already running, so
			// duplicate resume broadcasts are ignored.
			if (playView != null && playView.getVisibility() == View.VISIBLE && !hasStart) {
				hasStart = true;
				playView.start();
				O2OLog.getInstance().info(resolver.TAG, "playView start");
			}
		}

		@Override
		public void onViewAttachedToWindow(View view) {
			O2OLog.getInstance().info(resolver.TAG, "onViewAttachedToWindow=" + view);
			// The full actions are the o2ohome package prefix plus the suffixes the receiver
			// matches with endsWith.
			IntentFilter intentFilter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome." + ACTION_PAUSE);
			intentFilter.addAction("com.alipay.android.phone.discovery.o2ohome." + ACTION_RESUME);
			LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(receiver, intentFilter);
			O2OLog.getInstance().info(resolver.TAG, "continue play");
			if (handler != null && cleanRunnable != null) {
				// Reattaching within CLEAN_DELAY cancels the pending stop, so the video keeps
				// running; otherwise it restarts here if it was stopped.
				handler.removeCallbacks(cleanRunnable, this);
				startPlay();
			}
		}

		@Override
		public void onViewDetachedFromWindow(View view) {
			O2OLog.getInstance().info(resolver.TAG, "onViewDetachedFromWindow=" + view);
			LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(receiver);
			O2OLog.getInstance().info(resolver.TAG, "clean play");
			if (handler != null && cleanRunnable != null) {
				handler.removeCallbacks(cleanRunnable, this);
				// The stop is scheduled by uptime, e.g. a detach at uptime 50000 ms stops playback
				// at 60000 ms unless a reattach removes it first.
				handler.postAtTime(cleanRunnable, this, SystemClock.uptimeMillis() + CLEAN_DELAY);
			}
		}
	}
}
