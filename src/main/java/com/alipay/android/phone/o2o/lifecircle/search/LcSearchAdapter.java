/*
 * Holds search result rows for a ListView, that is template-driven JSON objects plus one optional
 * load-more row kept last. Rows are added with addDatas, the trailing row with addLoadMoreData,
 * and models for each templateId with setModelMap. getView builds a TemplateView initialised with
 * the item's model, or reuses a recycled one whose String tag equals that templateId, then binds
 * the JSON. When a page spm id has been set, it also reports an exposure for the row.
 */
package com.alipay.android.phone.o2o.lifecircle.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.lifecircle.widget.LoadMoreData;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcSearchAdapter extends BaseAdapter {
    /** 数据源 */
    private List<Object> mDataList;
    /** 所有的模板 */
    private Map<String, TemplateModel> mModelMap;
    private LoadMoreData mLoadMoreData = null;
    private Context mContext;
    private String mPageSpmId;
    public LcSearchAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<Object>();
        mModelMap = new HashMap<String, TemplateModel>();
    }
    public void addDatas(List<Object> datas) {
        if (datas != null) {
            // New rows go in ahead of an existing load-more row, so it stays last: [a, more] plus
            // [b, c] gives [a, b, c, more].
            if (mLoadMoreData != null && mDataList.contains(mLoadMoreData)) {
                // 如果加载更多项已经存在，插在它前面
                if (mDataList.size() > 0) {
                    mDataList.addAll(mDataList.size() - 1, datas);
                }
            } else {
                mDataList.addAll(datas);
            }
        }
    }

    public void addLoadMoreData(boolean hasMore) {
        if (hasMore) {
            // A single instance is reused so list lookups and removal always match the row that
            // was added.
            if (mLoadMoreData == null) {
                mLoadMoreData = new LoadMoreData();
            }
            if (!mDataList.contains(mLoadMoreData)) {
                mDataList.add(mLoadMoreData);
            }
        } else {
            hiddenLoadMoreData();
        }
    }
    public void clear() {
        mDataList.clear();
        mModelMap.clear();
    }
    public void destroy() {
        mContext = null;
        clear();
        mLoadMoreData = null;
    }
    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
    /**
     * Count of result rows only; the load-more row is left out when present.
     */
    public int getDataCount() {
        // 存在更多
        if (mLoadMoreData != null && mDataList.contains(mLoadMoreData)) {
            return getCount() - 1;
        } else {
            return getCount();
        }
    }
    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than an exception.
        return mDataList.size() > position ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof LoadMoreData) {
            return 1;
        }
        return 0;
    }
    public LoadMoreData getLoadMoreData() {
        return mLoadMoreData;
    }
    /** 得到我们的原数据 */
    public List<Object> getSourceData() {
        return mDataList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 拿到是模板Model
        Object tempObj = getItem(position);
        if (tempObj instanceof LoadMoreData) {
            LoadMoreData loadMoreData = (LoadMoreData) getItem(position);
            // Recycled views come only from the same view type, so a non-null convertView is a
            // load-more view.
            View inflated = convertView;
            if (convertView == null) {
                inflated = loadMoreData.inflateView(mContext);
            }
            return inflated;
        } else {
            JSONObject temp = (JSONObject) tempObj;
            // The item is stamped with its 1-based position, the same number later passed to the
            // exposure report.
            temp.put("_index", position + 1);
            View converView = null;
            TemplateModel model;
            TemplateView templateView = null;
            if (null != temp) {
                String type = temp.getString("templateId");
                // The template model is applied when the view is created. A recycled view of the
                // same template keeps its model and is only rebound to new data.
                if(convertView == null || !(convertView.getTag() instanceof String
                        && TextUtils.equals(type, (String) convertView.getTag()))) {
                    // Looks up the model by templateId; an unregistered id initialises the view
                    // with null.
                    model = mModelMap.get(type);
                    templateView = new TemplateView(mContext);
                    templateView.setTag(type);
                    converView = templateView;
                    templateView.init(model);
                } else {
                    templateView = (TemplateView) convertView;
                    converView = templateView;
                }
                templateView.bind(temp);
            }
            // Exposure is reported only after setPageSpmId has supplied a non-empty id.
            if (!TextUtils.isEmpty(mPageSpmId)) {
                LifeCircleUtil.behaviorExposure(temp, templateView, mPageSpmId, position+1);
            }
            
            return converView;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public boolean hasData() {
        // Only the load-more row in the list does not count as data.
        return mDataList.size() != 0 && !(mDataList.size() == 1 && mDataList.get(0) == mLoadMoreData);
    }

    public void hiddenLoadMoreData() {
        if (mLoadMoreData != null && mDataList.contains(mLoadMoreData)) {
            mDataList.remove(mLoadMoreData);
        }
    }

    public void setModelMap(Map<String, TemplateModel> mapModels, boolean needPart) {
        // 非部分更新时全部替换
        if (!needPart) {
            mModelMap.clear();
        }
        for (String key : mapModels.keySet()) {
            mModelMap.put(key, mapModels.get(key));
        }
    }
    public void setPageSpmId(String pageSpmId) {
        mPageSpmId = pageSpmId;
    }

}
