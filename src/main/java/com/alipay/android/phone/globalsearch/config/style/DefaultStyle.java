package com.alipay.android.phone.globalsearch.config.style;

import com.alipay.android.phone.globalsearch.model.CellType;

/** The search front page's usual style: the history words piled up in one row. */
public class DefaultStyle extends StyleProvider {

    @Override
    public String getGroupTemplateId() {
        return CellType.PileUp.primaryKey;
    }

    @Override
    public String getItemTemplateId() {
        return CellType.Suggest.primaryKey;
    }
}
