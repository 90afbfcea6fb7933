/*
 * Declares four read calls: one for a grid shop home page, one for item details, and two for the
 * category and theme-recipe secondary pages. Each takes one request object and returns its
 * matching response type. All four carry SignCheck and CheckLogin, so no call in this interface is
 * reachable without them.
 */
package com.alipay.kbscprod.biz.client.rpc;

import com.alipay.kbscprod.biz.client.rpc.request.QueryCategoryItemSecondaryPageRequest;
import com.alipay.kbscprod.biz.client.rpc.request.QueryGridShopHomePageRequest;
import com.alipay.kbscprod.biz.client.rpc.request.QueryItemDetailRequest;
import com.alipay.kbscprod.biz.client.rpc.request.QueryThemeRecipeSecondaryPageRequest;
import com.alipay.kbscprod.biz.client.rpc.response.QueryCategoryItemSecondaryPageResponse;
import com.alipay.kbscprod.biz.client.rpc.response.QueryGridShopHomePageResponse;
import com.alipay.kbscprod.biz.client.rpc.response.QueryItemDetailResponse;
import com.alipay.kbscprod.biz.client.rpc.response.QueryThemeRecipeSecondaryPageResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Each operation type is the method name under lorrezo.kbscprod.gridshophomepage. Callers send that
 * string, so it must stay in step with the method name.
 */
public interface GridShopHomePageQueryService {

  @SignCheck
  @OperationType("lorrezo.kbscprod.gridshophomepage.queryGridShopHomePage")
  @CheckLogin
  QueryGridShopHomePageResponse queryGridShopHomePage(QueryGridShopHomePageRequest request);

  @SignCheck
  @OperationType("lorrezo.kbscprod.gridshophomepage.queryItemDetail")
  @CheckLogin
  QueryItemDetailResponse queryItemDetail(QueryItemDetailRequest request);

  @SignCheck
  @OperationType("lorrezo.kbscprod.gridshophomepage.queryCategoryItemSecondaryPage")
  @CheckLogin
  QueryCategoryItemSecondaryPageResponse queryCategoryItemSecondaryPage(
      QueryCategoryItemSecondaryPageRequest request);

  /**
   * 查询主题配方子页
   */
  @SignCheck
  @OperationType("lorrezo.kbscprod.gridshophomepage.queryThemeRecipeSecondaryPage")
  @CheckLogin
  QueryThemeRecipeSecondaryPageResponse queryThemeRecipeSecondaryPage(
      QueryThemeRecipeSecondaryPageRequest request);
}
