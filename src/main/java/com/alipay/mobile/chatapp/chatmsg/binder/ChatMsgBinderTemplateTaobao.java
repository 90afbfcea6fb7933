/*
 * Shows a shared goods item as a chat bubble. refresh first makes sure the item carries a Ui with
 * a Style, creating empty ones when either is missing. initView then resets the bubble to
 * defaults: the background by message side, the remembered padding, title and price colours,
 * strike-through on the original price, and both tags hidden. Next the text fields are filled,
 * each hidden when its value is empty, and the goods image and app row are loaded. Finally
 * changeStyle overrides colours and the strike-through from the style's indexes, so the reset
 * keeps an earlier item's look from surviving when an index is out of range.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateTaobao;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.share.ui.Style;
import com.alipay.mobile.personalbase.share.ui.Ui;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.chat.util.StyleValue;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TaobaoGoodsMediaInfo;

public class ChatMsgBinderTemplateTaobao extends ChatMsgBinder<ChatMsgTemplateTaobao> {
    /**
     * Created once per binder; the thumbnail is the goods image placeholder and the colour
     * drawable the backdrop while the app logo loads.
     */
    private Drawable placeholderDrawable, iconBackgroundDrawable;
    private Context context;
    private MultimediaImageService imageService;

    /**
     * Static, so the padding is taken from the first bubble that any instance refreshes and is
     * then shared by all instances.
     */
    private static int paddingBottom,paddingTop,paddingRight,paddingLeft;
    /**
     * True only until the first initView call; after that the bubble's padding is never read
     * again.
     */
    private static boolean paddingCaptured = true;

    public ChatMsgBinderTemplateTaobao(MultimediaImageService imageService, Context context) {
        this.context = context;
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
        final TaobaoGoodsMediaInfo mTaobaoMediaInfo = this.wrapperItem.chatMsgTemplateData.mTaobaoMediaInfo;
        // The missing Ui or Style is created and stored on the media info itself, so later
        // refreshes of the same item find it, and changeStyle always receives a non-null Style.
        if (null == mTaobaoMediaInfo.getUi()) {
            Ui ui = new Ui();
            ui.setStyle(new Style());
            mTaobaoMediaInfo.setUi(ui);
        }
        if (null == mTaobaoMediaInfo.getUi().getStyle()) {
            mTaobaoMediaInfo.getUi().setStyle(new Style());
        }
        // Must run before the field code below, which relies on initView having hidden both tags
        // and reset all colours.
        initView();

        setUploadState();
        templateView.bizTitle.setText(TextUtils.isEmpty(mTaobaoMediaInfo.getTitle()) ? "" : mTaobaoMediaInfo.getTitle());

        //现价
        if (TextUtils.isEmpty(mTaobaoMediaInfo.getPrice())) {
            templateView.price.setVisibility(View.GONE);
        } else {
            templateView.price.setVisibility(View.VISIBLE);
            templateView.price.setText(mTaobaoMediaInfo.getPrice());
        }
        //原价
        if (TextUtils.isEmpty(mTaobaoMediaInfo.getOriginPrice())) {
            templateView.originPrice.setVisibility(View.GONE);
        } else {
            templateView.originPrice.setVisibility(View.VISIBLE);
            templateView.originPrice.setText(mTaobaoMediaInfo.getOriginPrice());
        }

        //运费
        if (TextUtils.isEmpty(mTaobaoMediaInfo.getDesc())) {
            templateView.carriage.setVisibility(View.GONE);
        } else {
            templateView.carriage.setVisibility(View.VISIBLE);
            templateView.carriage.setText(mTaobaoMediaInfo.getDesc());
        }

        // An empty tag stays hidden, keeping the default background from initView.
        if (TextUtils.isEmpty(mTaobaoMediaInfo.tag1)) {
            templateView.tag1.setVisibility(View.GONE);
        } else {
            templateView.tag1.setVisibility(View.VISIBLE);
            templateView.tag1.setText(mTaobaoMediaInfo.tag1);
        }

        if (TextUtils.isEmpty(mTaobaoMediaInfo.tag2)) {
            templateView.tag2.setVisibility(View.GONE);
        } else {
            templateView.tag2.setVisibility(View.VISIBLE);
            templateView.tag2.setText(mTaobaoMediaInfo.tag2);
        }
        //商品图片
        int imageSize = templateView.getContext().getResources().getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_stock_img_size);
        // Square load using the same msg_stock_img_size for both sides, with the link thumbnail as
        // placeholder.
        imageService.loadImage(mTaobaoMediaInfo.getImage(), templateView.bizImg,
                placeholderDrawable,
                imageSize, imageSize, MultiCleanTag.ID_OTHERS);

        //app信息
        if (null != mTaobaoMediaInfo.getAppInfo()) {
            // Logo and name are read from getAppInfo each time; an empty name clears the label
            // rather than keeping the previous text.
            int iconSize = templateView.getContext().getResources()
                    .getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_share_app_icon_size);

            templateView.appLayout.setVisibility(View.VISIBLE);

            imageService.loadImage(mTaobaoMediaInfo.getAppInfo().getLogo(), templateView.appIcon,
                    iconBackgroundDrawable,
                    iconSize, iconSize, MultiCleanTag.ID_OTHERS);

            if (TextUtils.isEmpty(mTaobaoMediaInfo.getAppInfo().getName())) {
                templateView.appName.setText("");
            } else {
                templateView.appName.setText(mTaobaoMediaInfo.getAppInfo().getName());
            }

        } else {
            templateView.appLayout.setVisibility(View.GONE);
        }
        //根据style修改颜色
        changeStyle(mTaobaoMediaInfo.getUi().getStyle());
    }

    /**
     * Resets every view that the fields or changeStyle may alter, so a recycled bubble starts from
     * the same defaults on each refresh.
     */
    private void initView() {
        // Padding is saved before any background is set here. setBackgroundResource can replace a
        // view's padding with that of the drawable, so the saved values are reapplied right after
        // it.
        if(paddingCaptured){
            paddingCaptured = false;
            paddingBottom = templateView.bubbleBiz.getPaddingBottom();
            paddingTop = templateView.bubbleBiz.getPaddingTop();
            paddingRight = templateView.bubbleBiz.getPaddingRight();
            paddingLeft = templateView.bubbleBiz.getPaddingLeft();
        }

        int side = wrapperItem.record.side;
        // Side 0 gets the left white bubble; any other value gets the right share bubble.
        if (side == 0) {
            templateView.bubbleBiz.setBackgroundResource(com.alipay.mobile.chatapp.R.drawable.msg_bubble_left_white);
        } else {
            templateView.bubbleBiz.setBackgroundResource(com.alipay.mobile.chatapp.R.drawable.msg_bubble_right_share);
        }

        templateView.bubbleBiz.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        //设置商品名的颜色
        templateView.bizTitle.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_title));
        //原价加删除线
        templateView.originPrice.getPaint().setFlags(templateView.originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //设置现价的颜色
        templateView.price.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_title));
        //设置原价的颜色
        templateView.originPrice.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_title));
        //tag
        templateView.tag1.setVisibility(View.GONE);
        // Tag text colour and default background are set here only; changeStyle may later replace
        // the background but never the text colour.
        templateView.tag1.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_title));
        templateView.tag1.setBackgroundColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.taobao_tag_default));
        templateView.tag2.setVisibility(View.GONE);
        templateView.tag2.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_title));
        templateView.tag2.setBackgroundColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.taobao_tag_default));
    }

    /**
     * Each style field is an index into a StyleValue colour array and is applied only when below
     * that array's length. For example, with a three-entry price array, a midTitleColor of 3
     * leaves the price colour that initView set.
     */
    private void changeStyle(Style style) {
        if (style.midTitleColor < StyleValue.TAOBAO_TEXT_PRICE_COLOR_ARRAY.length) {
            templateView.price.setTextColor(StyleValue.TAOBAO_TEXT_PRICE_COLOR_ARRAY[style.midTitleColor]);
        }

        if (style.mColor < StyleValue.TAOBAO_TEXT_COLOR_ARRAY.length) {
            templateView.originPrice.setTextColor(StyleValue.TAOBAO_TEXT_COLOR_ARRAY[style.mColor]);
        }

        if (style.mWithoutLine) {
            // Clears only the strike-through flag; the paint's other flags stay.
            templateView.originPrice.getPaint().setFlags(templateView.originPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // OR keeps the bit set if initView already set it; in both branches only the
            // strike-through bit changes.
            templateView.originPrice.getPaint().setFlags(templateView.originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Both tags index the same background array, each with its own style field.
        if (style.tip1BgColor < StyleValue.TAOBAO_TAG_BG_COLOR_ARRAY.length) {
            templateView.tag1.setBackgroundColor(StyleValue.TAOBAO_TAG_BG_COLOR_ARRAY[style.tip1BgColor]);
        }

        if (style.tip2BgColor < StyleValue.TAOBAO_TAG_BG_COLOR_ARRAY.length) {
            templateView.tag2.setBackgroundColor(StyleValue.TAOBAO_TAG_BG_COLOR_ARRAY[style.tip2BgColor]);
        }
    }
}
