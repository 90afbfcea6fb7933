/*
 * Shows a share-confirmation dialog for a product. init inflates the product layout and fills the
 * price, original price, title and up to two tags from the ShareModel and its extend map. It then
 * loads the thumbnail by URL and finally calls changeStyle. changeStyle reads the model's optional
 * UI style and overrides the strike-through and colors with entries from the StyleValue arrays, so
 * it has to run after every view is bound. Missing map values become empty strings, and an empty
 * tag hides its view.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.util.StyleValue;

public class ShareDialogTaobao extends ShareDialog {
    private APImageView thumbView;
    private APTextView priceView;
    private APTextView originPriceView;
    private APTextView fromView;
    private APTextView tag1View;
    private APTextView tag2View;

    public ShareDialogTaobao(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    @Override
    public String getExtraWord() {
        return extraEditText.getText().toString();
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        View root = LayoutInflater.from(context).inflate(R.layout.share_dialog_taobao, null);
        setContentView(root);
        prepare(root);

        thumbView = (APImageView)root.findViewById(R.id.thumb);
        priceView = (APTextView)root.findViewById(R.id.price);
        originPriceView = (APTextView)root.findViewById(R.id.originPrice);
        // setFlags replaces the paint's whole flag set. This makes strike-through the default,
        // which changeStyle may later clear or set again.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        extraEditText = (APEditText)root.findViewById(R.id.extra);
        titleView = (APTextView)root.findViewById(R.id.title);
        fromView = (APTextView)root.findViewById(R.id.from);
        tag1View = (APTextView)root.findViewById(R.id.tag1);
        tag2View = (APTextView)root.findViewById(R.id.tag2);

        // A null map value becomes an empty string, so setText receives text even when the key is
        // absent.
        priceView.setText(shareModel.getExtendMaps().get("price") == null? "" : (String)shareModel.getExtendMaps().get("price"));
        originPriceView.setText(shareModel.getExtendMaps().get("originPrice") == null? "" : (String)shareModel.getExtendMaps().get("originPrice"));
        titleView.setText(shareModel.getTitle());
        if(!shareModel.isShowExtraWord()) extraEditText.setVisibility(View.GONE);
        // The thumbnail is always loaded by URL here, with an opaque light grey placeholder shown
        // while it loads, at an 80-unit square size converted by DensityUtil.dip2px.
        imageService.loadImage(shareModel.getThumb(), thumbView, new ColorDrawable(0xffeeeeee), DensityUtil.dip2px(hostContext, 80), DensityUtil.dip2px(hostContext, 80), MultiCleanTag.ID_OTHERS);

        if(TextUtils.isEmpty(shareModel.getAppId())){
            fromView.setVisibility(View.GONE);
        }else{
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(String.format(context.getString(R.string.share_from_format), shareModel.getAppName()));
        }

        // Each tag view is shown only when its text is non-empty, so a model with only tag2 shows
        // just the second tag.
        String tag1 = shareModel.getExtendMaps().get("tag1") == null ? "" : (String)shareModel.getExtendMaps().get("tag1");
        String tag2 = shareModel.getExtendMaps().get("tag2") == null ? "" : (String)shareModel.getExtendMaps().get("tag2");
        if(TextUtils.isEmpty(tag1)){
            tag1View.setVisibility(View.GONE);
        }else{
            tag1View.setVisibility(View.VISIBLE);
            tag1View.setText(tag1);
        }
        if(TextUtils.isEmpty(tag2)){
            tag2View.setVisibility(View.GONE);
        }else{
            tag2View.setVisibility(View.VISIBLE);
            tag2View.setText(tag2);
        }

        changeStyle();
    }

    /**
     * Each style field is an index into a StyleValue color array. An index at or past that array's
     * length leaves the view's current color unchanged.
     */
    private void changeStyle() {
        // With no model, UI or style, the views keep what init set, including the strike-through.
        if(shareModel == null || shareModel.getUi() == null || shareModel.getUi().style == null){
            return ;
        }
        // When mWithoutLine is true, every paint flag is cleared, which removes the
        // strike-through; when false, the strike-through is set again.
        if(shareModel.getUi().style.mWithoutLine) {
            originPriceView.getPaint().setFlags(0);
        }else {
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if(shareModel.getUi().style.mColor < StyleValue.TAOBAO_TEXT_COLOR_ARRAY.length){
            originPriceView.setTextColor(StyleValue.TAOBAO_TEXT_COLOR_ARRAY[shareModel.getUi().style.mColor]);
        }
        // midTitleColor picks the price color from TAOBAO_TEXT_PRICE_COLOR_ARRAY, while mColor
        // above styles the original price.
        if(shareModel.getUi().style.midTitleColor < StyleValue.TAOBAO_TEXT_PRICE_COLOR_ARRAY.length) {
            priceView.setTextColor(StyleValue.TAOBAO_TEXT_PRICE_COLOR_ARRAY[shareModel.getUi().style.midTitleColor]);
        }
        // Both tag backgrounds use the same array, indexed separately by tip1BgColor and
        // tip2BgColor.
        if(shareModel.getUi().style.tip1BgColor < StyleValue.TAOBAO_TAG_BG_COLOR_ARRAY.length) {
            tag1View.setBackgroundColor(StyleValue.TAOBAO_TAG_BG_COLOR_ARRAY[shareModel.getUi().style.tip1BgColor]);
        }
        if(shareModel.getUi().style.tip2BgColor < StyleValue.TAOBAO_TAG_BG_COLOR_ARRAY.length) {
            tag2View.setBackgroundColor(StyleValue.TAOBAO_TAG_BG_COLOR_ARRAY[shareModel.getUi().style.tip2BgColor]);
        }
    }
}
