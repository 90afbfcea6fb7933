/*
 * Renders a stock's intraday trend into a 300×300 PNG byte array for sharing. buildShareImage sets
 * up a chart engine with a market-specific config, time labels and formatter, and allocates the
 * bitmap. It then asks buildBizData to turn the response's trend items into price, average-price
 * and volume lines, with the price range widened around the previous close. jitterPoints pulls
 * out-of-range average points back into that range before the data is handed to the engine and
 * drawn. Null input, a failed bitmap allocation and a failed PNG encoding each return an empty
 * array rather than null.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.alipay.wealthbffweb.stock.stockTrends.stockTrendItem;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.convert.TimeSharingDataConvertor;
import com.belrovia.wealth.financechart.core.ChartEngine;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatter;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterETFLOF;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterHK;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatterHS;
import com.belrovia.wealth.financechart.model.biz.BizLineModel;
import com.belrovia.wealth.financechart.model.biz.BizLinePointModel;
import com.belrovia.wealth.financechart.model.biz.SimpleBizData;
import com.belrovia.wealth.financechart.strategy.BaseCanvasStrategy;
import com.belrovia.wealth.financechart.strategy.FundTrendBaseStrategy;
import com.belrovia.wealth.financechart.util.KLineUtil;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.log.Logger;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * Holds only static helpers and keeps nothing between calls: each share image builds its own
 * engine, config and line data.
 */
