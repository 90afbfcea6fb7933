/*
 * Shows a share-confirmation dialog for a stock quote. init inflates the stock layout, binds its
 * views and fills them from the string-keyed extend map of the ShareModel, using placeholders
 * where values are missing. A status value picks one color for the price, change and ratio texts,
 * and a positive timestamp is formatted into the time view. The thumbnail is decoded from inline
 * bytes when the model has them, and is otherwise loaded by URL.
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

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareDialogStock extends ShareDialog {
    /**
     * Indexed by the status value from the extend map: 0 picks color_stock_exception, 1 picks
     * color_stock_up and 2 picks color_stock_down, so reordering these entries changes which
     * status gets which color.
     */
    private static int[] stockColors = {R.color.color_stock_exception, R.color.color_stock_up,
            R.color.color_stock_down};
    private APImageView thumbView;
    private APTextView stockNameView;
    private APTextView stockCodeView;
    private APTextView stockPriceView;
    private APTextView stockPriceChangeView;
    private APTextView stockPriceChangeRatioView;
    private APTextView timeView;
    private APTextView fromView;

    public ShareDialogStock(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    @Override
    public String getExtraWord() {
        return extraEditText.getText().toString();
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        View root = LayoutInflater.from(context).inflate(R.layout.share_dialog_stock, null);
        setContentView(root);
        prepare(root);

        thumbView = (APImageView)root.findViewById(R.id.thumb);
        stockNameView = (APTextView)root.findViewById(R.id.title);
        stockCodeView = (APTextView)root.findViewById(R.id.stockCode);
        stockPriceView = (APTextView)root.findViewById(R.id.stockPrice);
        stockPriceChangeView = (APTextView)root.findViewById(R.id.stockPriceChange);
        stockPriceChangeRatioView = (APTextView)root.findViewById(R.id.stockPriceChangeRatio);
        timeView = (APTextView)root.findViewById(R.id.time);

        extraEditText = (APEditText)root.findViewById(R.id.extra);
        stockNameView = (APTextView)root.findViewById(R.id.title);
        fromView = (APTextView)root.findViewById(R.id.from);

        stockNameView.setText((String)shareModel.getExtendMaps().get("stockName"));
        stockCodeView.setText((String)shareModel.getExtendMaps().get("stockCode"));
        // String.valueOf also accepts non-string prices, so a numeric 12.5 becomes "12.5". A
        // missing key becomes the text "null", which the price check below treats as no data.
        String price = String.valueOf(shareModel.getExtendMaps().get("stockPrice"));
        String priceChange = (String)shareModel.getExtendMaps().get("stockPriceChange");
        String priceChangeRatio = (String)shareModel.getExtendMaps().get("stockPriceChangeRatio");

        stockPriceChangeView.setText(TextUtils.isEmpty(priceChange) ? "— —": priceChange);
        stockPriceChangeRatioView.setText(TextUtils.isEmpty(priceChangeRatio) ? "— —" : priceChangeRatio);
        // Example: with no stockPrice key, price is "null", so the view shows the no_data_now
        // string instead.
        stockPriceView.setText(TextUtils.isEmpty(price) || "null".equals(price) ? hostContext.getString(R.string.no_data_now): price);

        int status = 0;
        if (shareModel.getExtendMaps().get("status") != null) {
            status = (Integer)shareModel.getExtendMaps().get("status");
        }
        // A status outside 0 to 2, such as -1 or 3, skips coloring and leaves the layout's default
        // text colors.
        if (status >= 0 && status < stockColors.length) {
            stockPriceView.setTextColor(context.getResources().getColor(stockColors[status]));
            stockPriceChangeView.setTextColor(context.getResources().getColor(stockColors[status]));
            stockPriceChangeRatioView.setTextColor(context.getResources().getColor(stockColors[status]));
        }

        Long time =  0L;
        // The cast is guarded, so a time stored as another type, such as an Integer, falls back to
        // 0 instead of ending init.
        try {
            if (shareModel.getExtendMaps().get("time") != null) {
                time = (Long)shareModel.getExtendMaps().get("time");
            }
        } catch (Exception e) {
            time = 0L;
        }
        // Only positive epoch milliseconds are shown. For example, 86400000 formats as 01-02
        // 00:00:00 in a UTC default zone, while 0 leaves the time view untouched.
        if (time > 0) {
            SimpleDateFormat ft = new SimpleDateFormat ("MM-dd HH:mm:ss");
            String dateString = ft.format(new Date(time));
            timeView.setText(dateString);
        }

        if(!shareModel.isShowExtraWord()) extraEditText.setVisibility(View.GONE);

        // Inline image bytes take priority over the thumb URL and are decoded synchronously. The
        // URL path loads through imageService with an opaque light grey placeholder at an 80-unit
        // square size converted by DensityUtil.dip2px.
        if(shareModel.getImageByte()!=null && shareModel.getImageByte().length >0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(shareModel.getImageByte(), 0, shareModel.getImageByte().length);
            thumbView.setImageBitmap(bitmap);
        }else {
            imageService.loadImage(shareModel.getThumb(), thumbView, new ColorDrawable(0xffeeeeee), DensityUtil.dip2px(hostContext, 80), DensityUtil.dip2px(hostContext, 80), MultiCleanTag.ID_OTHERS);
        }

        // Visibility depends on appId, while the text shows appName through the share_from_format
        // pattern.
        if(TextUtils.isEmpty(shareModel.getAppId())){
            fromView.setVisibility(View.GONE);
        }else{
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(String.format(context.getString(R.string.share_from_format), shareModel.getAppName()));
        }
    }
}
