/*
 * Describes one ad space as a database row, with columns mapped by ORMLite annotations, a
 * generated integer id and a unique spaceCode that other code uses to find a row. The string
 * constants give column names and the values that columns such as updatePolicy, multiStyle and
 * location take. compareTo ranks rows so that rows tied to a specific appId and viewId sort before
 * wildcard rows. The modifyTime field lives only in memory alongside the stored columns.
 */
package com.alipay.android.phone.businesscommon.advertisement.db.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Serializable so instances can be passed as a whole; Comparable only by wildcard rank, so
 * compareTo returning 0 does not mean two rows are equal.
 */
public class SpaceInfoTable implements Serializable, Comparable<SpaceInfoTable>{
    private static final long serialVersionUID = 1L;

    /**
     * Column-name constants: AdSpaceManager passes SPACECODE to a query-builder eq filter, so its
     * value must match the column name ORMLite uses for spaceCode, which by default is the field
     * name.
     */
    public static final String APPID = "appId";
    public static final String VIEWID = "viewId";
    public static final String H5VIEWID = "h5viewid";
    public static final String SPACECODE ="spaceCode";
    public static final String SPACEOBJECTLIST ="spaceObjectList";
    public static final String LOCALRULELIST = "localRuleList";
    public static final String FEEDBACKRULELIST = "feedbackRuleList";
    public static final String LOCATION = "location";
    public static final String HEIGHT = "height";
    public static final String UPDATEPOLICY = "updatePolicy";
    /**
     * Values the updatePolicy column takes.
     */
    public static final String SPACEUPDATEPOLICY_ONCE = "ONCE";
    public static final String SPACEUPDATEPOLICY_NEVER = "NEVER";
    public static final String SPACEUPDATEPOLICY_TIMER = "TIMER";
    public static final String SPACEUPDATEPOLICY_ALWAYS = "ALWAYS";
    public static final String REQRPCTIME = "reqRpcTime";
    public static final String MULTISTYLE = "multiStyle";
    /**
     * Values the multiStyle column takes.
     */
    public static final String MULTISTYLE_BANNER = "BANNER";
    public static final String MULTISTYLE_BADGE = "BADGE";
    public static final String MULTISTYLE_NOTIFY = "NOTIFY";
    public static final String MULTISTYLE_ANNOUNCEMENT = "ANNOUNCEMENT";
    public static final String MULTISTYLE_LIST = "LIST";
    public static final String MULTISTYLE_ROTATION = "ROTATION";
    public static final String ROTATIONTIME = "rotationTime";
    public static final String TYPE = "type";
    public static final String CLOSE = "close";
    public static final String DISPLAYMAX = "displayMaxCount";
    public static final String EXTINFO = "extInfo";
    public static final String SPACEFATIGUES = "spaceFatigues";
    public static final String ID = "id";

    public static final String CLOSE_AFTER_CLICK = "CLOSE_AFTER_CLICK";
    public static final String CLOSE_AFTER_JUMP = "CLOSE_AFTER_JUMP";
    public static final String CLOSE_AFTER_CLOSE = "CLOSE_AFTER_CLOSE";
    public static final String CLOSE_AFTER_MOMENT = "CLOSE_AFTER_MOMENT";
    public static final String CLOSE_AFTER_SHUT = "CLOSE_AFTER_SHUT";
    public static final String CLOSE_EVERYDAY_CLOSE = "CLOSE_EVERYDAY_CLOSE";
    public static final String CLOSE_EVERYDAY_CLICK = "CLOSE_EVERYDAY_CLICK";
    public static final String CLOSE_AFTER_TIMES = "CLOSE_AFTER_TIMES";
    public static final String CLOSE_EVERYDAY_TIMES = "CLOSE_EVERYDAY_TIMES";
    public static final String PERIOD_SHOW = "PERIOD_SHOW";
    public static final String ALWAYS = "ALWAYS";


    /**
     * Values the location column takes.
     */
    public static final String LOCATION_TOP = "TOP";
    public static final String LOCATION_BOTTOM = "BOTTOM";
    public static final String LOCATION_CENTER = "CENTER";
    public static final String LOCATION_FULL = "FULL";
    public static final String LOCATION_HEADER = "HEADER"; // 滚动区域顶部
    public static final String LOCATION_LISTHEADER = "LISTHEADER";
    public static final String LOCATION_FOOTER = "FOOTER"; //滚动区域底部，需要滚动到底才能看到的区域
    public static final String LOCATION_FLOATBOTTOM = "FLOATBOTTOM";
    public static final String LOCATION_FLOATTOP = "FLOATTOP";
    public static final String LOCATION_INSIDE_TITLEBAR = "INSIDE_TITLEBAR"; // 标题栏内
    /**
     * ORMLite fills this in on create; an update is keyed on it, which is why AdSpaceManager
     * copies the stored id into an incoming object before updating.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * The database rejects a second row with the same spaceCode, so inserts go through a lookup by
     * spaceCode first.
     */
    @DatabaseField(unique = true)
    public String spaceCode;//资源位ID

