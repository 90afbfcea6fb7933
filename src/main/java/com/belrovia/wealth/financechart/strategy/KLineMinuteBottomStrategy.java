/*
 * Draws the time-axis labels and matching vertical grid lines for minute-interval K-line charts.
 * After the base drawLayer1, the total minutes covered (time unit of mType times pillar count)
 * decide the label density. Up to 240 minutes, labels fall on half hours. Up to 720 minutes, they
 * fall at 10:30, 11:30 and 14:00. Beyond that, only every 2nd, 4th or 7th new day is labelled.
 * Pillars are walked twice from last to first: the first pass places day labels, the second places
 * all candidates. drawLabel rejects any label colliding with stored day-label rectangles or with
 * the previously drawn label (lastAxisXTextLeft).
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.model.chart.PillarModel;
import com.belrovia.wealth.financechart.util.KLineUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * K线分钟图底部时间轴
 */
public class KLineMinuteBottomStrategy extends BaseBottomStrategy {

    private static final int DAY_INTERVAL_2 = 2;
    private static final int DAY_INTERVAL_4 = 4;
    private static final int DAY_INTERVAL_7 = 7;
    /**
     * Log lines from this class carry the KLineDayBottomStrategy simple name as their tag.
     */
    private static final String TAG = KLineDayBottomStrategy.class.getSimpleName();
    /**
     * The constructor replaces this value, and it is passed to KLineUtil.getTimeUnit to turn the
     * pillar count into minutes.
     */
    private String mType = "MINUTE_1";

    /**
     * Holds the horizontal extents of day labels drawn during the current drawGrid call, so later
     * labels that come within 2dp of them are skipped.
     */
    private List<RectF> mNewDayLabelRectList = new ArrayList<RectF>();

    public KLineMinuteBottomStrategy(Context context, String type) {
        super(context);
        mType = type;
    }

    /**
     * This reads pillarList.get(0) before the size check, so the caller must ensure the list is
     * non-empty; drawLayer1 does. An empty pillar list gives dataminute 0 and draws nothing.
     */
    private void drawGrid() {
        // 计算生成的整个数据包含了多少分钟，画轴的时候用
        int dataminute = KLineUtil.getTimeUnit(mType) * mChartBaseDataModel.region1Model.pillarList.get(0).pillars.size();
        // Clearing here keeps day labels from a previous frame from blocking this frame's labels.
        mNewDayLabelRectList.clear();
        if (mChartBaseDataModel.region1Model.pillarList.get(0).pillars.size() > 0) {
            // The first pass places only day labels, so they claim space before any intraday time
            // label can.
            lastAxisXTextLeft = 0;

            drawGrid(dataminute, mChartBaseDataModel.region1Model.pillarList.get(0).pillars, true);

            // This reset restarts the adjacent-label chain for the second pass. The day rectangles
            // persist, so time labels overlapping a date are dropped. A day label already drawn is
            // also rejected here by its own stored rectangle.
            lastAxisXTextLeft = 0;

            drawGrid(dataminute, mChartBaseDataModel.region1Model.pillarList.get(0).pillars, false);
        }
    }


