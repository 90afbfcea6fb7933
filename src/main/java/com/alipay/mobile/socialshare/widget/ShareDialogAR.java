/*
 * Share confirmation dialog that adds a title, summary, cover image and avatar below ShareDialog's
 * common header. Its Builder collects these four strings through chainable setters, and create
 * passes itself to the private constructor. The superclass constructor then calls setupContent,
 * which inflates the layout, runs the shared initViews and fills the extra views.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.List;

/**
 * 带标题、摘要、图片和头像的分享弹框
 */
public class ShareDialogAR extends ShareDialog {
    
    /**
     * Private, so this dialog can only be built through Builder.create.
     */
    private ShareDialogAR(ShareDialog.Builder builder) {
        super(builder);
    }

    public static class Builder extends ShareDialog.Builder {
        
        private String description;// 摘要
        private String image;// 图片
        private String logo;// 头像
        private String title;// 标题
        
        public Builder(Context context, List<ShareTarget> targets) {
            super(context, targets);
        }
        
        public Builder(Context context, List<ShareTarget> targets, int type) {
            super(context, targets, type);
        }

        @Override
        public ShareDialogAR create() {
            return new ShareDialogAR(this);
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setLogo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    @Override
    protected final void setupContent() {
        // The cast holds because the only constructor is called from this Builder's create with
        // the builder itself.
        Builder builder = (Builder) this.builder;
        
        Window window = this.getWindow();
        // requestFeature has to come before setContentView, or the platform throws; the
        // transparent background lets the layout's own shape show.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        View contentView = LayoutInflater.from(builder.context).inflate(ShareResources.Layout2.share_dialog_ar, null);
        this.setContentView(contentView);
        // initViews runs after setContentView so the common views can be found in the inflated
        // layout.
        this.initViews(contentView);
        
        // 标题
        APTextView titleView = (APTextView) contentView.findViewById(ShareResources.Id2.title);
        // 摘要
        APTextView description = (APTextView) contentView.findViewById(ShareResources.Id2.description);
        // 图片
        APImageView image = (APImageView) contentView.findViewById(ShareResources.Id2.image);
        // 头像
        APImageView logo = (APImageView) contentView.findViewById(ShareResources.Id2.logo);
        
        // A null title or description leaves that text view empty.
        titleView.setText(builder.title);
        description.setText(builder.description);
        // 设置封面
        imageService.loadImage(builder.image, image, null, MultiCleanTag.ID_OTHERS);
        // 设置头像
        imageService.loadImage(builder.logo, logo, null, MultiCleanTag.ID_OTHERS);
    }

}
