/*
 * Shows the user's automatic transfer-in rules in a list and keeps that list in step with the
 * server. initViews builds the list (an empty header, an add-rule footer button, an empty footer)
 * and starts the first rule query with RpcRunner's default loading behaviour. Later reloads go
 * through queryRuleList, which runs silently: after a rule is removed, after the setting screen
 * returns RESULT_OK, and on a new intent. Each loaded result passes through showRuleList, which
 * stores the apply result that addRule reads, so addRule depends on at least one result having
 * arrived. When the list comes back empty the page opens the add-rule flow at once, and the
 * "shouldBackToFundManager" extra makes Back return to the fund main page.
 */
package com.alipay.mobile.fund.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.fund.manager.FundAutoTransferInClientManager;
import com.alipay.mobile.fund.manager.FundAutoTransferOperateListener;
import com.alipay.mobile.fund.manager.rpc.CommonRpcSubscriber;
import com.alipay.mobile.fund.manager.rpc.transferin.FundAutoTransferInRuleListQueryRpcRunnable;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.FundLogAgent;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.TransferSetRule;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.RuleListResult;
import com.alipay.mobilewealth.common.service.facade.result.pwd.PasswordTokenCreator;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自动转入列表Activity
 */
@EActivity(resName = "fund_auto_transfer_out_list")
public class FundAutoTransferInListActivity extends FundBaseActivity implements FundAutoTransferOperateListener{
    @ViewById
    protected ListView listView;
    @ViewById
    protected APTitleBar titleBar;

    /**
     * Holds the rule list shown on screen and also serves as the list's item click listener.
     */
    AutoTransferInListAdapter adapter = null;
    boolean                   pending = false;
    PasswordTokenCreator      passwordTokenCreator = null;

    /**
     * Latest query result; addRule reads canAddRule and extInfo from it, so it must be set by
     * showRuleList first.
     */
    private FundAutoTransferInApplyResult applyResult;
    private RuleListResult                ruleListResult;
    /**
     * Set to "main" only in initViews, from the launching intent; any other value leaves Back to
     * the default behaviour.
     */
    private String                        backTarget = null;

    /**
     * Builds a new subscriber for every query, so no subscriber or callback instance is shared
     * between two runs.
     */
    private CommonRpcSubscriber<FundAutoTransferInApplyResult> createRuleListSubscriber(){
        RuleListSubscriberCallback subscriberCallback = new RuleListSubscriberCallback(this);
        return new CommonRpcSubscriber<FundAutoTransferInApplyResult>(mApp, this, subscriberCallback);
    }
    /**
     * Silent reload with LoadingMode.SILENT, used for every refresh after the first load.
     */
    private void queryRuleList() {
        FundAutoTransferInRuleListQueryRpcRunnable runnable = new FundAutoTransferInRuleListQueryRpcRunnable();
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        RpcRunner runner = new RpcRunner(config, runnable, createRuleListSubscriber());
        runner.start();
    }