    /**
     * Pillars are visited right to left. The last pillar is never labelled, and index 0 never
     * counts as a new day because it has no predecessor. A pillar starts a new day when
     * compareTime against the preceding pillar returns nonzero.
     */
    private void drawGrid(int dataminute, List<PillarModel> pillars, boolean drawDateName) {
        // This is a countdown for the multi-day branches. It is refilled to the interval when it
        // reaches 0, decremented at each new day, and a label is drawn only when it equals the
        // interval. With interval 2, new days go drawn, skipped, drawn, so every 2nd day is
        // labelled.
        int holderFlag = 0;
        int size = pillars.size();
        for (int i = size - 1; i >= 0; i--) {
            PillarModel pillar = pillars.get(i);
            if (i != size - 1) {
                boolean isFirstInNewDay = false;
                if (i != 0) {
                    PillarModel preFormer = pillars.get(i - 1);
                    if (KLineUtil.compareTime(pillar.date, preFormer.date, 86400000) != 0) {
                        isFirstInNewDay = true;
                    }
                }
                // In the first pass only new-day pillars get through. In the second pass every
                // pillar does.
                if (isFirstInNewDay || !drawDateName) {
                    // For example, if getTimeUnit returns 5 for mType, 48 pillars make 240 minutes
                    // and select half-hour labels, while 49 pillars (245) select the
                    // 10:30/11:30/14:00 branch.
                    if (dataminute <= 240) {
                        if (isFirstInNewDay || KLineUtil.isMinute30(pillar.date)) {
                            LoggerFactory.getTraceLogger().debug(TAG, "draw date: minute" + pillar.date);
                            drawLabel(i, isFirstInNewDay);
                        }
                    } else if (dataminute <= 720 && dataminute > 240) {
                        if (isFirstInNewDay || isOneHourInterval(pillar.date)) {
                            LoggerFactory.getTraceLogger().debug(TAG, "draw date: hour " + pillar.date);
                            drawLabel(i, isFirstInNewDay);
                        }

                    } else if (dataminute <= 2160 && dataminute > 720) {
                        if (holderFlag == 0) {
                            holderFlag = DAY_INTERVAL_2;
                        }
                        if (isFirstInNewDay) {
                            if (holderFlag == DAY_INTERVAL_2) {
                                drawLabel(i, true);
                            }
                            holderFlag--;
                        }
                    } else if (dataminute <= 3600 && dataminute > 2160) {
                        if (holderFlag == 0) {
                            holderFlag = DAY_INTERVAL_4;
                        }
                        if (isFirstInNewDay) {
                            if (holderFlag == DAY_INTERVAL_4) {
                                drawLabel(i, true);
                            }
                            holderFlag--;
                        }
                    } else {
                        LoggerFactory.getTraceLogger().debug(TAG, "draw date: day " + pillar.date);
                        if (holderFlag == 0) {
                            holderFlag = DAY_INTERVAL_7;
                        }
                        if (isFirstInNewDay) {
                            if (holderFlag == DAY_INTERVAL_7) {
                                drawLabel(i, true);
                            }
                            holderFlag--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when index has no x position in drawSteps. Day labels show MM-dd and time
     * labels show HH:mm.
     */
    private void drawLabel(int index, boolean isFirstInNewDay) {
        Date date = getRelativeItemDate(index);
        if (index < drawSteps.size()) {
            float referPoint = drawSteps.get(index);
            Rect rect = mChartBaseDataModel.region1Model.innerRect;
            String label;
            if (isFirstInNewDay) {
                label = dateToString(date, "MM-dd", Locale.CHINA);
            } else {
                label = dateToString(date, "HH:mm", Locale.CHINA);
            }
            // The label is centred on referPoint, then shifted left to end 1dp inside the right
            // edge if it would overflow, then pinned to the left edge if it starts before it.
            float leftPos = referPoint - StockGraphicsUtils.calcTextWidth(mBottomTextPaint, label) / 2;
            if (referPoint + StockGraphicsUtils.calcTextWidth(mBottomTextPaint, label) / 2 > rect.right) {
                leftPos = rect.right - StockGraphicsUtils.calcTextWidth(mBottomTextPaint, label) - StockGraphicsUtils.dip2px(mContext, 1.0f);
            }
            if (leftPos < rect.left) {
                leftPos = rect.left;
            }

            RectF temp = null;
            // A label is dropped if its extent, padded by 2dp, touches any stored day-label
            // rectangle.
            for (Iterator<RectF> it = mNewDayLabelRectList.iterator(); it.hasNext(); ) {
                temp = it.next();
                float tempCenterX = referPoint + StockGraphicsUtils.calcTextWidth(mBottomTextPaint, label) / 2;
                // 左右各留出2dp间距，与已画的日期标签重叠时不绘制
                if (!(leftPos - StockGraphicsUtils
                    .dip2px(mContext, 2.0f) > temp.right || tempCenterX + StockGraphicsUtils
                    .dip2px(mContext, 2.0f) < temp.left)) {
                    return;
                }
            }

            float leftPosRight = leftPos + StockGraphicsUtils.calcTextWidth(mBottomTextPaint, label) + StockGraphicsUtils.dip2px(mContext, 2.0f);
            // 与上一个标签重叠时不绘制
            if ((lastAxisXTextLeft > 0.1 && leftPosRight > lastAxisXTextLeft) || (Float.compare(leftPos, 0) == 0
                && Float.compare(lastAxisXTextLeft, 0) == 0)) {
                return;
            }

            // The one paint is used for grid lines and then text, so the color must be switched
            // back before drawText.
            mBottomTextPaint.setColor(mChartBaseDataModel.region1Model.config.colorGridVertical);
            mBottomTextPaint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 0.5f));
            mCanvas.drawLine(referPoint, rect.top, referPoint, rect.bottom, mBottomTextPaint);

            // The region-2 grid line is drawn only when region 1 is not marked invisible.
            if (!mChartBaseDataModel.region1Model.invisibleRegion) {
                mCanvas.drawLine(referPoint, mChartBaseDataModel.region2Model.innerRect.top,
                    referPoint, mChartBaseDataModel.region2Model.innerRect.bottom, mBottomTextPaint);
            }

            mBottomTextPaint.setColor(colorBottomText);

            mCanvas.drawText(label, leftPos, baselineBottom + StockGraphicsUtils.calcTextHeight(mBottomTextPaint, label) + mChartBaseDataModel.region1Model.config.bottomTextTopPadding,
                mBottomTextPaint);

            // Records this label's left edge for the next label's overlap test.
            lastAxisXTextLeft = leftPos;
            // The stored rectangle runs from leftPos to referPoint plus half the width, which is
            // the label's right edge when it was not clamped.
            if (isFirstInNewDay) {
                float tempCenterX = referPoint + StockGraphicsUtils.calcTextWidth(mBottomTextPaint, label) / 2;
                RectF rect11 = new RectF();
                rect11.left = lastAxisXTextLeft;
                rect11.right = tempCenterX;
                mNewDayLabelRectList.add(rect11);
            }
        }
    }

    @Override
    public void drawLayer1() {
        LoggerFactory.getTraceLogger().info(TAG, "drawMarkBottomTextForDay");

        // All four fields must be set, otherwise neither the base layer nor the axis is drawn.
        if (mCanvas == null || pillarListModel == null || mChartBaseDataModel == null || mChartBaseDataModel.rawData == null) {
            return;
        }

        super.drawLayer1();
        if (!mChartBaseDataModel.region1Model.pillarList.isEmpty()) {
            drawGrid();
        }
    }

    /**
     * Returns true only for times at 10:30, 11:30 or 14:00. Empty or null time gives false.
     */
    public boolean isOneHourInterval(String time) {
        boolean isOneHourInverval = false;
        if (!TextUtils.isEmpty(time)) {
            if (KLineUtil.getHour(time) == 10 && KLineUtil.getMinute(time) == 30) {
                isOneHourInverval = true;
            } else if (KLineUtil.getHour(time) == 11 && KLineUtil.getMinute(time) == 30) {
                isOneHourInverval = true;
            } else if (KLineUtil.getHour(time) == 14 && KLineUtil.getMinute(time) == 0) {
                isOneHourInverval = true;
            }

        }
        return isOneHourInverval;
    }
}
