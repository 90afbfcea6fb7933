/*
 * Renders a headline card's video items from template JSON, each as a tile that shows a cover
 * image and, where allowed, a muted looping short video. prepare builds a holder around the tagged
 * flow layout, and resolve reads the ext.cdpInfos array and hands it to bindFlowItem, which
 * inflates up to two tiles and wraps each one's media in a ContentFrameLayout. Each frame decides
 * between cover, cached playback or download from the device class, a remote cache switch, network
 * type and video availability. Playback start and stop follow both real window attach/detach and
 * local lifecycle broadcasts, which the holder receives while the root view is attached. All
 * frames share the resolver's main-thread Handler, the static placeholder id and the video
 * service.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable.APMGifDrawable;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.android.phone.o2o.common.view.O2OBubbleView;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.internal.RUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves many bound templates, so screenWidth and the static placeholder and MARGIN
 * are shared by every holder it prepares.
 */
public class HeadlineVideoResolver  implements IResolver{
	/**
	 * Config key looked up by getIfPlayCacheConfig to decide whether an already-cached video may
	 * play even when not on Wi-Fi.
	 */
	final static String PLAY_CACHE_KEY = "O2O_VIDEO_PLAYIFCACHE_SWITCH";
	final static String TAG = "HeadlineVideoResolver";
	/**
	 * Matched with endsWith, so any broadcast action ending in this suffix counts as a pause, not
	 * just the one registered action.
	 */
	static final String ACTION_PAUSE = "O2oWidgetGroup.onPause";
	static final String ACTION_RESUME = "O2oWidgetGroup.onResume";

	/**
	 * Milliseconds the delayed clean-up waits before stopping a frame's player, measured on the
	 * uptime clock by postAtTime.
	 */
	static final long CLEAN_DELAY = 10000;
	/**
	 * Looked up once in the constructor; setContent relies on it to check the video cache and
	 * start downloads.
	 */
	private MultimediaVideoService videoService;

	@Override
	public ResolverHolder prepare(View rootView, Object config) {
		screenWidth = rootView.getResources().getDisplayMetrics().widthPixels;
		ContentViewHolder holder = new ContentViewHolder();
		holder.contentFlow = (O2OFlowLayout) rootView.findViewWithTag("headline_videos");
		holder.contentFlow.setChildrenMargin(MARGIN, MARGIN, MARGIN, MARGIN);
		rootView.addOnAttachStateChangeListener(holder);
		return holder;
	}

	/**
	 * Reads _config.itemView from the template data to get the layout id for each tile; returns
	 * null when the data is not a JSONObject or has no _config key.
	 */
	private String getItemViewString(Object mistData) {
		String itemView = null;
		if (mistData instanceof JSONObject) {
			JSONObject data = (JSONObject) mistData;
			if (data.containsKey("_config")) {
				itemView = data.getJSONObject("_config").getString("itemView");
			}
		}
		return itemView;
	}

