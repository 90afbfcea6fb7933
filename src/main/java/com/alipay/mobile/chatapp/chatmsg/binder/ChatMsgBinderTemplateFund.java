/*
 * Fills the fund card bubble from the FundMediaInfo in the item's template data. refresh first
 * resets colors through initView, then sets each text field and loads the fund image and optional
 * app logo through MultimediaImageService. It then applies server-given color indices in changUi
 * and changeStyle. Last it marks missing price, tips and increases with an exception color and
 * placeholder text, so these fields end up visible even when empty and the placeholder color wins
 * over any style color.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateFund;
import com.alipay.mobile.personalbase.share.ui.Style;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.chat.util.StyleValue;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.FundMediaInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 基金消息
 *
 */
public class ChatMsgBinderTemplateFund extends ChatMsgBinder<ChatMsgTemplateFund> {

    private Context context;

    private MultimediaImageService imageService;
    /**
     * Passed to loadImage as the default for the fund image; the app logo gets
     * placeholderDrawable, an opaque light gray color drawable, instead.
     */
    private Drawable defaultIcon;
    private Drawable placeholderDrawable;

    /**
     * Both drawables are built once here and used by every refresh of this binder.
     */
    public ChatMsgBinderTemplateFund(MultimediaImageService imageService, Context context) {
        this.context = context;
        this.imageService = imageService;
        defaultIcon = context.getResources().getDrawable(R.drawable.fund_icon);
        placeholderDrawable = new ColorDrawable(0xFFEEEEEE);
    }

    @Override
    public final void refresh(int position) {

        // There is no null check: the template data and its mFundMediaInfo must be present, or
        // refresh throws NullPointerException.
        FundMediaInfo mFundMediaInfo = wrapperItem.chatMsgTemplateData.mFundMediaInfo;

        // Later steps change these colors, so resetting them first keeps colors from one refresh
        // from carrying into the next refresh of the same views.
        initView();

        setUploadState();

        //tag
        if (TextUtils.isEmpty(mFundMediaInfo.tag)) {
            templateView.fundTag.setVisibility(View.GONE);
        } else {
            templateView.fundTag.setVisibility(View.VISIBLE);
            templateView.fundTag.setText(mFundMediaInfo.tag);
        }

        //标题
        templateView.title.setText(TextUtils.isEmpty(mFundMediaInfo.getTitle()) ? "" : mFundMediaInfo.getTitle());

        //价格
        if (!TextUtils.isEmpty(mFundMediaInfo.getPrice())) {
            // A non-empty price is shown here; an empty one is not hidden but gets the no_data
            // placeholder at the end of refresh.
            templateView.price.setVisibility(View.VISIBLE);
            templateView.price.setText(mFundMediaInfo.getPrice());
        }

        //代码
        if (TextUtils.isEmpty(mFundMediaInfo.getCode())) {
            // Unlike price, tips and increases, an empty code stays hidden; no placeholder is set
            // for it later.
            templateView.code.setVisibility(View.GONE);
        } else {
            templateView.code.setVisibility(View.VISIBLE);
            templateView.code.setText(mFundMediaInfo.getCode());
        }

        if (TextUtils.isEmpty(mFundMediaInfo.tip1)) {
            templateView.tip1.setVisibility(View.GONE);
        } else {
            templateView.tip1.setVisibility(View.VISIBLE);
            templateView.tip1.setText(mFundMediaInfo.tip1);
        }

        if (TextUtils.isEmpty(mFundMediaInfo.tip2)) {
            templateView.tip2.setVisibility(View.GONE);
        } else {
            templateView.tip2.setVisibility(View.VISIBLE);
            templateView.tip2.setText(mFundMediaInfo.tip2);
        }

        //日涨幅
        if (TextUtils.isEmpty(mFundMediaInfo.getDayIncrease())) {
            templateView.dayIncrease.setVisibility(View.GONE);
        } else {
            templateView.dayIncrease.setVisibility(View.VISIBLE);
            templateView.dayIncrease.setText(mFundMediaInfo.getDayIncrease());
        }

        //周涨幅
        if (TextUtils.isEmpty(mFundMediaInfo.getWeekIncrease())) {
            templateView.weekIncrease.setVisibility(View.GONE);
        } else {
            templateView.weekIncrease.setVisibility(View.VISIBLE);
            templateView.weekIncrease.setText(mFundMediaInfo.getWeekIncrease());
        }

        // A positive time is read as epoch milliseconds and printed as month-day and 24-hour time
        // with seconds in the default time zone; zero or a negative value clears the text.
        if (mFundMediaInfo.getTime() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mFundMediaInfo.getTime());
            SimpleDateFormat fm = new SimpleDateFormat("MM-dd HH:mm:ss");
            String timeStr = fm.format(calendar.getTime());
            templateView.time.setText(timeStr);
        } else {
            templateView.time.setText("");
        }

