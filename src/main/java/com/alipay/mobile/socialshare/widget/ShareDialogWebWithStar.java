package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.ArrayList;
import java.util.List;

/**
 * A share dialog for web content that can show a star rating.
 */
public class ShareDialogWebWithStar extends ShareDialog {
    /**
     * Creates a new dialog of {@link ShareDialog}
     * @param builder The builder object which can be used to build this new dialog
     */
    private ShareDialogWebWithStar(Builder builder) {
        super(builder);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected final void setupContent() {
        // The cast holds because the private constructor is only reached through Builder.create.
        Builder builder = (Builder) this.builder;

        final Window window = getWindow();
        // requestFeature has to run before setContentView below, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(0));

        View contentView = LayoutInflater.from(builder.context).inflate(
                ShareResources.Layout2.share_dialog_web_withstar, null);

        setContentView(contentView);
        initViews(contentView);

        final APTextView title = (APTextView) contentView.findViewById(ShareResources.Id2.title);
        final APImageView thumb = (APImageView) contentView.findViewById(ShareResources.Id2.thumb);
        final APTextView subTitle = (APTextView) contentView.findViewById(ShareResources.Id2.subTitle);
        final APTextView desc = (APTextView) contentView.findViewById(ShareResources.Id2.desc);
        final APRelativeLayout starArea = (APRelativeLayout) contentView.findViewById(ShareResources.Id2.starArea);
        // The star views are listed left to right, so list index i matches star i+1.
        final List<APImageView> starList = new ArrayList<APImageView>();
        starList.add((APImageView) contentView.findViewById(ShareResources.Id2.star1));
        starList.add((APImageView) contentView.findViewById(ShareResources.Id2.star2));
        starList.add((APImageView) contentView.findViewById(ShareResources.Id2.star3));
        starList.add((APImageView) contentView.findViewById(ShareResources.Id2.star4));
        starList.add((APImageView) contentView.findViewById(ShareResources.Id2.star5));
        //检查评分
        if(TextUtils.isEmpty(builder.score)){
            starArea.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(builder.subTitle)){
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(builder.subTitle);
                desc.setText(builder.desc);
            }else {
                subTitle.setVisibility(View.GONE);
                // With no subtitle line, the description is limited to two lines.
                desc.setMaxLines(2);
                desc.setText(builder.desc);
            }

        }else {
            starArea.setVisibility(View.VISIBLE);
            // When stars are shown, the subtitle is always hidden, even if one was set.
            subTitle.setVisibility(View.GONE);
            // A non-empty score must parse as a number, or Double.valueOf throws
            // NumberFormatException. A score of zero or less leaves all five stars empty.
            Double score = Double.valueOf(builder.score);
            if(score > 5){
                score = 5.0d;
            }
            for(int i=0;i<starList.size();i++){
                // Each star i (0 to 4) compares the part of the score above i: more than 0.7 is a
                // full star, more than 0.2 a half star, else empty. For example 3.5 gives three
                // full, one half and one empty star, while 3.8 gives four full.
                if(score-i > 0.7){
                    //全星
                    ImgResLoadUtil.loadRes(starList.get(i), R.drawable.star_selected);
                }else if(score-i > 0.2){
                    //半星
                    ImgResLoadUtil.loadRes(starList.get(i), R.drawable.star_half);
                }else {
                    //无星
                    ImgResLoadUtil.loadRes(starList.get(i), R.drawable.star);
                }
            }
        }

        title.setText(builder.title);
        // This replaces the desc text set in the branches above. When desc is empty, the subtitle
        // is shown in its place.
        desc.setText(TextUtils.isEmpty(builder.desc) ? builder.subTitle : builder.desc);

        // The dialog_thumb_width dimension is passed as both width and height, so the thumbnail is
        // loaded square.
        imageService.loadImage(
                builder.image,
                thumb,
                context.getResources().getDrawable(R.drawable.link_thum_default),
                context.getResources().getDimensionPixelSize(ShareResources.Dimens.dialog_thumb_width),
                context.getResources().getDimensionPixelSize(ShareResources.Dimens.dialog_thumb_width),
                MultiCleanTag.ID_OTHERS
        );

    }

    /**
     * The builder object which can be used to build this new dialog
     * @see com.alipay.mobile.socialshare.widget.ShareDialogWebWithStar
     */
    public static class Builder extends ShareDialog.Builder {
        private String title;
        private String subTitle;
        private String desc;
        private String image;
        private String score;
        /**
         * Construct the builder.
         *
         * @param context A Context for this dialog.
         * @param shareTargets The share targets offered by this dialog.
         */
        public Builder(Context context, List<ShareTarget> shareTargets) {
            super(context, shareTargets);
        }
        public Builder(Context context, List<ShareTarget> shareTargets, int startpos){
            super(context, shareTargets,startpos);
        }
        /**
         * {@inheritDoc }
         */
        @Override
        public ShareDialogWebWithStar create() {
            return new ShareDialogWebWithStar(this);
        }

        /**
         * Sets up the description of the target to be shared.
         *
         * @param desc The description string.
         * @return The builder
         */
        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Sets the image for the shared feeds.
         *
         * @param image The image URL.
         * @return The builder
         */
        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * Sets the score shown as stars.
         *
         * @param score The score.
         * @return The builder
         */
        public Builder setScore(String score) {
            this.score = score;
            return this;
        }

        /**
         * Sets the subtitle which will be used in the content area.
         *
         * @param subTitle The subtitle string .
         * @return The builder
         */
        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        /**
         * Sets the title of the content
         *
         * @param title The title.
         * @return The builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
