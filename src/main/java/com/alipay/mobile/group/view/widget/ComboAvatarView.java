/*
 * Avatar image with an optional corner badge. Every constructor inflates the layout into this view
 * and looks up the avatar and the badge's ViewStub. The badge is inflated only on first use,
 * through getComboImg. Both images load through loadImage, which looks up the image service on its
 * first call and keeps it.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.group.GroupResources;

public class ComboAvatarView extends APRelativeLayout {

	/**
	 * 头像
	 */
	private APRoundAngleImageView avatarView;
	
	/**
	 * 拼方角章
	 */
	private ViewStub comboImgStub;
	private APImageView comboImgView;
	
	protected MultimediaImageService imageService;

	public ComboAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	public ComboAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public ComboAvatarView(Context context) {
		super(context);

		initView(context);
	}
	

	
	/**
	 * Runs on construction and again in onFinishInflate, each time reapplying the stored click
	 * listener, which is null until setAvatarOnClickListener is called.
	 */
	private void findViews() {
		avatarView = (APRoundAngleImageView) findViewById(GroupResources.IdRes2.avatarIcon);
		comboImgStub = (ViewStub) findViewById(GroupResources.IdRes2.comboImgStub);
		
		avatarView.setOnClickListener(avatarClickListener);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(GroupResources.LayoutRes2.layout_social_combo_avatar, this, true);
		
		findViews();
	}
	
	/**
	 * A null view is skipped. The service found on the first load is kept in the field for later
	 * calls.
	 */
	private void loadImage(ImageView view, String url, Drawable placeHolder, String bizType) {
		if (null != view) {
			if (null == imageService) {
				imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().
						findServiceByInterface(MultimediaImageService.class.getName());
			}
			imageService.loadImage(url, view, placeHolder, bizType);
		}
	}
	
	/**
	 * Inflates the stub only once and reuses the view afterwards; it returns null when the layout
	 * has no stub.
	 */
	private APImageView getComboImg() {
		if (null == comboImgView && null != comboImgStub) {
			comboImgView = (APImageView)comboImgStub.inflate();
		}
		return comboImgView;
	}
	
	/**
	 * 加载头像
	 * @param url
	 * @param placeHolder
	 * @param bizType
	 */
	public final void loadAvatar(String url, Drawable placeHolder, String bizType) {
		loadImage(avatarView, url, placeHolder, bizType);
	}
	
	/**
	 * 加载拼方角章
	 * @param url
	 * @param placeHolder
	 * @param bizType
	 */
	public final void loadComboImg(String url, Drawable placeHolder, String bizType) {
		loadImage(getComboImg(), url, placeHolder, bizType);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		findViews();

	}

	private View.OnClickListener avatarClickListener;
	public void setAvatarOnClickListener(View.OnClickListener listener) {
		avatarClickListener = listener;
		if (null != avatarView)
			avatarView.setOnClickListener(avatarClickListener);
	}

	/**
	 * Even a call that hides the badge inflates it the first time.
	 */
	public void setComboImgVisible(boolean visible) {
		getComboImg().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
