/*
 * Inflates a cover header with two variants, one for a service not yet followed and one for a
 * followed service, and exposes their child views as public fields for callers to fill in. Every
 * constructor runs the same setup. It inflates the layout into this frame, looks up each child
 * inside its own header, then sizes both cover images against the status bar height. Nothing here
 * switches which header is shown; callers do that through the public fields.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.pubsvc.life.view.activity.LifeHomeActivity_;
import com.alipay.mobile.statusbar.DefaultStatusBarConfig;

public class HomePageNewStyleCoverLayout extends AUFrameLayout {

    public HomePageNewStyleCoverLayout(Context context) {
        super(context);
        initViews(context);
    }

    public HomePageNewStyleCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomePageNewStyleCoverLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot set to true adds the layout's children straight to this frame,
     * so the lookups below can run right after.
     */
    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_life_new_style_cover, this, true);

        unfollowHeader = (View) findViewById(R.id.unfollow_header);
        // Both headers reuse the same child ids, so each lookup is scoped to its own header view;
        // a search from the root would return whichever match comes first.
        unfollowCover = (ImageView) unfollowHeader.findViewById(R.id.life_cover);
        unfollowLogo = (ImageView) unfollowHeader.findViewById(R.id.life_logo);
        unfollowName = (TextView) unfollowHeader.findViewById(R.id.life_name);
        unfollowLabelContainer = (ImageLabelContainerView) unfollowHeader.findViewById(R.id.life_label_container);
        followButton = (AddFollowButton) unfollowHeader.findViewById(R.id.life_follow_btn);

        followedHeader = (View) findViewById(R.id.followed_header);
        followedCover = (ImageView) followedHeader.findViewById(R.id.life_cover);
        followedLogo = (ImageView) followedHeader.findViewById(R.id.life_logo);
        followedName = (TextView) followedHeader.findViewById(R.id.life_name);
        followedLabelContainer = (ImageLabelContainerView) followedHeader.findViewById(R.id.life_label_container);
        followSourceTips = (FollowedSourceTipsView) followedHeader.findViewById(R.id.follow_source_layout);
        addToFriendComponent = (AddToFriendTabComponent) followedHeader.findViewById(R.id.add_component_on_cover);

        setCoverImageHeight(context);
    }

    private void setCoverImageHeight(Context context){
        int statusBarHeight = AUStatusBarUtil.getStatusBarHeight(context);
        int unfollowHeight = 0;
        int followedHeight = 0;
        //如果系统支持沉浸式，则高度增加状态条高度，否则减去
        if(DefaultStatusBarConfig.getInstance().isSupport(LifeHomeActivity_.class.getName())){
            unfollowHeight = getResources().getDimensionPixelOffset(R.dimen.life_cover_height_ext);
            followedHeight = statusBarHeight+DensityUtil.dip2px(context, 48);
        } else {
            unfollowHeight = getResources().getDimensionPixelOffset(R.dimen.life_cover_height_ext) - statusBarHeight;
            followedHeight = DensityUtil.dip2px(context, 48);
        }
        // The covers' layout params come from the inflated layout, so they are edited in place and
        // set again to trigger a new layout pass.
        ViewGroup.LayoutParams coverViewParams = unfollowCover.getLayoutParams();
        coverViewParams.height = unfollowHeight;
        unfollowCover.setLayoutParams(coverViewParams);

        coverViewParams = followedCover.getLayoutParams();
        coverViewParams.height = followedHeight;
        followedCover.setLayoutParams(coverViewParams);
    }

    /**
     * These are public and assigned once during construction; callers read and populate these
     * views directly.
     */
    public View unfollowHeader;
    public ImageView unfollowCover;
    public ImageView unfollowLogo;
    public TextView unfollowName;
    public ImageLabelContainerView unfollowLabelContainer;
    public AddFollowButton followButton;

    public View followedHeader;//关注定制化
    public ImageView followedCover;
    public ImageView followedLogo;
    public TextView followedName;
    public ImageLabelContainerView followedLabelContainer;
    public FollowedSourceTipsView followSourceTips;//关注来源文案
    public AddToFriendTabComponent addToFriendComponent;

    /**
     * Returns the same object as the public followButton field.
     */
    public AddFollowButton getAddFollowButton(){
        return followButton;
    }

}
