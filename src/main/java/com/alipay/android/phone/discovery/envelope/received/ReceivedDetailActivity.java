/*
 * Activity that shows the detail of a received crowd gift. onCreate covers the page with a blank
 * shader and progress dialog, reads the launch extras, and then either uses a dataSource from the
 * intent when skipRpc is set or fetches one through ReceivedDetailActivity$1. Each result goes
 * through handleGoReceiveDetail, where a real-name check may pause the flow until
 * ReceivedDetailActivity$2 resumes it. goReceiveDetail then loads a template fragment or a
 * CouponInfoView with a bundle built by getDetailBundle.
 */
package com.alipay.android.phone.discovery.envelope.received;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.common.FragmentHostActivity;
import com.alipay.android.phone.discovery.envelope.realname.RealNameController;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.redenvelope.proguard.coupon.CouponInfoView;
import com.alipay.mobile.redenvelope.proguard.coupon.CouponTemplateFragment;
import com.alipay.mobile.redenvelope.proguard.gender.Gender;
import com.alipay.mobile.redenvelope.proguard.util.IconDrawables;

/**
 * Main controller class of receive detail
 * 
 */
public class ReceivedDetailActivity extends FragmentHostActivity {

    /**
     * When true and the intent carried a dataSource, routeCommonDetail skips the server query.
     */
    private boolean  skipRpc;
    
    /**
     * Package-visible so ReceivedDetailActivity$1$1 can store a fetched result; until then it
     * holds the intent's serialized dataSource, which may be null.
     */
    GiftCrowdDetailResult dataSource;
    
    /* Received detail fragment */
    private CouponInfoView detailFragment;

    /* Template fragment */
    private CouponTemplateFragment templateFragment;
    
    private String target;

    String crowdNo;
    
    private String prevBiz; //上一个业务标志
    
    private String feedId;

    private String groupId;

    private String communityId;

    private boolean universalDetail;

    /**
     * When true, goReceiveDetail shows CouponInfoView even if the result carries a template id.
     */
    private boolean isFromAction;

    /**
     * 去掉savedInstanceState中保存的fragments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nulling the support-library fragment state before super.onCreate means no old fragment
        // is restored on recreation; goReceiveDetail adds a new one once data arrives.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        // The loading state goes up first and stays until a plain detail view is shown,
        // onTemplateLoaded runs, or the RPC fails.
        showProgressDialogWithBlank("");
        if (!innerParseParams()) {
            return;
        }
        init();
    }

    private boolean innerParseParams() {
        boolean result = false;
        final Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (intent == null) {
            return false;
        }
        target = bundle.getString("target");
        if (StringUtils.isEmpty(target)) {
            LogCatLog.e("ReceivedDetailActivity", "innerParseParams() - target is empty, bundle: " + bundle.toString());
            target = "groupReceiveDetail";
        }			
        crowdNo = bundle.getString("crowdNo");
        prevBiz = trimString(bundle.getString("prevBiz"));
        feedId = trimString(bundle.getString("feedId"));
        groupId = trimString(bundle.getString("groupId"));
        communityId = bundle.getString("communityId");
        //统一detail逻辑，都是走的该页面入口
        universalDetail = true;
        isFromAction = bundle.getBoolean("isFromAction", false);
        skipRpc = bundle.getBoolean("skipRpc", false);
        if (!universalDetail) {
            LogCatLog.e("ReceivedDetailActivity", "innerParseParams() - universalDetail is not true! universalDetail: " + universalDetail);
            result = false;
        } else {
            // A missing extra leaves this null, and routeCommonDetail then falls back to the
            // query.
            dataSource = (GiftCrowdDetailResult) bundle.getSerializable("dataSource");
            result = true;
        }
        return result;
    }
	
    /**
     * Returns null and empty strings as given and trims the rest, e.g. " g1 " becomes "g1".
     */
    private String trimString(String str){
    	if(!TextUtils.isEmpty(str)){
    		return str.trim();
    	}else{
    		return str;
    	}
    }
    
