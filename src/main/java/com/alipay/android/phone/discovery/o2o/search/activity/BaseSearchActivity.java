/*
 * Keeps the search context a search page shares with the pages it opens: city code, business area,
 * coordinates, query, source, hints, session id and query index. parseBundleParam reads these from
 * the launching Intent right after the base creation step. replenishCityInfo fills in the city
 * from the current-city service when no code came in. fillContextData copies the context onto an
 * Intent for the next page.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.android.mvp.scene.app.databind.DataBindActivity;
import com.alipay.mobile.beehive.cityselect.model.CityVO;

import java.util.Map;
import java.util.UUID;

public abstract class BaseSearchActivity<T extends AppDelegate> extends DataBindActivity<T> {
    protected String adCode;
    protected String bizAreaId;
    protected String longitude;
    protected String latitude;
    protected String query;
    protected String src;
    protected String searchHint;
    protected String searchWord;
    protected String sessionId;
    protected int queryIndex;
    protected String reverseCity;
    protected boolean limitCategory = false;

    @Override
    public DataBinder getDataBinder() {
        return null;
    }

    @Override
    protected void onBaseCreated() {
        super.onBaseCreated();
        // Runs after super.onBaseCreated(), so the fields are still unset during the parent's own
        // creation step.
        parseBundleParam();
    }

    protected void parseBundleParam() {
        Intent intent = getIntent();
        if (null != intent) {
            src = intent.getStringExtra("src");
            query = intent.getStringExtra("query");
            adCode = intent.getStringExtra("cityCode");
            bizAreaId = intent.getStringExtra("lbsBusiAreaId");
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
            sessionId = intent.getStringExtra("ext_search_session_id");
            if (TextUtils.isEmpty(sessionId)) {
                //为空时重新生成一个，避免空
                sessionId = UUID.randomUUID().toString();
            }
            // A missing extra leaves the index at 0.
            queryIndex = intent.getIntExtra("ext_search_query_index", 0);
            searchHint = intent.getStringExtra("searchHint");
            searchWord = intent.getStringExtra("searchWord");

            if ("classify".equals(mPageName) || "searchHome".equals(mPageName)) {//更多分类结果页逻辑类似，都使用限制区域内搜索
                // Only the exact string "1" turns the limit on. A missing or different value, or
                // any other page name, leaves it false.
                limitCategory = "1".equals(intent.getStringExtra("limitCate"));
            }
        }

    }

    /**
     * adCode为空时从O2oLorrezoService获取当前城市数据
     */
    protected void replenishCityInfo() {
        Intent intent = getIntent();
        if (null != intent) {
            reverseCity = intent.getStringExtra("reverseCity");
        }
        // The lookup runs only when the city code is empty. A code from the Intent is kept,
        // together with its business area as given.
        if (TextUtils.isEmpty(adCode)) {
            O2oLorrezoService lorrezoService = (O2oLorrezoService)AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
            CityVO city = lorrezoService.getCurrentCity(true);
            if (city != null) {
                adCode = city.adCode;
                Map bizMa = city.bizmap;
                // Once a city is found, the area is reset to "", so an area from the Intent never
                // stays beside a looked-up code. A bizmap without "bizAreaId" leaves it "".
                bizAreaId = "";
                if (bizMa != null && bizMa.containsKey("bizAreaId")) {
                    Object bizAreaIdObj = bizMa.get("bizAreaId");
                    if (bizAreaIdObj != null) {
                        bizAreaId = bizAreaIdObj.toString();
                    }
                }
            }
        }
    }

    /**
     * Writes under the same keys parseBundleParam reads, so the next page rebuilds the same
     * context. Coordinates, reverseCity and limitCategory are not carried over, and a null intent
     * is ignored.
     */
    protected void fillContextData(Intent intent) {
        if (intent != null) {
            intent.putExtra("cityCode", adCode);
            intent.putExtra("lbsBusiAreaId", bizAreaId);
            intent.putExtra("src", src);
            intent.putExtra("query", query);
            intent.putExtra("ext_search_session_id", sessionId);
            intent.putExtra("ext_search_query_index", queryIndex);
            intent.putExtra("searchHint", searchHint);
            intent.putExtra("searchWord", searchWord);
        }
    }
}
