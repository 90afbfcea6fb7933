/*
 * Drives the merchant search screen opened from the top of the life circle, pairing a
 * nearby-merchant list with keyword search. Nearby loads go through
 * LcSearchNearbyMerchantPresenter with an adCode and return a NearShopListRpcResp. Keyword
 * searches go through LcSearchMerchantPresenter and return a SearchResult, and onRequestSuccess
 * tells the two apart by the result's type. The current city is set in init, can be replaced from
 * the city picker, and is stamped onto each row. The city label opens a CitySelectPresenter, and
 * choosing a city reloads the nearby list for it.
 */
package com.alipay.android.phone.o2o.lifecircle.search.merchant;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.city.CitySelectPresenter;
import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchDelegate;
import com.alipay.android.phone.o2o.lifecircle.search.LifeCircleSearchActivity;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kbcontentprod.common.service.rpc.result.NearShopListRpcResp;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 生活圈顶部搜索附近商户
 */
public class LcSearchNearbyMerchantDelegate extends BaseLcSearchDelegate {

    LcSearchNearbyMerchantPresenter nearbyPresenter;
    private LcSearchMerchantPresenter merchantPresenter;
    /**
     * Set from the location service in init and replaced by the city picker; while it is null,
     * rows get no city fields.
     */
    CityVO currentCity;
    private String adCode;
    private CitySelectPresenter citySelectPresenter;//打开城市选择

    public LcSearchNearbyMerchantDelegate(LifeCircleSearchActivity activity) {
        super(activity);
        isJustForNearbyFlag=true;
        nearbyPresenter = new LcSearchNearbyMerchantPresenter(this);
        merchantPresenter = new LcSearchMerchantPresenter(this);
    }

    /**
     * 销毁citySelectPresenter
     */
    public void destroyCitySelectActivity() {
        // Called after a city is chosen, so the next tap on the city label builds a fresh picker.
        if (citySelectPresenter != null) {
            citySelectPresenter.destroy();
            citySelectPresenter = null;
        }
    }

    @Override
    public String getSearchEmptyStr() {
        return mContext.getString(R.string.lc_search_merchant_empty_info);
    }

    @Override
    public void init() {
        // The city label first shows the location service's current city; an intent "city" extra
        // applied later overrides only the label, not currentCity.
        O2oLorrezoService o2oLorrezoService = (O2oLorrezoService) AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
        if (o2oLorrezoService != null) {
            currentCity = o2oLorrezoService.getCurrentCity(true);
            if (currentCity!=null) {
                mTextViewCity.setText(currentCity.city);
            }
        }

        // An "adCode" intent extra takes priority; otherwise the current city's adCode is used,
        // and it stays empty when neither exists.
        adCode = mContext.getIntent().getStringExtra("adCode");
        if (TextUtils.isEmpty(adCode) && currentCity != null) {
            adCode = currentCity.adCode;
        }
        // The city and adCode are resolved before the base init runs.
        super.init();
        mRecommendAdapter.setPageSpmId("a13.b2278.c5022");
        mSearchBar.getSearchInputEdit().setHint(R.string.lc_search_merchant_hit);
        String searchTitle = mContext.getIntent().getStringExtra("titleText");
        if (StringUtils.isBlank(searchTitle)) {
            searchTitle = mContext.getString(R.string.search_merchant);
        }

        mTitleBar.setTitleText(searchTitle);

        String cityName = mContext.getIntent().getStringExtra("city");
        if (cityName != null) {
            mTextViewCity.setText(cityName);
        }

        mTextViewCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so the picker is not opened twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                showCitySelectActivity();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nearbyPresenter = null;
        merchantPresenter = null;
    }

    @Override
    public void requestRecommendData() {
        // Plain recommendation loads pass false as the first argument, while
        // requestRecommendDataForNearby passes its caller's flag; both use the resolved adCode.
        nearbyPresenter.requestMerchant(false, adCode);
    }
    @Override
    public void requestRecommendDataForNearby(boolean isLocation) {
        nearbyPresenter.requestMerchant(isLocation, adCode);
    }

    @Override
    public void requestSearchData(boolean isLoadMore) {
        // Keyword search uses the merchant presenter, which fixes itself to search mode on its
        // first call because isRecommend is false.
        merchantPresenter.requestMerchant(false, isLoadMore, currentCity);
    }

