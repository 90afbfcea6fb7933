/*
 * Renders a card that shows one 16:9 image and an optional time line, and opens the image in the
 * media browser when tapped. bindData reads the full image URL, the thumbnail URL and the topBar
 * time from the template JSON. It also builds a MediaBrowserModel that holds that single full
 * image. refreshView loads only the thumbnail into the RatioImageView, at the size computed in
 * inflateLayout. The click listener hands the prepared model to the MediaBrowserService found
 * through the framework context.
 */
package com.alipay.mobile.cardbiz.lifecard.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.cardbiz.lifecard.view.RatioImageView;
import com.alipay.mobile.cardbiz.lifecard.view.TemplateBottomView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MediaBrowserMediaInfo;
import com.alipay.mobile.personalbase.model.MediaBrowserModel;
import com.alipay.mobile.personalbase.service.MediaBrowserService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图文混合类型卡片模版，支持图片+时间
 * 
 */
public class TextWithImages extends BaseCardView {

	/**
	 * 图片地址
	 */
	private String imageUrl;

	/**
	 * 缩略图地址
	 */
	private String thumbUrl;

	/**
	 * 图片组件
	 */
	private RatioImageView imageView;

	/** 模板下面的时间控件 **/
	private TemplateBottomView timeView;

	/** 模板下面的时间 **/
	private long timeStamp = 0;

	/**
	 * 实际宽度
	 */
	private int imageWidth;

	/**
	 * 实际高度
	 */
	private int imageHeight;
	
	/** 图片列表 **/
	private List<PhotoInfo> photoList;
	//图影音调用图片数据参数
	private MediaBrowserModel browserModel;

	public TextWithImages(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextWithImages(Context context) {
		super(context);
	}

	@Override
	public void bindData(BaseCard baseCard, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor relationProcessor) {
		setCardData(baseCard);

		JSONObject json = baseCard.getTemplateDataJsonObj();
		try {
			imageUrl = json.optString("img");
			thumbUrl = json.optString("thumbImg");
			// Fixed at 16:9 to match the height computed in inflateLayout, so the measured view
			// and the requested bitmap size agree.
			float ratio = 16f/9f;
			imageView.setRatio(ratio);

			JSONObject topBar = json.optJSONObject("topBar");
			// Reset on each bind so a reused view does not keep an earlier card's time.
			timeStamp = 0;
			if (topBar != null) {
				// Only set when topBar exists. Otherwise timeStamp stays 0 and the time is hidden.
				timeStamp = topBar.optLong("formatDate");
			}
			// 设置图片点击响应
			imageView.setOnClickListener(clickListener);
			// A new model is built on each bind, and the click listener reads whichever model was
			// built last.
			browserModel = new MediaBrowserModel();
			browserModel.from = "card";
			browserModel.userType = "4";
			browserModel.serverId = mCardData.bizNo;
			browserModel.clientId = mCardData.clientCardId;
			//只有图片列表
			browserModel.mediaType = "image";
			browserModel.mediaInfoList = new ArrayList<MediaBrowserMediaInfo>();
			//此处添加的照片是大图，用于查看时加载
			photoList = new ArrayList<PhotoInfo>(1);
			PhotoInfo photo = new PhotoInfo(imageUrl);
			//缩略图的宽高，用于展示时的过程图显示和Crop
			photo.setPhotoWidth(0);
			photo.setPhotoHeight(0);
			//网络图片
			photo.setMediaType(0);
			photoList.add(photo);
			//影音调用所需数据
			MediaBrowserMediaInfo info = new MediaBrowserMediaInfo();
			//此处添加的照片是大图
			info.src = imageUrl;
			info.type = "image";
			//设置原图的宽高，来计算缩放后的尺寸
			info.w = 0;
			info.h = 0;
			browserModel.mediaInfoList.add(info);
		} catch (Exception e) {
			SocialLogger.error("cawd", e);
			photoList = new ArrayList<PhotoInfo>(1);
			photoList.add(new PhotoInfo(""));//异常设置为默认空图
		}
	}

	@Override
	protected void forceRefreshView() {
		super.forceRefreshView();
		refreshTime();
	}

	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.card_text_with_image, this);
		imageView = (RatioImageView) findViewById(R.id.life_image_picture);
		timeView = (TemplateBottomView) findViewById(R.id.life_image_time);

		// Width is the screen width minus the left-margin dimension taken twice, and height
		// follows 16:9. For example, 1080 - 2*30 = 1020 gives 1020 * 9 / 16 = 573.75, truncated to
		// 573.
		imageWidth = CommonUtil.getScreenWidth(context)
				- context.getResources().getDimensionPixelSize(R.dimen.life_image_left_margin)
				- context.getResources().getDimensionPixelSize(R.dimen.life_image_left_margin);
		imageHeight = (int) (imageWidth / (16f/9f));
		//长按默认选中效果
		setDefaultBackgroundSelector(mContext, this);
	}

	@Override
	public void refreshView() {
		// The image is cut with SMART_CROP, with REGION_CROP_CENTER_TOP as the secondary type, at
		// the precomputed size, and mDefaultLoadDrawable shows while it loads. The thumbnail is
		// displayed here, while the full image only opens in the browser.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.width(imageWidth)
				.height(imageHeight)
				.imageScaleType(CutScaleType.SMART_CROP)
				.setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_TOP).showImageOnLoading(mDefaultLoadDrawable).build();
		loadImage(thumbUrl, imageView, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);

		// 刷新时间
		refreshTime();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(browserModel != null){
				// Always opens at the first item, since the model holds one image. If the service
				// lookup returns null, the tap does nothing.
				browserModel.clickedIndex = 0;//点击默认显示第一张
				MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
				MediaBrowserService imageService = (MediaBrowserService) microContext.findServiceByInterface(MediaBrowserService.class.getName());
				if(imageService != null){
					imageService.startMediaBrowser(microContext.findTopRunningApp(), browserModel);
				}
			}
		}
	};

	/**
	 * 刷新时间
	 */
	private void refreshTime() {
		// A zero or negative timeStamp hides the row and clears its text; otherwise the text is
		// relative to the card's base timestamp.
		if (timeStamp <= 0) {
			timeView.setVisibility(View.GONE);
			timeView.setLeftTtile(null);
		} else {
			timeView.setVisibility(View.VISIBLE);
			// 根据卡片基准时间获取时间文本
			String timeString = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(), timeStamp);
			timeView.setLeftTtile(timeString);
		}
	}
}
