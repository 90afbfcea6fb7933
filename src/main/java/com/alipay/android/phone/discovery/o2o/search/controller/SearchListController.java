/*
 * Mist item controller for search results with three actions: a URL opener that appends
 * parameters, a shop jump and an image-ratio recorder. Image loads store width/height ratios by
 * URL in a static map shared by all instances. They push that map and a timestamp through
 * updateState; initialState has already put the same map into the template. The shop jump builds a
 * merchant URL from the item's ext map and writes its ext query parameter as URL-encoded JSON,
 * adding the shop logo and merchantExt entries. It then appends log and score fields and opens the
 * URL.
 */
package com.alipay.android.phone.discovery.o2o.search.controller;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class SearchListController extends O2OItemController{
    private static Map<String, Object> ratioCache = new HashMap<>();
    /**
     * Holds the initial state, then is replaced by the state built on each image load.
     */
    private TemplateObject templateObject;

    public SearchListController(MistItem item) {
        super(item);
        registerAction(new OpenUrlWrapAction());
        registerAction(new OnJumpShopAction());
        registerAction(new OnImageLoadAction());
    }

    @Override
    public void initialState(TemplateObject data) {
        super.initialState(data);
        data.put("ratios", ratioCache);
        templateObject = data;
    }

    static class OnJumpShopAction implements NodeAction{

        private static String buildShopUrl(String url, Object params, Map ext){
            // ext is found only as a whole parameter name after ? or &; the increment moves start
            // past that separator onto the e of ext.
            int start = url.indexOf("?ext=");
            if(start < 0) start = url.indexOf("&ext=");
            if(start >= 0) start++;
            int end = -1;
            String encodeExt = "";
            // start is positive only when an ext parameter was found.
            if(start > 0){
                start += 4;
                end = url.indexOf('&',start);
                if(end > start){
                    encodeExt = url.substring(start, end);
                } else {
                    encodeExt = url.substring(start);
                }
            }

            JSONObject extJson = null;
            if (StringUtils.isNotEmpty(encodeExt)) {
                try {
                    // The value is first URL-decoded as UTF-8 and parsed; if that fails or gives
                    // null, it is parsed as written.
                    extJson = JSONObject.parseObject(UrlCoderHelper.decoderUtf8(encodeExt));
                } catch (Exception e) {
                    O2OLog.getInstance().warn("o2oSearch", e);
                }

                if (extJson == null) {
                    try {
                        extJson = JSONObject.parseObject(encodeExt);
                    } catch (Exception e) {
                        O2OLog.getInstance().warn("o2oSearch", e);
                    }
                }

                // An ext value that is not JSON either way leaves the url unchanged, without logo
                // or merchantExt.
                if (extJson == null) return url;
            } else {
                extJson = new JSONObject();
            }

            String logoUrl = CommonUtil.getString(ext, "shopLogoUrl");
            if (StringUtils.isNotEmpty(logoUrl)) {
                extJson.put("shop_first_pic", logoUrl);
            }

            // merchantExt entries are put after shop_first_pic, so a merchantExt key of that name
            // wins.
            mergeMerchantExt(extJson,params);

            encodeExt = UrlCoderHelper.encoderUtf8(extJson.toString());
            StringBuilder sb = new StringBuilder();
            // The new encoded JSON replaces only the old value and keeps the text from the next &
            // on; without an existing ext, &ext= and the JSON go at the end.
            if(start > 0){
                sb.append(url.substring(0, start))
                .append(encodeExt);
                if(end > 0){
                    sb.append(url.substring(end));
                }
            } else {
                sb.append(url)
                .append("&ext=")
                .append(encodeExt);
            }
            return sb.toString();
        }

        private static void mergeMerchantExt(JSONObject extJson, Object params){
            if( !(params instanceof Map)) return;
            Map config = (Map) params;
            Object extObj = config.get("merchantExt");
            if(! (extObj instanceof Map)) return;
            for(Object entry: ((Map)extObj).entrySet()){
                Map.Entry entry1 = (Map.Entry) entry;
                // Keys are cast to String, so merchantExt must use string keys.
                extJson.put((String) entry1.getKey(),entry1.getValue());
            }
        }

        @Override
        public void invoke(NodeEvent event, String s, Object o) {
            if(!(o instanceof Map)) return;
            Map detail = (Map) o;
            if(!(detail.get("ext") instanceof Map)) return;
            // The ext map supplies shopName, actionParam, shopId, shopLogoUrl and score.
            Map ext = (Map) detail.get("ext");

            if(ext == null || ext.isEmpty()) return;
            //---encode---
            String merchantName = CommonUtil.getString(ext,"shopName");
            if (StringUtils.isNotEmpty(merchantName)){
                // The shop name is URL-encoded before it is appended to the query.
                merchantName = UrlCoderHelper.encoderUtf8(merchantName);
            }

            //--build url---
            String u = CommonUtil.getString(ext,"actionParam");
            // Without an actionParam, a default merchant deep link is built from shopId.
            if(StringUtils.isEmpty(u)){
                String shopId = CommonUtil.getString(ext,"shopId");
                u = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", shopId);
            }

            StringBuilder url = new StringBuilder(buildShopUrl(u,detail.get("objExt"),ext));

            // dtLogMonitor is added only when the detail carries a _config_ map.
            if(detail.get("_config_") instanceof Map){
                CommonUtil.stringAppend(url, "&dtLogMonitor=", ((Map)detail.get("_config_")).get("dtLogMonitor"));
            }
            CommonUtil.stringAppend(url, "&_score=", ext.get("score"));
            CommonUtil.stringAppend(url, "&_merchantName=", merchantName);

            AlipayUtils.executeUrl(url.toString());
        }

        @Override
        public String name() {
            return "jumpShopUrl";
        }
    }

    class OnImageLoadAction implements NodeAction{
        @Override
        public void invoke(NodeEvent event, String name, Object url) {
            if(!(event.node instanceof DisplayImageNode)) return;
            if(!(url instanceof String)) return;
            DisplayImageNode node = (DisplayImageNode) event.node;
            if(node.actualHeight <= 0 || node.actualWidth <= 0) return;

            // Builds a new state object on each load instead of changing the one from
            // initialState.
            templateObject = new TemplateObject();
            templateObject.put("_time_", System.nanoTime());
            Float ratio = (float) node.actualWidth / node.actualHeight;
            ratioCache.put((String) url, ratio);

            templateObject.put("ratios", ratioCache);
            updateState(event, templateObject);
        }

        @Override
        public String name() {
            return "loadOriginalImg";
        }
    }


}
