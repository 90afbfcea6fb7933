/*
 * Shows a shared stock quote as a chat bubble. refresh sets the upload state and then takes one of
 * two paths. With no stock info, it resets every field to empty or "— —" in gray. Otherwise it
 * fills title, price, change, percent and quote time, colours the three number fields by status
 * and loads the stock image. Both paths end in setAppInfo, which shows or hides the source app row
 * and wires its click to the scheme service, so every field is rewritten on each refresh and
 * nothing from an earlier item stays behind.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateStock120;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.StockMediaInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 股票item
 **/
public class ChatMsgBinderTemplateStock120 extends ChatMsgBinder<ChatMsgTemplateStock120> {
    /**
     * Built once per binder in the constructor: the link thumbnail is the stock image placeholder,
     * and the colour drawable is the backdrop while an app logo loads.
     */
    private Drawable placeholderDrawable, iconBackgroundDrawable;
    private MultimediaImageService imageService;

    public ChatMsgBinderTemplateStock120(MultimediaImageService imageService, Context context) {
        this.imageService = imageService;
        placeholderDrawable = context.getResources().getDrawable(R.drawable.link_thum_default);
        iconBackgroundDrawable = new ColorDrawable(-1118482);
    }

    @Override
    public final View getContentView() {
        return templateView.bubbleBiz;
    }


    @Override
    public final void refresh(int position) {
        setUploadState();
        final StockMediaInfo mStockInfo = this.wrapperItem.chatMsgTemplateData.mStockInfo;
        // Even without stock info every field is overwritten and the app row hidden, so a reused
        // view shows nothing of its previous message.
        if (null == mStockInfo) {
            templateView.stockTitle.setText("");
            templateView.stockPrice.setText("— —");
            templateView.stockChange.setText("— —");
            templateView.stockPercent.setText("— —");
            templateView.stockTime.setText("");
            templateView.stockBizImg.setImageDrawable(placeholderDrawable);
            setStockViewTvColor(templateView.getContext().getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_gray));
            setAppInfo(null);
        } else {
            String name = TextUtils.isEmpty(mStockInfo.getName()) ? "" : mStockInfo.getName();
            String number = TextUtils.isEmpty(mStockInfo.getCode()) ? "" : mStockInfo.getCode();
            // Missing parts become empty strings, so a stock with no name and code 123456 gets the
            // title " 123456" with a leading space.
            String title = name + " " + number;
            templateView.stockTitle.setText(title);

            if (TextUtils.isEmpty(mStockInfo.getPrice())) {
                templateView.stockPrice.setText("— —");
            } else {
                templateView.stockPrice.setText(mStockInfo.getPrice());
            }

            if (TextUtils.isEmpty(mStockInfo.getChange())) {
                templateView.stockChange.setText("— —");
            } else {
                templateView.stockChange.setText(mStockInfo.getChange());
            }
            if (TextUtils.isEmpty(mStockInfo.getPercent())) {
                templateView.stockPercent.setText("— —");
            } else {
                templateView.stockPercent.setText(mStockInfo.getPercent());
            }

            // Status 1 paints price, change and percent in the rise colour and 2 in the fall
            // colour; any other value, 0 included, falls back to gray.
            if (mStockInfo.getStatus() == 1) {
                setStockViewTvColor(templateView.getContext().getResources().getColor(com.alipay.mobile.chatapp.R.color.msg_stock_color_raise_up_red));
            } else if (mStockInfo.getStatus() == 2) {
                setStockViewTvColor(templateView.getContext().getResources().getColor(com.alipay.mobile.chatapp.R.color.msg_stock_color_raise_down_green));
            } else {
                setStockViewTvColor(templateView.getContext().getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_gray));
            }


            // A time of zero or less counts as missing and clears the label. Otherwise the epoch
            // millis are shown in the device's default time zone without a year, e.g. 03-05
            // 14:30:00.
            if (mStockInfo.getTime() > 0) {
                Calendar calendar;
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mStockInfo.getTime());
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
                String time = format.format(calendar.getTime());
                templateView.stockTime.setText(time);

            } else {
                templateView.stockTime.setText("");
            }

            // Square load: width and height both use msg_stock_img_size, with the link thumbnail
            // shown until the image arrives.
            int imageSize = templateView.getContext().getResources().getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_stock_img_size);
            imageService.loadImage(mStockInfo.getImage(), templateView.stockBizImg,
                    placeholderDrawable,
                    imageSize, imageSize, MultiCleanTag.ID_OTHERS);

            setAppInfo(mStockInfo.getAppInfo());
        }
    }

    /**
     * Applies one colour to the three number fields only; the title and time keep their own
     * colours.
     */
    private void setStockViewTvColor(int color) {
        templateView.stockPrice.setTextColor(color);
        templateView.stockChange.setTextColor(color);
        templateView.stockPercent.setTextColor(color);
    }

    private void setAppInfo(final AppInfo appInfo) {
        // The row is shown only for non-null app info; the logo loads over the plain colour
        // backdrop, and an empty name clears the label.
        if (null != appInfo) {
            int iconSize = templateView.getContext().getResources()
                    .getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_share_app_icon_size);

            templateView.appLayout.setVisibility(View.VISIBLE);

            imageService.loadImage(appInfo.getLogo(), templateView.appIcon,
                    iconBackgroundDrawable,
                    iconSize, iconSize, MultiCleanTag.ID_OTHERS);

            if (TextUtils.isEmpty(appInfo.getName())) {
                templateView.appName.setText("");
            } else {
                templateView.appName.setText(appInfo.getName());
            }

            // An empty link removes the listener so a reused row cannot open the previous item's
            // link.
            if (TextUtils.isEmpty(appInfo.getLink())) {
                templateView.appLayout.setOnClickListener(null);
            } else {
                templateView.appLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scheme service is looked up at click time, and the link is parsed to
                        // a Uri only then.
                        SchemeService schemeService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                                SchemeService.class.getName());
                        schemeService.process(Uri.parse(appInfo.getLink()));
                    }
                });
            }
        } else {
            // No app info hides the whole row; its logo, name and listener are not touched.
            templateView.appLayout.setVisibility(View.GONE);
        }
    }
}
