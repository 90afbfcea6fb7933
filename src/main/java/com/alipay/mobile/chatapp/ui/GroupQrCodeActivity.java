/*
 * Shows a group's QR code and lets the user share it, save it to the album, or create a share
 * token for the group. afterViews reads the group id, name and icon from the intent and resolves
 * the RPC and image services. It then builds the title-bar menu and starts the background QR
 * request. A successful request hands the image URL to loadQrImg, whose download callback leads to
 * onCreateGroupQrcode, which fills in the text and enables the menu. groupId, rpcService and
 * imageService are shared by every later step, so initEngine must run before either RPC or image
 * load. A progress dialog is shown before each RPC and dismissed on each of its outcome paths.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.profession.AUQRCodeView;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.ScreenShotUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.GroupQrcodeCreateReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.CreateShareCodeReq;
import com.alipay.mobilechat.biz.group.rpc.response.GroupQrcodeResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CreateShareCodeResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 生成群二维码页面
 */
@EActivity(resName="layout_group_qrcode")
public class GroupQrCodeActivity extends SocialBaseActivity implements ActivityStatusBarSupport{
	
	/**
	 * Read from the intent in afterViews; it keys both RPC requests and the download's clean tag,
	 * and stays null if the intent was missing or unreadable.
	 */
	private String groupId;
	
	/**
	 * Proxy set in initEngine, so it is null until afterViews has run.
	 */
	private GroupRpcService rpcService;
	
	private MultimediaImageService imageService;
	
	@ViewById(resName="title_bar")
	protected AUTitleBar titleBar;
	
	@ViewById(resName="qr_code_view")
	protected AUQRCodeView qrCodeView;
	
	/**
	 * Drop menu with two items; their positions 0 and 1 map to share and save in the item click
	 * switch.
	 */
	AUFloatMenu floatMenu;
	
