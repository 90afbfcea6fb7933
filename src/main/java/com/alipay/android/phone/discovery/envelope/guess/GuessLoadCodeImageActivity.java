/*
 * Builds and shows a generated code image, saves it to a file, and lets the user share it or swap
 * its background. `initParams` reads the intent extras. `onCreate` either restores a saved
 * response and image file or calls `startLoadCode`. That method draws from a `ShareInfoResponse`
 * passed in the intent, from one fetched by `ShareInfoRpcTask`, or by downloading `imgUrl` when
 * `sceneCode` is "1". Every successful draw ends in `showDrawSuccessView`, which wires the left
 * button to the share pad and stores the saved file in `shareUri`; failures go to
 * `showReDrawView`, whose retry button calls `startLoadCode` again. The fields
 * `shareInfoResponse`, `shareUri`, `codeBitmap` and `changeBackground` carry state between the
 * drawing callbacks, the share actions, the background editor result and saved instance state.
 */
package com.alipay.android.phone.discovery.envelope.guess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.common.PicChooseType;
import com.alipay.android.phone.discovery.envelope.guess.util.BitmapUtils;
import com.alipay.android.phone.discovery.envelope.guess.util.ImageResources;
import com.alipay.android.phone.discovery.envelope.guess.util.LoadCallback;
import com.alipay.android.phone.discovery.envelope.guess.util.RandomBitmap;
import com.alipay.android.phone.discovery.envelope.guess.util.ResourceInfo;
import com.alipay.android.phone.discovery.envelope.guess.util.ShareImgWorker;
import com.alipay.android.phone.arenvelope.widget.CameraImageSaveHelper;
import com.alipay.android.phone.discovery.envelope.ui.FlowTipView;
import com.alipay.android.phone.discovery.envelope.ui.ShareDataHelper;
import com.alipay.android.phone.discovery.envelope.ui.ShareInfoRpcTask;
import com.alipay.android.phone.discovery.envelope.ui.util.WeixinHelper;
import com.alipay.android.phone.arenvelope.widget.QQHelper;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.front.models.ShareInfoRequest;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.giftprod.biz.front.models.draw.DrawContent;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.widget.CommonShareDialog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.redenvelope.proguard.async.TaskCallback;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger.LuckyMoneyBehavor;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page name, title bar and image-editing flow come from `CodeBaseActivity`; `save2Crama2`,
 * `scanPhoto2`, `suitPath2`, `choosePicFromAlbum2`, `showEmpty`, `toast` and `tempFileName` are
 * inherited from it.
 */
public class GuessLoadCodeImageActivity extends CodeBaseActivity {
	
	private ViewStub imageStub;
	private View loadingView;
	APImageView codeImageView;
	RelativeLayout resultContainer;
	private APLinearLayout leftButton;
	private APTextView leftButtonText,callFriendsText;
	Bitmap codeBitmap;
	WeixinHelper weixinHelper;
	private ViewStub loadFailedStub;
	private MultimediaImageService imageService;
	private CommonShareService commonShareService;
	FlowTipView flowTipView;
	private ShareInfoRpcTask codeRequester;
	/**
	 * Defaults to 8 and keeps that value when `sceneCode` is neither empty, "0" nor "1", because
	 * `initParams` then assigns nothing to it.
	 */
	private int channelType = 8;
	private String crowdNo, sceneCode, nodeId, prodCode,title,imgUrl;
	/**
	 * Text handed to `WeixinHelper.shareFriends`; it is replaced by the intent's "shareContent"
	 * extra in the empty or "0" scene.
	 */
	String shareContent = "";
	/**
	 * File URI of the last saved image; it is null until a save succeeds, and every share path
	 * reads it.
	 */
	Uri shareUri = null;
	/**
	 * Response currently driving the page, whether it came from the RPC, the intent or a restore;
	 * it is passed to the background editor.
	 */
	ShareInfoResponse shareInfoResponse;
	/**
	 * Response handed in through the intent; when it is present, `startLoadCode` skips the RPC.
	 */
	private ShareInfoResponse shareInfo;
	
	/**
	 * The worker currently drawing; it is kept so `onDestroy` can cancel it.
	 */
	private ShareImgWorker drawTask;
	
	/**
	 * Set from the worker's `ImageResources.loaded` flag and controls whether the title bar offers
	 * a background change.
	 */
	boolean changeBackground = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// `initParams` must run before the `sceneCode` checks and before `initButton`, since both
		// read the fields it fills.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guess_load_code_image);
		
		weixinHelper = new WeixinHelper(this);
		
		resultContainer = (RelativeLayout)findViewById( R.id.result_container);
		loadingView = findViewById(R.id.image_loading_view);
		codeImageView = (APImageView) findViewById(R.id.call_friends_image);
		
