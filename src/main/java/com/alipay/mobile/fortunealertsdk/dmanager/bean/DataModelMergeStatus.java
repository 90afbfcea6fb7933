package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alipay.finaggexpbff.alert.DataModelEntryPB;

/**
 * The result of merging a card's data model: the merged model, and whether its data or its time
 * changed.
 */
public class DataModelMergeStatus {
    public DataModelEntryPB mergedDataModel;
    public boolean dataChanged;
    public boolean timeChanged;
}