	/**
	 * Created with the activity, so it posts to the thread that created the activity; used only
	 * for the delayed keyboard hide in onResume.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getStatusBarColor() {
		return Color.parseColor("#108ee9");
	}
	
	@Override
	public int getSupportType() {
		return 1;
	}
	
	/**
	 * 获取二维码信息
	 */
	@Background
	public void showQrCodeByRpc() {
		// The Background annotation makes this run off the UI thread, which is why each UI effect
		// goes through toast, the dialog helpers or UiThread methods.
		try {
			LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "showQrCodeByRpc");
			GroupQrcodeCreateReq groupQrcodeCreateReq = new GroupQrcodeCreateReq();
			groupQrcodeCreateReq.groupId = groupId;
			GroupQrcodeResult groupQrcodeResult = rpcService.createGroupQrcode(groupQrcodeCreateReq);
			//请求成功
			if (groupQrcodeResult != null && groupQrcodeResult.resultCode == 100) {
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "mGroupRpcService:createGroupQrcode:接收正常响应");
				String qrcode = groupQrcodeResult.qrcode;  //二维码中包含的信息
				String picPath = groupQrcodeResult.imgUrl; //二维码地址
				String name = groupQrcodeResult.qrcodeMemo;//二维码的信息
				//加载二维码图片
				loadQrImg(qrcode, picPath, name);
			} else {
				//给出提示
				toast(getString(R.string.genera_qrcode_fail), Toast.LENGTH_SHORT);
				dismissProgressDialog();
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "mGroupRpcService:createGroupQrcode:请求失败");
			}
		} catch (RpcException e) {
			// The dialog is closed before the exception is rethrown, so a failed RPC does not
			// leave the spinner showing.
			dismissProgressDialog();
			LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
			throw e;
		} 
	}
	
	/**
	 * 加载二维码图片
	 * @param picPath
	 */
	private void loadQrImg(final String qrcode, final String picPath, final String qrcodeMemo) {
	    APImageLoadRequest imageLoadRequest = new APImageLoadRequest();
		// The dialog opened in afterViews is closed on both download outcomes: onError dismisses
		// it directly, and onSucc reaches onCreateGroupQrcode, which dismisses it.
		imageLoadRequest.callback = new APImageDownLoadCallback() {

			@Override
			public void onError(APImageDownloadRsp imageDownloadRsp, Exception exception) {
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "picPath = " + picPath + " onError");
				dismissProgressDialog();
			}

			@Override
			public void onProcess(String localPath, int process) {
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "picPath = " + picPath + " onProcess");
			}

			@Override
			public void onSucc(APImageDownloadRsp imageDownloadRsp) {
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "picPath = " + picPath + " onSucc");
				onCreateGroupQrcode(qrcode, picPath, qrcodeMemo);
			}
			
		}; 
		
		imageLoadRequest.path = picPath;
		imageLoadRequest.width = 0;
		imageLoadRequest.height = 0;
		imageLoadRequest.imageView = qrCodeView.getCodeImage();
		imageLoadRequest.defaultDrawable = null;
		imageLoadRequest.displayer = new APDisplayer() {
			
			@Override
			public void display(View imageView, final Drawable drawable, String loadPath) {
				// A null drawable is ignored and the image view keeps its current content; a
				// non-null one is set through runOnUiThread so the view is touched only on the UI
				// thread.
				if (drawable != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							qrCodeView.getCodeImage().setImageDrawable(drawable);
						}
					});
				}
			}
		};
		// Starts the asynchronous load; results come back only through the callback and displayer
		// set above.
		imageService.loadImage(imageLoadRequest, MultiCleanTag.generateId("2", groupId));
	} 
	
	/**
	 * 生成二维码并显示在屏幕
	 */
	@UiThread
	public void onCreateGroupQrcode(String alipayUserId, String picPath, String qrcode) {
		// initMenu disables this button, so share and save stay unreachable until a QR image has
		// downloaded.
		titleBar.getRightButtonIconView().setEnabled(true);
		// The third argument comes from loadQrImg's qrcodeMemo, so the memo text is what appears
		// under the join tips.
		qrCodeView.setCodeInfo(getString(R.string.join_group_tips), qrcode);
		dismissProgressDialog();
	}

	@AfterViews
	public final void afterViews() {
		Intent intent = getIntent();
		// Without an intent nothing is initialised: the menu is not built, no service is resolved
		// and no RPC starts.
		if (intent == null) {
			return ;
		}
		
		String groupName = null;
		String avatar = null;
		// Any exception while reading extras returns early, with the same effect as a missing
		// intent.
		try {
			groupId = intent.getStringExtra("key_group_id");
			groupName = intent.getStringExtra("key_group_name");
			avatar = intent.getStringExtra("key_group_icon");
		} catch (Exception e) {
			return;
		}
		qrCodeView.setAvatarName(groupName);
		
		// Must come before the avatar load below and before showQrCodeByRpc, both of which use the
		// fields it sets.
		initEngine();
		imageService.loadImage(avatar, qrCodeView.getAvatarImage(), null, MultiCleanTag.ID_ICON);
		initMenu();
		
		// The dialog shown here is closed by genZhiCode's finally block, whatever the RPC outcome.
		qrCodeView.getButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到生成判子二维码
				showProgressDialog(null);
				genZhiCode();
			}

		});
		
		qrCodeView.setButtonInfo(getString(R.string.click_to_gen_zhicode), getString(R.string.click_to_gen_zhicode_hint), true);
		qrCodeView.setButtonToken(true);
		// Closed later by the failure or exception path of showQrCodeByRpc, or by the image
		// download callbacks.
		showProgressDialog(null);
		showQrCodeByRpc();
	}
	
	private void initEngine() {
		// Both services are looked up by interface name through the micro application context; the
		// RPC service returns a GroupRpcService proxy.
		rpcService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(GroupRpcService.class);
		imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
	}
	
	private void initMenu() {
		floatMenu = new AUFloatMenu(this);
		// Insertion order fixes the menu positions handled in the item click switch: 0 shares, 1
		// saves.
		final ArrayList<MessagePopItem> datas = new ArrayList<MessagePopItem>(2);
		datas.add(new MessagePopItem(null, getString(R.string.share_to_alipay_friend)));
		datas.add(new MessagePopItem(null, getString(R.string.save_to_album)));
		titleBar.getTitleBarRelative().setBackgroundColor(this.getResources().getColor(R.color.new_blue));
		titleBar.getTitleText().setTextColor(this.getResources().getColor(R.color.TextColorWhite));
		titleBar.getBackButton().setIconfontColor(this.getResources().getColor(R.color.TextColorWhite));
		titleBar.getRightButtonIconView().setVisibility(View.VISIBLE);
		// Stays disabled until onCreateGroupQrcode enables it after the QR image arrives.
		titleBar.getRightButtonIconView().setEnabled(false);
		titleBar.getRightButtonIconView().setContentDescription("更多");
		titleBar.getRightButtonIconView().setIconfontColor(this.getResources().getColor(R.color.TextColorWhite));
		
		titleBar.getRightButtonIconView().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				floatMenu.showDrop(titleBar.getRightButtonIconView(), datas);
			}
		});
		
		floatMenu.setOnClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				floatMenu.hideDrop();
				switch (position) {
				case 0:
					shareToAlipay();
					break;
				case 1:
					saveToAblum();
					break;
				
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 分享给支付宝好友
	 */
	private void shareToAlipay() {
		// Takes a rounded copy of the view snapshot; roundBottom returns null when the snapshot is
		// null, and sharing stops here.
		Bitmap bitmap = roundBottom(qrCodeView.getSaveViewBitmap());
		if (bitmap == null) {
			LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", "mShareToZFB bitmap == null");
			return;
		}
		// Dimensions are read from the rounded bitmap before saving and are passed into the share
		// model.
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		
		// The millisecond timestamp in the name gives each share its own file; a null file ends
		// the share with no message.
		File file = ScreenShotUtil.saveBitmapToSdCard(bitmap, "qr", "qr_" + System.currentTimeMillis() + ".jpg");
		if (file == null) {
			return;
		}
		 
		String path = file.getAbsolutePath();
		SocialSdkChatService chatService = (SocialSdkChatService) AlipayApplication.getInstance()
			.getMicroApplicationContext().findServiceByInterface(
				SocialSdkChatService.class.getName());
		ShareModel shareModel = new ShareModel();
		shareModel.setType(2);
		shareModel.setBigImage(path);
		shareModel.setImageWidth(bitmapWidth);
		shareModel.setImageHeight(bitmapHeight);
		// The callback only shows a toast, for a cancelled share or for a selected recipient.
		chatService.shareMessage(shareModel, true, new ShareSelectCallback() {
			
			@Override
			public void onShareCanceled() {
				toast(getString(R.string.cancel_share), Toast.LENGTH_SHORT);
			}
			
			@Override
			public void onPersonSelected(String arg0, String arg1, Bundle arg2) {
				toast(getString(R.string.share_success), Toast.LENGTH_SHORT);
			}
		}, null);
	}
	
	/**
	 * 保存到手机相册
	 */
	private void saveToAblum() {
		// 判断存储空间
        if (!ScreenShotUtil.checkAvailableSize()) {
            // This listener has no action of its own.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
            };
            alert(null, getString(R.string.album_donot_have_space), getString(R.string.knows), listener, null, null);
            return;
        }
        // The same rounded snapshot used for sharing is written to the qr folder under a
        // timestamped name.
        File file = ScreenShotUtil.saveBitmapToSdCard(roundBottom(qrCodeView.getSaveViewBitmap()), "qr",
                "qr_" + System.currentTimeMillis() + ".jpg");
        if (file != null) {
            try {
                // A FileNotFoundException from the MediaStore insert is only logged, and the saved
                // toast below is still shown.
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(),
                        null);
            } catch (FileNotFoundException e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e.getMessage());
            }
            toast(getString(R.string.had_save_to_album), Toast.LENGTH_SHORT);
            // 通知刷新相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
            sendBroadcast(intent);
        }
	}
	
	/**
	 * 生成判子二维码
	 */
	@Background
	public void genZhiCode() {
		// Runs in the background like showQrCodeByRpc; the request carries only the group id.
		CreateShareCodeReq createShareCodeReq = new CreateShareCodeReq();
		createShareCodeReq.groupId = groupId;
		try {
			CreateShareCodeResult result = rpcService.createShareCode(createShareCodeReq);
			if (result != null && result.success) {
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "GetZhiCodeRunnable onSuccess");
				ShareTokenService tokenService = (ShareTokenService)AlipayApplication.getInstance()
						.getMicroApplicationContext().findServiceByInterface(ShareTokenService.class.getName());
				// Null or empty token, prefix and suffix are replaced with empty strings before
				// shareToken; the title is passed as returned.
				final String token = TextUtils.isEmpty(result.token) ? "" : result.token;
				final String preContent = TextUtils.isEmpty(result.preContent) ? "" : result.preContent;
				final String endContent = TextUtils.isEmpty(result.endContent) ? "" : result.endContent;
				tokenService.shareToken(result.title, preContent, token, endContent);
			} else {
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "GetZhiCodeRunnable onFail");
				// The failure toast uses the server's resultDesc, or a generic failure string when
				// no result came back.
				final String toastMsg = (result == null) ? getString(R.string.operator_fail) : result.resultDesc;
				toast(toastMsg, Toast.LENGTH_SHORT);
			}
		} catch (RpcException e) {
			LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
			throw e;
		} finally {
			// Closes the dialog shown by the card button on success, failure and exception alike.
			dismissProgressDialog();
		}
	}
	
	/**
	 * 给图片四角加上圆角效果
	 */
	final Bitmap roundBottom(Bitmap bitmap) {

		if (bitmap == null)
			return null;
		// ARGB_8888 keeps an alpha channel, so the cut corners can stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// Corner radius in pixels; for a 300x400 snapshot the output is also 300x400, with each of
		// the four corners trimmed along a 10-pixel arc.
		final float roundPx = 10;

		paint.setAntiAlias(true);
		//漏出底部的背景色
		canvas.drawARGB(0, 0, 0, 0);
		//绘制圆角View
		paint.setColor(color);
		// The opaque rounded rectangle acts as a mask for the next draw.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the mask was drawn, so the snapshot shows inside
		// the rounded shape and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// After a 1000 ms delay the window's soft input mode is set to hidden, so the keyboard is
		// not shown on return to this page.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
		}, 1000);
	}
}