    /**
     * Init received detail page
     */
    private void init() {
        showEmptyTitle();
        routeCommonDetail();
    }

    private void routeCommonDetail () {
        //如果从上层already have the dataSource
        if (null != dataSource && skipRpc) {
            handleGoReceiveDetail(dataSource);
        } else {
            queryReceiveDetail();
        }
    }
    
    private void showEmptyTitle(){
        if (titleBar.getVisibility() == View.GONE) titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitleText("");
    }

    /**
     * (In worker thread callback mode) Query user receive information from server asynchronously
     */
    private void queryReceiveDetail() {
        // With no crowdNo there is nothing to query, so the page closes instead of sending a
        // request.
        if (TextUtils.isEmpty(crowdNo)) {
            LogCatLog.e("ReceivedDetailActivity", "queryReceiveDetail() - ERROR! " + "crowdNo is empty!");
            finish();
            return;
        }

        execRpc(new ReceivedDetailActivity$1(this), false, true);
    }
    
    /**
     * Shared entry for passed-in and fetched results, package-visible for
     * ReceivedDetailActivity$1$1. When checkRealName returns true the flow stops here, and
     * ReceivedDetailActivity$2 calls goReceiveDetail after a successful authentication.
     */
    void handleGoReceiveDetail(GiftCrowdDetailResult result) {
        // Need Real Name?
        if (!checkRealName(result)) {
            goReceiveDetail(result);
        }
    }
    
    /**
     * Check real name 
     * @return true, if a real name check is shown (also means flow has been interrupted)
     */
    private boolean checkRealName(GiftCrowdDetailResult result) {
        RealNameController realNameController = new RealNameController(this);
        String contentTitle = result.giftCrowdFlowInfo != null ?
                String.format(getString(R.string.you_got_money), result.giftCrowdFlowInfo.receiveAmount) : "";
        Bundle bundle = new Bundle();
        bundle.putString("contentTitle", contentTitle);
        bundle.putString("subContentTitle",
                getString(R.string.crowd_real_name_auth_sub_content));
        bundle.putString("bottomContent",
                String.format(getString(R.string.crowd_real_name_auth_bottom_content), "72"));
        RealNameController.Callback callback = new ReceivedDetailActivity$2(this, result);
        return realNameController.checkReceiveRealName(bundle, callback);
    }
    
    /**
     * Goto receive detail from fragment
     */
    void goReceiveDetail(GiftCrowdDetailResult result) {
        // Callbacks can reach this after the activity has started finishing; no fragment is loaded
        // then.
        if (isFinishing()) {
            return;
        }

        // Cash gifts get gcashUseAvg set on the result object itself before it is packed into the
        // bundle.
        if ("CROWD_P_CASH".equals(result.giftCrowdInfo.prodCode)) {
            // 现金红包
            result.giftCrowdInfo.gcashUseAvg = true;
        }
        //如果检查到券有模板，就走模板路线
        if (result.giftCrowdInfo.giftHbTemplateViewInfo != null
                && !TextUtils.isEmpty(result.giftCrowdInfo.giftHbTemplateViewInfo.hbTemplateId) && !isFromAction) {
            templateFragment = new CouponTemplateFragment();
            loadFragment(templateFragment, getDetailBundle(result));
        } else {
            // The plain view has no extra loading step, so loading ends here; the template branch
            // leaves the dialog up for onTemplateLoaded.
            dismissProgressDialogWithBlank();
            detailFragment = new CouponInfoView();
            loadFragment(detailFragment, getDetailBundle(result));
        }
    }