    @DatabaseField
    public String type;//: 类型

    @DatabaseField
    public String viewId;

    @DatabaseField
    public String h5ViewId;

    @DatabaseField
    public String appId;

    @DatabaseField
    public String spaceObjectList;//资源数据JSon串

    @DatabaseField
    public String localRuleList;//规则信息JSon串

    @DatabaseField
    public String feedbackRuleList;// 服务端客户端联动规则JSon串


    @DatabaseField
    public String location;//资源位布局方式（浮层/内部）

    @DatabaseField
    public int height;//资源位高度

    @DatabaseField
    public String updatePolicy;//更新策略

    @DatabaseField
    public long reqRpcTime;

    @DatabaseField
    public String multiStyle;//多资源位布局

    @DatabaseField
    public int rotationTime;//资源位切换时间

    @DatabaseField
    public boolean close;//是否被关闭

    @DatabaseField
    public int displayMaxCount;//资源显示的最大值

    @DatabaseField
    public String extInfo; // 其他内容，所有不常用的字段请扩展在此字段中

    @DatabaseField
    public String spaceFatigues;

    /**
     * Without a DatabaseField annotation, ORMLite neither writes nor reads this field, so an
     * object loaded from the table carries the initial 0 here.
     */
    public long modifyTime = 0L;// sdk层内部字段，不入库

    /**
     * Entries with a wildcard ("*") appId or viewId order after specific ones.
     */
    @Override
    public int compareTo(SpaceInfoTable another) {
        // Wildcard weight of the other row: 10 for appId "*", plus 1 for viewId "*", compared
        // ignoring case; a null id counts as specific. The weight runs from 0 to 11, so a wildcard
        // appId always outranks a wildcard viewId.
        int compare1 = 0;
        if ("*".equalsIgnoreCase(another.appId)) {
            compare1 += 10;
        }
        if ("*".equalsIgnoreCase(another.viewId)) {
            compare1 += 1;
        }
        int compare2 = 0;
        if ("*".equalsIgnoreCase(this.appId)) {
            compare2 += 10;
        }
        if ("*".equalsIgnoreCase(this.viewId)) {
            compare2 += 1;
        }
        // Positive means this row sorts later. Example: this has appId "*" and viewId "home"
        // (weight 10), the other has appId "a1" and viewId "*" (weight 1), so the result is 9 and
        // this row goes after the other. Equal weights give 0, which leaves the order to the
        // sort's stability.
        return compare2 - compare1;
    }

    @Override
    public String toString() {
        // Prints every column plus modifyTime; the JSON list columns are printed in full, so the
        // text can be long.
        StringBuilder sb = new StringBuilder("SpaceInfoTable {");
        sb.append("id=").append(id);
        sb.append(", spaceCode='").append(spaceCode).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", viewId='").append(viewId).append('\'');
        sb.append(", appId='").append(appId).append('\'');
        sb.append(", h5ViewId='").append(h5ViewId).append('\'');
        sb.append(", spaceObjectList='").append(spaceObjectList).append('\'');
        sb.append(", localRuleList='").append(localRuleList).append('\'');
        sb.append(", feedbackRuleList='").append(feedbackRuleList).append('\'');
        sb.append(", location='").append(location).append('\'');
        sb.append(", height=").append(height);
        sb.append(", updatePolicy='").append(updatePolicy).append('\'');
        sb.append(", reqRpcTime=").append(reqRpcTime);
        sb.append(", multiStyle='").append(multiStyle).append('\'');
        sb.append(", rotationTime=").append(rotationTime);
        sb.append(", close=").append(close);
        sb.append(", displayMaxCount=").append(displayMaxCount);
        sb.append(", extInfo='").append(extInfo).append('\'');
        sb.append(", spaceFatigues='").append(spaceFatigues).append('\'');
        sb.append(", modifyTime=").append(modifyTime);
        sb.append('}');
        return sb.toString();
    }
}
