/*
 * Client-side form of the home page reply. convert copies the server fields from a
 * HomePageDynamicReponse onto a new instance. The transient fields hold data the client adds after
 * the reply arrives, such as processed templates, valid block models, sub-module details,
 * coordinates and a template environment. These fields are skipped by serialization. In a
 * deserialized copy they hold null or false, because field initializers do not run on
 * deserialization.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeDynamicModel;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.HomePageDynamicReponse;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainPageData extends HomePageDynamicReponse implements Serializable {
    public transient boolean _processResult = false;
    /**
     * 预处理后的hbs数据格式
     * transient 不参与序列化
     **/
    public transient Map<String, TemplateModel> _processedTemplates = new HashMap<>();

    public transient double longitude;
    public transient double latitude;

    /**
     * A copy-on-write list can be iterated while models are added or removed on another thread
     * without a ConcurrentModificationException.
     */
    public transient List<HomeDynamicModel> validModels = new CopyOnWriteArrayList<>();
    public transient Map<String, BlockDetailInfo> _subModules = new HashMap<>();

    public transient O2OEnv mMistEnv;
    public transient boolean hasDonePreUpdateUI = false;

    public static MainPageData convert(HomePageDynamicReponse response) {
        MainPageData mPageData = new MainPageData();
        mPageData.clientRpcId = response.clientRpcId;
        mPageData.success = response.success;
        mPageData.desc = response.desc;
        mPageData.resultCode = response.resultCode;
        // A missing template map becomes an empty HashMap, so later lookups need no null check.
        // Every other field is copied by reference, as received, and may be null.
        mPageData.blockTemplates = response.blockTemplates != null ? response.blockTemplates : new HashMap<>();
        mPageData.blocks = response.blocks;
        mPageData.cityInfo = response.cityInfo;
        mPageData.searchHint = response.searchHint;
        mPageData.searchWord = response.searchWord;
        mPageData.cityOpen = response.cityOpen;
        mPageData.travelType = response.travelType;
        mPageData.showSwitchButton = response.showSwitchButton;
        mPageData.backgroundColor = response.backgroundColor;
        mPageData.pageVersion = response.pageVersion;
        mPageData.dynamicPageName = response.dynamicPageName;
        mPageData.subBlockIds = response.subBlockIds;
        mPageData.templateType = response.templateType;
        mPageData.needCard = response.needCard;
        mPageData.pullRefreshInfo = response.pullRefreshInfo;
        mPageData.activityStage = response.activityStage;
        mPageData.supportOrder = response.supportOrder;
        mPageData.signInIcon = response.signInIcon;
        mPageData.gpsCityInfo = response.gpsCityInfo;
        return mPageData;
    }

    /**
     * Takes the environment from HomeBlockDealer's block config; the overload below lets a caller
     * supply its own.
     */
    public void initEnv() {
        mMistEnv = HomeBlockDealer.getBlockConfig();
    }

    public void initEnv(O2OEnv env) {
        mMistEnv = env;
    }
}