    /**
     * Pack bundle for detail component
     */
    private Bundle getDetailBundle(GiftCrowdDetailResult result) {
        // A null result reuses and extends the intent's own extras bundle; otherwise a fresh
        // bundle carries the result under dataSource.
        Bundle bundle = null;
        if (result == null) {
            bundle = getIntent().getExtras();
        }else{
            bundle = new Bundle();
            bundle.putSerializable("dataSource", result);
        }
        // These four are left out when empty, while communityId is put even when null.
        if (!TextUtils.isEmpty(target)) {
            bundle.putString("target", target);
        }
        if (!TextUtils.isEmpty(prevBiz)) {
            bundle.putString("prevBiz", prevBiz);
        }
        if (!TextUtils.isEmpty(feedId)) {
            bundle.putString("feedId", feedId);
        }
        if (!TextUtils.isEmpty(groupId)) {
            bundle.putString("groupId", groupId);
        }
        bundle.putString("communityId",communityId);
        bundle.putString("universalDetail","true");
        
        if (getIntent() != null) {
            Bundle intentExtras = getIntent().getExtras();
            // A gender text passed in the launch extras takes priority over one derived from the
            // result.
            if (intentExtras != null && intentExtras.containsKey("key_detail_gender_disc")) {
                bundle.putString("key_detail_gender_disc", intentExtras.getString("key_detail_gender_disc"));
            } else {
                // resultCode is parsed as a decimal int, and only 1352 adds a text. It is the
                // men's text when gender equals Gender.Men.label and the women's text otherwise, a
                // null gender included.
                int reasonCode = Integer.parseInt(result.resultCode);
                if (reasonCode == 1352) {
                    bundle.putString("key_detail_gender_disc",
                        Gender.Men.label.equals(result.giftCrowdInfo.gender)?
                                getString(R.string.come_to_see_man): getString(R.string.come_to_see_woman));
                }
            }
        }
        return bundle;
    }

    /**
     * Ends the loading state kept up by the template branch of goReceiveDetail. It then shows the
     * template's first fragment when result is true or its list fragment when false; with no
     * template fragment only the dismissal happens.
     */
    public final void onTemplateLoaded(boolean result) {
        dismissProgressDialogWithBlank();
        if (!result && templateFragment != null) {
            templateFragment.onShowListFragment();
        } else if (result && templateFragment != null) {
            templateFragment.showFirstFragment();
        }
    }

    /**
     * 有第二个Fragmnet时修改title bar颜色
     */
    public final void resetTitleStyle() {
        safeRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources resources = getResources();
                setTitleBackgroundColor(resources.getColor(R.color.bg_action_bar));
                titleBar.getImageBackButton().setImageDrawable(IconDrawables.getBackDrawable2(ReceivedDetailActivity.this));
                setTitleBarDividerColor(resources.getColor(R.color.bg_action_left_divider));
                titleBar.getTitleTextView().setTextColor(resources.getColor(R.color.titlebar_text));
            }
        });
    }

    /** The title bar over a template: see-through, with a white title. */
    public final void setTemplateStyleTitle() {
        setTitleBackgroundColor(Color.TRANSPARENT);
        titleBar.getTitleTextView().setTextColor(Color.WHITE);
    }

    /**
     * (UI thread) Dismiss progress dialog with blank view
     */
    public final void dismissProgressDialogWithBlank() {
        LogCatLog.d("ReceivedDetailActivity", "dismissProgressDialogWithBlank()");
        // runOnUiThread runs the hide and dismiss at once on the UI thread and posts them
        // otherwise, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideBlank();
                dismissProgressDialog();
            }
        });
    }
    
    /**
     * Show progress dialog with blank
     */
    private void showProgressDialogWithBlank(final String message) {
        LogCatLog.d("ReceivedDetailActivity", "showProgressDialogWithBlank()");
        runOnUiThread(new ReceivedDetailActivity$4(this, message));
    }

    /**
     * Show the blank shader view
     */
    void showBlank() {
        findViewById(R.id.blank_shader).setVisibility(View.VISIBLE);
    }

    /**
     * Hide the blank shader view
     */
    void hideBlank() {
        findViewById(R.id.blank_shader).setVisibility(View.GONE);
    }
	
}
