/*
 * Base class for typed list-row delegates. onCreateViewHolder wraps the subclass's createView in a
 * CommonViewHolder. onBindViewHolder casts the item at the given index to the subclass's data type
 * and passes it to bindView. getVerifiedClass reports the data class given to the constructor.
 * Subclasses reach shared services through the interface manager stored under _interfaceManager in
 * the Mist template environment.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.holder.CommonViewHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.TemplateModelImpl;

import java.util.List;

public abstract class IntlDynamicDelegate<Data extends IDelegateData> extends DynamicDelegate {

    private Class<Data> dataClass;

    public IntlDynamicDelegate(TemplateModel templateModel, int viewType, Class<Data> dataClass) {
        super(templateModel, viewType);
        this.dataClass = dataClass;
    }

    protected DynamicInterfaceManager getInterfaceManager() {
        DynamicInterfaceManager manager = null;
        // Returns null when the template's implementation is not a TemplateModelImpl, so callers
        // must check for null.
        TemplateModel mistModel = model.getImplement();
        if (mistModel instanceof TemplateModelImpl) {
            manager = (DynamicInterfaceManager) ((TemplateModelImpl) mistModel).getEnv().get("_interfaceManager");
        }
        return manager;
    }

    protected IntlSpmHandler getSpmHandler() {
        DynamicInterfaceManager manager = getInterfaceManager();
        return null != manager ? manager.queryInterface(IntlSpmHandler.class) : null;
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return dataClass;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> datas, int index, @NonNull RecyclerView.ViewHolder viewHolder) {
        IDelegateData rawData = datas.get(index);
        // The cast is unchecked, so an item of the wrong type fails only when the subclass's
        // bindView receives it.
        Data viewData = (Data) rawData;
        bindView(viewHolder.itemView, viewData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        CommonViewHolder viewHolder = new CommonViewHolder(createView(parent));
        return viewHolder;
    }

    protected abstract void bindView(@NonNull View itemView, @NonNull Data data);

    @NonNull
    protected abstract View createView(@NonNull ViewGroup parent);

}
