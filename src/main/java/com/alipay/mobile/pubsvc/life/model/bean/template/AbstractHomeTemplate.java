package com.alipay.mobile.pubsvc.life.model.bean.template;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The fields every life home template shares. A template is written to a card's templateData as
 * JSON (fastjson, public fields), and the card views read it by these names: "contents" (the
 * card's content ids, types and sources), "actions" (the action bar, by "widgetType"),
 * "infoArea" (the account's logo and name), "topBar" ("formatDate") and "bizLogMonitor" (a JSON
 * object whose keys go into the card's logs).
 */
public abstract class AbstractHomeTemplate {
    public String contentId;
    public String contentType;
    public String contentSource;
    public String bizLogMonitor;
    public List<ContentsBean> contents;
    public List<BaseAction> actions;
    public InfoArea infoArea;
    public TopBar topBar;

    /**
     * The card's log values as a JSON object string: its template id, scene code, biz type and
     * card id.
     */
    public static String generateBizLogMonitor(String templateId, String sceneCode, String bizType, String cardId) {
        JSONObject monitor = new JSONObject();
        monitor.put("templateId", templateId);
        monitor.put("sceneCode", sceneCode);
        monitor.put("bizType", bizType);
        monitor.put("cardId", cardId);
        return monitor.toJSONString();
    }

    /** One content of the card, as BaseCard.getDtContentsList reads "contents". */
    public static class ContentsBean {
        public String contentId;
        public String contentSource;
        public String contentType;

        public ContentsBean() {
        }

        public ContentsBean(String contentId, String contentSource, String contentType) {
            this.contentId = contentId;
            this.contentSource = contentSource;
            this.contentType = contentType;
        }
    }
}
