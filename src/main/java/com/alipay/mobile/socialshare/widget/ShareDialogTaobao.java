/*
 * Builds the content of a product share dialog with a title, a struck-through original price, a
 * current price and a thumbnail. Builder holds the values and create() makes the dialog.
 * setupContent() casts the inherited builder back, inflates the layout and lets initViews set up
 * the shared parts before filling the views.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.List;

public class ShareDialogTaobao extends ShareDialog {
    public static class Builder extends ShareDialog.Builder {
        private String imageUrl;
        private byte[] imageBytes;
        private String originPrice;
        private String price;
        private String title;

        public Builder(Context context, List<ShareTarget> shareChannels) {
            super(context, shareChannels);
        }

		public Builder(Context context, List<ShareTarget> shareChannels, int channelStyleIndex) {
			super(context, shareChannels, channelStyleIndex);
		}

		@Override
        public ShareDialogTaobao create() {
            return new ShareDialogTaobao(this);
        }

		public Builder setImage(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setImageByte(byte[] bytes) {
			this.imageBytes = bytes;
			return this;
		}

		public Builder setOriginPrice(String originPrice) {
			this.originPrice = originPrice;
			return this;
		}

		public Builder setPrice(String price) {
			this.price = price;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
    }

    /**
     * Private, so instances come from Builder.create(); setupContent() relies on the builder being
     * this Builder class.
     */
    private ShareDialogTaobao(ShareDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected final void setupContent() {
        Builder builder = (Builder) this.builder;
        Window window = getWindow();
        // Must precede setContentView, because Android refuses window features after content is
        // added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View content = LayoutInflater.from(builder.context).inflate(ShareResources.layout.share_dialog_taobao, null);
        setContentView(content);
        initViews(content);

        APTextView title = (APTextView) content.findViewById(ShareResources.id.title);
        APTextView oldPrice = (APTextView) content.findViewById(ShareResources.id.old_price);
        APTextView newPrice = (APTextView) content.findViewById(ShareResources.id.new_price);
        APImageView imageView = (APImageView) content.findViewById(ShareResources.id.image);

        // setFlags replaces the paint's whole flag set, so anti-aliasing is set again alongside
        // the strike-through; the strike applies even when no original price is shown.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The title is set even when null, unlike the two prices.
        title.setText(builder.title);

        // An empty price leaves its view in the layout's own visibility, so these blocks only ever
        // make a view visible, never hide it.
        if (!TextUtils.isEmpty(builder.originPrice)) {
            oldPrice.setText(builder.originPrice);
            oldPrice.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(builder.price)) {
            newPrice.setText(builder.price);
            newPrice.setVisibility(View.VISIBLE);
        }

        // Bytes beat the URL and are decoded synchronously on the calling thread. Only null is
        // checked for the URL, so an empty string still goes to the loader. With neither source,
        // the image view stays as inflated.
        if (null != builder.imageBytes && builder.imageBytes.length > 0) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(builder.imageBytes, 0, builder.imageBytes.length));
        } else if (builder.imageUrl != null) {
            imageService.loadImage(
                    builder.imageUrl,
                    imageView,
                    context.getResources().getDrawable(R.drawable.link_thum_default),
                    context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_thumb_width),
                    context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_thumb_width),
                    MultiCleanTag.ID_OTHERS);
        }
    }
}
