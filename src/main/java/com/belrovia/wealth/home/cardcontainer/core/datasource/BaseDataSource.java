/*
 * Abstract source of card data: subclasses implement loadData for a container model and report
 * results through the listener that setListener stores.
 */
package com.belrovia.wealth.home.cardcontainer.core.datasource;

import com.belrovia.wealth.home.cardcontainer.core.card.IContainerModel;
import com.belrovia.wealth.home.cardcontainer.core.card.data.BaseDataProcessor;

/**
 * <p>
 * 数据源
 * <p/>
 */
public abstract class BaseDataSource<M> {

    protected BaseDataProcessor.DataProcessorListener listener;

    public void setListener(BaseDataProcessor.DataProcessorListener<M> listener) {
        this.listener = listener;
    }

    public abstract void loadData(IContainerModel containerModel);
}