		leftButton = (APLinearLayout) findViewById( R.id.btn_left);
		leftButtonText = (APTextView)findViewById( R.id.btn_left_text);
		callFriendsText = (APTextView)findViewById( R.id.call_friends_text);
				
		imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
		
		
		initParams();
		
		if(TextUtils.equals(sceneCode, "1")){
			callFriendsText.setText(getString(R.string.save_text_error));
		}
		
		if(TextUtils.isEmpty(title)){
			setTitleText(getString(R.string.custom_generate_code));
		}else{
			setTitleText(title);
		}
		
		if(TextUtils.equals(sceneCode, "1")){
			getTitleBar().setGenericButtonVisiable(false);
			getTitleBar().setGenericButtonListener(null);
		}else{
			getTitleBar().setGenericButtonText(getString(R.string.change_code_bg));
	    	getTitleBar().setGenericButtonVisiable(changeBackground);
		}
		
		
		initButton();
		
	
		// Restored values can override `changeBackground`, which was already applied to the title
		// button above; the restore branch below re-applies it.
		if(savedInstanceState != null){
			LogCatLog.d("GuessLoadCodeImageActivity", "savedInstanceState != null");
			String shareInfoResponseStr = savedInstanceState.getString("shareInfoResponse");

			if(shareInfoResponseStr != null){
				shareInfoResponse = JSON.parseObject(shareInfoResponseStr,
		                new TypeReference<ShareInfoResponse>() {});
			}

			String shareUriStr = savedInstanceState.getString("shareUri");
			if(shareUriStr!= null)
				shareUri = Uri.parse(shareUriStr);
			
			changeBackground = savedInstanceState.getBoolean("bChangeBackground");
		}
		
