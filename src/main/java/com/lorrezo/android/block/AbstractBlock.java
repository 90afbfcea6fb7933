package com.lorrezo.android.block;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.List;
import java.util.Map;

/**
 * A block of a dynamic page made from its model: it prepares its data on a worker thread, names
 * the delegates its items need, and gives its items to the list.
 */
public abstract class AbstractBlock<T extends DynamicModel> {

    public T model;
    /** The values the page's blocks share (the model's own map). */
    public Map<String, Object> mShareData;
    /** Takes the delegates the block adds while it prepares its data (set by the block factory). */
    protected IDelegateAppender appender;
    private Context context;

    public AbstractBlock(T model) {
        this.model = model;
        this.mShareData = model.mShareData;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDelegateAppender(IDelegateAppender appender) {
        this.appender = appender;
    }

    public T getDynamicModel() {
        return model;
    }

    public String getBlockName() {
        return model.getBlockName(this);
    }

    /** Prepares the block's data before its items are made; fromCache tells cached data. */
    public void preProcessInWorker(boolean fromCache) {
    }

    /** Adds the delegates the block's items need, numbered from startType; answers the next free type. */
    public abstract int requireDelegate(List<DynamicDelegate> delegates, int startType);

    /** Adds the block's items to the list. */
    public abstract void parse(List<IDelegateData> datas);

    /** Logs that the block's page part opened, with the data it shows. */
    protected void openPageMonitor(JSONObject pageData) {
        KbdLog.d("block open: " + getBlockName() + (pageData != null ? " " + pageData.keySet() : ""));
    }
}
