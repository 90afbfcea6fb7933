/*
 * Shows the user's automatic transfer-out rules in a list and lets them add new ones. After the
 * views are bound, initViews builds the list with an empty header, an add-button footer and an
 * empty footer, hides it and starts a rule-list query. showRules stores the returned result, swaps
 * in the adapter's rules and reveals the list. applyResult, ruleListResult and
 * passwordTokenCreator are set only in showRules, and addRule reads applyResult, so addRule needs
 * showRules to have run first. A successful add, a removed rule or a new intent calls queryRules
 * to reload.
 */
package com.alipay.mobile.fund.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.fund.manager.FundAutoTransferInClientManager;
import com.alipay.mobile.fund.manager.FundAutoTransferOperateListener;
import com.alipay.mobile.fund.manager.rpc.CommonRpcSubscriber;
import com.alipay.mobile.fund.manager.rpc.transferout.FundAutoTransferOutRuleListQueryRpcRunnable;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.FundLogAgent;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.TransferSetRule;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;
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
 * 自动转出设置列表界面
 *
 */
@EActivity(resName = "fund_auto_transfer_out_list")
public class FundAutoTransferOutListActivity extends FundBaseActivity implements FundAutoTransferOperateListener{

    @ViewById
    protected APTitleBar titleBar;

    @ViewById
    protected ListView ruleListView;
    private FundAutoTransferOutApplyResult applyResult;// 显示规则列表
    private RuleListResult ruleListResult;// 显示规则列表

    /**
     * Created in initViews. showRules and onRuleRemoved edit its rules list directly and then
     * notify it.
     */
    TransferOutRuleListAdapter ruleAdapter = null;


    boolean hasRules = false;
    PasswordTokenCreator passwordTokenCreator = null;

    /**
     * Set to "main" only when the launching intent's shouldBackToFundManager extra equals "true",
     * ignoring case. onBackPressed checks it.
     */
    private String backTarget = null;

    /**
     * Each query gets a new subscriber that wraps a RuleListSubscriber bound to this activity.
     */
    private CommonRpcSubscriber<FundAutoTransferOutApplyResult> createRuleSubscriber() {
        return new CommonRpcSubscriber<>(mApp, this, new RuleListSubscriber(this));
    }

    private void queryRules() {
        FundAutoTransferOutRuleListQueryRpcRunnable runnable = new FundAutoTransferOutRuleListQueryRpcRunnable();
        RpcRunConfig config = new RpcRunConfig();
        // SILENT mode reloads without a loading animation, unlike the first query in initViews,
        // which uses the default config.
        config.loadingMode = LoadingMode.SILENT;
        new RpcRunner(config, runnable, createRuleSubscriber()).start();
    }

