/*
 * Keeps K-line point lists per rehab type in an in-memory map and merges new RPC batches of
 * "date|..." strings into them. The addKLine overloads choose between ignoring a batch, prepending
 * older points, rewriting the newest points in place, or replacing the whole model, depending on
 * how the batch's first, second-to-last and last dates relate to the stored first and last dates.
 * The daily/weekly/monthly path compares integer day numbers, and the minute path also uses
 * KLineUtil.compareTime. addIndicator then matches indicator series to stored points by date, so
 * it only has an effect once addKLine has built a model for that rehab type.
 */
package com.belrovia.wealth.financechart.model.biz.kline;

import android.text.TextUtils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.IndicatorLinePB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IndicatorResultPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.rpc.KLineRPCResult;
import com.belrovia.wealth.financechart.util.KLineUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KLineDataManager {
    public static final String TAG = KLineDataManager.class.getSimpleName();
    /**
     * Every map key and every model's rehabType field is this prefix followed by the caller's
     * rehab type, so getData and isExist must add the same prefix when they look up.
     */
    private static final String KEY_PREFIX = "keyline";
    public       boolean        isCacheLoaded = false;
    /**
     * Holds one KLineModel per prefixed rehab type. Replacing a model always removes the old entry
     * and puts a fresh one, so callers holding the old reference keep stale data.
     */
    public Map<String, KLineModel> mKLineMap = new HashMap<String, KLineModel>();
    public String showType = "VOLUME";

    /**
     * Lines up indicator values with stored points by date. It looks for the indicator's first and
     * last times among the point dates and then writes values over the matching local range. If
     * only one end is found, the missing end is taken from the edge of the local list. Each point
     * gets one IndicatorLinePointModel per line, and an existing entry is overwritten in place.
     */
    private static void addIndicatorPointModel(KLineModel kLineModel, String indicator, IndicatorResultPB indicatorResultList, boolean isMinute) {
        if (kLineModel == null || TextUtils.isEmpty(indicator) || indicatorResultList == null || indicatorResultList.timeArr == null || indicatorResultList.timeArr.isEmpty()) {
            return;
        }
        List<IndicatorLinePB> dataArr = indicatorResultList.dataArr;
        if (dataArr == null || dataArr.isEmpty()) {
            return;
        }
        //klineRPCResult起始和结束时间
        String rpcResultStartTime = indicatorResultList.timeArr.get(0);
        String rpcResultEndTime = indicatorResultList.timeArr.get(indicatorResultList.timeArr.size() - 1);
        //kLineModel起始和结束时间
        boolean isStartTimeContains = false;
        boolean isEndTimeContains = false;
        int localStartTimeIndex = 0;
        int localEndTimeIndex = 0;
        // A single scan records the last index matching the start time and the last index matching
        // the end time seen before both are found, then stops once both are found.
        int localDataSize = kLineModel.pointList.size();
        for (int i = 0; i < localDataSize; i++) {
            KLinePointModel kLinePointModel = kLineModel.pointList.get(i);
            if (TextUtils.isEmpty(kLinePointModel.date)) {
                continue;
            }
            String kLinePointModelDate = "";
            // Minute data compares the whole stored date. Other periods compare only the part
            // before the first space, so a stored "day time" value matches a day-only indicator
            // time.
            if (isMinute) {
                kLinePointModelDate = kLinePointModel.date;
            } else {
                String[] kLinePointModelTempArr = kLinePointModel.date.split(" ");
                if (kLinePointModelTempArr.length == 0) {
                    continue;
                }
                kLinePointModelDate = kLinePointModelTempArr[0];
            }
            if (TextUtils.equals(kLinePointModelDate, rpcResultStartTime)) {
                isStartTimeContains = true;
                localStartTimeIndex = i;
            }
            if (TextUtils.equals(kLinePointModelDate, rpcResultEndTime)) {
                isEndTimeContains = true;
                localEndTimeIndex = i;
            }
            //有交集，校准；无交集，返回
            if (isStartTimeContains && isEndTimeContains) {
                break;
            }
        }
        // No overlap at either end means the series cannot be placed, so nothing is written.
        if (!isStartTimeContains && !isEndTimeContains) {
            return;
        }
        // index into the indicator values of the new data
        int rpcResultIndex = 0;
        // When the start is missing, the tail of the series is aligned to the local start. For
        // example, with 10 values and the end found at local index 3, rpcResultIndex = 10 - 4 = 6,
        // so local points 0..3 receive values 6..9. The size is taken from the first line only.
        if (!isStartTimeContains) {
            localStartTimeIndex = 0;
            rpcResultIndex = indicatorResultList.dataArr.get(0).inds.size() - (localEndTimeIndex - localStartTimeIndex + 1);
        } else if (!isEndTimeContains) {
            // When the end is missing, the series starts at value 0 at the matched local start and
            // runs to the last local point. When both ends are found, rpcResultIndex stays 0.
            localEndTimeIndex = localDataSize - 1;
            rpcResultIndex = 0;
        }
        // The line descriptors for an indicator are created once, one per entry in dataArr. Later
        // calls reuse them and refresh their name and type in the loop below.
        if (!kLineModel.indicatorLineMap.containsKey(indicator)) {
            IndicatorLineListModel indicatorLineListModel = new IndicatorLineListModel();
            for (IndicatorLinePB indicatorLinePB : indicatorResultList.dataArr) {
                IndicatorLineModel indicatorLineModel = new IndicatorLineModel();
                indicatorLineModel.lineType = indicatorLinePB.lineType;
                indicatorLineModel.disName = indicatorLinePB.disName;
                indicatorLineListModel.indicatorLineList.add(indicatorLineModel);
            }
            kLineModel.indicatorLineMap.put(indicator, indicatorLineListModel);
        }

        // The line count comes from the stored descriptor list, not from the current dataArr, and
        // it bounds the inner loop's indexing into dataArr.
        int rpcResultLineSize = kLineModel.indicatorLineMap.get(indicator).indicatorLineList.size();
        //rpcResultIndex--新数据，localStartTimeIndex--本地开始index
        for (; localStartTimeIndex < localEndTimeIndex + 1; localStartTimeIndex++, rpcResultIndex++) {
            // The local index and rpcResultIndex advance together, so every point in the range
            // consumes the next value of every line.
            KLinePointModel pointModel = kLineModel.pointList.get(localStartTimeIndex);
            IndicatorModel indicatorModel;
            // A point without this indicator gets a new IndicatorModel that carries the result's
            // name. Otherwise its existing model and line points are updated in place.
            if (!pointModel.indicatorMap.containsKey(indicator)) {
                indicatorModel = new IndicatorModel();
                indicatorModel.indicatorName = indicatorResultList.name;
            } else {
                indicatorModel = pointModel.indicatorMap.get(indicator);
            }
            int rpcLineIndex;
            IndicatorLinePointModel indicatorLinePointModel;
            for (rpcLineIndex = 0; rpcLineIndex < rpcResultLineSize; rpcLineIndex++) {
                // The point's map is only updated after this inner loop, so for a new point this
                // check stays false for every line and one fresh line point is appended per line,
                // in line order.
                if (!pointModel.indicatorMap.containsKey(indicator)) {
                    indicatorLinePointModel = new IndicatorLinePointModel();
                    indicatorModel.indicatorPointList.add(indicatorLinePointModel);
                } else {
                    indicatorLinePointModel = pointModel.indicatorMap.get(indicator).indicatorPointList.get(rpcLineIndex);
                }
                IndicatorLineModel indicatorLineModel = kLineModel.indicatorLineMap.get(indicator).indicatorLineList.get(rpcLineIndex);
                IndicatorLinePB IndicatorLinePB = indicatorResultList.dataArr.get(rpcLineIndex);
                indicatorLineModel.disName = IndicatorLinePB.disName;
                indicatorLineModel.lineType = IndicatorLinePB.lineType;
                indicatorLinePointModel.disName = IndicatorLinePB.disName;
                indicatorLinePointModel.lineType = IndicatorLinePB.lineType;
                Double decimal = IndicatorLinePB.inds.get(rpcResultIndex);
                // NaN or infinite values only set isEmpty and leave decimalNum untouched. A finite
                // value only sets decimalNum.
                if (Double.isNaN(decimal) || Double.isInfinite(decimal)) {
                    indicatorLinePointModel.isEmpty = true;
                } else {
                    indicatorLinePointModel.decimalNum = IndicatorLinePB.inds.get(rpcResultIndex);
                }
            }
            // Storing the model after the inner loop is what makes the check above consistent for
            // all lines of a new point.
            pointModel.indicatorMap.put(indicator, indicatorModel);
        }
    }

    /**
     * Builds a point from one raw RPC entry. region1Point keeps the full string and date keeps the
     * text before the first '|'. An empty entry still adds a point, with a null date.
     */
    private static void addKLinePointModel(String date, boolean isHead, KLineModel kLineModel) {
        KLinePointModel pointModel = new KLinePointModel();
        pointModel.region1Point = date;
        if (!TextUtils.isEmpty(date)) {
            String[] strings = date.split("\\|");
            if (strings.length > 0) {
                pointModel.date = strings[0];
            }
        }
        // Prepending is used when merging older data. Callers walk their list backwards, so the
        // entries end up in their original order at the front.
        if (isHead) {
            kLineModel.pointList.add(0, pointModel);
        } else {
            kLineModel.pointList.add(pointModel);
        }
    }

    /**
     * Returns the source with every occurrence of sub removed, by splitting on it and joining the
     * pieces, for example "12-34-56" with "-" becomes "123456". Empty inputs, or a source without
     * sub, are returned as they are.
     */
    private static String removeSubstr(String source, String sub) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(sub) || !source.contains(sub)) {
            return source;
        }
        StringBuilder sb = new StringBuilder();
        // String.split treats sub as a regular expression, so a sub with regex metacharacters
        // would not be matched literally.
        String[] result = source.split(sub);
        for (int i = 0; i < result.length; i++) {
            sb.append(result[i]);
        }
        return sb.toString();
    }

    private void mergeIndicatorCache() {
    }

    /**
     * Daily/weekly/monthly form: matches indicator times against the day part of each stored date.
     */
    public void addIndicator(String indicator, IndicatorResultPB indicatorResultList, String rehabType) {
        addIndicator(indicator, indicatorResultList, rehabType, false);
    }

    /**
     * Silently ignores null inputs and rehab types with no stored model, so indicators sent before
     * their K-line data are dropped, not queued.
     */
    public void addIndicator(String indicator, IndicatorResultPB indicatorResultList, String rehabType, boolean isMinute) {
        if (indicatorResultList == null || rehabType == null || indicatorResultList.dataArr == null) {
            return;
        }

        // This calls addIndicatorPointModel only when addKLine has already created a model for
        // this rehab type.
        if (this.isExist(rehabType)) {
            KLineModel kLineModel = this.getData(rehabType);
            addIndicatorPointModel(kLineModel, indicator, indicatorResultList, isMinute);
        }
    }

    /**
     * Merges a daily/weekly/monthly batch. With no stored model, or an empty one, the batch simply
     * becomes the new model in list order. Otherwise the dates decide the merge, using day numbers
     * from getDayFromKlineData.
     */
    public void addKLine(KLineRPCResult rpcResult) {
        if (rpcResult == null || rpcResult.rehabType == null || rpcResult.dataList == null) {
            return;
        }

        // A stored model with no points is treated like a missing one and replaced.
        if (this.isExist(rpcResult.rehabType) && !this.getData(rpcResult.rehabType).pointList.isEmpty()) {
            KLineModel localKLineModel = this.getData(rpcResult.rehabType);
            // An empty batch leaves an existing non-empty model unchanged.
            if (rpcResult.dataList.size() > 0) {
                int rpcResultSize = rpcResult.dataList.size();
                String rpcResultStartDate = rpcResult.dataList.get(0);
                String localStartDate = localKLineModel.pointList.get(0).date;
                String rpcResultEndDate = rpcResult.dataList.get(rpcResultSize - 1);
                String localEndDate = localKLineModel.pointList.get(localKLineModel.pointList.size() - 1).date;
                LoggerFactory.getTraceLogger().warn(TAG, "###日月周K-->klineRPCResult end date: " + rpcResultEndDate + ", localDate end date: " + localEndDate);

                int rpcResultDayNum;
                int localDataDayNum;
                // A one-entry batch can only replace the model, through handleOnlyOneRpcResult,
                // and never extends it.
                if (rpcResultSize == 1) {
                    handleOnlyOneRpcResult(rpcResult, localKLineModel, rpcResultStartDate, localEndDate);
                } else {
                    // Difference of day numbers: positive means the batch ends on a later day than
                    // the stored data, zero the same day, negative an earlier day. For example,
                    // 12345679 - 12345678 = 1.
                    int result = getDayFromKlineData(rpcResultEndDate) - getDayFromKlineData(localEndDate);
                    // This compares the raw first entry with the stored first date. If they are
                    // equal and the batch ends earlier than the stored data, it is logged and
                    // discarded.
                    if (TextUtils.equals(rpcResultStartDate, localStartDate) && result < 0) {
                        LoggerFactory.getTraceLogger().warn(TAG, "###日月周K-->error data return");
                    } else {
                        String compareSecondOfRPCResult = rpcResult.dataList.get(rpcResultSize - 2);
                        LoggerFactory.getTraceLogger().warn(TAG, "###日月周K-->klineRPCResult.dataList.get(size - 2) date: " + compareSecondOfRPCResult + ", localStartDateString: " + localStartDate);
                        // The second-to-last entry is compared with the stored start to tell a
                        // fresh or overlapping window (>=) from a batch of older history that ends
                        // just before the stored data (<).
                        rpcResultDayNum = getDayFromKlineData(compareSecondOfRPCResult);
                        localDataDayNum = getDayFromKlineData(localStartDate);
                        if (rpcResultDayNum >= localDataDayNum) {
                            // A batch that reaches a later day replaces the model entirely. The
                            // new model is registered first and then filled, so getData returns
                            // the same object the loop writes into.
                            if (result > 0) {
                                //做个清理，前缀为keyline
                                mKLineMap.remove(KEY_PREFIX + rpcResult.rehabType);
                                localKLineModel = new KLineModel();
                                localKLineModel.rehabType = KEY_PREFIX + rpcResult.rehabType;
                                mKLineMap.put(KEY_PREFIX + rpcResult.rehabType, localKLineModel);
                                //get new data
                                localKLineModel = this.getData(rpcResult.rehabType);
                                // Walking backwards while prepending leaves the new list in the
                                // batch's original order.
                                for (int i = rpcResultSize - 1; i >= 0; i--) {
                                    addKLinePointModel(rpcResult.dataList.get(i), true, localKLineModel);
                                }
                            } else if (result == 0) {
                                // Same last day: the stored points are rewritten in place with the
                                // batch entries, and extra entries are appended. A negative
                                // difference here changes nothing.
                                fillLocalData(rpcResult, localKLineModel);
                            }
                        } else {
                            // Older history is prepended, but the batch's last entry (index
                            // size-1) is left out of the merge.
                            for (int i = rpcResultSize - 2; i >= 0; i--) {
                                addKLinePointModel(rpcResult.dataList.get(i), true, localKLineModel);
                            }
                        }
                    }
                }
            }
        } else {
            // Builds a fresh model that appends every entry in order. An empty batch still
            // registers an empty model.
            KLineModel kLineModel = new KLineModel();
            kLineModel.rehabType = KEY_PREFIX + rpcResult.rehabType;
            for (String date : rpcResult.dataList) {
                KLineDataManager.addKLinePointModel(date, false, kLineModel);
            }
            mKLineMap.put(KEY_PREFIX + rpcResult.rehabType, kLineModel);
        }
    }

    /**
     * Minute form of addKLine. With isMinute false it just delegates. Otherwise it follows the
     * same structure but uses KLineUtil.compareTime with 1000 * 60 for date ordering and day
     * numbers only to detect a later day.
     */
    public void addKLine(KLineRPCResult rpcResult, boolean isMinute) {
        if (rpcResult == null || rpcResult.rehabType == null || rpcResult.dataList == null) {
            return;
        }
        if (!isMinute) {
            addKLine(rpcResult);
            return;
        }

        if (this.isExist(rpcResult.rehabType) && !this.getData(rpcResult.rehabType).pointList.isEmpty()) {
            KLineModel localKLineModel = this.getData(rpcResult.rehabType);
            // A minute batch with fewer than two entries leaves an existing model unchanged.
            if (rpcResult.dataList.size() > 1) {
                int rpcResultSize = rpcResult.dataList.size();
                String newDateString = rpcResult.dataList.get(0);
                String localDateString = localKLineModel.pointList.get(0).date;
                LoggerFactory.getTraceLogger().debug(TAG, "###分钟K-->newDateString: " + newDateString + ", localDateString: " + localDateString);
                String rpcResultEndDate = rpcResult.dataList.get(rpcResultSize - 1);
                String localEndDate = localKLineModel.pointList.get(localKLineModel.pointList.size() - 1).date;
                // This result is checked later for values 0 and 2, both here and in the
                // replace-or-fill decision.
                int compareResultOfRPCAndLocal = KLineUtil.compareTime(rpcResultEndDate, localEndDate, 1000 * 60);
                LoggerFactory.getTraceLogger().warn(TAG, "###分钟K-->klineRPCResult end date: " + rpcResultEndDate + ", localDate end date: " + localEndDate);
                // This branch logs and drops the batch when the first dates compare as 0 and the
                // end dates compare as 2.
                if (KLineUtil.compareTime(newDateString, localDateString, 1000 * 60) == 0 && 2 == compareResultOfRPCAndLocal) {
                    LoggerFactory.getTraceLogger().warn(TAG, "###分钟K-->error data return");
                } else {
                    String compareSecondOfRPCResult = rpcResult.dataList.get(rpcResultSize - 2);
                    LoggerFactory.getTraceLogger().warn(TAG, "###分钟K-->klineRPCResult.dataList.get(size - 2) date: " + compareSecondOfRPCResult + ", localDateString: " + localDateString);
                    int rpcResultDayNum;
                    int localDataDayNum;
                    // Unless the second-to-last entry compares as 2 against the stored start, the
                    // batch is treated as covering the stored window. Otherwise it is prepended as
                    // older history.
                    if (KLineUtil.compareTime(compareSecondOfRPCResult, localDateString, 1000 * 60) != 2) {
                        // Only the day part is compared, so a batch whose last entry falls on a
                        // later day than the stored last point triggers a full replacement.
                        rpcResultDayNum = getDayFromKlineData(rpcResultEndDate);
                        localDataDayNum = getDayFromKlineData(localEndDate);
                        //localKLineModel新对象重新赋值
                        if (rpcResultDayNum > localDataDayNum) {
                            //做个清理，前缀为keyline
                            mKLineMap.remove(KEY_PREFIX + rpcResult.rehabType);
                            localKLineModel = new KLineModel();
                            localKLineModel.rehabType = KEY_PREFIX + rpcResult.rehabType;
                            mKLineMap.put(KEY_PREFIX + rpcResult.rehabType, localKLineModel);
                            //get new data
                            localKLineModel = this.getData(rpcResult.rehabType);
                            for (int i = rpcResultSize - 1; i >= 0; i--) {
                                addKLinePointModel(rpcResult.dataList.get(i), true, localKLineModel);
                            }
                        }else if (compareResultOfRPCAndLocal == 0){
                            //时间相同，填充数据
                            int localDataSize = localKLineModel.pointList.size();
                            int newDataSize = rpcResult.dataList.size();
                            LoggerFactory.getTraceLogger().warn(TAG, "###分钟K-->update data, last time is same, localDataSize:" + localDataSize + ", newDataSize: " + newDataSize);
                            // This is the same in-place rewrite as fillLocalData. The batch maps
                            // onto the newest local points, or overwrites all local points and
                            // appends the surplus.
                            if (newDataSize <= localDataSize) {
                                for (int i = 0, j = localDataSize - newDataSize; i < newDataSize; i++, j++) {
                                    String date = rpcResult.dataList.get(i);
                                    KLinePointModel pointModel = localKLineModel.pointList.get(j);
                                    pointModel.region1Point = date;
                                    if (!TextUtils.isEmpty(date)) {
                                        String[] strings = date.split("\\|");
                                        if (strings.length > 0) {
                                            pointModel.date = strings[0];
                                        }
                                    }
                                    localKLineModel.pointList.set(j, pointModel);
                                }
                            } else {
                                for (int i = 0; i < localDataSize; i++) {
                                    String date = rpcResult.dataList.get(i);
                                    KLinePointModel pointModel = localKLineModel.pointList.get(i);
                                    pointModel.region1Point = date;
                                    if (!TextUtils.isEmpty(date)) {
                                        String[] strings = date.split("\\|");
                                        if (strings.length > 0) {
                                            pointModel.date = strings[0];
                                        }
                                    }
                                    localKLineModel.pointList.set(i, pointModel);
                                }
                                for (int i = localDataSize; i < newDataSize; i++) {
                                    KLineDataManager.addKLinePointModel(rpcResult.dataList.get(i), false, localKLineModel);
                                }
                            }
                        } else {
                            // Any other end relation also rebuilds the model from the batch, after
                            // logging both end dates.
                            LoggerFactory.getTraceLogger().warn(TAG, "###分钟K-->clear point: klineRPCResult date: " + rpcResult.dataList.get(rpcResultSize - 1) + ", localDataLastTime: " + localEndDate);
                            //做个清理，前缀为keyline
                            mKLineMap.remove(KEY_PREFIX + rpcResult.rehabType);
                            localKLineModel = new KLineModel();
                            localKLineModel.rehabType = KEY_PREFIX + rpcResult.rehabType;
                            mKLineMap.put(KEY_PREFIX + rpcResult.rehabType, localKLineModel);
                            //get new data
                            localKLineModel = this.getData(rpcResult.rehabType);
                            for (int i = rpcResultSize - 1; i >= 0; i--) {
                                addKLinePointModel(rpcResult.dataList.get(i), true, localKLineModel);
                            }
                        }
                    } else {
                        // The older minute history is prepended in order, and the batch's last
                        // entry is again skipped.
                        for (int i = rpcResultSize - 2; i >= 0; i--) {
                            addKLinePointModel(rpcResult.dataList.get(i), true, localKLineModel);
                        }
                    }
                }
            }

        } else {
            KLineModel kLineModel = new KLineModel();
            kLineModel.rehabType = KEY_PREFIX + rpcResult.rehabType;
            for (String date : rpcResult.dataList) {
                KLineDataManager.addKLinePointModel(date, false, kLineModel);
            }
            mKLineMap.put(KEY_PREFIX + rpcResult.rehabType, kLineModel);
        }
    }

    /**
     * Turns a raw entry into an integer day number. It takes the text before the first '|', then
     * before the first space, and removes every '-'. For example, "1234-56-78 9|x" gives 12345678.
     * Empty input or a non-numeric result gives 0, so callers compare against 0 in those cases.
     */
    public static int getDayFromKlineData(String klineData) {
        int result = 0;
        if (TextUtils.isEmpty(klineData)) {
            return result;
        }
        String[] klineDataArr = klineData.split("\\|");
        String[] timeArr = null;
        if (klineDataArr.length > 0) {
            timeArr = klineDataArr[0].split(" ");
        }
        if (timeArr != null && timeArr.length > 0) {
            String time = removeSubstr(timeArr[0], "-");
            try {
                // A parse failure is logged and swallowed, and the method returns 0 instead of
                // throwing.
                result = Integer.parseInt(time);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Replaces the stored model with a one-point model when the single entry is on or after the
     * stored last day. An earlier entry leaves the model as it is. Reassigning the parameter only
     * affects this method, and the map holds the new model.
     */
    private void handleOnlyOneRpcResult(KLineRPCResult rpcResult, KLineModel localKLineModel, String rpcResultStartDate, String localEndDate) {
        if (getDayFromKlineData(rpcResultStartDate) - getDayFromKlineData(localEndDate) >= 0) {
            //做个清理
            mKLineMap.remove(KEY_PREFIX + rpcResult.rehabType);
            localKLineModel = new KLineModel();
            localKLineModel.rehabType = KEY_PREFIX + rpcResult.rehabType;
            mKLineMap.put(KEY_PREFIX + rpcResult.rehabType, localKLineModel);
            //get new data
            localKLineModel = this.getData(rpcResult.rehabType);
            addKLinePointModel(rpcResult.dataList.get(0), true, localKLineModel);
        }
    }

    /**
     * Rewrites stored points with a same-ending batch by mutating the existing KLinePointModel
     * objects, so indicator values already attached to those points stay in place. Each entry's
     * date again keeps the text before the first '|'.
     */
    private void fillLocalData(KLineRPCResult rpcResult, KLineModel localKLineModel) {
        int localDataSize = localKLineModel.pointList.size();
        int newDataSize = rpcResult.dataList.size();
        LoggerFactory.getTraceLogger().warn(TAG, "###日月周K-->update data, last time is same, localDataSize:" + localDataSize + ", newDataSize: " + newDataSize);
        // When the batch is no longer than the local list, it overwrites the newest local points.
        // For example, local 5 and new 3 maps batch entries 0..2 onto local points 2..4.
        if (newDataSize <= localDataSize) {
            for (int i = 0, j = localDataSize - newDataSize; i < newDataSize; i++, j++) {
                String date = rpcResult.dataList.get(i);
                KLinePointModel pointModel = localKLineModel.pointList.get(j);
                pointModel.region1Point = date;
                if (!TextUtils.isEmpty(date)) {
                    String[] strings = date.split("\\|");
                    if (strings.length > 0) {
                        pointModel.date = strings[0];
                    }
                }
                localKLineModel.pointList.set(j, pointModel);
            }
        } else {
            // When the batch is longer, every local point is overwritten from the batch's start
            // and the rest is appended. For example, local 3 and new 5 rewrites points 0..2 and
            // appends entries 3 and 4.
            for (int i = 0; i < localDataSize; i++) {
                String date = rpcResult.dataList.get(i);
                KLinePointModel pointModel = localKLineModel.pointList.get(i);
                pointModel.region1Point = date;
                if (!TextUtils.isEmpty(date)) {
                    String[] strings = date.split("\\|");
                    if (strings.length > 0) {
                        pointModel.date = strings[0];
                    }
                }
                localKLineModel.pointList.set(i, pointModel);
            }
            for (int i = localDataSize; i < newDataSize; i++) {
                KLineDataManager.addKLinePointModel(rpcResult.dataList.get(i), false, localKLineModel);
            }
        }
    }

    /**
     * Returns null for a null rehab type or an unknown one. The prefix is added here, so callers
     * pass the bare rehab type.
     */
    public KLineModel getData(String rehabType) {
        return rehabType == null ? null : mKLineMap.get(KEY_PREFIX + rehabType);
    }

    /**
     * Reports true when the map is null or holds no models. It does not look inside the models, so
     * a stored empty model still counts.
     */
    public boolean isEmpty() {
        return mKLineMap == null || mKLineMap.isEmpty();
    }

    /**
     * Returns false for null, otherwise whether a model (possibly with no points) is stored under
     * the prefixed key.
     */
    public boolean isExist(String rehabType) {
        return rehabType == null ? false : mKLineMap.containsKey(KEY_PREFIX + rehabType);
    }
}
