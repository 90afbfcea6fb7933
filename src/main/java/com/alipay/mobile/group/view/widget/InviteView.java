/*
 * Lays out an invite button and a logo strip. initView inflates the layout into this view and
 * gives the button a left drawable whose offset and size come from dimension resources. loadImage
 * fetches MultimediaImageService from the application context on first use and caches it in
 * imageService. It then loads a square image into whatever ImageView the caller passes. The two
 * listener setters attach caller-supplied click handlers to the button and to the logo strip,
 * doing nothing if either view was not found.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.group.GroupResources;

/**
 * 帮你圈中间布局
 */
public class InviteView extends APRelativeLayout {
    private APTextView inviteButton;
    public APRoundAngleImageView avatarView;
    public APLinearLayout logoLayout;
    public APRelativeLayout container;
    protected MultimediaImageService imageService;

    public InviteView(Context context) {
        super(context);
        initView(context);
    }

    public InviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InviteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                GroupResources.LayoutRes2.layout_invite_view, this, true);
        inviteButton = (APTextView) findViewById(GroupResources.IdRes2.invite_bt);
        Drawable drawable = getResources().getDrawable(GroupResources.DrawableRes2.invite_add);
        int left = getResources().getDimensionPixelOffset(
                GroupResources.DimenRes.group_invite_add_left);
        int size = getResources().getDimensionPixelOffset(
                GroupResources.DimenRes.group_invite_add_height);
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set
        // first; left 4 and size 20 give the rectangle (4, 0, 24, 20), a 20-pixel square shifted 4
        // pixels right.
        drawable.setBounds(left, 0, left + size, size);
        inviteButton.setCompoundDrawables(drawable, null, null, null);
        logoLayout = (APLinearLayout) findViewById(GroupResources.IdRes2.invite_logo_ll);
    }

    /**
     * 加载图片
     */
    public final void loadImage(ImageView imageView, final String avatarId,
                                Drawable errorRes, int avatarSize, final String bizType) {
        // A null target skips the whole call, including the service lookup.
        if (imageView != null) {
            // The lookup runs once per view; later calls reuse the cached service.
            if (imageService == null) {
                imageService = (MultimediaImageService) AlipayApplication
                        .getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(
                                MultimediaImageService.class.getName());
            }
            // avatarSize is used for both width and height; errorRes is the fallback drawable
            // handed to the service.
            imageService.loadImage(avatarId, imageView, errorRes, avatarSize,
                    avatarSize, bizType);
        }
    }

    public void setInviteClickListener(View.OnClickListener l) {
        // inviteButton is null only if the inflated layout lacks that id.
        if (inviteButton != null) {
            inviteButton.setOnClickListener(l);
        }
    }

    public void setInviteLogoListener(View.OnClickListener l) {
        if (logoLayout != null) {
            logoLayout.setOnClickListener(l);
        }
    }
}
