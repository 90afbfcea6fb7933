/*
 * Holds one app entry of the market list: its group, App, titles, in-group order and segment
 * index. It works out whether the entry's edit control shows remove or add by checking the shared
 * helper's homeAppIds.
 */
package com.alipay.android.phone.home.market.itemdata;

import android.text.TextUtils;

import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.android.phone.home.market.constants.AppEditState;
import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/**
 * app类型的 Item
 *
 */
public class AppItemInfo extends BaseItemInfo {
    public String groupId;

    private String type;

    public App app;
    public String appId;
    public String title;
    public String subtitle;
    //应用在分组内的顺序
    public int order;

    public int segmentIndex;
    public SimpleSpaceObjectInfo spaceInfo;

    public AppItemInfo(MarketAppDataHelper helper, int position, String groupId, String type,
                       App app, String appId, String title, String subtitle, int order, int segmentIndex) {
        super();
        this.helper = helper;
        this.position = position;
        // viewType 1 marks app entries. The other item classes use 0 and 2 through 6, so each kind
        // gets its own code.
        viewType = 1;
        state = ViewItemState.NORMAL;

        this.groupId = groupId;
        this.type = type;
        this.app = app;
        this.appId = appId;
        this.title = title;
        this.subtitle = subtitle;
        this.order = order;
        this.segmentIndex = segmentIndex;
    }

    /**
     * 获取app节点的状态(默认，待添加，待删除)
     */
    public final AppEditState getAppState() {
        // An entry without an appId gets DEFAULT, whose iconResId is -1, so neither the add nor
        // the remove icon applies.
        if (TextUtils.isEmpty(appId)) {
            return AppEditState.DEFAULT;
        }
        // Every app in the ALL_STAGE_CODE group is removable, whatever homeAppIds contains.
        if (TextUtils.equals(groupId, MarketAppDataHelper.ALL_STAGE_CODE)) {
            //全部应用中的应用
            return AppEditState.TODELETE;
        }
        // helper must be non-null here. For example, an appId found in homeAppIds gives TODELETE,
        // and any other appId gives TOADD.
        return helper.homeAppIds.contains(appId) ? AppEditState.TODELETE : AppEditState.TOADD;
    }
}