public class StockDetailShareBitmapUtil {
    /**
     * Builds the price, average price and volume lines for the share chart.
     */
    private static SimpleBizData buildBizData(StockTrendResponse response, String stockCode, String indexCode, FundTrendChartConfig config, TimeSharingDataConvertor timeSharingConvertor) {

        // Matches the 300×300 bitmap allocated in buildShareImage, so the two sizes must change
        // together.
        SimpleBizData bitmapBizData = new SimpleBizData();
        bitmapBizData.viewWidth = 300;
        bitmapBizData.viewHeight = 300;

        BizLineModel price = new BizLineModel();
        BizLineModel volume = new BizLineModel();
        BizLineModel timesharingAvg = new BizLineModel();
        price.name = "";
        price.fillColor = config.colorRegionLine1;
        volume.name = "";
        timesharingAvg.name = "";
        // The average line gets a fixed opaque colour, while the price line takes its colour from
        // the config.
        timesharingAvg.fillColor = 0xffE5AD00;

        // The previous close anchors the whole price range. If lastClose is missing or not a
        // number, the exception is logged and avg stays 0, which later skips the 0.5% widening
        // step.
        float avg = 0;
        try {
            avg = Float.valueOf(response.lastClose);
        } catch (Exception e) {
            Logger.error("StockDetailShareBitmapUtil", "[stock]", e.getMessage());
        }
        float maxPrice = Float.MIN_VALUE;
        float minPrice = Float.MAX_VALUE;
        float maxVolume = 0;



        if (response != null && response.trendItems != null) {
            // With no trend items the loop never runs, so both price extremes collapse onto the
            // previous close instead of keeping their starting values.
            if(response.trendItems.size()<=0){
                maxPrice = avg;
                minPrice = avg;
            }

            // Converts each trend item into price, volume and average price points, formatting the time in the data's time zone
            for (int i = 0; i < response.trendItems.size(); i++) {
                BizLinePointModel BizLinePointModel = new BizLinePointModel();
                BizLinePointModel volumeLinePointModel = new BizLinePointModel();

                String dataTimeZone = response.dataTimeZone;
                stockTrendItem fortuneStockTrendItem = response.trendItems.get(i);
                String showType = response.volShowType;
                Logger.debug("StockDetailShareBitmapUtil", "[stock]", "showType =" + showType);

                TrendPoint p = new TrendPoint();
                // A null item still adds points, with price, volume and average of 0 and an empty
                // time, so it also pulls minPrice down to 0.
                if (fortuneStockTrendItem != null) {

                    SimpleDateFormat timeFormat = createTimeFormat();
                    // Without a data time zone the formatter keeps the device's default zone.
                    if (!TextUtils.isEmpty(dataTimeZone)) {
                        TimeZone tz = TimeZone.getTimeZone(dataTimeZone);
                        timeFormat.setTimeZone(tz);
                    }

                    p.time = timeFormat.format(new Date(fortuneStockTrendItem.date));
                    p.volume = KLineUtil.stringToFloat(fortuneStockTrendItem.volume, 0.0F);
                    p.avgPrice = KLineUtil.stringToFloat(fortuneStockTrendItem.avgPrice, 0.0F);
                    p.price = KLineUtil.stringToFloat(fortuneStockTrendItem.price, 0.0F);

                }

                BizLinePointModel.value = p.price;
                volumeLinePointModel.value = p.volume;
                BizLinePointModel.data = p.time;
                volumeLinePointModel.data = p.time;

                price.linePointModels.add(BizLinePointModel);
                volume.linePointModels.add(volumeLinePointModel);

                // Extremes come from price points only. Average-price points never widen the
                // range; jitterPoints clamps them into it later.
                if (BizLinePointModel.value > maxPrice) {
                    maxPrice = BizLinePointModel.value;
                }
                if (BizLinePointModel.value < minPrice) {
                    minPrice = BizLinePointModel.value;
                }
                if (volumeLinePointModel.value > maxVolume) {
                    maxVolume = volumeLinePointModel.value;
                }

                BizLinePointModel timesPointModel = new BizLinePointModel();
                timesPointModel.value = p.avgPrice;
                timesPointModel.data = p.time;
                timesharingAvg.linePointModels.add(timesPointModel);
            }
            // The convertor gets the previous close here, before buildShareImage pushes this data
            // into the engine.
            timeSharingConvertor.setAvg(avg);
            price.max = maxPrice;
            price.min = minPrice;
            // truemax and truemin start as the observed extremes and are widened in place;
            // price.max and price.min are overwritten with the final values further down.
            float truemax = price.max;
            float truemin = price.min;
            // make the range symmetric around the previous close
            if (QuotationTypeUtil.isHS(stockCode)) {
                // The side nearer the previous close is pushed out to match the farther side. For
                // example, with avg 10, max 10.6 and min 9.8 the distances are 0.6 and 0.2, so
                // truemin drops by 0.4 to 9.4 and the range 9.4..10.6 is centred on 10.
                float max = truemax - avg;
                float min = avg - truemin;
                if (max > min) {
                    float offset = max - min;
                    truemin -= offset;
                } else {
                    float offset = min - max;
                    truemax += offset;
                }
            } else {
                // Other markets are not centred; the range is only stretched so that it includes
                // the previous close.
                if (avg > truemax) {
                    truemax = avg;
                }
                if (avg < truemin) {
                    truemin = avg;
                }

                //now the avg is in the gap of truemax and truemin, I mean it will not fall at the edge of the chart
                if (avg < truemax && avg > truemin) {
                    // The range is cut into quarters (divisor) and eighths (perGap). multiplier
                    // counts the eighths from the top down to avg and picks which edge to move.
                    float divisor = (truemax - truemin)/4.0f;
                    float perGap = (truemax - truemin)/8.0f;

                    int multiplier = (int)((truemax - avg)/perGap);

                    if (multiplier == 0 || multiplier == 1 ||  multiplier == 3 || multiplier == 5) {
                        // Stretches the top so that avg sits on a quarter line. With max 12, min 8
                        // and avg 10.5: divisor is 1, perGap 0.5 and multiplier 3; truemax grows
                        // by (2.5 / 2) * 4 - 4 = 1, so the range 8..13 has quarters of 1.25 and
                        // avg lies two quarters above min.
                        truemax += ((avg - truemin)/((int)((avg - truemin)/divisor))) * 4  - (truemax - truemin);

                    } else if (multiplier == 2 || multiplier == 4 || multiplier == 6 || multiplier == 7) {
                        // Mirror case that moves the bottom. With max 12, min 8 and avg 8.6,
                        // multiplier is 6; truemin drops by (3.4 / 3) * 4 - 4 ≈ 0.533, giving
                        // about 7.467..12 with quarters of about 1.133, and avg lies three
                        // quarters below max.
                        truemin -= ((truemax - avg)/((int)((truemax - avg)/divisor))) * 4  - (truemax - truemin);
                    }
                }
            }
            // keep at least a 0.5% range around the previous close
            if (avg > 0) {

                // With avg 10 this band is 9.95..10.05.
                float testmax = avg * 1.005f;
                float testmin = avg * 0.995f;

                if (QuotationTypeUtil.isHS(stockCode)) {
                    // For these codes the band only replaces a flat range whose two ends both
                    // equal avg, as when there are no items or every price equals the previous
                    // close.
                    if (Float.compare(truemax, avg) != 0 || Float.compare(truemin, avg) != 0) {
                        testmax = truemax;
                        testmin = truemin;
                    }
                } else {
                    // Elsewhere the band is used whenever the observed range lies strictly inside
                    // it. With avg 10, a range of 9.98..10.03 becomes 9.95..10.05, while
                    // 9.9..10.03 is kept.
                    if (!(truemax < testmax && truemin > testmin)) {
                        testmax = truemax;
                        testmin = truemin;
                    }
                }
                truemax = testmax;
                truemin = testmin;
            }
            price.max = truemax;
            price.min = truemin;

            // The average line shares the price scale so both lines are drawn against one axis,
            // and its points are then clamped into that scale.
            timesharingAvg.max = price.max;
            timesharingAvg.min = price.min;
            jitterPoints(timesharingAvg);
            volume.max = maxVolume;
            volume.min = 0;
            bitmapBizData.lineRegion1Models.add(price);
            // The average line is left out when this code counts as an index; volume is always
            // added to the second region.
            if (!QuotationTypeUtil.isIndex(indexCode)) {
                bitmapBizData.lineRegion1Models.add(timesharingAvg);
            }
            bitmapBizData.lineRegion2Models.add(volume);
       }

        return bitmapBizData;
    }

