/*
 * Builds the content of a stock share dialog: name and code, current price, absolute and relative
 * change, a quote time and a thumbnail. Builder collects the values and create() returns the
 * dialog. setupContent() inflates the layout, lets initViews wire the shared channel area, and
 * then reads the values back through the inherited builder field. Missing price values are
 * replaced by placeholders, one status color is applied to all three price fields, and the
 * thumbnail prefers local bytes over a URL.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.ShareResources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 股票分享弹框
 */
public class ShareDialogStock extends ShareDialog {
    public static class Builder extends ShareDialog.Builder {
        private String imageUrl;// 图片缩略图
		private byte[] imageBytes;// 图片缩略图
		private String stockName;// 股票名字
		private String stockCode;// 股票编码
		private String stockPrice;// 股票当前价格
		private String stockPriceChange;// 股票价格变化幅度
		private String stockPriceChangeRatio;// 股票价格变化比例
		private int status;// 股票状态 0/错误数据异常; 1/上涨股票; 2/下跌股票;
		/**
		 * Quote time in epoch milliseconds; only values above 0 are shown.
		 */
		private long time;

        public Builder(Context context, List<ShareTarget> shareChannels) {
            super(context, shareChannels);
        }

		public Builder(Context mContext, List<ShareTarget> dialogViewData, int channelStyleIndex) {
			super(mContext, dialogViewData, channelStyleIndex);
		}

		@Override
        public ShareDialogStock create() {
            return new ShareDialogStock(this);
        }

		public Builder setImageBytes(byte[] imageBytes) {
			this.imageBytes = imageBytes;
			return this;
		}

		public Builder setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setStatus(int status) {
			this.status = status;
			return this;
		}

		public Builder setStockCode(String stockCode) {
			this.stockCode = stockCode;
			return this;
		}

		public Builder setStockName(String stockName) {
			this.stockName = stockName;
			return this;
		}

		public Builder setStockPrice(String stockPrice) {
			this.stockPrice = stockPrice;
			return this;
		}

		public Builder setStockPriceChange(String stockPriceChange) {
			this.stockPriceChange = stockPriceChange;
			return this;
		}

		public Builder setStockPriceChangeRatio(String stockPriceChangeRatio) {
			this.stockPriceChangeRatio = stockPriceChangeRatio;
			return this;
		}

		public Builder setTime(long time) {
			this.time = time;
			return this;
		}
    }

    /**
     * Indexed directly by Builder.status, so the order of entries is tied to the status codes;
     * reordering them would swap the up and down colors.
     */
    private static int[] statusColors = new int[] { ShareResources.color.color_stock_exception, ShareResources.color.color_stock_up, ShareResources.color.color_stock_down };

    /**
     * The builder must be a ShareDialogStock.Builder, since setupContent() casts it and would
     * throw ClassCastException otherwise.
     */
    public ShareDialogStock(ShareDialog.Builder builder) {
        super(builder);
    }

    /**
     * @see com.alipay.mobile.socialshare.widget.ShareDialog#setupContent()
     */
    @Override
    protected final void setupContent() {
        Builder builder = (Builder) this.builder;
        Window window = getWindow();
        // Must come before setContentView, because Android refuses window features after content
        // is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 内容布局
        View content = LayoutInflater.from(builder.context).inflate(ShareResources.layout.share_dialog_stock, null);
        // 设置内容布局
        setContentView(content);
        // 初始化公共渠道
        initViews(content);

        // 获取控件
        APImageView stockImageThumbView = (APImageView) content.findViewById(ShareResources.id.thumb);
        APTextView stockNameView = (APTextView) content.findViewById(ShareResources.id.title);
        APTextView stockCodeView = (APTextView) content.findViewById(ShareResources.id.stockCode);
        APTextView stockPriceView = (APTextView) content.findViewById(ShareResources.id.stockPrice);
        APTextView stockPriceChangeView = (APTextView) content.findViewById(ShareResources.id.stockPriceChange);
        APTextView stockPriceChangeRatioView = (APTextView) content.findViewById(ShareResources.id.stockPriceChangeRatio);
        APTextView timeTxt = (APTextView) content.findViewById(ShareResources.id.time);

        stockNameView.setText(builder.stockName);
        stockCodeView.setText(builder.stockCode);

        String stockPrice = builder.stockPrice;
        String stockPriceChange = builder.stockPriceChange;
        String stockPriceChangeRatio = builder.stockPriceChangeRatio;

        // Null or empty change values show a dash placeholder instead of blank text.
        stockPriceChangeView.setText(TextUtils.isEmpty(stockPriceChange) ? "— —" : stockPriceChange);
        stockPriceChangeRatioView.setText(TextUtils.isEmpty(stockPriceChangeRatio) ? "— —" : stockPriceChangeRatio);
        // The price also treats the literal string "null" as missing, so a stringified null shows
        // the localized no-data text instead of the word null.
        stockPriceView.setText((TextUtils.isEmpty(stockPrice) || "null".equals(stockPrice)) ? context
                .getString(ShareResources.string.no_data_now) : stockPrice);

        int status = builder.status;
        // An out-of-range status such as -1 or 3 leaves the three price views in their layout
        // colors; status 2, for example, colors all three with color_stock_down.
        if (status >= 0 && status < statusColors.length) {
            stockPriceView.setTextColor(context.getResources().getColor(statusColors[status]));
            stockPriceChangeView.setTextColor(context.getResources().getColor(statusColors[status]));
            stockPriceChangeRatioView.setTextColor(context.getResources().getColor(statusColors[status]));
        }

        // The pattern has no year and uses the device's default time zone and locale; with time 0
        // the view keeps its layout text.
        if (builder.time > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            Date date = new Date(builder.time);
            timeTxt.setText(sdf.format(date));
        }

        // Local bytes take priority, and the URL is used only when the bytes are null or empty;
        // both paths request a square thumbnail of dialog_thumb_width on each side, with the
        // inherited placeholder.
        if (null != builder.imageBytes && builder.imageBytes.length > 0) {
            imageService
                    .loadImage(
                            builder.imageBytes,
                            stockImageThumbView,
                            defaultDrawable,
                            context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_thumb_width),
                            context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_thumb_width),
                            null, null, MultiCleanTag.ID_OTHERS);
        } else {
            imageService.loadImage(
                    builder.imageUrl,
                    stockImageThumbView,
                    defaultDrawable,
                    context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_thumb_width),
                    context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_thumb_width),
                    MultiCleanTag.ID_OTHERS);
        }
    }
}
