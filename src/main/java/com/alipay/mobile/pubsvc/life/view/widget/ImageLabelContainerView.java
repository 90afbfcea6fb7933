/*
 * Shows up to three remote logo images in a row, each scaled to a 14 dp height, and drops any logo
 * that would not fit in the width still left. showLabels starts one image load per path. Every
 * callback, success or error, records its result in a shared synchronized map, and a callback that
 * finds an entry for each path posts the rebuild to the UI thread. The rebuild clears old
 * children, lays out the logos in list order and shows the view. A null or empty list, or a
 * missing image service, hides the view instead.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务号logo图标按钮的容器，len<3时，顺序排列，>=3时只显示前三个，弹性布局
 * @ClassName ImageLabelContainerView 
 * Description 服务号logo图标按钮的容器
 */
public class ImageLabelContainerView extends AULinearLayout {

	public ImageLabelContainerView(Context context) {
		super(context);
	}
	
	public ImageLabelContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ImageLabelContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置服务号logo图标
	 * @param labels
	 */
	public final void showLabels(List<String> labels){
		MultimediaImageService imageService =  MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
		if(!(labels == null || labels.size()==0 || imageService==null)) {
			// Paths past the third are ignored, and both the readiness check and the layout
			// iterate this sublist.
			final List<String> paths = labels.size()>3? labels.subList(0, 3) : labels;
			final int logoContainerHeight = DensityUtil.dip2px(getContext(), 14);
			final int margin = DensityUtil.dip2px(getContext(), 5);
			// The map is synchronized because load callbacks may arrive on other threads. A null
			// value marks a failed load, so containsKey, not get, tells finished paths from
			// pending ones. Duplicate paths share one entry.
			final Map<String, Drawable> drawables=Collections.synchronizedMap(new HashMap<String, Drawable>(paths.size()));
			for(int i=0;i< paths.size(); i++){
				APImageLoadRequest req = new APImageLoadRequest();
				req.callback = new APImageDownLoadCallback(){
					@Override
					public void onProcess(String localpath, int process) {
					}

					@Override
					public void onError(final APImageDownloadRsp rsp, Exception cause) {
						// An error stores null so the path still counts as finished; readiness
						// depends on the response's source path matching a requested path.
						drawables.put(rsp.getSourcePath(), null);
						boolean isReady=true;
						for(String path: paths){
							if(!drawables.containsKey(path)){
								isReady=false;
								break;
							}
						}
						if(isReady){
							// Posting moves the view changes onto the UI thread, and
							// removeAllViews keeps a repeated rebuild from stacking the logos
							// twice.
							post(new Runnable() {
								@Override
								public void run() {
									removeAllViews();
									int totalWidth =0;
									int x, realWidth;
									Drawable drawable;
									int containerWidth = getWidth();
									// A width of 0 means the view has not been laid out yet, so
									// the logos are hidden rather than fitted against no space.
									if(containerWidth==0){
										LogCatUtil.error("Life_logo_container", "getWidth() == 0");
										setVisibility(View.GONE);
										return;
									}
									for(int i=0;i< paths.size(); i++){
										String path = paths.get(i);															
										drawable = drawables.get(path);
										if(drawable!=null){
											x = containerWidth - totalWidth;
											//按比例缩放到本身高度的logo的宽度
											realWidth =  (int)(drawable.getIntrinsicWidth() * ((double)logoContainerHeight/drawable.getIntrinsicHeight()));
											// Worked example: container 100 px, height 28 px,
											// margin 10 px. A 200x100 logo scales to 56 px; 100 -
											// 56 - 10 = 34 > 0, so it is added and totalWidth
											// becomes 66. A second such logo leaves 34 - 56 - 10 <
											// 0 and is skipped. Later logos are still tried,
											// because the loop does not stop.
											if(x- realWidth- margin>0){
												AURoundImageView imageView = new AURoundImageView(getContext());
												LayoutParams  lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, logoContainerHeight);
												lp.rightMargin=margin;
												int cons = DensityUtil.dip2px(getContext(), 3);
												imageView.setRoundSize(cons, cons);
												imageView.setLayoutParams(lp);
												imageView.setAdjustViewBounds(true);
												imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
												imageView.setContentDescription(null);
												imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
												imageView.setImageDrawable(drawable);
												addView(imageView);
												// Adds the logo's computed scaled width, not its
												// measured width, plus its right margin.
												totalWidth += realWidth + margin;
											}
										}
									}
									setVisibility(View.VISIBLE);
								}
							});
						}
					}

					@Override
					public void onSucc(final APImageDownloadRsp rsp) {
						Bitmap logo = null; 
						if(rsp.imageData!=null){
							logo = BitmapFactory.decodeByteArray(rsp.imageData, 0, rsp.imageData.length);
						} 
						// Missing or undecodable image data is stored as null like an error, so
						// one bad logo does not block the others.
						if(logo!=null){
							BitmapDrawable drawable = new BitmapDrawable(getResources(), logo);
							drawables.put(rsp.getSourcePath(), drawable);
						} else {
							drawables.put(rsp.getSourcePath(), null);
						}
						boolean isReady=true;
						for(String path: paths){
							if(!drawables.containsKey(path)){
								isReady=false;
								break;
							}
						}
						if(isReady){
							// Same rebuild as in onError; whichever callback completes the map
							// performs it.
							post(new Runnable() {
								@Override
								public void run() {
									removeAllViews();
									int totalWidth =0;
									int x, realWidth;
									Drawable drawable;
									int containerWidth = getWidth();
									if(containerWidth==0){
										LogCatUtil.error("Life_logo_container", "getWidth() == 0");
										setVisibility(View.GONE);
										return;
									}
									for(int i=0;i< paths.size(); i++){
										String path = paths.get(i);															
										drawable = drawables.get(path);
										if(drawable!=null){
											x = containerWidth - totalWidth;
											//按比例缩放到本身高度的logo的宽度
											realWidth =  (int)(drawable.getIntrinsicWidth()*((double)logoContainerHeight/drawable.getIntrinsicHeight()));
											if(x- realWidth- margin>0){
												AURoundImageView imageView = new AURoundImageView(getContext());
												LayoutParams  lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, logoContainerHeight);
												lp.rightMargin=margin;
												int cons = DensityUtil.dip2px(getContext(), 3);
												imageView.setRoundSize(cons, cons);
												imageView.setLayoutParams(lp);
												imageView.setAdjustViewBounds(true);
												imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
												imageView.setContentDescription(null);
												imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
												imageView.setImageDrawable(drawable);
												addView(imageView);
												totalWidth += realWidth + margin;
											}
										}
									}
									setVisibility(View.VISIBLE);
								}
							});
						}
					}
				};
				// The request height matches the display height. Image data is requested because
				// onSucc decodes rsp.imageData itself.
				req.height=logoContainerHeight;
				req.defaultDrawable=null;
				req.withImageDataInCallback = true;
				req.path=paths.get(i);
				imageService.loadImage(req, "public_platform");
			}
		} else {
			setVisibility(View.GONE);
		}
	}
}
