/*
 * Drives the fund version of the portfolio edit screen. It restyles the inherited title bar and
 * points the shared PortfolioDataCenter at fund data. It registers itself as the single listener
 * on the center's two RPC helpers, and onDestroy clears those slots only if they still hold this
 * activity. On resume, when no rows are held yet, it rebuilds the fund list from the security
 * cache and pushes it into the data center. Later RPC callbacks replace the local list and forward
 * it to the center. The theme lock taken in onCreate is released in onPause.
 */
package com.belrovia.wealth.stock.portfolio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.PortfolioOptionalManagerRpc;
import com.belrovia.wealth.stock.portfolio.data.PortfolioRpc;
import com.belrovia.wealth.stock.stockdetail.Constants;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundEditActivity extends PortfolioEditActivity
    implements PortfolioOptionalManagerRpc.IPortfolioOptionalManagerRpc, PortfolioRpc.IPortfolioRpcListener {
    private static final String TAG = FundEditActivity.class.getSimpleName();
    /**
     * Opened lazily from the "edit.fund" store in setupDataCenter or onResume; onResume only
     * checks it for null.
     */
    private APSharedPreferences preferences;
    /**
     * Local copy of the latest fund rows. onResume, onListUpdated and onDataLoaded each replace
     * its contents in place, and while it holds items onResume skips the cache read.
     */
    private ArrayList<PortfolioDataInfo> dataList;

    public FundEditActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, android.R.color.white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate and paired with releaseThemeLock in onPause.
        ThemeManager.getInstance().acquireThemeLock(100);
        super.onCreate(savedInstanceState);
        // These title bar fields are inherited; they are restyled here for the white fund page
        // after the parent's onCreate has run.
        titleBarLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        titleText.setTextColor(ContextCompat.getColor(this, com.alipay.mobile.antui.R.color.AU_COLOR_TITLE));
        backIcon.setImageResource(com.belrovia.wealth.stock.R.drawable.fund_edit_arrow);
        backText.setTextColor(ContextCompat.getColor(this, com.alipay.mobile.antui.R.color.AU_COLOR_LINK));
        completeText.setTextColor(ContextCompat.getColor(this, com.alipay.mobile.antui.R.color.AU_COLOR_LINK));
        findViewById(com.belrovia.wealth.stock.R.id.title_bar_slip_line).setVisibility(View.VISIBLE);
        findViewById(com.belrovia.wealth.stock.R.id.stock_edit_header_layout).setBackgroundColor(Color.parseColor("#F9F9FB"));
        SpmTracker.onPageCreate(this, "a165.b3022");
    }

    @Override
    protected final void setupDataCenter() {
        // These fields are inherited from PortfolioEditActivity; editDataType "FUND" is the same
        // string PortfolioOptionalManagerRpc checks when it picks its fund subscriber.
        isFundEdit = true;
        pageTag = "fundportfolioedit";
        editDataType = "FUND";
        PortfolioDataCenter.getInstance().setDataType(0);
        // create the RPC helpers only once
        PortfolioDataCenter center = PortfolioDataCenter.getInstance();
        // The initialized flag on the shared singleton means the helpers are built at most once,
        // and the null checks keep any helper already present.
        if (!center.initialized) {
            center.initialized = true;
            if (center.portfolioRpc == null) {
                center.portfolioRpc = new PortfolioRpc();
            }
            if (center.optionalManagerRpc == null) {
                center.optionalManagerRpc = new PortfolioOptionalManagerRpc();
            }
        }
        // Each helper has one listener slot, so the activity that ran setupDataCenter last
        // receives the callbacks.
        if (PortfolioDataCenter.getInstance().portfolioRpc != null && FundEditActivity.this != null) {
            PortfolioDataCenter.getInstance().portfolioRpc.listener = FundEditActivity.this;
        }
        if (PortfolioDataCenter.getInstance().optionalManagerRpc != null && FundEditActivity.this != null) {
            PortfolioDataCenter.getInstance().optionalManagerRpc.listener = FundEditActivity.this;
        }
        //obtain sp
        if (preferences == null) {
            // Opened with the application context rather than the activity.
            preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "edit.fund");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a165.b3022");
        if (preferences == null) {
            preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "edit.fund");
        }
        // The cache is read only when no fund rows are held yet; a non-empty dataList returns
        // early, so resuming does not overwrite rows already loaded.
        if (dataList == null || dataList.isEmpty()) {
            if (preferences == null) {
                return;
            }
        } else {
            return;
        }

        // With no user or an empty user id, state 1 is shown and nothing is loaded.
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        if (userInfo == null) {
            stateView.showState(1);
            return;
        }

        String userId = userInfo.getUserId();
        if (TextUtils.isEmpty(userId)) {
            stateView.showState(1);
            return;
        }

        // The cached list is read from the security cache service, not from the preferences opened
        // above.
        SecurityCacheService service = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(SecurityCacheService.class.getName());
        final StringBuilder st = new StringBuilder();

        // The key uses the user id from the H5 login provider, not the UserInfo id checked above,
        // and falls back to an empty id when the provider is missing. Example: id "u" gives
        // "af_fund_list_" followed by the MD5 of "uuu".
        H5LoginProvider h5LoginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
        String thisUserId = "";
        if (h5LoginProvider != null) {
            thisUserId = h5LoginProvider.getUserId();
        }
        st.append("af_fund_list")
            .append("_")
            .append(H5SecurityUtil.getMD5(thisUserId + thisUserId + thisUserId));

        String fundSPString = service.getString("edit.fund", st.toString());
        // A missing or empty cache entry shows state 1, while an empty JSON array returns without
        // changing the view.
        if (TextUtils.isEmpty(fundSPString)) {
            stateView.showState(1);
        } else {
            try {
                JSONArray fundSPArray = new JSONArray(fundSPString);
                if (fundSPArray.length() == 0) {
                    return;
                }

                int length = fundSPArray.length();
                // Rows are parsed into tempList first, so a JSONException midway leaves dataList
                // as it was.
                ArrayList<PortfolioDataInfo> tempList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject tempObj = fundSPArray.getJSONObject(i);
                    PortfolioDataInfo tempInfo = new PortfolioDataInfo();
                    tempInfo.symbolForCell = tempObj.optString("symbolForCell");
                    tempInfo.titleForCell = tempObj.optString("titleForCell");
                    // The cached boolean holdingPosition becomes "1" or "0"; a missing key reads
                    // as false and gives "0".
                    tempInfo.holdingPositionForCell = tempObj.optBoolean("holdingPosition") ? "1" : "0";
                    tempInfo.dataIdForCell = tempObj.optString("dataIdForCell");
                    tempList.add(tempInfo);
                }

                if (dataList == null) {
                    dataList = new ArrayList<>();
                    dataList.addAll(tempList);
                } else {
                    dataList.clear();
                    dataList.addAll(tempList);
                }
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().print(TAG, e.toString());
                return;
            }

            if (dataList == null || dataList.isEmpty()) {
                return;
            }

            // Pushes the rows into the shared data center before the inherited list is redrawn.
            PortfolioDataCenter.getInstance().updateFundList(dataList);
            refreshList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a165.b3022", Constants.SPM_BIZ_CODE, null);
        // Releases the lock acquired in onCreate.
        ThemeManager.getInstance().releaseThemeLock();
    }

    @Override
    protected final ArrayList<PortfolioDataInfo> getPortfolioList() {
        // The inherited edit list reads the data center's editDataList, which onListUpdated keeps
        // in step with this.dataList.
        return PortfolioDataCenter.getInstance().editDataList;
    }

    @Override
    public final void onListUpdated(ArrayList<PortfolioDataInfo> dataList) {
        // A null list from the manager RPC is ignored and the previous rows stay.
        if (dataList == null) {
            return;
        }

        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
            this.dataList.addAll(dataList);
        } else {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
        PortfolioDataCenter center = PortfolioDataCenter.getInstance();
        // editDataList is created if missing, then replaced wholesale and the center notified with
        // its current type, so it mirrors this.dataList.
        if (center.editDataList == null) {
            center.editDataList = new ArrayList<>();
        }
        center.editDataList.clear();
        center.editDataList.addAll(this.dataList);
        center.notifyDataChanged(center.editDataList, center.currentType);
    }

    @Override
    public final void onSyncComplete() {
        // Manager RPC outcomes such as sync completion and errors are handed straight to the data
        // center.
        PortfolioDataCenter.getInstance().handleSyncComplete();
    }

    @Override
    public final void onError(String result) {
        PortfolioDataCenter.getInstance().handleError(result);
    }

    @Override
    public final void onDataLoaded(ArrayList<PortfolioDataInfo> dataList) {
        // Unlike onListUpdated, a loaded list only goes to updateFundList; editDataList is not
        // touched here.
        if (dataList == null) {
            return;
        }

        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
            this.dataList.addAll(dataList);
        } else {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
        PortfolioDataCenter.getInstance().updateFundList(this.dataList);
    }

    @Override
    public final void onLoadFailed() {
        PortfolioDataCenter.getInstance().handleLoadFailed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each slot is cleared only while it still holds this activity, so an edit screen that
        // registered later keeps its callbacks.
        if (PortfolioDataCenter.getInstance().portfolioRpc != null
            && PortfolioDataCenter.getInstance().portfolioRpc.listener == FundEditActivity.this) {
            PortfolioDataCenter.getInstance().portfolioRpc.listener = null;
        }
        if (PortfolioDataCenter.getInstance().optionalManagerRpc != null) {
            PortfolioOptionalManagerRpc optionalManagerRpc = PortfolioDataCenter.getInstance().optionalManagerRpc;
            if (optionalManagerRpc.listener == FundEditActivity.this) {
                optionalManagerRpc.listener = null;
            }
        }
        SpmTracker.onPageDestroy(this);
    }

    @Override
    public final void onSelectAllChanged(int editType, Boolean isChecked) {
        // editType 0 drives the select-all button and 1 the operate button; other values change
        // nothing. isChecked is unboxed, so it must not be null.
        if (editType == 0) {
            if (isChecked) {
                selectAllButton.setTextColor(getResources().getColor(
                    ThemeUtils.getThemeColorRes(this, com.belrovia.wealth.stock.R$color.fund_portfolio_edit_all_select_btn_clickable_color)));
                selectAllButton.setSelected(true);
            } else {
                // Unchecking only deselects the select-all button; its text color stays as last
                // set.
                selectAllButton.setSelected(false);
            }
        } else if (editType == 1) {
            if (isChecked) {
                operateButton.setTextColor(getResources().getColor(
                    ThemeUtils.getThemeColorRes(this, com.belrovia.wealth.stock.R$color.fund_portfolio_edit_all_select_btn_clickable_color)));
            } else {
                operateButton.setTextColor(getResources().getColor(
                    ThemeUtils.getThemeColorRes(this, com.belrovia.wealth.stock.R$color.stock_portfolio_edit_all_select_btn_unclickable_color)));
            }
        }
    }
}
