/*
 * Shows a fund share card built from the ShareModel's extend map. init inflates share_dialog_fund,
 * lets prepare find the buttons, then fills in the name, code, tag, price, two labelled increase
 * rows, a timestamp, a thumbnail and a source line. changeStyle then colours the tag, price,
 * increases and time from the model's style indices. The final checks overwrite empty fields with
 * a dash in the exception colour, so they win over the style colours. The extra-words field's text
 * is what getExtraWord returns.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.util.StyleValue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareDialogFund extends ShareDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is bound to R.id.title here, separate from the inherited titleView, which this class
     * leaves unset.
     */
    private TextView titleView2;
    private TextView fundCodeView;
    private TextView priceView;
    private TextView dayIncreaseView;
    private TextView dayIncreaseValueView;
    private TextView weekIncreaseView;
    private TextView weekIncreaseValueView;
    private TextView tagView;
    private TextView timeView;
    private TextView fromView;
    private ImageView thumbView;

    public ShareDialogFund(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Window dialogWindow = getWindow();
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        LayoutInflater flater = LayoutInflater.from(context);
        View view = flater.inflate(R.layout.share_dialog_fund, null);
        setContentView(view);
        // This runs before the field lookups, so the inherited button fields are ready for
        // setOnClickListener.
        prepare(view);


        tagView = (TextView) view.findViewById(R.id.tag);
        thumbView = (ImageView) view.findViewById(R.id.thumb);
        titleView2 = (TextView) view.findViewById(R.id.title);
        fundCodeView = (TextView) view.findViewById(R.id.fund_code);
        priceView = (TextView) view.findViewById(R.id.fund_Price);
        dayIncreaseView = (TextView) view.findViewById(R.id.day_increase);
        dayIncreaseValueView = (TextView) view.findViewById(R.id.day_increase_value);
        weekIncreaseView = (TextView) view.findViewById(R.id.week_increase);
        weekIncreaseValueView = (TextView) view.findViewById(R.id.week_increase_value);
        timeView = (TextView) view.findViewById(R.id.time);
        extraEditText = (APEditText) view.findViewById(R.id.extra);

        // Each extend-map value under these keys is cast to String; price and time are handled
        // differently below.
        titleView2.setText((String)shareModel.getExtendMaps().get("fundName"));



        fromView =  (APTextView) view.findViewById(R.id.from);
        if(TextUtils.isEmpty((String) shareModel.getExtendMaps().get("tag"))){
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText((String) shareModel.getExtendMaps().get("tag"));
        }
        dayIncreaseView.setText(((String)shareModel.getExtendMaps().get("tip1")));

        weekIncreaseView.setText(((String)shareModel.getExtendMaps().get("tip2")));
        fundCodeView.setText(((String)shareModel.getExtendMaps().get("code")));
        // String.valueOf turns a missing price into the text null, which is why the later checks
        // compare against "null".
        String price = String.valueOf(shareModel.getExtendMaps().get("price"));
        dayIncreaseValueView.setText((String)shareModel.getExtendMaps().get("dayIncrease"));
        weekIncreaseValueView.setText((String)shareModel.getExtendMaps().get("weekIncrease"));

        // A missing time, or a value that is not a Long (the cast throws and is caught), leaves
        // time at 0. A zero or negative time leaves the time view with its layout text.
        Long time = 0L;
        try {
            if (shareModel.getExtendMaps().get("time") != null) {
                time = (Long)shareModel.getExtendMaps().get("time");
            }
        } catch (Exception e) {
            time = 0L;
        }
        if(time > 0) {
            // This formats month, day and clock time with no year, in the device's default time
            // zone.
            String timeStr = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(time.longValue()));
            timeView.setText(timeStr);
        }
        // The field is only hidden; getExtraWord still reads its text.
        if (shareModel.isShowExtraWord() == false) {
            extraEditText.setVisibility(View.GONE);
        }

        //读取图片
        if (shareModel.getImageByte() != null && shareModel.getImageByte().length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(shareModel.getImageByte(), 0, shareModel.getImageByte().length);
            thumbView.setImageBitmap(bitmap);
        } else {
            imageService.loadImage(shareModel.getThumb(), thumbView, new ColorDrawable(0xffeeeeee), DensityUtil.dip2px(hostContext, 80.0F), DensityUtil.dip2px(hostContext, 80.0F), MultiCleanTag.ID_OTHERS);
        }

        // The source line appears only when an app id is present, but its text is the app name
        // formatted into share_from_format.
        if (TextUtils.isEmpty(shareModel.getAppId())) {
            fromView.setVisibility(View.GONE);
        } else {
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(String.format(context.getString(R.string.share_from_format), shareModel.getAppName()));
        }
        // This runs before the dash fallbacks below so that they can override its colours.
        changeStyle();
        // For example, with no price entry, price is "null" and the view shows the no_data string.
        if(TextUtils.isEmpty(price) || "null".equals(price)){
            priceView.setText(context.getString(R.string.no_data));
        }else {
            priceView.setText(price);
        }
        // tip1 and tip2 label the day and week rows. When one is empty, its label becomes a dash
        // in the exception colour, replacing the empty text set earlier.
        if(TextUtils.isEmpty((String)shareModel.getExtendMaps().get("tip1"))){
            dayIncreaseView.setText(" —");
            dayIncreaseView.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
        }
        if(TextUtils.isEmpty((String)shareModel.getExtendMaps().get("tip2"))){
            weekIncreaseView.setText(" —");
            weekIncreaseView.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
        }
        if(TextUtils.isEmpty((String)shareModel.getExtendMaps().get("dayIncrease"))){
            dayIncreaseValueView.setText(" —");
            dayIncreaseValueView.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
        }
        if(TextUtils.isEmpty((String)shareModel.getExtendMaps().get("weekIncrease"))){
            weekIncreaseValueView.setText(" —");
            weekIncreaseValueView.setTextColor(StyleValue.FUND_TEXT_COLOR_EXCEPTION);
        }
    }

    /**
     * 修改样式
     */
    private void changeStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "changeStyle()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a UI style, nothing is recoloured and the views keep their layout colours.
        if (shareModel.getUi() == null || shareModel.getUi().style == null) {
            return;
        }
        //如果价格数据异常，使用异常颜色
        boolean isPriceError = false;
        // This repeats init's price check. A missing price forces the exception colour on the
        // price and both increase values, whatever their indices.
        String price = String.valueOf(shareModel.getExtendMaps().get("price"));
        if(TextUtils.isEmpty(price) || "null".equals(price)){
            isPriceError = true;
        }
        // Each style field is an index into a StyleValue colour array. An index at or past the
        // array length leaves that view's colour unchanged; for example, with a two-element array,
        // index 2 is ignored.
        if (shareModel.getUi().style.tagBgColor < StyleValue.FUND_TAG_BG_COLOR_ARRAY.length) {
            int tagBgColor = StyleValue.FUND_TAG_BG_COLOR_ARRAY[shareModel.getUi().style.tagBgColor];
            tagView.setBackgroundColor(tagBgColor);
        }
        if (shareModel.getUi().style.priceColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length) {
            int priceColor = StyleValue.FUND_TEXT_COLOR_ARRAY[shareModel.getUi().style.priceColor];
            if (isPriceError){
                priceColor = StyleValue.FUND_TEXT_COLOR_EXCEPTION;
            }
            priceView.setTextColor(priceColor);
        }
        if (shareModel.getUi().style.dayIncreaseColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length) {
            int dayIncreaseColor = StyleValue.FUND_TEXT_COLOR_ARRAY[shareModel.getUi().style.dayIncreaseColor];
            if (isPriceError){
                dayIncreaseColor = StyleValue.FUND_TEXT_COLOR_EXCEPTION;
            }
            dayIncreaseValueView.setTextColor(dayIncreaseColor);
        }
        if (shareModel.getUi().style.weekIncreaseColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length) {
            int weekIncreaseColor = StyleValue.FUND_TEXT_COLOR_ARRAY[shareModel.getUi().style.weekIncreaseColor];
            if (isPriceError){
                weekIncreaseColor = StyleValue.FUND_TEXT_COLOR_EXCEPTION;
            }
            weekIncreaseValueView.setTextColor(weekIncreaseColor);
        }
        // The time colour ignores the price error flag.
        if (shareModel.getUi().style.timeColor < StyleValue.FUND_TEXT_COLOR_ARRAY.length) {
            int timeColor = StyleValue.FUND_TEXT_COLOR_ARRAY[shareModel.getUi().style.timeColor];
            timeView.setTextColor(timeColor);
        }
    }

    @Override
    public String getExtraWord() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getExtraWord()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // This returns the field's text whether or not the field is visible.
        return extraEditText.getText().toString();
    }
}