    @AfterViews
    protected final void initViews() {
        // If reading the intent extra throws, the activity finishes at once and none of the views
        // are set up.
        try {
            String extra = getIntent().getStringExtra("shouldBackToFundManager");
            if (StringUtils.equalsIgnoreCase(extra, "true")) {
                this.backTarget = "main";
            }
        } catch (Exception e) {
            finish();
            return; // 不继续执行
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        // 增加设置按钮的ItemView
        View addRuleBox = inflater.inflate(R.layout.fund_auto_transfer_add_button, null);
        addRuleBox.findViewById(R.id.addBtn).setOnClickListener(new AddRuleClickListener(this));

        // 显示已有规则
        ruleAdapter = new TransferOutRuleListAdapter(this); // list的数据来源
        // The empty header and trailing footer pad the list. The add button sits as a footer after
        // the adapter's rule rows.
        ruleListView.addHeaderView(new View(this));
        ruleListView.addFooterView(addRuleBox);
        ruleListView.addFooterView(new View(this));
        ruleListView.setAdapter(ruleAdapter);
        // The adapter supplies the rows and also handles row clicks.
        ruleListView.setOnItemClickListener(ruleAdapter);

        // titlebar
        titleBar.setGenericButtonText(ResourcesUtil.getString(R.string.edit));
        titleBar.setBackButtonListener(new BackButtonListener(this));
        titleBar.setGenericButtonListener(new EditButtonListener(this));

        // Stays hidden until showRules runs, so an empty list is not shown while the first query
        // is pending.
        ruleListView.setVisibility(View.GONE); // 默认隐藏，接口返回才显示

        // 启动自动转出的查询
        FundAutoTransferOutRuleListQueryRpcRunnable runnable = new FundAutoTransferOutRuleListQueryRpcRunnable();
        // Uses a default RpcRunConfig, unlike queryRules, which loads silently.
        new RpcRunner(runnable, createRuleSubscriber()).start();
    }

    @UiThread
    protected void showRules(FundAutoTransferOutApplyResult applyResult) {
        ruleListView.setVisibility(View.VISIBLE);
        this.applyResult = applyResult;
        this.passwordTokenCreator = applyResult.passwordTokenCreator;
        this.ruleListResult = applyResult.ruleListResult;
        
        TransferOutRuleListAdapter adapter = this.ruleAdapter;
        // If the result carries no rule list, the adapter keeps its previous rules but is still
        // notified.
        List<TransferSetRule> newRules = ruleListResult.rules;
        if (newRules != null) {
            adapter.rules.clear();
            adapter.rules.addAll(newRules);
        }
        adapter.notifyDataSetChanged();

        // getCount here is the adapter's own count, so the list view's header and footers don't
        // count. With no rules, the edit button is hidden and addRule either opens the setting
        // screen straight away or shows the limit message.
        if (this.ruleAdapter.getCount() > 0) {
            titleBar.setGenericButtonVisiable(true);
        } else {
            titleBar.setGenericButtonVisiable(false);
            addRule(null); // 自动跳转设置界面
        }
    }

    @Override
    @UiThread
    public void onRuleRemoved(String ruleId) {
        // Clears the cached rules through the client manager before the local list is edited.
        FundAutoTransferInClientManager.getInstance();
        FundAutoTransferInClientManager.clearRuleCache();

        TransferOutRuleListAdapter adapter = this.ruleAdapter;
        // Removes only the first rule whose ruleId matches, then stops scanning.
        for(Iterator<TransferSetRule> iter = adapter.rules.iterator(); iter.hasNext();){
        	TransferSetRule ruleModel = iter.next();
        	if (StringUtils.equals(ruleModel.ruleId, ruleId)) {
        		iter.remove();
        		adapter.notifyDataSetChanged();
        		break;
        	}
        }

        // 更新自动转出规则
        queryRules();
    }

    /**
     * 新增
     *
     * @param view 操作控件
     */
    public void addRule(View view) {
        FundLogAgent.logAddAutoTransferOutRule();

        // canAddRule comes from the last result shown. Request code 1 is the one onActivityResult
        // checks to reload once the setting screen returns RESULT_OK.
        if (applyResult.canAddRule) {
            Intent intent = new Intent(getApplicationContext(), FundAutoTransferOutSettingActivity_.class);
            mMicroApplicationContext.startActivityForResult(mApp, intent, 1);

        } else {
            // 不能新增时提示规则数量限制
            Map<String, String> extInfo = applyResult.extInfo;
            // With no extInfo nothing is shown, so the tap gives no feedback.
            if (extInfo != null) {
                toast(extInfo.get("RULE_NUM_REMINDING"), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) { // 新增自动转出
            // 更新自动转出规则
            queryRules();
        }
    }

    @Override
    public void onBackPressed() {
        FundLogAgent.logAutoTransferOutListBack();
        // With backTarget "main" it switches to the main tab and finishes, and the default back
        // handling still runs afterwards.
        if("main".equals(backTarget)) {
            String tabId = FundCommonUtil.getMainTabId();
            FundCommonUtil.backToTab(tabId);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The same key is passed on create, pause and resume for page tracking.
        FundSpmTracker.trackCreate("a124.b3592");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the rules whenever the activity receives a new intent.
        queryRules();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FundSpmTracker.trackPause("a124.b3592");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FundSpmTracker.trackResume("a124.b3592");
    }

}
