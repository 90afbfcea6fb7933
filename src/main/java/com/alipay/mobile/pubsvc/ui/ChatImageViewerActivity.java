/*
 * Shows one chat image full screen in one of two modes, chosen by the "actionType" intent extra.
 * For "confirmSelect" it decodes a local content Uri, shows it, and returns the same Uri with
 * RESULT_OK on confirm or RESULT_CANCELED on cancel. Otherwise it shows the sender and time, loads
 * a 160 by 160 thumbnail for "network" images, then loads the full image at screen size through
 * MultimediaImageService. That load's callback drives the progress bar and hides the thumbnail
 * area once the image loads or fails.
 */
package com.alipay.mobile.pubsvc.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.chatimage.ChatImageHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.chatimage.ThumbnailWorkerPlugin;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * @ClassName: ChatImageViewerActivity 
 * @Description: 聊天图片预览页面
 */
public class ChatImageViewerActivity extends BaseActivity{
	/**
	 * Listener for the "network" thumbnail load only; the full-size load uses its own anonymous
	 * callback.
	 */
	private ThumbnailWorkerPlugin imageCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Looked up before any branch runs, though only the non-confirm branch uses it.
		MultimediaImageService imageService = (MultimediaImageService)mMicroApplicationContext.getExtServiceByInterface(MultimediaImageService.class.getName());
		imageCallback = new ThumbnailWorkerPlugin();
		
		// The layout has to be in place before the findViewById calls below.
		setContentView(ResourceIds.layout.net_image_viewer_activity);
		
		try{
			
			Intent intent = getIntent();
			String actionType = intent.getStringExtra("actionType");
			// Calling equalsIgnoreCase on the literal means a missing extra is null and falls to
			// the else branch instead of throwing.
			if("confirmSelect".equalsIgnoreCase(actionType)){
				//本地图片，提供发送/取消操作
				final Uri localUri = intent.getParcelableExtra("localUri");
				Bitmap localBMap = ChatImageHelper.decodeSampledBitmap(getContentResolver(), localUri);
				
				// The local image goes straight into the large view, so the thumbnail strip is not
				// needed.
				findViewById(ResourceIds.Ids.thumbnail_parent).setVisibility(View.GONE);
				((ImageView)findViewById(ResourceIds.Ids.touch_iamge_view)).setImageBitmap(localBMap);
				
				findViewById(ResourceIds.Ids.img_confirm_op_parent).setVisibility(View.VISIBLE);
				
				findViewById(ResourceIds.Ids.btn_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				});
				findViewById(ResourceIds.Ids.btn_confirm).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent callback = new Intent();
						// The caller reads the chosen image back through getData(), the same Uri
						// it sent in.
						callback.setData(localUri);
						setResult(Activity.RESULT_OK, callback);
						finish();
					}
				});
			}else{
				//其他
				//来自于某人和某个时间
				findViewById(ResourceIds.Ids.img_from_info_parent).setVisibility(View.VISIBLE);
				String user = intent.getStringExtra("img_user_name");
				String time = intent.getStringExtra("img_time");
				if(!StringUtils.isEmpty(user)){
					((TextView)findViewById(ResourceIds.Ids.img_from_user)).setText(user);
				}
				if(!StringUtils.isEmpty(time)){
					((TextView)findViewById(ResourceIds.Ids.img_from_time)).setText(time);
				}
				
				//缩略图和大图的显示
				String imgUrl = null;
				LinearLayout thumbnailParent = (LinearLayout)findViewById(ResourceIds.Ids.thumbnail_parent);
				
				// "local" shows the file path directly with no thumbnail, and "network" also fills
				// the thumbnail. Any other actionType leaves imgUrl null for the full-size load.
				if("local".equalsIgnoreCase(actionType)){
					imgUrl = intent.getStringExtra("localFilePath");
					thumbnailParent.setVisibility(View.GONE);
				}else if("network".equalsIgnoreCase(actionType)){
					imgUrl = intent.getStringExtra("imgurl");
					int defaultW = 160;
					int defaultH = 160;
					imageService.loadImage(
							imgUrl, 								//图片url（可以为本地文件或者网络url）
							(ImageView)findViewById(ResourceIds.Ids.thumbnail),//显示缩略图的控件
							null,
							defaultW, defaultH,							//缩略图尺寸
							imageCallback,							//缩略图加载状态的监听
							"public_platform"					//biz描述
							);
				}
				
				//大图的描述
				final ImageView imageView = (ImageView)findViewById(ResourceIds.Ids.touch_iamge_view);//显示大图的控件
				final ProgressBar progressBar = (ProgressBar)findViewById(ResourceIds.Ids.progressbar_downloading);
				// The bar's scale is 0 to 100, and onProcess passes its value straight to
				// setProgress.
				progressBar.setMax(100);
				
				imageService.loadImage(
						imgUrl, 								//图片url（可以为本地文件或者网络url）
						imageView,								//显示大图的控件
						null,
						new APImageDownLoadCallback(){			//大图的显示回调。主要用于加载进度条显示和加载失败的显示
							@Override
							public void onProcess(String arg0, final int progress) {
								//进度条的显示
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressBar.setProgress(progress);
									}
								});
							}
							
							@Override
							public void onSucc(APImageDownloadRsp arg0) {
								//下载成功后，隐藏缩略图区域
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										thumbnailParent.setVisibility(View.GONE);
									}
								});
							}
							
							@Override
							public void onError(APImageDownloadRsp arg0, Exception arg1) {
								//下载失败，显示默认失败图片
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// On failure the large view shows the failure drawable,
										// and the thumbnail is hidden as on success, so it never
										// stays behind it.
										imageView.setImageResource(ResourceIds.drawable.image_load_failed);
										thumbnailParent.setVisibility(View.GONE);
									}
								});
							}
						}, 
						DeviceInfo.getInstance().getScreenWidth(), DeviceInfo.getInstance().getScreenHeight(),
						null, 
						"public_platform");
			}
		}catch (Exception e) {
			// Any exception during setup is logged. The activity is not finished, so it keeps
			// whatever UI was set up before the throw.
			LogCatUtil.error("publicPlatform", e);
		}
	}
}
