/*
 * Lays out and draws the bottom time axis of a K-line chart: date labels with matching vertical
 * grid lines. drawLayer1 computes the x centre of each visible pillar into drawSteps and caches
 * the text colour and baseline. forMatchWithTotalDataSize takes the first and last dates from the
 * raw K-line list, and forMatchWithLastDate uses makeMI to choose a month or year spacing.
 * forMatchWithLastDate then walks the pillars from right to left and passes each month or year
 * boundary that matchDate accepts to setMatchedRelativeItem. setMatchedRelativeItem draws the
 * label and grid line unless the label would crowd the one drawn just to its right. drawLayer1
 * must run before any boundary is drawn, because setMatchedRelativeItem reads drawSteps, mCanvas
 * and the cached values.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.core.ISubStrategy;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.model.biz.kline.KLinePointModel;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.PillarListModel;
import com.belrovia.wealth.financechart.util.MonthYearCount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BaseBottomStrategy implements ISubStrategy
{
    /**
     * Pattern used both to parse pillar and raw K-line dates and to format a matched pillar's date
     * back into label text, so both data sources must keep this layout.
     */
    public static final String TEMPLATE_SQL_DATETIME         = "yyyy-MM-dd HH:mm:ss";
    protected boolean          isLongPress;
    protected int              mSelectedItem;
    protected Canvas           mCanvas;
    private ChartConfig        mConfig;
    protected Paint            mBottomTextPaint;
    protected Context          mContext;
    /**
     * Left x of the label drawn most recently; any value at or below 0.1 means no label has been
     * drawn yet in this pass, which forMatchWithTotalDataSize ensures by resetting it to 0.
     */
    protected float            lastAxisXTextLeft =0.0f;
    protected ChartBaseDataModel mChartBaseDataModel;
    int            bottomTextTopPadding;
    int            colorBottomText;
    /**
     * Cached by drawLayer1 as innerRect.bottom plus bottomTextTopPadding.
     */
    float          baselineBottom;
    protected PillarListModel pillarListModel;
    /**
     * X centres of the region 1 pillars, index-aligned with pillarListModel.pillars; rebuilt by
     * drawLayer1 and read by setMatchedRelativeItem.
     */
    List<Float>    drawSteps;

    public BaseBottomStrategy(Context c)
    {
        this.mContext = c;
        this.mBottomTextPaint = new Paint();
        mBottomTextPaint.setAntiAlias(true);
        // Default label size is 12dp; setConfig may replace it.
        mBottomTextPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 12));
        mBottomTextPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Builds a new SimpleDateFormat on each call; any exception from formatting is logged and the
     * empty string is returned.
     */
    public static String dateToString(Date date, String format, Locale locale)
    {
        String dateStr = "";
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
            dateStr = sdf.format(date);
        }
        catch (Exception e)
        {
            LoggerFactory.getTraceLogger().error("BaseBottomStrategy", e.getMessage());
        }
        return dateStr;
    }

    /**
     * Walks pillars from index dataSize - 1 down to 0 and treats index + 1 as a boundary whenever
     * pillar index falls in a different month (or year) from the one tracked. The boundary pillar
     * is then the first pillar of the later period. The third argument is the number of pillars
     * walked, so it must not exceed the pillar count.
     */
    private void forMatchWithLastDate(Date firstDate, Date lastDate, int dataSize)
    {
        // With no first date the spacing is INTERVAL_1_MONTH, and the loop returns after the first
        // match, so at most one label is drawn.
        if (firstDate == null)
        {
            int lastPillarMonth = -1;
            int intervalMonth = MonthYearCount.INTERVAL_1_MONTH;
            Date currentDate;
            for (int index = dataSize - 1;index >=0; index--)
            {
                currentDate = getRelativeItemDate(index);
                // The first pillar visited only seeds the tracked month; a boundary is possible
                // only once the month changes.
                if (lastPillarMonth == -1)
                {
                    lastPillarMonth = currentDate.getMonth();
                }
                else if (lastPillarMonth != currentDate.getMonth())
                {
                    lastPillarMonth = currentDate.getMonth();
                    boolean bMatched = matchDate(getRelativeItemDate(index+1), intervalMonth, lastDate);
                    if (bMatched)
                    {
                        this.setMatchedRelativeItem(index+1, true);
                        return;
                    }
                }
            }
        }
        else
        {
            // Spans below INTERVAL_1_YEAR label month boundaries and every match is drawn; longer
            // spans label only year boundaries, passing false as isMonth.
            int intervalMonth = makeMI(firstDate, lastDate);
            if (intervalMonth < MonthYearCount.INTERVAL_1_YEAR)
            {
                int lastPillarMonth = -1;
                for (int index = dataSize - 1; index >= 0; index--)
                {
                    Date currentDate = getRelativeItemDate(index);
                    if (lastPillarMonth == -1)
                    {
                        lastPillarMonth = currentDate.getMonth();
                    }
                    else if (lastPillarMonth != currentDate.getMonth())
                    {
                        lastPillarMonth = currentDate.getMonth();
                        boolean bMatched = matchDate(getRelativeItemDate(index+1), intervalMonth, lastDate);
                        if (bMatched)
                        {
                            this.setMatchedRelativeItem(index + 1, true);
                        }
                    }
                }
            }
            else
            {
                int lastPillarYear = -1;
                for (int index = dataSize - 1; index >= 0; index--)
                {
                    Date currentDate = getRelativeItemDate(index);
                    if (lastPillarYear == -1)
                    {
                        lastPillarYear = currentDate.getYear();
                    }
                    else if (lastPillarYear != currentDate.getYear())
                    {
                        lastPillarYear = currentDate.getYear();
                        boolean bMatched = matchDate(getRelativeItemDate(index+1), intervalMonth, lastDate);
                        if (bMatched)
                        {
                            this.setMatchedRelativeItem(index + 1, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes item index of the raw K-line list, keeps the text before the first '|' in region1Point
     * and parses it with TEMPLATE_SQL_DATETIME. Returns null when the model, the raw list or the
     * item is missing, or when the text does not parse.
     */
    private Date getAbsoluteItemDate(int index)
    {
        String strDate;
        Date date = null;
        if (mChartBaseDataModel != null && mChartBaseDataModel.rawData != null && ((List) mChartBaseDataModel.rawData).size() > index )
        {
            KLinePointModel btmData = (KLinePointModel) ((List) mChartBaseDataModel.rawData).get(index);
            String[] dateTimes = btmData.region1Point.split("\\|");
            if(dateTimes.length!=0&&dateTimes[0]!=null) {
                strDate = dateTimes[0];
                date = getDate(strDate, TEMPLATE_SQL_DATETIME, Locale.CHINA);
            }
        }
        return date;
    }
    
    /**
     * Returns null for null or empty text and for text that fails to parse; parse errors are
     * logged, not thrown.
     */
    public static Date getDate(String dateStr, String formatString, Locale locale)
    {
        Date date = null;
        if (!TextUtils.isEmpty(dateStr))
        {
            SimpleDateFormat sdf = new SimpleDateFormat(formatString, locale);
            try
            {
                date = sdf.parse(dateStr);
            }
            catch (ParseException e)
            {
                LoggerFactory.getTraceLogger().error("BaseBottomStrategy", e.getMessage());
            }
        }
        return date;
    }

    /**
     * Counts whole months between the two dates and makes the count positive. A count up to
     * INTERVAL_1_MONTH becomes INTERVAL_1_MONTH, and a count above INTERVAL_11_MONTH is rounded up
     * to the one-, two-, three- or four-year constant. Any count in between is returned unchanged.
     */
    private int makeMI(Date firstDate, Date lastDate)
    {
        // Example: first date in month index 2 of year Y and last date in month index 0 of year
        // Y+1 gives (-1)*12 + (2-0) = -10, and abs gives 10. The zero-based getMonth cancels out
        // in the difference.
        int peroid = (firstDate.getYear() - lastDate.getYear()) * 12 + (firstDate.getMonth() - lastDate.getMonth());
        peroid = Math.abs(peroid);
        if (peroid <= MonthYearCount.INTERVAL_1_MONTH)
        {
            peroid = MonthYearCount.INTERVAL_1_MONTH;
        }
        else if (peroid > MonthYearCount.INTERVAL_11_MONTH)
        {
            if (peroid <= MonthYearCount.INTERVAL_1_YEAR)
            {
                peroid = MonthYearCount.INTERVAL_1_YEAR;
            }
            else if (peroid <= MonthYearCount.INTERVAL_2_YEAR)
            {
                peroid = MonthYearCount.INTERVAL_2_YEAR;
            }
            else if (peroid <= MonthYearCount.INTERVAL_3_YEAR)
            {
                peroid = MonthYearCount.INTERVAL_3_YEAR;
            }
            else
            {
                peroid = MonthYearCount.INTERVAL_4_YEAR;
            }
        }
        return peroid;
    }

    private boolean matchDate(Date firstDate, int intervalMonth, Date lastDate)
    {
        boolean isMatched;
        // A null date on either side never matches.
        if (firstDate == null || lastDate == null)
        {
            isMatched = false;
        }
        else
        {
            if (intervalMonth < MonthYearCount.INTERVAL_1_YEAR)
            {
                // The month distance from firstDate to lastDate must be a multiple of
                // intervalMonth. For example, interval 3 with months 4 and 10 of one year gives 6
                // % 3 == 0, a match.
                int peroid = (lastDate.getYear() - firstDate.getYear()) * 12 + (lastDate.getMonth() - firstDate.getMonth());
                isMatched = (peroid % intervalMonth == 0);
            }
            else
            {
                // Year spacing is intervalMonth / 12 with integer division, so a value of 24
                // accepts every second year counted back from lastDate.
                int year = intervalMonth / 12;
                isMatched = ((lastDate.getYear() - firstDate.getYear()) % year == 0);
            }
        }
        return isMatched;
    }

    @Override
    public void init()
    {

    }

    @Override
    public void preDraw(Canvas originCanvas)
    {
    }

    @Override
    public void draw(Canvas c)
    {
        // Stored for setMatchedRelativeItem, which draws onto it during subclass drawing.
        mCanvas = c;
        drawLayer1();
        drawLayer2();
        drawLayer3();
    }

    @Override
    public void drawLayer1()
    {
        // Pillar i spans 2*unit starting at innerRect.left, so its centre is left + unit*(2i+1);
        // for example, left 10 and unit 5 give 15, 25, 35. Only min(drawingNum, pillar count)
        // centres are kept.
        int drawingNum = mChartBaseDataModel.region1Model.config.drawingNum;

        // When the first pillar list is empty, drawSteps and the cached padding, colour and
        // baseline keep their values from the previous pass.
        if (!mChartBaseDataModel.region1Model.pillarList.isEmpty()) {
            int listSize = mChartBaseDataModel.region1Model.pillarList.get(0).pillars.size();
            drawSteps = new ArrayList<Float>();

            for (int i = 0; i < drawingNum; i++) {
                if (listSize> i) {
                    float drawStep = mChartBaseDataModel.region1Model.innerRect.left + 2 * mChartBaseDataModel.region1Model.unit * i + mChartBaseDataModel.region1Model.unit;
                    drawSteps.add(drawStep);
                }
            }

            bottomTextTopPadding = mChartBaseDataModel.region1Model.config.bottomTextTopPadding;
            colorBottomText = mChartBaseDataModel.region1Model.config.colorTextBottom;
            baselineBottom = mChartBaseDataModel.region1Model.innerRect.bottom + bottomTextTopPadding;
        }
    }

    @Override
    public void drawLayer2()
    {

    }

    @Override
    public void drawLayer3()
    {

    }

    /**
     * The last date comes from raw item totalSize - 1. The first date comes from raw item
     * totalSize - selectedIndex / 4 with integer division; for example, total 100 and
     * selectedIndex 120 give item 70. An index outside the list, such as totalSize itself when
     * selectedIndex is below 4, leaves dateFirst null and selects the single-label path.
     */
    protected void forMatchWithTotalDataSize(int totalSize, int selectedIndex, int peroid)
    {
        if(totalSize>0) {
            // Reset so that the first boundary found in this pass is drawn whatever was drawn
            // before.
            lastAxisXTextLeft = 0;
            Date dateLast = getAbsoluteItemDate(totalSize-1);
            int index = totalSize - selectedIndex / 4;
            Date dateFirst = null;
            if (index >= 0 && index < totalSize)
            {
                dateFirst = getAbsoluteItemDate(index);
            }
            forMatchWithLastDate(dateFirst, dateLast, peroid);
        }
    }

    /**
     * Keeps the first two '-'-separated fields, so "yyyy-MM-dd" becomes "yyyy-MM"; null or empty
     * input gives "".
     */
    protected String getBottomText(String date, boolean isYear){
        if (TextUtils.isEmpty(date))
        {
            return "";
        }
        else
        {
            return date.split("-")[0] + "-" + date.split("-")[1];
        }
    }

    protected Date getRelativeItemDate(int index)
    {
        // Reads the pillar's date text from the first pillar list; with no pillarListModel the
        // text is null, so getDate returns null.
        String date = pillarListModel == null ? null : pillarListModel.pillars.get(index).date;

        return getDate(date, TEMPLATE_SQL_DATETIME, Locale.CHINA);
    }

    /**
     * Centres the label under drawSteps[selectedIndex]; an index beyond drawSteps draws nothing. A
     * label that would pass innerRect.right is moved to end 1dp inside it and is then clamped to
     * start no further left than innerRect.left.
     */
    protected void setMatchedRelativeItem(int selectedIndex, boolean isMonth)
    {
        Date date = getRelativeItemDate(selectedIndex);
        if (selectedIndex < drawSteps.size())
        {
            float drawStep = drawSteps.get(selectedIndex);
            Rect innerRect = mChartBaseDataModel.region1Model.innerRect;
            String bottomText = getBottomText(dateToString(date, TEMPLATE_SQL_DATETIME, Locale.CHINA).split(" ")[0], isMonth);
            float left = drawStep - StockGraphicsUtils.calcTextWidth(mBottomTextPaint, bottomText)/2;
            if(drawStep+ StockGraphicsUtils.calcTextWidth(mBottomTextPaint, bottomText)/2>innerRect.right) {
                left = innerRect.right - StockGraphicsUtils.calcTextWidth(mBottomTextPaint, bottomText) - StockGraphicsUtils.dip2px(mContext, 1);
            }
            if(left<innerRect.left){
                left = innerRect.left;
            }

            // Labels arrive right to left. A label is drawn only if it is the first of the pass,
            // or if its right edge plus a 2dp gap stays at or left of the previous label's left.
            // Otherwise both the label and its grid line are skipped.
            if(lastAxisXTextLeft<=0.1||(left+StockGraphicsUtils.calcTextWidth(mBottomTextPaint, bottomText))+StockGraphicsUtils.dip2px(mContext, 2) <=lastAxisXTextLeft) {
                // One paint draws both the grid lines and the text, so the grid colour and 0.5dp
                // stroke are set here and the text colour is restored before drawText.
                mBottomTextPaint.setColor(mChartBaseDataModel.region1Model.config.colorGridVertical);
                mBottomTextPaint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 0.5f));
                mCanvas.drawLine(drawStep, innerRect.top, drawStep, innerRect.bottom, mBottomTextPaint);
                // The line continues through region 2 only when region1Model.invisibleRegion is
                // false.
                if (mChartBaseDataModel.region1Model.invisibleRegion == false) {
                    mCanvas.drawLine(drawStep, mChartBaseDataModel.region2Model.innerRect.top, drawStep,
                            mChartBaseDataModel.region2Model.innerRect.bottom, mBottomTextPaint);
                }

                mBottomTextPaint.setColor(colorBottomText);
                // baselineBottom already holds one bottomTextTopPadding, so the text y works out
                // to innerRect.bottom + 2 * bottomTextTopPadding + text height.
                mCanvas.drawText(bottomText, left, baselineBottom + StockGraphicsUtils.calcTextHeight(mBottomTextPaint, bottomText)
                        + mChartBaseDataModel.region1Model.config.bottomTextTopPadding, mBottomTextPaint);
                lastAxisXTextLeft = left;
            }
        }
    }

    @Override
    public void setConfig(ChartConfig config)
    {
        this.mConfig = config;
        // A textsizeBottom at or below 0.1 keeps the current size, which is 12dp from the
        // constructor unless changed earlier.
        if (this.mConfig != null && this.mConfig.textsizeBottom>0.1)
        {
            mBottomTextPaint.setTextSize(this.mConfig.textsizeBottom);
        }
    }

    @Override
    public void setData(ChartBaseDataModel model)
    {
        this.mChartBaseDataModel = model;
        // Only the first pillar list supplies dates; when the model is null or has no lists,
        // pillarListModel keeps its earlier value.
        if (this.mChartBaseDataModel != null && this.mChartBaseDataModel.region1Model.pillarList.size() > 0)
        {
            this.pillarListModel = this.mChartBaseDataModel.region1Model.pillarList.get(0);
        }
    }

    @Override
    public void setFormatter(Formatter formatter)
    {

    }

    @Override
    public void setLongPress(boolean isLongPress)
    {
        this.isLongPress = isLongPress;
    }

    @Override
    public void setSelectedItem(int selectedItem)
    {
        this.mSelectedItem = selectedItem;
    }

    @Override
    public void uninit()
    {

    }

}
