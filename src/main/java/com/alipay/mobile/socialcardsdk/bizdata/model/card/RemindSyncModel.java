package com.alipay.mobile.socialcardsdk.bizdata.model.card;

import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;

/** A remind message as the sync channel sends it (the "pl" payload). */
public class RemindSyncModel {
    public Actor actor;
    public String btnAction;
    public String content;
    public long ct;
    public SyncDownRemindOption ext;
    public String mid;
    public String mtype;
    public ObjectInfo oinfo;
    public String sceneCode;
    public String stype;
    public String surl;

    /** Who caused the remind. */
    public static class Actor {
        public String userId;
        public String type;
        public String scene;
        public String logo;
        public String name;
    }

    /** The object the remind is about, as the card shows it. */
    public static class ObjectInfo {
        public String type;
        public String text;
        public String url;
        public String w;
        public String h;
        public String subType;
        public String gifId;
        public String size;
        public String emId;
    }
}
