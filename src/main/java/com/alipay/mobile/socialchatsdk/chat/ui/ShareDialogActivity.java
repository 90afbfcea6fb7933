/*
 * Shows a share confirmation dialog over an empty activity and routes the user's choice to share
 * callbacks held by the chat service. init reads the share model and the target user from the
 * intent, picks a dialog class by the model's type, and wires click and cancel handling. With the
 * "directShare" extra, confirming sends the message on a background thread, uploading image bytes
 * first when no thumbnail is set, then reports success on the UI thread and closes after a short
 * delay. Without it, confirming hands the typed words to the select callback and closes at once.
 */
package com.alipay.mobile.socialchatsdk.chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ShareResultCallback;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogImage;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogText;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogWeb;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogWebSubTitle;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialogWithStar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

/**
 * 分享对话框
 */
@EActivity(resName = "layout_empty")
public class ShareDialogActivity extends BaseActivity {

	ShareModel shareModel;
	SocialSdkChatService chatService;
	String userId;
	String userType;
	/**
	 * Either callback may be null; each use below checks for null first.
	 */
	ShareSelectCallback selectCallback;
	ShareResultCallback resultCallback;

	@AfterViews
	void init() {
		shareModel = (ShareModel) getIntent().getSerializableExtra("shareContent");
		chatService = (SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
		selectCallback = chatService.getShareSelectCallback();
		resultCallback = chatService.getShareResultCallback();
		userId = getIntent().getStringExtra("userId");
		userType = getIntent().getStringExtra("userType");
		
		// A missing "shareContent" extra closes the activity before any dialog is built.
		if (shareModel == null) {
			finish();
			return;
		}
		showShareDialog(shareModel, new ShareDialog.OnShareButtonClickListener() {
			@Override
			public void onClick(ShareModel shareModel, String words, int which) {
				// The select callback takes priority: when both callbacks are set, a negative
				// click reaches only selectCallback.
				if (which == DialogInterface.BUTTON_NEGATIVE && selectCallback != null) {
					selectCallback.onShareCanceled();//内部分享的取消回调
				}else if(which == DialogInterface.BUTTON_NEGATIVE && resultCallback != null){
					resultCallback.onShareCanceled();//外部分享的取消回调
				}else if (which == DialogInterface.BUTTON_POSITIVE) {
					// A direct share keeps the activity open behind a progress dialog;
					// sendShareContent runs off the UI thread and callBackShareSucceed closes the
					// activity later.
					if (getIntent().getBooleanExtra("directShare", false)) {
						showProgressDialog(null);
						sendShareContent(shareModel, words);
					}else{
						if (selectCallback != null) {
						    Bundle data = new Bundle();
						    data.putString("extra_word", words);
							// The typed words travel in the bundle under "extra_word"; both
							// contact arguments are null.
							selectCallback.onPersonSelected(null, null, data);//分享到联系人，由外部处理分享
						}
					}
				} 
				// Every click except a direct-share confirm closes the activity here; for example,
				// a positive click without "directShare" finishes right after onPersonSelected.
				if (which != DialogInterface.BUTTON_POSITIVE || !getIntent().getBooleanExtra("directShare", false)) {
					finish();
				}
			}
		});
	}

	private void showShareDialog(ShareModel shareModel, ShareDialog.OnShareButtonClickListener listener) {
		ShareDialog dialog = null;
		// Types 1 to 5 each map to a dialog class; any other value builds no dialog, so no
		// listener is attached and nothing is shown.
		switch (shareModel.getType()) {
		case 1:
			dialog = new ShareDialogText(this, shareModel);
			break;
		case 2:
			dialog = new ShareDialogImage(this, shareModel);
			break;
		case 3:
			dialog = new ShareDialogWeb(this, shareModel);
			break;
		case 4:
			dialog = new ShareDialogWebSubTitle(this, shareModel);
			break;
		case 5:
			dialog = new ShareDialogWithStar(this, shareModel);
			break;
		default:
			break;
		}
		if (dialog != null) {
			// Dismissing the dialog without a button notifies only selectCallback, never
			// resultCallback, and always closes the activity.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (selectCallback != null) {
						selectCallback.onShareCanceled();
					}
					finish();
				}
			});
			dialog.setOnClickListener(listener).show();
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations turns off the exit transition.
		overridePendingTransition(0, 0);
	}

	@Background
	public void sendShareContent(ShareModel shareModel, String words) {
		
	    // 如果有图片，上传给多媒体，由多媒体生成缩略图
        if (shareModel.getImageByte() != null && shareModel.getImageByte().length > 0 && TextUtils.isEmpty(shareModel.getThumb())) {
            MultimediaImageService multimediaImageService = (MultimediaImageService) mApp.getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            APImageUpRequest request = new APImageUpRequest();
            // isSync makes uploadImage block this background thread until the upload returns.
            request.isSync = true;
            request.fileData = shareModel.getImageByte();
            APMultimediaTaskModel apMediaTask = multimediaImageService.uploadImage(request, MultiCleanTag.ID_OTHERS);
            if ((apMediaTask != null) && !TextUtils.isEmpty(apMediaTask.getCloudId())) {
                shareModel.setThumb(apMediaTask.getCloudId());
            }
        }
	    
		// There is no failure branch: after shareMessage returns, the progress dialog is
		// dismissed, the success toast is shown and the success callback runs.
		MessageFactory.shareMessage(userId, userType, shareModel, words);
		dismissProgressDialog();
		toast(getString(R.string.share_success), 0);
		callBackShareSucceed();
	}

	@UiThread
	public void callBackShareSucceed() {
		// The Handler binds to the looper of the UI thread this method runs on; after 500 ms the
		// result callback is told of success and the activity finishes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (resultCallback != null) {
					resultCallback.onShareSucceed(userType, userId);//外部分享的成功回调
				}
				finish();
			}
		}, 500);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // chatService stays null if init never ran.
        if (chatService != null) {
            chatService.clearCallback();
        }
    }

}
