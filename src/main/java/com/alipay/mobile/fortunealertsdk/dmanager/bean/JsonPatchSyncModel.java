package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.JsonPatchOperation;

import java.util.List;

/**
 * A JSON patch sync message: its version and, per card, the operations on the card's data.
 */
public class JsonPatchSyncModel {
    public String version;
    public List<PatchesBean> patches;

    public static class PatchesBean {
        public String cardTypeId;
        public List<JsonPatchOperation> ops;

        @Override
        public String toString() {
            return "{cardTypeId=" + cardTypeId + ", ops=" + ops + "}";
        }
    }
}