	/**
	 * Rebuilds the flow from scratch on every bind, so tiles from an earlier bind never linger.
	 * Only the first two entries of data are shown. Tile width is half the usable width minus
	 * MARGIN, and height is half the usable width times rateNormal. Example: if usable width is
	 * 1000 px and MARGIN is 15 px, width = 500 - 15 = 485 and height = round(500 * 0.5102041) =
	 * 255.
	 */
	private void bindFlowItem(Env env, Context context, final ContentViewHolder holder, O2OFlowLayout flowLayout,
			final TemplateContext templateContext, JSONArray data) {
		flowLayout.removeAllViews();
		int screenWidth = this.screenWidth - CommonUtils.dp2Px(32);
		int width = screenWidth / 2 - MARGIN, height = Math.round((screenWidth / 2) * rateNormal);
		int count = Math.min(2,data.size());
		for (int i = 0; i < count; i++) {
			final JSONObject ad = data.getJSONObject(i);
			// The layout id depends only on the template, not on the item, so every tile uses the
			// same item view.
			final String layoutId = this.getItemViewString(templateContext.data);

			View view = MistLayoutInflater.from(templateContext.rootView.getContext()).inflate(layoutId, flowLayout,
					false);
			// Each tile gets a 1 px light grey border over a near-white fill.
			GradientDrawable g = new GradientDrawable();
			g.setStroke(1, Color.parseColor("#dddddd"));
			g.setColor(Color.parseColor("#fcfcfc"));
			view.setBackgroundDrawable(g);
			ContentFrameLayout frameLayout = new ContentFrameLayout(context);
			// This tag is how the lifecycle receiver later finds the frame inside each tile.
			frameLayout.setTag("ContentFrameLayout");
			frameLayout.holder = holder;
			frameLayout.env = env;
			frameLayout.contentWidth = width;
			frameLayout.contentHeight = height;

			// The media frame goes in at index 0, so the inflated layout's own children draw above
			// it; a tile that is not a ViewGroup gets no media frame at all.
			if (view instanceof ViewGroup) {
				((ViewGroup) view).addView(frameLayout, 0, new ViewGroup.LayoutParams(frameLayout.contentWidth, height));
			}
			flowLayout.addView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The exposure event fires once per bind, and the params map carries liveid for LIVE
			// items, articleid for STAR_VIDEO items and nothing for other types.
			final String spmId = getSpmId(context, ad.getString("type"));
			final Map<String, String> params = new HashMap<String, String>();
			final String id = ad.getString("id");
			if (StringUtils.equals(ad.getString("type"), "LIVE")) {
				params.put("liveid", id);
			} else if (StringUtils.equals(ad.getString("type"), "STAR_VIDEO")) {
				params.put("articleid", id);
			}
			SpmMonitorWrap.behaviorExpose(context, spmId, params);
			SpmMonitorWrap.setViewSpmTag(spmId, view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isFastClick filters rapid repeat taps, so a double tap opens jumpUrl once
					// and logs one click.
					if (CommonUtils.isFastClick()) {
						return;
					}
					AlipayUtils.executeUrl(ad.getString("jumpUrl"));
					SpmMonitorWrap.behaviorClick(v.getContext(), spmId, params);
				}
			});