    /**
     * Holds one trend item's parsed values; the defaults are what a null item contributes.
     */
    private static final class TrendPoint {
        public float price = 0f;
        public float avgPrice = 0f;
        public String time = "";
        public float volume = 0f;

    }
    /**
     * Makes a new formatter on each call, so a time zone set on it in the loop affects no other
     * point or thread.
     */
    private static SimpleDateFormat createTimeFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf;
    }

    // Moves points outside [min, max] back into range with a small random step, seeded per day
    private static void jitterPoints(BizLineModel lineModel) {
        if (lineModel.linePointModels.size() > 0) {
            // The seed is the count of whole days since the epoch, so images built on the same UTC
            // day get the same sequence of up and down steps.
            Random random = new Random(System.currentTimeMillis() / 86400000L);
            float avg = (lineModel.max + lineModel.min) / 2;
            // The step is 1% of the range with a floor of 0.005. A range of 9.5..10.5 gives 0.01;
            // a range of 10.0..10.2 gives 0.005 instead of 0.002.
            float step = (lineModel.max - lineModel.min) / 100;
            if(step < 0.005) {
                step = 0.005F;
            }
            BizLinePointModel startPoint = lineModel.linePointModels.get(0);
            // An out-of-range first point is moved to the middle of the range plus or minus one
            // step, then clamped; an in-range first point is left as it is.
            if (startPoint.value > lineModel.max || startPoint.value < lineModel.min) {
                float startValue = avg + (random.nextFloat() > 0.5 ? step : -step);
                startPoint.value = startValue;
                if (startPoint.value > lineModel.max) {
                    startPoint.value = lineModel.max;
                }
                if (startPoint.value < lineModel.min) {
                    startPoint.value = lineModel.min;
                }
            }
            // Each later out-of-range point steps once from its already corrected neighbour, so a
            // run of bad points becomes a bounded random walk rather than a jump.
            for (int i = 1; i < lineModel.linePointModels.size(); i++) {
                BizLinePointModel p = lineModel.linePointModels.get(i);
                if (p.value > lineModel.max || p.value < lineModel.min) {
                    float startValue = lineModel.linePointModels.get(i - 1).value;
                    float value = startValue + (random.nextFloat() > 0.5 ? step : -step);
                    p.value = value;
                    if (p.value > lineModel.max) {
                        p.value = lineModel.max;
                    }
                    if (p.value < lineModel.min) {
                        p.value = lineModel.min;
                    }
                }
            }

        }

    }

    /**
     * Returns PNG bytes of the intraday chart, or an empty array when context or response is null,
     * the bitmap cannot be allocated, or encoding fails.
     */
    public static byte[] buildShareImage(Context context, StockTrendResponse response, String indexCode, String stockCode) {
        byte[] bitmapResult;

        if (context == null || response == null) {
            return new byte[0];
        }
        ChartEngine chartEngine = new ChartEngine(context);

        FundTrendChartConfig config = new FundTrendChartConfig();

        FundTrendBaseStrategy fundTrendBaseStrategy = new FundTrendBaseStrategy(context);
        TimeSharingFormatter formatter = new TimeSharingFormatter();
        TimeSharingDataConvertor timeSharingConvertor = new TimeSharingDataConvertor(context);

        config.fixTotalPoint = FundTrendChartConfig.getFixPoint(indexCode);
        config.column = 5;
        // Grid columns and time labels depend on the market. US, HK and index quotes take the
        // inner branches, and an index that matches none of them keeps 5 columns and no labels.
        // Everything else gets 4 columns and the mainland session labels with a lunch break.
        if (QuotationTypeUtil.isUS(indexCode) || QuotationTypeUtil.isHK(indexCode) || QuotationTypeUtil.isIndex(stockCode)) {
            if (QuotationTypeUtil.isHSIndex(stockCode, indexCode)) {
                config.column = 4;
                config.labelNum = 3;
                config.labels.add("09:30");
                config.labels.add("11:30/13:00");
                config.labels.add("15:00");
            } else {
                if (QuotationTypeUtil.isHK(indexCode)) {
                    config.labelNum = 3;
                    config.labels.add("09:30");
                    config.labels.add("12:00/13:00");
                    config.labels.add("16:00");
                } else {
                    if (QuotationTypeUtil.isUSGP(stockCode, indexCode) || QuotationTypeUtil.isUSIndex(stockCode, indexCode)) {
                        config.column = 6;
                        config.labelNum = 3;
                        config.labels.add("09:30");
                        config.labels.add("12:30");
                        config.labels.add("16:00");
                    }
                }
            }
        } else {
            config.column = 4;
            config.labelNum = 3;
            config.labels.add("09:30");
            config.labels.add("11:30/13:00");
            config.labels.add("15:00");
        }

        // Nearly every padding is 0 dp so the chart fills the bitmap; only the region gap and the
        // grid text offsets take up space.
        config.isLeftTextInner = true;
        config.region1Row = 4;
        config.region2Row = 1;
        config.region1LeftPanning = StockGraphicsUtils.dip2px(context, 0.0F);
        config.region1TopPanning = StockGraphicsUtils.dip2px(context, 0.0F);
        config.region1RightPanning = StockGraphicsUtils.dip2px(context, 0.0F);
        config.region2LeftPanning = config.region1LeftPanning;
        config.region2RightPanning = config.region1RightPanning;
        config.region2BottomPanning = StockGraphicsUtils.dip2px(context, 0.0F);
        config.region1BottomPanning = 0;
        config.leftColumnWidth = StockGraphicsUtils.dip2px(context, 0.0F);
        config.leftColumnLeftPadding = StockGraphicsUtils.dip2px(context, 0.0F);
        config.leftColumnRightPadding = StockGraphicsUtils.dip2px(context, 0.0F);
        config.leftColumnTopPadding = StockGraphicsUtils.dip2px(context, 0.0F);
        config.leftColumnBottomPadding = 0;
        // Given in raw pixels, unlike the dp-converted values around it, which matches the
        // pixel-sized bitmap.
        config.region1OuterHeight = 200;
        config.regionGapPadding = StockGraphicsUtils.dip2px(context, 5.0F);
        config.textsizeLeft = StockGraphicsUtils.dip2px(context, 6.0F);
        config.textsizeBottom = StockGraphicsUtils.dip2px(context, 6.0F);

        config.drawVerticalGridInTopPadding = true;

        //字体离边框距离
        config.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(context, 5.0F);
        config.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(context, 9.0F);
        config.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(context, 9.0F);

        config.gridRightTextRightPadding = config.gridLeftTextLeftPadding;
        config.gridRightTextTopPadding = config.gridLeftTextTopPadding;
        config.gridRightTextBottomPadding = config.gridLeftTextBottomPadding;

        config.showGapText = false;

        // ETF and LOF are checked first, so such a code gets their formatter even if a market
        // check below would also match. Codes that match nothing keep the generic
        // TimeSharingFormatter.
        if (QuotationTypeUtil.isETF(stockCode) || QuotationTypeUtil.isLOF(stockCode)) {
            formatter = new TimeSharingFormatterETFLOF();
        } else if (QuotationTypeUtil.isHS(indexCode)) {
            formatter = new TimeSharingFormatterHS();
        } else if (QuotationTypeUtil.isHK(indexCode)) {
            formatter = new TimeSharingFormatterHK(stockCode);
        }

        // set the precise before setting data
        formatter.setPrecise(Formatter.getPreciseFromStr(response.lastClose));
        timeSharingConvertor.setFormatter(formatter);
        chartEngine.addConvertor(timeSharingConvertor);
        chartEngine.addStrategy(fundTrendBaseStrategy);
        chartEngine.setConfig(config);

        // init runs only after the convertor, strategy and config are attached.
        chartEngine.init();


        // Reports that no cached drawing may be used by this one-off engine.
        chartEngine.setmCacheStrategyProvider(new BaseCanvasStrategy.CacheStrategyProvider() {
            @Override
            public final boolean canDrawCache() {
                return false;
            }
        });
        Bitmap bitmap;
        Canvas canvas;
        try {
            // The bitmap is allocated before any data is built, so running out of memory exits
            // early; on that path the engine is still released.
            bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(ThemeUtils.getColor(context, R.color.jn_stockdetail_sharetiming_bak_color));
        } catch (OutOfMemoryError e) {
            Logger.error("StockDetailShareBitmapUtil", "[stock]", e.getMessage());
            chartEngine.uninit();
            return new byte[0];
        }

        SimpleBizData bitmapBizData = buildBizData(response, indexCode, stockCode, config, timeSharingConvertor);
        // Data is pushed only after init and is then drawn once onto the bitmap's canvas.
        chartEngine.updateData(bitmapBizData);
        chartEngine.draw(canvas);
        bitmapResult = compressToPng(bitmap);
        // The bitmap is recycled once its bytes are encoded, and the engine is released last.
        bitmap.recycle();
        chartEngine.uninit();
        return bitmapResult;
    }

    private static byte[] compressToPng(Bitmap bitmap) {
        byte[] bytes;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            bytes = outputStream.toByteArray();
        } catch (Exception e) {
            bytes = new byte[0];
            Logger.error("StockDetailShareBitmapUtil", "[stock]", e.getMessage());
        }
        return bytes;
    }
}
