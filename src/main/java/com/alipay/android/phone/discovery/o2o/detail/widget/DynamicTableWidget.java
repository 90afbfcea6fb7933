/*
 * Lays out a flat JSON array as a grid. onBind reads the items, template name, column count,
 * offset and order from the data map and computes the row count. It then reuses existing
 * horizontal row layouts, creates missing ones and hides surplus ones. Each row goes through
 * bindRow, which inflates missing cells from the named template, binds one item per cell with
 * MistViewBinder and hides cells past the end of the data. listOffset, lineOrder and
 * itemLayoutName persist in fields between binds, so a key absent from a later data map leaves the
 * earlier value in force.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.IPutiBind;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiInflater;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;

/**
 * 动态构建基础的表格组件
 * 前提：
 *  - 已有多个数据、和一个itemview的模板
 *  - 列数确定
 *  - 有序排列的
 *  - 填充的itemview的视图内容一样，只有填入的数据不同
 */
public class DynamicTableWidget extends APLinearLayout implements IPutiBind{
    /*key*/
    public static final String ITEM_DATA_KEY = "itemData";
    public static final String ITEM_VIEW_KEY = "itemView";
    /**
     * Read only when its value is a String; any other type, or no value, gives one column, and a
     * string that is not a number makes Integer.valueOf throw.
     */
    public static final String COLUMN_NUM = "columnNum";
    /**
     * Only a value equal to LINE_ORDER_REVERSE changes the layout; any other non-empty string is
     * stored but rows are laid out in forward order.
     */
    public static final String LINE_ORDER = "order";//排列顺序
    public static final String LINE_ORDER_POSITIVE = "TTD";//正序
    public static final String LINE_ORDER_REVERSE = "DTT";//倒序

    //下标先天从1开始，加上偏移量后作为itemData里面的元素索引
    public static final String MONITOR_INDEX = "monitorIndex";
    /**
     * Number of leading array entries to skip: with 10 items and an offset of 2, cells are filled
     * from items 2 to 9, so 8 cells are counted.
     */
    public static final String LIST_OFFSET = "offset";

    /*DATA*/
    private String itemLayoutName = "";
    /**
     * Not reset in onBind, so a reverse order set once stays in effect for later binds whose data
     * has no order key.
     */
    private String lineOrder = LINE_ORDER_POSITIVE; //排列顺序，默认是正序
    private int listOffset = 0; //itemData从数组的listOffset开始遍历

    /**
     * 条目点击监听器
     */
    private OnItemClickListener itemClickListener;