        // Width and height use the same dimen, so the fund image is requested square.
        final int imgSize = templateView.getContext().getResources().getDimensionPixelOffset(R.dimen.msg_stock_img_size);
        imageService.loadImage(mFundMediaInfo.getImage(), templateView.bizImg,
                defaultIcon, imgSize, imgSize, MultiCleanTag.ID_OTHERS);


        // Missing app info hides the whole app row; app info with no name shows the logo beside an
        // empty name.
        if (mFundMediaInfo.getAppInfo() != null) {
            final int appUrlSize = templateView.getContext().getResources().getDimensionPixelOffset(R.dimen.msg_share_app_icon_size);
            templateView.appLayout.setVisibility(View.VISIBLE);
            imageService.loadImage(mFundMediaInfo.getAppInfo().getLogo(), templateView.appIcon,
                    placeholderDrawable, appUrlSize, appUrlSize, com.alipay.mobile.personalbase.util.MultiCleanTag.ID_OTHERS);
            if (TextUtils.isEmpty(mFundMediaInfo.getAppInfo().getName())) {
                templateView.appName.setText("");
            } else {
                templateView.appName.setText(mFundMediaInfo.getAppInfo().getName());
            }
        } else {
            templateView.appLayout.setVisibility(View.GONE);
        }
        // Runs after initView and the texts, so style colors override the defaults; the
        // placeholder block below runs after it, so the exception color overrides style colors for
        // empty fields.
        changUi(mFundMediaInfo);

        // 缺少数据时显示占位内容
        if (TextUtils.isEmpty(mFundMediaInfo.getPrice())) {
            templateView.price.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            templateView.price.setText(R.string.no_data);
            templateView.price.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFundMediaInfo.tip1)) {
            templateView.tip1.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            templateView.tip1.setText(" \u2014");
            templateView.tip1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFundMediaInfo.tip2)) {
            templateView.tip2.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            templateView.tip2.setText(" \u2014");
            templateView.tip2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFundMediaInfo.dayIncrease)) {
            templateView.dayIncrease.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            templateView.dayIncrease.setText(" \u2014");
            templateView.dayIncrease.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFundMediaInfo.weekIncrease)) {
            templateView.weekIncrease.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            templateView.weekIncrease.setText(" \u2014");
            templateView.weekIncrease.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets every text color to chat_msg_biz_title except time, which gets chat_msg_biz_desc, and
     * puts the tag background back to fund_tag_default.
     */
    private void initView() {
        templateView.title.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        templateView.fundTag.setBackgroundResource(R.color.fund_tag_default);
        templateView.price.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        templateView.tip1.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        templateView.tip2.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        templateView.dayIncrease.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        templateView.weekIncrease.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        templateView.time.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_desc));
    }

    /**
     * Does nothing when the info has no ui or the ui has no style.
     */
    private void changUi(FundMediaInfo fundMediaInfo) {
        // 设置界面ui
        if (fundMediaInfo.getUi() == null) {
            return;
        }

        Style style = fundMediaInfo.getUi().style;
        changeStyle(style);
    }
    
    /**
     * 改变样式
     */
    private void changeStyle(Style style) {
        if (style == null) {
            return;
        }
        // Each index is only checked against the array length; an index at or past it keeps the
        // initView color. Example: with a four-entry array, priceColor 2 picks the third color and
        // 4 is ignored.
        if (style.tagBgColor < StyleValue.FUND_TAG_BG_COLOR_ARRAY.length) {
            templateView.fundTag.setBackgroundColor(StyleValue.FUND_TAG_BG_COLOR_ARRAY[style.tagBgColor]);
            if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.mFundMediaInfo.tag)) {
                templateView.fundTag.setVisibility(View.GONE);
            }
        }
        if (style.priceColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length ) {
            int color = StyleValue.FUND_TEXT_COLOR_ARRAY[style.priceColor];
            templateView.price.setTextColor(color);
        }

        if (style.dayIncreaseColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length) {
            int color = StyleValue.FUND_TEXT_COLOR_ARRAY[style.dayIncreaseColor];
            templateView.dayIncrease.setTextColor(color);
        }

        if (style.weekIncreaseColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length) {
            int color = StyleValue.FUND_TEXT_COLOR_ARRAY[style.weekIncreaseColor];
            templateView.weekIncrease.setTextColor(color);
        }
    }

    @Override
    public final View getContentView() {
        return templateView.bubbleBiz;
    }

}
