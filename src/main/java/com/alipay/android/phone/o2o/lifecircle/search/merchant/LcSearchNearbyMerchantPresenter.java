package com.alipay.android.phone.o2o.lifecircle.search.merchant;

import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchDelegate;
import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchPresenter;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbcontentprod.common.service.rpc.request.NearShopListRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.NearShopListRpcResp;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The nearby shops of the nearby search page (its recommend list): the shops around the user, or
 * in the city of adCode, in pages of 20; a next page starts after the rows the list shows. The
 * answer is a recommend answer to the delegate.
 */
public class LcSearchNearbyMerchantPresenter extends BaseLcSearchPresenter {

    private LcSearchNearbyMerchantModel model;

    public LcSearchNearbyMerchantPresenter(BaseLcSearchDelegate delegate) {
        super(delegate);
    }

    public void requestMerchant(boolean isLoadMore, String adCode) {
        this.mIsRecommend = true;
        this.mIsLoadMore = isLoadMore;
        NearShopListRpcReq request = new NearShopListRpcReq();
        request.adCode = adCode;
        double[] locXy = LifeCircleUtil.getLocationXy();
        if (locXy != null) {
            request.longitude = locXy[0];
            request.latitude = locXy[1];
        }
        request.start = isLoadMore ? mDelegate.getShowNumberForNearby() : 0;
        request.size = 20;
        if (model == null) {
            model = new LcSearchNearbyMerchantModel();
        }
        model.setRequest(request);
        if (mExecutor == null) {
            mExecutor = new RpcExecutor<NearShopListRpcResp>(model, mDelegate.getContext());
            mExecutor.setNeedThrowFlowLimit(false);
            mExecutor.setListener(this);
        }
        mExecutor.run();
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object data) {
        NearShopListRpcResp resp = (NearShopListRpcResp) data;
        if (resp != null && resp.templateId != null) {
            O2OEnv o2oEnv = new O2OEnv();
            o2oEnv.packageName = "com.alipay.android.phone.o2o.lifecircle";
            o2oEnv.bundleName = "android-phone-wallet-o2olifecircle";
            o2oEnv.bizCode = "LcSearchNearbyMerchant";
            o2oEnv.setTemplateType(resp.templateType);
            List<TemplateModel> templateModels = new ArrayList<TemplateModel>();
            TemplateModel templateModel = new TemplateModel(resp.templateId, resp.templateJson, null);
            templateModels.add(templateModel);
            mIsDownloadSuc = MistCore.getInstance().downloadTemplate(o2oEnv, templateModels);
            Map<String, TemplateModel> tempModelMap = new HashMap<String, TemplateModel>();
            tempModelMap.put(resp.templateId, templateModel);
            mapModels = tempModelMap;
        }
    }
}