    /**
     * Passed to every MistViewBinder.bind call made for the cells.
     */
    Env env = new O2OEnv("com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_DetailPage");
    public DynamicTableWidget(Context context) {
        super(context);
    }
    public DynamicTableWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定一行的数据
     * @param rowIdx   行下标
     * @param col 列数
     * @param itemDatas 全局数据
     * @param rowLayout 需要填充的行容器parent
     * @param data 数据包 用于替换itemview的模板
     */
    private void bindRow(int rowIdx, int col, JSONArray itemDatas, LinearLayout rowLayout, Map<String, Object> data) {
        // Worked example: col 3, listOffset 2 and rowIdx 2 give startIdx 8 and endIdx 10; with 10
        // items endIdx is clamped to 9, so the third cell of that row is left invisible.
        int startIdx = rowIdx * col + listOffset;  //定义该行数据开始的下标
        int endIdx = ((rowIdx + 1) * col - 1 + listOffset); //定义该行数据结束的下标

        if (startIdx < 0) {
            startIdx = 0;
        }

        if (endIdx > itemDatas.size() - 1) {
            endIdx = itemDatas.size() - 1;
        }

        // Children left from an earlier bind are reused; only the shortfall up to col is inflated
        // below.
        int currentChild = rowLayout.getChildCount();

        if (currentChild < col) { //如果行条目不足, 则根据列数(动态)添加
            // The template name given to the inflater comes from a TemplateModel stored under
            // "_template_json" when present, otherwise from this fixed name.
            String bindTemplate = "LORREZO@DynamicTableWidget";
            Object object = data.get("_template_json");
            if (object instanceof TemplateModel) {
                TemplateModel templateModel = (TemplateModel) object;
                bindTemplate = templateModel.getName();
            }
            for (int i = currentChild; i < col; i++) {
                View view = PutiInflater.from(getContext()).inflate(itemLayoutName, (ViewGroup) this, false, bindTemplate, (Map) null);
                if (view == null) {
                    O2OLog.getInstance().error("DynamicTableWidget", "DynamicTableWidget inflate itemview failed.");
                    // A failed inflate stops the loop, so the row keeps fewer than col cells and
                    // the next bind, seeing the shortfall, inflates again.
                    break;
                }
                // Slot i maps to item startIdx + i; slots past endIdx are still added but left
                // INVISIBLE, so they keep their layout space and the columns stay aligned.
                if (startIdx + i <= endIdx) {
                    final Object item = itemDatas.get(startIdx + i);
                    // _index is set to the item's array position plus one, so the item at position
                    // 8 carries 9.
                    if (item instanceof JSONObject) {
                        ((JSONObject) item).put("_index", (startIdx + i + 1));
                    }
                    MistViewBinder.from().bind(env, view, item, null);

                    if (itemClickListener != null) {
                        // A handler is attached only if a listener was set before this bind; it
                        // reads the field at click time, so a listener replaced later receives the
                        // clicks and a cleared one stops them.
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(v, item);
                                }
                            }
                        });
                    }
                    view.setVisibility(VISIBLE);
                } else {
                    view.setVisibility(INVISIBLE);
                }

                rowLayout.addView(view); //添加节点
                //修改lp
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Weight 1 on every cell makes the row share its spare width equally among the
                // columns.
                lp.weight = 1;
                view.setLayoutParams(lp);
            }
        } else if (currentChild > col) { //如果节点数目超过列数, 则查分隐藏
            // Cells beyond the column count are hidden with GONE rather than removed; a later bind
            // with more columns shows them again through the binding loop below.
            for (int i = col; i < currentChild; i++) {
                rowLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }

        //绑定数据
        for (int i = 0; i < Math.min(currentChild, col); i++) {
            View view = rowLayout.getChildAt(i);
            if (startIdx + i <= endIdx) {
                final Object item = itemDatas.get(startIdx + i);
                view.setVisibility(VISIBLE);
                if (item instanceof JSONObject) {
                    ((JSONObject) item).put("_index", (startIdx + i + 1));
                }
                MistViewBinder.from().bind(env, view, item, null);

                if (itemClickListener != null) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(v, item);
                            }
                        }
                    });
                }
            } else {
                view.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Does nothing for a null or empty map. Worked example: 7 items, no offset and columnNum "3"
     * give total 7 and row = ceil(7 / 3) = 3, with the last row holding one visible cell.
     */
    @Override
    public void onBind(Map<String, Object> data) {
        if (data != null && !data.isEmpty()) {
            setOrientation(VERTICAL);
            JSONArray items = null;
            try {
                items = (JSONArray) data.get(ITEM_DATA_KEY);
                itemLayoutName = (String)data.get(ITEM_VIEW_KEY);
            } catch (Exception e) {
                O2OLog.getInstance().debug("DynamicTableWidget", "parse error");
            }

            if (data.containsKey(LIST_OFFSET)) {
                // The value is cast to Integer, so it must be stored as an Integer.
                listOffset = (Integer) data.get(LIST_OFFSET);
            }

            if (data.containsKey(LINE_ORDER) && !TextUtils.isEmpty((String)data.get(LINE_ORDER))) {
                //读取指定的排列顺序
                lineOrder = (String) data.get(LINE_ORDER);
            }

            // The widget hides itself when nothing remains after the offset or no template name is
            // given; for example 2 items with offset 2 hide it.
            if (items == null || items.isEmpty() || items.size() <= listOffset || TextUtils.isEmpty(itemLayoutName)) {
                setVisibility(GONE);
            } else {
                // 转成int
                int col = data.get(COLUMN_NUM) instanceof  String ? Integer.valueOf((String)data.get(COLUMN_NUM)) : 1;
                int total = items.size() - listOffset;
                // 计算行数
                int row = (int) Math.ceil(1.0 * total / col);
                setVisibility(VISIBLE);
                // Items after the offset get _index counting up from monitorIndex, which stays 1
                // when the key is missing or not a number; with monitorIndex 5 the first shown
                // item gets 5.
                int monitorIdx = 1;
                try {
                    monitorIdx = Integer.parseInt(String.valueOf(data.get(MONITOR_INDEX)));
                } catch (Exception e) {
                    O2OLog.getInstance().info("DynamicTableWidget", "DynamicTableWidget monitorIndex not supply: " + e);
                }
                for (int i=0; i<total; i++) {
                    if (items.get(listOffset + i) instanceof JSONObject) {
                        ((JSONObject)items.get(listOffset + i)).put("_index", (i + monitorIdx));
                    }
                }
                int rowLayoutCount = getChildCount();
                int minCount = Math.min(row, rowLayoutCount);
                // In reverse order, existing rows are bound from the last child upward, so data
                // row 0 fills the bottom row; children that are not LinearLayouts are skipped
                // without using up a data row.
                if (LINE_ORDER_REVERSE.equals(lineOrder)) { //倒叙

                    int current = 0;
                    for (int i = minCount - 1; i >= 0; i--) {

                        if (getChildAt(i) instanceof LinearLayout) {
                            LinearLayout linearLayout = (LinearLayout) getChildAt(i);
                            linearLayout.setVisibility(VISIBLE);
                            bindRow(current, col, items, linearLayout, data);
                            current++;
                        }

                    }
                } else {
                    // Children that are not LinearLayouts are skipped, and the data row at that
                    // index is not bound.
                    for (int i = 0; i < minCount; i++) {
                        if (getChildAt(i) instanceof LinearLayout) {
                            LinearLayout linearLayout = (LinearLayout) getChildAt(i);
                            linearLayout.setVisibility(VISIBLE);
                            bindRow(i, col, items, linearLayout, data);
                        }

                    }
                }

                //矫正行数，如果行数不足，则增长
                if (rowLayoutCount < row) {
                    // One LayoutParams instance is shared by every row created in this loop.
                    LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    for (int i = rowLayoutCount; i < row; i++) {
                        LinearLayout rowLayout = new LinearLayout(getContext());
                        rowLayout.setOrientation(HORIZONTAL);
                        rowLayout.setLayoutParams(lp);
                        if (LINE_ORDER_REVERSE.equals(lineOrder)) { //倒叙
                            // In reverse order each new row is inserted at the top, so later data
                            // rows end up above earlier ones.
                            this.addView(rowLayout, 0);
                        } else {
                            this.addView(rowLayout);
                        }
                        bindRow(i, col, items, rowLayout, data);
                    }
                } else if (rowLayoutCount > row) {
                    //否则，如果行数超了，则需要将多余的行号隐藏
                    for (int i = row; i < rowLayoutCount; i++) {
                        // Surplus rows are hidden with GONE, not removed, and are set VISIBLE
                        // again when a later bind needs them.
                        getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Must be called before onBind for cells to get click handlers.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 响应item的点击事件
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, Object data);
    }
}
