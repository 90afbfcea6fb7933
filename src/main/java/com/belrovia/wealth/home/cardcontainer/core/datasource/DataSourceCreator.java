package com.belrovia.wealth.home.cardcontainer.core.datasource;

/**
 * Makes the data source of a card container for its alert (null: the container has none).
 */
public interface DataSourceCreator {
    BaseDataSource create(String alert);
}
