/*
 * Screen for creating or editing one tally flow. onCreate builds the flow from the saved state if
 * there is one, otherwise from the intent extras. The flow starts from default settings,
 * individual bundle keys override single fields, and a "tallyflow" JSON replaces it entirely.
 * onSaveInstanceState writes the flow and both flags back in the same form. Activity results go to
 * the basic fragment when it is visible. Back press finishes the screen and may start another app.
 * A static helper sends category operations to the command service.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.android.phone.wealth.tally.command.Command;
import com.alipay.android.phone.wealth.tally.command.CommandBuilder;
import com.alipay.android.phone.wealth.tally.command.LocalOperatorCommand;
import com.alipay.android.phone.wealth.tally.fragment.TallyInputBasicFragment_;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.googlecode.androidannotations.annotations.EActivity;

/**
 * 输入页面
 */
@EActivity(resName = "tally_input_main")
public class TallyInputActivity extends TallyBaseFragmentActivity {
    // 输入状态 编辑还是新建
    public boolean isEdit = false;
    /**
     * True only when the bundle's "path" equals "TallyInputActivity"; back press then starts
     * another app.
     */
    public boolean fromInputActivity = false;
    // 流水对象
    public TallyFlow flow = new TallyFlow();
    // 基本的输入Fragment
    TallyInputBasicFragment_ basicFragment;

    /**
     * 从Bundle加载流水，当Bundle传递TallyFlow的时候，使用Bundle TallyFlow
     * 否则从Bundle取得相关的参数，设置Tally属性
     * @param bundle
     */
    private void loadFlowFromBundle(Bundle bundle) {
        // 采用默认设置的账户和分类
        flow = TallyFlow.GetTallyFlowByDefaultSetting();
        // A null bundle leaves the default flow and both flags at their current values.
        if (bundle != null) {
            fromInputActivity = "TallyInputActivity".equals(bundle
                .getString("path"));
            isEdit = bundle.getBoolean("is_edit", false);
            // Each setter passes the flow's current value as the fallback, so a key that is absent
            // keeps the default setting.
            flow.setInAccountUuid(TallyUtil.getStringOrDefault(bundle, "inaccount_uuid",
                flow.getInAccountUuid()));
            flow.setOutAccountUuid(TallyUtil.getStringOrDefault(bundle, "outaccount_uuid",
                flow.getOutAccountUuid()));
            flow.setRemark(TallyUtil.getStringOrDefault(bundle, "remark", flow.getRemark()));
            flow.setTallyClass(TallyUtil.getStringOrDefault(bundle, "tally_class",
                flow.getTallyClass()));
            flow.setGmtDate(TallyUtil.getLongOrDefault(bundle, "tally_time", flow.getGmtDate()));
            flow.setGmtCreate(TallyUtil.getLongOrDefault(bundle, "tally_create_time",
                flow.getGmtCreate()));
            flow.setCategoryUuid(TallyUtil.getStringOrDefault(bundle, "category_uuid",
                flow.getCategoryUuid()));
            flow.setSource(TallyUtil.getStringOrDefault(bundle, "source", flow.getSource()));
            flow.setUuid(TallyUtil.getStringOrDefault(bundle, "uuid", flow.getUuid()));
            flow.setAmount(TallyUtil.getStringOrDefault(bundle, "amount", flow.getAmount()));
            //如果携带了Tally对象则使用Tally对象的值进行覆盖
            String json = bundle.getString("tallyflow");
            // A parse failure is only logged and leaves the flow built from the individual keys.
            if (!TallyUtil.isEmptyString(json)) {
                try {
                    flow = JSON.parseObject(json, TallyFlow.class);
                } catch (JSONException ex) {
                    TallyLog.logException(ex);
                }
            }
        }
    }

    /**
     * The builder's result is cast to LocalOperatorCommand, so CATEGORYOPERATOR must build that
     * type or a ClassCastException is thrown. The command runs with the application context, so no
     * activity instance is needed.
     */
    public static void sendCategoryOperation(UserCategory category, String actionType) {
        TallyCommandService service = TallyCommandService.getInstance();
        Command command = CommandBuilder.build(Command.CommandEnum.CATEGORYOPERATOR);
        // 设置负载
        command.payload = category;
        ((LocalOperatorCommand) command).changeType = actionType;
        service.executeCommand(command, AlipayApplication.getInstance().getApplicationContext());
    }

    public final MicroApplication getApp() {
        return mApp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the fragment is visible; otherwise they are dropped.
        if (basicFragment != null && basicFragment.isVisible()) {
            basicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen is finished first. A new entry then gets an exit animation looked up by name
        // at run time; an edit keeps the default transition.
        this.finish();
        if (fromInputActivity) {
            String appId = "20000168";
            JumpUtil.startApp(null, appId);
        }
        if (!isEdit) {
            this.overridePendingTransition(0,
                getResources().getIdentifier("buttom_out", "anim", getApplicationContext().getPackageName()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle from this class holds "tallyflow", "is_edit" and "path", so after
        // recreation isEdit and fromInputActivity keep their values.
        if (savedInstanceState != null) {
            loadFlowFromBundle(savedInstanceState);
        } else {
            loadFlowFromBundle(getIntent().getExtras());
        }
        // The same page id is used in every lifecycle callback below.
        SpmTracker.onPageCreate(this, "a222.b2351");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a222.b2351", "cashbook", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a222.b2351");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole flow is stored as JSON, so on restore loadFlowFromBundle takes the full-object
        // path. "path" is null when the flag is false, so the equals check fails.
        outState.putString("tallyflow", JSON.toJSONString(flow));
        outState.putBoolean("is_edit", isEdit);
        outState.putString("path", fromInputActivity ? "TallyInputActivity" : null);
    }
}
