/*
 * Response for a dynamic page. It adds title-bar settings, title buttons, share entries and two
 * fastjson objects to the area info inherited from WithAreaInfoDynamicResponse.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShareInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.TitleButtonInfo;

import java.io.Serializable;
import java.util.List;

public class CommonDynamicPageResponse extends WithAreaInfoDynamicResponse implements Serializable {
    public String pageTitle;
    public String titleBarColor;
    public boolean titleBarOverlay;
    public List<TitleButtonInfo> titleButtons;
    public List<ShareInfo> shareInfos;
    /**
     * pageData and spmInfos stay as untyped JSONObject values, with no fixed schema here.
     */
    public JSONObject pageData;
    public JSONObject spmInfos;
}
