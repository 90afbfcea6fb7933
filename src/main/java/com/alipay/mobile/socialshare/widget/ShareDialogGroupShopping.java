/*
 * Shows the group-shopping share card: a title, an optional description, an optional styled price
 * and a thumbnail. The nested Builder stores the values, and setupContent inflates the layout,
 * binds four views and fills them. The description and price views are made visible only when they
 * have content; otherwise their layout visibility stands. Image bytes take precedence over an
 * image URL.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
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
import java.util.regex.Matcher;

public class ShareDialogGroupShopping extends ShareDialog {

    /**
     * Plain value holder; setters do no checks and return this for chaining.
     */
    public static class Builder extends ShareDialog.Builder {

        private String title;
        private String desc;
        private String price;
        /**
         * A template containing the two characters s%, which are replaced by the price. A template
         * without them is ignored.
         */
        private String priceFormatter;
        private String image;
        private byte[] imageBytes;
        
        public Builder(Context context, List<ShareTarget> shares) {
            super(context, shares);
        }

        public Builder(Context context, List<ShareTarget> shares, int shareTo) {
            super(context, shares, shareTo);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }
        
        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }
        
        public Builder setPriceFormatter(String priceFormatter) {
            this.priceFormatter = priceFormatter;
            return this;
        }
        
        public Builder setImage(String image) {
            this.image = image;
            return this;
        }
        
        public Builder setImageByte(byte[] imageBytes) {
            this.imageBytes = imageBytes;
            return this;
        }
        
        @Override
        public ShareDialogGroupShopping create() {
            return new ShareDialogGroupShopping(this);
        }
    }
    
    /**
     * Being private, it is reachable only from this class. create() always passes this class's
     * Builder, which the cast in setupContent relies on.
     */
    private ShareDialogGroupShopping(ShareDialog.Builder builder) {
        super(builder);
    }


    @Override
    protected final void setupContent() {
        Builder builder = (Builder)this.builder;
        Window window = getWindow();
        // requestFeature has to run before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(builder.context).inflate(ShareResources.layout.share_dialog_group_shopping, null);
        
        setContentView(contentView);
        
        initViews(contentView);
        
        APTextView title = (APTextView)contentView.findViewById(ShareResources.id.title);
        APTextView price = (APTextView)contentView.findViewById(ShareResources.id.price);
        APTextView desc = (APTextView)contentView.findViewById(ShareResources.id.desc);
        APImageView image = (APImageView)contentView.findViewById(ShareResources.id.image);
        
        title.setText(builder.title);
        // An empty description keeps the view at its layout visibility.
        if (!TextUtils.isEmpty(builder.desc)) {
            desc.setText(builder.desc);
            desc.setVisibility(View.VISIBLE);
        }
        CharSequence priceText = null;
        if (!TextUtils.isEmpty(builder.price)) {
            // The formatter's "s%" placeholder is replaced by the price, which gets its own text style
            if (!TextUtils.isEmpty(builder.priceFormatter) && builder.priceFormatter.contains("s%")) {
                // The span indices refer to the replaced text: the price starts where the marker
                // was and runs for its own length. Example: the template "Only s% each" with price
                // "9.9" gives "Only 9.9 each", with the marker at index 5 and a span from 5 to 8
                // covering "9.9".
                int startIndex = builder.priceFormatter.indexOf("s%");
                int endIndex =startIndex + builder.price.length();
                // replaceFirst reads s% as a regex, which matches the same two literal characters.
                // quoteReplacement stops a $ or backslash in the price from being read as a group
                // reference.
                String text = builder.priceFormatter.replaceFirst("s%", Matcher.quoteReplacement(builder.price));
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(new TextAppearanceSpan(context, ShareResources.style.pintuan_price_style), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText = spannable;
            } else {
                // Without a usable template, the raw price is shown unstyled.
                priceText = new SpannableString(builder.price);
            }
        }
        // An empty price leaves priceText null, so the price view keeps its layout visibility.
        if (!TextUtils.isEmpty(priceText)) {
            price.setText(priceText);
            price.setVisibility(View.VISIBLE);
        }
        
        // Bytes take precedence. Otherwise the URL loads with the default thumbnail as placeholder
        // and dialog_thumb_width for both requested sides.
        if(builder.imageBytes != null && builder.imageBytes.length > 0) {
            Bitmap bp = BitmapFactory.decodeByteArray(builder.imageBytes, 0, builder.imageBytes.length);
            image.setImageBitmap(bp);
        } else if (builder.image != null) {
            imageService.loadImage(builder.image, image,
                    context.getResources().getDrawable(R.drawable.link_thum_default),
                    context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_thumb_width),
                    context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_thumb_width),
                    MultiCleanTag.ID_OTHERS);
        }
    }

}
