/*
 * Backs a "may like" list item with a not-interested action and a static helper that measures text
 * widths. The action posts a removal message through RouteManager carrying the item's list index
 * and label. Unless the params mark the call as a mock, it also reports the item type and target
 * id to HeadLineSync and shows a toast. The measuring helper shares one static TextPaint and the
 * density captured by the most recently constructed controller. Its results therefore depend on a
 * controller having been built with a context.
 */
package com.lorrezo.android.o2ohome.controller;

import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.RouteMsgMayLikeRemoveItem;
import com.alipay.android.phone.o2o.o2ocommon.sync.HeadLineSync;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.text.LayoutMeasureUtil;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class MayLikeController  extends O2OItemController {

    /**
     * Density used to convert between dp and px. It stays 2 until a controller with a context
     * replaces it, and each new controller overwrites it for every caller.
     */
    private static float density = 2f;
    /**
     * Created lazily by getTextPaint and shared by all measurements. The measuring code reads the
     * field directly once getTextPaint has run.
     */
    static TextPaint sTextPaintInstance;

    public MayLikeController(MistItem mistItem) {
        super(mistItem);
        registerAction(new MarkNotInterestAction());
        if (mistItem.getMistContext() != null
                && mistItem.getMistContext().context != null) {
            density = mistItem.getMistContext().context.getResources()
                    .getDisplayMetrics().density;
        }
    }


    /**
     * 返回带有格式化的字符串最长的字符串长，按照指定的字号
     *
     * @param allTexts
     * @param fontSize
     * @param limitSizePx
     * @return 字符串最长的长度 单位dp
     */
    public static float getLongestStringLengthInArray(List<String> allTexts,
                                                      float fontSize, float limitSizePx) {
        float ret = 0;
        // A null or empty list returns 0, and empty strings inside the list are skipped.
        if (null == allTexts || allTexts.isEmpty()) {
            return ret;
        }
        float layoutSize = 0;
        for (String textItem : allTexts) {
            if (TextUtils.isEmpty(textItem)) {
                continue;
            }
            SpannableHelper.TextFormat textFormat = new SpannableHelper.TextFormat();
            // The font size is treated as dp and converted to px: 14 at density 3 gives 42 px.
            int sizeInPx = Math.round(density * fontSize);
            textFormat.size = sizeInPx;
            Spannable text = SpannableHelper.fromStringWithFormat(textItem,
                    textFormat);
            // The huge limit, about Integer.MAX_VALUE, makes getTextWidth report the full desired
            // width without marking it ellipsized.
            DesiredWidthInfo textWidthInfo = getTextWidth(text,
                    getTextPaint(), 2.1474836E09F, false);
            BoringLayout.Metrics boringMetrics = null;
            // Below Android M the library helper is given the measured width; from M on, the
            // platform isBoring is called directly.
            if (Build.VERSION.SDK_INT
                    < Build.VERSION_CODES.M) {
                boringMetrics = LayoutMeasureUtil.isBoring(text, sTextPaintInstance, textWidthInfo.originWidth);
            } else {
                boringMetrics = BoringLayout.isBoring(text, sTextPaintInstance);
            }
            float textDrawWidth;
            // Single-line text is laid out to read its real line width. Other text falls back to
            // character count times font size in px: 5 characters at 42 px gives 210.
            if (boringMetrics != null) {
                BoringLayout boringLayout = BoringLayout.make(text,
                        sTextPaintInstance, Integer.MAX_VALUE,
                        Layout.Alignment.ALIGN_NORMAL, 1, 0, boringMetrics, true,
                        TextUtils.TruncateAt.END, Integer.MAX_VALUE);
                textDrawWidth = boringLayout.getLineWidth(0);
            } else {
                textDrawWidth = textItem.length() * textFormat.size;
            }
            layoutSize = Math.max(layoutSize, textDrawWidth);
        }
        // The widest result is converted back to dp and capped: 210 px at density 3 is 70, and a
        // limit of 60 returns 60.
        ret = Math.min((layoutSize / density), limitSizePx);
        return ret;
    }

    static TextPaint getTextPaint() {
        if (null == sTextPaintInstance) {
            sTextPaintInstance = new TextPaint();
        }
        return sTextPaintInstance;
    }

    /**
     * With maxWidthUndefined true, the limit itself becomes the width and originWidth stays 0.
     * Otherwise the desired width is measured, and ellipsized is set once it reaches the limit; an
     * undefined or auto limit never ellipsizes.
     */
    static DesiredWidthInfo getTextWidth(Spanned mCharSequence,
                                         TextPaint mTextPaint, float maxWidthLimit, boolean maxWidthUndefined) {
        DesiredWidthInfo desiredWidth = new DesiredWidthInfo();
        if (maxWidthUndefined) {
            desiredWidth.textWidth = maxWidthLimit;
        } else {
            float origin = Layout.getDesiredWidth(mCharSequence, mTextPaint);
            desiredWidth.originWidth = origin;
            if (FlexDimension.isUndefinedOrAuto(maxWidthLimit)
                    || origin < maxWidthLimit) {
                desiredWidth.textWidth = origin;
                desiredWidth.ellipsized = false;
            } else {
                desiredWidth.textWidth = maxWidthLimit;
                desiredWidth.ellipsized = true;
            }
        }
        return desiredWidth;
    }

    @Override
    public void initialState(TemplateObject model) {
        // Does not call the parent initialState; the only state set is showNotInterest = true.
        model.put("showNotInterest", true);
    }

    /**
     * originWidth is the measured desired width, textWidth is the width after the limit, and
     * ellipsized tells whether the limit cut it.
     */
    static class DesiredWidthInfo {
        float originWidth = 0;
        float textWidth = 0;
        boolean ellipsized = false;
    }

    /**
     * "把该内容标记为不感兴趣"
     */
    class MarkNotInterestAction implements NodeAction {

        @Override
        public String name() {
            return "markNotInterest";
        }

        @Override
        public void invoke(NodeEvent event, String event_name, Object params) {

            // 触发更新列表
            if (params instanceof Map) {
                // The list position and label come from the item's biz data, not from the event
                // params. _index must be present there as an Integer.
                Map mistAction = (Map) event.context.item.getBizData();
                RouteMsgMayLikeRemoveItem o2OEvent = new RouteMsgMayLikeRemoveItem();
                o2OEvent.context = new WeakReference<>(event.context.context);
                o2OEvent._index = (Integer) mistAction.get("_index");
                if (mistAction.containsKey("_label")) {
                    o2OEvent._label = (String) mistAction.get("_label");
                } else {
                    o2OEvent._label = null;
                }
                RouteManager.getInstance().post(o2OEvent);

                Map<String, Object> data = (Map) params;
                // Only an explicit Boolean true for mockRemove skips the server report; the
                // removal message above is posted in both cases.
                boolean realAPI = !Boolean.TRUE.equals(data.get("mockRemove"));
                if (realAPI) {
                    // String.valueOf turns a missing value into the text null rather than
                    // throwing.
                    String itemType = String.valueOf(data.get("itemType"));
                    String targetId = String.valueOf(data.get("targetId"));
                    HeadLineSync.getInstance().unInterest(itemType, targetId);
                    Toast.makeText(event.context.context, "相似内容将减少推荐", Toast.LENGTH_SHORT).show();
                } else {
                    KbdLog.d("This is a fake remove action for debug!");
                }
            }
        }
    }
}
