package com.lorrezo.android.block;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorrezo.android.block.delegate.DynamicAdapterDelegate;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * A delegate of the block system's list: it takes the items of its verified class (and, when it
 * has a template, those of its template's block key) and makes and binds their views.
 */
public abstract class DynamicDelegate extends DynamicAdapterDelegate<List<IDelegateData>> {

    protected TemplateModel model;

    public DynamicDelegate(TemplateModel model, int viewType) {
        super(viewType);
        this.model = model;
    }

    public TemplateModel getTemplateModel() {
        return model;
    }

    /** The key the items of this delegate carry: its template's block key. */
    public String getTemplateKey() {
        return model != null ? model.getBlockUniqueKey() : null;
    }

    /** The class of the items this delegate shows. */
    public abstract Class<? extends IDelegateData> getVerifiedClass();

    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        IDelegateData data = items.get(position);
        Class<? extends IDelegateData> verified = getVerifiedClass();
        if (data == null || verified == null || !verified.isInstance(data)) {
            return false;
        }
        Object key = data.uniqueKey();
        if (model == null || key == null) {
            return true;
        }
        return TextUtils.equals(String.valueOf(key), model.getBlockUniqueKey());
    }
}
