package com.alipay.android.render.engine.manager.datasource;

import com.belrovia.wealth.home.cardcontainer.core.datasource.BaseDataSource;
import com.belrovia.wealth.home.cardcontainer.core.datasource.DataSourceCreator;

/**
 * The data sources of the wealth home's card containers. The home loads all its cards in one
 * request and binds each container's card model itself (CardTemplateService.createCardView), so
 * no container has a source of its own: create answers null and the container's data processor
 * requests nothing.
 */
public class FortuneDataSourceCreator implements DataSourceCreator {

    @Override
    public BaseDataSource create(String alert) {
        return null;
    }
}