		// Rebuilds the page without a new RPC only when both the response and the file URI were
		// saved and the file still decodes; otherwise the image is loaded again from scratch.
		if(shareInfoResponse != null && shareUri != null){
			LogCatLog.d("GuessLoadCodeImageActivity", "shareInfoResponse != null && shareUri != null " + shareUri);
			Bitmap bitmap = BitmapFactory.decodeFile(shareUri.getPath(), null);
			
			if(bitmap != null){
				renderSuccessView(shareInfoResponse);
				setSaveBtnClickListener(shareInfoResponse);
				codeImageView.setImageBitmap(bitmap);
		        codeImageView.setVisibility(View.VISIBLE);
		        
		        if(changeBackground){
		        	getTitleBar().setGenericButtonText(getString(R.string.change_code_bg));
		        	getTitleBar().setGenericButtonVisiable(true);
		        	//埋点
		        	getTitleBar().setGenericButtonListener(new View.OnClickListener() {
		     		   @Override
		     		   public void onClick(View v) {
		     			   RedEnvelopeLogger.logClicked("", "a76.b2592.c5883.d9334");
		            	  
		            	  pictureChooseDialog();
		            	  //埋点
		            	  RedEnvelopeLogger.logChangeBackgroundClick();
		     		   }
		     	   });
		        }
			}else{
				startLoadCode();
			}
			
		}else{
			startLoadCode();
		}
	}
	
	@Override
	public void onDestroy() {
		// Detaches or cancels every pending source of callbacks so late results do not touch a
		// destroyed page. The id passed to `cancelLoad` matches the one used by `loadImage` in
		// `remoteDraw`.
		if(codeRequester != null){
			codeRequester.clearCallback();
		}
		if(imageService != null){
			imageService.cancelLoad("88886666");
		}
		
		if(drawTask != null){
			drawTask.cancled();
		}
		if(codeBitmap != null){
			codeBitmap.recycle();
			codeBitmap = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the state only as the complete set that `onCreate` requires for a restore;
		// `changeBackground` is saved only together with the other two values.
		if(shareInfoResponse != null && shareUri != null){
			outState.putString("shareInfoResponse", JSON.toJSONString(shareInfoResponse));
			outState.putString("shareUri", shareUri.toString());	
			outState.putBoolean("bChangeBackground", changeBackground);
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Brief: 初始化页面按钮，图片
	 */
	private void initButton(){
		boolean isVisibleBtn = false;
		// Channel types 8, 3, 16, 5 and 1 show the share button. In scene "1", `initParams` turns
		// `channelType` 0 into 1, so the button is shown there too.
		if(channelType == 8||channelType == 3||channelType == 16||channelType == 5
				||channelType == 1 ||channelType == 1){
			isVisibleBtn = true;
		}
		if( isVisibleBtn){
			leftButton.setVisibility(View.VISIBLE);
			
		}else{
			// With the button hidden, the hint text tells the user where the image went instead of
			// pointing at a button.
			if(TextUtils.equals(sceneCode, "1")){
				callFriendsText.setText(getString(R.string.save_text_error));
			}else{
				callFriendsText.setText(getString(R.string.code_image_has_saved_to_share));
			}
			
			leftButton.setVisibility(View.GONE);
		}
	}
	
	private void initParams(){
		// Extras are read by scene. An empty or "0" scene carries the RPC inputs and an optional
		// ready response; scene "1" carries only a title and an image URL.
		Bundle params = getIntent().getExtras();
		sceneCode = params.getString("sceneCode");		
		
		if(TextUtils.isEmpty(sceneCode) 
				|| TextUtils.equals(sceneCode, "0")){
			crowdNo = params.getString("crowdNo");
			nodeId = params.getString("nodeId");
			prodCode = params.getString("prodCode");
			// `getInt` yields 0 when the key is absent, and 0 is mapped to 1 just below; so a
			// missing extra gives 1, not the field default of 8.
			channelType = params.getInt("channelType");
			shareContent = params.getString("shareContent");
			shareInfo = (ShareInfoResponse) params.get("shareInfo");
		}else if(TextUtils.equals(sceneCode, "1")){
			title = params.getString("title");
			imgUrl = params.getString("img");
			channelType = 0;
		}
		
		if(channelType == 0)
			channelType = 1;
	}	
	
	/**
	 * Runs on first entry and again from the retry button, so it first hides earlier result views
	 * and shows the loading view.
	 */
	private void startLoadCode(){
		LogCatLog.d("GuessLoadCodeImageActivity", "startLoadCode");
		if(imageStub != null){
			imageStub.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.VISIBLE);
		
		if(TextUtils.equals(sceneCode, "1")){

			// Scene "1" wraps the passed URL in a bare response so `remoteDraw` and the later
			// success views can be reused; if the URL is empty, no load is started.
			ShareInfoResponse remoteResponse = new ShareInfoResponse();
			remoteResponse.imgUrl = imgUrl;
			if(!TextUtils.isEmpty(remoteResponse.imgUrl))
					remoteDraw(remoteResponse);
			
		}else{
			codeImageView.setVisibility(View.GONE);
			//先优化本地模板绘制
			if(shareInfo != null){
				shareInfoResponse = shareInfo;
				
				// Uses the intent's response directly. When no template config can be built,
				// `showLocalDefault` draws the fallback image instead.
				if(!localTemplateDraw(shareInfo))
					showLocalDefault(shareInfo);
			}else{
				codeRequester = new ShareInfoRpcTask();
				ShareInfoRequest request = new ShareInfoRequest();
				request.crowdNo = crowdNo;
				request.nodeId = nodeId;
				request.prodCode = prodCode;
				request.wechatVersion = String.valueOf(weixinHelper.getWeixinVersionCode());
				request.extInfo = new HashMap<>();
				// The coupon-config flag is sent as the string "true" or "false" and is logged
				// under the same value just below.
				request.extInfo.put("createPasscodeOpt", "" + CouponConfig.getInstance().shouldOptCreatePasscode());
				
				HashMap<String, String> paramMap = new HashMap<String, String>();
		        paramMap.put("tagID", "" + CouponConfig.getInstance().shouldOptCreatePasscode());
		        
		        //开始获取二维码
		    	RedEnvelopeLogger.logClicked("", "a76.b2592.c5884.d23703", paramMap);
		    	
				codeRequester.setCallback(createCallback());
				codeRequester.triggerRpc(request);
			}
		}
	}
	
	@Override
	public final String getPageName() {
		return "a76.b2592";
	}
	
	/**
	 * Maps the RPC outcome to a drawing strategy. A missing or failed response shows the retry
	 * view. A failed response first opens a help page when `HelpPageOpener` handles it; otherwise
	 * it toasts `resultView`, then `resultDesc`, then a default busy message. A successful
	 * response is dispatched on `drawType`, compared case-insensitively.
	 */
	private TaskCallback<ShareInfoRequest, ShareInfoResponse> createCallback() {
		return new TaskCallback<ShareInfoRequest, ShareInfoResponse>() {
			
			@Override
			public void onSuccess(ShareInfoRequest request, ShareInfoResponse shareInfo) {
				if(shareInfo == null){
					showReDrawView();
					return;
				}
				if(!shareInfo.success){
					
					if(HelpPageOpener.openIfNeeded(GuessLoadCodeImageActivity.this, shareInfo)){
						
					}else{
						String msg = StringUtils.isNotBlank(shareInfo.resultView) ? shareInfo.resultView :
							shareInfo.resultDesc;
						if(StringUtils.isBlank(msg)){
							msg = getString(R.string.system_busy_try_later);
						}
						
						toast(msg, Toast.LENGTH_SHORT);
					}
					showReDrawView();
					return;
				}
				
				if(flowTipView != null)
					flowTipView.setVisibility(View.GONE);
				resultContainer.setVisibility(View.VISIBLE);

				shareInfoResponse = shareInfo;
				boolean success = false;
				// "local_with_tpl" tries the template and falls back to the default drawing.
				// "remote" downloads `imgUrl`. "local_without_tpl" composes a random image. Any
				// other value, including null, uses the default drawing.
				if(StringUtils.equalsIgnoreCase(shareInfo.drawType, "local_with_tpl")){
					//本地绘制
					success = localTemplateDraw(shareInfo);
					if(!success){//未得到配置，本地兜底绘制
						success = showLocalDefault(shareInfo);
					}
				}else if (StringUtils.equalsIgnoreCase(shareInfo.drawType, "remote")){
					//远程绘制
					success = remoteDraw(shareInfo);
					
				}else if(StringUtils.equalsIgnoreCase(shareInfo.drawType, "local_without_tpl")){
					showLocalRandom(shareInfo);
					success = true;
				}else{// 本地兜底绘制
					success = showLocalDefault(shareInfo);
				}
				
				// Only synchronous refusals land here; asynchronous draw failures call
				// `showReDrawView` from their own callbacks.
				if(!success){
					showReDrawView();
				}
			}
			
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFaild(int errorCode) {
				showReDrawView();
				
				// Only error code 2 adds a toast; every failure shows the retry view.
				if(errorCode == 2){
					toast(getString(R.string.system_busy_try_later), Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			public void onFinally() {
			}

		};
	}
	
	/**
	 * Description 展示随机生成的图片
	 * @param response
	 */
	private void showLocalRandom(ShareInfoResponse response){
		// Flattens the draw contents to key-to-value strings and skips entries whose key or value
		// is null. The composed bitmap becomes `codeBitmap` and is saved through the `Bitmap`
		// overload of `showDrawSuccessView`.
		final RandomBitmap rb = new RandomBitmap(this);
		Map<String, String> dcs = new HashMap<>();
		for(Map.Entry<String, DrawContent> dc : response.drawContent.entrySet()){
			if(dc.getKey() != null && dc.getValue().value != null)
				dcs.put(dc.getKey(), dc.getValue().value);
		}
		try {
			final Bitmap bitmap=  rb.getComposedBitmap2(dcs);
			if(bitmap != null){
				
				codeBitmap = bitmap;
				
				showDrawSuccessView(response, bitmap);
				
				// Each tap redraws onto the same bitmap in place with `draw2`, so `invalidate` is
				// needed for the view to repaint it.
				codeImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(rb != null && bitmap != null){
							rb.draw2(new Canvas(bitmap), bitmap);
							codeImageView.invalidate();
						}
						
					}
				});
			}else{
				showReDrawView();
			}
		} catch (Exception e) {
			LogCatLog.printStackTraceAndMore(e);
			showReDrawView();
		}
	}
	
	
	/**
	 * Posts to the UI thread because drawing and download callbacks may call it from other
	 * threads; it does nothing once the activity is finishing.
	 */
	final void showReDrawView(){
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(isFinishing())
					return;
				
				loadingView.setVisibility(View.GONE);
				// A `ViewStub` can be inflated only once, so later calls skip inflation and look
				// up the already inflated layout by id.
				if(loadFailedStub == null){
					loadFailedStub = (ViewStub) findViewById(R.id.image_load_faild_view_stub);
					loadFailedStub.inflate();
				}
				final LinearLayout failedLayout = (LinearLayout) findViewById(R.id.image_load_faild_layout);
				failedLayout.setVisibility(View.VISIBLE);
				APButton tryAgainBtn = (APButton) findViewById(R.id.btn_try_again);
				tryAgainBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						failedLayout.setVisibility(View.GONE);
						startLoadCode();
					}
				});
			}
		});
	}
	
	@Override
	public void finish() {
		// Scene "1" always returns `RESULT_CANCELED` with the `crowdNo` field to the caller,
		// whatever happened on the page.
		if(TextUtils.equals(sceneCode, "1")){
			Intent result = new Intent();
			result.putExtra("crowdNo", crowdNo);
			setResult(RESULT_CANCELED, result);
		}
		
		super.finish();
	}
	
	
	
	
	/**
	 * Brief: 显示图片
	 * @param response
	 * @param image
	 */
	private void showDrawSuccessView(final ShareInfoResponse response, Drawable image){
		renderSuccessView(response);
		setSaveBtnClickListener(response);
		codeImageView.setImageDrawable(image);
		
		if (response != null
				&& !TextUtils.isEmpty(response.shortCode)) {
			// The accessibility text joins the page title string and the short code with a space;
			// it is set only when a short code exists.
			codeImageView.setContentDescription(String.format("%s %s",
					getString(R.string.custom_generate_code),
					response.shortCode));
		}
		
		codeImageView.setVisibility(View.VISIBLE);
		
		if(image instanceof BitmapDrawable){
			Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
			shareUri = save2Crama2(bitmap, response.saveFileName);
		}
		
		if(shareUri == null){
			toast(getString(R.string.save_failed), Toast.LENGTH_SHORT);
		}else{
			scanPhoto2(shareUri);
		}
	}
	
	/**
	 * Brief: 显示绘制的图片
	 * @param response
	 * @param image
	 */
	private void showDrawSuccessView(final ShareInfoResponse response, Bitmap image){
		renderSuccessView(response);
		setSaveBtnClickListener(response);
		codeImageView.setImageBitmap(image);
		
		if (response != null
				&& !TextUtils.isEmpty(response.shortCode)) {
			codeImageView.setContentDescription(String.format("%s %s",
					getString(R.string.custom_generate_code),
					response.shortCode));
		}
		
		codeImageView.setVisibility(View.VISIBLE);
		
		if(changeBackground){
        	getTitleBar().setGenericButtonText(getString(R.string.change_code_bg));
        	getTitleBar().setGenericButtonVisiable(true);
        	//埋点
        	getTitleBar().setGenericButtonListener(new View.OnClickListener() {
     		   @Override
     		   public void onClick(View v) {
     			   RedEnvelopeLogger.logClicked("", "a76.b2592.c5883.d9334");
            	  
            	  pictureChooseDialog();
            	  
            	  //埋点
            	  RedEnvelopeLogger.logChangeBackgroundClick();
     		   }
     	   });
        }
		// A null URI from `save2Crama2` counts as a failed save. A successful save is passed to
		// `scanPhoto2` and becomes the file used by every share action.
		shareUri = save2Crama2(image, response.saveFileName);
		if(shareUri == null){
			toast(getString(R.string.save_failed), Toast.LENGTH_SHORT);
		}else{
			scanPhoto2(shareUri);
		}
	}
	
	
	/**
	 * Brief: 渲染成功图片提示
	 * @param response
	 */
	private void renderSuccessView(ShareInfoResponse response){
		// The yellow background and the enabled state mark the button as usable. `btnText`
		// replaces the label only when it is not blank; in scene "1", `btnSubText` is shown as the
		// save-error text instead of the server's text.
		leftButton.setBackgroundResource(R.drawable.btn_yellow_selector);
		loadingView.setVisibility(View.GONE);
		leftButton.setEnabled(true);
		if(StringUtils.isNotBlank(response.btnText))
			leftButtonText.setText(response.btnText);
		
		if(StringUtils.isNotBlank(response.btnSubText)){
			if(TextUtils.equals(sceneCode, "1")){
				callFriendsText.setText(getString(R.string.save_text_error));
			}else{
				callFriendsText.setText(response.btnSubText);
			}
			
		}
	}
	
	/**
	 * The response is captured when the listener is created, so each redraw must call this again
	 * to share the latest response.
	 */
	private void setSaveBtnClickListener(final ShareInfoResponse response){
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RedEnvelopeLogger.logClicked("", "a76.b2598");
				showSharePad(response);
			}
		});
	}
	
	/**
	 * 展示分享窗口
	 */
	private void showSharePad(final ShareInfoResponse response) {

		// The share service is looked up lazily and cached in the field. The dialog's menu items
		// come from the share-type list registered under "RE_PASSCODE_SHARE".
		if (commonShareService == null) {
			commonShareService = AlipayServices.getExtServiceByInterface(CommonShareService.class);
        }
		final ArrayList<PopMenuItem> sharePopMenuItem = commonShareService.getSharePopMenuItem(this, commonShareService.getShareTypeList(this, "RE_PASSCODE_SHARE"));
		CommonShareDialog shareDialog = new CommonShareDialog(this, sharePopMenuItem);
        SpmTracker.expose(shareDialog, "a76.b2598", "LuckyMoney");

		shareDialog.setOnItemClickListener(new CommonShareDialog.OnItemClickListener() {
			@Override
            public void onItemClick(int index) {
                // Type 8 goes to the `WeixinHelper` path with the saved file. Type 512 only
                // launches the app through `QQHelper`, with no image. Every other type does a
                // silent share of the saved file.
                int type = sharePopMenuItem.get(index).getType();
                if(type == 8){
        			RedEnvelopeLogger.logClicked("", "a76.b2598.c5887.d9342");
        			shareToWeixin(response, shareUri);
                }else if(type == 512){
                	RedEnvelopeLogger.logClicked("", "a76.b2598.c5887.d9344");
                	QQHelper q = new QQHelper(GuessLoadCodeImageActivity.this);
                	if(q.isQQInstalled()){
            			q.startQQ();
                    }else{
                    	toast(getString(R.string.qq_check_tips), Toast.LENGTH_SHORT);
                    }
                }else{
                	RedEnvelopeLogger.logClicked("", "a76.b2598.c5887.d9343");
                	shareToCommon(shareUri, type);
                }
            }
		});
		shareDialog.show();
	
	}
	
	@SuppressWarnings("deprecation")
	private void shareToCommon(Uri uri, int type){
		boolean success = false;
		if(uri != null){
        	ShareService shareService = (ShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
			Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), null);
			if(null != bitmap){
				ShareContent s = getShareContent(bitmap);
				shareService.silentShare(s, type, "RE_PASSCODE_SHARE");
				success = true;
			}else{
				success = false;
			}
		}
		
		if(!success){
			toast(getString(R.string.share_faild), Toast.LENGTH_SHORT);
		}
	}

	@SuppressWarnings("deprecation")
	private ShareContent getShareContent(Bitmap bitmap) {
		ShareContent s = new ShareContent();
    	s.setTitle(getString(R.string.share_to_timeline_title));
    	s.setIconUrl("https://assets.example/share-icon.png");
        Options option = new Options();
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 60 and retries once at 30 when the result is over 100 KB;
        // nothing checks the size after the second pass.
        bitmap.compress(CompressFormat.JPEG, 60, os);
        
        byte[] thumbnailContentData = os.toByteArray();
        
        try{
            LogCatLog.d("GuessLoadCodeImageActivity", "getShareContent... share image size = [" + thumbnailContentData.length/1024 + " KB]");
            // The test uses integer division, so it triggers only from 103424 bytes upward. For
            // example, 103423 / 1024 = 100, which is not greater than 100.
            if(thumbnailContentData.length/1024 > 100){
            	os.reset();
                bitmap.compress(CompressFormat.JPEG, 30, os);
                
                thumbnailContentData = os.toByteArray();
                LogCatLog.d("GuessLoadCodeImageActivity", "getShareContent... size after compress = [" + thumbnailContentData.length/1024 + " KB]");
            }
        }catch(Exception e){
            LogCatLog.e("GuessLoadCodeImageActivity", "getShareContent... compress fail ",e);
        }
        option.inMutable = true;
        s.setImage(thumbnailContentData);
        s.setContent(getShareMsg());
        s.setContentType("url");
        s.setUrl("https://share.example/?scheme=mobileapp%3a%2f%2fplatformapi%2fstartapp%3fappId%3d88886666%26target%3dmain");
        HashMap<String, Object> urlTwoToOne = new HashMap<String, Object>();
        urlTwoToOne.put("isCompress", false);
        s.setExtraInfo(urlTwoToOne);
		return s;
	}
	
	@SuppressWarnings("deprecation")
	private String getShareMsg() {
		// Uses the configured passcode share text and falls back to a string resource when it is
		// null or empty.
		CouponConfig couponConfig = CouponConfig.getInstance();
        
        //获取口令分享文案
        String shareMsg = couponConfig.getPasscodeShareMsg();
        
        if(TextUtils.isEmpty(shareMsg)){
        	shareMsg = getString(R.string.share_to_timeline_content);
        }
        
        return shareMsg;
	}

	/**
	 * Brief: 分享到微信
	 */
	@SuppressWarnings("deprecation")
	private void shareToWeixin(ShareInfoResponse response, Uri uri){
		// Checks run in order: app installed, then saved file present. Only after both pass does
		// it log the click and set result code 2001.
		if(!weixinHelper.isInstallWechat()){
			toast(getString(R.string.weixi_check_tips), Toast.LENGTH_SHORT);
		}else if(uri == null){
			toast(getString(R.string.save_failed), Toast.LENGTH_SHORT);
		}else{
			
			Behavor behavor = new LuckyMoneyBehavor();
			behavor.setUserCaseID("UC-FFC-1217-10");
			behavor.setAppID("88886666");
			behavor.setSeedID("savePasswordImg");
			LoggerFactory.getBehavorLogger().click(behavor);
			
		
			setResult(2001);
			// `androidStartType` "2" only shows a toast (`startMode2Toast` or a default). "1"
			// opens the app using `startLauncherName`. Any other value shares the saved file with
			// `shareContent`.
			if(StringUtils.equals(response.androidStartType, "2")){
				String msg = response.startMode2Toast == null ? getString(R.string.weixi_share_tips) : response.startMode2Toast;
				toast(msg, Toast.LENGTH_SHORT);
			}else{
				// 使用缺省的方式启动
				boolean success = false;
				if(StringUtils.equals(response.androidStartType, "1")){
					//跳到微信主界面
					success = weixinHelper.startWexin(response.startLauncherName);
				}else{
					success = weixinHelper.shareFriends(uri, shareContent);
				}
				
				if(!success){
					toast(getString(R.string.share_faild), Toast.LENGTH_SHORT);
				}
			}
			
		}
	}
	
	/**
	 * 选择图片对话框
	 */
	@SuppressWarnings("deprecation")
	private void pictureChooseDialog(){
        // Item 0 picks from the album and item 1 takes a photo; each choice logs its own behaviour
        // event.
        final String[] chooseTypeStrs = new String[] {
                getString(R.string.select_from_pic),
                getString(R.string.select_from_camera) };
        
        final AlertDialog chooseTypeDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select_pic))
                .setCancelable(true)
                .setItems(chooseTypeStrs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            //从相册选择
                        	choosePicFromAlbum2(new PhotoSelectListener() {
								
								@Override
								public void onSelectCanceled() {
								}
								
								@Override
								public void onPhotoSelected(List<PhotoInfo> photos, Bundle extra) {
									// Only the first selected photo is used. A null result from
									// `suitPath2` drops the selection silently.
									if(!photos.isEmpty()){
										PhotoInfo photoInfo = photos.get(0);
										String path = photoInfo.getPhotoPath();
										String fixedPath = suitPath2(path);
										if(fixedPath != null){
											//进入预览
											startEditActivity(PicChooseType.ALBUM, fixedPath, shareInfoResponse);
											LogCatLog.d("GuessLoadCodeImageActivity", "choose photo " + fixedPath);
										}
									}else{
										LoggerFactory.getTraceLogger().debug("GuessLoadCodeImageActivity", " onPhotoSelected:  photos is empty!");
									}
								}
							});
                        	
                        	//埋点
                			Behavor behavor = new LuckyMoneyBehavor();
                			behavor.setUserCaseID("UC-FFC-150316-04");
            				behavor.setAppID("88886666");
            				behavor.setSeedID("klxzpic");
            				LoggerFactory.getBehavorLogger().click(behavor);
                        }else if(which == 1){
                            //用相机拍照
                        	showEmpty();
                        	
                        	//埋点
                			Behavor behavor = new LuckyMoneyBehavor();
                			behavor.setUserCaseID("UC-FFC-150316-05");
            				behavor.setAppID("88886666");
            				behavor.setSeedID("klpzpic");
            				LoggerFactory.getBehavorLogger().click(behavor);
                        }
                    }
                }).create();
        chooseTypeDialog.setCanceledOnTouchOutside(true);
        
        chooseTypeDialog.show();
    }
	
	/**
	 * Without a response there is nothing to hand the editor, so the call is ignored. The editor
	 * receives the image path, the source type and the response.
	 */
	private void startEditActivity(String picChooseType, String fixPath,  ShareInfoResponse response){
		if(response == null)
			return;
		
		Intent intent = new Intent(AlipayServices.getApplicationContext(), GuessImageEditActivity.class);
		intent.putExtra("imagePath", fixPath);
		intent.putExtra("picChooseType", picChooseType);
		intent.putExtra("shareInfoResponse", response);
		
		// Temporarily makes this activity the framework's current activity around the start call,
		// then restores the previous one. The editor's result comes back under request code 3 and
		// is handled in `onActivityResult`.
		Activity currentActivity = AlipayServices.getMicroApplicationContext().getTopActivity().get();
		AlipayServices.getMicroApplicationContext().updateActivity(this);
		AlipayServices.getMicroApplicationContext().startActivityForResult(AlipayServices.getMicroApplicationContext().findTopRunningApp(), intent, 3);
		AlipayServices.getMicroApplicationContext().updateActivity(currentActivity);
	}

	/**
	 * showDefaultImage
	 * @param response
	 */
	private boolean showLocalDefault(final ShareInfoResponse response){
		// Returns false only when there is no draw content. Otherwise it returns true at once, and
		// later drawing failures are reported asynchronously through `showReDrawView`.
		if(response.drawContent == null)
			return false;
		
		ResourceInfo requestData = new ResourceInfo();
		requestData.fonts = new HashMap<String, ResourceInfo.ResourceItem>();
		
		for(Map.Entry<String, DrawContent> dc : response.drawContent.entrySet()){
			// Each draw-content entry keeps its map key. Its `type` becomes the item key, and
			// `systemDraw` becomes `enabled`.
			ResourceInfo.ResourceItem item = new ResourceInfo.ResourceItem();
			item.key = dc.getValue().type;
			item.value = dc.getValue().value;
			item.enabled = dc.getValue().systemDraw;
			requestData.fonts.put(dc.getKey(), item);
		}
		
		try {
			drawTask = new ShareImgWorker(this, requestData, new LoadCallback() {
				
				@Override
				public void onFailed() {
					showReDrawView();
				}
				
				@Override
				public void onSuccess(Bitmap bitmap, ImageResources configData) {
					if(isFinishing())
						return;
					
					codeBitmap = bitmap;
					
					if(bitmap != null){
						
						// The background change is offered only when the worker reports non-null
						// config data with `loaded` set.
						changeBackground = configData != null && configData.loaded ? true : false;
						showDrawSuccessView(response, bitmap);
					}
					else{
						showReDrawView();
					}
				}
			});

			drawTask.drawByDefultTemplate();
		} catch (IOException e) {
			LogCatLog.printStackTraceAndMore(e);
			showReDrawView();
		}
		
		return true;
	}
	
	/**
	 * Returns false only when `ShareDataHelper` cannot build request data, which lets callers fall
	 * back to `showLocalDefault`.
	 */
	private boolean localTemplateDraw(final ShareInfoResponse response){
		
		ResourceInfo requestData = ShareDataHelper.generateRequestData(response);
		if(requestData == null)
			return false;
		
		startPainting(response, requestData);
		
		return true;
	}
	
	private boolean remoteDraw(final ShareInfoResponse response){
		// Needs a response with a non-blank `imgUrl`. The custom displayer routes the drawable
		// into the `Drawable` overload of `showDrawSuccessView` and is skipped once the activity
		// is finishing.
		if(response != null && !StringUtils.isBlank(response.imgUrl)){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.width(ShareDataHelper.defaultWidth)
			.height(ShareDataHelper.defaultHeight)
			.showImageOnLoading(null)
			.displayer(
					new APDisplayer() {
						
						@Override
						public void display(View imageAware, Drawable drawable, String url) {
							if(drawable != null && !GuessLoadCodeImageActivity.this.isFinishing())
								showDrawSuccessView(response, drawable);
						}
					}).build();
			// The last argument is the same id that `onDestroy` passes to `cancelLoad`. Only
			// errors are handled here, because success is handled by the displayer.
			imageService.loadImage(response.imgUrl, null, options, new APImageDownLoadCallback() {
				
				@Override
				public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
					
				}
				
				@Override
				public void onProcess(String url, int total) {
					
				}
				
				@Override
				public void onError(APImageDownloadRsp apImageDownloadRsp, Exception exception) {
					showReDrawView();
				}
			}, "88886666");
			
			return true;
		}
		
		return false;
	}

	/**
	 * Every failure of the template worker (`onFailed`, a null bitmap, or an `IOException` from
	 * construction or start) falls back to `showLocalDefault` for the same response.
	 */
	private void startPainting(final ShareInfoResponse response, ResourceInfo requestData) {
		try {
			drawTask = new ShareImgWorker(GuessLoadCodeImageActivity.this, requestData, new LoadCallback() {
				
				@Override
				public void onFailed() {
					// `onFailed` is posted to the UI thread, and the finishing check runs there
					// before the fallback drawing starts.
					GuessLoadCodeImageActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(isFinishing())
								return;
							
							showLocalDefault(response);
						}
					});
				}
				
				@Override
				public void onSuccess(Bitmap bitmap, ImageResources configData) {
					if(isFinishing())
						return;
					
					codeBitmap = bitmap;
					
					if(bitmap == null){
						showLocalDefault(response);
					}else{
						changeBackground = configData != null && configData.loaded ? true : false;
						showDrawSuccessView(response, bitmap);
					}
				}
			});

			drawTask.startPainting();
		} catch (IOException e) {
			showLocalDefault(response);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Results other than `RESULT_OK` are ignored.
        if (resultCode == RESULT_OK) {
        	//图片类型
        	String picChooseType = "";
        	String imagePath = "";
			
        	switch (requestCode) {
			
			//照相
			case 2:
				// Case 2 is the camera. The photo is read from the shared camera directory under
				// the inherited `tempFileName`, then sent to the editor like an album pick.
				imagePath = Uri.fromFile(new File(CameraImageSaveHelper.DIRECTORY, tempFileName)).getPath();
				picChooseType = PicChooseType.CAMERA;
				startEditActivity(picChooseType, imagePath, shareInfoResponse);
				LogCatLog.d("GuessLoadCodeImageActivity", "choose camera " + imagePath);
				
				break;
				
			//截图
			case 3:
				// Case 3 is the editor result. `shareUri` is pointed at the edited file before
				// decoding, so later shares use that file even if decoding here fails.
				Bundle bundle = data.getExtras();
				if(bundle != null){
					Bitmap bmp = null;
					imagePath = bundle.getString("path");
					shareUri = Uri.fromFile(new File(imagePath));
					if(imagePath != null && shareUri != null){
						// Decodes the file scaled to the device's screen width, height and
						// density, using `DeviceInfo`.
						bmp = BitmapUtils.decodeBitmap2(imagePath, DeviceInfo.getInstance().getmScreenWidth(), DeviceInfo.getInstance().getmScreenHeight(), (int) DeviceInfo.getInstance().getDencity());
						
						if(bmp != null){
							// The new bitmap is set on the view before the old `codeBitmap` is
							// recycled, so the view never draws a recycled bitmap.
							codeImageView.setImageBitmap(bmp);
							if (codeBitmap != null && !codeBitmap.isRecycled()) {
								codeBitmap.recycle();
							}
							codeBitmap = bmp;
						}
					}
				}
						
				break;
			default:
				break;
			
			}

		}
		
        
	}
	
}
