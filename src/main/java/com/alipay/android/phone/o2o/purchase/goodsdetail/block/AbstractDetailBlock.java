package com.alipay.android.phone.o2o.purchase.goodsdetail.block;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.purchase.goodsdetail.DetailBlockModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.IDelegateData;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A native block of the goods detail page. A one-item block reads its item from the block's data
 * (as its model class, getModelClass), checks it in the worker (preCheckModelInThread) and, when
 * the page allows it (canRegisterModel), adds it to the list, logging the block's opening once for
 * data not from the cache. The page hands a block its callback by block id (setCallBack).
 */
public abstract class AbstractDetailBlock extends AbstractBlock<DetailBlockModel> {

    /** What a block asks of the page; each block names its own sub-interface. */
    public interface BlockCallBack {
    }

    protected BlockCallBack mCallBack;
    /** The block's one item, made in the worker from the block's data. */
    protected BaseDelegateData mItemData;
    /** The page, once the block factory has given it. */
    protected WeakReference<Context> mContext = new WeakReference<Context>(null);
    /** Whether the block's opening was logged (once, for data not from the cache). */
    protected boolean hasReported = false;

    public AbstractDetailBlock(DetailBlockModel model) {
        super(model);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        mContext = new WeakReference<Context>(context);
    }

    public void setCallBack(BlockCallBack callBack) {
        this.mCallBack = callBack;
    }

    public String getBlockId() {
        return model.blockId;
    }

    /** The key the block's items and delegates match by: its template's block key. */
    public String getBlockUniqueKey() {
        return model.templateModel != null ? model.templateModel.getBlockUniqueKey() : model.blockId;
    }

    /** The goods (item) id the page shares with its blocks. */
    public String getItemId() {
        Object itemId = mShareData.get("itemId");
        return itemId != null ? String.valueOf(itemId) : null;
    }

    /** Puts the values the page's blocks share into data a template binds. */
    protected void buildCommonVariables(JSONObject allData) {
        allData.putAll(mShareData);
    }

    /** Logs the block's opening; a block with more to say overrides it. */
    protected void behavorOpenPage() {
        openPageMonitor(model.bizData);
    }

    /** Whether the block's item goes into the list; called when the list is made. */
    protected boolean canRegisterModel(List<IDelegateData> newItems) {
        return true;
    }

    /** The class the block's data is read as; null for a block that makes its items itself. */
    public Class<? extends BaseDelegateData> getModelClass() {
        return null;
    }

    /** Checks the item read from the block's data; null leaves the block out. */
    protected BaseDelegateData preCheckModelInThread(BaseDelegateData model) {
        return model;
    }

    @Override
    public void preProcessInWorker(boolean fromCache) {
        mItemData = null;
        Class<? extends BaseDelegateData> clazz = getModelClass();
        if (clazz == null || model.bizData == null) {
            return;
        }
        mItemData = preCheckModelInThread(model.bizData.toJavaObject(clazz));
    }

    @Override
    public void parse(List<IDelegateData> datas) {
        if (mItemData == null || !canRegisterModel(datas)) {
            return;
        }
        if (!model.fromCache && !hasReported) {
            behavorOpenPage();
            hasReported = true;
        }
        datas.add(mItemData);
    }
}
