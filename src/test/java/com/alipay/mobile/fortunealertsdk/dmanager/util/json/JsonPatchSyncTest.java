package com.alipay.mobile.fortunealertsdk.dmanager.util.json;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.finaggexpbff.alert.ResultPB;
import com.alipay.finaggexpbff.alert.TemplateModelEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.JsonPatchSyncModel;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineManager;
import com.alipay.mobile.fortunealertsdk.dmanager.sync.DefaultSyncProcessor;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.AddOperation;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.JsonPatchOperation;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.RemoveOperation;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.operation.ReplaceOperation;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A JSON patch sync message is read as the wealth home's alert engine reads it, and its
 * operations change a card's data: a value found by an array query is replaced, an item is added
 * at the end of a list, and an item is removed by its index. A data sync that adds a card past
 * the cached cells is dropped, and the sync after it in the same message still applies.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonPatchSyncTest {

    @Test
    public void aSyncPatchChangesTheCardData() {
        JSONObject message = JSON.parseObject("{\"jsonPatch\":{\"version\":\"1.0\",\"patches\":[{\"cardTypeId\":\"asset\",\"ops\":["
                + "{\"op\":\"replace\",\"path\":\"/items/?id=b/amount\",\"value\":\"9.50\"},"
                + "{\"op\":\"add\",\"path\":\"/items/-\",\"value\":{\"id\":\"d\",\"amount\":\"1.00\"}},"
                + "{\"op\":\"remove\",\"path\":\"/items/0\"}]}]}}");
        JsonPatchSyncModel model = message.getObject("jsonPatch", JsonPatchSyncModel.class);
        assertEquals("asset", model.patches.get(0).cardTypeId);

        JsonPatch patch = new JsonPatch();
        for (JsonPatchOperation op : model.patches.get(0).ops) {
            switch (op.getOp()) {
                case "add":
                    patch.operations.add(new AddOperation(op));
                    break;
                case "remove":
                    patch.operations.add(new RemoveOperation(op));
                    break;
                default:
                    patch.operations.add(new ReplaceOperation(op));
                    break;
            }
        }
        JSONObject data = JSON.parseObject("{\"items\":[{\"id\":\"a\",\"amount\":\"1.00\"},"
                + "{\"id\":\"b\",\"amount\":\"2.00\"},{\"id\":\"c\",\"amount\":\"3.00\"}]}");

        JSONObject result = (JSONObject) patch.apply(data);

        JSONArray items = result.getJSONArray("items");
        assertEquals(3, items.size());
        assertEquals("b", items.getJSONObject(0).getString("id"));
        assertEquals("9.50", items.getJSONObject(0).getString("amount"));
        assertEquals("c", items.getJSONObject(1).getString("id"));
        assertEquals("d", items.getJSONObject(2).getString("id"));
    }

    @Test
    public void anAddSyncPastTheCachedCellsLeavesTheNextSyncApplied() {
        AlertDataEngineManager engine = new AlertDataEngineManager();
        ResponseStorage cache = new ResponseStorage();
        cache.responsePB = new ResponsePB();
        cache.responsePB.success = true;
        cache.responsePB.result = new ResultPB();
        cache.responsePB.result.templateModel = new TemplateModelEntryPB();
        cache.responsePB.result.templateModel.cells = new ArrayList<>(Arrays.asList("a", "b", "c"));
        cache.responsePB.result.cardModel = new ArrayList<>();
        engine.memoryCache.storage = cache;

        DefaultSyncProcessor processor = new DefaultSyncProcessor();
        processor.engine = engine;
        processor.processSync(new AlertRequestContext(), Arrays.asList(
                JSON.parseObject("{\"actionModel\":{\"type\":\"data\",\"action\":\"add\",\"index\":5},"
                        + "\"cardModel\":\"[{\\\"cardTypeId\\\":\\\"d\\\"}]\"}"),
                JSON.parseObject("{\"actionModel\":{\"type\":\"data\",\"action\":\"delete\",\"cardTypeIds\":[\"b\"]}}")));

        assertEquals(Arrays.asList("a", "c"), engine.memoryCache.storage.responsePB.result.templateModel.cells);
    }
}
