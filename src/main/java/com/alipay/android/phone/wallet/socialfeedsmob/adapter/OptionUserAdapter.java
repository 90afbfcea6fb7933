/*
 * Binds user entries to a list widget, one row per entry, showing the user's name and avatar. A
 * second avatar appears on any row whose user id equals the current user id given at construction.
 * Rows use the same item layout as the contact account list, and their child views are kept in a
 * holder on the view's tag for reuse. When an image service is present, every bind sets the extra
 * avatar's visibility again, so a recycled row does not keep the extra avatar from an earlier
 * position.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.android.phone.wallet.socialfeedsmob.util.UserNameInfo;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.List;

public final class OptionUserAdapter extends BaseAdapter{
	private MultimediaImageService imageService;
	private Context context;
    private List<UserNameInfo> users;
    protected LayoutInflater inflater;
    /**
     * Compared with each entry's user id to decide which rows get the extra avatar.
     */
    private String currentUserId;
    protected Drawable defaultAvatar;
    /**
     * URL loaded into the extra avatar. When it is empty, no row shows the extra avatar.
     */
    private String currentUserAvatar;
    
    public OptionUserAdapter(Context context, List<UserNameInfo> users,
			MultimediaImageService imageService, String currentUserId, String currentUserAvatar) {
		super();
		this.users = users;
		this.imageService = imageService;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
        this.currentUserId = currentUserId;
        this.currentUserAvatar = currentUserAvatar;
        // Resolved once and used only as the extra avatar's placeholder. The main avatar's
        // placeholder is fetched again on each bind.
        this.defaultAvatar = context.getResources().getDrawable(
				ResourceIds.drawable.default_image_drawable);
	}
    
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0 to count-1 return null rather than throwing.
		return (position < 0 || position >= getCount()) ? null : users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OptionUserViewHolder vh;
        // A fresh row is inflated and its four child views are cached. A recycled row takes them
        // from its tag.
        if (convertView == null) {
        	vh = new OptionUserViewHolder();
        	convertView = inflater.inflate(ResourceIds.layout.option_user_item, null);
        	vh.itemMain = convertView.findViewById(ResourceIds.id.option_user_item_main);
        	vh.avatar = (APImageView) convertView.findViewById(ResourceIds.id.ivHeadIcon);
        	vh.extraAvatar = (APImageView) convertView.findViewById(ResourceIds.id.ivHeadIcon_ext);
        	vh.nameText = (APTextView) convertView.findViewById(ResourceIds.id.tvUserName);
            convertView.setTag(vh);
        } else {
        	vh = (OptionUserViewHolder) convertView.getTag();
        }

        UserNameInfo uni = (UserNameInfo)getItem(position);
        vh.nameText.setText(uni.userInfo.userName);
        // Without an image service no avatar is loaded, and the extra avatar's visibility is left
        // as it was.
        if(imageService != null){
        	imageService.loadImage(uni.userInfo.userAvatar, vh.avatar, context.getResources().getDrawable(ResourceIds.drawable.contact_account_icon),MultiCleanTag.ID_ICON);
        	// Both tests must pass. With current id "u1", an entry id "u1" and a non-empty current
        	// avatar, the extra avatar shows. With current id "u1" and an entry id "u2", or with
        	// an empty current avatar, it is gone. TextUtils.equals treats two nulls as equal, so
        	// a null current id matches entries whose id is also null.
        	if(TextUtils.equals(uni.userInfo.userId, currentUserId) && !TextUtils.isEmpty(currentUserAvatar)){
        		vh.extraAvatar.setVisibility(View.VISIBLE);
        		imageService.loadImage(currentUserAvatar, vh.extraAvatar, defaultAvatar, MultiCleanTag.ID_ICON);
        	}else{
        		vh.extraAvatar.setVisibility(View.GONE);
        	}
        }else{
        	SocialLogger.info("sfm_option_user_list_adapter", "mImageService is null");
        }

		return convertView;
	}

	/**
     * 好友view holder.
     */
    final class OptionUserViewHolder {
    	/**
    	 * 容器
    	 */
    	protected View itemMain;
        /**
         * 头像
         */
        protected APImageView avatar;
        /**
         * 额外头像
         */
        protected APImageView extraAvatar;
        /**
         * 名称
         */
        protected APTextView nameText;
    }
    
}
