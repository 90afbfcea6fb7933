/*
 * Wire protobuf message for a search request, with fourteen tagged fields in all: a scene code,
 * ids, query text, paging numbers, and two string-pair maps for custom parameters and selected
 * menus. Fields are filled one tag at a time through fillTagValue or all at once by copying
 * another request. equals and hashCode then cover all fourteen fields in tag order. The paging
 * defaults are page 0 and page size 10, but a new instance holds null in both until they are set.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class MSearchRequestHybirdPB extends Message {

    public static final int     TAG_SCENECODE     = 1;

    public static final int     TAG_SEARCHID      = 2;

    public static final int     TAG_SESSIONID     = 3;

    public static final int     TAG_UID           = 4;

    public static final int     TAG_GROUPOUT      = 5;

    public static final int     TAG_CONTEXT       = 6;

    public static final int     TAG_PAGE          = 7;

    public static final int     TAG_PAGESIZE      = 8;

    public static final int     TAG_PARAMSMAP     = 9;

    public static final int     TAG_SCM           = 10;

    public static final int     TAG_DTLOGMONITOR  = 11;

    public static final int     TAG_SELECTEDMENUS = 12;

    public static final int     TAG_QUERY         = 13;

    public static final int     TAG_SEARCHSRC     = 14;

    /**
     * Default page index 0 and page size 10. Neither constructor writes these into the page and
     * pageSize fields.
     */
    public static final Integer DEFAULT_PAGE     = 0;

    public static final Integer DEFAULT_PAGESIZE = 10;

    public static final String  DEFAULT_SCENECODE    = "";

    public static final String  DEFAULT_SEARCHID     = "";

    public static final String  DEFAULT_SESSIONID    = "";

    public static final String  DEFAULT_UID          = "";

    public static final String  DEFAULT_GROUPOUT     = "";

    public static final String  DEFAULT_CONTEXT      = "";

    public static final String  DEFAULT_SCM          = "";

    public static final String  DEFAULT_DTLOGMONITOR = "";

    public static final String  DEFAULT_QUERY         = "";

    public static final String  DEFAULT_SEARCHSRC     = "";

    /**
     * 场景码
     */
    @ProtoField(tag = 1, type = STRING)
    public String              sceneCode;

    @ProtoField(tag = 2, type = STRING)
    public String              searchId;

    /**
     * session的唯一id
     */
    @ProtoField(tag = 3, type = STRING)
    public String              sessionId;

    /**
     * 用户ID
     */
    @ProtoField(tag = 4, type = STRING)
    public String              uid;

    /**
     * 输出结果分组返回
     */
    @ProtoField(tag = 5, type = STRING)
    public String              groupOut;

    /**
     * 其他附加内容
     */
    @ProtoField(tag = 6, type = STRING)
    public String              context;

    /**
     * 页数，默认为0
     */
    @ProtoField(tag = 7, type = INT32)
    public Integer             page;
    /**
     * 每页返回结果数，默认为10
     */
    @ProtoField(tag = 8, type = INT32)
    public Integer             pageSize;

    /**
     * 透传给后台的自定义参数
     */
    @ProtoField(tag = 9)
    public MapStringString     paramsMap;

    @ProtoField(tag = 10, type = STRING)
    public String              scm;

    @ProtoField(tag = 11, type = STRING)
    public String              dtLogMonitor;

    /**
     * 已选菜单
     */
    @ProtoField(tag = 12)
    public MapStringString     selectedMenus;

    /**
     * 查询词
     */
    @ProtoField(tag = 13, type = STRING)
    public String              query;

    /**
     * 搜索来源
     */
    @ProtoField(tag = 14, type = STRING)
    public String              searchSrc;

    /**
     * All fourteen fields, page and pageSize included, start null.
     */
    public MSearchRequestHybirdPB() {
    }

    /**
     * Copies each field reference from another request after super(builder); a null builder leaves
     * all fields null. paramsMap and selectedMenus end up as the same MapStringString instances as
     * in the source, so reassigning entries on either map is seen by both requests.
     */
    public MSearchRequestHybirdPB(MSearchRequestHybirdPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.sceneCode = builder.sceneCode;
        this.searchId = builder.searchId;
        this.sessionId = builder.sessionId;
        this.uid = builder.uid;
        this.groupOut = builder.groupOut;
        this.context = builder.context;
        this.page = builder.page;
        this.pageSize = builder.pageSize;
        this.paramsMap = builder.paramsMap;
        this.scm = builder.scm;
        this.dtLogMonitor = builder.dtLogMonitor;
        this.selectedMenus = builder.selectedMenus;
        this.query = builder.query;
        this.searchSrc = builder.searchSrc;
    }

    /**
     * Equal only to another MSearchRequestHybirdPB whose fourteen fields all match through the
     * inherited equals helper. The two map fields compare by MapStringString.equals, which looks
     * only at the entries list.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MSearchRequestHybirdPB)) {
            return false;
        }
        MSearchRequestHybirdPB o = (MSearchRequestHybirdPB) obj;
        return equals(sceneCode, o.sceneCode)
               && equals(searchId, o.searchId)
               && equals(sessionId, o.sessionId)
               && equals(uid, o.uid)
               && equals(groupOut, o.groupOut)
               && equals(context, o.context)
               && equals(page, o.page)
               && equals(pageSize, o.pageSize)
               && equals(paramsMap, o.paramsMap)
               && equals(scm, o.scm)
               && equals(dtLogMonitor, o.dtLogMonitor)
               && equals(selectedMenus, o.selectedMenus)
               && equals(query, o.query)
               && equals(searchSrc, o.searchSrc);
    }

    /**
     * Assigns value to the field numbered tag and returns this. page and pageSize need an Integer,
     * the two map tags need a MapStringString and the rest need a String, or the cast throws. An
     * unknown tag such as 0 or 15 is ignored. No tag here holds a list, so every value is stored
     * as passed, with no copy.
     */
    public final MSearchRequestHybirdPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SCENECODE:
                this.sceneCode = (String) value;
                break;
            case TAG_SEARCHID:
                this.searchId = (String) value;
                break;
            case TAG_SESSIONID:
                this.sessionId = (String) value;
                break;
            case TAG_UID:
                this.uid = (String) value;
                break;
            case TAG_GROUPOUT:
                this.groupOut = (String) value;
                break;
            case TAG_CONTEXT:
                this.context = (String) value;
                break;
            case TAG_PAGE:
                this.page = (Integer) value;
                break;
            case TAG_PAGESIZE:
                this.pageSize = (Integer) value;
                break;
            case TAG_PARAMSMAP:
                this.paramsMap = (MapStringString) value;
                break;
            case TAG_SCM:
                this.scm = (String) value;
                break;
            case TAG_DTLOGMONITOR:
                this.dtLogMonitor = (String) value;
                break;
            case TAG_SELECTEDMENUS:
                this.selectedMenus = (MapStringString) value;
                break;
            case TAG_QUERY:
                this.query = (String) value;
                break;
            case TAG_SEARCHSRC:
                this.searchSrc = (String) value;
                break;

        }
        return this;
    }

    /**
     * Combines the fourteen field hashes in tag order as total * 37 + fieldHash, using 0 for any
     * null field, and caches the result. If only pageSize is set to 10, the total is 0 until
     * pageSize, becomes 10, and is then multiplied by 37 six more times with int overflow
     * wrapping. A request with every field null hashes to 0, which the cache treats as unset, so
     * it is recomputed on each call.
     */
    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = sceneCode != null ? sceneCode.hashCode() : 0;
            result = result * 37 + (searchId != null ? searchId.hashCode() : 0);
            result = result * 37 + (sessionId != null ? sessionId.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (groupOut != null ? groupOut.hashCode() : 0);
            result = result * 37 + (context != null ? context.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            result = result * 37 + (paramsMap != null ? paramsMap.hashCode() : 0);
            result = result * 37 + (scm != null ? scm.hashCode() : 0);
            result = result * 37 + (dtLogMonitor != null ? dtLogMonitor.hashCode() : 0);
            result = result * 37 + (selectedMenus != null ? selectedMenus.hashCode() : 0);
            result = result * 37 + (query != null ? query.hashCode() : 0);
            result = result * 37 + (searchSrc != null ? searchSrc.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
