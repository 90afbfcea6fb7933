/*
 * Extends the global search model with display fields. copyFrom takes over another model's state
 * by plain field assignment, so reference fields such as the lists and the recent model end up
 * shared with the source, not duplicated.
 */
package com.alipay.android.phone.globalsearch.model2;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

public class SearchItemModel extends GlobalSearchModel {
    public String title;
    public String subtitle;
    public String label;
    /**
     * Read each time an instance is constructed, so setDefaultValue only affects models created
     * after it; earlier ones keep the value they already got.
     */
    public String value = defaultValue;

    private static String defaultValue;

    public static void setDefaultValue(String defaultValue) {
        SearchItemModel.defaultValue = defaultValue;
    }

    public SearchItemModel() {
        // Relies on the inherited recentModel already being set; every new item starts with the
        // maximum save time.
        recentModel.saveTime = Long.MAX_VALUE;
    }

    public final void copyFrom(GlobalSearchModel model) {
        this.recentModel.saveTime = Long.MAX_VALUE;
        this.discount = model.discount;
        this.price = model.price;
        this.button = model.button;
        this.icon = model.icon;
        this.name = model.name;
        this.subName = model.subName;
        this.desc = model.desc;
        this.shotWord = model.shotWord;
        this.actIcons = model.actIcons;
        this.ext = model.ext;
        this.extJson = model.extJson;
        this.recentModel = model.recentModel;
        this.modelList = model.modelList;
        this.queryWord = model.queryWord;
        this.bizId = model.bizId;
        this.templateId = model.templateId;
        this.actionType = model.actionType;
        this.actionParam = model.actionParam;
        // Takes the source's serialized JSON from toJson() rather than its json field.
        this.json = model.toJson();
        this.group = model.group;
        this.groupId = model.groupId;
        this.timestamp = model.timestamp;
        this.groupIdForLog = model.groupIdForLog;
        this.fromServer = model.fromServer;
        this.position = model.position;
        this.showTitle = model.showTitle;
        this.showFooterDivider = model.showFooterDivider;
        this.tableName = model.tableName;
        this.chatMsgSize = model.chatMsgSize;
        this.indexName = model.indexName;
    }
}