			this.setItemContent(view, frameLayout, ad);
		}
	}
	/**
	 * Picks a page prefix for tracking ids from where the card is shown: the HeadlineActivity
	 * context comes first, then two product-id checks on the log context. When none match, the
	 * prefix is empty and the ids carry only the card part.
	 */
	private String getPrefixSpm(Context context) {
		String pageSpm = "";
		if (context instanceof HeadlineActivity) {
			pageSpm = "a13.b1681.";
		} else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
			pageSpm = "a13.b42.";
		} else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
			pageSpm = "a13.b4184.";
		}
		return pageSpm;
	}

	/**
	 * Appends a per-type suffix to the page prefix; a type other than the three known ones yields
	 * an empty id even when the prefix is set.
	 */
	private String getSpmId(Context context, String type) {
		String spmId = "";
		String pageSpm = getPrefixSpm(context);
		if (StringUtils.equals(type, "LIVE")) {
			spmId = pageSpm + "c300.d19350";
		} else if (StringUtils.equals(type, "TE_BIE_LAI_DIAN")) {
			spmId = pageSpm + "c300.d19351";
		} else if (StringUtils.equals(type, "STAR_VIDEO")) {
			spmId = pageSpm + "c300.d19352";
		}
		return spmId;
	}

	/**
	 * Fills the media frame first, then the tile's three text views, which are looked up by tag; a
	 * type outside the three known ones leaves the label text empty.
	 */
	private void setItemContent(View view, ContentFrameLayout frameLayout, JSONObject data) {
		frameLayout.setContent(data);

		String tag = "";
		if (StringUtils.equals(data.getString("type"), "LIVE")) {
			tag = "口碑直播";
		} else if (StringUtils.equals(data.getString("type"), "TE_BIE_LAI_DIAN")) {
			tag = "特别来店";
		} else if (StringUtils.equals(data.getString("type"), "STAR_VIDEO")) {
			tag = "口红探店";
		}
		((TextView) view.findViewWithTag("video_text")).setText(tag);
		((TextView) view.findViewWithTag("video_desc")).setText(data.getString("desc"));
		((TextView) view.findViewWithTag("video_title")).setText(data.getString("title"));
	}

	@Override
	public boolean resolve(TemplateContext templateContext, ResolverHolder itemHolder) {
		if (templateContext.data != null && templateContext.data instanceof JSONObject) {
			final Context context = templateContext.rootView.getContext();
			// The placeholder resource is resolved only once, on the first resolve, and then
			// reused through the static field by every frame and every later bind.
			if (placeholder <= 0) {
				placeholder = RUtils.getResource(templateContext.env, context, "@drawable/default_theme");
			}
			final ContentViewHolder holder = (ContentViewHolder) itemHolder;
			JSONObject rootData = (JSONObject) templateContext.data;
			if (rootData != null && rootData.getJSONObject("ext") != null) {
				JSONArray videoInfos = rootData.getJSONObject("ext").getJSONArray("cdpInfos");
				if (videoInfos != null && videoInfos.size() > 0) {//size>0，才加载视图
					this.bindFlowItem(templateContext.env, context, holder, holder.contentFlow, templateContext, videoInfos);
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Owns the flow container and relays host lifecycle broadcasts to the media frames inside it.
	 */
	private class ContentViewHolder extends ResolverHolder implements View.OnAttachStateChangeListener {
		O2OFlowLayout contentFlow;


		@Override
		public void onViewAttachedToWindow(View v) {
			O2OLog.getInstance().info(TAG, "onViewAttachedToWindow view=" + this);
			IntentFilter filter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
			filter.addAction("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume");
			filter.addAction(LIFE_CIRCLE_TAB_ACTION_PAUSE);
			filter.addAction(LIFE_CIRCLE_TAB_ACTION_RESUME);
			filter.addAction(LIFE_CIRCLE_TAB_ACTION_RETURN);
			filter.addAction(LIFE_CIRCLE_PAGE_ACTION_PAUSE);
			filter.addAction(LIFE_CIRCLE_PAGE_ACTION_RESUME);
			LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(lifecycleReceiver, filter);
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			O2OLog.getInstance().info(TAG, "onViewDetachedFromWindow view=" + this);
			LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(lifecycleReceiver);
		}

		/**
		 * On pause it walks every tile, finds its media frame by tag and runs the frame's detach
		 * logic, which stops video and animations. On resume it runs the attach logic, which
		 * restarts them. The tab onReturn action counts as a resume as well.
		 */
		private BroadcastReceiver lifecycleReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Broadcasts can arrive before prepare has set the container; in that case there
				// is nothing to act on.
				if (contentFlow == null) {
					return;
				}

				int count = contentFlow.getChildCount();
				if (intent.getAction().endsWith(ACTION_PAUSE) || LIFE_CIRCLE_TAB_ACTION_PAUSE.equals(intent.getAction()) || LIFE_CIRCLE_PAGE_ACTION_PAUSE.equals(intent.getAction())) {
					O2OLog.getInstance().info(TAG, "action pause");
					for (int i = 0; i < count; i++) {
						View view = contentFlow.getChildAt(i).findViewWithTag("ContentFrameLayout");
						if (view != null && view instanceof ContentFrameLayout) {
							((ContentFrameLayout) view).onDetachedFromWindow();
						}
					}
				} else if (intent.getAction().endsWith(ACTION_RESUME) || LIFE_CIRCLE_TAB_ACTION_RESUME.equals(intent.getAction()) || LIFE_CIRCLE_TAB_ACTION_RETURN.equals(intent.getAction()) || LIFE_CIRCLE_PAGE_ACTION_RESUME.equals(intent.getAction())) {
					O2OLog.getInstance().info(TAG, "action resume");
					for (int i = 0; i < count; i++) {
						View view = contentFlow.getChildAt(i).findViewWithTag("ContentFrameLayout");
						if (view != null && view instanceof ContentFrameLayout) {
							((ContentFrameLayout) view).onAttachedToWindow();
						}
					}
				}
			}
		};
	}


	/**
	 * One tile's media area: cover image, optional video player, bottom gradient and overlay
	 * icons. Playback state lives in isPlaying and mVideoView, and only startPlayIfReady and
	 * scheduleCleanPlayView change isPlaying outside createPlayView.
	 */
	class ContentFrameLayout extends RelativeLayout implements SightVideoPlayView.OnProgressUpdateListener {
		/**
		 * Cover image, hidden while a video is shown and made visible again when a video fails.
		 */
		ImageView mImageView;
		private ImageView playingIcon, runningIcon, likeIcon;
		O2OBubbleView mLiveBubble;
		SightVideoPlayView mVideoView;
		private TextView viewCountText;
		/**
		 * Guards against calling start twice on the same player; cleared when the player is
		 * stopped or recreated.
		 */
		boolean isPlaying = false;
		/**
		 * Pixel size of the media area, set by bindFlowItem before setContent runs; all layout and
		 * decode sizes derive from these values.
		 */
		int contentHeight, contentWidth;
		ContentViewHolder holder;
		Env env;
		private View bottomMask;

		/**
		 * The cover is added first, so every view added later draws above it. The mask fades from
		 * fully transparent at its top to a dark, partly opaque tone, covers the bottom 40dp of
		 * the frame, and keeps the white text readable.
		 */
		ContentFrameLayout(Context context) {
			super(context);
			mImageView = new ImageView(context);
			addView(mImageView);
			bottomMask = new View(context);
			bottomMask.setBackgroundDrawable(CommonShape.build()
					.setColors(GradientDrawable.Orientation.TOP_BOTTOM, 0x00000000, 0x66010101)
					.show());
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(40));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(bottomMask, p);
		}

		/**
		 * The icon view is created once and reused, then anchored to the bottom-right corner with
		 * small right and bottom margins.
		 */
		private void showPlayingIcon() {
			if (playingIcon == null) {
				playingIcon = new ImageView(getContext());
				playingIcon.setImageResource(RUtils.getResource(env, getContext(), "@drawable/video_playing"));
			}
			int playSize = CommonUtils.dp2Px(22.3f);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playSize, playSize);
			params.setMargins(0, 0, CommonUtils.dp2Px(6.47f), CommonUtils.dp2Px(3.77f));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			addView(playingIcon, params);
		}

		@Override
		public void onProgressUpdate(long millSeconds) {
			O2OLog.getInstance().debug(TAG, "videoView progress=" + millSeconds);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			O2OLog.getInstance().info(TAG, "attach=true view=" + this);
			startPlayIfReady();
			if (mLiveBubble != null) {
				mLiveBubble.startAnimate(500);
			}
			if (mImageView.getDrawable() instanceof APMGifDrawable) {
				((APMGifDrawable) mImageView.getDrawable()).startAnimation();
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			O2OLog.getInstance().info(TAG, "videoView attach=false view=" + this);
			scheduleCleanPlayView(false);
			if (mLiveBubble != null) {
				mLiveBubble.stopAnimate();
			}
			if (mImageView.getDrawable() instanceof APMGifDrawable) {
				((APMGifDrawable) mImageView.getDrawable()).stopAnimation();
			}
		}

		/**
		 * Picks one of four display paths. On a low-end device, or when the item has no videoUrl,
		 * only the cover shows. A cached video with the cache switch on plays at once. Otherwise,
		 * when NetworkUtils.isWiFiMobileNetwork reports true, a player is created and either plays
		 * or starts a download. In every other case the cover is shown through showImageOnError,
		 * with placeholder 0.
		 */
		public void setContent(JSONObject data) {
			final boolean lowEndDevice = AlipayUtils.isLowEndDevice();
			O2OLog.getInstance().info(TAG, "isLowEndDevice:" + lowEndDevice);
			if (CommonUtils.isDebug && lowEndDevice) {
				Toast.makeText(getContext(), "仅Debug包才会弹，低端机不支持播放短视频。", Toast.LENGTH_LONG).show();
			}
			String imageUrl = data.getString("cover");
			mImageView.setVisibility(VISIBLE);
			// The cover is sized to the frame's full content area before the image loads, so the
			// image is center-cropped to the tile.
			mImageView.getLayoutParams().width = ContentFrameLayout.this.contentWidth;
			mImageView.getLayoutParams().height = ContentFrameLayout.this.contentHeight;

			mImageView.invalidate();
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The decode size is the display size divided by scale. Example: at density 3, scale
			// is 1.5, so a 485x255 frame asks for a 323x170 bitmap.
			ImageLoader.loadImage(env.packageName, mImageView, imageUrl, placeholder, (int) (ContentFrameLayout.this.contentWidth / scale), (int) (ContentFrameLayout.this.contentHeight / scale), "O2O_HomePage");

			if (!lowEndDevice && data.containsKey("videoUrl")) {
				boolean ifPlayCache = getIfPlayCacheConfig();
				String videoId = data.getString("videoUrl");
				// The cache is checked again after createPlayView on the Wi-Fi path, so playback
				// starts at once whenever the file is already available, even when the cache
				// switch is off.
				boolean isVideoCached = videoService.isVideoAvailable(videoId);
				O2OLog.getInstance().info(TAG, "ifPlayCache=" + ifPlayCache + ", isVideoCached=" + isVideoCached);
				if (isVideoCached && ifPlayCache) {
					createPlayView();
					initPlayViewAndPlay(videoId, imageUrl);
				} else {

					int networkType = NetworkUtils.getNetworkType(getContext());
					O2OLog.getInstance().debug(TAG, "networkType=" + networkType);
					if (NetworkUtils.isWiFiMobileNetwork(getContext())) {//wifi
						createPlayView();
						if (videoService.isVideoAvailable(videoId)) {
							initPlayViewAndPlay(videoId, imageUrl);
						} else {
							Drawable placeHolder = placeholder > 0 ? getResources().getDrawable(placeholder) : null;
							// The download callback receives both URLs, so it can either start
							// playback or fall back to the cover once the download ends.
							videoService.loadShortVideo(videoId, mVideoView, placeHolder, new OnVideoDownloadCallback(videoId, imageUrl), true, "O2O_HomePage");
							O2OLog.getInstance().info(TAG, "load video service, video id=" + videoId);
						}
					} else {
						showImageOnError(imageUrl, 0);
					}
				}
			} else {
				loadCoverImage(imageUrl, placeholder);
			}

			final Object type = data.get("type");
			// Live extras appear only on devices that are not low end. The like icon, bubble and
			// running badge are each created once per frame and then reused.
			if (!lowEndDevice && "LIVE".equals(type)) {
				if (mLiveBubble == null) {
					final int imageSize = CommonUtils.dp2Px(26);
					mLiveBubble = new O2OBubbleView(getContext());
					ImageView bubbleImageView = new ImageView(getContext());
					bubbleImageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
					mLiveBubble.addBubbleView(bubbleImageView);
				}
				if (likeIcon == null) {
					likeIcon = new ImageView(getContext());
					likeIcon.setImageResource(RUtils.getResource(env, getContext(), "@drawable/video_like"));
				}
				int size = CommonUtils.dp2Px(22.3f);
				int bubbleViewSize = CommonUtils.dp2Px(40);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
				// Centers the like icon under the bubble column near the bottom right. Example:
				// with size 67, bubble 120, contentWidth 485 and contentHeight 255, left = 485 -
				// 67 - 26 = 392 and top = 255 - round(80.4) = 175.
				params.setMargins(contentWidth - size - (bubbleViewSize - size) / 2, contentHeight - Math.round(size * 1.2f), 0, 0);

				addView(likeIcon, params);
				// The bubble column sits at the right edge, is 40dp wide and spans from the top
				// down to one icon height above the bottom.
				params = new RelativeLayout.LayoutParams(bubbleViewSize, contentHeight - size);
				params.setMargins(contentWidth - bubbleViewSize, 0, 0, 0);
				addView(mLiveBubble, params);
				mLiveBubble.setBubbleDuration(1000, 2000);
				mLiveBubble.setInterval(300);
				mLiveBubble.startAnimate(1000);

				if (runningIcon == null) {
					runningIcon = new ImageView(getContext());
					runningIcon.setImageResource(RUtils.getResource(env, getContext(), "@drawable/video_running"));
				}
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(CommonUtils.dp2Px(7), CommonUtils.dp2Px(7), 0, 0);
				addView(runningIcon, params);

				// Only a RUNNING live item shows the badge, bubble and like icon; any other status
				// hides them and shows the play icon instead.
				if ("RUNNING".equals(data.getString("status"))) {
					runningIcon.setVisibility(VISIBLE);
					mLiveBubble.setVisibility(VISIBLE);
					likeIcon.setVisibility(VISIBLE);
				} else {
					runningIcon.setVisibility(GONE);
					mLiveBubble.setVisibility(GONE);
					likeIcon.setVisibility(GONE);

					showPlayingIcon();
				}
			} else if ("STAR_VIDEO".equals(type)) {
				showPlayingIcon();
			} else if ("TE_BIE_LAI_DIAN".equals(type)) {
				// For this type, the bottom gradient is shown only when there is a view count to
				// lay over it.
				if (StringUtils.isBlank(data.getString("pv"))) {
					bottomMask.setVisibility(GONE);
				} else {
					bottomMask.setVisibility(VISIBLE);
				}
			}

			if (viewCountText == null) {
				viewCountText = new TextView(getContext());
				viewCountText.setTextSize(11);
				viewCountText.setTextColor(0xffffffff);
			}
			// A blank pv hides the count, but its text is still set and the view is still added.
			if (StringUtils.isBlank(data.getString("pv"))) {
				viewCountText.setVisibility(View.GONE);
			} else {
				viewCountText.setVisibility(View.VISIBLE);
			}
			viewCountText.setText(data.getString("pv") + "人观看");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(CommonUtils.dp2Px(8), 0, 0, CommonUtils.dp2Px(8));
			params.addRule(ALIGN_PARENT_BOTTOM);
			addView(viewCountText, params);
		}

		/**
		 * Makes the cover visible and reloads it at the scaled decode size; the error paths pass
		 * their own placeholder, which may be 0.
		 */
		private void loadCoverImage(String imageUrl, int placeholder) {
			mImageView.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(env.packageName, mImageView, imageUrl, placeholder, (int) (ContentFrameLayout.this.contentWidth / scale), (int) (ContentFrameLayout.this.contentHeight / scale), "O2O_HomePage");
		}

		/**
		 * Capped at 1.5, so high-density screens decode at no more than two thirds of the display
		 * size. The field is set after the RelativeLayout constructor runs, so getResources() is
		 * already usable.
		 */
		float scale = Math.min(1.5f, getResources().getDisplayMetrics().density);

		/**
		 * Bridges the video service's download events back to this frame; the URLs are captured so
		 * the result can be applied after the frame state has moved on.
		 */
		class OnVideoDownloadCallback implements APVideoDownloadCallback {
			String videoUrl, imageUrl;

			public OnVideoDownloadCallback(String videoUrl, String imageUrl) {
				this.videoUrl = videoUrl;
				this.imageUrl = imageUrl;
			}

			@Override
			public void onDownloadError(APVideoDownloadRsp msg) {
				O2OLog.getInstance().info(TAG, "loadShortVideo onDownloadError, msg=" + msg.getMsg());
				// Hops to the main thread before touching views, falling back to the cover and
				// dropping the player.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showImageOnError(imageUrl, placeholder);
					}
				});
			}

			@Override
			public void onDownloadFinished(APVideoDownloadRsp msg) {
				O2OLog.getInstance().info(TAG, "loadShortVideo onDownloadFinished");
				// Playback starts only on a zero return code and while a player still exists; a
				// failed code with no error callback leaves the frame as it is.
				if (msg.getRetCode() == 0 && mVideoView != null) {
					mVideoView.post(new Runnable() {
						@Override
						public void run() {
							initPlayViewAndPlay(videoUrl, imageUrl);
						}
					});
				}
			}

			@Override
			public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress) {
				O2OLog.getInstance().info(TAG, "loadShortVideo onDownloadProgress, what=" + progress);
			}

			@Override
			public void onDownloadStart(APMultimediaTaskModel taskModel) {
				O2OLog.getInstance().info(TAG, "loadShortVideo onDownloadStart");
			}

			@Override
			public void onThumbDownloadFinished(APVideoDownloadRsp msg) {
				O2OLog.getInstance().info(TAG, "loadShortVideo onThumbDownloadFinished");
			}

		}

		/**
		 * Does nothing when there is no player or when it is already playing, so repeated download
		 * or cache callbacks cannot restart playback. It sets the video up muted and looping,
		 * center-cropped from the scaled decode size to the display size. It then swaps the cover
		 * for the video and starts playback through startPlayIfReady.
		 */
		private void initPlayViewAndPlay(String videoId, final String imageUrl) {
			O2OLog.getInstance().info(TAG, "initPlayViewAndPlay playView=" + mVideoView);
			if (mVideoView == null) {
				O2OLog.getInstance().info(TAG, "initPlayViewAndPlay playView = null, wait for another refresh");
				return;
			}
			if (isPlaying) {
				O2OLog.getInstance().info(TAG, "initPlayViewAndPlay playView isPlaying=" + isPlaying);
				return;
			}
			VideoPlayParams params = new VideoPlayParams();
			params.mBizId = "O2O_HomePage";
			params.mEnableAudio = false;
			params.mVideoId = videoId;
			O2OLog.getInstance().info(TAG, "init play view, id=" + videoId);
			mVideoView.setAutoFitCenter(false);
			mVideoView.setCenterCropped((int) (ContentFrameLayout.this.contentWidth / Math.min(1.5f, scale)), (int) (ContentFrameLayout.this.contentHeight / Math.min(1.5f, scale)),
					ContentFrameLayout.this.contentWidth, ContentFrameLayout.this.contentHeight);
			mVideoView.setLooping(true);

			mVideoView.setVideoParams(params);
			// Any playback error is moved to the main thread, where the frame reverts to the cover
			// image and the player is removed.
			mVideoView.setOnErrorListener(new SightVideoPlayView.OnPlayErrorListener() {

				@Override
				public void onError(int what, String extra) {
					O2OLog.getInstance().info(TAG, "playView onError what:" + what + ", extra:" + extra);
					handler.post(new Runnable() {
						@Override
						public void run() {
							showImageOnError(imageUrl, placeholder);
						}
					});
				}
			});

			if (mImageView != null) {
				mImageView.setVisibility(View.GONE);
			}
			if (mVideoView != null) {
				mVideoView.setVisibility(VISIBLE);
			}
			startPlayIfReady();
		}

		/**
		 * With isPost false it stops the player at once and clears isPlaying. With isPost true it
		 * replaces any pending clean-up, using this frame as the token, with one that runs
		 * CLEAN_DELAY ms later; startPlayIfReady cancels that token.
		 */
		private void scheduleCleanPlayView(boolean isPost) {
			if (isPost) {
				O2OLog.getInstance().info(TAG, "clean play");
				if (handler != null && cleanRunnable != null) {
					handler.removeCallbacks(cleanRunnable, this);
					handler.postAtTime(cleanRunnable, this, SystemClock.uptimeMillis() + CLEAN_DELAY);
				}
			} else {
				if (mVideoView != null) {
					O2OLog.getInstance().info(TAG, "playView stop >> " + mVideoView);
					isPlaying = false;
					mVideoView.stop();
				}
			}
		}

		/**
		 * Delayed body of the clean-up; it performs the immediate stop.
		 */
		private Runnable cleanRunnable = new Runnable() {

			@Override
			public void run() {
				O2OLog.getInstance().info(TAG, "mCleanPlayViewRunnable run");
				scheduleCleanPlayView(false);
			}
		};

		/**
		 * Builds a new lazy-type player of the content size, hidden until initPlayViewAndPlay
		 * makes it visible, and resets isPlaying. When a player already exists, a removal task is
		 * queued on the handler to run one second later.
		 */
		private void createPlayView() {
			O2OLog.getInstance().info(TAG, "createPlayViewIfNeed");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ContentFrameLayout.this.contentWidth, ContentFrameLayout.this.contentHeight);
			if (mVideoView != null) {
				O2OLog.getInstance().info(TAG, "initPlayViewAndPlay last playView.videoId=" + mVideoView.getVideoId());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mVideoView.stop();
						ContentFrameLayout.this.removeView(mVideoView);
						mVideoView = null;
						O2OLog.getInstance().info(TAG, "initPlayViewAndPlay remove and stop playView=" + mVideoView);
					}
				}, 1000);
			}
			VideoPlayParams videoPlayParams = new VideoPlayParams();
			videoPlayParams.mType = VideoPlayParams.TYPE_LAZY;

			mVideoView = new SightVideoPlayView(getContext(), videoPlayParams);
			mVideoView.setOnProgressUpateListener(this);
			mVideoView.setVisibility(GONE);
			addView(mVideoView, params);
			isPlaying = false;
			O2OLog.getInstance().info(TAG, "create playView=" + mVideoView);
		}

		/**
		 * Fallback for every failure path: it shows the cover, stops the player, then detaches it
		 * and drops the reference, so later calls to initPlayViewAndPlay return early.
		 */
		private void showImageOnError(String imageUrl, int placeholder) {
			loadCoverImage(imageUrl, placeholder);
			scheduleCleanPlayView(false);
			if (mVideoView != null) {
				mVideoView.setVisibility(GONE);
				ContentFrameLayout.this.removeView(mVideoView);
				mVideoView = null;
			}
			O2OLog.getInstance().info(TAG, "on video error, image visible, play view gone");
		}

		/**
		 * Cancels this frame's pending clean-up first, so a resume within CLEAN_DELAY keeps the
		 * player alive. It starts the player only when it exists, is visible and is not already
		 * playing.
		 */
		private void startPlayIfReady() {
			if (handler != null && cleanRunnable != null) {
				handler.removeCallbacks(cleanRunnable, this);
			}
			if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE && !isPlaying) {
				isPlaying = true;
				mVideoView.start();
				O2OLog.getInstance().info(TAG, "playView start >> " + mVideoView);
			}
		}
	}

	/**
	 * Bound to the main looper, so runnables posted from download or error callbacks run on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());


	/**
	 * Tab and page lifecycle actions are compared for exact equality in the receiver, unlike the
	 * widget group actions, which are matched by suffix.
	 */
	static final String LIFE_CIRCLE_TAB_ACTION_PAUSE = "com.lorrezo.mobile.o2o.o2okbcontent.O2oWidgetGroupContent.onPause";
	static final String LIFE_CIRCLE_TAB_ACTION_RESUME = "com.lorrezo.mobile.o2o.o2okbcontent.O2oWidgetGroupContent.onResume";
	static final String LIFE_CIRCLE_TAB_ACTION_RETURN = "com.lorrezo.mobile.o2o.o2okbcontent.O2oWidgetGroupContent.onReturn";
	static final String LIFE_CIRCLE_PAGE_ACTION_PAUSE = "O2O.HeadlineActivity.onPause";
	static final String LIFE_CIRCLE_PAGE_ACTION_RESUME = "O2O.HeadlineActivity.onResume";

	/**
	 * Height-to-width ratio applied to half the usable width in bindFlowItem.
	 */
	static float rateNormal = 0.5102041f;//普通卡片

	/**
	 * Computed once when the class loads; used for both the flow child margins and the gap
	 * subtracted from each tile's width.
	 */
	static int MARGIN = CommonUtils.dp2Px(5);
	static int placeholder = 0;

	private int screenWidth;

	/**
	 * Defaults to true when the service is missing, the config value is absent, or reading or
	 * parsing throws. Otherwise it returns true only when the JSON field switch is the string
	 * true; for example {"switch":"false"} yields false.
	 */
	private static boolean getIfPlayCacheConfig() {
		try {
			ConfigService mConfigService = (ConfigService) 
					LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
			if (mConfigService != null) {
				String playIfCache = mConfigService.getConfig(PLAY_CACHE_KEY);
				O2OLog.getInstance().info(TAG, "getIfPlayCacheConfig value=" + playIfCache);
				if (playIfCache == null) {
					return true;
				}
				JSONObject switchObj = JSON.parseObject(playIfCache);
				String result = switchObj.getString("switch");
				return "true".equals(result);
			}
		} catch (Exception e) {
			O2OLog.getInstance().info(TAG, "getIfPlayCacheConfig error:" + e.getMessage());
		}
		return true;
	}

	/**
	 * Looks up the video service once per resolver; every frame this resolver builds shares it.
	 */
	public HeadlineVideoResolver() {
		videoService = ((MultimediaVideoService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName()));
	}

}
