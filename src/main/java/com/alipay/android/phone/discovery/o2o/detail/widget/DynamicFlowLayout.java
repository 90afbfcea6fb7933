/*
 * Lays out one child per item of a JSON array; each child is inflated from a single template and
 * bound with Mist. It can also hide rows past a configured limit. onBind parses the map, then
 * reconciles the existing children with the new array: shared positions are rebound, surplus
 * children are hidden, and missing ones are inflated. The parent layout calls onRowLayout for each
 * child with its row index, and limitRow decides that child's visibility.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.IPutiBind;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiInflater;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态的流式布局，使用的时候需要配置如下参数：
 * 1. 整个view限制的最大行数；
 * 2. 子view的模板；
 * 3. 动态数据；
 *
 */
public class DynamicFlowLayout extends O2OFlowLayout implements O2OFlowLayout.OnRowLayoutListener, IPutiBind {
    /**
     * -1 means no limit. parseParams turns a missing, unparsable, zero or negative limitRow into
     * -1.
     */
    private int        limitRow = -1;
    private String     template;
    private JSONArray  dataArray;
    private String     shopId;
    /**
     * The environment passed to every Mist bind call in this layout.
     */
    Env                env      = new O2OEnv("com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_DetailPage");

    public DynamicFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLayoutListener(this);
    }

    /**
     * 赋值、解析相关参数
     */
    private boolean parseParams(Map<String, Object> params) {
        if (null == params || params.isEmpty()) {
            return false;
        }

        //  1）解析模板 & 行数限制
        this.template = (params.get("template") instanceof String ? (String) params.get("template") : "");
        int rn = 0;
        try {
            // A value such as "3" gives 3. A null or non-numeric string throws and is caught,
            // leaving rn at 0, which becomes -1 below; a non-String value throws
            // ClassCastException, also caught.
            rn = Integer.valueOf((String) params.get("limitRow"));
        } catch (Exception e) {
            O2OLog.getInstance().debug("DynamicFlowLayout", "不限制行数");
        }
        this.limitRow = (rn <= 0 ? -1 : rn);

        //  2）解析动态参数
        this.shopId = (params.get("shopId") instanceof String ? (String) params.get("shopId") : "");
        final Object ret = params.get("data");

        if (ret instanceof JSONArray) {
            this.dataArray = (JSONArray) ret;
        }

        // Binding goes ahead only when there is a non-empty array.
        return dataArray != null && !dataArray.isEmpty();
    }

    @Override
    public void onBind(Map<String, Object> params) {
        if (!parseParams(params)) return;

        int existCount = getChildCount();
        int newCount = dataArray.size();
        int commonCount = Math.min(existCount, newCount);

        for (int i = 0; i < commonCount; i++) {
            if (dataArray.get(i) instanceof JSONObject) {
                JSONObject itemData = dataArray.getJSONObject(i);
                // The shop id and the item's position are written into the item's own JSONObject
                // so the template can read them; items that are not objects are bound unchanged.
                itemData.put("shopId", shopId);
                itemData.put("_index", i);
            }
            getChildAt(i).setVisibility(View.VISIBLE);
            MistViewBinder.from().bind(env, getChildAt(i), dataArray.get(i), null);
        }

        // For example, 5 existing children and 3 items rebind children 0 to 2, then hide children
        // 4 and 3. Hidden children stay attached and are made visible again by a later binding
        // with more items.
        if (existCount > newCount) {// 减少
            for (int i = existCount; i > newCount; i--) {
                getChildAt(i - 1).setVisibility(View.GONE);
            }
        } else if (existCount < newCount) {// 增加
            // For example, 2 existing children and 4 items rebind children 0 and 1 above, then
            // inflate and add items 2 and 3 here.
            for (int i = existCount; i < newCount; i++) {
                if (dataArray.get(i) instanceof JSONObject) {
                    JSONObject itemData = dataArray.getJSONObject(i);
                    itemData.put("_index", i);
                    itemData.put("shopId", shopId);
                }
                Object it = dataArray.get(i);

                View view = PutiInflater.from(getContext()).inflate(template, this, false, "LORREZO@DynamicFlowLayout", new HashMap<String, Object>());
                // A failed inflate logs an error, and that item gets no child.
                if (view == null) {
                    O2OLog.getInstance().error("DynamicFlowLayout", "DynamicFlowLayout inflate itemView failed.");
                } else {
                    MistViewBinder.from().bind(env, view, it, null);
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    addView(view);
                }
            }
        }
    }

    @Override
    public void onRowLayout(int rowIndex, View view, int level) {
        if (-1 == this.limitRow) {
            return;
        }
        // With limitRow 2, children on row indexes 0 and 1 stay visible, and any on index 2 or
        // higher are hidden.
        if (this.limitRow <= rowIndex) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    // --------------………… 以下为自定义相关属性 …………-------------- \\
    public void setLimitRow(int limitRow) {
        // Overwritten by the next onBind with a non-empty map, since parseParams always resets
        // limitRow.
        this.limitRow = limitRow;
    }

}
