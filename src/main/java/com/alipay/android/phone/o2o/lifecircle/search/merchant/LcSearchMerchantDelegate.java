/*
 * Drives the city-wide merchant search screen. It resolves the current city once in init, then
 * sends recommendation loads and keyword searches through two separate LcSearchMerchantPresenter
 * instances, each passing that city. Results arrive in onRequestSuccess as a SearchResult whose
 * first group record is flattened into JSON rows tagged with the keyword and template id.
 * Recommendation rows fill the recommend list under a header, and search rows fill the paged
 * search list. Failures and empty first searches go through onRequestFail, which logs a business
 * error that tells recommendation apart from search.
 */
package com.alipay.android.phone.o2o.lifecircle.search.merchant;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchDelegate;
import com.alipay.android.phone.o2o.lifecircle.search.LifeCircleSearchActivity;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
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
 * 城市搜索商户
 */
public class LcSearchMerchantDelegate extends BaseLcSearchDelegate {

    /**
     * Recommendation and search each get their own presenter, so each keeps its own model and
     * executor; a presenter fixes its model's mode on its first request.
     */
    private LcSearchMerchantPresenter recommendPresenter = new LcSearchMerchantPresenter(this);
    private LcSearchMerchantPresenter searchPresenter = new LcSearchMerchantPresenter(this);
    /**
     * Stays null when the location service is unavailable or reports no city, and requests then go
     * out without a city.
     */
    private CityVO currentCity;

    public LcSearchMerchantDelegate(LifeCircleSearchActivity activity) {
        super(activity);
    }

    @Override
    public String getSearchEmptyStr() {
        return mContext.getString(R.string.lc_search_merchant_empty_info);
    }

    @Override
    public void init() {
        super.init();
        mRecommendAdapter.setPageSpmId("a13.b2278.c5022");
        mSearchBar.getSearchInputEdit().setHint(R.string.lc_search_merchant_hit);
        // The title comes from the launching intent's "titleText" extra and falls back to the
        // default merchant-search string when blank.
        String searchTitle = mContext.getIntent().getStringExtra("titleText");
        if (StringUtils.isBlank(searchTitle)) {
            searchTitle = mContext.getString(R.string.search_merchant);
        }
        O2oLorrezoService o2oLorrezoService = (O2oLorrezoService) AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
        if (o2oLorrezoService != null) {
            currentCity = o2oLorrezoService.getCurrentCity(true);
        }
        mTitleBar.setTitleText(searchTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recommendPresenter != null) {
            recommendPresenter = null;
        }
        if (searchPresenter != null) {
            searchPresenter = null;
        }
    }

    @Override
    public void requestRecommendData() {
        recommendPresenter.requestMerchant(true, false, currentCity);
    }

    @Override
    public void requestSearchData(boolean isLoadMore) {
        searchPresenter.requestMerchant(false, isLoadMore, currentCity);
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
        List<Object> dataList = new ArrayList<>();
        // Only the first group record is read; hasMore keeps its previous value when the result
        // has no groups.
        SearchResult rpcResult = (SearchResult) searchResult;
        if (rpcResult.groupRecords != null && rpcResult.groupRecords.size() > 0) {
            GroupRecord groupRecord = rpcResult.groupRecords.get(0);
            hasMore = groupRecord.hasMore;
            for (Hit hit : groupRecord.hits) {
                // Each hit's ext map gets the search word under "_keyword" before conversion, so
                // the JSON row carries it; ext must be non-null for every hit.
                hit.ext.put("_keyword", searchWord);
                JSONObject jsonObject = (JSONObject) JSON.toJSON(hit);
                // The group's template id is copied onto every row so the adapter can find the
                // matching TemplateModel in modelMap.
                jsonObject.put("templateId", groupRecord.templateId);
                dataList.add(jsonObject);
            }
        }
        // An empty search counts as a failure only when the search list is empty too; an empty
        // load-more page on a filled list falls through and just updates paging.
        if (!isRecommend && (dataList.size() == 0 && !mSearchAdapter.hasData())) {
            onRequestFail(isRecommend, "", "");
            return;
        }
        if (isRecommend) {
            // An empty recommendation result leaves the screen unchanged.
            if (dataList.size() > 0) {
                mRecommendAdapter.setModelMap(modelMap, false);
                mRecommendAdapter.addDatas(dataList);
                mRecommendAdapter.notifyDataSetChanged();
                TextView textView = (TextView) mRecommendHeader.findViewById(R.id.sub_title);
                textView.setText(R.string.lc_rm_header);
                mRecommendHeader.findViewById(R.id.header_line).setVisibility(View.VISIBLE);
                // The header is added only when the list has none, so repeated recommendation
                // loads don't stack headers.
                if (mRecommendListView.getHeaderViewsCount() == 0) {
                    mRecommendListView.addHeaderView(mRecommendHeader);
                }
                mRecommendListView.setAdapter(mRecommendAdapter);
            }
        } else {
            mSearchListView.setAdapter(mSearchAdapter);
            // A fresh search replaces the old rows; a load-more appends to them.
            if (!isLoadMore) {
                mSearchAdapter.clear();
            }
            mSearchHeader.setVisibility(View.GONE);
            mSearchAdapter.setModelMap(modelMap, true);
            mSearchAdapter.addDatas(dataList);
            // showNumber is read back by the presenter as the next request's start offset and is
            // taken before the load-more state is added. Example: a first page of 20 hits sets it
            // to 20, so the next load-more asks from start 20.
            showNumber = mSearchAdapter.getDataCount();
            mSearchAdapter.addLoadMoreData(hasMore);
            mSearchAdapter.notifyDataSetChanged();
            checkList(hasMore);
        }
    }

}
