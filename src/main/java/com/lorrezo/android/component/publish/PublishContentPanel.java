/*
 * Bottom popup that lets the user pick a kind of content to publish. After init supplies the
 * anchor view, scene code, scene JSON and jump flag, show sends a pre-post RPC whose result goes
 * to a MicroRpcListener. showPublishIcons turns the response's four permission flags into icon
 * entries. With one allowed kind it jumps straight into that flow; with more, it lays out the
 * icons with staggered animations and pops up at the bottom of the anchor's window. Image and
 * video entries go through startMediaPublish to the photo service, and its selection callback
 * builds the publish URL; dismissal clears the icons and notifies the optional
 * PublishContentPanelListener.
 */
package com.lorrezo.android.component.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.video.CompressLevel;
import com.alipay.android.phone.o2o.common.city.UserSelectCity;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontentprod.common.service.rpc.request.ContentPrePostCreateRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.PrePostCreateResp;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.component.photo.service.KbPhotoService;
import com.lorrezo.android.component.photo.service.PhotoListener;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.component.publish.model.ContentPublishPostPreRpcModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 内容发布面板
 * 
 */
public class PublishContentPanel extends PopupWindow {

	/**
	 * Must be an Activity, because showPublishIcons casts it to one to read the window frame and
	 * display metrics.
	 */
	Context context;
	private View contentView;
	/**
	 * Row holding the icon entries; refilled by each showPublishIcons call and emptied on dismiss.
	 */
	LinearLayout container;
	/**
	 * Icon fields are non-null only for kinds the last response allowed; the layout code tests
	 * them for null to decide which icons get a left margin.
	 */
	PublishIconView imageIcon;
	PublishIconView videoIcon;
	PublishIconView commentIcon;
	PublishIconView listIcon;
	private ImageView closeButton;
	/**
	 * View the popup is shown against; when it is a PublishContentView, it is also the reference
	 * for the bottom padding.
	 */
	View anchorView;
	PublishContentPanelListener panelListener;

	private String sceneCode;
	private String sceneExtra;
	/**
	 * Passed through as the last placeholder of publishUrl, where it is rendered as true or false.
	 */
	private boolean enableJumpToLCTab;

	/**
	 * Kept as a field so the callback handed to the photo service stays referenced by the panel
	 * until it fires.
	 */
	private PublishPhotoSelectListener photoSelectListener;

	/**
	 * String scene codes sent as the request's sceneCode; SCENE_THEME also makes appendTopic add a
	 * topic parameter.
	 */
	public static final String SCENE_LIFECIRCLE = "HEADLINE";
	public static final String SCENE_THEME = "THEME";
	public static final String SCENE_PERSON_PAGE = "PERSON_PAGE";
	
	/**
	 * Executor of the latest show call; show calls clearListener on it before replacing it, so an
	 * earlier request's response is detached.
	 */
	private RpcExecutor rpcExecutor;

	private final int imageType = 0;
	private final int videoType = 1;
	private final int commentType = 2;
	private final int listType = 3;
	/**
	 * The four %s placeholders are filled in order: encoded photo list JSON, media type, encoded
	 * hint word, and the jump flag.
	 */
	private final String publishUrl = "lorrezo://platformapi/startapp?appId=30000006&target=publishLifeCircle&photolist=%s&feedtype=%s&edittext_hit=%s&enableJumpToLCTab=%s";
	/**
	 * Used by the single-entry path of showPublishIcons; CommentClickListener and
	 * ListClickListener open the same targets from their own literals.
	 */
	private final String orderListUrl = "alipays://platformapi/startapp?appId=20000238&target=myOrderList&type=toBeCommented";
	private final String addBillUrl = "lorrezo://platformapi/startapp?appId=30000006&target=addBill";