    @Override
    public void onRequestFail(boolean isRecommend, String code, String msg) {
        super.onRequestFail(isRecommend, code, msg);
        if (isRecommend) {
            LifeCircleUtil.logBizError("RECOMMEND_MERCHANT", "BIZ_O2O_LC_RECOMMEND_MERCHANT_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_RECOMMEND_MERCHANT.value, code, msg);
        } else {
            LifeCircleUtil.logBizError("SEARCH_MERCHANT", "BIZ_O2O_LC_SEARCH_MERCHANT_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_SEARCH_MERCHANT.value, code, msg);
        }
    }

    @Override
    public void onRequestSuccess(boolean isRecommend, Object searchResult, Map<String, TemplateModel> modelMap, String searchWord, boolean isLoadMore) {
        super.onRequestSuccess(isRecommend, searchResult, modelMap, searchWord, isLoadMore);
        // A NearShopListRpcResp comes from the nearby presenter; any other result is cast to the
        // SearchResult of a keyword search.
        if (searchResult instanceof NearShopListRpcResp) {

            NearShopListRpcResp nearShopListRpcResp = (NearShopListRpcResp) searchResult;
            // A missing or empty hit list clears the nearby list, even on load-more, and leaves
            // hasMore as it was.
            if (nearShopListRpcResp.hits == null || nearShopListRpcResp.hits.isEmpty()) {

                mLcNearbySearchAdapter.clear();
                mLcNearbySearchAdapter.notifyDataSetChanged();

            } else {

                hasMore = nearShopListRpcResp.hasMore;
                List<Object> dataList = new ArrayList<>();
                for (JSONObject jsonObject : nearShopListRpcResp.hits) {
                    // Nearby rows get the city name under "city" and its adCode under "cityCode",
                    // while search rows below use "adCode" for the same value.
                    if (currentCity != null) {
                        jsonObject.put("city", currentCity.city);
                        jsonObject.put("cityCode", currentCity.adCode);
                    }
                    jsonObject.put("templateId", nearShopListRpcResp.templateId);
                    dataList.add(jsonObject);
                }

                if (dataList.size() > 0) {

                    // The nearby adapter is attached to the recommend list only if that list has
                    // no adapter yet.
                    if (mRecommendListView.getAdapter() == null) {
                        mRecommendListView.setAdapter(mLcNearbySearchAdapter);
                    }
                    if (!isLoadMore) {
                        mLcNearbySearchAdapter.clear();
                    }

                    mLcNearbySearchAdapter.setModelMap(modelMap, false);
                    mLcNearbySearchAdapter.addDatas(dataList);
                    // showNumberForNearby holds the nearby row count, taken before the load-more
                    // state is added, and is kept apart from showNumber used for search.
                    showNumberForNearby = mLcNearbySearchAdapter.getDataCount();
                    mLcNearbySearchAdapter.addLoadMoreData(hasMore);
                    mLcNearbySearchAdapter.notifyDataSetChanged();
                }
            }

        } else {

            List<Object> dataList = new ArrayList<>();
            SearchResult rpcResult = (SearchResult) searchResult;
            if (rpcResult.groupRecords != null && rpcResult.groupRecords.size() > 0) {
                GroupRecord groupRecord = rpcResult.groupRecords.get(0);
                hasMore = groupRecord.hasMore;
                for (Hit hit : groupRecord.hits) {
                    // Search hits get the keyword and, when a city is known, the city name and
                    // adCode in ext before conversion to JSON.
                    hit.ext.put("_keyword", searchWord);
                    if (currentCity != null) {
                        hit.ext.put("city", currentCity.city);
                        hit.ext.put("adCode", currentCity.adCode);
                    }
                    JSONObject jsonObject = (JSONObject) JSON.toJSON(hit);
                    jsonObject.put("templateId", groupRecord.templateId);
                    dataList.add(jsonObject);
                }
            }
            // An empty result on an empty search list is reported as a failure, which also logs a
            // search error through the onRequestFail override.
            if (!isRecommend && (dataList.size() == 0 && !mSearchAdapter.hasData())) {
                onRequestFail(isRecommend, "", "");
                return;
            }
            mSearchListView.setAdapter(mSearchAdapter);
            if (!isLoadMore) {
                mSearchAdapter.clear();
            }
            mSearchHeader.setVisibility(View.GONE);
            mSearchAdapter.setModelMap(modelMap, true);
            mSearchAdapter.addDatas(dataList);
            // Example: after a first page of 20 hits, showNumber is 20, so the next load-more
            // request through the merchant presenter starts at offset 20.
            showNumber = mSearchAdapter.getDataCount();
            mSearchAdapter.addLoadMoreData(hasMore);
            mSearchAdapter.notifyDataSetChanged();
            checkList(hasMore);
        }

    }


    public  void showCitySelectActivity() {
        // The picker is created lazily and reused until a city is chosen.
        if (citySelectPresenter == null) {
            citySelectPresenter = new CitySelectPresenter(getContext()) {
                @Override
                public void onCitySelected(CityVO cityVO) {
                    // Choosing a city updates currentCity and the label, reloads the nearby list
                    // with the new adCode, then destroys the picker.
                    currentCity = cityVO;
                    mTextViewCity.setText(cityVO.city);
                    nearbyPresenter.requestMerchant(false, cityVO.adCode);
                    destroyCitySelectActivity();
                }
            };
        }
        if (citySelectPresenter != null) {
            citySelectPresenter.onlySelectCity();
        }

    }

}
