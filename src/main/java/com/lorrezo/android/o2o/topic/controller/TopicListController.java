/*
 * Controls a list item's template. The constructor registers the jumpShopUrl action. When the
 * item's context is a TopicActivity, initialState copies the page's query, catid, topicType and
 * title into the template's state. The action opens the url found in a tapped item's payload, and
 * builds a shop detail link from shopId and itemId when no url is given.
 */
package com.lorrezo.android.o2o.topic.controller;

import android.content.Context;

import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.o2o.topic.activity.TopicActivity;

import java.util.Map;

public class TopicListController extends O2OItemController {
    private Context context;

    public TopicListController(MistItem mistItem) {
        super(mistItem);
        registerAction(new OnJumpShopAction());
        // Captured once so initialState can check the hosting activity.
        context = mistItem.getMistContext().context;
    }

    public void initialState(TemplateObject templateObject) {
        super.initialState(templateObject);
        // In any other context none of the four keys are added to the template object.
        if (context instanceof TopicActivity) {
            Map map = ((TopicActivity) context).getExtParam();
            templateObject.put("query", map.get("query"));
            templateObject.put("catid", map.get("catid"));
            templateObject.put("topicType", map.get("topicType"));
            templateObject.put("title", map.get("title"));
        }
    }

    /**
     * Template events that name jumpShopUrl reach invoke together with the item's payload.
     */
    static class OnJumpShopAction implements NodeAction {
        OnJumpShopAction() {
        }

        public void invoke(NodeEvent nodeEvent, String key, Object payload) {
            Map map;
            if (payload instanceof Map) {
                map = (Map) payload;
                // Only a Map payload whose ext entry is a non-empty Map leads to navigation; any
                // other payload is ignored.
                if (map.get("ext") instanceof Map) {
                    map = (Map) map.get("ext");
                    if (map == null || map.isEmpty()) {
                        return;
                    }
                    String jumpUrl = CommonUtil.getString(map, "url");
                    // url, shopId and itemId are all read from the same ext map.
                    String url = StringUtils.isEmpty(jumpUrl) ? String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&shopId=%s&itemId=%s", CommonUtil.getString(map, "shopId"), CommonUtil.getString(map, "itemId")) : jumpUrl;
                    AlipayUtils.executeUrl(url);
                }
            }
        }

        public String name() {
            return "jumpShopUrl";
        }
    }
}
