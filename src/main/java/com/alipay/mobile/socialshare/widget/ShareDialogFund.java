/*
 * Builds and fills the fund share card dialog. Callers set fund values on the nested Builder and
 * call create(). The setupContent override then inflates the fund layout, binds the views and
 * writes text, thumbnail and colours from the builder fields. Colours are applied in layers, and
 * each later layer replaces the one before: trend colours from the status indices, then optional
 * Ui style colours, then the exception colour for missing subtitles and increases. Image bytes
 * take precedence over an image URL.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.share.ui.Ui;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.chat.util.StyleValue;
import com.alipay.mobile.socialshare.ShareResources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShareDialogFund extends ShareDialog {

    /**
     * Plain value holder. Every setter stores its argument unchecked and returns this for
     * chaining, so bad values surface only when setupContent reads the fields.
     */
    public static class Builder extends ShareDialog.Builder {

        /**
         * Index into trendColors for the day value colour. Only 0, 1 and 2 are used; any other
         * value leaves the colour unchanged at that step.
         */
        protected int    dayStatus;
        /**
         * Milliseconds passed to java.util.Date. Zero or a negative value leaves the time view as
         * the layout has it.
         */
        protected long   fundDate;
        protected String fundCode;
        protected String fundName;
        /**
         * Empty, null or the literal four-letter text "null" all show the no_data_now string and
         * make the style block use the exception colour.
         */
        protected String fundPrice;
        protected String   imageUrl;
        /**
         * Non-empty bytes are decoded and shown, and imageUrl is then not loaded at all.
         */
        protected byte[]   imageBytes;
        protected String   dayIncrease;
        protected String   weekIncrease;
        /**
         * When empty, the tag view is set to GONE so it takes no space.
         */
        protected String   tag;
        protected String   subTitle1;
        protected String   subTitle2;
        /**
         * Read only when both it and its style are non-null, and only for the style's colour
         * indices.
         */
        protected Ui       ui;
        /**
         * Same rules as dayStatus, applied to the week value view.
         */
        protected int      weekStatus;

        public Builder(Context context, List<ShareTarget> shares) {
            super(context, shares);
        }

        public Builder(Context context, List<ShareTarget> shares, int shareTo) {
            super(context, shares, shareTo);
        }

        /**
         * Only hands this builder to the dialog; the views are built later in setupContent.
         */
        @Override
        public ShareDialogFund create() {
            return new ShareDialogFund(this);
        }

        public Builder setDayIncrease(String dayIncrease) {
            this.dayIncrease = dayIncrease;
            return this;
        }

        public Builder setDayStatus(int status) {
            this.dayStatus = status;
            return this;
        }

        public Builder setFundCode(String code) {
            this.fundCode = code;
            return this;
        }

        public Builder setFundDate(long date) {
            this.fundDate = date;
            return this;
        }

        public Builder setFundName(String name) {
            this.fundName = name;
            return this;
        }

        public Builder setFundPrice(String fundPrice) {
            this.fundPrice = fundPrice;
            return this;
        }

        public Builder setImage(String url) {
            this.imageUrl = url;
            return this;
        }

        public Builder setImageByte(byte[] imageBytes) {
            this.imageBytes = imageBytes;
            return this;
        }

        public Builder setSubTitle1(String subTitle1) {
            this.subTitle1 = subTitle1;
            return this;
        }

        public Builder setSubTitle2(String subTitle2) {
            this.subTitle2 = subTitle2;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUi(Ui ui) {
            this.ui=ui;
            return this;
        }

        public Builder setWeekIncrease(String weekIncrease) {
            this.weekIncrease = weekIncrease;
            return this;
        }

        public Builder setWeekStatus(int status) {
            this.weekStatus = status;
            return this;
        }

    }

    private APTextView titleTagView;
    private APTextView titleView;
    private APTextView fundCodeView;
    private APImageView thumbView;
    private APTextView  fundPriceView;
    private APTextView  dayIncreaseView;
    private APTextView  dayIncreaseValueView;
    private APTextView  weekIncreaseView;
    private APTextView  weekIncreaseValueView;
    private APTextView  timeView;

    private ShareDialogFund(Builder builder) {
        super(builder);
    }

    /**
     * Shared colour resources indexed by dayStatus and weekStatus: 0 picks color_stock_exception,
     * 1 color_stock_up and 2 color_stock_down.
     */
    private static int[] trendColors = {ShareResources.color.color_stock_exception, ShareResources.color.color_stock_up, ShareResources.color.color_stock_down};

    @Override
    protected final void setupContent() {
        // The cast always holds because the private constructor accepts only this class's Builder.
        Builder builder = (Builder)this.builder;
        Window window = getWindow();
        // requestFeature must come before setContentView, or Android throws. The transparent
        // background means only the inflated layout is drawn.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = LayoutInflater.from(builder.context).inflate(ShareResources.layout.share_dialog_fund, null);

        setContentView(contentView);
        // initViews gets the view only after it is the dialog content, and before the
        // fund-specific lookups below.
        initViews(contentView);

        titleTagView = (APTextView)contentView.findViewById(ShareResources.id.title_tag);
        titleView = (APTextView)contentView.findViewById(ShareResources.id.title);
        fundCodeView = (APTextView)contentView.findViewById(ShareResources.id.fund_code);
        thumbView = (APImageView)contentView.findViewById(ShareResources.id.thumb);
        fundPriceView = (APTextView)contentView.findViewById(ShareResources.id.fund_Price);
        dayIncreaseView = (APTextView)contentView.findViewById(ShareResources.id.day_increase);
        dayIncreaseValueView = (APTextView)contentView.findViewById(ShareResources.id.day_increase_value);
        weekIncreaseView = (APTextView)contentView.findViewById(ShareResources.id.week_increase);
        weekIncreaseValueView = (APTextView)contentView.findViewById(ShareResources.id.week_increase_value);
        timeView = (APTextView)contentView.findViewById(ShareResources.id.time);

        if (!TextUtils.isEmpty(builder.tag)) {
            titleTagView.setVisibility(View.VISIBLE);
            titleTagView.setText(builder.tag);
        }else{
            titleTagView.setVisibility(View.GONE);
        }
        titleView.setText(builder.fundName);
        // An empty code leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(builder.fundCode)) {
            fundCodeView.setText(builder.fundCode);
        }

        String fundPriceText=builder.fundPrice;
        // Example: a price of "null" (the string, not Java null) shows no_data_now, the same as an
        // empty price.
        fundPriceView.setText(TextUtils.isEmpty(fundPriceText)||"null".equals(fundPriceText)?context.getString(ShareResources.string.no_data_now):fundPriceText);

        // The bounds check stops a status such as -1 or 3 from indexing past trendColors. Such a
        // value keeps the layout colour unless the style block sets one.
        if (builder.dayStatus >= 0 && builder.dayStatus < trendColors.length) {
            dayIncreaseValueView.setTextColor(context.getResources().getColor(trendColors[builder.dayStatus]));
        }

        if (builder.weekStatus >= 0 && builder.weekStatus < trendColors.length) {
            weekIncreaseValueView.setTextColor(context.getResources().getColor(trendColors[builder.weekStatus]));
        }
        // Formatted with the device's default time zone and locale; the pattern leaves out the
        // year.
        if (builder.fundDate > 0) {
            final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss"); // 格式化时间
            String fundDate = sdf.format(new Date(builder.fundDate));
            timeView.setText(fundDate);
        }
        if(builder.imageBytes != null && builder.imageBytes.length > 0) {
            Bitmap bp = BitmapFactory.decodeByteArray(builder.imageBytes, 0, builder.imageBytes.length);
            thumbView.setImageBitmap(bp);
        }else if (builder.imageUrl != null) {
            // Used only when no bytes were given. The default thumbnail is the placeholder, and
            // dimen_192px_xxhdpi is used for both requested sides. With neither bytes nor URL, the
            // thumbnail keeps the layout image.
            imageService.loadImage(builder.imageUrl, thumbView, context.getResources().getDrawable(R.drawable.link_thum_default), context.getResources()
                        .getDimensionPixelSize(ShareResources.dimen.dimen_192px_xxhdpi), context.getResources().getDimensionPixelSize(ShareResources.dimen.dimen_192px_xxhdpi),
                    MultiCleanTag.ID_OTHERS);
        }
        

        // Runs after the trend colours and replaces them. Each index is checked only against its
        // array length; an index at or above the length skips that view, which keeps its earlier
        // colour.
        if(builder.ui!=null && builder.ui.style!=null){
            
            // Same missing-price test as the price text. When true, the price and both increase
            // values get the exception colour instead of their style colours, while the time still
            // gets its style colour.
            boolean isException=TextUtils.isEmpty(builder.fundPrice)||"null".equals(builder.fundPrice);
            
            if(builder.ui.style.tagBgColor <  StyleValue.FUND_TAG_BG_COLOR_ARRAY.length){
                int tagBgColor = StyleValue.FUND_TAG_BG_COLOR_ARRAY[builder.ui.style.tagBgColor];
                titleTagView.setBackgroundColor(tagBgColor);
            }
            
            if(builder.ui.style.priceColor <  StyleValue.FUND_TEXT_COLOR_ARRAY.length){
                int priceColor = StyleValue.FUND_TEXT_COLOR_ARRAY[builder.ui.style.priceColor];
                fundPriceView.setTextColor(isException?StyleValue.FUND_TEXT_COLOR_EXCEPTION:priceColor);
            }
            
            if(builder.ui.style.dayIncreaseColor <  StyleValue.FUND_TEXT_COLOR_ARRAY.length){
                int dayIncreaseColor = StyleValue.FUND_TEXT_COLOR_ARRAY[builder.ui.style.dayIncreaseColor];
                dayIncreaseValueView.setTextColor(isException?StyleValue.FUND_TEXT_COLOR_EXCEPTION:dayIncreaseColor);
            }
            
            if(builder.ui.style.weekIncreaseColor <  StyleValue.FUND_TEXT_COLOR_ARRAY.length){
                int weekIncreaseColor = StyleValue.FUND_TEXT_COLOR_ARRAY[builder.ui.style.weekIncreaseColor];
                weekIncreaseValueView.setTextColor(isException?StyleValue.FUND_TEXT_COLOR_EXCEPTION:weekIncreaseColor);
            }
            
            if(builder.ui.style.timeColor <  StyleValue.FUND_TEXT_COLOR_ARRAY.length){
                int timeColor = StyleValue.FUND_TEXT_COLOR_ARRAY[builder.ui.style.timeColor];
                timeView.setTextColor(timeColor);
            }
        }
        
        String dayIncrease=builder.dayIncrease;
        String weekIncrease=builder.weekIncrease;
        
        // These checks run after the style block, so a missing subtitle or increase always ends in
        // the exception colour, overriding both the trend and style colours. When a subtitle is
        // present, the label shows that subtitle.
        if(TextUtils.isEmpty(builder.subTitle1)){
            dayIncreaseView.setText(" —");
            dayIncreaseView.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
        }else{
            dayIncreaseView.setText(builder.subTitle1);
        }
        if(TextUtils.isEmpty(builder.subTitle2)){
            weekIncreaseView.setText(" —");
            weekIncreaseView.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
        }else{
            weekIncreaseView.setText(builder.subTitle2);
        }
        // Tests the builder fields directly; the local copies above hold the same references.
        if(TextUtils.isEmpty(builder.dayIncrease)){
            dayIncreaseValueView.setText(" —");
            dayIncreaseValueView.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
        }else{
            dayIncreaseValueView.setText(dayIncrease);
        }
        if(TextUtils.isEmpty(builder.weekIncrease)){
            weekIncreaseValueView.setText(" —");
            weekIncreaseValueView.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
        }
        else{
            weekIncreaseValueView.setText(weekIncrease);
        }

    }

}
