/*
 * Shows a user's custom and favourite emotions in a paged grid, filling in the hooks of
 * AbsEmotionPanel: grid geometry, item views, and click and long-press listeners. initEmotionPanel
 * must run first, because it stores the PanelInfo that the geometry getters read and looks up the
 * image and file services that item views use. Each cell's image comes from the first source that
 * applies: a resource, the GIF loader, a per-user cached file, a cloud download into that cache,
 * or a local path. Clicks are routed by packageId, and pressing shows a floating preview that is
 * dismissed when the press ends.
 */
package com.alipay.mobile.emotion.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.emotion.model.PanelInfo;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.widget.ChangeBGHandler;
import com.alipay.mobile.emotion.widget.CustomEmoGIfLoader;
import com.alipay.mobile.emotion.widget.EmoiFloatTips;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.io.File;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CustomEmotionPanel extends AbsEmotionPanel<EmotionModelVO> {

	protected static final String TAG = "ChartletEmotionPanel";
	/**
	 * Source of column count, width and height; set only by initEmotionPanel, so the getters below
	 * need that call first.
	 */
	private PanelInfo mPanelInfo;
	/**
	 * Grid positions index straight into this list; while it is null, clicks and presses do
	 * nothing.
	 */
	private List<EmotionModelVO> mEmotionItems = null;
	private ChangeBGHandler mChangeBGHandler;
	/**
	 * Created on first press and set back to null on release, so each press gets a new tip.
	 */
	private EmoiFloatTips mChatletEmotionTips;
	/**
	 * Both services are looked up in initEmotionPanel before initView, so cells built there can
	 * already load images.
	 */
	private MultimediaImageService imageService;
	private MultimediaFileService fileService;
	private boolean isShowShortCut = true;
	
	public CustomEmotionPanel(Context context) {
		super(context);
	}

	public CustomEmotionPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean hasLongPressing() {
		return true;
	}

	@Override
	protected int getGridViewNumColumns() {
		return mPanelInfo.mGridViewNumColumns;
	}

	@Override
	protected int getGridViewColumnWidth() {
		return mPanelInfo.mGridViewColumnWidth;
	}

	@Override
	protected int getGridViewColumnHeight() {
		return mPanelInfo.mGridViewColumnHeight;
	}

	@Override
	protected int getGridViewMargin() {
		// 50 dp is converted to pixels for the screen density, so the margin keeps the same
		// physical size.
		return DensityUtil.dip2px(getContext(), 50);
	}

	@Override
	protected int getGridViewVerticalSpacing() {
		return DensityUtil.dip2px(getContext(), 30);
	}

	@Override
	protected ChangeBGHandler getChangeBGHandler() {
		// Built once and shared by the press listener for both setting and clearing the pressed
		// background.
		if (mChangeBGHandler == null) {
			mChangeBGHandler = new ChangeBGHandler() {
				@Override
				public void setViewPressedBG(View v, boolean pressed) {
					// The tag is non-null only on cells that getItemView has bound, and the cast
					// relies on cells being APImageViews built there.
					if (v != null && v.getTag() != null) {
						APImageView image = (APImageView) v;
						if (pressed) {
							image.setBackgroundResource(R.drawable.emotion_background_pressed);
						} else {
							Drawable transparent = getResources().getDrawable(android.R.color.transparent);  
							image.setBackgroundDrawable(transparent);
						}
					}
				}
			};
		}

		return mChangeBGHandler;
	}

	@Override
	protected List<EmotionModelVO> getEmotionItems() {
		return mEmotionItems;
	}

	/**
	 * Routes by packageId: "op" sends model.op as type 2 with zero size, "FavoriteEmotion" sends
	 * the file id as type 4 with the image size, and "goto" opens gotoUrl. Any other packageId is
	 * ignored.
	 */
	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View image, final int position, long id) {
			if (mEmotionItems != null) {
				EmotionModelVO model = mEmotionItems.get(position);
				if (null != mOnClickEmotionListener && model != null) {
					if ("op".equals(model.packageId)) {
						mOnClickEmotionListener.onClick(null, model.op, 2, 0, 0);
					} else if("FavoriteEmotion".equals(model.packageId)){
						// The size stays 0 by 0 unless the cell currently holds a BitmapDrawable.
						int w = 0;
						int h = 0;
						if(image instanceof APImageView){
							Drawable drawable = ((APImageView)image).getDrawable();
							if(drawable instanceof BitmapDrawable){
								w = ((BitmapDrawable)drawable).getIntrinsicWidth();
								h = ((BitmapDrawable)drawable).getIntrinsicHeight();
							}
						}
						mOnClickEmotionListener.onClick(model, model.emotionFid, 4, w, h);
					} else if("goto".equals(model.packageId)){
						//直接跳转
						JumpUtil.startH5OrActivty(model.gotoUrl);
					}
				}
			}
		}
	};
	
	private final OnItemPressingListener mOnItemPressingListener = new OnItemPressingListener() {

		@Override
		public void onItemGainPressing(View parent, View v, int position) {
			if (mEmotionItems != null) {
				EmotionModelVO model = mEmotionItems.get(position);
				// "goto" cells get no preview on long press.
				if (model != null && !"goto".equals(model.packageId)) {
					// A type of -1 only makes sure the tip exists, since initChatletEmotionTips
					// configures it only when the type is positive.
					initChatletEmotionTips(-1);
					try {
						// Repeated gain events during one press do not show the tip a second time.
						if (!mChatletEmotionTips.isShowing()) {
							if("op".equals(model.packageId)){
								mChatletEmotionTips.setEmoiTips(model.resourceId);
							} else {
								mChatletEmotionTips.setEmoiTips(model.emotionId, model.localPath, imageService, model.hasGif);
							}
							
							mChatletEmotionTips.show(v, 0, 0);
							getChangeBGHandler().setViewPressedBG(v, true);
						}
					} catch (Throwable tr) {
						LogCatLog.e(TAG, tr.getMessage(), tr);
					}
				}
			}
		}

		@Override
		public void onItemLosePressing(View parent, View v, int position) {
			// The background is reset even when no tip is showing.
			getChangeBGHandler().setViewPressedBG(v, false);
			if (mChatletEmotionTips != null && mChatletEmotionTips.isShowing()) {
				mChatletEmotionTips.dismiss();
				mChatletEmotionTips = null;
			}
		}
	};

	@Override
	protected AdapterView.OnItemClickListener getGridItemClickListener() {
		return mOnItemClickListener;
	}

	@Override
	protected OnItemPressingListener getOnItemPressingListener() {
		return mOnItemPressingListener;
	}

	/**
	 * Reuses convertView as an APImageView when given one, and loads an image only when the cell
	 * is not already bound to this model.
	 */
	private View getItemView(final int page, final int position, View convertView, EmotionModelVO  data, EmotionConstants.MagicFaceSize faceSize, boolean isLarger) {
		EmotionModelVO model = data;
		APImageView view;
		if (convertView == null) {
			view = new APImageView(getContext());
			convertView = view;
		} else {
			view = (APImageView) convertView;
		}
		
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Loading is skipped only when the view has TRUE under the emotion_panel key and its tag
		// equals the model. A null model always clears the cell.
		if (!Boolean.TRUE.equals(convertView.getTag(R.layout.emotion_panel)) || model == null || !model.equals(view.getTag())) {
			if (model == null) {
				view.setImageResource(android.R.color.transparent);
			} else {
				if (model.resourceId != 0) {
					view.setImageResource(model.resourceId);
					view.setContentDescription(model.shortCut);
				} else if (model.hasGif){
					CustomEmoGIfLoader.load(model, view, true);
				} else {
					// The cache file is keyed by "custom_" plus the cached user id and the
					// emotionId, so each user's downloads are kept apart.
					File file = MagicZipFileReader.getImgFilePath("custom_" + CacheHelper.getUserIdForCache(), model.emotionId);
					if(file.exists()){
						imageService.loadOriginalImage(file.getAbsolutePath(), view, null, null);
					} else {
						
						if(!StringUtils.isEmpty(model.emotionFid)) {
							// The image shows up later, when the download callback sees that this
							// view is still bound to the model.
							downloadFile(model, file.getAbsolutePath(), view);
						} else {
							imageService.loadOriginalImage(model.localPath, view, null, null);
						}
					}
					
					view.setContentDescription("您收藏的表情");
				}
			}
			// This tag is what the skip check, the pressed-background handler and the download
			// callback compare against.
			view.setTag(model);
		}

		return convertView;
	}
	
	/**
	 * Fetches the cloud file named by emotionFid into savePath as an image, under the
	 * "social_emotion" business tag.
	 */
	private void downloadFile(final EmotionModelVO model, final String savePath, final ImageView imageView) {
		APFileReq req = new APFileReq();
		req.setCloudId(model.emotionFid);
		req.setSavePath(savePath);
		req.setType("image");
		fileService.downLoad(req, new APFileDownCallback() {
			
			@Override
			public void onDownloadStart(APMultimediaTaskModel taskModel) {
				
			}
			
			@Override
			public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress, long current, long total) {
				
			}
			
			@Override
			public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
				// The downloaded file is loaded into the view captured at request time only while
				// that view is still bound to this model. A failed download only logs its
				// message, and the cell stays as it was.
				if(!model.hasGif && model.equals(imageView.getTag())) {
					imageService.loadOriginalImage(savePath, imageView, null, null);
				}
			}
			
			@Override
			public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
				LogCatLog.e("AAA", rsp.getMsg());
			}
			
			@Override
			public void onDownloadBatchProgress(APMultimediaTaskModel batchId, int finishCnt, int total,long finishSize, long totalSize) {
				
			}
		}, "social_emotion");
	}
	
	@Override
	protected View getGridItemView(final int page, final int position, final int positionRow, View convertView, EmotionModelVO data) {
		// Always uses face size B with isLarger false.
		return getItemView(position, positionRow, convertView, data, EmotionConstants.MagicFaceSize.B, false);
	}

	private void initChatletEmotionTips(int type) {
		if (mChatletEmotionTips == null) {
			mChatletEmotionTips = new EmoiFloatTips(getContext());
		}
		
		// Only a positive type configures the tip.
		if(type > 0) {
			mChatletEmotionTips.initChatletEmotionTips(type);
		}
	}

	public void setEmotionItems(List<EmotionModelVO> emotionItems) {
		// Only stores the reference and does not refresh any cells.
		this.mEmotionItems = emotionItems;
	}

	public void initEmotionPanel(PanelInfo panelInfo) {
		mPanelInfo = panelInfo;
		imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
		fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
		initView(getContext());
	}

	public boolean isShowShortCut() {
		return isShowShortCut;
	}

	public void setShowShortCut(boolean isShowShortCut) {
		this.isShowShortCut = isShowShortCut;
	}

}
