/*
 * Decides, for one credit card, whether to show the bill-query page or the bill-query
 * authorization page, or to hand off to email bill query, and hosts the chosen fragment in a
 * single container. Card details come from the launching intent's "cardInfo" extra or, failing
 * that, from a detail RPC by index number or card id. Both paths end in handleCreditCardInfo,
 * which picks the branch. currentFragmentType and the two cached fragment fields are shared state
 * that stop a fragment from being replaced by itself. When the event bus reports that
 * authorization succeeded for this card, the auth fragment is dropped and details are fetched
 * again, so routing reruns on fresh state; in auth-only mode (entry 9) the activity instead
 * returns RESULT_OK and finishes.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.action.BillQueryActions;
import com.alipay.ccrapp.rpc.CreditCardDetailRpc;
import com.alipay.ccrapp.rpc.CreditCardRpcFactory;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.enums.QueryType;
import com.alipay.ccrapp.ui.fragment.BillQueryAuthFragment;
import com.alipay.ccrapp.ui.fragment.BillQueryAuthFragment_;
import com.alipay.ccrapp.ui.fragment.BillQueryFragment;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SendCreditCardBillQueryAckCodeReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

import java.io.Serializable;

@EActivity
public class BillQueryIndexActivity extends CcrBaseFragmentActivity {
    private static final String TAG = BillQueryIndexActivity.class.getSimpleName();

    private static final int QUERY_TYPE_NONE = 0;
    private static final int QUERY_TYPE_AUTH = 2;
    private static final int QUERY_TYPE_INDEX = 1;

    /**
     * Read from the "bill_query_entry" extra and 0 when missing. 9 turns on authOnly, and 1 and 3
     * select fixed preview ids in recordUserBehavor and make isFromInner true.
     */
    private int billQueryEntry; // 入口标识
    /**
     * 只做查询授权的判断，不管已授权的帐单是邮箱还是银行
     */
    private boolean authOnly;
    /**
     * 0 未初始化
     * 1 账单查询导流页面
     * 2 账单查询授权fragment
     */
    private int currentFragmentType;
    private BillQueryFragment billQueryFragment;
    private BillQueryAuthFragment authFragment;
    /**
     * Card being worked on. It is null until set from the extras or a detail RPC, and each
     * successful detail response replaces it. The getters below return null while it, or the part
     * they read, is null.
     */
    private CreditCardInfo creditCardInfo;

    /**
     * 记录用户行为
     */
    private void recordUserBehavor(CCROldUserBehavorEnum event) {
        // The preview id attached to the event depends on the entry: 3 and 1 use fixed ids, and
        // any other entry uses the "sourceId" intent extra.
        if (billQueryEntry == 3) {
            UserBehaviorLogger.log(event.setPreViewId("oldCardFromView"),
                    getOperateCardBankMark(), null, null);
        } else if (billQueryEntry == 1) {
            UserBehaviorLogger.log(event.setPreViewId("cardManageView"),
                    getOperateCardBankMark(), null, null);
        } else {
            String sourceId = getIntent().getExtras().getString("sourceId");
            getApplicationContext();
            UserBehaviorLogger.log(event.setPreViewId(sourceId), getOperateCardBankMark(), null, null);
        }
    }

    /**
     * 处理账单查询逻辑
     */
    private void handleCreditCardInfo(CreditCardInfo creditCardInfo) {
        // Auth-only mode only asks whether bank query can be authorized and still needs it. If it
        // is already opened, nothing is left to do and RESULT_OK is returned. If it is not
        // supported, the activity finishes without setting a result.
        if (authOnly) {
            if (BankCardUtils.supportsQuery(QueryType.QUERY_TYPE_BANK, creditCardInfo.bankInfo)) {
                // This branch reads the openedInstBillQuery flag directly, while the normal path
                // below asks BankCardUtils.hasOpenedQuery.
                if (creditCardInfo.userCardInfo.openedInstBillQuery) {
                    toast(getString(ResourceIds.StringIds.ccr_auth_no_need_open), 0);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    loadAuthFragment();
                }
            } else {
                toast(getString(ResourceIds.StringIds.ccr_auth_not_support), 0);

                finish();
            }
            return;
        }

        // Normal routing: bank query supported and opened shows the bill page, supported but not
        // opened shows authorization, and anything else falls back to email query.
        if (BankCardUtils.supportsQuery(QueryType.QUERY_TYPE_BANK, creditCardInfo.bankInfo)) {
            if (BankCardUtils.hasOpenedQuery(QueryType.QUERY_TYPE_BANK, creditCardInfo.userCardInfo)) {
                loadBillQueryIndexFragment();
            } else {
                loadAuthFragment();
            }
        } else {
            // 打开邮箱查询
            finish();
            // finish only schedules the activity's end, so creditCardInfo is still set when the
            // email query is started from it.
            startEmailQuery();
        }
    }

    /**
     * 刷新页面，获取信用卡详情
     *
     * @param type  "index" 按卡片序号查询，"" 按卡片主键cardId查询
     * @param value 卡片序号或卡片主键
     */
    private void loadCreditCardDetail(String type, String value) {
        CcrLogger.log(TAG, "[CCR_QUERY]",
                "信用卡账单查询页面 获取信用卡详情刷新界面 cardNumberType " + type);

        // The loading indicator uses the cancelable EXIT variant, and the flags ask the RPC helper
        // to show warnings and network errors.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
        config.showWarn = true;
        config.showNetError = true;

        // Arguments go as value then type. A successful response replaces creditCardInfo and
        // reruns routing, while a failure runs the default subscriber handling and only logs.
        CreditCardDetailRpc.runDetailAsync(value, type, null, null, config, new RpcSubscriber(this) {
            @Override
            protected final void onFail(Object object) {
                GetCreditCardDetailRespVO result = (GetCreditCardDetailRespVO) object;
                super.onFail(result);

                CcrLogger.log(TAG, "[CCR_QUERY]",
                        "信用卡账单查询页面 获取信用卡详情刷新获取失败 " + JsonLogUtils.toJson(result));
            }

            @Override
            protected final void onSuccess(Object object) {
                GetCreditCardDetailRespVO result = (GetCreditCardDetailRespVO) object;

                CcrLogger.log(TAG, "[CCR_QUERY]",
                        "信用卡账单查询页面 获取信用卡详情刷新界面获取成功 " + JsonLogUtils.toJson(result));

                creditCardInfo = result.creditCardInfo;
                handleCreditCardInfo(creditCardInfo);
            }
        });
    }

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public String getOperateCardBankMark() {
        // Bank mark of the current card, used to tag behavior logs.
        return creditCardInfo != null && creditCardInfo.bankInfo != null ? creditCardInfo.bankInfo.bankMark : null;
    }

    public String getOperateCardId() {
        // Card id of the current card, used for the re-query after authorization and for the
        // check-code request.
        return creditCardInfo != null && creditCardInfo.userCardInfo != null ? creditCardInfo.userCardInfo.cardId : null;
    }

    public UserInfo getUserInfo() {
        // Looks up the AuthService extension by interface name and returns null when no such
        // service is found.
        AuthService service = (AuthService) mApp.getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        return service != null ? service.getUserInfo() : null;
    }

    @Override
    protected boolean isRegisterToEventBus() {
        // Opts into event-bus registration, the path by which onAuthBillQuerySuccess is reached.
        return true;
    }

    /**
     * The generated subclass calls this from its setContentView notification, so it runs inside
     * onCreate once the layout exists. With no extras the activity closes at once.
     */
    @AfterViews
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        String cardIndexNo = bundle.getString("cardIndexNo");
        String cardId = bundle.getString("cardId");
        try {
            // A missing or foreign "cardInfo" extra only leaves creditCardInfo null, and an
            // exception here is just logged; either way the RPC path below is used.
            Serializable o = bundle.getSerializable("cardInfo");
            if (o instanceof CreditCardInfo) {
                creditCardInfo = (CreditCardInfo) o;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // authOnly is reset on every init and set only for entry 9.
        authOnly = false;

        billQueryEntry = bundle.getInt("bill_query_entry", 0);
        if (billQueryEntry == 9) {
            authOnly = true;
        }

        // Card info passed in must support some query type (QUERY_TYPE_ALL) or the activity
        // closes; card info from an RPC skips this check. Without card info, an index number wins
        // over a card id. If neither is given, nothing is loaded and the container stays empty.
        if (creditCardInfo != null) {
            if (BankCardUtils.supportsQuery(QueryType.QUERY_TYPE_ALL, creditCardInfo.bankInfo)) {
                handleCreditCardInfo(creditCardInfo);
            } else {
                finish();
            }
        } else {
            // 需要根据给的卡主键或者序号去查询信用卡详情
            if (!TextUtils.isEmpty(cardIndexNo)) {
                // 卡片序号
                loadCreditCardDetail("index", cardIndexNo);
            } else if (!TextUtils.isEmpty(cardId)) {
                // 卡片ID
                loadCreditCardDetail("", cardId);
            }
        }
    }

    public boolean isEmailBillQueryOpened() {
        // Precondition: creditCardInfo must be loaded, since its userCardInfo is read directly.
        return BankCardUtils.hasOpenedQuery(QueryType.QUERY_TYPE_EMAIL, creditCardInfo.userCardInfo);
    }

    public boolean isFromInner() {
        // True for entries 1 and 3, the same two entries that get fixed preview ids in
        // recordUserBehavor.
        return billQueryEntry == 3 || billQueryEntry == 1;
    }

    public void loadAuthFragment() {
        try {
            // Built once and then reused until onAuthBillQuerySuccess clears it. The open event is
            // logged only on that creation, so repeated routing does not log it twice.
            if (authFragment == null) {
                authFragment = new BillQueryAuthFragment_();
                // 打点
                recordUserBehavor(CCROldUserBehavorEnum.BILL_QUERY_AUTH_OPEN);
            }

            // Skipping the replace when auth is already shown stops the same fragment from being
            // torn down and re-added. commitAllowingStateLoss does not throw if the activity's
            // state has already been saved.
            if (currentFragmentType != QUERY_TYPE_AUTH) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(ResourceIds.ViewIds.ccr_bill_query_fragment_container, authFragment);
                transaction.commitAllowingStateLoss();
                currentFragmentType = QUERY_TYPE_AUTH;
            }
        } catch (Exception e) {
            // A failure is only logged. If it happens before the assignment, currentFragmentType
            // keeps its old value.
            ErrorLogger.log(e);
        }
    }

    public void loadBillQueryIndexFragment() {
        try {
            if (billQueryFragment == null) {
                billQueryFragment = new BillQueryFragment();
                // 打点
                recordUserBehavor(CCROldUserBehavorEnum.BILL_QUERY_DETAILS_OPEN);
            }

            // When the bill fragment is already showing, a new detail response refreshes it
            // through initView instead of replacing it. Otherwise it replaces whatever is in the
            // container and becomes the current type.
            if (currentFragmentType == QUERY_TYPE_INDEX) {
                billQueryFragment.initView();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(ResourceIds.ViewIds.ccr_bill_query_fragment_container, billQueryFragment);
                transaction.commitAllowingStateLoss();
                currentFragmentType = QUERY_TYPE_INDEX;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**事件通知*/

    @Subscribe(name = "CARD_AUTH_BILL_QUERY_SUCCESS")
    public void onAuthBillQuerySuccess(String cardId) {
        CcrLogger.log(TAG, "[CCR_QUERY]", "信用卡账单查询页面 授权成功 mAuthOnly " + authOnly);

        // Events for other cards are ignored. The check reads the current card's id, so
        // creditCardInfo must be loaded.
        if (TextUtils.equals(cardId, creditCardInfo.userCardInfo.cardId)) {
            try {
                // Removing the fragment and clearing the reference means a later loadAuthFragment
                // builds a fresh one and logs the open event again.
                if (authFragment != null && authFragment.isAdded()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(authFragment);
                    transaction.commitAllowingStateLoss();

                    authFragment = null;
                }
                // Resetting to NONE forces the next load of either fragment to do a full replace.
                currentFragmentType = QUERY_TYPE_NONE;
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            if (authOnly) {
                LoggerFactory.getTraceLogger().error("", "bill query finish");
                setResult(RESULT_OK);
                finish();
            } else {
                // Re-fetches details by card id. The response goes back through
                // handleCreditCardInfo, which routes on the updated opened state.
                queryBill(getOperateCardId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // In the generated subclass this setContentView notifies its listener, which calls init.
        setContentView(ResourceIds.LayoutIds.ccr_activity_bill_query_index);
    }

    /**
     * 获取账单
     */
    @UiThread
    public void queryBill(String cardId) {
        // Same detail request as loadCreditCardDetail by card id, except the loading mode is
        // CANCELABLE_LOADING rather than CANCELABLE_EXIT_LOADING. The generated subclass posts
        // this body to the UI thread.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showWarn = true;
        config.showNetError = true;

        CreditCardDetailRpc.runDetailAsync(cardId, "", null, null, config, new RpcSubscriber(this) {
            @Override
            protected final void onFail(Object object) {
                GetCreditCardDetailRespVO result = (GetCreditCardDetailRespVO) object;
                super.onFail(result);

                CcrLogger.log(TAG, "[CCR_QUERY]", "信用卡账单查询页面 获取信用卡详情失败 " + JsonLogUtils.toJson(result));
            }

            @Override
            protected final void onSuccess(Object object) {
                GetCreditCardDetailRespVO result = (GetCreditCardDetailRespVO) object;

                CcrLogger.log(TAG, "[CCR_QUERY]", "信用卡账单查询页面 获取信用卡详情成功 " + JsonLogUtils.toJson(result));

                creditCardInfo = result.creditCardInfo;
                handleCreditCardInfo(creditCardInfo);
            }
        });
    }

    /**
     * Sends the check-code request for the current card id (null if no card is loaded) and the
     * given phone number. The proxy's response is returned directly, so the call completes on the
     * caller's thread.
     */
    public BaseRespVO sendCheckCode(String phoneNumber) {
        CreditCardRpcFactory factory = new CreditCardRpcFactory(mApp);
        String operateCardId = getOperateCardId();
        CreditCardSrvRpc rpcProxy = factory.rpcService.getRpcProxy(CreditCardSrvRpc.class);
        SendCreditCardBillQueryAckCodeReqVO req = new SendCreditCardBillQueryAckCodeReqVO();
        req.cardId = operateCardId;
        req.phoneNumber = phoneNumber;
        return rpcProxy.sendCreditBillQueryAckCode(req);
    }

    public void startEmailQuery() {
        // Passes the current creditCardInfo, as it stands, to the email query action.
        BillQueryActions.startEmailQuery(creditCardInfo);
    }
}
