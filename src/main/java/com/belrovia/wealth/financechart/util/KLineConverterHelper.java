/*
 * Turns K-line data into chart business models. convertKLinePointList wraps raw pipe-separated
 * rows into KLinePointModel entries. convertKLine2Biz parses those rows into a candle list and
 * three average lines for region 1, plus a volume or amount bar list for region 2, tracking each
 * series' min and max as it goes. convertRegion2Biz builds an indicator region from a KLineModel
 * by matching each point's values to the lines declared for that indicator by display name, and
 * pads points with no data through initEmptyIndicatorData so every series stays aligned by index.
 * getFloat is the shared parser, and the color helpers map a series index to a color resource.
 */
package com.belrovia.wealth.financechart.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.model.biz.BizCandleModel;
import com.belrovia.wealth.financechart.model.biz.BizLineModel;
import com.belrovia.wealth.financechart.model.biz.BizLinePointModel;
import com.belrovia.wealth.financechart.model.biz.BizPillarListModel;
import com.belrovia.wealth.financechart.model.biz.BizPillarModel;
import com.belrovia.wealth.financechart.model.biz.RegionBizData;
import com.belrovia.wealth.financechart.model.biz.SimpleFullBizData;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorLineListModel;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorLineModel;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorLinePointModel;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorModel;
import com.belrovia.wealth.financechart.model.biz.kline.KLineModel;
import com.belrovia.wealth.financechart.model.biz.kline.KLinePointModel;
import com.belrovia.wealth.financechart.rpc.KLineRPCResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KLineConverterHelper {
    private static final String TAG = KLineConverterHelper.class.getSimpleName();

    /**
     * Display names of the three region-1 average lines, filled from fields 8, 9 and 10 of each
     * row.
     */
    private static final String MA5 = "MA5";
    private static final String MA10 = "MA10";
    private static final String MA20 = "MA20";

    public static SimpleFullBizData convertKLine2Biz(Context context, int screenPointCount, int offset, KLineRPCResult result) {
        if (context == null || result == null) {
            return new SimpleFullBizData();
        }

        SimpleFullBizData simpleFullBizData = new SimpleFullBizData();
        return simpleFullBizData;
    }

    /**
     * 将klinepointmodel集合转化为业务数据结构
     * type = VOLUME或者AMOUNT
     */
    public static SimpleFullBizData convertKLine2Biz(
            Context context, int screenPointCount, int offset, String type, List<KLinePointModel> pointList) {
        // Each region1Point is a pipe-separated row: date, lastClosePointValue, open, high, low,
        // close, amount (field 6), volume (field 7) and three averages (fields 8 to 10). type
        // picks whether field 6 or field 7 feeds the region-2 bars.
        LoggerFactory.getTraceLogger().info(TAG, "convertKLine2Biz");
        SimpleFullBizData simpleFullBizData = new SimpleFullBizData();

        // Missing input gives an empty result, not null, unlike convertRegion2Biz.
        if (context == null || pointList == null || pointList.size() == 0) {
            return simpleFullBizData;
        }

        LoggerFactory.getTraceLogger().info(TAG, "convertKLine2Biz startNum = " +
                screenPointCount + ", scrollOffset = " + offset + ", data size = " + pointList.size());

        int pstart, pstop;
        // pstart and pstop span the entire list.
        pstart = 0;
        pstop = pointList.size();
        //TODO 少于一屏数据
        if (screenPointCount > pstop - offset) {
            // Returns empty when less than one screen of points remains after the offset. For
            // example, 50 points with offset 10 and screenPointCount 45 gives 45 > 40. Offset and
            // screen size are used only in this check, and the loop below covers the whole list.
            return simpleFullBizData;
        }

        // Colors come from region-1 palette indices 0, 1 and 2.
        BizLineModel ma5Line = new BizLineModel();
        ma5Line.name = MA5;
        ma5Line.fillColor = getRegion1LineColor(context, 0);
        BizLineModel ma10Line = new BizLineModel();
        ma10Line.fillColor = getRegion1LineColor(context, 1);
        ma10Line.name = MA10;
        BizLineModel ma20Line = new BizLineModel();
        ma20Line.fillColor = getRegion1LineColor(context, 2);
        ma20Line.name = MA20;

        // pillarListModel1 holds the region-1 candles and pillarListModel2 holds the region-2
        // bars.
        BizPillarListModel pillarListModel1 = new BizPillarListModel();
        BizPillarListModel pillarListModel2 = new BizPillarListModel();
        // Running extremes: maxPoint and minPoint cover open, high, low and close, there is one
        // pair per average line, and one pair for the bars.
        float maxPoint = 0;
        float minPoint = 0;
        float maxMaPoint1 = 0;
        float minMaPoint1 = 0;
        float maxMaPoint2 = 0;
        float minMaPoint2 = 0;
        float maxMaPoint3 = 0;
        float minMaPoint3 = 0;
        // Each hasMa flag records whether its average line has seen a non-empty value yet.
        boolean hasMa1 = false;
        boolean hasMa2 = false;
        boolean hasMa3 = false;
        float maxPillarPoint = 0;
        float minPillarPoint = 0;

        for (int i = pstart; i < pstop; i++) {
            String region1Point = pointList.get(i).region1Point;
            // Null or empty rows are skipped entirely, so they add no candle and no line point.
            if (region1Point == null || "".equals(region1Point)) {
                continue;
            }
            // split drops trailing empty strings, so a row ending in blank averages gives a
            // shorter array, and the length checks below treat those fields as missing. For
            // example, "d|1|2|3|0.5|2.5|100|200|2.1||" splits to 9 parts, so MA5 gets 2.1 while
            // MA10 and MA20 get empty points. A row of only separators splits to zero parts.
            String[] pointArray = region1Point.split("\\|");


            //访问第一个点的数据，保存
            if (i == pstart) {
                // Seeds the price extremes from the first row's open (field 2) so later
                // comparisons don't start from 0.
                if (pointArray.length > 2) {
                    minPoint = getFloat(pointArray[2]);//minPoint
                    maxPoint = minPoint;
                }
                // Bar extremes are seeded from field 7 for VOLUME and field 6 for AMOUNT, matching
                // the fields used for bars below.
                if (TextUtils.equals("VOLUME", type)) {
                    if (pointArray.length > 7) {
                        minPillarPoint = getFloat(pointArray[7]);
                        maxPillarPoint = minPillarPoint;
                    }
                } else if(TextUtils.equals("AMOUNT", type)) {
                    if (pointArray.length > 6) {
                        minPillarPoint = getFloat(pointArray[6]);
                        maxPillarPoint = minPillarPoint;
                    }
                }

                // Average seeds are taken only from non-empty fields. The per-row !hasMa checks
                // reset both extremes on the first real value anyway.
                if (pointArray.length > 8) {
                    String point = pointArray[8];
                    if (!TextUtils.isEmpty(point)) {
                        minMaPoint1 = getFloat(point);
                        maxMaPoint1 = minMaPoint1;
                    }
                }

                if (pointArray.length > 9) {
                    String point = pointArray[9];
                    if (!TextUtils.isEmpty(point)) {
                        minMaPoint2 = getFloat(point);
                        maxMaPoint2 = minMaPoint2;
                    }
                }
                if (pointArray.length > 10) {
                    String point = pointArray[10];
                    if (!TextUtils.isEmpty(point)) {
                        minMaPoint3 = getFloat(point);
                        maxMaPoint3 = minMaPoint3;
                    }
                }
            }


            // Every parsed row adds a candle, even when fields are missing, so candles stay
            // one-to-one with the average-line points. Missing fields keep the model's defaults.
            BizCandleModel bizModel = new BizCandleModel();
            String date = "";
            // date stays "" when the row splits to nothing, and it is reused as the data of all
            // three line points below.
            if (pointArray.length > 0) {
                date = pointArray[0];
                bizModel.date = date;
            }
            if (pointArray.length > 1) {
                bizModel.lastClosePointValue = getFloat(pointArray[1]);//昨收
            }
            if (pointArray.length > 2) {
                bizModel.openPoint = getFloat(pointArray[2]);//开盘
                // Open, high, low and close all widen the same range, so the extremes bound bodies
                // and wicks alike. For example, open 10.2, high 10.8, low 9.9 and close 10.5 give
                // max 10.8 and min 9.9.
                if (bizModel.openPoint > maxPoint) {
                    maxPoint = bizModel.openPoint;
                }
                if (bizModel.openPoint < minPoint) {
                    minPoint = bizModel.openPoint;
                }
            }
            if (pointArray.length > 3) {
                bizModel.highPoint = getFloat(pointArray[3]);
                if (bizModel.highPoint > maxPoint) {
                    maxPoint = bizModel.highPoint;
                }
                if (bizModel.highPoint < minPoint) {
                    minPoint = bizModel.highPoint;
                }
            }
            if (pointArray.length > 4) {
                bizModel.lowPoint = getFloat(pointArray[4]);
                if (bizModel.lowPoint > maxPoint) {
                    maxPoint = bizModel.lowPoint;
                }
                if (bizModel.lowPoint < minPoint) {
                    minPoint = bizModel.lowPoint;
                }
            }
            if (pointArray.length > 5) {
                bizModel.closePoint = getFloat(pointArray[5]);//收盘
                if (bizModel.closePoint > maxPoint) {
                    maxPoint = bizModel.closePoint;
                }
                if (bizModel.closePoint < minPoint) {
                    minPoint = bizModel.closePoint;
                }
            }
            // The candle is added whether or not any price field was present.
            pillarListModel1.pillarListModels.add(bizModel);

            // At most one of the two bar branches runs, chosen by type. With any other type, no
            // bars are added and region 2 gets an empty list. Bars are added only when their field
            // exists, so this list can be shorter than the candle list.
            if (pointArray.length > 6 && "AMOUNT".equals(type)) {
                BizPillarModel pillarModel1 = new BizPillarModel();
                float volPoint1 = getFloat(pointArray[6]);//柱状图1
                pillarModel1.volValue = volPoint1;
                if (pillarModel1.volValue > maxPillarPoint) {
                    maxPillarPoint = pillarModel1.volValue;
                }
                if (pillarModel1.volValue < minPillarPoint) {
                    minPillarPoint = pillarModel1.volValue;
                }
                pillarListModel2.pillarListModels.add(pillarModel1);
            }
            if (pointArray.length > 7 && "VOLUME".equals(type)) {
                BizPillarModel pillarModel1 = new BizPillarModel();
                float volPoint1 = getFloat(pointArray[7]);//柱状图1
                pillarModel1.volValue = volPoint1;
                if (pillarModel1.volValue > maxPillarPoint) {
                    maxPillarPoint = pillarModel1.volValue;
                }
                if (pillarModel1.volValue < minPillarPoint) {
                    minPillarPoint = pillarModel1.volValue;
                }
                pillarListModel2.pillarListModels.add(pillarModel1);
            }

            // Each average line gets a point for every row, marked isEmpty when the field is
            // missing or blank, which keeps all three lines index-aligned with the candles.
            BizLinePointModel bizLinePointModel1 = new BizLinePointModel();//ma5
            if (pointArray.length > 8) {
                if (!TextUtils.isEmpty(pointArray[8])) {
                    bizLinePointModel1.value = getFloat(pointArray[8]);
                    // The !hasMa test makes the first real value reset both extremes rather than
                    // comparing it with the 0 defaults. For example, values blank, 5.0 and 4.0 end
                    // with max 5.0 and min 4.0, and the first point empty.
                    if (!hasMa1 || bizLinePointModel1.value > maxMaPoint1) {
                        maxMaPoint1 = bizLinePointModel1.value;
                    }
                    if (!hasMa1 || bizLinePointModel1.value < minMaPoint1) {
                        minMaPoint1 = bizLinePointModel1.value;
                    }
                    hasMa1 = true;
                } else {
                    bizLinePointModel1.isEmpty = true;
                }

            } else {
                bizLinePointModel1.isEmpty = true;
            }
            bizLinePointModel1.data = date;
            ma5Line.linePointModels.add(bizLinePointModel1);

            // Same scheme as MA5, applied to field 9.
            BizLinePointModel bizLinePointModel2 = new BizLinePointModel();//ma10
            if (pointArray.length > 9) {
                if (!TextUtils.isEmpty(pointArray[9])) {
                    bizLinePointModel2.value = getFloat(pointArray[9]);
                    if (!hasMa2 || bizLinePointModel2.value > maxMaPoint2) {
                        maxMaPoint2 = bizLinePointModel2.value;
                    }
                    if (!hasMa2 || bizLinePointModel2.value < minMaPoint2) {
                        minMaPoint2 = bizLinePointModel2.value;
                    }
                    hasMa2 = true;
                } else {
                    bizLinePointModel2.isEmpty = true;
                }

            } else {
                bizLinePointModel2.isEmpty = true;
            }
            bizLinePointModel2.data = date;
            ma10Line.linePointModels.add(bizLinePointModel2);

            // Same scheme again, applied to field 10.
            BizLinePointModel bizLinePointModel3 = new BizLinePointModel();//ma20
            if (pointArray.length > 10) {
                if (!TextUtils.isEmpty(pointArray[10])) {
                    bizLinePointModel3.value = getFloat(pointArray[10]);
                    if (!hasMa3 || bizLinePointModel3.value > maxMaPoint3) {
                        maxMaPoint3 = bizLinePointModel3.value;
                    }
                    if (!hasMa3 || bizLinePointModel3.value < minMaPoint3) {
                        minMaPoint3 = bizLinePointModel3.value;
                    }
                    hasMa3 = true;
                } else {
                    bizLinePointModel3.isEmpty = true;
                }
            } else {
                bizLinePointModel3.isEmpty = true;
            }
            bizLinePointModel3.data = date;
            ma20Line.linePointModels.add(bizLinePointModel3);
        }
        // The extremes are set after adding, on the same model objects the region now holds.
        simpleFullBizData.region1BizData.pillarRegionModels.add(pillarListModel1);
        pillarListModel1.maxPoint = maxPoint;
        pillarListModel1.minPoint = minPoint;
        simpleFullBizData.region1BizData.lineRegionModels.add(ma5Line);
        ma5Line.max = maxMaPoint1;
        ma5Line.min = minMaPoint1;
        simpleFullBizData.region1BizData.lineRegionModels.add(ma10Line);
        ma10Line.max = maxMaPoint2;
        ma10Line.min = minMaPoint2;
        simpleFullBizData.region1BizData.lineRegionModels.add(ma20Line);
        ma20Line.max = maxMaPoint3;
        ma20Line.min = minMaPoint3;

        // Region 2 gets the bar list only if it holds none yet. The list is tagged VOLUME_BAR for
        // both VOLUME and AMOUNT.
        if (simpleFullBizData.region2BizData.pillarRegionModels.size() == 0) {
            pillarListModel2.type = "VOLUME_BAR";
            simpleFullBizData.region2BizData.pillarRegionModels.add(pillarListModel2);
            pillarListModel2.maxPoint = maxPillarPoint;
            pillarListModel2.minPoint = minPillarPoint;
        }

        return simpleFullBizData;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Each string, blank ones included,
     * becomes one model that keeps the raw row in region1Point for convertKLine2Biz and takes date
     * from the first field. Blank strings leave date unset.
     */
    public static List<KLinePointModel> convertKLinePointList(List<String> pointStrList) {
        List<KLinePointModel> pointList = null;
        if (pointStrList != null && !pointStrList.isEmpty()) {
            pointList = new ArrayList<>();
            for (String pointStr : pointStrList) {
                KLinePointModel model = new KLinePointModel();
                model.region1Point = pointStr;
                if (!TextUtils.isEmpty(pointStr)) {
                    String[] pointData = pointStr.split("\\|");
                    if (pointData.length > 0) {
                        model.date = pointData[0];
                    }
                }
                pointList.add(model);
            }
        }
        return pointList;
    }

    /**
     * Returns null when the context or model is missing, the point list is empty, less than one
     * screen of points remains after offset, or the indicator has no declared lines. As in
     * convertKLine2Biz, offset only gates the result, and every point is converted.
     */
    public static RegionBizData convertRegion2Biz(Context context, int screenPointCount, int offset, String indicator, KLineModel kLineModel) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion2Biz");
        RegionBizData regionBizData = null;

        if (context == null || kLineModel == null || kLineModel.pointList == null || kLineModel.pointList.isEmpty()) {
            return regionBizData;
        }
        int indexLength = kLineModel.pointList.size();
        int pstart, pstop;
        pstart = 0;
        pstop = indexLength;
        //TODO 少于一屏数据
        if (screenPointCount > pstop - offset) {
            return regionBizData;
        }

        regionBizData = new RegionBizData();

        regionBizData.name = indicator;
        // lineMap links each declared display name to its series model. Points reach their series
        // only through it, so names must match between the declarations and the points.
        Map<String, Object> lineMap = new HashMap<>();

        IndicatorLineListModel indicatorLineList = kLineModel.indicatorLineMap.get(indicator);
        if (indicatorLineList == null) {
            return null;
        }
        int resultLineCount = indicatorLineList.indicatorLineList.size();

        //初始化线对象
        for (int i = 0; i < resultLineCount; i++) {
            // Only LINE and CANDLE_BAR declarations get a model; other types get no entry in
            // lineMap.
            IndicatorLineModel lineModel = kLineModel.indicatorLineMap.get(indicator).indicatorLineList.get(i);
            if (TextUtils.equals("LINE", lineModel.lineType)) {
                //线
                BizLineModel bizLineModel = new BizLineModel();
                bizLineModel.name = lineModel.disName;
                lineMap.put(lineModel.disName, bizLineModel);
            } else if (TextUtils.equals("CANDLE_BAR", lineModel.lineType)) {
                //柱状
                BizPillarListModel pillarList = new BizPillarListModel();
                pillarList.name = lineModel.disName;
                pillarList.type = "CANDLE_BAR";
                lineMap.put(lineModel.disName, pillarList);
            }
        }

        for (int i = pstart; i < pstop; i++) {
            // A point lacking this indicator still needs an entry in every series, so it is padded
            // with empty points to keep the series aligned with the K-line points.
            IndicatorModel indicatorModel = kLineModel.pointList.get(i).indicatorMap.get(indicator);
            if (indicatorModel == null) {
                //初始化空数据
                initEmptyIndicatorData(kLineModel, indicator, resultLineCount, lineMap, context);
            } else {
                List<IndicatorLinePointModel> indicatorPointList = indicatorModel.indicatorPointList;

                for (IndicatorLinePointModel indicatorPointModel : indicatorPointList) {
                    if (TextUtils.equals("LINE", indicatorPointModel.lineType)) {//线
                        // Values whose name has no declared series are dropped.
                        if (lineMap.containsKey(indicatorPointModel.disName)) {
                            BizLineModel bizLineModel = (BizLineModel) lineMap.get(indicatorPointModel.disName);
                            BizLinePointModel linePoint = new BizLinePointModel();
                            //TODO 判断是否是数字，字符串？
                            if (!indicatorPointModel.isEmpty) {
                                double point = indicatorPointModel.decimalNum;
                                // Extremes grow from the model's own starting max and min. Empty
                                // points add an entry but leave the extremes alone.
                                if (point > bizLineModel.max) {
                                    bizLineModel.max = (float) point;
                                }
                                if (point < bizLineModel.min) {
                                    bizLineModel.min = (float) point;
                                }
                                linePoint.value = (float) point;
                            } else {
                                linePoint.isEmpty = true;
                            }
                            bizLineModel.linePointModels.add(linePoint);
                        }
                    } else if (TextUtils.equals("CANDLE_BAR", indicatorPointModel.lineType)) {//柱状
                        if (lineMap.containsKey(indicatorPointModel.disName)) {
                            BizPillarListModel pillarListModel = (BizPillarListModel) lineMap.get(indicatorPointModel.disName);
                            BizPillarModel pillarModel = new BizPillarModel();
                            //TODO 判断是否是数字，字符串？
                            double point = indicatorPointModel.decimalNum;
                            // Bars take decimalNum whatever the point's isEmpty flag, and widen
                            // the list's maxPoint and minPoint.
                            if (point > pillarListModel.maxPoint) {
                                pillarListModel.maxPoint = (float) point;
                            }
                            if (point < pillarListModel.minPoint) {
                                pillarListModel.minPoint = (float) point;
                            }
                            pillarModel.volValue = (float) point;
                            pillarListModel.pillarListModels.add(pillarModel);
                        }
                    }
                }


            }
        }


        // Series are added in declaration order, not HashMap order, and sorted into the region's
        // line and bar collections.
        for (int i = 0; i < resultLineCount; i++) {
            IndicatorLineModel lineModel = kLineModel.indicatorLineMap.get(indicator).indicatorLineList.get(i);
            if (lineMap.containsKey(lineModel.disName)) {
                Object object = lineMap.get(lineModel.disName);
                if (object instanceof BizLineModel) {
                    regionBizData.lineRegionModels.add((BizLineModel) object);
                } else if (object instanceof BizPillarListModel) {
                    regionBizData.pillarRegionModels.add((BizPillarListModel) object);
                }
            }
        }

        return regionBizData;
    }

    /**
     * Returns 0 for null, empty or unparsable text, and logs the parse error. For example, "1.5"
     * gives 1.5 and "abc" gives 0, so callers can't tell a real 0 from a bad field.
     */
    public static float getFloat(String point) {
        float returnPoint = 0;
        if (!TextUtils.isEmpty(point)) {
            try {
                returnPoint = Float.valueOf(point);
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().error("KLineConverterHelper", e.getMessage());
            }
        }
        return returnPoint;
    }

    public static int getRegion1LineColor(Context context, int index) {
        int color;
        if (context == null) {
            color = ContextCompat.getColor(context, R.color.chart_region1_line_1_color);
            return color;
        }

        // Indices 0 to 5 pick the six region-1 line colors; any other index reuses the first.
        switch (index) {
            case 0:
                color = ContextCompat.getColor(context, R.color.chart_region1_line_1_color);
                break;
            case 1:
                color = ContextCompat.getColor(context, R.color.chart_region1_line_2_color);
                break;
            case 2:
                color = ContextCompat.getColor(context, R.color.chart_region1_line_3_color);
                break;
            case 3:
                color = ContextCompat.getColor(context, R.color.chart_region1_line_4_color);
                break;
            case 4:
                color = ContextCompat.getColor(context, R.color.chart_region1_line_5_color);
                break;
            case 5:
                color = ContextCompat.getColor(context, R.color.chart_region1_line_6_color);
                break;
            default:
                color = ContextCompat.getColor(context, R.color.chart_region1_line_1_color);
                break;
        }
        return color;
    }

    public static int getRegion2LineColor(Context context, int index, boolean isDarkTheme) {
        int color;
        if (context == null) {
            color = ContextCompat.getColor(context, R.color.chart_region2_line_1_color);
            return color;
        }
        // Indices 0 to 2 have night variants chosen by isDarkTheme. Indices 3 to 5, and the
        // fallback for other indices, use the same color in both themes.
        switch (index) {
            case 0:
                color = isDarkTheme ?
                        ContextCompat.getColor(context, R.color.chart_region2_line_1_color_night) :
                        ContextCompat.getColor(context, R.color.chart_region2_line_1_color);
                break;
            case 1:
                color = isDarkTheme ?
                        ContextCompat.getColor(context, R.color.chart_region2_line_2_color_night) :
                        ContextCompat.getColor(context, R.color.chart_region2_line_2_color);
                break;
            case 2:
                color = isDarkTheme ?
                        ContextCompat.getColor(context, R.color.chart_region2_line_3_color_night) :
                        ContextCompat.getColor(context, R.color.chart_region2_line_3_color);
                break;
            case 3:
                color = ContextCompat.getColor(context, R.color.chart_region2_line_4_color);
                break;
            case 4:
                color = ContextCompat.getColor(context, R.color.chart_region2_line_5_color);
                break;
            case 5:
                color = ContextCompat.getColor(context, R.color.chart_region2_line_6_color);
                break;
            default:
                color = ContextCompat.getColor(context, R.color.chart_region2_line_1_color);
                break;
        }
        return color;
    }

    private static void initEmptyIndicatorData(KLineModel kLineModel, String indicator, int resultLineCount, Map<String, Object> lineMap, Context context) {
        // Skips padding when inputs are missing or resultLineCount exceeds the declared line
        // count; the count check keeps get(i) below in range.
        if (kLineModel == null
                || TextUtils.isEmpty(indicator)
                || lineMap == null
                || lineMap.isEmpty()
                || resultLineCount > kLineModel.indicatorLineMap.get(indicator).indicatorLineList.size()
                || context == null) {
            return;
        }

        for (int i = 0; i < resultLineCount; i++) {
            IndicatorLineModel lineModel = kLineModel.indicatorLineMap.get(indicator).indicatorLineList.get(i);
            // The casts rely on lineMap having been built by convertRegion2Biz from the same
            // declarations, so each LINE name maps to a BizLineModel and each CANDLE_BAR name maps
            // to a BizPillarListModel.
            if (TextUtils.equals("LINE", lineModel.lineType)) {
                //线
                BizLineModel bizLineModel = (BizLineModel) lineMap.get(lineModel.disName);
                BizLinePointModel linePoint = new BizLinePointModel();
                // Empty line points add an entry without a value, keeping this series as long as
                // the others.
                linePoint.isEmpty = true;
                bizLineModel.linePointModels.add(linePoint);
            } else if (TextUtils.equals("CANDLE_BAR", lineModel.lineType)) {
                //柱状
                BizPillarListModel pillarListModel = (BizPillarListModel) lineMap.get(lineModel.disName);
                BizPillarModel pillarModel = new BizPillarModel();
                // Bars are padded the same way, flagged empty.
                pillarModel.isEmpty = true;
                pillarListModel.pillarListModels.add(pillarModel);
            }
        }
    }
}
