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
    private Drawable defaultIcon;
    private Drawable placeholderDrawable;

    /**
     * The fund icon is loaded once and reused for every fund image. The light-gray color drawable
     * stands in while an app logo loads.
     */
    public ChatMsgBinderTemplateFund(MultimediaImageService imageService, Context context) {
        this.context = context;
        this.imageService = imageService;
        defaultIcon = context.getResources().getDrawable(R.drawable.fund_icon);
        placeholderDrawable = new ColorDrawable(0xFFEEEEEE);
    }

    @Override
    public final void refresh(int position) {

        // Neither the template data nor its fund info is null-checked here.
        FundMediaInfo mFundMediaInfo = wrapperItem.chatMsgTemplateData.mFundMediaInfo;

        // Later steps set colors only under conditions: the style, and the missing-data
        // placeholders. Default colors must therefore be restored first on every refresh.
        initView();

        setUploadState();

        //tag
        if (TextUtils.isEmpty(mFundMediaInfo.tag)) {
            chatMsgView.fundTag.setVisibility(View.GONE);
        } else {
            chatMsgView.fundTag.setVisibility(View.VISIBLE);
            chatMsgView.fundTag.setText(mFundMediaInfo.tag);
        }

        //标题
        chatMsgView.title.setText(TextUtils.isEmpty(mFundMediaInfo.getTitle()) ? "" : mFundMediaInfo.getTitle());

        //价格
        if (!TextUtils.isEmpty(mFundMediaInfo.getPrice())) {
            chatMsgView.price.setVisibility(View.VISIBLE);
            chatMsgView.price.setText(mFundMediaInfo.getPrice());
        }

        //代码
        if (TextUtils.isEmpty(mFundMediaInfo.getCode())) {
            chatMsgView.code.setVisibility(View.GONE);
        } else {
            chatMsgView.code.setVisibility(View.VISIBLE);
            chatMsgView.code.setText(mFundMediaInfo.getCode());
        }

        if (TextUtils.isEmpty(mFundMediaInfo.tip1)) {
            chatMsgView.tip1.setVisibility(View.GONE);
        } else {
            chatMsgView.tip1.setVisibility(View.VISIBLE);
            chatMsgView.tip1.setText(mFundMediaInfo.tip1);
        }

        if (TextUtils.isEmpty(mFundMediaInfo.tip2)) {
            chatMsgView.tip2.setVisibility(View.GONE);
        } else {
            chatMsgView.tip2.setVisibility(View.VISIBLE);
            chatMsgView.tip2.setText(mFundMediaInfo.tip2);
        }

        //日涨幅
        if (TextUtils.isEmpty(mFundMediaInfo.getDayIncrease())) {
            chatMsgView.dayIncrease.setVisibility(View.GONE);
        } else {
            chatMsgView.dayIncrease.setVisibility(View.VISIBLE);
            chatMsgView.dayIncrease.setText(mFundMediaInfo.getDayIncrease());
        }

        //周涨幅
        if (TextUtils.isEmpty(mFundMediaInfo.getWeekIncrease())) {
            chatMsgView.weekIncrease.setVisibility(View.GONE);
        } else {
            chatMsgView.weekIncrease.setVisibility(View.VISIBLE);
            chatMsgView.weekIncrease.setText(mFundMediaInfo.getWeekIncrease());
        }

        // A time of 0 or less clears the label. Otherwise it is shown as month-day and 24-hour
        // time in the default locale and time zone.
        if (mFundMediaInfo.getTime() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mFundMediaInfo.getTime());
            SimpleDateFormat fm = new SimpleDateFormat("MM-dd HH:mm:ss");
            String timeStr = fm.format(calendar.getTime());
            chatMsgView.time.setText(timeStr);
        } else {
            chatMsgView.time.setText("");
        }

        // Images are requested as squares of the dimension resource's pixel size.
        final int imgSize = chatMsgView.getContext().getResources().getDimensionPixelOffset(R.dimen.msg_stock_img_size);
        imageService.loadImage(mFundMediaInfo.getImage(), chatMsgView.bizImg,
                defaultIcon, imgSize, imgSize, MultiCleanTag.ID_OTHERS);


        // Without app info the app row is hidden. A missing app name shows as empty text.
        if (mFundMediaInfo.getAppInfo() != null) {
            final int appUrlSize = chatMsgView.getContext().getResources().getDimensionPixelOffset(R.dimen.msg_share_app_icon_size);
            chatMsgView.appLayout.setVisibility(View.VISIBLE);
            imageService.loadImage(mFundMediaInfo.getAppInfo().getLogo(), chatMsgView.appIcon,
                    placeholderDrawable, appUrlSize, appUrlSize, com.alipay.mobile.personalbase.util.MultiCleanTag.ID_OTHERS);
            if (TextUtils.isEmpty(mFundMediaInfo.getAppInfo().getName())) {
                chatMsgView.appName.setText("");
            } else {
                chatMsgView.appName.setText(mFundMediaInfo.getAppInfo().getName());
            }
        } else {
            chatMsgView.appLayout.setVisibility(View.GONE);
        }
        // The style runs after the texts are set and before the placeholders. A placeholder's
        // exception color therefore wins over any style color.
        changUi(mFundMediaInfo);

        // 缺少数据时显示占位内容
        if (TextUtils.isEmpty(mFundMediaInfo.getPrice())) {
            chatMsgView.price.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            chatMsgView.price.setText(R.string.no_data);
            chatMsgView.price.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFundMediaInfo.tip1)) {
            chatMsgView.tip1.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            chatMsgView.tip1.setText(" \u2014");
            chatMsgView.tip1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFundMediaInfo.tip2)) {
            chatMsgView.tip2.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            chatMsgView.tip2.setText(" \u2014");
            chatMsgView.tip2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFundMediaInfo.dayIncrease)) {
            chatMsgView.dayIncrease.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            chatMsgView.dayIncrease.setText(" \u2014");
            chatMsgView.dayIncrease.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mFundMediaInfo.weekIncrease)) {
            chatMsgView.weekIncrease.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
            chatMsgView.weekIncrease.setText(" \u2014");
            chatMsgView.weekIncrease.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        chatMsgView.title.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        chatMsgView.fundTag.setBackgroundResource(R.color.fund_tag_default);
        chatMsgView.price.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        chatMsgView.tip1.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        chatMsgView.tip2.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        chatMsgView.dayIncrease.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        chatMsgView.weekIncrease.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_title));
        chatMsgView.time.setTextColor(context.getResources().getColor(R.color.chat_msg_biz_desc));
    }

    /**
     * Without ui data the colors from initView stay.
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
        // An index at or past the array length leaves that element's default color.
        if (style.tagBgColor < StyleValue.FUND_TAG_BG_COLOR_ARRAY.length) {
            chatMsgView.fundTag.setBackgroundColor(StyleValue.FUND_TAG_BG_COLOR_ARRAY[style.tagBgColor]);
            // Setting the tag background must not bring back a tag that has no text.
            if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.mFundMediaInfo.tag)) {
                chatMsgView.fundTag.setVisibility(View.GONE);
            }
        }
        if (style.priceColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length ) {
            int color = StyleValue.FUND_TEXT_COLOR_ARRAY[style.priceColor];
            chatMsgView.price.setTextColor(color);
        }

        if (style.dayIncreaseColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length) {
            int color = StyleValue.FUND_TEXT_COLOR_ARRAY[style.dayIncreaseColor];
            chatMsgView.dayIncrease.setTextColor(color);
        }

        if (style.weekIncreaseColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length) {
            int color = StyleValue.FUND_TEXT_COLOR_ARRAY[style.weekIncreaseColor];
            chatMsgView.weekIncrease.setTextColor(color);
        }
    }

    @Override
    public final View getContentView() {
        return chatMsgView.bubbleBiz;
    }

}