	public PublishContentPanel(final Context context) {
		super(context);

		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.publish_content_panel, null, false);
		closeButton = (ImageView) contentView.findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
				PublishContentPanel.this.dismiss();
			}
		});
		container = (LinearLayout) contentView.findViewById(R.id.container);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(null);
		setContentView(contentView);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// Resets the per-show state so the next showPublishIcons starts from an empty row and null
		// icon fields.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				imageIcon = null;
				videoIcon = null;
				commentIcon = null;
				listIcon = null;
				container.removeAllViews();
				if (panelListener != null) {
					panelListener.onDismiss();
				}
			}
		});
		SpmMonitorWrap.setViewSpmTag("c17748", contentView);
	}

	/**
	 * Must run before show: show reads sceneCode and sceneExtra, and showPublishIcons uses
	 * anchorView. param is treated as a JSON object string whose id becomes the request sceneId
	 * and, in the theme scene, the topicId.
	 */
	public void init(View anchorView, String sceneCode, String param,
			boolean enableJumpToLCTab) {
		this.anchorView = anchorView;
		this.sceneCode = sceneCode;
		this.sceneExtra = param;
		this.enableJumpToLCTab = enableJumpToLCTab;
	}

	/**
	 * Bottom padding on the content view lifts the icons that many pixels above the bottom of the
	 * popup.
	 */
	public void setPanelBottomOffset(int offset) {
		contentView.setPadding(0, 0, 0, offset);
	}

	public void setPublishContentPanelListener(
			PublishContentPanelListener listener) {
		this.panelListener = listener;
	}

	/**
	 * Does not open the popup; it only starts the pre-post RPC bound to the current top activity,
	 * with a new MicroRpcListener holding this panel.
	 */
	public void show() {
		if (rpcExecutor != null) {
			rpcExecutor.clearListener();
		}
		final Activity activity = LauncherApplicationAgent
				.getInstance().getMicroApplicationContext().getTopActivity()
				.get();

		ContentPrePostCreateRpcReq request = new ContentPrePostCreateRpcReq();
		request.sceneCode = sceneCode;
		// sceneId is set only when sceneExtra is non-empty and parses to an object, e.g.
		// {"id":"7"} gives sceneId 7.
		if (StringUtils.isNotEmpty(sceneExtra)) {
			JSONObject obj = JSON.parseObject(sceneExtra);
			if (obj != null) {
				request.sceneId = obj.getString("id");
			}
		}
		// cityCode is left unset when no city is selected.
		CityVO v = UserSelectCity.getInstance().getCurrentCity();
		if (v != null) {
			request.cityCode = v.adCode;
		}
		ContentPublishPostPreRpcModel rpcModel = new ContentPublishPostPreRpcModel(
				request);
		rpcExecutor = new RpcExecutor(rpcModel, activity);
		rpcExecutor.setListener(new MicroRpcListener(this, activity));
		rpcExecutor.run();
	}

	// 根据服务端返回的发布权限展示入口图标，仅有一项时直接进入
	static void showPublishIcons(PublishContentPanel panel, PrePostCreateResp resp) {
		// When all four flags are false nothing happens at all: no icons, no popup, no dismissal.
		if (resp.canPublishComment || resp.canPublishPost
				|| resp.canPublishRecommend || resp.canPublishVideo) {
			// Ends as the count of allowed kinds minus one. It starts at -1, is set to 0 by the
			// post flag, which is checked first, and grows by one for each later flag. E.g. post
			// plus comment gives 1, and video alone gives 0.
			int lastIconIndex = -1;
			if (resp.canPublishPost) {
				panel.imageIcon = new PublishIconView(panel.context, "图文",
						R.drawable.publish_image_icon);
				SpmMonitorWrap.setViewSpmTag("c17748.d31869", panel.imageIcon);
				panel.imageIcon.setOnClickListener(new PostClickListener(panel, resp));
				lastIconIndex = 0;
			}
			if (resp.canPublishVideo) {
				panel.videoIcon = new PublishIconView(panel.context, "视频",
						R.drawable.publish_video_icon);
				SpmMonitorWrap.setViewSpmTag("c17748.d31870", panel.videoIcon);
				panel.videoIcon.setOnClickListener(new VideoClickListener(panel, resp));
				lastIconIndex++;
			}
			if (resp.canPublishComment) {
				panel.commentIcon = new PublishIconView(panel.context, "评价",
						R.drawable.publish_comment_icon);
				SpmMonitorWrap.setViewSpmTag("c17748.d31871", panel.commentIcon);
				panel.commentIcon.setOnClickListener(new CommentClickListener(panel));
				lastIconIndex++;
			}
			if (resp.canPublishRecommend) {
				panel.listIcon = new PublishIconView(panel.context, "清单",
						R.drawable.publish_list_icon);
				SpmMonitorWrap.setViewSpmTag("c17748.d31872", panel.listIcon);
				panel.listIcon.setOnClickListener(new ListClickListener(panel));
				lastIconIndex++;
			}
			// Exactly one kind is allowed, so only one of the branches below runs, and the panel
			// is dismissed here instead of being shown.
			if (lastIconIndex == 0) {
				if (resp.canPublishPost) {
					panel.startMediaPublish(resp, false);
				}
				if (resp.canPublishVideo) {
					panel.startMediaPublish(resp, true);
				}
				if (resp.canPublishComment) {
					AlipayUtils.executeUrl(panel.orderListUrl);
				}
				if (resp.canPublishRecommend) {
					AlipayUtils.executeUrl(panel.addBillUrl);
				}
				panel.dismiss();
			} else {
				// Gap between neighbouring icons: two or three icons get 49dp, and four icons get
				// 24dp.
				int iconMargin;
				switch (lastIconIndex) {
				case 1:
					iconMargin = CommonUtils.dp2Px(49f);
					break;
				case 2:
					iconMargin = CommonUtils.dp2Px(49f);
					break;
				case 3:
					iconMargin = CommonUtils.dp2Px(24f);
					break;
				default:
					iconMargin = 0;
					break;
				}
				// Cleared first so a repeated call does not stack icons from an earlier response.
				panel.container.removeAllViews();
				// Each added icon starts its animation 50ms after the previous one, and the first
				// added icon starts at 0. E.g. video, comment and list give 0, 50 and 100.
				int delay;
				if (panel.imageIcon != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					panel.container.addView(panel.imageIcon, params);
					panel.imageIcon.showDelay(0);
					delay = 50;
				} else {
					delay = 0;
				}
				if (panel.videoIcon != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Only icons after the first get the left margin, so the row has no leading
					// gap.
					if (panel.imageIcon != null) {
						params.leftMargin = iconMargin;
					}
					panel.container.addView(panel.videoIcon, params);
					panel.videoIcon.showDelay(delay);
					delay += 50;
				}
				if (panel.commentIcon != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					if (panel.imageIcon != null || panel.videoIcon != null) {
						params.leftMargin = iconMargin;
					}
					panel.container.addView(panel.commentIcon, params);
					panel.commentIcon.showDelay(delay);
					delay += 50;
				}
				if (panel.listIcon != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					if (panel.imageIcon != null || panel.videoIcon != null
							|| panel.commentIcon != null) {
						params.leftMargin = iconMargin;
					}
					panel.container.addView(panel.listIcon, params);
					panel.listIcon.showDelay(delay);
				}
				// Visible frame of the activity window, read before the popup is shown; its height
				// feeds the bottom offset below.
				Rect rect = new Rect();
				((Activity) panel.context).getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(rect);
				panel.showAtLocation(panel.anchorView, Gravity.BOTTOM, 0, 0);
				SpmMonitorWrap.behaviorExpose(panel.anchorView.getContext(), "c17748", null);
				// Offset is the visible frame height (screen height when the frame is empty) minus
				// the anchor's top and height. E.g. 1920 - 1700 - 120 = 100px of padding below the
				// icons.
				if (panel.anchorView instanceof PublishContentView) {
					int screenHeight = CommonUtils.getScreenHeight();
					DisplayMetrics metrics = new DisplayMetrics();
					((Activity) panel.context).getWindowManager().getDefaultDisplay()
							.getRealMetrics(metrics);
					panel.setPanelBottomOffset((rect.height() > 0 ? rect.height() : screenHeight)
							- panel.anchorView.getTop() - panel.anchorView.getHeight());
				}
				// Fires only after the popup is shown; the single-entry path never calls onShow.
				if (panel.panelListener != null) {
					panel.panelListener.onShow();
				}
			}
		}
	}

	/**
	 * Does nothing when data or its categories are null. Otherwise it opens the photo service with
	 * a shared bundle: editing on, at most nine items, and a fixed business id. Video mode adds
	 * video-only selection with cutting, a 60,000 ms limit and 540p compression, and calls
	 * selectPhoto; image mode calls takePhoto. Either way the result reaches a new
	 * PublishPhotoSelectListener carrying the media type and the response's background word.
	 */
	final void startMediaPublish(final PrePostCreateResp data, boolean isVideo) {

		if (data != null && data.categories != null) {

			List<ContentPublishPostPreRpcModel.PublishPostCategoryBean> categorys = new ArrayList<ContentPublishPostPreRpcModel.PublishPostCategoryBean>();
			for (Object obj : data.categories) {
				if (obj != null && obj instanceof JSONObject) {
					JSONObject json = (JSONObject) obj;
					Iterator<Map.Entry<String, Object>> iterator = json.entrySet()
							.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Object> entryObj = iterator
								.next();
						if (entryObj.getKey() != null) {
							String value = null;
							if (entryObj.getValue() != null) {
								value = entryObj.getValue().toString();
							}
							ContentPublishPostPreRpcModel.PublishPostCategoryBean categoryBean = new ContentPublishPostPreRpcModel.PublishPostCategoryBean(
									entryObj.getKey(), value);
							categorys.add(categoryBean);
						}
					}
				}
			}
			// Looked up by interface name in the framework's service registry on every call.
			KbPhotoService photoService = (KbPhotoService) AlipayApplication
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(KbPhotoService.class.getName());
			Bundle bundle = new Bundle();
			bundle.putBoolean("needEdit", true);
			bundle.putInt("maxSelect", 9);
			bundle.putString("maxSelectMsg", "最多只能选9张图片");
			bundle.putString("businessId", "O2O_comment_small");

			if (isVideo) {
				bundle.putBoolean("SELECT_VIDEO_ONLY", true);
				bundle.putBoolean("ENABLE_VIDEO_CUT", true);
				bundle.putInt("VIDEO_TIME_LIMIT", 60 * 1000);
				bundle.putString("VIDEO_COMPRESS_LEVEL",
						CompressLevel.V540P.name());
				// Replaces any listener kept from an earlier call.
				photoSelectListener = new PublishPhotoSelectListener("video",
						data.backGroundWord);
				photoService.selectPhoto(bundle, photoSelectListener);
			} else {
				photoSelectListener = new PublishPhotoSelectListener("image",
						data.backGroundWord);
				photoService.takePhoto(bundle, photoSelectListener);
			}
		}

	}

	/**
	 * Icon entry: a grey label with its drawable above it, created INVISIBLE so it stays hidden
	 * until its delayed show runs the entry animation.
	 */
	private static class PublishIconView extends TextView {
		private Context context;

		public PublishIconView(Context context, String title, int resId) {
			super(context);
			this.context = context;
			setText(title);
			setGravity(Gravity.CENTER_HORIZONTAL);
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
			setTextColor(Color.parseColor("#888888"));
			setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
			setCompoundDrawablePadding(CommonUtils.dp2Px(8));
			setVisibility(View.INVISIBLE);
			setPadding(0, 0, 0, CommonUtils.dp2Px(20));
		}

		public void show() {
			setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.anim_publish_icon);
			startAnimation(anim);
		}

		/**
		 * Posts through the view's own message queue with the delay in milliseconds; show makes
		 * the view visible before starting the animation.
		 */
		public void showDelay(int delay) {
			postDelayed(new Runnable() {

				@Override
				public void run() {
					show();
				}
			}, delay);
		}
	}

	/**
	 * A non-static inner class, so when a selection arrives it can read publishUrl and
	 * enableJumpToLCTab, and reach the scene fields through appendTopic.
	 */
	private class PublishPhotoSelectListener implements PhotoListener.OnSelectListener {
		String mediaType;
		String backGroundWord;

		public PublishPhotoSelectListener(String mediaType, String backGroundWord) {
			this.mediaType = mediaType;
			this.backGroundWord = backGroundWord;
		}

		/**
		 * Cancelling leaves the panel state unchanged and opens nothing.
		 */
		@Override
		public void onSelectCanceled() {
		}

		@Override
		public void onPhotoSelected(final List<Photo> photoList,
				final Bundle outState) {

			// A null or empty selection opens nothing. Otherwise the list is serialised to JSON
			// and URL-encoded into publishUrl, an empty media type or hint word becomes an empty
			// parameter, and the topic suffix is appended last.
			if (photoList != null && !photoList.isEmpty()) {
				// 选择图片后跳转到发布页
				String photoListString = JSON.toJSON(photoList).toString();

				String url = String.format(publishUrl, Uri.encode(photoListString),
						StringUtils.isNotEmpty(mediaType) ? mediaType : "",
						StringUtils.isNotEmpty(backGroundWord) ? Uri.encode(backGroundWord) : "", enableJumpToLCTab);

				url += appendTopic();

				AlipayUtils.executeUrl(url);

			}
		}
	}

	/**
	 * Applies only to the THEME scene with a non-empty sceneExtra. The JSON is re-emitted with id
	 * renamed to topicId, so {"id":"7"} gives &topic= with {"topicId":"7"} encoded. Every other case returns an
	 * empty string.
	 */
	private String appendTopic() {
		String topicString = "";
		// 话题场景下附带topic参数，id改名为topicId
		if (SCENE_THEME.equals(sceneCode)
				&& StringUtils.isNotEmpty(sceneExtra)) {
			JSONObject obj = JSON.parseObject(sceneExtra);
			if (obj != null) {
				// id is read before it is removed; swapping these two lines would store a null
				// topicId.
				obj.put("topicId", obj.getString("id"));
				obj.remove("id");
				topicString = "&topic=" + Uri.encode(obj.toJSONString());
			}
		}
		return topicString;
	}

	public interface PublishContentPanelListener {
		void onShow();

		void onDismiss();
	}
}