    @AfterViews
    protected final void initViews() {
        String shouldBackToFundManager = null;
        // Any failure reading the intent is only logged and leaves the value null, which keeps the
        // default Back behaviour.
        try {
            Intent intent = getIntent();
            shouldBackToFundManager = intent.getStringExtra("shouldBackToFundManager");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("fund", e);
        }
        // The comparison ignores case, so "TRUE" and "true" both route Back to the fund main page.
        if (StringUtils.equalsIgnoreCase(shouldBackToFundManager, "true")){
            backTarget = "main";
        }

        View footerButtonView = LayoutInflater.from(this).inflate(R.layout.fund_auto_transfer_add_button, null);
        View btn = footerButtonView.findViewById(R.id.addBtn);
        btn.setOnClickListener(new AddRuleClickListener2(this));
        adapter = new AutoTransferInListAdapter(this);
        // Header and footers are added before setAdapter, an order that older ListView versions
        // require.
        listView.addHeaderView(new View(this));
        listView.addFooterView(footerButtonView);
        listView.addFooterView(new View(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this.adapter);

        titleBar.setTitleText(this.getString(R.string.fund_transfer_in_auto));
        titleBar.setGenericButtonText(ResourcesUtil.getString(R.string.edit));
        titleBar.setBackButtonListener(new BackClickListener(this));
        titleBar.setGenericButtonListener(new EditClickListener(this));
        // Stays hidden until showRuleList receives the first result.
        listView.setVisibility(View.GONE);
        // 首次加载不使用静默模式
        FundAutoTransferInRuleListQueryRpcRunnable runnable = new FundAutoTransferInRuleListQueryRpcRunnable();
        // The two-argument RpcRunner takes its default config, unlike the SILENT config in
        // queryRuleList.
        new RpcRunner(runnable, createRuleListSubscriber()).start();
    }

    /**
     * Runs on the UI thread because the subclass re-posts the call there. A null rules list keeps
     * the previous entries instead of clearing them.
     */
    @UiThread
    protected void showRuleList(FundAutoTransferInApplyResult result) {
        listView.setVisibility(View.VISIBLE);
        this.applyResult = result;
        this.passwordTokenCreator = result.passwordTokenCreator;
        this.ruleListResult = result.ruleListResult;
        List<TransferSetRule> rules = ruleListResult.rules;
        if (rules != null) {
            adapter.rules.clear();
            adapter.rules.addAll(rules);
        }
        adapter.notifyDataSetChanged();
        // The edit button shows only when rules exist. With none, addRule(null) either opens the
        // setting screen or shows the server's limit message.
        if (adapter.getCount() > 0) {
            titleBar.setGenericButtonVisiable(true);
        } else {
            titleBar.setGenericButtonVisiable(false);
            // 直接跳出来去设置自动转入
            addRule(null);
        }
    }

    /**
     * Removes the rule locally first so the list updates at once, then reloads silently so the
     * server's list replaces the local edit.
     */
    @Override
    @UiThread
    public void onRuleRemoved(String ruleId) {
        FundAutoTransferInClientManager.getInstance().notifyRulesChanged();
        Iterator<TransferSetRule> iterator = adapter.rules.iterator();
        // Only the first rule with a matching id is removed; the loop stops there.
        while (iterator.hasNext()) {
            if (StringUtils.equals(iterator.next().ruleId, ruleId)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
        queryRuleList();
    }

    /**
     * The View argument is not used, so showRuleList can pass null.
     */
    public void addRule(View v) {
        FundLogAgent.clickAddTransferInRule();
        if (applyResult.canAddRule) {
            Intent intent = new Intent(getApplicationContext(), FundAutoTransferInSettingActivity_.class);
            // Request code 1 is the one that onActivityResult checks.
            mMicroApplicationContext.startActivityForResult(mApp, intent, 1);
        } else {
            // When a rule can't be added, the toast shows the server's "RULE_NUM_REMINDING" text;
            // with no extInfo nothing is shown.
            Map<String, String> extInfo = applyResult.extInfo;
            if (extInfo != null) {
                this.toast(extInfo.get("RULE_NUM_REMINDING"), 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // A cancelled setting screen leaves the list unchanged; only RESULT_OK reloads it.
                if (resultCode == RESULT_OK) {
                    queryRuleList();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面埋点
        FundSpmTracker.onPageCreate("a124.b3590");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        queryRuleList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面埋点
        FundSpmTracker.onPageResume("a124.b3590");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面埋点
        FundSpmTracker.onPagePause("a124.b3590");
    }

    @Override
    public void onBackPressed() {
        FundLogAgent.clickTransferInListBack();
        // For "main" the page opens the fund main page and finishes, and super.onBackPressed still
        // runs afterwards.
        if ("main".equals(backTarget)){
            // 返回基金管理页
            FundCommonUtil.backToFundMain(FundCommonUtil.getFundMainTarget());
            finish();
        }
        super.onBackPressed();
    }
}
