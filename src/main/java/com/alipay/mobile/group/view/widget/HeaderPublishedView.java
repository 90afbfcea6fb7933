/*
 * Builds a header strip that shows the user's round avatar beside a prompt line, plus a spacer
 * that callers can collapse. Every constructor routes through initView, which inflates the layout
 * into this view and caches the child views. It also precomputes the avatar size, the fallback
 * avatar drawable and the default prompt text. resetContent puts that default prompt back after
 * setPosterTitle has replaced it. loadAvatar asks the image service for its nearest supported size
 * to a square of avatarSize and loads the avatar at that size.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.group.GroupResources;

/**
 * 发布生活消息Header
 * 
 */
public class HeaderPublishedView extends APRelativeLayout{
	private static float defaultValue = -1;
	
	protected APRelativeLayout contentView;
	protected APView emptyView;
	protected APRoundAngleImageView userImage;
	protected APTextView contentText;
	protected APImageView tipsImage;
	protected APView clickView;
	protected Size imageSize;
	
	protected int avatarSize = 0;
	private String label;
	private Drawable defaultIcon = null;
	
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public HeaderPublishedView(Context context) {
		super(context);
		initView(context);
	}
	
	public HeaderPublishedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public HeaderPublishedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(GroupResources.LayoutRes2.header_published, this, true);
		contentView = (APRelativeLayout)findViewById(GroupResources.IdRes2.content_view);
		emptyView = (APView)findViewById(GroupResources.IdRes2.publishend_empty_view);
		userImage = (APRoundAngleImageView)findViewById(GroupResources.IdRes2.header_user_image);
		clickView = (APView)findViewById(GroupResources.IdRes2.header_click);
		tipsImage = (APImageView)findViewById(GroupResources.IdRes2.header_tips);
		contentText = (APTextView)findViewById(GroupResources.IdRes2.published_content);
		// 125 dp converted to pixels, used as both width and height of the requested avatar.
		avatarSize = PhotoUtil.dp2px(context, 125);
		defaultIcon = this.getContext().getResources().getDrawable(GroupResources.DrawableRes2.default_account_icon);
		// Read once here so resetContent can restore the prompt without another resource lookup.
		label = getResources().getString(GroupResources.StringRes.send_life_msg_label);
	}
	
	public final void resetContent(){
		contentText.setText(label);
	}
	
	public final void loadAvatar(final MultimediaImageService multimediaImageService, final String avatarId){
		if (multimediaImageService != null){
			// The result is kept in imageSize and replaced on every call; with a null service
			// nothing loads and the layout's own image stays.
			imageSize = multimediaImageService.getDjangoNearestImageSize(new Size(avatarSize, avatarSize));
			// defaultIcon is what the service is given to show in place of the requested avatar.
			multimediaImageService.loadImage(avatarId, userImage, defaultIcon, null, imageSize.getWidth(), imageSize.getHeight(), null, "icon");
		}
	}
	
	public void setEmptyViewVisibility(boolean isVisibity){
		// GONE rather than INVISIBLE, so the hidden spacer takes no room in the layout.
		emptyView.setVisibility(isVisibity ? View.VISIBLE : View.GONE);
	}
	
	public void setPosterTitle(String title){
		contentText.setText(title);
	}
	
	/**
	 * Listens on the clickView overlay, not on the avatar image itself, and separately from the
	 * content area below.
	 */
	public void setPubViewUserHeaderListener(OnClickListener listener){
		clickView.setOnClickListener(listener);
	}
	
	public void setPublishedViewClickListener(OnClickListener listener){
		contentView.setOnClickListener(listener);
	}
}
