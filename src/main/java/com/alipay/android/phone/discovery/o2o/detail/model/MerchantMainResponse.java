/*
 * Wraps an RPC merchant-detail response with client-side state for rendering blocks. convert
 * copies every RPC field and marks the result as RPC data. It then converts the pay info, stamps
 * the cache version, and builds the derived state. iniCacheState rebuilds that same derived state
 * for an instance to be used as cache data, marking it as cache first. The derived state is a
 * shared-data map and a map of template models. The transient fields are skipped by Java
 * serialization. Simple getters read optional strings out of the response's data map.
 */
package com.alipay.android.phone.discovery.o2o.detail.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.BlockConfig;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantBlockModel;
import com.alipay.android.phone.discovery.o2o.detail.pay.MerchantPayModel;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDynamicMainResponse;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.util.HashMap;

public class MerchantMainResponse extends MerchantDynamicMainResponse implements Serializable {
    //市场数据
    public MerchantPayModel payInfoModel;

    //缓存数据版本号
    public String cacheDataVersion = "";

    //数据类型：2:缓存数据；3:rpc数据 ---初始设置为缓存数据
    public transient int data_type = DATA_TYPE_CACHE;
    /**
     * buildBlockShareData compares with >=, so any type of 3 or more counts as RPC data.
     */
    public static int DATA_TYPE_CACHE = 2;
    public static int DATA_TYPE_RPC = 3;
    public static String EXT_PAGE_NAME = "pageName";

    //二方新增block模型
    public transient HashMap<String, MerchantBlockModel> _subModels = new HashMap<>();
    //二方新增tpl模型
    public transient HashMap<String, TemplateModel> _subTplModel = new HashMap<>();

    //模板+block
    public transient String shopNameBlockId = "";
    public transient String commentBlockId = "";

    /**
     * Holds four keys: _isRpc, _shopInfo, _payInfo and _MerchantResponseData. Each rebuild
     * overwrites them in place.
     */
    public transient HashMap<String, Object> blockShareData = new HashMap<>();


    private void buildBlockShareData() {
        // For example, data_type 3 gives true and the cache value 2 gives false.
        blockShareData.put("_isRpc", data_type >= DATA_TYPE_RPC);
        blockShareData.put("_shopInfo", this.merchantShopInfo);
        blockShareData.put("_payInfo", this.payInfoModel);
        blockShareData.put("_MerchantResponseData", this.data);
    }


    //转换成二方数据模型
    public static MerchantMainResponse convert(MerchantDynamicMainResponse mainResponse) {
        MerchantMainResponse model = new MerchantMainResponse();
        model.blockIdGroup = mainResponse.blockIdGroup;
        model.blockList = mainResponse.blockList;
        model.lorrezoUserProtocol = mainResponse.lorrezoUserProtocol;
        model.merchantShopInfo = mainResponse.merchantShopInfo;
        model.signStatus = mainResponse.signStatus;
        model.data = mainResponse.data;
        model.desc = mainResponse.desc;
        model.resultCode = mainResponse.resultCode;
        model.success = mainResponse.success;
        // A missing or empty template type falls back to "DynamicDeployment".
        model.templateType = TextUtils.isEmpty(mainResponse.templateType) ? "DynamicDeployment" : mainResponse.templateType;
        // Must be set before the two build calls at the end, so _isRpc is true and buildSubTpl
        // adds the pay block template.
        model.data_type = DATA_TYPE_RPC;
        model.payInfoBlock = mainResponse.payInfoBlock;
        model.payInfoModel = MerchantPayModel.convertPayModel(mainResponse.payInfo);
        model.templateInfoList = mainResponse.templateInfoList;
        model.shopNameBlockId = "";
        model.feedbackList = mainResponse.feedbackList;
        // Stamps the one version string checkCacheDataIsOk accepts, so a model converted here
        // passes that check later.
        model.cacheDataVersion = "10.1.52";
        model.ext = mainResponse.ext;
        // Runs after all the copies because it reads merchantShopInfo, payInfoModel and data.
        model.buildBlockShareData();
        model.buildSubTpl();
        return model;
    }

    //依据newRpc组装二方模板模型
    public void buildSubTpl() {
        // Each JSONObject entry becomes a TemplateModel keyed by its type, or by its templateId
        // when type is empty. For example, {templateId:"A", type:""} is stored under "A". Other
        // entry types are skipped, and a repeated key keeps the later template.
        if (templateInfoList != null && !templateInfoList.isEmpty()) {
            for (Object t : templateInfoList) {
                if (t instanceof JSONObject) {
                    JSONObject json = (JSONObject) t;
                    String templateId = json.getString("templateId");
                    String templateJson = json.getString("templateJson");
                    String type = json.getString("type");
                    TemplateModel templateModel = new TemplateModel(templateId, templateJson, null);
                    // Only templates from the list get a block unique key; the pay block template
                    // added below does not.
                    templateModel.setBlockUniqueKey(O2OBlockSystem.calculateUniqueKey(templateModel));
                    if (TextUtils.isEmpty(type)) {
                        type = templateId;
                    }
                    this._subTplModel.put(type, templateModel);
                }
            }
        }
        //插入payInfoBlock
        if (payInfoBlock != null && this.data_type != DATA_TYPE_CACHE) {
            TemplateModel templateModel = new TemplateModel(payInfoBlock.templateId, payInfoBlock.templateJson, null);
            this._subTplModel.put(payInfoBlock.templateId, templateModel);
        }
    }

    /**
     * The shop-info prefix is checked first, so a name matching both prefixes sets only
     * shopNameBlockId. A name matching neither changes nothing.
     */
    public void checkBlockPrefix(String model_name) {
        if (model_name.startsWith(BlockConfig.getShopInfoBlockPrefix())) {
            this.shopNameBlockId = model_name;
        } else if (model_name.startsWith(BlockConfig.getCommentBlockPrefix())) {
            this.commentBlockId = model_name;
        }
    }

    public String getPopularityToast() {
        // Returns "" when data is null or lacks the key. A key present with a null value returns
        // null.
        if (this.data != null && this.data.containsKey("popularityToast")) {
            return (String) this.data.get("popularityToast");
        }
        return "";
    }

    public String getHelpLink() {
        if (this.data != null && this.data.containsKey("helpLink")) {
            return (String) this.data.get("helpLink");
        }
        return "";
    }

    public String getFloatUrl() {
        if (this.data != null && this.data.containsKey("alertH5Url")) {
            String h5Url = (String) this.data.get("alertH5Url");
            return h5Url;
        }
        return "";

    }

    /**
     * Setting the cache type before rebuilding makes _isRpc false and leaves out the pay block
     * template.
     */
    public void iniCacheState() {
        this.data_type = DATA_TYPE_CACHE; //初始化缓存数据
        this.buildBlockShareData();
        this.buildSubTpl();
    }


    /**
     * Only an exact match with the version that convert stamps passes; null or empty fails.
     */
    public boolean checkCacheDataIsOk() {
        if (TextUtils.isEmpty(this.cacheDataVersion)) {
            return false;
        }
        if ("10.1.52".equals(this.cacheDataVersion)) {//cache数据版本号
            return true;
        }
        return false;
    }

}
