package com.alipay.mobile.common.logging.api.monitor;

import java.util.Map;

/**
 * One data-flow (traffic) record: what sent and received how many bytes for which url.
 */
public class DataflowModel {

    public DataflowID type;
    public String url;
    public long reqSize;
    public long respSize;
    public Map<String, String> params;

    public static DataflowModel obtain(DataflowID type, String url, long reqSize, long respSize,
                                       Map<String, String> params) {
        DataflowModel model = new DataflowModel();
        model.type = type;
        model.url = url;
        model.reqSize = reqSize;
        model.respSize = respSize;
        model.params = params;
        return model;
    }

    @Override
    public String toString() {
        return "DataflowModel{type=" + type + ", url=" + url + ", reqSize=" + reqSize + ", respSize=" + respSize + "}";
    }
}
